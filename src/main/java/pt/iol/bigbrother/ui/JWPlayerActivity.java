/*
 * Plays one video or live stream in a JW Player view, first getting an auth token and then loading
 * the tokenised URL with an optional preroll ad. onCreate reads the intent, prepares the ad URL
 * and analytics event, registers this activity for player events and calls loadStream. loadStream
 * either reuses a token cached in preferences or requests one, and that reply comes back over
 * EventBus to onWMSTokenReceivedEvent. Player and ad callbacks log analytics through the shared
 * playerTracker, and a Handler-posted fallbackRunnable reloads without ads after ad trouble or
 * player errors.
 */
package pt.iol.bigbrother.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaAdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;

import androidx.fragment.app.FragmentActivity;

import app.player.event.e1;
import app.player.event.g0;
import app.player.event.m0;
import app.player.event.n_2;
import app.player.event.listener.d1;
import app.player.event.listener.d_2;
import app.player.event.listener.f_2;
import app.player.event.listener.g_2;
import app.player.event.listener.h_2;
import app.player.event.listener.k_2;
import app.player.event.listener.l;
import app.player.event.listener.l0;
import app.player.event.listener.q0;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import app.data.remote.SettingsRepository;
import app.data.remote.AdReporter;
import app.data.remote.ApiClient;
import app.util.analytics.AnalyticsTracker;
import app.util.analytics.AnalyticsEvent;
import app.util.AppInfo;
import app.util.TokenUtils;
import app.events.DismissStreamEvent;
import app.models.BodyHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity is itself the listener for every player event registered in onCreate. Each handler
 * reads or updates the shared playerTracker, playPending and retry state held in the fields below.
 */
public class JWPlayerActivity extends FragmentActivity implements d1, l0, q0, k_2, l, d_2, h_2, g_2, f_2 {

    /**
     * In milliseconds, this is the delay before fallbackRunnable reloads without ads after q is
     * called, and the unit step of the growing retry delay in onError.
     */
    public final int adTimeout = 6000;
    /** Player errors in a row since the last onPlay; each one waits adTimeout longer to reload. */
    public int retryCount = 0;

    @Inject
    public FirebaseAnalytics analytics;
    @Inject
    public AdReporter profileService;
    @Inject
    public ApiClient streamService;
    @Inject
    public SettingsRepository translations;
    @Inject
    public SharedPreferences preferences;
    @Inject
    public EventBus eventBus;

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding class, so it is null
     * until that call.
     */
    @BindView(R.id.jwplayer)
    public JWPlayerView playerView;
    /**
     * Taken from playerView in onCreate; playWithToken loads into it only while active is true.
     */
    public f.e.h.a.c_2 player;
    /**
     * One event object is reused for every analytics call. Handlers overwrite category, action,
     * label and ad unit before logging, and some reset them afterwards so those values do not
     * carry into later events.
     */
    public AnalyticsEvent playerTracker;

    /**
     * These come from intent extras. videoId is turned into "" when missing, while videoUrl may
     * stay null, in which case playWithToken loads nothing.
     */
    public String videoId = "";
    public String videoUrl = "";
    /**
     * Either empty or ": " followed by the intent title, so it can be appended straight to page
     * names, giving for example "Video: Gala".
     */
    public String videoTitle = "";
    public boolean isStream = false;

    /**
     * Created along with the activity, so its posted runnables run on the main thread, the same
     * thread as the player calls.
     */
    public Handler handler = new Handler();
    /**
     * Reloads through loadStream(false), that is without ads. onError and q post it, while
     * onAdPlay and D cancel it.
     */
    public Runnable fallbackRunnable;
    /**
     * True after each load or completion until the next onPlay, so only that first play is logged
     * and registered.
     */
    public boolean playPending;
    /**
     * Becomes false once onDestroy runs, which stops a late reload from loading into the player.
     */
    public boolean active = false;

