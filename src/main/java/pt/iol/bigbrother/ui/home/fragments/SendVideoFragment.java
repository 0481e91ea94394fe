/*
 * Runs a dialog in which a subscribed user picks a video, writes a short description and uploads
 * the file by HTTP PUT to a URL that the server returns for a new "question-video" entry.
 * loadProfile decides whether the form is offered at all and wires its buttons, loadUserVideos
 * decides between a free upload and a paid one, and submitVideo either starts VideoUploadTask or
 * opens the payment-method dialog. Paid uploads take one of two paths that both end in
 * submitVideo(true): an in-app purchase of "bbpackvideo" that is consumed, reported to the backend
 * and acknowledged, or an MBWay payment whose status is polled every five seconds. Fields such as
 * hasFreeVideo, userCredits, videoSelected, polling and purchaseId carry state between these
 * asynchronous callbacks, and much of the coordination with the rest of the app runs through the
 * event bus.
 */
package pt.iol.bigbrother.ui.home.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.chartbeat.androidsdk.Tracker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import app.base.BaseActivity;
import app.events.FragmentOpenEvent;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.events.ThemeEvent;
import app.base2.SettingsDialogFragment;
import app.events.store.MBWayCancelEvent;
import app.events.store.MBWayCancelButtonToActivateEvent;
import app.events.store.LoadingState;
import app.events.store.MBWayEvent;
import app.events.store.SessionToken;
import app.holders.FlagHolder;
import app.holders.NameHolder;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;
import app.permission.PermissionChecker;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.QuestionDetail;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.task.UserVideos;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.store.fragments.MBWayFragment;
import pt.iol.bigbrother.ui.store.fragments.PaymentMethodFragment;
import pt.iol.bigbrother.ui.store.fragments.StoreFragment;
import pt.iol.bigbrother.ui.utils.permissions.PermissionsActivity;

/**
 * The fragment is its own purchases-updated, connection-state and SKU-details listener, so every
 * billing callback registered in onCreateView and onBillingSetupFinished arrives on this instance
 * and can read and change its fields directly.
 */
public class SendVideoFragment extends SettingsDialogFragment implements PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener  {

    @BindView(R.id.show_video_layout)
    ConstraintLayout showVideoLayout;
    @BindView(R.id.show_video_title)
    TextView showVideoTitle;
    @BindView(R.id.show_video_title_desc)
    TextView showVideoTitleDescription;
    @BindView(R.id.show_video_description)
    TextView showVideoDescription;
    @BindView(R.id.show_video_description_chars)
    TextView showVideoDescriptionChars;
    @BindView(R.id.show_video_positive_button)
    TextView showVideoPositiveButton;
    @BindView(R.id.show_video_negative_button)
    ImageView showVideoNegativeButton;
    @BindView(R.id.show_video_thumb)
    ImageView showVideoThumb;
    @BindView(R.id.show_video_sent_layout)
    ConstraintLayout showVideoSentLayout;
    @BindView(R.id.show_video_sent_title)
    TextView showVideoSentTitle;
    @BindView(R.id.show_video_sent_description)
    TextView showVideoSentDescription;
    @BindView(R.id.show_video_sent_positive_button)
    TextView showVideoSentPositiveButton;
    @BindView(R.id.show_video_sent_negative_button)
    ImageView showVideoSentNegativeButton;
    @BindView(R.id.user_balance)
    TextView userBalance;
    @BindView(R.id.user_balance_layout)
    ConstraintLayout userBalanceLayout;
    @BindView(R.id.seek_bar_cost)
    TextView seek_bar_cost;
    @BindView(R.id.seek_bar_value)
    TextView seek_bar_value;
    @BindView(R.id.seek_bar_vote)
    TextView seek_bar_vote;
    @BindView(R.id.poll_cost_info)
    LinearLayout pollCostInfo;

    /**
     * Holds exactly one permission, chosen in onCreate by SDK level; the thumbnail click checks it
     * before opening any picker.
     */
    private String[] permissions;
    /**
     * Set to true only in handleVideoPicked, after a thumbnail frame was read; the text watcher
     * needs it, besides a valid description, to enable the send button.
     */
    private boolean videoSelected;
    /**
     * Absolute file path that VideoUploadTask streams; handleVideoPicked fills it from the
     * MediaStore DATA column or, failing that, from the URI itself.
     */
    private String videoPath;
    /**
     * Upper bound on the trimmed description length; 80 unless the settings message popup limit
     * overrides it in onCreateView.
     */
    private int maxChars = 80;
    /**
     * Credits a paid upload costs; 100 unless settings override it, and compared against
     * userCredits in loadUserVideos and submitVideo.
     */
    private int costPerVideo = 100;
    /**
     * Current balance, parsed from the profile and overwritten after a billing or MBWay purchase
     * so that later cost checks use the new value.
     */
    private int userCredits = 0;
    /**
     * Created once in onCreate; the upload runs on it, and onUploadVideoFinishedEvent searches its
     * dispatcher for the tagged upload call to cancel.
     */
    private OkHttpClient httpClient;
    /**
     * Set by loadUserVideos from the remaining free video count; when true, submitVideo uploads
     * without looking at credits.
     */
    private boolean hasFreeVideo = false;
    /**
     * Registered only on API 33 and above, so it stays null on older devices; every launch sits
     * behind the same SDK check.
     */
    private ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Replaced by a fresh Handler on each startPolling call, so removeCallbacks always targets the
     * handler that currently holds pollRunnable.
     */
    private Handler handler = new Handler();
    /**
     * The MBWay poll step, which reposts itself after each run until some path calls
     * removeCallbacks with it.
     */
    private Runnable pollRunnable;
    private BillingClient billingClient;
    /**
     * Filled by onSkuDetailsResponse with the "bbpackvideo" entry and read by onBuyItemEvent to
     * build the billing flow.
     */
    private SkuDetails skuDetails;
    /**
     * Static, so the flag is shared by every instance: show sets it and onDismiss clears it, and
     * while it is set a second show with the "noNetworkDialogFragment" tag is skipped.
     */
    public static boolean dialogShowing = false;
    /**
     * True from a started MBWay payment until a final status or a cancel; onPause keeps it so that
     * onResume can restart polling for the same purchaseId.
     */
    private boolean polling = false;
    /**
     * Server id of the pending MBWay payment; reset to an empty string whenever polling ends with
     * an error, a final status or a cancel.
     */
    private String purchaseId = "";

