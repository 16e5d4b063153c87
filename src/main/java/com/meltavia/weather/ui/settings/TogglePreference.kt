/*
 * A Preference whose row shows a description and a RadioGroup with a left and a right button. It
 * reports binding and selection to a callback set by its owner. On each bind it caches the row's
 * views and calls onInitialized. The owner is expected to answer by calling init, which fills in
 * the labels, may check the left button and attaches the change listener.
 */
package com.meltavia.weather.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.meltavia.weather.R

class TogglePreference(context: Context, attrs: AttributeSet) : Preference(context, attrs) {

    /**
     * Must be assigned before the first bind, because both binding and selection dereference it
     * with !!.
     */
    var togglePreferenceInterface: TogglePreferenceInterface? = null
    private lateinit var descriptionTextView: TextView
    private lateinit var left: RadioButton
    private lateinit var right: RadioButton
    private lateinit var toggle: RadioGroup

    /**
     * The row can be bound again as the list scrolls, so the view references are refreshed to the
     * current holder on each bind.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        descriptionTextView = holder.findViewById(R.id.settings_description) as TextView
        left = holder.findViewById(R.id.left) as RadioButton
        right = holder.findViewById(R.id.right) as RadioButton
        toggle = holder.findViewById(R.id.toggle) as RadioGroup
        togglePreferenceInterface!!.onInitialized()
    }

    fun init(isDefaultLeft: Boolean, description: String, leftValue: String, rightValue: String) {
        descriptionTextView.text = description
        left.text = leftValue
        right.text = rightValue
        // The button is checked before the listener is attached, so the starting selection does
        // not trigger onLeftClicked. A false value leaves the group's checked state unchanged.
        if (isDefaultLeft) toggle.check(R.id.left)
        toggle.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                R.id.left -> togglePreferenceInterface!!.onLeftClicked()
                R.id.right -> togglePreferenceInterface!!.onRightClicked()
            }
        }
    }

    interface TogglePreferenceInterface {
        fun onInitialized()
        fun onLeftClicked()
        fun onRightClicked()
    }
}
