/*
 * Lets the user record or pick a video, shows its thumbnail, and uploads it once a title is
 * entered and the terms switch is on. onCreate makes the HTTP client, onCreateView sets up labels,
 * listeners and the record/choose dialog, and onViewCreated opens that dialog. onActivityResult
 * resolves the chosen video into videoPath. The send button calls submitQuestion, which fetches an
 * upload URL and starts UploadVideoTask. The upload posts percentage strings on the event bus, and
 * a FlagHolder(true) event cancels the tagged call through the shared httpClient and videoUploaded
 * state.
 */
package pt.iol.bigbrother.ui.question.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chartbeat.androidsdk.Tracker;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.BaseActivity;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.base2.FeedFragment2;
import app.holders.FlagHolder;
import app.holders.NameHolder;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;
import app.permission.PermissionChecker;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.QuestionDetail;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.utils.permissions.PermissionsActivity;

/**
 * Screen for titling and sending a video: pick or record one, accept the terms, then upload it by
 * PUT to the URL returned by fetchQuestionDetail.
 */
public class QuestionFragment extends FeedFragment2 {
    /**
     * Permission sets checked before launching the camera or gallery. Their request codes (13 for
     * camera, 12 for storage) are passed to askForPermissions and matched again in
     * onActivityResult.
     */
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    @BindView(R.id.questionBackButton)
    public ImageView questionBackButton;
    @BindView(R.id.questionTitle)
    public TextView questionTitle;

    @BindView(R.id.questionSendButton)
    public TextView questionSendButton;
    @BindView(R.id.questionVideoTitle)
    public EditText videoTitle;
    @BindView(R.id.questionVideoThumb)
    public ImageView videoThumb;
    @BindView(R.id.questionTermsTitle)
    public TextView questionTermsTitle;
    @BindView(R.id.questionTermsText)
    public TextView questionTermsText;
    @BindView(R.id.questionTermsShare)
    public SwitchCompat questionTermsShare;

    /**
     * Built in onCreateView and shown from onViewCreated, from a thumbnail tap, and from the send
     * button while no video is chosen.
     */
    public AlertDialog.Builder optionsDialog;
    /**
     * Created in onCreate, before any view exists. UploadVideoTask runs its call on it, and
     * onUploadVideoFinishedEvent searches its dispatcher for that call to cancel it.
     */
    public OkHttpClient httpClient;
    /**
     * Null or empty until a video is resolved. The send button uses it to choose between
     * submitting and reopening the picker dialog.
     */
    public String videoPath;
    /**
     * Set just before the tagged call is cancelled. doInBackground reads it on IOException to
     * report -2 instead of -1, then resets it.
     */
    public boolean videoUploaded = false;

    /**
     * Streams the file in reads of up to 2048 bytes and posts a NameHolder with the percentage
     * sent after each chunk. Example: for a 10,000-byte file, after the first 2048 bytes remaining
     * is 7952, and 100 - 795200/10000 = 100 - 79 = 21, so "21%" is posted.
     */
    public static RequestBody createUploadBody(final Activity activity, final EventBus eventBus, final MediaType mediaType, final File file) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // Read from the file on each call, including once per chunk in writeTo. For an
                // empty file the first read returns -1, so the division by this length is never
                // reached.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    Buffer buffer = new Buffer();
                    long read;
                    // Starts at the full length and shrinks by each chunk, so the last chunk
                    // leaves 0 and yields "100%".
                    Long remaining = contentLength();

