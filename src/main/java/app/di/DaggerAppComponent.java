/*
 * Wires the app's dependencies and hands them to screens. Builder.build() fills in default modules
 * and calls the constructor, which runs initialize; initialize assigns one Provider field per
 * dependency, many of them built from fields assigned before them. A screen's AppComponent call
 * forwards to the inject method for its type, which calls get() on those providers or on the two
 * provide methods and passes each value to a static setter of an injector class. Objects cached
 * inside the DoubleCheck providers are shared by every screen this component injects, while a
 * CompositeDisposable, a preferences request or an InputMethodManager is requested again on each
 * injection.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.inputmethod.InputMethodManager;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

import app.base.BaseActivity;
import app.base.BaseActivityInjector;
import app.base.JWPlayerActivityInjector;
import app.base2.ComponentInjector;
import app.base2.DialogFragmentInjector;
import app.base2.FeedFragment2;
import app.base2.SettingsDialogFragment;
import app.data.local.CacheStorage;
import app.data.remote.ApiClient;
import app.data.remote.ApiClientFactory;
import app.data.remote.AdReporter;
import app.data.remote.AuthManager;
import app.data.remote.AuthManagerFactory;
import app.data.remote.CommunityRepository;
import app.data.remote.CommunityRepositoryFactory;
import app.data.remote.ContestantRepository;
import app.data.remote.ContestantRepositoryFactory;
import app.data.remote.FeedRepository;
import app.data.remote.FeedRepositoryFactory;
import app.data.remote.PushRepository;
import app.data.remote.PushRepositoryFactory;
import app.data.remote.SettingsRepository;
import app.data.remote.SettingsRepositoryFactory;
import app.data.remote.ShowRepository;
import app.data.remote.ShowRepositoryFactory;
import app.data.remote.StoreRepository;
import app.data.remote.StoreRepositoryFactory;
import app.data.remote.StreamRepository;
import app.data.remote.StreamRepositoryFactory;
import app.data.remote.TaskRepository;
import app.data.remote.TaskRepositoryFactory;
import app.data.remote.UserRepositoryFactory;
import app.di2.ApiModule;
import app.di2.ApplicationFactory;
import app.di2.AppModule;
import app.di2.CommunityServiceFactory;
import app.di2.CompositeDisposableFactory;
import app.di2.ContestantServiceFactory;
import app.di2.ContextFactory;
import app.di2.EventBusFactory;
import app.di2.FeedServiceFactory;
import app.di2.GenericServiceFactory;
import app.di2.GsonConverterProvider;
import app.di2.GsonFactory;
import app.di2.InputMethodManagerFactory;
import app.di2.InputMethodModule;
import app.di2.LocalStoreFactory;
import app.di2.LocalStoreModule;
import app.di2.NetworkModule;
import app.di2.OkHttpClientFactory;
import app.di2.PushServiceFactory;
import app.di2.RetrofitFactory;
import app.di2.RxJava3CallAdapterFactoryProvider;
import app.di2.SessionStoreFactory;
import app.di2.SharedPreferencesFactory;
import app.di2.ShowServiceFactory;
import app.di2.SoundPoolFactory;
import app.di2.SoundPoolModule;
import app.di2.StoreServiceFactory;
import app.di2.StreamServiceFactory;
import app.di2.TaskServiceFactory;
import app.di2.UserServiceFactory;
import app.errors.ErrorAction;
import app.errors.ErrorActionFactory;
import app.fragments.AppBaseFragment;
import app.fragments.ChatFragmentInjector;
import app.fragments.FragmentInjector;
import app.network.AuthHeaderInterceptor;
import app.ui.injection.MBWayFragmentInjector;
import app.ui.injection.PaymentMethodFragmentInjector;
import app.ui.injection.tasks.TasksPollDetailFragmentInjector;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.core.api.service.CommunityService;
import pt.iol.bigbrother.core.api.service.ContestantService;
import pt.iol.bigbrother.core.api.service.FeedService;
import pt.iol.bigbrother.core.api.service.GenericService;
import pt.iol.bigbrother.core.api.service.PushService;
import pt.iol.bigbrother.core.api.service.ShowService;
import pt.iol.bigbrother.core.api.service.StoreService;
import pt.iol.bigbrother.core.api.service.StreamService;
import pt.iol.bigbrother.core.api.service.TaskService;
import pt.iol.bigbrother.core.api.service.UserService;
import pt.iol.bigbrother.ui.JWPlayerActivity;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.show.fragments.ShowChooseChatFragment;
import pt.iol.bigbrother.ui.store.fragments.MBWayFragment;
import pt.iol.bigbrother.ui.store.fragments.PaymentMethodFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksPollDetailFragment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the app's object graph: one graph per build(), with most dependencies created lazily and
 * cached per component, plus methods that fill the fields of activities and fragments.
 */
