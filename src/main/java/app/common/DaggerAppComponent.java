/*
 * Builds a chain of dependency components by hand and supplies the login screen's view model
 * through them. The chain runs from the application builder to the singleton component, then the
 * activity-retained component, the activity component and the view-model component. Each child
 * keeps references to its parents so it can reach the modules the singleton holds. For the login
 * view model, the activity component gives Hilt's factory a key set and a view-model builder. The
 * view-model component maps the class name to a provider that creates LoginViewModel from a use
 * case, which sits on a repository, LoginService, Retrofit and OkHttpClient.
 */
package app.common;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.di.DataModule;
import app.di.HttpClientConfigProvider;
import app.di.HttpClientProvider;
import app.di.LoginRepositoryProvider;
import app.di.LoginServiceProvider;
import app.di.LoginViewModelDependencyProvider;
import app.di.RestClientProvider;
import app.di.ServiceModule;
import app.viewmodel.LoginViewModelKeyProvider;

import com.driver.enterprise.login.data.repository.api.LoginRepositoryImpl;
import com.driver.enterprise.login.data.repository.api.LoginRepositoryImpl_Factory;
import com.driver.enterprise.login.data.repository.api.LoginService;
import com.driver.enterprise.login.presentation.view.LoginActivity;
import com.driver.enterprise.login.presentation.viewmodel.LoginViewModel;
import com.driver.enterprise.utils.FiggoApplication;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import repository.LoginRepository;
import retrofit2.Retrofit;
import usecase.LoginUserUseCase;

