package jp.symetix.streaming

import android.app.Application
import android.content.Context
import app.di2.AppComponent
import app.di.provider.ApiEndpoints
import app.di.provider.ApiParams
import app.di.provider.TokenConfig
import app.locale.LocaleManager
import app.ui.main.MainActivity
import com.branovex.android.PlayerSDK
import com.google.common.collect.ImmutableMap
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import app.drm.r
import player.core.g0
import javax.inject.Provider
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity

/**
 * The DI graph is built by hand in onCreate. Calling androidInjector() before onCreate throws,
 * because dispatchingAndroidInjector is lateinit and only set there.
 */
class StreamingApplication : Application(), HasAndroidInjector {
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun attachBaseContext(base: Context?) {
        // The context returned by changeLanguage is the one attached, so resources resolve in the
        // saved language from the start. A null base stays null.
        super.attachBaseContext(base?.run { LocaleManager.changeLanguage(this, LocaleManager.currentLanguageCode(this)) })
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before any coroutine starts, or debug mode may already be on.
        System.setProperty("kotlinx.coroutines.debug", "off")
        val appComponent = AppComponent(TokenConfig(), ApiParams(), ApiEndpoints(), this)
        val activitySubcomponentFactoryProvider = appComponent.activitySubcomponentFactoryProvider
        val eventActivitySubcomponentFactoryProvider = appComponent.eventActivitySubcomponentFactoryProvider

        // Only these two activities have factories. Injecting any other class fails in
        // DispatchingAndroidInjector.
        val injectorMap = ImmutableMap.of<Class<*>, Provider<AndroidInjector.Factory<*>>>(
            MainActivity::class.java, activitySubcomponentFactoryProvider,
            EventActivity::class.java, eventActivitySubcomponentFactoryProvider
        )

        // The string-keyed injector map is empty.
        dispatchingAndroidInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap, ImmutableMap.of())
        PlayerSDK.H = true
        val applicationContext = applicationContext
        val metaDataLicenseLoader = h.d.a(applicationContext)
        // Set up the player SDK only once
        if (PlayerSDK.P != null || PlayerSDK.R) return
        PlayerSDK.P = applicationContext.applicationContext
        PlayerSDK.licenseLoader = metaDataLicenseLoader
        PlayerSDK.R = true
        PlayerSDK.S = null

        if (PlayerSDK.q == null) {
            PlayerSDK.q = r(PlayerSDK.P)
        }

        if (PlayerSDK.L == null) {
            PlayerSDK.L = h.d.c.g.c_2(applicationContext, "google.com")
        }

        if (PlayerSDK.r == null) {
            PlayerSDK.r = g0()
        }

        try {
            // On success g stays acquired. On failure the throwable goes to PlayerSDK.c and g is
            // released.
            PlayerSDK.g.acquire()
            PlayerSDK.c_2(null).start()
        } catch (e: Throwable) {
            PlayerSDK.c(e)
            PlayerSDK.g.release()
        }
    }
}