public final class DaggerAppComponent implements AppComponent {
  public final AppModule appModule;

  public final DaggerAppComponent self = this;

  public final InputMethodModule dataModule;

  /**
   * These provider fields are public and not final; they stay null until initialize assigns them,
   * so a get() on one before that throws NullPointerException.
   */
  public Provider<Gson> gson;

  public Provider<Context> context;

  public Provider<EventBus> eventBus;

  public Provider<SoundPool> soundPool;

  public Provider<Application> application;

  public Provider<GsonConverterFactory> gsonConverterFactory;

  public Provider<RxJava3CallAdapterFactory> rxCallAdapterFactory;

  /**
   * Passed to authManager, errorAction, authHeaderInterceptor, accountRepository and the settings,
   * push and user repositories; UserRepositoryFactory resolves it once per AdReporter, so the
   * cached AdReporter keeps the first SharedPreferences it got.
   */
  public Provider<SharedPreferences> sharedPreferences;

  public Provider<CacheStorage> cacheStorage;

  /**
   * Only the settings dialog and FeedFragment2 injections call get() on it directly, each time
   * receiving a new container: injecting two settings dialogs yields two containers, so clearing
   * one leaves the other's calls running. AdReporter keeps the one it was built with for as long
   * as the component caches it.
   */
  public Provider<CompositeDisposable> compositeDisposable;

  public Provider<AuthManager> authManager;

  public Provider<ErrorAction> errorAction;

  public Provider<AuthHeaderInterceptor> authHeaderInterceptor;

  public Provider<OkHttpClient> okHttpClient;

  public Provider<Retrofit> retrofit;

  /**
   * The service providers (feedApi and its kind) are read only inside initialize: every inject
   * method below takes repositories, never a service.
   */
  public Provider<FeedService> feedApi;

  public Provider<FeedRepository> feedRepository;

  public Provider<TaskService> taskApi;

  public Provider<TaskRepository> taskRepository;

  public Provider<GenericService> genericApi;

  /**
   * Typed SettingsRepository and built from genericApi. All ten screen inject methods read it, so
   * whichever screen is injected first creates it.
   */
  public Provider<SettingsRepository> genericRepository;

  public Provider<StoreService> storeApi;

  public Provider<StoreRepository> storeRepository;

  public Provider<StreamService> streamApi;

  public Provider<StreamRepository> streamRepository;

  public Provider<PushService> pushApi;

  public Provider<PushRepository> notificationRepository;

  public Provider<UserService> userApi;

  /**
   * Holds an AdReporter, the class UserRepositoryFactory builds. Eight screen inject methods read
   * it: all but the two that set only eventBus and genericRepository.
   */
  public Provider<AdReporter> userRepository;

  /**
   * Holds an ApiClient; read only by the FeedFragment2, player activity and AppBaseFragment
   * injections.
   */
  public Provider<ApiClient> accountRepository;

  public Provider<CommunityService> communityApi;

  public Provider<CommunityRepository> communityRepository;

  public Provider<ContestantService> contestantApi;

  public Provider<ContestantRepository> contestantRepository;

  public Provider<ShowService> showApi;

  public Provider<ShowRepository> showRepository;

  /**
   * Public, but only the Builder checks appModule and supplies default modules; a direct call does
   * neither.
   */
  public DaggerAppComponent(
      AppModule appModuleParam,
      InputMethodModule dataModuleParam,
      NetworkModule networkModuleParam,
      LocalStoreModule localStoreModuleParam,
      ApiModule apiModuleParam,
      SoundPoolModule soundPoolModuleParam) {
    // appModule and dataModule are stored because provideSharedPreferences and
    // provideInputMethodManager still need them after construction. The other modules are used
    // only inside initialize.
    this.appModule = appModuleParam;
    this.dataModule = dataModuleParam;
    // Every inject and provide method depends on the fields initialize assigns, so it has to
    // finish first; calling initialize again would replace each provider and drop the instances
    // already cached in them.
    initialize(
        appModuleParam,
        dataModuleParam,
        networkModuleParam,
        localStoreModuleParam,
        apiModuleParam,
        soundPoolModuleParam);
  }

