/*
 * Shows the communities tab, which switches between a list of public communities and a list of the
 * user's Facebook friends, chosen by the `filter` field. A swipe, resume or new-message event
 * calls startRefresh, and loadCommunitiesFromServer takes one of two paths. The public path loads
 * communities from accountCache into updateCommunities. The friends path goes through a Graph
 * request for "/me/friends" into loadFriendsFromJson and then showFriends. Choosing the friends
 * tab first runs checkFacebookLogin, which checks the token and its permissions and then either
 * loads friends or shows a dialog. Facebook login results come back through onActivityResult into
 * callbackManager, which passes them to the callback that checkFacebookLogin registered.
 */
package pt.iol.bigbrother.ui.community.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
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

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import app.base.BaseActivity;
import app.events.ScrollEvent;
import app.base2.FeedFragment2;
import app.community.events.AddFacebookEvent;
import app.community.events.LiveEvent;
import app.community.events.NewMessagesEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.Community;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.community.adapters.CommunityFriendsAdapter;
import pt.iol.bigbrother.ui.community.adapters.CommunityListAdapter;

public class CommunitiesFragment extends FeedFragment2 implements View.OnClickListener {

	/**
	 * Values for `filter`. Any other value, including null after onDestroy, matches neither branch
	 * in updateFilterButtons and makes the new-message handler reload the public list.
	 */
	private static String FILTER_COMMUNITIES_ALL = "community_all";
	private static String FILTER_COMMUNITIES_FRIENDS = "community_friends";

	@BindView(R.id.communitiesListRefresh)
	public SwipeRefreshLayout communitiesListRefresh;
	@BindView(R.id.friendsFilterText)
	public TextView friendsFilterText;
	@BindView(R.id.communitiesFilterText)
	public TextView communitiesFilterText;
	@BindView(R.id.communitiesTitle)
	public TextView communitiesTitle;
	@BindView(R.id.communitiesList)
	public ListView communitiesList;
	@BindView(R.id.communitiesMessageNotification)
	public ConstraintLayout communitiesMessageNotification;
	@BindView(R.id.tviRealityButton)
	public TextView tviRealityButton;
	@BindView(R.id.tabCommunitiesImage)
	public ImageView tabCommunitiesImage;
	@BindView(R.id.communitiesFilter)
	public RelativeLayout communitiesFilter;
	@BindView(R.id.communitiesFilterLine)
	public View communitiesFilterLine;
	@BindView(R.id.friendsFilter)
	public RelativeLayout friendsFilter;
	@BindView(R.id.friendsFilterLine)
    public View friendsFilterLine;
	@BindView(R.id.tabStoreButton)
	public ConstraintLayout tabStoreButton;
	@BindView(R.id.tabContestantsButton)
	public ConstraintLayout tabContestantsButton;
	@BindView(R.id.tabHomeButton)
	public ConstraintLayout tabHomeButton;
	@BindView(R.id.tabProfileButton)
	public ConstraintLayout tabProfileButton;

	/**
	 * Last friend list passed to showFriends; openFriendCommunity reads it to decide whether the
	 * notification flags can be cleared.
	 */
	public List<Profile> friends;

	public CommunityListAdapter communitiesAdapter;
	public CommunityFriendsAdapter friendsAdapter;

	/**
	 * Set in onViewCreated so that onResume only refreshes once the bound views exist.
	 */
	public boolean viewCreated;
	/**
	 * Decides which adapter is shown and which loader runs. It starts on the public list and only
	 * becomes the friends value after friend profiles have loaded.
	 */
	public String filter = FILTER_COMMUNITIES_ALL;
	/**
	 * Receives Facebook login results forwarded from onActivityResult; it is created with each new
	 * view and set to null in onDestroy.
	 */
	public CallbackManager callbackManager;
	/**
	 * Read permission asked for at login; checkFacebookLogin later looks for this same name in the
	 * permission list.
	 */
	public List<String> facebookPermissions = Arrays.asList("user_friends");

