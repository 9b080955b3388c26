/*
 * Boots the app: it wraps the base context in the saved language, builds the dependency graph and
 * a dispatching injector for MainActivity and EventActivity, then sets up the player SDK's global
 * state. SDK setup runs only when no SDK context is set and the SDK is not yet initialized. Inside
 * it, the controller, network state and session holder are created only if still null.
 * Initialization then continues on a separate thread while initLock is held.
 */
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
import app.drm.PreferencesKeyStore as r
import player.core.ResolutionTierSelector as g0
import javax.inject.Provider
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity

class StreamingApplication : Application(), HasAndroidInjector {
    /**
     * Assigned only in onCreate, so calling androidInjector before onCreate finds it unset and
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun attachBaseContext(base: Context?) {
        // The base becomes the context that LocaleManager returns for the saved language code; a
        // null base is passed on as null.
        super.attachBaseContext(base?.run { LocaleManager.changeLanguage(this, LocaleManager.currentLanguageCode(this)) })
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreate() {
        super.onCreate()
        // Turns off kotlinx.coroutines debug mode for the whole process.
        System.setProperty("kotlinx.coroutines.debug", "off")
        val appComponent = AppComponent(TokenConfig(), ApiParams(), ApiEndpoints(), this)
        val activitySubcomponentFactoryProvider = appComponent.activitySubcomponentFactoryProvider
        val eventActivitySubcomponentFactoryProvider = appComponent.eventActivitySubcomponentFactoryProvider

        // Only these two activity classes get factories, and the string-keyed map passed below is
        // empty, so Dagger's dispatching injector rejects injection for any other class.
        val injectorMap = ImmutableMap.of<Class<*>, Provider<AndroidInjector.Factory<*>>>(
            MainActivity::class.java, activitySubcomponentFactoryProvider as Provider<AndroidInjector.Factory<*>>,
            EventActivity::class.java, eventActivitySubcomponentFactoryProvider as Provider<AndroidInjector.Factory<*>>
        )

        dispatchingAndroidInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap, ImmutableMap.of())
        // Set on every onCreate, even when the guard below returns early.
        PlayerSDK.waitForConnectivity = true
        val applicationContext = applicationContext
        val metaDataLicenseLoader = app.license.MetaDataLicenseLoader(applicationContext)
        // Set up the player SDK only once
        if (PlayerSDK.appContext != null || PlayerSDK.initialized) return
        PlayerSDK.appContext = applicationContext.applicationContext
        PlayerSDK.licenseLoader = metaDataLicenseLoader
        PlayerSDK.initialized = true
        PlayerSDK.initError = null

        if (PlayerSDK.controller == null) {
            PlayerSDK.controller = r(PlayerSDK.appContext)
        }

        if (PlayerSDK.networkState == null) {
            PlayerSDK.networkState = app.http.NetworkState(applicationContext, "google.com")
        }

        if (PlayerSDK.sessionHolder == null) {
            PlayerSDK.sessionHolder = g0()
        }

        try {
            // On success initLock stays acquired. On failure the throwable goes to handleInitError and it is
            // released.
            PlayerSDK.initLock.acquire()
            PlayerSDK.InitializationThread().start()
        } catch (e: Throwable) {
            PlayerSDK.handleInitError(e)
            PlayerSDK.initLock.release()
        }
    }
}