  /**
   * Set appModule on the returned Builder, then call build(); the other modules are optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void injectPaymentMethod(PaymentMethodFragment paymentMethodFragment) {
    // This and the overrides below only forward to the matching inject method and drop its
    // returned instance, as the interface methods return void.
    injectPaymentMethodFragment(paymentMethodFragment);
  }

  @Override
  public void injectMBWay(MBWayFragment mbWayFragment) {
    injectMBWayFragment(mbWayFragment);
  }

  @Override
  public void injectNotification(AppBaseFragment notificationFragment) {
    // AppBaseFragment goes to injectNotificationFragment, which gives it twelve values but no
    // CompositeDisposable.
    injectNotificationFragment(notificationFragment);
  }

  @Override
  public void injectFeed(SettingsDialogFragment feedFragment) {
    injectFeedFragment(feedFragment);
  }

  @Override
  public void injectChooseChat(ShowChooseChatFragment chooseChatFragment) {
    injectChooseChatFragment(chooseChatFragment);
  }

  @Override
  public void injectTasksPoll(TasksPollDetailFragment tasksPollDetailFragment) {
    injectTasksPollDetailFragment(tasksPollDetailFragment);
  }

  @Override
  public void injectMain(BaseActivity act) {
    injectMainFragment(act);
  }

  @Override
  public void injectPoll(FeedFragment2 pollFragment) {
    injectPollFragment(pollFragment);
  }

  @Override
  public void injectPlayer(JWPlayerActivity player) {
    injectPlayerActivity(player);
  }

  @Override
  public void injectMainScreen(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  /**
   * Sets nothing: the application object gets no values from this component.
   */
  @Override
  public void inject(AppApplication appApplication) {
  }

