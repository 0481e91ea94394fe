/*
 * Shows a dialog with two tabs that lists either community chats or Facebook friends, and posts
 * the user's choice on the event bus before closing itself. onCreateView binds views, builds both
 * adapters and wires the tab clicks. Every reload goes through refreshChatList, which calls
 * loadChatItems; that method branches on chatFilter into loadCommunities or the Graph API friends
 * request. Their results reach showCommunities, showProfiles or showError, and each of these stops
 * the refresh indicator. The friends tab first checks the current token's permissions or asks the
 * user to log in, and Facebook login results come back through onActivityResult into
 * callbackManager. The "notifList" and "notifApp" preferences drive the unread badge and are
 * cleared once no listed friend has messages.
 */
package pt.iol.bigbrother.ui.show.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.trello.rxlifecycle4.components.support.RxDialogFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.Community;
import pt.iol.bigbrother.core.api.model.user.Profile;
import app.errors.ErrorAction;
import app.data.remote.AdReporter;
import app.data.remote.CommunityRepository;
import app.data.remote.SettingsRepository;
import app.data.remote.ShowRepository;
import app.base.BaseActivity;
import app.models.KeyValuePair;
import app.community.events.AddFacebookEvent;
import app.events.ScrollEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.show.adapters.ShowChatListAdapter;
import pt.iol.bigbrother.ui.show.adapters.ShowFriendsListAdapter;

public class ShowChooseChatFragment extends RxDialogFragment {

    /**
     * The two values chatFilter can hold; updateTabSelection and loadChatItems compare against
     * them, and chatFilter starts as the all-chats value.
     */
    private final String ALL_CHATS_FILTER = "chat_all";
    private final String FRIENDS_CHAT_FILTER = "chat_friends";

    public Typeface boldFont;
    public Typeface mediumFont;
    public Typeface regularFont;
    public Typeface lightFont;
    public String chatFilter = ALL_CHATS_FILTER;

    public FirebaseAnalytics analytics;
    /**
     * Created in onCreateView and fed by onActivityResult, so the Facebook login callback
     * registered on the friends tab only fires while this is set.
     */
    public CallbackManager callbackManager = null;
    /**
     * Read permission requested when an AddFacebookEvent starts the Facebook login.
     */
    public List<String> facebookPermissions = Arrays.asList("user_friends");
    /**
     * Last friend list passed to showProfiles; onFriendSelected scans it to decide whether the
     * unread flags can be cleared.
     */
    public List<Profile> profiles;

    @BindView(R.id.tab_message_notification)
    public RelativeLayout tabMessageNotification;

    @BindView(R.id.action_bar_all)
    public RelativeLayout actionBarAll;
    @BindView(R.id.action_bar_all_text)
    public TextView actionBarAllText;
    @BindView(R.id.action_bar_all_line)
    public View actionBarAllLine;
    @BindView(R.id.action_bar_friends)
    public RelativeLayout actionBarFriends;
    @BindView(R.id.action_bar_friends_text)
    public TextView actionBarFriendsText;
    @BindView(R.id.action_bar_friends_line)
    public View actionBarFriendsLine;
    @BindView(R.id.chat_list)
    public ListView chatList;
    @BindView(R.id.chat_list_refresh)
    public SwipeRefreshLayout chatListRefresh;

    /**
     * Injected in onCreate through the application component; they stay null if no activity was
     * attached at that point.
     */
    @Inject
    public CommunityRepository chatRepository;
    @Inject
    public ShowRepository chatStore;
    @Inject
    public AdReporter session;
    @Inject
    public SettingsRepository language;
    @Inject
    public ErrorAction errorHandler;
    @Inject
    public EventBus eventBus;
    @Inject
    public SharedPreferences prefs;

    /**
     * Both adapters live as long as the view; the list switches between them when the tab changes
     * rather than rebuilding them.
     */
    public ShowChatListAdapter chatAdapter;
    public ShowFriendsListAdapter friendsAdapter;

    /**
     * Set in onViewCreated; no code here resets it, so every onResume after the view exists
     * reloads the list.
     */
    public boolean needsRefresh;

