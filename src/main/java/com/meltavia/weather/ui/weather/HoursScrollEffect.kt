/*
 * Disposable effect body that launches a coroutine which jumps the list state to item 7 without
 * animation.
 */
package com.meltavia.weather.ui.weather

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HoursScrollEffect(
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        coroutineScope.launch {
            listState.scrollToItem(
                7
            )
        }
        // Dispose does nothing, and the launched scroll is left to the supplied scope.
        return scope.onDispose {
        }
    }
}