  /**
   * Assignment order matters here: each factory receives the current value of the provider fields
   * passed to it, so any field used as an input must already be assigned above. Moving the gson
   * line below the gsonConverterFactory line, for example, would hand a null provider to the
   * converter factory, and the failure would surface on first use rather than here. Nothing is
   * created yet; each provider builds its object on its first get().
   */
  @SuppressWarnings("unchecked")
  public final void initialize(
      final AppModule appModuleParam,
      final InputMethodModule dataModuleParam,
      final NetworkModule networkModuleParam,
      final LocalStoreModule localStoreModuleParam,
      final ApiModule apiModuleParam,
      final SoundPoolModule soundPoolModuleParam) {
    // DoubleCheck makes the first get() create the object and every later get() on this component
    // return that same one, even across threads. Each component built by the Builder has its own
    // set of these single instances.
    this.gson = DoubleCheck.provider(GsonFactory.create(apiModuleParam));
    // The one cached Context: provideInputMethodManager, provideSharedPreferences and the uncached
    // sharedPreferences provider all use it, so every preferences or input-method request starts
    // from the same Context.
    this.context = DoubleCheck.provider(ContextFactory.create(appModuleParam));
    // Every screen inject method below sets this same cached EventBus, and authManager,
    // errorAction, accountRepository and the task, settings, user and community repositories
    // receive it too, so all of them share one bus.
    this.eventBus = DoubleCheck.provider(EventBusFactory.create(appModuleParam));
    // Read only by injectMainFragment and injectMainActivity, so the first activity of either type
    // to be injected creates the SoundPool and later ones share it.
    this.soundPool = DoubleCheck.provider(SoundPoolFactory.create(soundPoolModuleParam));
    // Reaches authManager, authHeaderInterceptor, okHttpClient and accountRepository; no screen is
    // handed the Application directly.
    this.application = DoubleCheck.provider(ApplicationFactory.create(appModuleParam));
    // Receives the component's cached Gson provider, and is itself shared by retrofit, authManager
    // and accountRepository.
    this.gsonConverterFactory =
        DoubleCheck.provider(GsonConverterProvider.create(apiModuleParam, gson));
    // Retrofit, authManager and accountRepository all receive this one cached call adapter
    // factory.
    this.rxCallAdapterFactory =
        DoubleCheck.provider(RxJava3CallAdapterFactoryProvider.create(apiModuleParam));
    // Unlike its neighbours this provider is not wrapped in DoubleCheck, so each get() goes back
    // to the factory. Consumers wired to it below (authManager, errorAction, authHeaderInterceptor and
    // several repositories) do not share one cached object through it.
    this.sharedPreferences =
        SharedPreferencesFactory.create(
            appModuleParam, DaggerAppComponent.this.context);
    // One CacheStorage for authManager, the TasksPollDetailFragment injection and the feed, task,
    // settings, user, community, contestant and show repositories; a key written through one of
    // them, such as AdReporter's profile key, is read back by the others, and a clear() on it
    // empties what every one of them reads.
    this.cacheStorage =
        DoubleCheck.provider(
            LocalStoreFactory.create(
                localStoreModuleParam, DaggerAppComponent.this.context));
    // Not cached: each repository and injected screen gets its own CompositeDisposable, so a
    // screen clearing its own on destroy does not cancel the calls of the others.
    this.compositeDisposable =
        CompositeDisposableFactory.create(appModuleParam);
    // Takes nine inputs, among them the uncached sharedPreferences and compositeDisposable
    // providers; of the screens, only FeedFragment2's injection reads authManager directly.
    this.authManager =
        DoubleCheck.provider(
            AuthManagerFactory.create(
                DaggerAppComponent.this.application,
                DaggerAppComponent.this.gsonConverterFactory,
                DaggerAppComponent.this.context,
                DaggerAppComponent.this.rxCallAdapterFactory,
                DaggerAppComponent.this.eventBus,
                DaggerAppComponent.this.sharedPreferences,
                DaggerAppComponent.this.cacheStorage,
                DaggerAppComponent.this.gson,
                DaggerAppComponent.this.compositeDisposable));
    // Needs authManager, so authManager must be assigned first. Nearly every repository and
    // several injected screens receive this same cached instance.
    this.errorAction =
        DoubleCheck.provider(
            ErrorActionFactory.create(
                authManager, sharedPreferences, eventBus, gson));
    // This starts the chain behind every service: sharedPreferences and application feed
    // authHeaderInterceptor, which feeds okHttpClient, then retrofit, then each service. The first get()
    // on any service or repository builds that whole chain once.
    this.authHeaderInterceptor =
        DoubleCheck.provider(
            SessionStoreFactory.create(
                apiModuleParam, sharedPreferences, application));
    // Cached, so every service built from retrofit sends through this single client and, as OkHttp
    // works, through its one connection pool.
    this.okHttpClient =
        DoubleCheck.provider(
            OkHttpClientFactory.create(
                networkModuleParam, application, authHeaderInterceptor));
    this.retrofit =
        DoubleCheck.provider(
            RetrofitFactory.create(
                apiModuleParam,
                okHttpClient,
                gsonConverterFactory,
                rxCallAdapterFactory));
    // Every service below is created from the one cached Retrofit, so they all share its
    // OkHttpClient, converter and call adapter.
    this.feedApi = DoubleCheck.provider(FeedServiceFactory.create(apiModuleParam, retrofit));
    // Read by injectMainFragment, injectPollFragment and injectMainActivity; unlike the task and
    // community repositories it is given no EventBus.
    this.feedRepository =
        DoubleCheck.provider(
            FeedRepositoryFactory.create(
                feedApi,
                cacheStorage,
                errorAction,
                gson,
                compositeDisposable));
    this.taskApi = DoubleCheck.provider(TaskServiceFactory.create(apiModuleParam, retrofit));
    // Read by six screen injections: BaseActivity, MainActivity, the settings dialog,
    // FeedFragment2, AppBaseFragment and TasksPollDetailFragment.
    this.taskRepository =
        DoubleCheck.provider(
            TaskRepositoryFactory.create(
                taskApi, cacheStorage, gson, errorAction, eventBus, compositeDisposable));
    this.genericApi = DoubleCheck.provider(GenericServiceFactory.create(apiModuleParam, retrofit));
    this.genericRepository =
        DoubleCheck.provider(
            SettingsRepositoryFactory.create(
                genericApi,
                cacheStorage,
                eventBus,
                gson,
                errorAction,
                sharedPreferences,
                compositeDisposable));
    this.storeApi = DoubleCheck.provider(StoreServiceFactory.create(apiModuleParam, retrofit));
    // The store and stream repositories get only their service and errorAction: no cache,
    // preferences, bus or CompositeDisposable.
    this.storeRepository =
        DoubleCheck.provider(StoreRepositoryFactory.create(storeApi, errorAction));
    this.streamApi = DoubleCheck.provider(StreamServiceFactory.create(apiModuleParam, retrofit));
    this.streamRepository =
        DoubleCheck.provider(
            StreamRepositoryFactory.create(streamApi, errorAction));
    this.pushApi = DoubleCheck.provider(PushServiceFactory.create(apiModuleParam, retrofit));
    // Read only by injectMainFragment and injectMainActivity.
    this.notificationRepository =
        DoubleCheck.provider(
            PushRepositoryFactory.create(
                pushApi, sharedPreferences, errorAction, compositeDisposable));
    this.userApi = DoubleCheck.provider(UserServiceFactory.create(apiModuleParam, retrofit));
    // DoubleCheck turns UserRepositoryFactory's new AdReporter on every get() into one AdReporter
    // per component, so every screen's profile calls go through the same instance and its one
    // CompositeDisposable; a profile saved by updateProfile from one screen therefore reaches
    // observeProfile subscriptions made from another.
    this.userRepository =
        DoubleCheck.provider(
            UserRepositoryFactory.create(
                userApi,
                cacheStorage,
                sharedPreferences,
                errorAction,
                eventBus,
                gson,
                compositeDisposable));
    // Built only from application, converter, call adapter, event bus, preferences and gson.
    // Through this wiring it does not receive okHttpClient or retrofit, so changes to
    // authHeaderInterceptor or okHttpClient do not reach it.
    this.accountRepository =
        DoubleCheck.provider(
            ApiClientFactory.create(
                DaggerAppComponent.this.application,
                DaggerAppComponent.this.gsonConverterFactory,
                DaggerAppComponent.this.rxCallAdapterFactory,
                DaggerAppComponent.this.eventBus,
                DaggerAppComponent.this.sharedPreferences,
                DaggerAppComponent.this.gson));
    this.communityApi =
        DoubleCheck.provider(CommunityServiceFactory.create(apiModuleParam, retrofit));
    // Read by the FeedFragment2, AppBaseFragment and ShowChooseChatFragment injections;
    // showRepository below reaches the same three.
    this.communityRepository =
        DoubleCheck.provider(
            CommunityRepositoryFactory.create(
                communityApi, cacheStorage, errorAction, eventBus, gson, compositeDisposable));
    this.contestantApi =
        DoubleCheck.provider(ContestantServiceFactory.create(apiModuleParam, retrofit));
    // Reaches only FeedFragment2's injection.
    this.contestantRepository =
        DoubleCheck.provider(
            ContestantRepositoryFactory.create(
                contestantApi, cacheStorage, errorAction, gson, compositeDisposable));
    this.showApi = DoubleCheck.provider(ShowServiceFactory.create(apiModuleParam, retrofit));
    this.showRepository =
        DoubleCheck.provider(
            ShowRepositoryFactory.create(
                showApi, cacheStorage, errorAction, gson, compositeDisposable));
  }