	/**
	 * Cached communities keyed by id; openCommunity only opens public ids found here, and
	 * updateCommunities reloads it after each fetch.
	 */
	public LinkedHashMap<String, Community> communitiesById;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.communities, container, false);
		ButterKnife.bind(this, v);

		// Must exist before checkFacebookLogin registers its callback and before any login result
		// reaches onActivityResult.
		callbackManager = CallbackManager.Factory.create();

		tabCommunitiesImage.setImageDrawable(getDrawable2(R.drawable.chat));

		communitiesTitle.setTypeface(mediumFont);
		// Each label uses the server-provided token when there is one and falls back to the
		// bundled string resource.
		communitiesTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "TAB_COMMUNITIES", getResources().getString(R.string.TAB_COMMUNITIES)));
		tviRealityButton.setTypeface(mediumFont);
		tviRealityButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "ACCESS_VIP", getResources().getString(R.string.ACCESS_VIP)).toUpperCase());

		communitiesFilterText.setTypeface(mediumFont);
		friendsFilterText.setTypeface(mediumFont);
		communitiesFilterText.setText(TokenUtils.getTokenOrDefault(settingsProvider,"COMMUNITIES_ALL", this.getResources().getString(R.string.COMMUNITIES_ALL)));
		friendsFilterText.setText(TokenUtils.getTokenOrDefault(settingsProvider,"COMMUNITIES_FRIENDS", this.getResources().getString(R.string.COMMUNITIES_FRIENDS)));

		if (isListNotificationEnabled()) {
			communitiesMessageNotification.setVisibility(View.VISIBLE);
		}

		communitiesById = accountCache.getCachedCommunities();
		// The adapter is filled from the cache so the list shows content before the server reply
		// arrives.
		communitiesAdapter = new CommunityListAdapter(getActivity(), this, R.layout.communities_item, new ArrayList<>(accountCache.getCachedCommunities().values()));
		// The friends adapter starts empty and is only put on the list after friends have loaded.
		friendsAdapter = new CommunityFriendsAdapter(getActivity(), this, R.layout.communities_item, new ArrayList<>());
		communitiesList.setAdapter(communitiesAdapter);

		communitiesListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				startRefresh();
			}
		});

		communitiesAdapter.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openCommunity(view);
			}
		});

		tabStoreButton.setOnClickListener(this);
		tabContestantsButton.setOnClickListener(this);
		tabHomeButton.setOnClickListener(this);
		tabProfileButton.setOnClickListener(this);
		tviRealityButton.setOnClickListener(this);
		communitiesFilter.setOnClickListener(this);
		friendsFilter.setOnClickListener(this);

		return v;
	}

	/**
	 * Logs the page view and, because onViewCreated runs before onResume, refreshes on every
	 * resume once a view exists.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.logPageView(getContext(), analytics,"Communities");
		if (getActivity() != null) {
			Tracker.trackView(getActivity().getBaseContext(), "Communities", "Communities");
			((BaseActivity) getActivity()).showMessage("Communities");
		}
		if (viewCreated) {
			startRefresh();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes Facebook activity results on to the callback registered in checkFacebookLogin;
		// without this, login success or failure would never arrive.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		callbackManager = null;
		presenter = null;
		filter = null;
		// Disposes pending load subscriptions so their callbacks do not touch the fragment after
		// it is destroyed.
		disposables.clear();
		communitiesListRefresh = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.communitiesFilter:
				showPublicCommunities();
				break;
			case R.id.friendsFilter:
				checkFacebookLogin();
				break;
			default:
				// Tab buttons and the VIP button are handled by the parent fragment.
				super.onClick(view);
				break;
		}
	}

	/**
	 * Opens a public community from the clicked row's tag. By operator precedence, the id must be
	 * non-empty and either the friends filter must be active or the id must be a key in
	 * communitiesById. For example, an id of "42" missing from the map opens nothing while the
	 * public filter is on.
	 */
	public final void openCommunity(View view) {
		String id = (String) view.getTag();
		if (!TextUtils.isEmpty(id) && (filter != null && filter.equals(FILTER_COMMUNITIES_FRIENDS) || communitiesById.containsKey(id))) {
			Bundle b = new Bundle();
			b.putString("communityId", id);
			b.putString("communityType", "public");
			CommunityFragment fragment = new CommunityFragment();
			fragment.setArguments(b);
			openFragment(fragment);
		}
	}

	/**
	 * Posts to the refresh view so the spinner is set and loading starts on the UI thread. The
	 * inner null check covers onDestroy clearing the field before the runnable runs.
	 */
	public final void startRefresh() {
		communitiesListRefresh.post(new Runnable() {
			@Override
			public void run() {
				if (communitiesListRefresh != null) {
					communitiesListRefresh.setRefreshing(true);
				}
				loadCommunitiesFromServer();
			}
		});
	}

	/**
	 * Picks the data source from `filter`. A null filter takes the public path.
	 */
	public final void loadCommunitiesFromServer(){
		if (filter != null && filter.equals(FILTER_COMMUNITIES_FRIENDS)) {
			requestFacebookFriends();
		} else {

			// bindToLifecycle ties the subscription to the fragment lifecycle, and the result is
			// also kept in `disposables` for onDestroy.
			Disposable d = accountCache.loadCommunities()
					.compose(bindToLifecycle())
					.subscribe(new Consumer<List<Community>>() {
						@Override
						public void accept(List<Community> communities) throws Exception {
							updateCommunities(communities);
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							handleError(throwable);
						}
					});

			disposables.add(d);
		}
	}

	/**
	 * Makes the selected tab unclickable and shows its underline. A null filter leaves both tabs
	 * as they are.
	 */
	public final void updateFilterButtons() {
		if (filter != null && filter.equals(FILTER_COMMUNITIES_ALL)) {
			communitiesFilter.setClickable(false);
			friendsFilter.setClickable(true);

			communitiesFilterLine.setVisibility(View.VISIBLE);
			friendsFilterLine.setVisibility(View.GONE);
		} else if (filter != null && filter.equals(FILTER_COMMUNITIES_FRIENDS)) {
			communitiesFilter.setClickable(true);
			friendsFilter.setClickable(false);

			communitiesFilterLine.setVisibility(View.GONE);
			friendsFilterLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts Facebook login asking for `facebookPermissions`. The result comes back through
	 * onActivityResult to the callback registered in checkFacebookLogin.
	 */
	@Subscribe
	public void onCommunitiesAddFacebookEvent(AddFacebookEvent event) {
		AnalyticsTracker.logEvent(analytics, "Communities", "addFacebook");
		LoginManager.getInstance().logInWithReadPermissions(this, facebookPermissions);
	}

	/**
	 * On the public tab, new messages only show the banner. On the friends tab, friends are
	 * fetched again so their unread state updates. With a null filter, the public list is
	 * reloaded.
	 */
	@Subscribe
	public void onCommunitiesShowMessageNotificationEvent(NewMessagesEvent event) {
		if (filter != null && filter.equals(FILTER_COMMUNITIES_ALL)) {
			communitiesMessageNotification.setVisibility(View.VISIBLE);
		} else if (filter != null && filter.equals(FILTER_COMMUNITIES_FRIENDS)) {
			requestFacebookFriends();
		} else {

			Disposable d = accountCache.loadCommunities()
					.compose(bindToLifecycle())
					.subscribe(new Consumer<List<Community>>() {
						@Override
						public void accept(List<Community> communities) throws Exception {
							updateCommunities(communities);
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							handleError(throwable);
						}
					});

			disposables.add(d);

		}
	}

	@Subscribe
	public void onCommunitiesMessageReceivedEvent(LiveEvent event) {
		super.handleLiveEvent(event, false);
	}

	public final void requestFacebookFriends() {
		// Uses the current token. A missing response, body or "data" array, or a JSON error,
		// leaves the list as it is, stops the spinner and shows the generic error.
		GraphRequest request = GraphRequest.newGraphPathRequest(
				AccessToken.getCurrentAccessToken(),
				"/me/friends",new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						if (response != null){
							JSONObject json = response.getJSONObject();
							if (json != null) {
								try {
									JSONArray friends = json.getJSONArray("data");
									if (friends != null) {
										loadFriendsFromJson(friends);
										return;
									}
								} catch (JSONException e) {}
							}
						}
						hideRefreshing();
						if (getActivity() != null) {
							Toast.makeText(getActivity(), R.string.REGISTER_GENERIC_ERROR, Toast.LENGTH_SHORT).show();
						}
					}
				});
		request.executeAsync();
	}

	/**
	 * Returns the public filter value when `filter` has been set to null.
	 */
	public String getFilter(){
		return (filter != null)?filter:FILTER_COMMUNITIES_ALL;
	}

	/**
	 * Maps the Graph "data" array to profiles through accountCache. Only when that succeeds does
	 * it switch `filter` to friends, update the tabs, swap in the friends adapter and show the
	 * profiles. If it fails, the previous tab stays selected.
	 */
	public final void loadFriendsFromJson(JSONArray friends) {
		Disposable d = accountCache.loadFacebookFriends(friends)
				.compose(bindToLifecycle())
				.subscribe(new Consumer<List<Profile>>() {
					@Override
					public void accept(List<Profile> profiles) throws Exception {
						filter = FILTER_COMMUNITIES_FRIENDS;
						updateFilterButtons();
						communitiesList.setAdapter(friendsAdapter);
						showFriends(profiles);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						handleError(throwable);
					}
				});
		disposables.add(d);
	}

	/**
	 * Returns true only when every entry in the Graph "data" array has status "granted". For
	 * example, granted and declined gives false, and an empty array gives true. A null response, a
	 * null body, a missing array or a JSON error gives false.
	 */
	public final boolean checkFriendsPermission(GraphResponse response){
		if (response != null){
			JSONObject json = response.getJSONObject();

			if (json != null) {
				try {
					JSONArray permissions = json.getJSONArray("data");
					if (permissions != null) {
						boolean hasPermission = true;
						for(int i = 0; i < permissions.length(); i++){
							JSONObject permission = (JSONObject) permissions.get(i);
							hasPermission = hasPermission && permission.getString("status").equals("granted");
						}
						return  hasPermission;
					}
				} catch (JSONException e) {}
			}
		}
		return false;
	}

	/**
	 * Switches back to the public list and shows the banner again if list notifications are
	 * enabled. The refresh at the end fills the list from the server.
	 */
	public final void showPublicCommunities() {
		AnalyticsTracker.logEvent(analytics, "Communities", "changeFilterPublic");
		filter = FILTER_COMMUNITIES_ALL;
		if (isListNotificationEnabled()) {
			communitiesMessageNotification.setVisibility(View.VISIBLE);
		}
		updateFilterButtons();
		communitiesList.setAdapter(communitiesAdapter);
		startRefresh();
	}

	/**
	 * Opens a friend's community, passing the name as well as the id. Before that, flags are
	 * cleared if no friend other than the opened one has messages. For example, with A (unread)
	 * and B (read), opening A clears them.
	 */
	public void openFriendCommunity(String id, String name) {
		if (!TextUtils.isEmpty(id) && friends != null && !friends.isEmpty()) {
			// notification flags are cleared only when no other friend has unread messages
			boolean noMessages = true;
			for(Profile p : friends){
				if (!p.getId().equals(id)){
					noMessages = noMessages && !p.hasMessages();
				}
			}
			if (noMessages){
				clearNotificationFlags();
			}
		}

		if (!TextUtils.isEmpty(id)) {
			Bundle b = new Bundle();
			b.putString("communityId", id);
			b.putString("communityType", "friend");
			b.putString("communityName", name);
			CommunityFragment fragment = new CommunityFragment();
			fragment.setArguments(b);
			openFragment(fragment);
		}
	}

	public final void hideRefreshing() {
		if (communitiesListRefresh != null) {
			communitiesListRefresh.setRefreshing(false);
		}
	}

	/**
	 * The map is reloaded before the list so openCommunity checks ids against the latest cache. A
	 * null or empty result keeps the current rows but still stops the spinner.
	 */
	public final void updateCommunities(List<Community> communities){
		communitiesById = accountCache.getCachedCommunities();

		if (communities != null && !communities.isEmpty()) {
			communitiesAdapter.resetItems();
			communitiesAdapter.addCommunities(communities);
			communitiesAdapter.notifyDataSetChanged();
		}

		hideRefreshing();
	}

	/**
	 * Stops the spinner and passes the error to the presenter, if onDestroy has not cleared it
	 * yet.
	 */
	public final void handleError(Throwable throwable) {
		if (communitiesListRefresh != null) {
			communitiesListRefresh.setRefreshing(false);
		}

		if (presenter != null) {
			presenter.accept(throwable);
		}
	}

	/**
	 * Stores the list even when it is null or empty, but only updates the adapter when there are
	 * profiles. Flags are cleared when none of the friends has messages.
	 */
	public final void showFriends(List<Profile> profiles){
		this.friends = profiles;

		if (profiles != null && !profiles.isEmpty()) {
			friendsAdapter.resetItems();
			friendsAdapter.addItems(profiles);

			// notification flags are cleared only when no friend has unread messages
			boolean noMessages = true;
			for(Profile p : profiles){
				noMessages = noMessages && !p.hasMessages();
			}

			friendsAdapter.notifyDataSetChanged();

			if (noMessages){
				clearNotificationFlags();
			}
		}
		hideRefreshing();
	}

	/**
	 * Hides the banner and registers a login callback on the shared LoginManager. With no current
	 * token it shows the login dialog. Otherwise it reads the user's permissions: if all are
	 * granted and one of them is "user_friends", friends load; in every other case the permission
	 * dialog is shown.
	 */
	public final void checkFacebookLogin(){
		communitiesMessageNotification.setVisibility(View.GONE);
		AnalyticsTracker.logEvent(analytics, "Communities", "changeFilterFriends");
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// After login, the token is linked to the user's profile before friends are
				// requested with the new token.
				profileManager.linkSocialAccount("facebook", loginResult.getAccessToken().getToken());
				requestFacebookFriends();
			}

			@Override
			public void onCancel() {
				eventBus.post(new ScrollEvent());
				if (getActivity() != null) Toast.makeText(getActivity(), R.string.ERROR_PERMISSIONS_OCCURED, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(FacebookException exception) {
				eventBus.post(new ScrollEvent());
				if (getActivity() != null) Toast.makeText(getActivity(), R.string.REGISTER_GENERIC_ERROR, Toast.LENGTH_SHORT).show();
			}
		});

		if (AccessToken.getCurrentAccessToken() != null) {
			GraphRequest request = new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					"/" + AccessToken.getCurrentAccessToken().getUserId() + "/permissions",
					null,
					HttpMethod.GET,
					new GraphRequest.Callback() {
						public void onCompleted(GraphResponse response) {
							// Passes when every permission is granted, yet still needs
							// "user_friends" to be among them. For example, an array with only
							// "email" granted passes the check but falls through to the dialog.
							if (checkFriendsPermission(response)){
							    if (response.getJSONObject() != null){
									try {
										if (response.getJSONObject().getJSONArray("data") != null){
											JSONArray permissions = response.getJSONObject().getJSONArray("data");
											for(int i = 0; i < permissions.length(); i++){
												JSONObject permission = (JSONObject) permissions.get(i);
												if (permission != null && "user_friends".equals(permission.getString("permission"))){
													requestFacebookFriends();
													return;
												}
											}
										}
									} catch (JSONException e) {}
								}
							}
							showFriendsPermissionDialog();
						}
					});
			request.executeAsync();
		} else {
			showFacebookLoginDialog();
		}
	}

	/**
	 * Only shown while the fragment is attached, because the resource lookups and the activity's
	 * fragment manager need it. The dialog is tagged with the "addfacebook" action.
	 */
	public final void showFacebookLoginDialog(){
		if (isAdded()) {
			Bundle b = new Bundle();
			b.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "FACEBOOK", this.getResources().getString(R.string.FACEBOOK)));
			b.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "COMMUNITIES_LOGIN_FACEBOOK", this.getResources().getString(R.string.COMMUNITIES_LOGIN_FACEBOOK)));
			b.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "CONFIRM_LABEL", this.getResources().getString(R.string.CONFIRM_LABEL)));
			b.putString("dialogAction", "addfacebook");
			GenericDialogFragment dialog = new GenericDialogFragment();
			dialog.setArguments(b);
			if (this.getActivity() != null && this.getActivity().getSupportFragmentManager() != null) {
				dialog.show(this.getActivity().getSupportFragmentManager(), "dialogFragment");
			}
		}
	}

	/**
	 * Same dialog as the login one but with the permission text and a different fragment tag.
	 */
	public final void showFriendsPermissionDialog(){
		if (isAdded()) {
			Bundle b = new Bundle();
			b.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "FACEBOOK", this.getResources().getString(R.string.FACEBOOK)));
			b.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "COMMUNITIES_FRIENDS_PERMISSIONS", this.getResources().getString(R.string.COMMUNITIES_FRIENDS_PERMISSIONS)));
			b.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "CONFIRM_LABEL", this.getResources().getString(R.string.CONFIRM_LABEL)));
			b.putString("dialogAction", "addfacebook");
			GenericDialogFragment dialog = new GenericDialogFragment();
			dialog.setArguments(b);
			if (this.getActivity() != null && this.getActivity().getSupportFragmentManager() != null) {
				dialog.show(this.getActivity().getSupportFragmentManager(), "noNetworkDialogFragment");
			}
		}
	}

}
