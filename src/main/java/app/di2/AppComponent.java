/*
 * Builds the app's object graph for dagger.android injection. The constructor chains providers
 * from Moshi and the preference store through the interceptors, HTTP client, Retrofit service and
 * stream repository up to three ViewModel providers. It then gathers those into a class-keyed map
 * behind one ViewModelFactory provider. MainActivity and EventActivity each get a subcomponent
 * from a factory provider, and its inject installs a dispatching injector keyed by activity and
 * fragment class. The Home and Sample fragment injectors take the shared ViewModelFactory from the
 * outer component. Every provider field is set in the constructor, so no inject call can run
 * before construction ends.
 */
package app.di2;

import android.app.Application;

import app.di.EventRepositoryImplFactory;
import app.di.StreamRepository;
import app.di.remote.RemoteDataSource;
import app.di.remote.RemoteDataSourceFactory;
import app.di.provider.ApiEndpoints;
import app.di.provider.ApiParams;
import app.di.provider.ContextSpUtilsFactory;
import app.di.provider.IotRepositoryFactory;
import app.di.provider.LoggingInterceptorFactory;
import app.di.provider.MoshiFactory;
import app.di.provider.OkHttpClientFactory;
import app.di.provider.RetrofitServiceFactory;
import app.di.provider.SpUtilsFactory;
import app.di.provider.StreamingRetrofitFactory;
import app.di.provider.TokenConfig;
import app.base.ui.DaggerBaseActivity;
import app.home.stream.HomeViewModel;
import app.home.stream.StreamViewModelFactory;
import app.iot2.IotClientFactory;
import app.iot2.IotManager;
import app.iot2.PrefsStore;
import app.locale.orientation.OrientationLocker;
import app.network.monitor.NetworkMonitor;
import app.ui.event.EventViewModel;
import app.ui.event.ProviderWrapper;
import app.ui.main.MainActivity;
import app.ui.slidemenu.SampleViewModel;
import app.ui.slidemenu.SampleViewModelFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DaggerCollections;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.squareup.moshi.Moshi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import jp.symetix.streaming.core.api.RetrofitService;
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity;
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment;
import jp.symetix.streaming.ui.mainComponent.sample.SampleFragment;

import m.c0;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import org.slf4j.LoggerFactory;