  /**
   * Sets the same fields in the same order as injectMainActivity, so a change to what BaseActivity
   * receives has to be made in both. Each get() may create its object and dependencies on the
   * first injection; later injections reuse them. The instance is returned only for chaining and
   * may be ignored.
   */
  @CanIgnoreReturnValue
  public final BaseActivity injectMainFragment(BaseActivity instance) {
    // On a fresh component the first call here creates, in order, Gson, EventBus, SoundPool,
    // errorAction, then the feed, user, settings, store, stream, task and push repositories, each
    // with what it pulls in; a second activity injected later creates nothing new beyond its
    // preferences request.
    BaseActivityInjector.setGson(instance, DaggerAppComponent.this.gson.get());
    BaseActivityInjector.setPrefs(instance, provideSharedPreferences());
    BaseActivityInjector.setEventBus(instance, DaggerAppComponent.this.eventBus.get());
    BaseActivityInjector.setSoundPool(instance, DaggerAppComponent.this.soundPool.get());
    BaseActivityInjector.setSettings(
        instance, DaggerAppComponent.this.errorAction.get());
    // Match each setter by the value passed: here setNavigator carries feedRepository and
    // setDialogs the AdReporter.
    BaseActivityInjector.setNavigator(
        instance, DaggerAppComponent.this.feedRepository.get());
    BaseActivityInjector.setDialogs(
        instance, DaggerAppComponent.this.userRepository.get());
    BaseActivityInjector.setInteractor(
        instance, DaggerAppComponent.this.genericRepository.get());
    BaseActivityInjector.setRepository(
        instance, DaggerAppComponent.this.storeRepository.get());
    BaseActivityInjector.setDataSource(
        instance, DaggerAppComponent.this.streamRepository.get());
    BaseActivityInjector.setRouter(
        instance, DaggerAppComponent.this.taskRepository.get());
    BaseActivityInjector.setPresenter(
        instance, DaggerAppComponent.this.notificationRepository.get());
    return instance;
  }