    /**
     * Collects the load subscriptions, which are also tied to the fragment lifecycle through
     * bindToLifecycle.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Injection and font loading need the activity's application and assets; without an
        // attached activity every field set here stays null.
        if (getActivity() != null) {

            ((AppApplication) getActivity().getApplication()).getComponent().inject(this);

            analytics = FirebaseAnalytics.getInstance(getActivity());

            boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormbold.otf");
            lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormlight.otf");
            mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormmedium.otf");
            regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormregular.otf");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.show_chat_list, container, false);

        // Binding must come before every view access below, since the annotated fields are null
        // until then.
        ButterKnife.bind(this, view);

        actionBarFriendsText.setTypeface(mediumFont);
        actionBarAllText.setTypeface(mediumFont);

        // Created once per view, before the friends tab can register its login callback against
        // it.
        callbackManager = CallbackManager.Factory.create();

        // Tab labels come from the language repository via TokenUtils, falling back to the bundled
        // string resources.
        actionBarAllText.setText(TokenUtils.getTokenOrDefault(language, "COMMUNITIES_ALL", getResources().getString(R.string.COMMUNITIES_ALL)));
        actionBarFriendsText.setText(TokenUtils.getTokenOrDefault(language, "COMMUNITIES_FRIENDS", getResources().getString(R.string.COMMUNITIES_FRIENDS)));

        //show notification for new community message in tab
        if(hasChatNotificationFlag())
        {
            tabMessageNotification.setVisibility(View.VISIBLE);
        }

        // Both adapters start empty and also receive this fragment; only chatAdapter is attached
        // at first, matching the all-chats default.
        chatAdapter = new ShowChatListAdapter(getActivity(), this, R.layout.show_chat_list_item, new ArrayList<>());
        friendsAdapter = new ShowFriendsListAdapter(getActivity(), this, R.layout.show_chat_list_item, new ArrayList<>());

        chatList.setAdapter(chatAdapter);
        // Pull-to-refresh reloads whichever list chatFilter currently selects.
        chatListRefresh.setOnRefreshListener(this::refreshChatList);

        // Only community items get this listener; a tap posts a public channel selection.
        chatAdapter.setItemClickListener(this::onChatItemClicked);

        // Initial clickability mirrors updateTabSelection for the all-chats filter, so the
        // selected tab cannot be tapped again.
        actionBarAll.setClickable(false);
        actionBarFriends.setClickable(true);

        // Switching back restores the all-chats filter and adapter and reloads communities; the
        // badge reappears when the unread list flag is still set.
        actionBarAll.setOnClickListener(v -> {
            chatFilter = ALL_CHATS_FILTER;

            if(hasChatNotificationFlag())
            {
                //show notification for new community message in tab
                tabMessageNotification.setVisibility(View.VISIBLE);
            }

            updateTabSelection();

            chatList.setAdapter(chatAdapter);
            refreshChatList();
            AnalyticsTracker.logEvent(analytics,"Communities","changeFilterPublic");

        });

        // Hides the badge, registers the login callback, then either checks existing permissions
        // or asks the user to log in. The filter and adapter switch to friends only once the
        // friend list loads.
        actionBarFriends.setOnClickListener(v -> {

            tabMessageNotification.setVisibility(View.GONE);
            AnalyticsTracker.logEvent(analytics,"Communities","changeFilterPrivate");

            //register callback for the facebook login
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            // The new access token is handed to session.linkSocialAccount before
                            // the friend list is requested with it.
                            session.linkSocialAccount("facebook", loginResult.getAccessToken().getToken());
                            //save token
                            //refresh friends list
                            loadFriends();

                        }

                        @Override
                        public void onCancel() {
                            // Cancel and error both post a ScrollEvent and show a toast; the toast
                            // only appears while an activity is attached to supply the context.
                            eventBus.post(new ScrollEvent());

                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.ERROR_PERMISSIONS_OCCURED, Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onError(FacebookException exception) {
                            eventBus.post(new ScrollEvent());

                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.REGISTER_GENERIC_ERROR, Toast.LENGTH_SHORT).show();
                            }
                        }

                    });

            // If I'm already logged in
            if (AccessToken.getCurrentAccessToken() != null) {
                // Check for permissions and if they exist load friends
                new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/" + AccessToken.getCurrentAccessToken().getUserId() + "/permissions",
                        null,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            // Runs when the permissions request returns; an ungranted or
                            // unreadable response opens the permission dialog instead of loading
                            // friends.
                            public void onCompleted(GraphResponse response) {

                                // isFriendsPermissionGranted is false for a null response, a
                                // missing object, a JSON error or any entry not granted, and all
                                // of these lead to the dialog.
                                if (!isFriendsPermissionGranted(response)) {
                                    showFriendsPermissionDialog();


                                } else {

                                    if (isFriendsPermissionGranted(response) && response.getJSONObject() != null) {
                                        try {
                                            if (response.getJSONObject().getJSONArray("data") != null) {

                                                JSONArray dataArray = response.getJSONObject().getJSONArray("data");
                                                // Friends load only if a "user_friends" entry is
                                                // listed. For example, data [{permission: "email"},
                                                // {permission: "user_friends"}] matches on the
                                                // second entry, and the break stops the scan so
                                                // loadFriends runs once.
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject j = (JSONObject) dataArray.get(i);
                                                    if (j != null && "user_friends".equals(j.getString("permission"))) {
                                                        loadFriends();
                                                        break;
                                                    }
                                                }

                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                }
                            }
                        }
                ).executeAsync();

            } else {
                // Login process for getting friends and with required permission
                showFacebookLoginDialog();
            }
        });

        return view;
    }

    /**
     * Returns the color for a resource id, using ContextCompat on API 23 and later and
     * Resources.getColor below it; without an attached activity it returns 0.
     */
    public int resolveColor(int color) {
        if (getActivity() != null && getActivity().getResources() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return ContextCompat.getColor(getActivity(), color);
            } else {
                return getActivity().getResources().getColor(color);
            }
        }