public final class DaggerAppComponent {
    /**
     * Entry point. applicationModule must be set on the returned builder before build() is called.
     */
    public static ApplicationComponentBuilder builder() {
        return new ApplicationComponentBuilder();
    }
    public static final class ApplicationComponentBuilder {
        private ApplicationContextModule applicationModule;
        private DataModule dataModule;
        private ServiceModule serviceModule;
        private ApplicationComponentBuilder() {
        }
        public ApplicationComponentBuilder applicationModule(ApplicationContextModule applicationModule) {
            // A null module is rejected at once rather than at build time.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }
        public ApplicationComponent build() {
            // Dagger's Preconditions throws IllegalStateException here if applicationModule(...)
            // was never called.
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
            // The builder has no setters for the data and service modules, so build always creates
            // default instances of both.
            if (dataModule == null) {
                this.dataModule = new DataModule();
            }
            if (serviceModule == null) {
                this.serviceModule = new ServiceModule();
            }
            return new SingletonComponentImpl(applicationModule, dataModule, serviceModule);
        }
    }
    /**
     * Holds the three modules for the whole app. Its private methods assemble the login graph on
     * demand: userRepository needs loginRepository, which needs loginService, which needs
     * retrofit, which needs okHttpClient.
     */
    private static final class SingletonComponentImpl extends ApplicationComponent {
        private final DataModule dataModule;
        private final ApplicationContextModule applicationModule;
        private final ServiceModule serviceModule;
        /**
         * Passed to child builders so they can reach this component's modules and graph methods.
         */
        private final SingletonComponentImpl selfComponent = this;
        private SingletonComponentImpl(ApplicationContextModule applicationModuleParam, DataModule dataModuleParam, ServiceModule serviceModuleParam) {
            this.applicationModule = applicationModuleParam;
            this.dataModule = dataModuleParam;
            this.serviceModule = serviceModuleParam;
        }
        @Override
        public void injectApplication(FiggoApplication app) {
        }
        @Override
        public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Each call returns a new builder bound to this singleton, so every retained component
            // shares the same modules.
            return new ActivityRetainedComponentBuilder(selfComponent);
        }
        /**
         * Nothing in this class caches these results. For example, one userRepository() call runs
         * the provider chain once each for the HTTP config, OkHttpClient, Retrofit, LoginService
         * and LoginRepositoryImpl.
         */
        private LoginRepositoryImpl loginRepository() {
            return LoginRepositoryImpl_Factory.newInstance(loginService());
        }
        private LoginRepository userRepository() {
            // The concrete LoginRepositoryImpl is passed through LoginRepositoryProvider with the
            // data module to get the LoginRepository interface the use case depends on.
            return LoginRepositoryProvider.provide(this.dataModule, loginRepository());
        }
        private LoginService loginService() {
            return LoginServiceProvider.provide(this.serviceModule, retrofit());
        }
        private OkHttpClient okHttpClient() {
            // The client config is obtained from the same service module and handed straight to
            // the client provider.
            return HttpClientProvider.provide(this.serviceModule, HttpClientConfigProvider.provide(this.serviceModule));
        }
        private Retrofit retrofit() {
            return RestClientProvider.provide(this.serviceModule, okHttpClient());
        }
    }
    /**
     * Creates one activity-retained component per build() call, bound to the singleton component
     * it was created from.
     */
    private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        private final SingletonComponentImpl singletonComponent;
        private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonComponentParam) {
            this.singletonComponent = singletonComponentParam;
        }
        @Override
        public ActivityRetainedComponent build() {
            return new ActivityRetainedComponentImpl(singletonComponent);
        }
    }
    /**
     * Owns the memoized retained lifecycle and creates activity component builders that share this
     * component and the singleton.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
        private final ActivityRetainedComponentImpl selfComponent = this;
        private final SingletonComponentImpl singletonComponent;
        /**
         * Raw provider. getActivityRetainedLifecycle() casts its result, so it must only ever
         * yield an ActivityRetainedLifecycle.
         */
        private Provider provider;
        private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponentParam) {
            this.singletonComponent = singletonComponentParam;
            // initialize() must run before any getActivityRetainedLifecycle() call, or provider
            // would still be null.
            initialize();
        }
        private void initialize() {
            // Memoized, so repeated getActivityRetainedLifecycle() calls share one lifecycle for the
            // lifetime of this component.
            this.provider = DoubleCheck.provider(new ActivityRetainedProvider<>(singletonComponent, selfComponent, 0));
        }
        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            // A new builder each time, but every activity component it builds shares this retained
            // component and its lifecycle.
            return new ActivityComponentBuilder(singletonComponent, selfComponent);
        }
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) provider.get();
        }
        /**
         * Chooses a binding by switchId. Only 0, the retained lifecycle, exists; any other id
         * throws AssertionError when get() is called.
         */
        private static final class ActivityRetainedProvider<T> implements Provider<T> {
            private final int switchId;
            ActivityRetainedProvider(SingletonComponentImpl singletonComponentParam, ActivityRetainedComponentImpl activityRetainedComponentParam,
                    int switchIdParam) {
                this.switchId = switchIdParam;
            }
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (switchId) {
                    case 0: return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                    default: throw new AssertionError(switchId);
                }
            }
        }
    }
    /**
     * Requires an activity before build(), through activity(...).
     */
    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private Activity activity;
        private ActivityComponentBuilder(SingletonComponentImpl singletonComponentParam, ActivityRetainedComponentImpl activityRetainedComponentParam) {
            this.singletonComponent = singletonComponentParam;
            this.activityRetainedComponent = activityRetainedComponentParam;
        }
        @Override
        public ActivityComponentBuilder activity(Activity activityParam) {
            this.activity = Preconditions.checkNotNull(activityParam);
            return this;
        }
        @Override
        public LoginActivityComponent build() {
            // Throws IllegalStateException if activity(...) was not called.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, activity);
        }
    }
    /**
     * Activity-level component that gives Hilt's default view-model factory the application, the
     * allowed view-model keys and a builder for view-model components.
     */
    private static final class ActivityComponentImpl extends LoginActivityComponent {
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private ActivityComponentImpl(SingletonComponentImpl singletonComponentParam, ActivityRetainedComponentImpl activityRetainedComponentParam,
                Activity activityParam) {
            this.singletonComponent = singletonComponentParam;
            this.activityRetainedComponent = activityRetainedComponentParam;
        }
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // The application comes from the singleton's ApplicationContextModule. A fresh
            // ViewModelComponentBuilder is created per call, sharing the same singleton and
            // retained components.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationModule), viewModelKeys(), new ViewModelComponentBuilder(singletonComponent, activityRetainedComponent));
        }
        @Override
        public void inject(LoginActivity activity) {
        }
        public Set<String> viewModelKeys() {
            // One key only. It should name the same class as the key in
            // ViewModelComponentImpl.getHiltViewModelMap for Hilt's factory to build the login
            // view model.
            return Collections.singleton(LoginViewModelKeyProvider.provide());
        }
    }
    /**
     * Collects the SavedStateHandle that the view-model component needs; build() fails with
     * IllegalStateException if savedStateHandle(...) was never called.
     */
    private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private SavedStateHandle savedStateHandle;
        private ViewModelComponentBuilder(SingletonComponentImpl singletonComponentParam, ActivityRetainedComponentImpl activityRetainedComponentParam) {
            this.singletonComponent = singletonComponentParam;
            this.activityRetainedComponent = activityRetainedComponentParam;
        }
        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }
        @Override
        public ViewModelComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent, savedStateHandle);
        }
    }
    /**
     * Component for one view-model scope. Its map exposes a single provider that creates
     * LoginViewModel.
     */
    private static final class ViewModelComponentImpl extends ViewModelComponent {
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ViewModelComponentImpl selfComponent = this;
        private Provider<LoginViewModel> viewModelProvider;
        private ViewModelComponentImpl(SingletonComponentImpl singletonComponentParam, ActivityRetainedComponentImpl activityRetainedComponentParam,
                SavedStateHandle savedStateHandleParam) {
            this.singletonComponent = singletonComponentParam;
            this.activityRetainedComponent = activityRetainedComponentParam;
            initialize(savedStateHandleParam);
        }
        @SuppressWarnings("unchecked")
        private void initialize(final SavedStateHandle savedStateHandle) {
            // The supplier is not wrapped in DoubleCheck, so each get() builds a new
            // LoginViewModel.
            this.viewModelProvider = new ViewModelSupplier<LoginViewModel>(singletonComponent, activityRetainedComponent, selfComponent, 0);
        }
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap( ) {
            // The key is the fully qualified class name and must be changed if LoginViewModel is
            // moved or renamed. The raw cast is needed because Java generics do not accept
            // Provider<LoginViewModel> as Provider<ViewModel>.
            return Collections.<String, Provider<ViewModel>>singletonMap("com.driver.enterprise.login.presentation.viewmodel.LoginViewModel", ((Provider) (viewModelProvider)));
        }
        /**
         * Provider selected by switchId. Only 0, LoginViewModel, exists; other ids throw
         * AssertionError.
         */
        private static final class ViewModelSupplier<T> implements Provider<T> {
            private final SingletonComponentImpl singletonComponent;
            private final ViewModelComponentImpl viewModelComponent;
            private final int switchId;
            ViewModelSupplier(SingletonComponentImpl singletonComponentParam,
                    ActivityRetainedComponentImpl activityRetainedComponentParam, ViewModelComponentImpl viewModelComponentParam, int switchIdParam) {
                this.singletonComponent = singletonComponentParam;
                this.viewModelComponent = viewModelComponentParam;
                this.switchId = switchIdParam;
            }
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (switchId) {
                    // The view model gets a LoginUserUseCase from this component and a second
                    // dependency that LoginViewModelDependencyProvider derives from the
                    // singleton's data module.
                    case 0: return (T) new LoginViewModel(viewModelComponent.stateHandleModule(), LoginViewModelDependencyProvider.provide(singletonComponent.dataModule));
                    default: throw new AssertionError(switchId);
                }
            }
        }
        private LoginUserUseCase stateHandleModule() {
            // Each call creates a new use case over a repository obtained by running the
            // singleton's whole login provider chain again.
            return new LoginUserUseCase(singletonComponent.userRepository());
        }
    }
}