  /**
   * Each injection gets a new CompositeDisposable and a fresh InputMethodManager lookup; the six
   * other values are this component's cached instances.
   */
  @CanIgnoreReturnValue
  public final SettingsDialogFragment injectFeedFragment(SettingsDialogFragment instance) {
    DialogFragmentInjector.setPresenter(
        instance, DaggerAppComponent.this.errorAction.get());
    DialogFragmentInjector.setEventBus(instance, DaggerAppComponent.this.eventBus.get());
    DialogFragmentInjector.setSessionManager(
        instance, DaggerAppComponent.this.genericRepository.get());
    DialogFragmentInjector.setNavigator(
        instance, DaggerAppComponent.this.taskRepository.get());
    DialogFragmentInjector.setInputMethodManager(
        instance, provideInputMethodManager());
    DialogFragmentInjector.setConfigManager(
        instance, DaggerAppComponent.this.userRepository.get());
    DialogFragmentInjector.setDisposables(
        instance, DaggerAppComponent.this.compositeDisposable.get());
    DialogFragmentInjector.setPreferences(
        instance, DaggerAppComponent.this.storeRepository.get());
    return instance;
  }

  /**
   * Receives the widest set of dependencies, including both authManager and accountRepository, so
   * the first call can build most of the graph.
   */
  @CanIgnoreReturnValue
  public final FeedFragment2 injectPollFragment(FeedFragment2 instance) {
    // Seventeen setters: the CompositeDisposable, preferences and InputMethodManager are requested
    // anew on each injection, while the other fourteen values are shared cached instances.
    ComponentInjector.setDisposables(
        instance, DaggerAppComponent.this.compositeDisposable.get());
    ComponentInjector.setPreferences(instance, provideSharedPreferences());
    ComponentInjector.setEventBus(instance, DaggerAppComponent.this.eventBus.get());
    ComponentInjector.setStateStore(
        instance, DaggerAppComponent.this.errorAction.get());
    ComponentInjector.setTracker(
        instance, DaggerAppComponent.this.authManager.get());
    ComponentInjector.setAppState(
        instance, DaggerAppComponent.this.communityRepository.get());
    ComponentInjector.setSessionManager(
        instance, DaggerAppComponent.this.contestantRepository.get());
    ComponentInjector.setDataStore(
        instance, DaggerAppComponent.this.feedRepository.get());
    ComponentInjector.setRouter(
        instance, DaggerAppComponent.this.genericRepository.get());
    ComponentInjector.setConfigStore(
        instance, DaggerAppComponent.this.showRepository.get());
    ComponentInjector.setMediaStore(
        instance, DaggerAppComponent.this.storeRepository.get());
    ComponentInjector.setRepository(
        instance, DaggerAppComponent.this.streamRepository.get());
    ComponentInjector.setUserStore(
        instance, DaggerAppComponent.this.taskRepository.get());
    ComponentInjector.setSettings(
        instance, DaggerAppComponent.this.userRepository.get());
    ComponentInjector.setNavigator(
        instance, DaggerAppComponent.this.accountRepository.get());
    ComponentInjector.setInputMethodManager(
        instance, provideInputMethodManager());
    ComponentInjector.setGson(instance, DaggerAppComponent.this.gson.get());
    return instance;
  }

  /**
   * Five values only, with no errorAction, Gson or CompositeDisposable.
   */
  @CanIgnoreReturnValue
  public final JWPlayerActivity injectPlayerActivity(JWPlayerActivity instance) {
    JWPlayerActivityInjector.setInteractor(
        instance, DaggerAppComponent.this.genericRepository.get());
    JWPlayerActivityInjector.setPrefs(instance, provideSharedPreferences());
    JWPlayerActivityInjector.setSessionStore(
        instance, DaggerAppComponent.this.userRepository.get());
    JWPlayerActivityInjector.setTracker(
        instance, DaggerAppComponent.this.accountRepository.get());
    JWPlayerActivityInjector.setEventBus(instance, DaggerAppComponent.this.eventBus.get());
    return instance;
  }