    private Profile profile;

    /**
     * Non-cancelable progress dialog shown while an MBWay payment awaits confirmation; the poll
     * results and the cancel event dismiss it.
     */
    DialogFragment waitDialog;


    /**
     * Uploads the chosen file on a background thread: execute takes the upload URL as its only
     * parameter, and the result is the HTTP status code or -1 when the call throws an IOException,
     * which is also how a cancelled call ends.
     */
    private class VideoUploadTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A FlagHolder carrying false never triggers the cancel in onUploadVideoFinishedEvent,
            // which acts only on true.
            eventBus.post(new FlagHolder(false));
            // Only status 200 counts as success and swaps the form for the sent layout; any other
            // code except -2, including -1 from a failed or cancelled call, shows the generic
            // error toast.
            if (result == 200) {
                eventBus.post(new ScrollEvent());
                showVideoLayout.setVisibility(View.GONE);
                showVideoSentLayout.setVisibility(View.VISIBLE);
            } else if (result != -2) {
                Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(sessionManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            // PUT of the raw file, tagged so that onUploadVideoFinishedEvent can find this running
            // call among the dispatcher's calls and cancel it.
            Request request = new Request.Builder()
                    .url(params[0])
                    .tag("TAG_VIDEO_UPLOAD_CALL")
                    .put(createVideoRequestBody(getActivity(), eventBus, MediaType.parse("video/mp4"), new File(videoPath)))
                    .build();

            // execute blocks, which is acceptable here because doInBackground runs off the main
            // thread; try-with-resources closes the response once its code has been read.
            try (Response response = httpClient.newCall(request).execute()) {
                return response.code();
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens the progress dialog with both buttons hidden and the text formatted with "0%";
            // the request body then posts NameHolder updates carrying each new percentage.
            Bundle args = new Bundle();
            args.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "UPLOAD_VIDEO_TITLE", getResources().getString(R.string.UPLOAD_VIDEO_TITLE)));
            args.putString("dialogText", TokenUtils.formatTokenOrDefault(sessionManager, "CHALLENGES_SHARE_WAITING", getResources().getString(R.string.CHALLENGES_SHARE_WAITING), "0%"));
            args.putString("dialogAction", "dismissAction");
            args.putBoolean("dialogHideNegativeButton", true);
            args.putBoolean("dialogHidePositiveButton", true);

            GenericDialogFragment fragment = new GenericDialogFragment();
            fragment.setArguments(args);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                fragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }

        }
    }

    /**
     * Builds a request body that streams the file in reads of up to 2048 bytes and, after each
     * write, posts the percentage sent so far on the activity's UI thread.
     */
    private static RequestBody createVideoRequestBody(
            final Activity activity,
            final EventBus eventBus,
            final MediaType mediaType, final File file) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // Declaring the file length lets OkHttp send a Content-Length header and is also
                // the denominator of the progress figure.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    Buffer buf = new Buffer();

                    // Counts down from the file size by the bytes written, so the remaining share
                    // gives the progress.
                    Long total = contentLength();
                    for (long read; (read = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, read);
                        total -= read;
                        long current = contentLength();
                        // Example: a 10,000-byte file after the first 2048-byte read leaves total
                        // 7952, so 795200 / 10000 is 79 in integer division and progress is 21. An
                        // empty file returns -1 on the first read, so the loop body and this
                        // division never run.
                        final int progress = (int) (100 - ((total * 100) / current));
                        // writeTo runs on the thread executing the call, so the NameHolder post is
                        // moved to the UI thread, where subscribers can update views.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                eventBus.post(new NameHolder(progress + "%"));
                            }
                        });

                    }
                } catch (Exception e) {
                    // Any exception while streaming is printed here and rethrown to OkHttp as an
                    // IOException.
                    e.printStackTrace();
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                }
            }

        };
    }

    /**
     * Creates the HTTP client and picks the permission and picker for the device; the Activity
     * Result API requires registering the launcher early in the fragment's lifecycle, which is why
     * it happens here and not on click.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        httpClient = new OkHttpClient();

        // API 33 and above use the system picker through pickerLauncher and ask for
        // READ_MEDIA_IMAGES; older versions ask for WRITE_EXTERNAL_STORAGE and use ACTION_PICK
        // with request code 9112, which onActivityResult handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickerResult);
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    private void onPickerResult(ActivityResult activityResult) {
        // A cancelled picker returns another result code and is ignored, leaving any earlier
        // selection in place.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            handleVideoPicked(activityResult.getData());
        }
    }

    /**
     * Builds the form, starts the billing connection, applies fonts and server-provided texts,
     * reads limits from the settings and then subscribes to the profile, whose callback wires the
     * buttons.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.show_video, container, false);
        ButterKnife.bind(this, rootView);


        // Each view creation builds a new billing client with pending purchases enabled; onDestroy
        // ends its connection, and an IllegalStateException from the build or connect is only
        // logged so that the view still appears.
        try {
            billingClient = BillingClient.newBuilder(getActivity())
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            billingClient.startConnection(this);
        } catch (IllegalStateException e) {
            Log.e("StudioApp", "IllegalStateException " + e);
        }

        showVideoTitle.setTypeface(mediumFont);
        showVideoTitleDescription.setTypeface(lightFont);
        showVideoDescription.setTypeface(lightFont);
        showVideoDescriptionChars.setTypeface(mediumFont);
        showVideoPositiveButton.setTypeface(mediumFont);
        showVideoSentTitle.setTypeface(boldFont);
        showVideoSentDescription.setTypeface(lightFont);
        showVideoSentPositiveButton.setTypeface(mediumFont);
        seek_bar_value.setTypeface(mediumFont);
        seek_bar_vote.setTypeface(mediumFont);
        showVideoTitle.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_VIDEO_TITLE", getResources().getString(R.string.SEND_VIDEO_TITLE)));
        showVideoDescription.setHint(TokenUtils.getTokenOrDefault(sessionManager, "SEND_VIDEO_PLACEHOLDER", getResources().getString(R.string.SEND_VIDEO_PLACEHOLDER)));
        showVideoSentTitle.setText(TokenUtils.getTokenOrDefault(sessionManager, "VIDEO_SENT", getResources().getString(R.string.VIDEO_SENT_TITLE)));
        showVideoSentDescription.setText(TokenUtils.getTokenOrDefault(sessionManager, "VIDEO_SENT_DESC", getResources().getString(R.string.VIDEO_SENT_DESC)));
        showVideoPositiveButton.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND", getResources().getString(R.string.SEND)).toUpperCase());
        showVideoSentPositiveButton.setText(TokenUtils.getTokenOrDefault(sessionManager, "VIDEO_SENT_BUY_CREDITS", getResources().getString(R.string.VIDEO_SENT_BUY_CREDITS)));

        // Hidden until loadProfile or loadUserVideos knows whether the user is subscribed and has
        // a free video or enough credits.
        showVideoTitleDescription.setVisibility(View.GONE);

        GenericSettings settings = sessionManager.getSettings();
        if (settings != null) {

            // Settings values arrive as strings and are parsed with Integer.parseInt; a null or
            // empty value keeps the default.
            if (settings.getMessagePopupLimit() != null && !settings.getMessagePopupLimit().isEmpty()) {
                maxChars = Integer.parseInt(settings.getMessagePopupLimit());
            }

            // Both branches pass the same value; "1" only selects the singular text instead of the
            // plural one.
            if (settings.getVideoWeekFree() != null && !settings.getVideoWeekFree().isEmpty()) {

                String videoWeightFree;
                if (settings.getVideoWeekFree().equalsIgnoreCase("1")) {
                    videoWeightFree = settings.getVideoWeekFree();
                    showVideoTitleDescription.setText(TokenUtils.formatTokenOrDefault(sessionManager, "SEND_VIDEO_DESCRIPTION_SINGLE", getResources().getString(R.string.SEND_VIDEO_DESCRIPTION_SINGLE), videoWeightFree));
                } else {
                    videoWeightFree = settings.getVideoWeekFree();
                    showVideoTitleDescription.setText(TokenUtils.formatTokenOrDefault(sessionManager, "SEND_VIDEO_DESCRIPTION", getResources().getString(R.string.SEND_VIDEO_DESCRIPTION), videoWeightFree));
                }

            }

            if (settings.getCostPerVideo() != null && !settings.getCostPerVideo().isEmpty()) {
                costPerVideo = Integer.parseInt(settings.getCostPerVideo());
            }
        }

        // Before any typing the counter shows the full limit, for example "80" followed by the
        // chars token.
        showVideoDescriptionChars.setText(maxChars + " " + TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_CHARS", getResources().getString(R.string.QUESTION_CHARS)));
        seek_bar_vote.setText(TokenUtils.getTokenOrDefault(sessionManager, "VIDEO", getActivity().getResources().getString(R.string.VIDEO)) + " =");
        // The cost line always reads one video equals costPerVideo credits; seek_bar_cost receives
        // the cost in loadUserVideos.
        seek_bar_value.setText("1");

        // The watcher re-evaluates the send button on every keystroke; loadProfile, called next,
        // starts with the button disabled.
        showVideoDescription.addTextChangedListener(textWatcher);
        loadProfile();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Ends the billing connection started in onCreateView so that the client does not outlive
        // the fragment.
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the shared static flag so that a later show with the "noNetworkDialogFragment"
        // tag is allowed again.
        dialogShowing = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // only one no-network dialog at a time
        if ("noNetworkDialogFragment".equals(tag) && dialogShowing) {
            return;
        }
        // When super.show throws, the error is logged and dialogShowing stays false, so a later
        // attempt is not blocked.
        try {
            super.show(manager, tag);
            dialogShowing = true;
        } catch (Exception e) {
            Log.e("StudioApp", "GenericDialogFragment Exception show", e);
        }
    }

    /**
     * Keeps the remaining-characters counter and the send button in step with the description
     * text.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Example: with maxChars 80 and 85 characters typed, limit is -5, so the counter
            // switches to the first colour and shows -5.
            int limit = maxChars - charSequence.length();
            if (limit < 0) {
                showVideoDescriptionChars.setTextColor(getColor2(R.color.exp_cd92120));
            } else {
                showVideoDescriptionChars.setTextColor(getColor2(R.color.exp_cfffff));
            }

            showVideoDescriptionChars.setText(limit + " " + TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_CHARS", getResources().getString(R.string.QUESTION_CHARS)));

            String description = showVideoDescription.getText().toString();
            // The button uses the trimmed length while the counter uses the raw length: 78
            // characters plus 4 trailing spaces show -2 yet still enable sending. A video must
            // also be selected.
            if (!description.isEmpty() && !description.trim().isEmpty() && description.trim().length() <= maxChars && videoSelected) {
                showVideoPositiveButton.setAlpha(1.00f);
                // A new click listener is set on each valid keystroke; the disabled state is half
                // alpha with a null listener, so taps do nothing.
                showVideoPositiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        submitVideo(false);
                    }
                });
            } else {
                showVideoPositiveButton.setAlpha(0.50f);
                showVideoPositiveButton.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

    };

    /**
     * Asks the server for the user's video quota and switches the form between the free layout,
     * the paid layout with balance, and the bare form when credits are too low. Errors only post a
     * ScrollEvent.
     */
    private void loadUserVideos() {
        Disposable disposable = navigator.fetchUserVideos().compose(bindToLifecycle())
                .subscribe(new Consumer<UserVideos>() {
                    @Override
                    public void accept(UserVideos userVideos) throws Exception {
                        // Posted on success and on error alike, closing out the ShowProgressEvent
                        // that loadProfile posts just before this request.
                        eventBus.post(new ScrollEvent());
                        showVideoSentLayout.setVisibility(View.GONE);
                        showVideoLayout.setVisibility(View.VISIBLE);
                        // Any remaining free video hides the balance and cost lines and lets
                        // submitVideo skip the credit check.
                        if (userVideos.getRemainingFreeVideos() > 0) {
                            showVideoTitleDescription.setVisibility(View.VISIBLE);
                            userBalanceLayout.setVisibility(View.GONE);
                            pollCostInfo.setVisibility(View.GONE);
                            hasFreeVideo = true;

                        } else {
                            hasFreeVideo = false;
                            seek_bar_cost.setText(costPerVideo + "");
                            // Example: cost 100 with 150 credits shows the balance and cost lines;
                            // with 50 credits they are hidden, and pressing send later opens the
                            // payment-method dialog.
                            if (costPerVideo <= userCredits) {  //user has enough balance

                                showVideoTitleDescription.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_VIDEO_DESCRIPTION_VIP_HAS_BALANCE", getResources().getString(R.string.SEND_VIDEO_DESCRIPTION_VIP_HAS_BALANCE)));
                                showVideoTitleDescription.setVisibility(View.VISIBLE);
                                userBalanceLayout.setVisibility(View.VISIBLE);
                                pollCostInfo.setVisibility(View.VISIBLE);
                            } else {
                                showVideoTitleDescription.setVisibility(View.GONE);
                                userBalanceLayout.setVisibility(View.GONE);
                                pollCostInfo.setVisibility(View.GONE);

                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        eventBus.post(new ScrollEvent());
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Returns the MediaStore DATA path for a content URI, or null when there is no activity, no
     * content resolver or no cursor.
     */
    public String resolveVideoPath(Uri contentUri) {
        String[] proj = {MediaStore.Video.Media.DATA};
        if (getActivity() != null && getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                try {
                    // The Video and Images DATA constants name the same MediaStore column, so the
                    // index matches the projection.
                    int index_a = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // The result of moveToFirst is not checked; on an empty cursor getString
                    // throws, and handleVideoPicked turns that into the error toast.
                    cursor.moveToFirst();
                    String video_file = cursor.getString(index_a);
                    return video_file;
                } finally {
                    // Closed in finally so that the cursor is released whether the read succeeds
                    // or throws.
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * The fragment is added to the back stack and uses the default transaction
     * animation.
     */
    private void showFragment(final Fragment fragment) {
        // Passes a null title to showFragmentWithOptions.
        showFragmentWithOptions(fragment, true, null, true);
    }

    /**
     * @param animations Animations to UI change.
     * @see #showFragment(Fragment)
     */
    private void showFragmentWithOptions(final Fragment fragment, final boolean addToBackStack, final String title, final boolean animations) {
        // Does not run a fragment transaction itself: it packs the fragment, back-stack flag,
        // title and optional animations into a FragmentOpenEvent and posts it on the event bus.
        FragmentOpenEvent event = new FragmentOpenEvent(fragment);
        event.setAddToBackStack(addToBackStack);
        event.setTitle(title);
        if (animations) {
            // The four resources are passed in the order open-enter, open-exit, close-enter,
            // close-exit.
            event.setAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
                    R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        eventBus.post(event);
    }

    private void handleError(final Throwable throwable) {
        // All request errors in this dialog go to the presenter, which decides how to report them.
        presenter.accept(throwable);
    }

    /**
     * Resolves the picked video's path, shows its first representative frame as the thumbnail,
     * marks a video as selected and re-evaluates the send button. Any exception along the way
     * shows the generic error toast and leaves the earlier state unchanged.
     */
    void handleVideoPicked(final Intent intent) {
        try {

            Uri videoUri = intent.getData();

            videoPath = resolveVideoPath(videoUri);

            // Fallback for URIs the MediaStore query cannot resolve; File(URI) accepts only
            // absolute file: URIs and throws IllegalArgumentException for others, which the catch
            // below handles.
            if (videoPath == null) {
                File file = new File(new URI(String.valueOf(videoUri)));
                videoPath = file.getAbsolutePath();
            }

            if (videoUri != null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap bitmap;
                try {
                    // getFrameAtTime with no arguments returns a representative frame; release in
                    // finally frees the retriever even when reading fails.
                    retriever.setDataSource(getContext(), videoUri);
                    bitmap = retriever.getFrameAtTime();
                } finally {
                    retriever.release();
                }
                showVideoThumb.setImageBitmap(bitmap);
                videoSelected = true;
                String description = showVideoDescription.getText().toString();
                // Same rule as the text watcher, without the videoSelected test because it was
                // just set to true.
                if (!description.isEmpty() && !description.trim().isEmpty() && description.trim().length() <= maxChars) {
                    showVideoPositiveButton.setAlpha(1.00f);
                    showVideoPositiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            submitVideo(false);
                        }
                    });
                } else {
                    showVideoPositiveButton.setAlpha(0.50f);
                    showVideoPositiveButton.setOnClickListener(null);
                }
            }

        } catch (Exception ex) {
            eventBus.post(new ScrollEvent());
            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(sessionManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
        }
    }

    private void setProfile(Profile profile) {
        // Keeps the latest emitted profile; the credit updates after a purchase read the profile
        // from configManager instead.
        this.profile = profile;
    }

    /**
     * Each profile emission rewires the dialog: a subscribed user gets the progress event and the
     * quota request, anyone else gets this dialog dismissed and a VIP dialog whose positive action
     * is "goToStore". Either way credits are read and every button listener is reset.
     */
    private void loadProfile() {
        Disposable disposable = configManager.observeProfile()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Profile>() {
                    @Override
                    public void accept(Profile profile) throws Exception {
                        setProfile(profile);
                        if (profile.isSubscribed()) {
                            eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
                            loadUserVideos();
                        } else {
                            showVideoTitleDescription.setVisibility(View.VISIBLE);
                            hasFreeVideo = false;
                            // The dialog is dismissed before the VIP prompt appears, but the rest
                            // of this callback still runs against the dismissed dialog's views.
                            dismiss();
                            Bundle args = new Bundle();
                            args.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "SEND_VIDEO_EXCLUSIVE", getResources().getString(R.string.SEND_VIDEO_EXCLUSIVE)));
                            args.putString("dialogText", TokenUtils.getTokenOrDefault(sessionManager, "SEND_VIDEO_EXCLUSIVE_DESC", getResources().getString(R.string.SEND_VIDEO_EXCLUSIVE_DESC)));
                            args.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(sessionManager, "STORE_BECOME_VIP", getResources().getString(R.string.STORE_BECOME_VIP)));
                            args.putString("dialogAction", "goToStore");
                            args.putString("dialogAnalyticsCategory", "Home");
                            args.putString("dialogAnalyticsPositiveAction", "subscribeSendVideosVIP");
                            args.putString("dialogAnalyticsNegativeAction", "cancelSendVideosVIP");

                            GenericDialogFragment fragment = new GenericDialogFragment();
                            fragment.setArguments(args);
                            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                fragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                            }
                        }
                        // The profile stores credits as a string; the parsed value feeds the cost
                        // checks in loadUserVideos and submitVideo.
                        userCredits = Integer.parseInt(profile.getUserCredits());
                        userBalance.setText(userCredits + "");

                        // Sending is disabled on every emission until a valid description and a
                        // picked video re-enable it through the watcher or handleVideoPicked.
                        showVideoPositiveButton.setAlpha(0.50f);
                        showVideoPositiveButton.setOnClickListener(null);
                        showVideoNegativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                dismiss();
                            }
                        });

                        showVideoSentNegativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                dismiss();
                            }
                        });

                        showVideoSentPositiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Closes this dialog and then asks, through the event bus, for the
                                // store to be opened with the default animation and back-stack
                                // entry.
                                dismiss();
                                showFragment(new StoreFragment());
                            }
                        });

                        showVideoThumb.setOnClickListener(new View.OnClickListener() {

                            // One checker per listener, built when the profile callback wires the
                            // thumbnail.
                            final PermissionChecker permissionChecker = new PermissionChecker(getActivity());

                            @Override
                            public void onClick(final View v) {
                                if (permissionChecker.hasMissingPermission(permissions)) {
                                    // The permission result returns through onActivityResult with
                                    // request code 12, where a result code of 0 opens the picker.
                                    PermissionsActivity.requestPermissions(getActivity(), 12, permissions);
                                } else {
                                    // The same SDK split as in onCreate: the photo picker's result
                                    // goes to onPickerResult, while the legacy picker's goes to
                                    // onActivityResult under request code 9112.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        Intent pickIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                                        pickIntent.setType("video/*");
                                        pickerLauncher.launch(pickIntent);


                                    } else {
                                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                        pickIntent.setType("video/*");
                                        startActivityForResult(pickIntent, 9112);
                                    }
                                }
                            }
                        });

                        eventBus.post(new ScrollEvent());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Chooses among three paths: a free video or a just-completed purchase uploads at once, enough
     * credits also upload at once, and anything else opens the payment-method dialog.
     */
    private void submitVideo(boolean purchaseMade) {
        if (hasFreeVideo || purchaseMade) {
            // Creates the entry with the untrimmed description text; the server's reply carries
            // the URL that VideoUploadTask PUTs the file to.
            Disposable disposable = navigator.fetchQuestionDetail("question-video", showVideoDescription.getText().toString()).compose(bindToLifecycle())
                    .subscribe(new Consumer<QuestionDetail>() {
                        @Override
                        public void accept(QuestionDetail result) throws Exception {
                            // The upload starts only when the created question carries a non-empty
                            // upload URL. Errors go to handleError and leave the form as it is.
                            if (result.getUploadUrl() != null && !result.getUploadUrl().isEmpty()) {
                                new VideoUploadTask().execute(result.getUploadUrl());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }
                    });
            disposables.add(disposable);
        } else if (costPerVideo <= userCredits) {

            Disposable disposable = navigator.fetchQuestionDetail("question-video", showVideoDescription.getText().toString()).compose(bindToLifecycle())
                    .subscribe(new Consumer<QuestionDetail>() {
                        @Override
                        public void accept(QuestionDetail result) throws Exception {
                            if (result.getUploadUrl() != null && !result.getUploadUrl().isEmpty()) {
                                new VideoUploadTask().execute(result.getUploadUrl());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }
                    });
            disposables.add(disposable);

        } else {

            // Offers payment for the "bbpackvideo" pack with MBWay shown; the SessionToken and
            // MBWayEvent subscribers below start the in-app billing and MBWay paths.
            Bundle args = new Bundle();
            args.putString("actionEvent", "bbpackvideo");
            args.putBoolean("showMBWay", true);

            PaymentMethodFragment fragment = new PaymentMethodFragment();
            fragment.setArguments(args);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                fragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }
    }

    /**
     * Handles results that arrive here: request code 12 with result code 0 opens the video picker,
     * while RESULT_OK from the legacy picker, code 9112, processes the chosen video. On API 33 and
     * above picker results go to onPickerResult instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12 && resultCode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent pickIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                pickIntent.setType("video/*");
                pickerLauncher.launch(pickIntent);
            } else {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("video/*");
                startActivityForResult(pickIntent, 9112);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // handleVideoPicked runs synchronously between this progress event and the ScrollEvent
            // that follows; the ScrollEvent is posted for any RESULT_OK, whatever the request
            // code.
            eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
            switch (requestCode) {
                case 9112:
                    handleVideoPicked(data);
                    break;
            }
            eventBus.post(new ScrollEvent());
        }
    }

    /**
     * Does nothing; the connection is started only in onCreateView.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Once the billing connection is ready and the fragment still attached, looks up the
     * "bbpackvideo" product and consumes any purchase already in the PURCHASED state. Any other
     * response code leaves skuDetails unset.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (isAdded() & getContext() != null && getActivity() != null) {
            int responseCode = billingResult.getResponseCode();

            if (responseCode == BillingClient.BillingResponseCode.OK) {

                List<String> skuList = new ArrayList<>();
                skuList.add("bbpackvideo");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(params.build(), this);

                // Each leftover purchased item goes through consumePurchase without the progress
                // event, and its success path ends in submitVideo(true) with whatever description
                // the form holds.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                        new PurchasesResponseListener() {
                            public void onQueryPurchasesResponse(
                                    BillingResult billingResult, List<Purchase> purchases) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    for (Purchase purchase : purchases) {
                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            consumePurchase(purchase, false);
                                        }
                                    }
                                }
                            }
                        });
                return;
            }

        }

    }

    /**
     * Consumes a purchase, reports its original JSON and first SKU to the backend, then
     * acknowledges it, stores the returned credits and uploads. A null or already acknowledged
     * purchase is skipped, and handleUI only decides whether a progress event is posted first.
     */
    private void consumePurchase(Purchase purchase, boolean handleUI) {
        if (purchase != null && !purchase.isAcknowledged()) {
            if (handleUI) {
                eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
            }
            final String originalJson = purchase.getOriginalJson();
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // Falls back to an empty SKU id when the purchase lists none.
                    String skuId = "";
                    if (purchase.getSkus() != null && !purchase.getSkus().isEmpty()) {
                        skuId = purchase.getSkus().get(0);
                    }

                    Disposable disposable = preferences.postPurchase(originalJson, skuId)
                            .subscribe(new Consumer<JsonObject>() {
                                @Override
                                public void accept(JsonObject res) {

                                    // The backend reply can arrive after the dialog is detached;
                                    // without this check the UI, resources and upload steps would
                                    // run on a fragment with no activity.
                                    if (isAdded()) { // Check if the fragment is added to the activity

                                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                                AcknowledgePurchaseParams.newBuilder()
                                                        .setPurchaseToken(purchase.getPurchaseToken())
                                                        .build();

                                        if (billingClient != null) {
                                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                                @Override
                                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                                }
                                            });
                                        }

                                        // Credits come from the top-level "user_credits" member of
                                        // the backend reply; they are written into the saved
                                        // profile and the field so that later cost checks see the
                                        // new balance.
                                        String credits = "";
                                        if (res.get("user_credits") != null) {
                                            credits = res.get("user_credits").getAsString();
                                        }
                                        eventBus.post(new ScrollEvent());

                                        Profile profile = configManager.getProfile();
                                        profile.setUserCredits(credits);
                                        configManager.saveProfile(profile);

                                        userCredits = Integer.parseInt(credits);

                                        // Passing true bypasses both the free-video and the credit
                                        // checks in submitVideo.
                                        submitVideo(true);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // By this point the purchase has already been consumed; the
                                    // error is reported and the error toast shown.
                                    handleError(throwable);
                                    eventBus.post(new ScrollEvent());
                                    Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(sessionManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                                }
                            });
                    disposables.add(disposable);
                }
            };

            // The backend report and everything after it run only from this listener, after the
            // billing library answers the consume request.
            billingClient.consumeAsync(consumeParams, listener);

        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // The progress event is posted for every update, including cancelled or failed ones, where
        // the else branch follows it with a ScrollEvent.
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                // With handleUI true each purchase also posts its own progress event inside
                // consumePurchase.
                consumePurchase(purchase, true);
            }
        } else {
            eventBus.post(new ScrollEvent());
        }
    }

    @Subscribe
    public void onUploadVideoFinishedEvent(FlagHolder event) {
        if (event.getEnabled()) {
            // Only calls the dispatcher reports as running are checked.
            List<Call> queuedCalls = httpClient.dispatcher().runningCalls();
            if (!queuedCalls.isEmpty()) {
                for (Call call : queuedCalls) {
                    if (call.request() != null && call.request().tag() != null && Objects.equals(call.request().tag(), "TAG_VIDEO_UPLOAD_CALL")) {
                        call.cancel();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onGoToStoreEvent(final LoadingState event) {
        if (SendVideoFragment.this.isAdded() && SendVideoFragment.this.getContext() != null) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.logPageView(getContext(), analytics, "Home: Send Video");
        if (getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "Home: Send Video", "Home: Send Video");
            ((BaseActivity) getActivity()).showMessage("Home: Send Video");
        }

        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        if (polling) {
            // startPolling builds a fresh handler and runnable, so the first check runs 5000 ms
            // after resuming.
            startPolling(purchaseId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (polling) {
            handler.removeCallbacks(pollRunnable);
        }

        if (getActivity() != null) {
            inputMethodManager.hideSoftInputFromWindow(showVideoDescription.getWindowToken(), 0);
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (isAdded() & getContext() != null && getActivity() != null) {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    if ("bbpackvideo".equals(skuDetails.getSku())) {
                        this.skuDetails = skuDetails;
                        break;
                    }
                }
            }
        }

    }

    @Subscribe
    public void onBuyItemEvent(SessionToken event) {
        BillingFlowParams purchaser = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        if (purchaser != null) {
            eventBus.post(new ThemeEvent());
            billingClient.launchBillingFlow(getActivity(), purchaser);
        }

    }

    @Subscribe
    public void onMBWayEvent(final MBWayEvent event) {

        if (event.getPhoneNumber() != null && !event.getPhoneNumber().isEmpty()) {
            startMbwayPayment(event.getActionEvent(), event.getPhoneNumber());
        } else {
            Bundle args = new Bundle();
            args.putString("actionEvent", event.getActionEvent());
            MBWayFragment fragment = new MBWayFragment();
            fragment.setArguments(args);

            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                fragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }
    }

    /**
     * Posts the MBWay payment request with the action id and phone number. An error reply shows
     * its message; otherwise a non-cancelable wait dialog opens and polling starts. A reply
     * without an "mbway" member only posts a ScrollEvent.
     */
    private void startMbwayPayment(String id, String payload) {
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
        Disposable disposable = preferences.postMbWayPurchase(id, payload).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject jsonObject) {
                eventBus.post(new ScrollEvent());
                JsonElement mbwayResponse = jsonObject.get("mbway");
                if (mbwayResponse != null) {
                    JsonObject mbwayInfo = mbwayResponse.getAsJsonObject();
                    if (mbwayInfo.get("error").getAsBoolean()) {
                        String statusDescription = "";
                        String statusDescriptionDetail = "";
                        if (mbwayInfo.get("statusDescription") != null) {
                            statusDescription = mbwayInfo.get("statusDescription").getAsString();
                        }
                        if (mbwayInfo.get("statusDescriptionDetail") != null) {
                            statusDescriptionDetail = mbwayInfo.get("statusDescriptionDetail").getAsString();
                        }
                        String statusDescriptionToShow = "";

                        // The detail takes precedence: detail "X" with description "Y" shows X, an
                        // empty detail shows Y, and when both are empty the dialog text is empty.
                        if (statusDescriptionDetail != null && !statusDescriptionDetail.isEmpty()) {
                            statusDescriptionToShow = statusDescriptionDetail;
                        } else if (statusDescription != null && !statusDescription.isEmpty()) {
                            statusDescriptionToShow = statusDescription;
                        }
                        Bundle args = new Bundle();
                        args.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                        args.putString("dialogText", statusDescriptionToShow);
                        args.putBoolean("dialogHideNegativeButton", true);
                        args.putString("dialogAction", "dismissAction");

                        GenericDialogFragment fragment = new GenericDialogFragment();
                        fragment.setArguments(args);
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            fragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                        }
                    } else {


                        // The wait dialog is shown only while the fragment is attached, but
                        // polling starts below either way.
                        if (SendVideoFragment.this.isAdded() && SendVideoFragment.this.getResources() != null) {
                            Bundle args = new Bundle();
                            args.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "PAYMENT_METHOD_MBWAY", getResources().getString(R.string.PAYMENT_METHOD_MBWAY)));
                            args.putString("dialogText", TokenUtils.getTokenOrDefault(sessionManager, "PAYMENT_METHOD_MBWAY_SEND_PHRASE_DESC_VOTE", getResources().getString(R.string.PAYMENT_METHOD_MBWAY_SEND_PHRASE_DESC)));
                            args.putString("dialogAction", "storeVotedMbway");
                            args.putBoolean("dialogHideNegativeButton", true);
                            args.putBoolean("dialogHidePositiveButton", true);
                            args.putBoolean("dialogShowProgressBar", true);

                            waitDialog = new GenericDialogFragment();
                            waitDialog.setCancelable(false);
                            waitDialog.setArguments(args);

                            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                waitDialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                            }
                        }

                        // Set before startPolling because checkMbwayStatus does nothing except
                        // stop the loop while polling is false.
                        polling = true;
                        String fullPurchaseId = mbwayInfo.get("purchaseId").getAsString();
                        // the id to poll is the part after the first "-"
                        String purchaseIdToSave = fullPurchaseId.split("-")[1];
                        purchaseId = purchaseIdToSave;
                        startPolling(purchaseId);

                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }
        });
    }

    /**
     * The first check runs after 5000 ms, then every 5000 ms after that, for example at 5, 10 and
     * 15 seconds, until some path calls removeCallbacks.
     */
    private void startPolling(final String purchaseId) {
        handler = new Handler();
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                checkMbwayStatus(purchaseId);
                // The repost follows the check call itself, not its response, so the timer keeps
                // running while a status request is still in flight.
                handler.postDelayed(this, 5000); // Repeat every 5 seconds
            }
        };
        handler.postDelayed(pollRunnable, 5000);
    }

    /**
     * Asks the server for the payment status. An error or "invalid" shows an error dialog, stops
     * polling and closes this dialog; "ok" stops polling, stores the returned credits and uploads;
     * any other status leaves the loop running for the next check.
     */
    private void checkMbwayStatus(final String purchaseId) {
        if (polling) {
            Disposable disposable = preferences.checkStorePurchase(purchaseId).subscribe(new Consumer<JsonObject>() {
                @Override
                public void accept(JsonObject jsonObject) {
                    // Posted on every reply before the status is examined.
                    eventBus.post(new MBWayCancelButtonToActivateEvent());
                    String status = "";

                    JsonElement mbwayResponse = jsonObject.get("mbway");

                    if (mbwayResponse != null) {
                        JsonObject mbwayInfo = mbwayResponse.getAsJsonObject();
                        if (mbwayInfo.get("error").getAsBoolean()) {
                            SendVideoFragment.this.purchaseId = "";
                            waitDialog.dismiss();

                            Bundle args = new Bundle();
                            args.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                            args.putString("dialogText", TokenUtils.getTokenOrDefault(sessionManager, "PAYMENT_METHOD_MBWAY_ERROR", getResources().getString(R.string.PAYMENT_METHOD_MBWAY_ERROR)));
                            args.putBoolean("dialogHideNegativeButton", true);
                            args.putString("dialogAction", "dismissAction");

                            GenericDialogFragment fragment = new GenericDialogFragment();
                            fragment.setArguments(args);
                            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                fragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                            }

                            polling = false;
                            handler.removeCallbacks(pollRunnable);

                            // dismiss may throw IllegalStateException when the fragment is no
                            // longer in a state to close; that case is ignored.
                            try {
                                dismiss();
                            } catch (IllegalStateException ignored) {
                            }

                        } else {
                            status = mbwayInfo.get("status").getAsString();

                            if (status.equalsIgnoreCase("ok")) {
                                waitDialog.dismiss();
                                SendVideoFragment.this.purchaseId = "";
                                polling = false;
                                handler.removeCallbacks(pollRunnable);
                                String credits = "";
                                // Credits are read from the top-level reply, not from the "mbway"
                                // object.
                                if (jsonObject.get("user_credits") != null) {
                                    credits = jsonObject.get("user_credits").getAsString();
                                }
                                Profile profile = configManager.getProfile();
                                profile.setUserCredits(credits);
                                configManager.saveProfile(profile);
                                userCredits = Integer.parseInt(credits);
                                // Passing true bypasses the credit check, so the upload starts at
                                // once with the current description.
                                submitVideo(true);

                            } else if (status.equalsIgnoreCase("invalid")) {
                                waitDialog.dismiss();
                                SendVideoFragment.this.purchaseId = "";
                                handler.removeCallbacks(pollRunnable);

                                try {
                                    dismiss();
                                } catch (IllegalStateException ignored) {
                                }

                                Bundle args = new Bundle();
                                args.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                                args.putString("dialogText", TokenUtils.getTokenOrDefault(sessionManager, "PAYMENT_METHOD_MBWAY_ERROR", getResources().getString(R.string.PAYMENT_METHOD_MBWAY_ERROR)));
                                args.putBoolean("dialogHideNegativeButton", true);
                                args.putString("dialogAction", "dismissAction");

                                GenericDialogFragment fragment = new GenericDialogFragment();
                                fragment.setArguments(args);
                                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                    fragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                }

                                // Cleared only after the error dialog is shown; removeCallbacks
                                // above has already stopped further runs of the loop.
                                polling = false;
                            }
                        }
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }
            });
        } else {
            handler.removeCallbacks(pollRunnable);
        }
    }

    @Subscribe
    public void onMBWayCancelEvent(final MBWayCancelEvent event) {
        purchaseId = "";
        waitDialog.dismiss();
        handler.removeCallbacks(pollRunnable);
        try {
            dismiss();
        } catch (IllegalStateException ignored) {
        }
        polling = false;
    }

}
