/*
 * Lists one abstract, distinctly named method per injectable screen type, implemented by
 * DaggerAppComponent, and adds inject overloads that forward to them by default. Because the
 * overloads share one name, Java picks the target at compile time from the argument's static type.
 */
package app.di;

import app.base.BaseActivity;
import app.base2.FeedFragment2;
import app.base2.SettingsDialogFragment;
import app.fragments.AppBaseFragment;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.ui.JWPlayerActivity;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.show.fragments.ShowChooseChatFragment;
import pt.iol.bigbrother.ui.store.fragments.MBWayFragment;
import pt.iol.bigbrother.ui.store.fragments.PaymentMethodFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksPollDetailFragment;

/**
 * The app's component (built by DaggerAppComponent). Screens call inject(this); each overload hands
 * over to the inject method for that type.
 */
public interface AppComponent {
    void injectPaymentMethod(PaymentMethodFragment paymentMethodFragment);

    void injectMBWay(MBWayFragment mbWayFragment);

    void injectNotification(AppBaseFragment notificationFragment);

    void injectFeed(SettingsDialogFragment feedFragment);

    void injectChooseChat(ShowChooseChatFragment chooseChatFragment);

    void injectTasksPoll(TasksPollDetailFragment tasksPollDetailFragment);

    void injectMain(BaseActivity act);

    void injectPoll(FeedFragment2 pollFragment);

    void injectPlayer(JWPlayerActivity player);

    void injectMainScreen(MainActivity mainActivity);

    /**
     * The one inject without a named counterpart or default; DaggerAppComponent implements it with
     * an empty body, so it sets nothing.
     */
    void inject(AppApplication appApplication);

    default void inject(PaymentMethodFragment fragment) { injectPaymentMethod(fragment); }

    default void inject(MBWayFragment fragment) { injectMBWay(fragment); }

    default void inject(AppBaseFragment fragment) { injectNotification(fragment); }

    default void inject(SettingsDialogFragment fragment) { injectFeed(fragment); }

    default void inject(ShowChooseChatFragment fragment) { injectChooseChat(fragment); }

    default void inject(TasksPollDetailFragment fragment) { injectTasksPoll(fragment); }

    /**
     * Chosen whenever the argument's static type is BaseActivity, even for an object of a subtype
     * that has its own overload here, since overloads are resolved at compile time, not from the
     * runtime class.
     */
    default void inject(BaseActivity activity) { injectMain(activity); }

    default void inject(FeedFragment2 fragment) { injectPoll(fragment); }

    default void inject(JWPlayerActivity activity) { injectPlayer(activity); }

    default void inject(MainActivity activity) { injectMainScreen(activity); }
}