    /**
     * Placeholder until onCreate sets the first ad tag URL. buildAdConfig replaces it on each
     * ad-enabled load, and the ad events log the unit derived from it.
     */
    public String adUrl = "pre";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jwplayer);

        ((AppApplication) getApplication()).getComponent().inject(this);
        // Must run before playerView.getPlayer() below, or playerView is still null.
        ButterKnife.bind(this);
        active = true;
        new f.e.h.a.n.a().b(this, getResources().getString(R.string.jwplayer_key));

        player = playerView.getPlayer();

        // Flag used to track only the first onPlay of each playback
        playPending = true;

        analytics = FirebaseAnalytics.getInstance(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // This local shadows the field and holds the raw extra until it is formatted below.
        String videoTitle = "";
        if (intent != null) {
            this.isStream = intent.getBooleanExtra("is_stream", false);
            this.videoId = intent.getStringExtra("video_id");
            this.videoUrl = intent.getStringExtra("video_url");
            videoTitle = intent.getStringExtra("video_title");
        }

        // Later code such as registerStreamView and the VOD tracker reads videoId, so it is never
        // left null.
        if (videoId == null)
            videoId = "";

        // A title "Gala" becomes ": Gala". A null or empty title leaves the field empty, so the
        // page names are just "Video" or "Stream".
        if (videoTitle != null && !videoTitle.isEmpty()) {
            this.videoTitle = ": " + videoTitle;
        } else {
            this.videoTitle = "";
        }

        fallbackRunnable = new Runnable() {
            @Override
            public void run() {
                loadStream(false);
            }
        };

        // Streams and clips differ only in the ad unit path segment and in how the analytics event
        // is filled: fixed TVI_REALITY values with LIVE format here, and title, videoId and VOD
        // mode below. The correlator is the current time in milliseconds followed by a random
        // number from 10 to 1000008.
        if (isStream) {
            adUrl = String.format("https://pubads.g.doubleclick.net/gampad/ads?sz=720x576&cust_params=pos=pre&iu=/NETWORK_CODE/TVI/APP/BB2020/%s/video/VIDEO&ad_rule=0&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&vpos=preroll&correlator=%d%d", "TVI_REALITY", System.currentTimeMillis(), (new Random()).nextInt(999999) + 10);
            String streamParts = AnalyticsEvent.trimStreamPath(this.videoUrl);
            playerTracker = new AnalyticsEvent(streamParts, "TVI_REALITY", AnalyticsEvent.ContentType.VIDEO.getLabel(), "TVI_REALITY", null, "", "", "", "TVI_REALITY", "", AnalyticsEvent.ContentFormat.LIVE.getLabel(), AnalyticsEvent.PlaybackMode.LIVE.getLabel(), null, "4.10.5");
        } else {
            adUrl = String.format("https://pubads.g.doubleclick.net/gampad/ads?sz=720x576&cust_params=pos=pre&iu=/NETWORK_CODE/TVI/APP/BB2020/%s/video/VIDEO&ad_rule=0&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&vpos=preroll&correlator=%d%d", "video", System.currentTimeMillis(), (new Random()).nextInt(999999) + 10);
            String streamParts = AnalyticsEvent.trimStreamPath(this.videoUrl);
            String pageTitle = AnalyticsEvent.ContentFormat.CLIP.getLabel();
            playerTracker = new AnalyticsEvent(streamParts, this.videoTitle, AnalyticsEvent.ContentType.VIDEO.getLabel(), this.videoTitle, null, null, null, "", this.videoId, null, pageTitle, AnalyticsEvent.PlaybackMode.VOD.getLabel(), null, "4.10.5");
        }

        // Every registration passes this activity, and all of them are in place before loadStream
        // below can start playback.
        player.f(f.e.h.a.l.q0.PLAY, this);
        player.f(f.e.h.a.l.q0.COMPLETE, this);
        player.f(f.e.h.a.l.q0.ERROR, this);
        player.f(f.e.h.a.l.q0.AD_PLAY, this);
        player.f(f.e.h.a.l.q0.AD_REQUEST, this);
        player.f(f.e.h.a.l.q0.AD_CLICK, this);
        player.f(f.e.h.a.l.q0.AD_ERROR, this);
        player.f(f.e.h.a.l.q0.AD_IMPRESSION, this);
        player.f(f.e.h.a.l.q0.AD_COMPLETE, this);

        // Ads are requested on this first load, while the reloads through fallbackRunnable and D
        // pass false.
        loadStream(true);
    }

    @Override
    public void onDestroy() {
        // Cleared before super, so a fallbackRunnable still pending on the handler can no longer
        // load into the player.
        active = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The isRegistered check keeps a repeated onResume from registering twice, which EventBus
        // would reject.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // Tracking happens each time we return to the screen
        if (isStream) {
            AnalyticsTracker.logPageView(this, analytics, "Stream" + videoTitle);
            Tracker.trackView(getBaseContext(), "Stream" + videoTitle, "Stream" + videoTitle);
            // Both branches report the same app info; only the page name differs.
            AppInfo.reportAppInfo(profileService, this, "RegisterFacebook");
        } else {
            AnalyticsTracker.logPageView(this, analytics, "Video" + videoTitle);
            Tracker.trackView(getBaseContext(), "Video" + videoTitle, "Video" + videoTitle);
            AppInfo.reportAppInfo(profileService, this, "RegisterFacebook");
        }
    }

    @Override
    public void onPause() {
        // While paused, token replies and dismiss events are not delivered to this activity until
        // onResume registers it again.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        player.a(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While player.c() is true, a back press goes to player.a(false, false) and super is
        // skipped, so that press does not close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && player.c()) {
            player.a(false, false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With a cached token, playback starts at once. Otherwise a token is requested with the device
     * ANDROID_ID, and playback resumes in onWMSTokenReceivedEvent, which requests ads whatever
     * playAds was here.
     */
    public final void loadStream(boolean playAds) {
        String storedToken = getStoredToken();
        if (storedToken == null || storedToken.isEmpty()) {
            String imeiFake = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            streamService.fetchWmsToken(imeiFake);
        } else {
            playWithToken(storedToken, playAds);
        }
    }

    /**
     * A token stays valid for 3600 * 20 * 1000 = 72,000,000 ms, that is 20 hours, after the
     * timestamp saved with it. With no saved timestamp the default 0 makes the age huge. Both that
     * case and an expired token return "", which loadStream treats as missing.
     */
    public final String getStoredToken() {
        SharedPreferences sharedPref = getSharedPreferences("BIGBROTHER", Context.MODE_PRIVATE);
        if (sharedPref != null) {
            long now = new Date().getTime();
            long stored = sharedPref.getLong("videowmsts", 0);
            if (now - stored < 3600 * 20 * 1000) {
                return sharedPref.getString("videowmstk", "");
            }
        }
        return "";
    }

    /**
     * Any existing wmsAuthSign value is replaced: everything from the first marker on is dropped
     * and the new token is appended with the right separator. For example, "x.m3u8" becomes
     * "x.m3u8?wmsAuthSign=T", "x.m3u8?a=1" becomes "x.m3u8?a=1&wmsAuthSign=T", and
     * "x.m3u8?a=1&wmsAuthSign=old" becomes "x.m3u8?a=1&wmsAuthSign=T".
     */
    public final void playWithToken(String token, boolean playAds) {
        // Reset so that the onPlay following this load is tracked.
        playPending = true;
        if (videoUrl != null) {
            String[] urls = videoUrl.split("wmsAuthSign=");
            // split drops trailing empty parts, so a URL that is exactly the marker yields no
            // parts and nothing is loaded.
            if (urls.length > 0) {
                String url = urls[0];
                if (url.contains("?")) {
                    url = url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "wmsAuthSign=" + token;
                } else {
                    url = url + "?wmsAuthSign=" + token;
                }

                // The playlist holds the single tokenised URL plus the ad breaks from
                // buildAdConfig, which may be an empty list.
                ImaAdvertisingConfig adConfig = buildAdConfig(playAds);
                PlaylistItem.Builder playlistItem = new PlaylistItem.Builder();
                playlistItem.n(url);
                List<PlaylistItem> items = new ArrayList<>();
                items.add(playlistItem.d());
                PlayerConfig.Builder config = new PlayerConfig.Builder();
                config.A(items);
                config.b(adConfig);
                config.d(true);

                // Skipped after onDestroy or when no player was obtained, since a token reply or
                // fallbackRunnable can arrive late.
                if (player != null && active) {
                    player.d(config.f());
                    player.g(true);
                    player.play();
                }
            }
        }
    }

    /**
     * Reports one view through streamService.fetchSmartTop and is called from the first onPlay of
     * each load. It sends an empty user id when there is no profile or id, and the outcome of the
     * call is not acted on.
     */
    public final void registerStreamView() {
        String profileId = "";
        Profile profile = profileService.getProfile();
        if (profile != null && profile.getId() != null) {
            profileId = profile.getId();
        }

        // Only the TVI_REALITY id counts as a channel ("canal"); every other id is reported as
        // "video".
        String contentType = "TVI_REALITY".equals(videoId) ? "canal" : "video";
        String streamId = buildStreamPayload(videoId, contentType, "app", "tvi", "5eb3f47e0cf2a58834209072", profileId);
        streamService.fetchSmartTop(streamId, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Response is ignored
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Failure is ignored
            }
        });
    }

    // Builds the JSON payload and wraps it as prefixed hex
    public static String buildStreamPayload(String videoId, String contentType, String platform, String origin, String program, String userId) {
        // Values are inserted as they are, so the JSON stays well formed only when none of them
        // contains a quote or backslash.
        return wrapHexPayload("{\"idConteudo\": \"" + videoId + "\"," +
                "\"tipoConteudo\": \"" + contentType + "\"," +
                "\"plataforma\": \"" + platform + "\"," +
                "\"origem\": \"" + origin + "\"," +
                "\"programa\": \"" + program + "\"," +
                "\"idUser\": \"" + userId + "\"}");
    }

    /**
     * A null payload gives "" rather than the prefix alone. Otherwise the fixed prefix is followed
     * by the hex of the payload bytes in the platform default charset.
     */
    public static String wrapHexPayload(String payload) {
        if (payload == null) return "";
        return "A12FFAZ" + toHex(payload.getBytes());
    }

    /**
     * Indexed by a 4-bit value, and the letters are upper case.
     */
    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two characters per byte, high nibble first, so an empty array gives "".
     */
    public static String toHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF maps negative bytes into 0 to 255. For example, byte -1 becomes
            // 255 and then "FF", and '{' (0x7B) becomes "7B".
            int v = bytes[j] & 0xFF;
            hex[j * 2] = hexDigits[v >>> 4];
            hex[j * 2 + 1] = hexDigits[v & 0x0F];
        }
        return new String(hex);
    }

    @Override
    public void onPlay(e1 event) {
        // Only on the first play since playPending was set, this logs a PLAYER_PLAYS event, then a
        // PLAY_PROGRAMA event marked simultaneous with "s", and registers the view.
        if (playPending) {
            // Tracking happens as soon as the video has started to play
            if (playerTracker != null) {
                playerTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_PLAYS.getLabel());
                playerTracker.setAction(AnalyticsEvent.AdEventType.PLAY.getLabel());
                playerTracker.setLabel(AnalyticsEvent.ProgramType.VIDEO.getLabel());
                AnalyticsTracker.logPlayerEvent(analytics, playerTracker);
                playerTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAY_PROGRAMA.getLabel());
                playerTracker.setSimultaneousVideo("s");
                AnalyticsTracker.logPlayerEvent(analytics, playerTracker);
                // Cleared so that later events logged through the shared tracker are not marked
                // simultaneous.
                playerTracker.setSimultaneousVideo("");
            }

            registerStreamView();

        }

        // A successful play also ends an error streak, so the next onError waits a single
        // adTimeout again.
        playPending = false;
        retryCount = 0;
    }

    @Override
    public void onComplete(g0 event) {
        // Set so that a replay after completion is tracked again by onPlay.
        playPending = true;
        if (playerTracker != null) {
            playerTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_COMPLETES.getLabel());
            playerTracker.setAction(AnalyticsEvent.AdEventType.COMPLETE.getLabel());
            playerTracker.setLabel(AnalyticsEvent.ProgramType.VIDEO.getLabel());
            AnalyticsTracker.logPlayerEvent(analytics, playerTracker);
        }
    }

    @Override
    public void onError(m0 event) {
        if (playerTracker != null) {
            playerTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_ERROR.getLabel());
            playerTracker.setAction(AnalyticsEvent.truncateTo99(AnalyticsEvent.AdEventType.ERROR.getLabel() + event));
            playerTracker.setLabel(AnalyticsEvent.ProgramType.VIDEO.getLabel());
            AnalyticsTracker.logPlayerEvent(analytics, playerTracker);
        }

        // The network dialog is only an addition, shown once while it stays open (its tag is the
        // one GenericDialogFragment does not stack): the stream is reloaded without ads in both
        // cases, after a wait that grows with each error in a row.
        if (isNetworkUnavailable()) {
            Bundle dialogBundle = new Bundle();
            dialogBundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(translations, "NETWORK_UNAVAILABLE", getResources().getString(R.string.NETWORK_UNAVAILABLE)));
            dialogBundle.putString("dialogText", TokenUtils.getTokenOrDefault(translations, "NETWORK_UNAVAILABLE_MESSAGE", getResources().getString(R.string.NETWORK_UNAVAILABLE_MESSAGE)));
            dialogBundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(translations, "NETWORK_UNAVAILABLE_SETTINGS", getResources().getString(R.string.NETWORK_UNAVAILABLE_SETTINGS)));
            dialogBundle.putString("dialogAction", "wifiSettingsAction");

            GenericDialogFragment dialog = new GenericDialogFragment();
            dialog.setArguments(dialogBundle);
            dialog.show(getSupportFragmentManager(), "noNetworkDialogFragment");
        }

        // The delay grows linearly: the first error in a row waits 6000 ms, the second 12000 ms,
        // and the third 18000 ms. Removing the callback first leaves only one reload pending from
        // here.
        retryCount++;
        handler.removeCallbacks(fallbackRunnable);
        handler.postDelayed(fallbackRunnable, (long) adTimeout * retryCount);
    }

    @Override
    public void onAdPlay(f.e.h.a.l.l event) {
        // Cancel ad load handler before it has a chance to trigger
        if (handler != null && fallbackRunnable != null) {
            handler.removeCallbacks(fallbackRunnable);
        }
    }

    @Override
    public void q(n_2 adInfoEvent) {
        // If an ad fails loading in or playing, a timer ensures the stream starts playing
        if (fallbackRunnable != null) {
            handler.postDelayed(fallbackRunnable, adTimeout);
        }
    }

    @Override
    public void onAdImpression(f.e.h.a.l.h_2 adInfoEvent) {
        if (playerTracker != null) {
            playerTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_AD_IMPRESSION.getLabel());
            playerTracker.setAction(AnalyticsEvent.AdEventType.IMPRESSION.getLabel());
            playerTracker.setLabel("pre");
            playerTracker.setAdUnit(AnalyticsEvent.trimAdUnit(adUrl));
            AnalyticsTracker.logPlayerEvent(analytics, playerTracker);
        }
    }

    @Override
    public void onAdClick(f.e.h.a.l.d_2 event) {
        if (playerTracker != null) {
            playerTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_AD_CLICK.getLabel());
            playerTracker.setAction(AnalyticsEvent.AdEventType.CLICK.getLabel());
            playerTracker.setLabel("pre");
            playerTracker.setAdUnit(AnalyticsEvent.trimAdUnit(adUrl));
            AnalyticsTracker.logPlayerEvent(analytics, playerTracker);
        }
    }

    @Override
    public void D(f.e.h.a.l.g_2 event) {
        if (playerTracker != null) {
            playerTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_AD_ERROR.getLabel());
            playerTracker.setAction(AnalyticsEvent.truncateTo99(AnalyticsEvent.AdEventType.ERROR.getLabel() + event.getMessage()));
            playerTracker.setLabel("pre");
            playerTracker.setAdUnit(AnalyticsEvent.trimAdUnit(adUrl));
            AnalyticsTracker.logPlayerEvent(analytics, playerTracker);
            playerTracker.setCategory("");
            playerTracker.setAction("");
            playerTracker.setLabel("");
            playerTracker.setAdUnit("");
        }

        // Cancel the advertising delay
        if (handler != null && fallbackRunnable != null) {
            handler.removeCallbacks(fallbackRunnable);
        }

        // The ad has failed, so skip to video
        loadStream(false);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Reports every touch to the Tracker imported from the analytics SDK.
        Tracker.userInteracted();
    }

    @Override
    public void onAdComplete(f.e.h.a.l.f_2 event) {
        if (playerTracker != null) {
            playerTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_AD_COMPLETE.getLabel());
            playerTracker.setAction(AnalyticsEvent.AdEventType.COMPLETE.getLabel());
            playerTracker.setLabel("pre");
            playerTracker.setAdUnit(AnalyticsEvent.trimAdUnit(adUrl));
            AnalyticsTracker.logPlayerEvent(analytics, playerTracker);
            playerTracker.setCategory("");
            playerTracker.setAction("");
            playerTracker.setLabel("");
            playerTracker.setAdUnit("");
        }
    }

    /**
     * A missing active network counts as unavailable, and so does one in any state other than
     * CONNECTED, such as CONNECTING.
     */
    public final boolean isNetworkUnavailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork == null || activeNetwork.getState() != NetworkInfo.State.CONNECTED;
    }

    @Subscribe
    public void onWMSTokenReceivedEvent(BodyHolder event) {
        if (event.getBody() != null) {
            try {
                String token = event.getBody().string();
                if (token != null && !token.isEmpty()) {
                    SharedPreferences sharedPref = getSharedPreferences("BIGBROTHER", Context.MODE_PRIVATE);
                    if (sharedPref != null) {
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("videowmstk", token);
                        editor.putLong("videowmsts", (new Date()).getTime());
                        // commit writes synchronously, so any later loadStream already finds the
                        // new token.
                        editor.commit();
                    }
                    playWithToken(token, true);
                }
            } catch (Exception error) {
                Bundle dialogBundle = new Bundle();
                dialogBundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(translations, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                if (isStream) {
                    dialogBundle.putString("dialogText", TokenUtils.getTokenOrDefault(translations, "STREAM_DENY_ERROR", getResources().getString(R.string.STREAM_DENY_ERROR)));
                } else {
                    dialogBundle.putString("dialogText", TokenUtils.getTokenOrDefault(translations, "VIDEO_DENY_ERROR", getResources().getString(R.string.VIDEO_DENY_ERROR)));
                }
                dialogBundle.putString("dialogAction", "dismissStream");
                dialogBundle.putBoolean("dialogHideNegativeButton", true);

                GenericDialogFragment dialog = new GenericDialogFragment();
                dialog.setArguments(dialogBundle);
                dialog.show(getSupportFragmentManager(), "dialogFragment");
            }
        } else {
            Bundle dialogBundle = new Bundle();
            dialogBundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(translations, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
            if (isStream) {
                dialogBundle.putString("dialogText", TokenUtils.getTokenOrDefault(translations, "STREAM_DENY_ERROR", getResources().getString(R.string.STREAM_DENY_ERROR)));
            } else {
                dialogBundle.putString("dialogText", TokenUtils.getTokenOrDefault(translations, "VIDEO_DENY_ERROR", getResources().getString(R.string.VIDEO_DENY_ERROR)));
            }
            dialogBundle.putString("dialogAction", "dismissStream");
            dialogBundle.putBoolean("dialogHideNegativeButton", true);

            GenericDialogFragment dialog = new GenericDialogFragment();
            dialog.setArguments(dialogBundle);
            dialog.show(getSupportFragmentManager(), "dialogFragment");
        }
    }

    @Subscribe
    public void onDismissStreamEvent(DismissStreamEvent event) {
        this.finish();
    }

    /**
     * Adds one preroll break only when ads are wanted and the stored "consent" preference is true.
     * Otherwise it returns a config with an empty break list, and adUrl keeps its previous value
     * for ad tracking.
     */
    public final ImaAdvertisingConfig buildAdConfig(boolean playAds) {
        List<AdBreak> adBreakList = new LinkedList<>();
        boolean canUseAdvertisingID = preferences.getBoolean("consent", false);

        if (playAds && canUseAdvertisingID) {
            if (isStream) {
                // A fresh correlator is built on each ad-enabled load, so repeated loads send
                // distinct ad requests.
                adUrl = String.format("https://pubads.g.doubleclick.net/gampad/ads?sz=720x576&cust_params=pos=pre&iu=/NETWORK_CODE/TVI/APP/BB2020/%s/video/VIDEO&ad_rule=0&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&vpos=preroll&correlator=%d%d", "TVI_REALITY", System.currentTimeMillis(), (new Random()).nextInt(999999) + 10);
            } else {
                adUrl = String.format("https://pubads.g.doubleclick.net/gampad/ads?sz=720x576&cust_params=pos=pre&iu=/NETWORK_CODE/TVI/APP/BB2020/%s/video/VIDEO&ad_rule=0&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&vpos=preroll&correlator=%d%d", "video", System.currentTimeMillis(), (new Random()).nextInt(999999) + 10);
            }

            if (adUrl != null && !adUrl.isEmpty() && canUseAdvertisingID)
                adBreakList.add(new AdBreak.Builder().l(adUrl).i("pre").d());
        }

        return new ImaAdvertisingConfig.Builder().h(adBreakList).c();
    }
}