                    while ((read = source.read(buffer, 2048)) != -1) {
                        sink.write(buffer, read);
                        remaining -= read;
                        int progress = (int) (100 - ((remaining * 100) / contentLength()));

                        // writeTo runs on the upload's background thread, so each post is moved to
                        // the UI thread and subscribers receive it there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                eventBus.post(new NameHolder(progress + "%"));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * With isVideo true the given bitmap is shown as is; otherwise Glide loads the file
     * center-cropped into the same view.
     */
    public void showVideoThumbnail(boolean isVideo, Bitmap bitmap, String extensionType, File file) {
        if (isVideo) {
            videoThumb.setImageBitmap(bitmap);
        } else {
            ((RequestBuilder) Glide.with(videoThumb.getContext())
                    .load(file)
                    .centerCrop())
                    .into(videoThumb);
        }
    }

    /**
     * Asks the content resolver for the media DATA column of the URI and returns the first row's
     * value. Returns null when there is no activity, no resolver or no cursor, and
     * onActivityResult then falls back to reading the URI as a file URI.
     */
    public String getVideoPathFromUri(final Uri filePath) {
        String[] projection = {MediaStore.Video.Media.DATA};

        if (getActivity() == null ||
                getActivity().getContentResolver() == null) {
            return null;
        }

        Cursor cursor = getActivity().getContentResolver()
                .query(filePath, projection, null, null, null);

        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

                // The finally block closes the cursor even when getColumnIndexOrThrow throws. That
                // exception propagates to the catch in onActivityResult.
                cursor.moveToFirst();
                return cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_question, container, false);
        ButterKnife.bind(this, view);

        questionTitle.setTypeface(mediumFont);
        // Each label takes a server-provided token through TokenUtils, with the bundled string
        // resource as the fallback.
        questionTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "UPLOAD_VIDEO_TITLE", getResources().getString(R.string.UPLOAD_VIDEO_TITLE)));

        videoTitle.setTypeface(regularFont);
        videoTitle.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "PLACEHOLDER_TEXT", getResources().getString(R.string.PLACEHOLDER_TEXT)));

        GenericSettings settings = settingsProvider.getSettings();
        // Without settings an empty link is still formatted into the terms HTML.
        // LinkMovementMethod makes any links in that HTML tappable.
        String termsLink = settings != null ? settings.getTermsOfUseLink() : "";
        questionTermsText.setTypeface(regularFont);
        questionTermsText.setMovementMethod(LinkMovementMethod.getInstance());
        questionTermsText.setText(Html.fromHtml(TokenUtils.formatTokenOrDefault(settingsProvider, "TERMS_CONDITIONS_DESC", getResources().getString(R.string.TERMS_CONDITIONS_DESC), termsLink)));

        questionTermsTitle.setTypeface(mediumFont);
        questionTermsTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "ACCEPT_TERMS_CONDITIONS", getResources().getString(R.string.ACCEPT_TERMS_CONDITIONS)));

        questionSendButton.setTypeface(boldFont);
        questionSendButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "UPLOAD_VIDEO", getResources().getString(R.string.UPLOAD_VIDEO)).toUpperCase());

        questionBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        // The order matters: index 0 records a video and index 1 picks one from the gallery,
        // matching the cases of the switch below.
        CharSequence[] optionsItems = new CharSequence[]{
                TokenUtils.getTokenOrDefault(settingsProvider, "RECORD_VIDEO", getResources().getString(R.string.RECORD_VIDEO)),
                TokenUtils.getTokenOrDefault(settingsProvider, "CHOOSE_VIDEO", getResources().getString(R.string.CHOOSE_VIDEO))
        };

        optionsDialog = new AlertDialog.Builder(getActivity());
        optionsDialog.setTitle(TokenUtils.getTokenOrDefault(settingsProvider, "CHALLENGES_MENU_OPTIONS_TITLE", getResources().getString(R.string.CHALLENGES_MENU_OPTIONS_TITLE)));
        optionsDialog.setItems(optionsItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PermissionChecker permissionChecker = new PermissionChecker(getActivity());
                Intent i;
                // When a permission is missing, the matching code (13 or 12) goes to the
                // permissions screen instead of launching. Otherwise capture uses request code
                // 9113 and gallery pick uses 9112.
                switch (which) {
                    case 0:
                        if (permissionChecker.hasMissingPermission(CAMERA_PERMISSIONS)) {
                            askForPermissions(CAMERA_PERMISSIONS, 13);
                        } else {
                            i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            startActivityForResult(i, 9113);
                        }
                        break;
                    case 1:
                        if (permissionChecker.hasMissingPermission(STORAGE_PERMISSIONS)) {
                            askForPermissions(STORAGE_PERMISSIONS, 12);
                        } else {
                            i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(i, 9112);
                        }
                        break;
                }
            }
        });

        questionSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null path and an empty path both reopen the picker; only a non-empty path
                // reaches submitQuestion.
                if (videoPath != null) {
                    if (!videoPath.isEmpty()) {
                        submitQuestion();
                    } else {
                        optionsDialog.show();
                    }
                } else {
                    optionsDialog.show();
                }
            }
        });

        // Acceptance of the terms is stored under "questionVideoTerms", so the switch keeps its
        // state across visits. commit writes it synchronously.
        boolean terms = preferences.getBoolean("questionVideoTerms", false);
        questionTermsShare.setChecked(terms);
        questionTermsShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("questionVideoTerms", isChecked);
                editor.commit();
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent videoData) {
        Uri selectedMediaUri;

        // Back from the permissions screen: open the camera or the gallery that was asked for
        if (requestCode == 13 && resultCode == 0) {
            Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(i, 9113);
        } else if (requestCode == 12 && resultCode == 0) {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 9112);
        } else if (resultCode == Activity.RESULT_OK) {
            // Posted for any successful result, before the request code is checked.
            eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));

            if (requestCode == 9112 || requestCode == 9113) {
                try {
                    // Resolution order: first the media store DATA column, then the URI parsed
                    // into a File. A non-file URI makes the File constructor throw, and a null
                    // intent throws here; both land in the catch below.
                    selectedMediaUri = videoData.getData();

                    videoPath = getVideoPathFromUri(selectedMediaUri);

                    if (videoPath == null) {
                        videoPath = new File(new URI("" + selectedMediaUri)).getAbsolutePath();
                    }

                    // A thumbnail is drawn only for a non-empty path, from a full-screen-kind
                    // frame of the video.
                    if (!videoPath.isEmpty()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        showVideoThumbnail(true, ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND), "", null);
                    }
                } catch (Exception e) {
                    // On any failure the user gets the generic error toast, and videoPath keeps
                    // whatever value was already set.
                    eventBus.post(new ScrollEvent());
                    Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The keyboard is hidden only when it is accepting text and a focused view exists to
        // supply the window token.
        if (inputMethodManager.isAcceptingText() &&
                getActivity() != null &&
                getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the soft keyboard hidden on return. The page view is then logged to both trackers,
        // and the host, which must be a BaseActivity or the cast throws, is asked to show
        // "Question".
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        AnalyticsTracker.logPageView(getContext(), analytics, "Question");
        if (getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "Question", "Question");
            ((BaseActivity) getActivity()).showMessage("Question");
        }
    }

    /**
     * Event bus subscriber. When the flag is enabled, videoUploaded is set before cancelling, so
     * the IOException from the cancelled execute in doInBackground maps to -2 and no error toast
     * appears. onPostExecute posts FlagHolder(false), which this handler ignores.
     */
    @Subscribe
    public void onUploadVideoFinishedEvent(FlagHolder flag) {
        if (flag.getEnabled()) {
            videoUploaded = true;
            List<Call> calls = httpClient.dispatcher().runningCalls();
            if (!calls.isEmpty()) {
                for (Call call : calls) {
                    if (call.request() != null &&
                            call.request().tag() != null &&
                            Objects.equals(call.request().tag(), "TAG_VIDEO_UPLOAD_CALL")) {
                        call.cancel();
                    }
                }
            }
        }
    }

    /**
     * Opens the record/choose dialog as soon as the view exists, and a tap on the thumbnail
     * reopens it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.show();
            }
        });

        optionsDialog.show();
    }

    /**
     * The permissions screen reports back through onActivityResult under the same request code.
     */
    public final void askForPermissions(String[] permissions, int requestCode) {
        PermissionsActivity.requestPermissions(getActivity(), requestCode, permissions);
    }

    /**
     * The title is checked first, after trimming whitespace, so a blank title shows the attention
     * dialog even when the terms are accepted. With a title and checked terms, it requests a
     * "question-video" detail carrying the title. Otherwise it shows the terms dialog.
     */
    public final void submitQuestion() {
        if (videoTitle.getText().toString().trim().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "ATTENTION", getResources().getString(R.string.ATTENTION)));
            bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "CHALLENGES_SHARE_NEED_DESCRIPTION", getResources().getString(R.string.CHALLENGES_SHARE_NEED_DESCRIPTION)));
            bundle.putString("dialogAction", "dismissAction");
            bundle.putBoolean("dialogHideNegativeButton", true);

            GenericDialogFragment dialog = new GenericDialogFragment();
            dialog.setArguments(bundle);

            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        } else if (questionTermsShare.isChecked()) {
            // bindToLifecycle ties the subscription to the fragment's lifecycle, and the
            // disposable is collected in disposables. Errors reach a handler that does nothing, so
            // a failed fetch leaves the screen unchanged.
            Disposable disposable = navigationManager.fetchQuestionDetail("question-video", videoTitle.getText().toString())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<QuestionDetail>() {
                        @Override
                        public void accept(QuestionDetail questionDetail) throws Exception {
                            // Upload starts only with a non-null detail and a non-empty upload
                            // URL.
                            if (questionDetail != null && questionDetail.getUploadUrl() != null && !questionDetail.getUploadUrl().isEmpty()) {
                                new UploadVideoTask().execute(questionDetail.getUploadUrl());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
            disposables.add(disposable);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "CHALLENGES_TERMS", getResources().getString(R.string.CHALLENGES_TERMS)));
            bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "CHALLENGES_TERMS_DESC", getResources().getString(R.string.CHALLENGES_TERMS_DESC)));
            bundle.putString("dialogAction", "dismissAction");
            bundle.putBoolean("dialogHideNegativeButton", true);

            GenericDialogFragment dialog = new GenericDialogFragment();
            dialog.setArguments(bundle);

            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        httpClient = new OkHttpClient();
    }

    /**
     * onPreExecute shows an upload dialog at "0%" with both buttons hidden, doInBackground PUTs
     * the file and returns a status, and onPostExecute reacts to it on the UI thread.
     */
    public class UploadVideoTask extends AsyncTask<String, Void, Integer> {

        public UploadVideoTask() {
            super();
        }

        @Override
        public Integer doInBackground(String... params) {
            // params[0] is the upload URL. The tag lets onUploadVideoFinishedEvent find this call,
            // the media type is always video/mp4, and videoPath is read when the task runs.
            Request request = new Request.Builder()
                    .url(params[0])
                    .tag("TAG_VIDEO_UPLOAD_CALL")
                    .put(QuestionFragment.createUploadBody(getActivity(), eventBus, MediaType.parse("video/mp4"), new File(videoPath)))
                    .build();

            try {
                // Runs synchronously on the task's thread. Only the status code is used, so the
                // response is closed right away.
                Response response = httpClient.newCall(request).execute();
                response.close();
                return response.code();
            } catch (IOException e) {
                // -2 marks a cancellation requested through onUploadVideoFinishedEvent, and -1 any
                // other I/O failure. Resetting the flag lets a later failure be reported normally.
                if (videoUploaded) {
                    videoUploaded = false;
                    return -2;
                }
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer status) {
            super.onPostExecute(status);
            // Posted first, whatever the status turns out to be.
            eventBus.post(new FlagHolder(false));

            // Only 200 counts as success: the success dialog appears and the screen is popped. Any
            // other HTTP code, such as 204 or 500, or -1 shows the error toast, while -2 stays
            // silent.
            if (status == 200) {
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "UPLOAD_VIDEO_TITLE", getResources().getString(R.string.UPLOAD_VIDEO_TITLE)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "UPLOAD_SUCCESS", getResources().getString(R.string.UPLOAD_SUCCESS)));
                bundle.putString("dialogAction", "dismissAction");
                bundle.putBoolean("dialogHideNegativeButton", true);

                GenericDialogFragment dialog = new GenericDialogFragment();
                dialog.setArguments(bundle);

                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }

                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            } else if (status != -2) {
                Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            Bundle bundle = new Bundle();
            bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "UPLOAD_VIDEO_TITLE", getResources().getString(R.string.UPLOAD_VIDEO_TITLE)));
            // The percentage starts at "0%", and the "dialogUploadVideo" action distinguishes this
            // dialog from the dismiss-only ones.
            bundle.putString("dialogText", TokenUtils.formatTokenOrDefault(settingsProvider, "CHALLENGES_SHARE_WAITING", getResources().getString(R.string.CHALLENGES_SHARE_WAITING), "0%"));
            bundle.putString("dialogAction", "dialogUploadVideo");
            bundle.putBoolean("dialogHideNegativeButton", true);
            bundle.putBoolean("dialogHidePositiveButton", true);

            GenericDialogFragment dialog = new GenericDialogFragment();
            dialog.setArguments(bundle);

            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }
    }
}