import p.b0;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AppComponent {
    public final Application application;
    public final TokenConfig appModule;
    public Provider<?> activitySubcomponentFactoryProvider;
    public Provider<?> eventActivitySubcomponentFactoryProvider;
    public Provider<Moshi> moshiProvider;
    public Provider<Application> applicationProvider;
    public Provider<PrefsStore> spUtilsProvider;
    public Provider<IotManager> repositoryProvider;
    public Provider<app.iot.IotManager> dataStoreProvider;
    public Provider<Interceptor> signatureInterceptorProvider;
    public Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    public Provider<c0> okHttpProvider;
    public Provider<b0> retrofitBuilderProvider;
    public Provider<RetrofitService> apiServiceProvider;
    public Provider<RemoteDataSource> apiRepositoryProvider;
    public Provider<StreamRepository> sessionRepositoryProvider;
    public Provider<HomeViewModel> homeViewModelProvider;
    public Provider<SampleViewModel> sampleViewModelProvider;
    public Provider<EventViewModel> eventViewModelProvider;
    /**
     * Keyed by ViewModel class, with one entry each for HomeViewModel, SampleViewModel and
     * EventViewModel.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    /**
     * Read by each Home and Sample fragment injector and by EventActivity's inject.
     */
    public Provider<ViewModelFactory> viewModelFactory;

    public AppComponent(TokenConfig appModule, ApiParams apiParams, ApiEndpoints endPoint, Application application) {
        this.appModule = appModule;
        this.application = application;
        // Both activity factory providers hold only this component; each subcomponent's inject
        // maps them under MainActivity.class and EventActivity.class.
        this.activitySubcomponentFactoryProvider = new ActivitySubcomponentFactoryProvider(this);
        this.eventActivitySubcomponentFactoryProvider = new EventActivitySubcomponentFactoryProvider(this);

        // Several providers below are wrapped in i.b.b, and the instanceof check keeps one from
        // being wrapped twice. Later factories receive the wrapped instances, not the raw
        // factories.
        Provider<Moshi> moshi = new MoshiFactory(apiParams);
        Object uninitialized = i.b.b.a;
        if (!(moshi instanceof i.b.b)) {
            moshi = new i.b.b(moshi);
        }
        moshiProvider = moshi;

        // Fails construction with the message "instance cannot be null" when no Application is
        // passed, before it reaches any factory.
        Objects.requireNonNull(application, "instance cannot be null");
        i.b.c_2<Application> instanceFactory = new i.b.c_2<>(application);
        applicationProvider = instanceFactory;
        // The preference store factory gets the same wrapped Moshi provider held in moshiProvider.
        spUtilsProvider = new SpUtilsFactory(appModule, instanceFactory, moshi);
        repositoryProvider = new IotClientFactory(instanceFactory, spUtilsProvider);
        // EventActivity's inject reads this IoT repository into spAwsIoTManager.
        Provider<app.iot.IotManager> iotRepositoryProvider = new IotRepositoryFactory(endPoint, repositoryProvider, moshiProvider, spUtilsProvider);
        if (!(iotRepositoryProvider instanceof i.b.b)) {
            iotRepositoryProvider = new i.b.b(iotRepositoryProvider);
        }
        dataStoreProvider = iotRepositoryProvider;

        Provider<Interceptor> signatureInterceptorFactory = new ContextSpUtilsFactory(appModule, applicationProvider, spUtilsProvider );
        if (!(signatureInterceptorFactory instanceof i.b.b)) {
            signatureInterceptorFactory = new i.b.b(signatureInterceptorFactory);
        }
        this.signatureInterceptorProvider = signatureInterceptorFactory;

        Provider<HttpLoggingInterceptor> loggingInterceptorFactory = new LoggingInterceptorFactory(appModule);
        if (!(loggingInterceptorFactory instanceof i.b.b)) {
            loggingInterceptorFactory = new i.b.b(loggingInterceptorFactory);
        }
        this.loggingInterceptorProvider = loggingInterceptorFactory;

        // Order matters here: the HTTP client factory reads the signature and logging interceptor
        // fields, so those blocks must run first or it would receive nulls. The Retrofit, service
        // and repository factories below depend on the fields above them in the same way.
        Provider<c0> httpFactory = new OkHttpClientFactory(appModule, signatureInterceptorProvider, loggingInterceptorProvider);
        if (!(httpFactory instanceof i.b.b)) {
            httpFactory = new i.b.b(httpFactory);
        }
        okHttpProvider = httpFactory;

        Provider<b0> retrofitFactory = new StreamingRetrofitFactory(appModule, moshiProvider, okHttpProvider);
        if (!(retrofitFactory instanceof i.b.b)) {
            retrofitFactory = new i.b.b(retrofitFactory);
        }
        retrofitBuilderProvider = retrofitFactory;

        Provider<RetrofitService> apiFactory = new RetrofitServiceFactory(appModule, retrofitBuilderProvider );
        if (!(apiFactory instanceof i.b.b)) {
            apiFactory = new i.b.b(apiFactory);
        }
        apiServiceProvider = apiFactory;

        // Stored unwrapped; the session repository below is built from this same object.
        Provider<RemoteDataSource> apiRepositoryFactory = new RemoteDataSourceFactory(apiServiceProvider);
        apiRepositoryProvider = apiRepositoryFactory;

        Provider<StreamRepository>sessionRepositoryFactory = new EventRepositoryImplFactory( apiRepositoryFactory, spUtilsProvider);
        if (!(sessionRepositoryFactory instanceof i.b.b)) {
            sessionRepositoryFactory = new i.b.b(sessionRepositoryFactory);
        }
        this.sessionRepositoryProvider = sessionRepositoryFactory;

        // The argument order differs: StreamViewModelFactory takes preferences then repository,
        // SampleViewModelFactory takes repository then preferences. Each order must match its
        // factory's constructor.
        homeViewModelProvider =  new StreamViewModelFactory(spUtilsProvider, this.sessionRepositoryProvider);
        sampleViewModelProvider = new SampleViewModelFactory(sessionRepositoryProvider, spUtilsProvider);
        eventViewModelProvider =  new ProviderWrapper(this.sessionRepositoryProvider);
        // Sized for the three entries put below. Each provider is null-checked with the message
        // "provider" before insertion, so a missing ViewModel provider stops construction.
        LinkedHashMap providerMap = DaggerCollections.newLinkedHashMapWithExpectedSize(3);
        Provider<HomeViewModel> params = this.homeViewModelProvider;
        Objects.requireNonNull(params, "provider");
        providerMap.put(HomeViewModel.class, params);
        Objects.requireNonNull(this.sampleViewModelProvider, "provider");
        providerMap.put(SampleViewModel.class, this.sampleViewModelProvider);
        Objects.requireNonNull(eventViewModelProvider, "provider");
        providerMap.put(EventViewModel.class, eventViewModelProvider);

        // ViewModelFactoryProvider reads the map through this object on each get().
        i.b.d build = new i.b.d<>(providerMap, null);
        this.viewModelMapProvider = build;
        Provider viewModelFactoryProvider = new ViewModelFactoryProvider(build);
        viewModelFactory = viewModelFactoryProvider;
        // The fragment injectors and EventActivity read this wrapped provider, not
        // viewModelFactoryProvider.
        if (!(viewModelFactoryProvider instanceof i.b.b)) {
            viewModelFactory = new i.b.b(viewModelFactoryProvider);
        }
    }

    /**
     * Builds a new PrefsStore on every call from the application and the Moshi of moshiProvider,
     * without going through spUtilsProvider. It throws if appModule is null, and the Kotlin checks
     * throw naming "app" or "moshi" when either value is null.
     */
    public final PrefsStore provideSpUtils() {
        TokenConfig appModule = this.appModule;
        Application application = this.application;
        Moshi moshi = moshiProvider.get();
        Objects.requireNonNull(appModule);
        Intrinsics.checkNotNullParameter(application, "app");
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        return new PrefsStore(application, moshi);
    }

    /**
     * Casts its argument to MainActivity, so any other type throws ClassCastException, and returns
     * a new ActivitySubcomponent on each call.
     */
    public final class ActivitySubcomponentFactory implements AndroidInjector.Factory {
        public ActivitySubcomponentFactory(ActivitySubcomponentFactoryProvider factory) {
        }

        @Override
        public AndroidInjector create(Object arg) {
            MainActivity mainActivity = (MainActivity) arg;
           return new ActivitySubcomponent(mainActivity, null);
        }
    }

    /**
     * Casts its argument to EventActivity, so any other type throws ClassCastException, and
     * returns a new EventActivitySubcomponent on each call.
     */
    public final class EventActivitySubcomponentFactory implements AndroidInjector.Factory {
        public EventActivitySubcomponentFactory(ActivitySubcomponentFactoryProvider factory) {
        }

        @Override
        public AndroidInjector create(Object arg) {
            EventActivity activity = (EventActivity) arg;
            return new EventActivitySubcomponent(activity, null);
        }
    }

    /**
     * Injector for a MainActivity. Its constructor binds the Home and Sample fragment factory
     * providers to this subcomponent, so fragments under MainActivity are built with the nested
     * classes below.
     */
    public final class ActivitySubcomponent implements AndroidInjector {

        public Provider<?> homeFragmentInjectorFactoryProvider;
        public Provider<?> sampleFragmentInjectorFactoryProvider;

        public ActivitySubcomponent(MainActivity mainActivity, ActivitySubcomponentFactoryProvider factory){
            this.homeFragmentInjectorFactoryProvider = new ActivityHomeFragmentInjectorFactoryProvider(this);
            this.sampleFragmentInjectorFactoryProvider = new ActivitySampleFragmentInjectorFactoryProvider(this);
        }

        /**
         * The activity is cast to MainActivity and held as DaggerBaseActivity to reach
         * fragmentInjector. The injector's first map pairs classes and providers in alternating
         * arguments: MainActivity, EventActivity, HomeFragment and SampleFragment, each with its
         * provider. The second map is empty.
         */
        @Override
        public void inject(Object arg) {
            DaggerBaseActivity daggerBaseActivity = (MainActivity) arg;
            daggerBaseActivity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(h.g.b.b.c0.j(
                    MainActivity.class, AppComponent.this.activitySubcomponentFactoryProvider,
                    EventActivity.class, AppComponent.this.eventActivitySubcomponentFactoryProvider,
                    HomeFragment.class, this.homeFragmentInjectorFactoryProvider,
                    SampleFragment.class, this.sampleFragmentInjectorFactoryProvider), ImmutableMap.of());
            AppComponent.this.provideSpUtils();
        }

        /**
         * Casts to HomeFragment, throwing ClassCastException for any other type, and returns a new
         * injector each time.
         */
        public final class HomeFragmentInjectorFactory implements AndroidInjector.Factory {
            public HomeFragmentInjectorFactory(ActivitySubcomponentFactoryProvider factory) {
            }

            @Override
            public AndroidInjector create(Object arg) {
                HomeFragment fragment = (HomeFragment) arg;
                return new HomeFragmentInjector(fragment);
            }
        }

        /**
         * Casts to SampleFragment, throwing ClassCastException for any other type, and returns a
         * new injector each time.
         */
        public final class SampleFragmentInjectorFactory implements AndroidInjector.Factory {
            public SampleFragmentInjectorFactory(ActivitySubcomponentFactoryProvider factory) {
            }

            @Override
            public AndroidInjector create(Object arg) {
                SampleFragment fragment = (SampleFragment) arg;
                return new SampleFragmentInjector(fragment);
            }
        }

        /**
         * Sets three fields on the fragment: the shared ViewModelFactory, a new NetworkMonitor and
         * a new OrientationLocker. The last is set only when appModule is non-null, because
         * requireNonNull throws first.
         */
        public final class HomeFragmentInjector implements AndroidInjector {
            public HomeFragmentInjector(HomeFragment fragment){

            }
            @Override
            public void inject(Object arg) {
                HomeFragment fragment = (HomeFragment) arg;
                fragment.viewModelFactory = AppComponent.this.viewModelFactory.get();
                fragment.connectivityManager = new NetworkMonitor();
                Objects.requireNonNull(AppComponent.this.appModule);
                fragment.stylePlayerMode = new OrientationLocker();
            }
        }

        /**
         * Sets only the shared ViewModelFactory on the fragment.
         */
        public final class SampleFragmentInjector implements AndroidInjector {
            public SampleFragmentInjector(SampleFragment fragment){

            }
            @Override
            public void inject(Object arg) {
                SampleFragment fragment = (SampleFragment) arg;
                fragment.viewModelFactory = AppComponent.this.viewModelFactory.get();
            }
        }
    }

    /**
     * Same structure as ActivitySubcomponent but for EventActivity. Its fragment factories come
     * from the top-level HomeFragmentInjectorFactoryProvider and
     * SampleFragmentInjectorFactoryProvider, which build this class's nested factories.
     */
    public final class EventActivitySubcomponent implements AndroidInjector {
        public Provider<?> homeFragmentInjectorFactoryProvider;
        public Provider<?> sampleFragmentInjectorFactoryProvider;

        public EventActivitySubcomponent(EventActivity eventActivity, ActivitySubcomponentFactoryProvider factory){
            this.homeFragmentInjectorFactoryProvider = new HomeFragmentInjectorFactoryProvider(this);
            this.sampleFragmentInjectorFactoryProvider = new SampleFragmentInjectorFactoryProvider(this);

        }

        /**
         * Installs the same four-entry injector map, then sets the IoT repository, a preference
         * store and the shared ViewModelFactory on the activity.
         */
        @Override
        public void inject(Object arg) {
            EventActivity eventActivity = (EventActivity) arg;
            eventActivity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(h.g.b.b.c0.j(
                    MainActivity.class, AppComponent.this.activitySubcomponentFactoryProvider,
                    EventActivity.class, AppComponent.this.eventActivitySubcomponentFactoryProvider,
                    HomeFragment.class, this.homeFragmentInjectorFactoryProvider,
                    SampleFragment.class, this.sampleFragmentInjectorFactoryProvider), ImmutableMap.of());
            // Each call takes the repository from the wrapped dataStoreProvider built in the
            // constructor.
            eventActivity.spAwsIoTManager = AppComponent.this.dataStoreProvider.get();
            // Null checks on the context and prefs, then the IotManager logger lookup
            Application application = AppComponent.this.application;
            PrefsStore spUtils = AppComponent.this.provideSpUtils();
            Intrinsics.checkNotNullParameter(application, "context");
            Intrinsics.checkNotNullParameter(spUtils, "spUtils");
            Intrinsics.checkNotNullExpressionValue(LoggerFactory.getLogger(IotManager.class), "getLogger(T::class.java)");
            // provideSpUtils builds a new PrefsStore on each call, so sharedPrefs is a different
            // instance from the one checked above.
            eventActivity.sharedPrefs = AppComponent.this.provideSpUtils();
            new NetworkMonitor();
            // The same provider that the fragment injectors read.
            eventActivity.viewModelFactory = AppComponent.this.viewModelFactory.get();
        }

        /**
         * Casts to HomeFragment, throwing ClassCastException otherwise, and returns this
         * subcomponent's own HomeFragmentInjector.
         */
        public final class HomeFragmentInjectorFactory implements AndroidInjector.Factory {
            public HomeFragmentInjectorFactory(ActivitySubcomponentFactoryProvider factory) {
            }

            @Override
            public AndroidInjector create(Object arg) {
                HomeFragment fragment = (HomeFragment) arg;
                return new HomeFragmentInjector(fragment);
            }
        }

        /**
         * Casts to SampleFragment, throwing ClassCastException otherwise, and returns this
         * subcomponent's own SampleFragmentInjector.
         */
        public final class SampleFragmentInjectorFactory implements AndroidInjector.Factory {
            public SampleFragmentInjectorFactory(ActivitySubcomponentFactoryProvider factory) {
            }

            @Override
            public AndroidInjector create(Object arg) {
                SampleFragment fragment = (SampleFragment) arg;
                return new SampleFragmentInjector(fragment);
            }
        }

        /**
         * Fills the same three fields as the MainActivity version: the shared factory, a new
         * NetworkMonitor and a new OrientationLocker. The OrientationLocker is set only after
         * appModule passes its null check.
         */
        public final class HomeFragmentInjector implements AndroidInjector {
            public HomeFragmentInjector(HomeFragment fragment){

            }
            @Override
            public void inject(Object arg) {
                HomeFragment fragment = (HomeFragment) arg;
                fragment.viewModelFactory = AppComponent.this.viewModelFactory.get();
                fragment.connectivityManager = new NetworkMonitor();
                Objects.requireNonNull(AppComponent.this.appModule);
                fragment.stylePlayerMode = new OrientationLocker();
            }
        }

        /**
         * Sets only the shared ViewModelFactory, like the MainActivity version.
         */
        public final class SampleFragmentInjector implements AndroidInjector {
            public SampleFragmentInjector(SampleFragment fragment){

            }
            @Override
            public void inject(Object arg) {
                SampleFragment fragment = (SampleFragment) arg;
                fragment.viewModelFactory = AppComponent.this.viewModelFactory.get();

            }
        }
    }
}