        return 0;
    }

    /**
     * Fetches the friends of the current token. A null response, a missing object or a JSON error
     * stops the refresh indicator and shows an error toast.
     */
    public final void loadFriends() {

        // Send request to me/friends and get returned json
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response != null) {
                            JSONObject object = response.getJSONObject();

                            if (object != null)
                                try {
                                    // A response without a "data" array makes getJSONArray throw,
                                    // which falls through to the error path below.
                                    JSONArray dataArray = object.getJSONArray("data");
                                    if (dataArray != null) {
                                        loadFriendsFromJson(dataArray);
                                        // The return skips the error path; showProfiles or
                                        // showError then stops the refresh indicator after the
                                        // repository call finishes.
                                        return;
                                    }
                                } catch (JSONException e) {
                                }

                        }
                        stopRefreshing();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.REGISTER_GENERIC_ERROR, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        request.executeAsync();

    }

    public String getChatFilter() {
        return chatFilter;
    }

    /**
     * Sends the raw Graph friends array to chatRepository.loadFacebookFriends. Only on success
     * does the fragment switch the filter, tab styling and list adapter to friends, so a failed
     * load leaves the previous tab showing.
     */
    public final void loadFriendsFromJson(JSONArray friendsJson) {

        Disposable loadFriendsDisposable = chatRepository.loadFacebookFriends(friendsJson)
                .compose(bindToLifecycle())
                .subscribe(result -> {

                    chatFilter = FRIENDS_CHAT_FILTER;
                    updateTabSelection();
                    chatList.setAdapter(friendsAdapter);     //Set list to friends adapter

                    showProfiles(result);
                }, this::showError);

        disposables.add(loadFriendsDisposable);
    }


    /**
     * Routes a reload by chatFilter: the friends filter goes through the Graph API, and any other
     * value loads communities from chatRepository.
     */
    public final void loadChatItems() {
        if (chatFilter.equals(FRIENDS_CHAT_FILTER)) {

            //load friends list from facebook
            loadFriends();
        } else {

            //load local community list
            Disposable loadCommunitiesDisposable = chatRepository.loadCommunities()
                    .compose(bindToLifecycle())
                    .subscribe(this::showCommunities, this::showError);
            disposables.add(loadCommunitiesDisposable);

        }
    }

    /**
     * Returns whether every permission listed in the response has the status granted.
     */
    public final boolean isFriendsPermissionGranted(GraphResponse response) {

        if (response != null) {
            JSONObject object = response.getJSONObject();

            if (object != null)
                try {
                    JSONArray dataArray = object.getJSONArray("data");
                    if (dataArray != null) {
                        // Starts true, so an empty data array yields true; for example, statuses
                        // "granted" then "declined" give false.
                        boolean friendsStatus = true;
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject j = (JSONObject) dataArray.get(i);
                            // An entry without a "status" key throws JSONException, and the method
                            // then returns false.
                            friendsStatus = friendsStatus && j.getString("status").equals("granted");
                        }
                        return friendsStatus;
                    }
                } catch (JSONException e) {
                }
        }

        return false;
    }

    public final void stopRefreshing() {
        chatListRefresh.setRefreshing(false);
    }

    /**
     * Null or empty results keep whatever the adapter already shows; the refresh indicator stops
     * either way.
     */
    public void showCommunities(List<Community> chatItems) {
        if (chatItems != null) {
            if (!chatItems.isEmpty()) {
                // Reset before populate, so the new list replaces the old one instead of being
                // appended to it.
                chatAdapter.reset();
                chatAdapter.populate(chatItems);
                chatAdapter.notifyDataSetChanged();
            }
        }

        stopRefreshing();
    }

    /**
     * Stops the spinner before passing the error on, so a failed load does not leave the indicator
     * running.
     */
    public final void showError(Throwable e) {
        chatListRefresh.setRefreshing(false);
        errorHandler.accept(e);
    }

    public final void showProfiles(List<Profile> result) {

        this.profiles = result;

        // Null or empty results skip the adapter and the flags entirely.
        if (result != null) {
            if (!result.isEmpty()) {
                friendsAdapter.reset();
                friendsAdapter.addItems(result);

                //clear notification flags if there are no unread friend messages
                boolean noUnreadMessages = true;
                // Once a profile with messages is seen, the result stays false; for example,
                // profiles without, with, then without messages give false, and the flags remain
                // set.
                for ( Profile profile: result) {
                    if(!noUnreadMessages || profile.hasMessages())
                    {
                        noUnreadMessages = false;
                    }
                }
                friendsAdapter.notifyDataSetChanged();
                if(noUnreadMessages)
                {
                    //clean notification flags
                    clearNotificationFlags();
                }

            }
        }

        stopRefreshing();
    }

    /**
     * The clicked view's tag must be a String channel id; the event pairs it with "public", and
     * the dialog then closes.
     */
    public final void onChatItemClicked(View v) {
        String channel = (String) v.getTag();
        eventBus.post(new KeyValuePair(channel, "public"));

        dismiss();
    }

    /**
     * Decides whether the unread flags can be cleared while ignoring the chosen friend's own
     * messages, then posts a "friend" selection and closes.
     */
    public void onFriendSelected(String friendId) {

        //check if there any unread messages in friends list
        if (profiles != null) {
            if (!profiles.isEmpty()) {
                boolean noUnreadMessages = true;

                for (Profile profile : profiles) {

                    // With profiles A (id "1", has messages) and B (id "2", none), choosing "1"
                    // checks only B, so the flags are cleared.
                    if (!profile.getId().equals(friendId)) {

                        if (!noUnreadMessages || profile.hasMessages()) {
                            noUnreadMessages = false;
                        }
                    }
                }

                if (noUnreadMessages) {
                    clearNotificationFlags();
                }
            }
        }

        eventBus.post(new KeyValuePair(friendId, "friend"));
        dismiss();

    }


    /**
     * Posting to the refresh layout runs the work on the UI thread after its pending layout, so
     * the indicator shows before loading starts.
     */
    public final void refreshChatList() {
        chatListRefresh.post(() -> {
            chatListRefresh.setRefreshing(true);
            loadChatItems();
        });
    }


    /**
     * The selected tab becomes unclickable and shows its underline; a filter other than the two
     * known values leaves the tabs unchanged.
     */
    public final void updateTabSelection() {
        if (chatFilter.equals(ALL_CHATS_FILTER)) {
            actionBarAll.setClickable(false);
            actionBarFriends.setClickable(true);
            actionBarAllLine.setVisibility(View.VISIBLE);
            actionBarFriendsLine.setVisibility(View.GONE);
        } else if (chatFilter.equals(FRIENDS_CHAT_FILTER)) {
            actionBarAll.setClickable(true);
            actionBarFriends.setClickable(false);
            actionBarAllLine.setVisibility(View.GONE);
            actionBarFriendsLine.setVisibility(View.VISIBLE);
        }
    }


    //clear notification flags
    public final void clearNotificationFlags() {

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("notifApp", false);
        edit.putBoolean("notifList", false);
        // commit writes synchronously, so the next hasChatNotificationFlag call already sees
        // false.
        edit.commit();
    }


    //check if there any unread messages in list
    public final boolean hasChatNotificationFlag() {

        // Reads only "notifList", defaulting to false when absent; "notifApp" is cleared alongside
        // it but not read here.
        return prefs.getBoolean("notifList", false);
    }


    /**
     * Forwarding to callbackManager is what delivers Facebook login results to the callback
     * registered on the friends tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Receive callback result
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Subscribe
    public void onCommunitiesAddFacebookEvent(AddFacebookEvent e) {
        AnalyticsTracker.logEvent(analytics,"Communities","addFacebook");
        LoginManager.getInstance().logInWithReadPermissions(ShowChooseChatFragment.this, facebookPermissions);
    }

    /**
     * Unregisters on dismissal rather than in onStop; onStart registers again if the fragment
     * restarts.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }

    }

    @Override
    public void onPause() {
        // Pausing closes the dialog before the base class pauses.
        dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Logs the page view to analytics and Chartbeat and calls showMessage, which requires the
        // host activity to be a BaseActivity for the cast.
        super.onResume();

        AnalyticsTracker.logPageView(getContext(), analytics, "Communities");

        if (getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "Communities", "Communities");
            ((BaseActivity) getActivity()).showMessage("Communities");
        }

        if (needsRefresh) {
            refreshChatList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The isRegistered check keeps a repeated onStart from registering twice, which EventBus
        // rejects with an exception.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Marks the list for loading at the next onResume, which follows view creation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        needsRefresh = true;
    }


    /**
     * Both Facebook dialogs pass the "addfacebook" action to GenericDialogFragment; this one
     * explains the missing friends permission and is shown only if an activity is attached.
     */
    public final void showFriendsPermissionDialog() {
        Bundle args = new Bundle();

        args.putString("dialogTitle", TokenUtils.getTokenOrDefault(language, "FACEBOOK", getResources().getString(R.string.FACEBOOK)));
        args.putString("dialogText", TokenUtils.getTokenOrDefault(language, "COMMUNITIES_FRIENDS_PERMISSIONS", getResources().getString(R.string.COMMUNITIES_FRIENDS_PERMISSIONS)));
        args.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(language, "CONFIRM_LABEL", getResources().getString(R.string.CONFIRM_LABEL)));
        args.putString("dialogAction", "addfacebook");

        GenericDialogFragment dialogFragment = new GenericDialogFragment();
        dialogFragment.setArguments(args);
        if (getActivity() != null) {
            if (getActivity().getSupportFragmentManager() != null) {
                dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }
    }

    /**
     * Same dialog arguments but with the login text, built only while the fragment is added so
     * getResources has a context.
     */
    public final void showFacebookLoginDialog() {

        if (isAdded()) {

            Bundle args = new Bundle();

            args.putString("dialogTitle", TokenUtils.getTokenOrDefault(language, "FACEBOOK", getResources().getString(R.string.FACEBOOK)));
            args.putString("dialogText", TokenUtils.getTokenOrDefault(language, "COMMUNITIES_LOGIN_FACEBOOK", getResources().getString(R.string.COMMUNITIES_LOGIN_FACEBOOK)));
            args.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(language, "CONFIRM_LABEL", getResources().getString(R.string.CONFIRM_LABEL)));
            args.putString("dialogAction", "addfacebook");
            GenericDialogFragment dialogFragment = new GenericDialogFragment();

            dialogFragment.setArguments(args);
            if (getActivity() != null)
                if (getActivity().getSupportFragmentManager() != null)
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");

        }

    }

}
