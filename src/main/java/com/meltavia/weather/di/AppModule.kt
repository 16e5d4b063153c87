/*
 * Supplies the Hilt bindings for networking and preferences, all scoped as singletons except the
 * base URL. The base URL feeds provideRetrofit, whose Retrofit instance creates RemoteService,
 * which RemoteData then wraps. Every request passes through an interceptor that rewrites its
 * Cache-Control header, and responses are kept in a disk cache in the app cache directory.
 */
package com.meltavia.weather.di

import android.content.Context
import com.meltavia.weather.App
import com.meltavia.weather.data.prefs.AppPreferencesHelper
import com.meltavia.weather.data.prefs.PreferencesHelper
import com.meltavia.weather.data.remote.RemoteData
import com.meltavia.weather.data.remote.RemoteService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@InstallIn(SingletonComponent::class)
@Module
object AppModule {

    @Singleton
    @Provides
    fun provideRetrofit(
        @ApplicationContext context: Context,
        BASE_URL: String
    ): Retrofit {
        // Runs as an application interceptor, so it edits each outgoing request before OkHttp's
        // cache looks at it, and the cache then obeys the header set here.
        val interceptor = Interceptor { chain ->
            val originalRequest = chain.request()
            // Network availability is checked on every request, not once when the client is built.
            val request = if (App.isNetworkAvailable(context)) {
                // cached responses stay fresh for 2 minutes while online
                val maxAge = 120
                originalRequest.newBuilder()
                    .header("Cache-Control", "public, max-age=$maxAge").build()
            } else {
                // 60 * 60 * 24 * 7 = 604800 seconds. With only-if-cached, OkHttp never goes to the
                // network; when no usable cached response exists, it answers with a 504.
                val maxStale: Int = 60 * 60 * 24 * 7
                // tolerate 7-day stale
                originalRequest.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    .build()
            }
            chain.proceed(request)
        }
        // 20 * 1024 * 1024 = 20971520 bytes (20 MiB), which fits in an Int before the conversion
        // to Long.
        val cacheSize = (20 * 1024 * 1024).toLong()
        val cache = Cache(context.cacheDir, cacheSize)
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(BASE_URL)
            .client(
                OkHttpClient.Builder()
                    .cache(cache)
                    .addInterceptor(interceptor)
                    .build()
            )
            .build()
    }

    @Singleton
    @Provides
    fun provideMainService(retrofit: Retrofit) = retrofit.create(RemoteService::class.java)

    @Singleton
    @Provides
    fun provideMainRemoteData(remoteService: RemoteService) = RemoteData(remoteService)

    @Singleton
    @Provides
    fun providePreferencesHelper(@ApplicationContext context: Context): PreferencesHelper =
        AppPreferencesHelper(context)

    /**
     * Unqualified String binding: every injected String gets this URL. Retrofit requires the
     * trailing slash on a base URL. The system property weather.baseUrl points it elsewhere, such as
     * at the stand-in server in stubs/server.
     */
    @Provides
    fun providesBaseUrl(): String = System.getProperty("weather.baseUrl") ?: "https://weather.visualcrossing.com/"
}
