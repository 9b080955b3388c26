package app.home.stream;

import app.di.StreamRepository;
import app.iot2.PrefsStore;

public final class StreamViewModelFactory implements j.a.a {

    public final j.a.a<PrefsStore> stateRepository;

    public final j.a.a<StreamRepository> configRepository;

    public StreamViewModelFactory(
            j.a.a<PrefsStore> stateRepository,
            j.a.a<StreamRepository> configRepository
    ) {
        this.stateRepository = stateRepository;
        this.configRepository = configRepository;
    }

    @Override public Object get() {
        return new HomeViewModel(stateRepository.get(), configRepository.get());
    }
}