  /**
   * Sets just the bus and genericRepository, exactly as injectPaymentMethodFragment does.
   */
  @CanIgnoreReturnValue
  public final MBWayFragment injectMBWayFragment(MBWayFragment instance) {
    MBWayFragmentInjector.injectEventBus(instance, DaggerAppComponent.this.eventBus.get());
    MBWayFragmentInjector.injectTranslations(
        instance, DaggerAppComponent.this.genericRepository.get());
    return instance;
  }

  /**
   * Uses the BaseActivityInjector setters, so a MainActivity receives nothing beyond what a
   * BaseActivity does.
   */
  @CanIgnoreReturnValue
  public final MainActivity injectMainActivity(MainActivity instance) {
    BaseActivityInjector.setGson(instance, DaggerAppComponent.this.gson.get());
    BaseActivityInjector.setPrefs(instance, provideSharedPreferences());
    BaseActivityInjector.setEventBus(instance, DaggerAppComponent.this.eventBus.get());
    BaseActivityInjector.setSoundPool(instance, DaggerAppComponent.this.soundPool.get());
    BaseActivityInjector.setSettings(
        instance, DaggerAppComponent.this.errorAction.get());
    BaseActivityInjector.setNavigator(
        instance, DaggerAppComponent.this.feedRepository.get());
    BaseActivityInjector.setDialogs(
        instance, DaggerAppComponent.this.userRepository.get());
    BaseActivityInjector.setInteractor(
        instance, DaggerAppComponent.this.genericRepository.get());
    BaseActivityInjector.setRepository(
        instance, DaggerAppComponent.this.storeRepository.get());
    BaseActivityInjector.setDataSource(
        instance, DaggerAppComponent.this.streamRepository.get());
    BaseActivityInjector.setRouter(
        instance, DaggerAppComponent.this.taskRepository.get());
    BaseActivityInjector.setPresenter(
        instance, DaggerAppComponent.this.notificationRepository.get());
    return instance;
  }

  @CanIgnoreReturnValue
  public final PaymentMethodFragment injectPaymentMethodFragment(PaymentMethodFragment instance) {
    PaymentMethodFragmentInjector.injectEventBus(instance, DaggerAppComponent.this.eventBus.get());
    PaymentMethodFragmentInjector.injectTranslations(
        instance, DaggerAppComponent.this.genericRepository.get());
    return instance;
  }

  /**
   * Along with FeedFragment2's injection, the only one that receives accountRepository together
   * with both the community and show repositories.
   */
  @CanIgnoreReturnValue
  public final AppBaseFragment injectNotificationFragment(AppBaseFragment instance) {
    FragmentInjector.setPreferences(instance, provideSharedPreferences());
    FragmentInjector.setEventBus(instance, DaggerAppComponent.this.eventBus.get());
    FragmentInjector.setAppState(instance, DaggerAppComponent.this.errorAction.get());
    FragmentInjector.setNavigator(
        instance, DaggerAppComponent.this.accountRepository.get());
    FragmentInjector.setTracker(
        instance, DaggerAppComponent.this.communityRepository.get());
    FragmentInjector.setSessionManager(
        instance, DaggerAppComponent.this.genericRepository.get());
    FragmentInjector.setConfigStore(
        instance, DaggerAppComponent.this.showRepository.get());
    FragmentInjector.setRepository(instance, DaggerAppComponent.this.taskRepository.get());
    FragmentInjector.setUserStore(
        instance, DaggerAppComponent.this.userRepository.get());
    FragmentInjector.setInputMethodManager(instance, provideInputMethodManager());
    FragmentInjector.setGson(instance, DaggerAppComponent.this.gson.get());
    FragmentInjector.setMediaStore(
        instance, DaggerAppComponent.this.storeRepository.get());
    return instance;
  }

