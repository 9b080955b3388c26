/*
 * Base activity that wraps its context with the language chosen by LocaleManager before any other
 * setup, and in onCreate injects subclasses marked Injectable through the application's
 * HasAndroidInjector. Injection runs before super.onCreate, so injected members are in place
 * before the framework restores fragments.
 */
package app.base.ui

import android.content.Context
import android.os.Bundle
import app.di2.Injectable
import dagger.android.HasAndroidInjector
import dagger.internal.Preconditions
import app.locale.LocaleManager
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity: AppCompatActivity() {
    /**
     * Gán mã ngôn ngữ vào context
     * Hàm này được gọi trước khi OnCreate
     */
    override fun attachBaseContext(newBase: Context?) {
        // A null base is passed on to super as null without asking LocaleManager for a language.
        super.attachBaseContext(
            if (newBase != null) LocaleManager.changeLanguage(
                newBase,
                LocaleManager.currentLanguageCode(
                    newBase
                )
            ) else null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (this is Injectable) {
            val application = application

            // An Injectable activity requires the application to implement HasAndroidInjector, else
            // this throws naming both classes.
            if (application !is HasAndroidInjector) {
                throw RuntimeException(
                    String.format(
                        "%s does not implement %s",
                        application.javaClass.canonicalName, HasAndroidInjector::class.java.canonicalName
                    )
                )
            }
            val injector = application.androidInjector()
            // Throws NullPointerException, naming the application class, if androidInjector()
            // returned null.
            Preconditions.checkNotNull(injector, "%s.androidInjector() returned null", application.javaClass)
            injector.inject(this)
        }
        super.onCreate(savedInstanceState)
    }
}
