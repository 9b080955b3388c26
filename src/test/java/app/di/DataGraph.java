package app.di;

import android.app.Application;

import java.util.LinkedHashMap;

import app.di.provider.ApiParams;
import app.di.provider.ContextSpUtilsFactory;
import app.di.provider.LoggingInterceptorFactory;
import app.di.provider.MoshiFactory;
import app.di.provider.OkHttpClientFactory;
import app.di.provider.RetrofitServiceFactory;
import app.di.provider.SpUtilsFactory;
import app.di.provider.StreamingRetrofitFactory;
import app.di.provider.TokenConfig;
import app.di.remote.RemoteDataSourceFactory;
import app.di2.ViewModelFactory;
import app.ui.event.EventViewModel;
import app.ui.event.ProviderWrapper;
import app.ui.slidemenu.SampleViewModel;
import app.ui.slidemenu.SampleViewModelFactory;

/**
 * The data half of AppComponent's graph, built from the same providers in the same order, up to
 * its ViewModelFactory (AppComponent itself needs the screens; HomeViewModel needs HomeFragment).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class DataGraph {
    final j.a.a prefs;
    final j.a.a repository;
    final ViewModelFactory viewModels;

    DataGraph(Application application) {
        TokenConfig appModule = new TokenConfig();
        j.a.a moshi = new i.b.b(new MoshiFactory(new ApiParams()));
        j.a.a app = new i.b.c_2<>(application);
        prefs = new SpUtilsFactory(appModule, app, moshi);
        j.a.a interceptor = new i.b.b(new ContextSpUtilsFactory(appModule, app, prefs));
        j.a.a http = new i.b.b(new OkHttpClientFactory(appModule, interceptor, new i.b.b(new LoggingInterceptorFactory(appModule))));
        j.a.a retrofit = new i.b.b(new StreamingRetrofitFactory(appModule, moshi, http));
        j.a.a service = new i.b.b(new RetrofitServiceFactory(appModule, retrofit));
        repository = new i.b.b(new EventRepositoryImplFactory(new RemoteDataSourceFactory(service), prefs));
        LinkedHashMap map = new LinkedHashMap();
        map.put(SampleViewModel.class, new SampleViewModelFactory(repository, prefs));
        map.put(EventViewModel.class, new ProviderWrapper(repository));
        viewModels = new ViewModelFactory(map);
    }
}