  /**
   * Seven values: the bus, preferences, errorAction and four repositories; no Gson,
   * InputMethodManager or CompositeDisposable.
   */
  @CanIgnoreReturnValue
  public final ShowChooseChatFragment injectChooseChatFragment(ShowChooseChatFragment instance) {
    ChatFragmentInjector.setEventBus(instance, DaggerAppComponent.this.eventBus.get());
    ChatFragmentInjector.setPreferences(instance, provideSharedPreferences());
    ChatFragmentInjector.setAppState(instance, DaggerAppComponent.this.errorAction.get());
    ChatFragmentInjector.setSessionManager(
        instance, DaggerAppComponent.this.genericRepository.get());
    ChatFragmentInjector.setUserStore(
        instance, DaggerAppComponent.this.userRepository.get());
    ChatFragmentInjector.setTracker(
        instance, DaggerAppComponent.this.communityRepository.get());
    ChatFragmentInjector.setConfigStore(
        instance, DaggerAppComponent.this.showRepository.get());
    return instance;
  }

  /**
   * Nine values, and the only screen injection given cacheStorage itself: the same CacheStorage
   * AdReporter keeps the profile in, so the cached profile key is reachable from here.
   */
  @CanIgnoreReturnValue
  public final TasksPollDetailFragment injectTasksPollDetailFragment(
      TasksPollDetailFragment instance) {
    TasksPollDetailFragmentInjector.injectGson(instance, DaggerAppComponent.this.gson.get());
    TasksPollDetailFragmentInjector.injectPreferences(
        instance, provideSharedPreferences());
    TasksPollDetailFragmentInjector.injectProfileCache(
        instance, DaggerAppComponent.this.cacheStorage.get());
    TasksPollDetailFragmentInjector.injectErrorHandler(
        instance, DaggerAppComponent.this.errorAction.get());
    TasksPollDetailFragmentInjector.injectUserRepository(
        instance, DaggerAppComponent.this.userRepository.get());
    TasksPollDetailFragmentInjector.injectPollRepository(
        instance, DaggerAppComponent.this.taskRepository.get());
    TasksPollDetailFragmentInjector.injectEventBus(
        instance, DaggerAppComponent.this.eventBus.get());
    TasksPollDetailFragmentInjector.injectConfigManager(
        instance, DaggerAppComponent.this.genericRepository.get());
    TasksPollDetailFragmentInjector.injectMbWayRepository(
        instance, DaggerAppComponent.this.storeRepository.get());
    return instance;
  }

  /**
   * Uncached: every call asks the factory again with the cached Context, so each injection does a
   * fresh lookup.
   */
  public final InputMethodManager provideInputMethodManager() {
    return InputMethodManagerFactory.provideInputMethodManager(dataModule, context.get());
  }

  /**
   * Also uncached, and separate from the sharedPreferences field: injected screens get their
   * preferences from this method, while the providers built in initialize get them from that
   * field.
   */
  public final SharedPreferences provideSharedPreferences() {
    return SharedPreferencesFactory.provideSharedPreferences(
        appModule, context.get());
  }

  /**
   * Collects modules until build(). All six fields are public: a non-null value put there directly
   * is used as is, and any null one other than appModule is replaced by a default in build().
   */
  public static final class Builder {
    /**
     * Feeds context, eventBus, application, sharedPreferences, compositeDisposable and
     * provideSharedPreferences.
     */
    public AppModule appModule;

    /**
     * Used only by provideInputMethodManager.
     */
    public InputMethodModule dataModule;

    /**
     * Used only for okHttpClient.
     */
    public NetworkModule networkModule;

    /**
     * Used only for cacheStorage.
     */
    public LocalStoreModule localStoreModule;

    /**
     * Reaches gson, the converter and call adapter factories, the interceptor, retrofit and every
     * service provider, so swapping it changes the whole network side.
     */
    public ApiModule apiModule;

    /**
     * Used only for soundPool.
     */
    public SoundPoolModule soundPoolModule;

    public Builder() {
    }

    /**
     * Returns this builder so build() can be chained.
     */
    public Builder appModule(AppModule appModule) {
      // A null module is rejected here with NullPointerException instead of failing later in
      // build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * appModule is the only required module: checkBuilderRequirement throws IllegalStateException
     * when it was never set. Each other module falls back to a new default instance. The defaults
     * are stored in the builder's fields, so a second build() reuses those module objects but
     * still returns a new component with its own cached instances.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (dataModule == null) {
        this.dataModule = new InputMethodModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (localStoreModule == null) {
        this.localStoreModule = new LocalStoreModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (soundPoolModule == null) {
        this.soundPoolModule = new SoundPoolModule();
      }
      return new DaggerAppComponent(
          appModule, dataModule, networkModule, localStoreModule, apiModule, soundPoolModule);
    }
  }
}
