// Stand-in name for dagger.android.HasAndroidInjector, as the Kotlin code calls it (i.a.b): an alias,
// no behaviour of its own, so the application's real HasAndroidInjector is an i.a.b too.
package i.a

typealias b = dagger.android.HasAndroidInjector
