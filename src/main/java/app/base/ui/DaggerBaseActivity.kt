/*
 * Activity base that is both Injectable and HasAndroidInjector: BaseActivity injects it, and it
 * hands its injected dispatcher to fragments.
 */
package app.base.ui

import app.di2.Injectable
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

abstract class DaggerBaseActivity : BaseActivity(), HasAndroidInjector, Injectable {
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): dagger.android.AndroidInjector<Any> {
        return fragmentInjector
    }
}
