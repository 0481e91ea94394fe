/*
 * Robolectric tests for the profile screen and for keeping the session alive. The main field holds
 * the activity openMain starts, and profileTab, dialog and the intent checks all read it, so
 * openMain must run first. Tests edit the profile and a notification switch and upload a photo
 * through the Gallery provider. They cover a refused promo code, deleting the account, logging out
 * and the info pages. The session tests refresh an expired token, end the session when the refresh
 * is refused or the account is locked, and refresh on a bare 401.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.InitActivity;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;

/** Profile jobs R1-R5, and session upkeep (A7) met while opening the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Set by openMain and read by the helpers, so a helper called before openMain would find null.
     */
    private MainActivity main;

    private ProfileFragment openProfile(String user, String password) {
        openMain(user, password);
        return profileTab();
    }

    private ProfileFragment profileTab() {
        main.findViewById(R.id.tabProfileButton).performClick();
        ProfileFragment profile = app.shown(main, R.id.loggedContentFrame, ProfileFragment.class);
        // settle lets pending work finish, so the profile fields are filled before a test reads
        // them.
        app.settle();
        return profile;
    }

    private void openMain(String user, String password) {
        app.login(user, password);
        // Starting main queues a permission request. The loop below empties that queue, so later
        // checks see only intents the test caused.
        main = app.startMain();
        while (shadowOf(app.app).getNextStartedActivity() != null) ; // the notification permission request
    }

    /**
     * The switch sends a request under the broken session. The app reacts by starting
     * InitActivity, which launchNext brings up, and the stored access token must be gone.
     */
    private InitActivity forcedLogout(ProfileFragment profile) {
        profile.genericSwitch.performClick();
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        InitActivity init = app.launchNext(InitActivity.class);
        assertNull(prefs().getString("access_token", null));
        return init;
    }

    /**
     * instanceof is false for a missing fragment, so the wait keeps going until a generic dialog
     * with this action is under the dialogFragment tag.
     */
    private GenericDialogFragment dialog(androidx.fragment.app.FragmentActivity activity, String action) {
        app.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialogFragment") instanceof GenericDialogFragment
                && action.equals(((GenericDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragment")).dialogAction));
        return (GenericDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
    }

    /**
     * The default shared preferences hold the access_token and refresh_token values these tests
     * read and overwrite.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app.app);
    }

    private Intent nextStarted() {
        // Peeking waits without consuming. The caller then gets the intent off the queue, so two
        // calls in a row read two separate starts.
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        return shadowOf(app.app).getNextStartedActivity();
    }

    // R1: the server's profile is shown (the cached one is older), a changed name is saved, a
    // notification switch is saved.
    @Test
    public void editProfileAndNotifications() {
        openMain("ana@mail.test", "ana12345");
        // The cached profile is renamed locally before the tab opens, so the wait below shows the
        // server's copy replacing the cache.
        Profile cached = app.graph().userRepository.get().getProfile();
        cached.setName("Ana Antiga");
        app.graph().userRepository.get().saveProfile(cached);
        ProfileFragment profile = profileTab();
        app.await(() -> "Ana Silva".equals(profile.detailsName.getText().toString()));

        profile.detailsName.setText("Ana Sousa");
        // Editing a field is what makes the save button appear.
        assertEquals(View.VISIBLE, profile.saveButton.getVisibility());
        profile.saveButton.performClick();
        app.await(() -> "Ana Sousa".equals(profile.profileName.getText().toString()));
        // The backend keeps the second word of the typed full name as last_name.
        assertEquals("Sousa", app.backend.profileOf("ana").get("last_name").getAsString());

        profile.genericSwitch.performClick();
        // One tap on the switch turns the server's generic notification setting to false.
        app.await(() -> !app.backend.profileOf("ana").getAsJsonObject("notifications").get("generic").getAsBoolean());
    }

    /** Test side of the device's gallery: one picked image, as a file path in the MediaStore DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. The test sets the file path here
         * before registering it.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row has one value, so this answers only queries that ask for a single column;
            // MatrixCursor rejects a row of the wrong width.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Insert, delete and update change nothing. The test only reads the picked path.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // R1 photo: a picked image is sent with the profile and comes back as the profile photo.
    @Test
    public void newPhotoIsUploaded() throws Exception {
        File picked = new File(app.app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // An 8 by 8 PNG is written to the cache so the path handed out names a real image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picked.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(app.app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        ProfileFragment profile = openProfile("ana@mail.test", "ana12345");

        profile.profileAddImage.performClick();
        // The intent the add-image tap started is answered with the provider's Uri, as a gallery
        // app would.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        // The photo goes to the server only when the profile is saved.
        profile.saveButton.performClick();

        // The returned photo URL must lie under the backend's media/photo- path, which shows the
        // upload came back as the new photo.
        app.await(() -> profile.currentProfile.getPhoto().startsWith(app.backend.baseUrl() + "media/photo-"));
    }

    // R2: a promo code is refused by the server; the refusal is shown and nothing is granted.
    // (The screen keeps the promo button hidden for every profile; its click path is what runs here.)
    @Test
    public void promoCodeRefusalIsShown() {
        ProfileFragment profile = openProfile("ana@mail.test", "ana12345");
        profile.promoCodeButton.performClick();
        GenericDialogFragment code = dialog(main, "promoCode");
        code.genericEditText.setText("BB2025");
        code.positiveButton.performClick();

        // The refusal reaches the user only as this toast text.
        app.await(() -> "O código promocional não é válido.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.backend.profileOf("ana").get("subscriber").getAsBoolean());
        // Both the server record and the locally stored profile must still be unsubscribed.
        assertFalse(app.graph().userRepository.get().getProfile().isSubscribed());
    }

    // R3: the typed confirmation arms delete; the account is gone and the app is back at the start.
    @Test
    public void deleteAccount() {
        ProfileFragment profile = openProfile("ana@mail.test", "ana12345");
        profile.profileDelete.performClick();
        ProfileDeleteAccountDialogFragment confirm = app.shown(main, "dialogFragment", ProfileDeleteAccountDialogFragment.class);
        // Typing the placeholder text itself is the confirmation that arms the delete button.
        confirm.confirmEditText.setText(main.getString(R.string.OPTIONS_APP_DELETE_PLACEHOLDER));
        confirm.positiveButton.performClick();

        assertEquals(InitActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The backend no longer has the account, and the token is cleared on the device.
        assertNull(app.backend.profileOf("ana@mail.test"));
        assertNull(prefs().getString("access_token", null));
    }

    // R4: log out after confirming; the session is cleared and the app is back at the start.
    @Test
    public void logout() {
        openProfile("ana@mail.test", "ana12345").profileLogout.performClick();
        // Logging out goes through a confirmation dialog whose action is logout.
        dialog(main, "logout").positiveButton.performClick();

        assertEquals(InitActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(prefs().getString("access_token", null));
        // Both the stored token and the cached profile are cleared.
        assertNull(app.graph().userRepository.get().getProfile());
    }

    // R5: VIP page and its bridge, about page, terms/privacy/payments links and feedback mail.
    @Test
    public void infoPagesAndLinks() {
        ProfileFragment profile = openProfile("ana@mail.test", "ana12345");
        String base = app.backend.baseUrl();
        profile.profileTermsConditions.performClick();
        assertEquals(base + "pages/terms", nextStarted().getDataString());
        profile.profilePrivacyPolicy.performClick();
        assertEquals(base + "pages/privacy", nextStarted().getDataString());
        profile.profileHelp.performClick();
        assertEquals(base + "pages/payments", nextStarted().getDataString());
        profile.profileFeedback.performClick();
        // The feedback tap starts a chooser. The mail intent it wraps is in EXTRA_INTENT and
        // carries a mailto address.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getDataString().startsWith("mailto:"));

        profile.profileAbout.performClick();
        ProfileAboutFragment about = app.shown(main, R.id.loggedContentFrame, ProfileAboutFragment.class);
        // The about page is loaded in the app's own web view instead of starting another app.
        assertEquals(base + "pages/about", shadowOf(about.webpage).getLastLoadedUrl());
        about.backButton.performClick();
        app.shown(main, R.id.loggedContentFrame, ProfileFragment.class).profileVip.performClick();
        ProfileVipFragment vip = app.shown(main, R.id.loggedContentFrame, ProfileVipFragment.class);
        assertEquals(base + "pages/vip", shadowOf(vip.webpage).getLastLoadedUrl());
        ((ProfileVipFragment.JavascriptBridge) shadowOf(vip.webpage).getJavascriptInterface("Android")).openTerms();
        assertEquals(base + "pages/terms", nextStarted().getDataString());
    }

    // R5: the in-app web page a home link opens.
    @Test
    public void inAppWebPage() {
        openMain("ana@mail.test", "ana12345");
        String page = app.backend.baseUrl() + "pages/about";
        // Everything after webpage_inside/ is taken as the address to open in the in-app page.
        app.shown(main, R.id.loggedContentFrame, HomeFragment.class).handleDeepLink("webpage_inside/" + page);
        assertEquals(page, shadowOf(app.shown(main, R.id.loggedContentFrame, ProfileWebpageFragment.class).webpage).getLastLoadedUrl());
    }

    // A7: an expired access token is refreshed with the refresh token; the session goes on.
    @Test
    public void expiredAccessTokenIsRefreshed() {
        ProfileFragment profile = openProfile("ana@mail.test", "ana12345");
        String expired = prefs().getString("access_token", null);
        // The backend now rejects the current access token. The next save has to go through a
        // refresh.
        app.backend.expireAccessTokens();
        profile.detailsName.setText("Ana Sousa");
        profile.saveButton.performClick();
        // A changed stored token shows the refresh token was used.
        app.await(() -> !expired.equals(prefs().getString("access_token", null)));
        // Saving again after the refresh must store the new last name.
        profile.saveButton.performClick();
        app.await(() -> "Sousa".equals(app.backend.profileOf("ana").get("last_name").getAsString()));
        // No activity was started, so the session went on without a return to the start screen.
        assertNull(shadowOf(app.app).peekNextStartedActivity());
    }

    // A7: a refused refresh ends the session at the start screen with the invalid-session dialog.
    @Test
    public void refusedRefreshEndsTheSession() {
        ProfileFragment profile = openProfile("ana@mail.test", "ana12345");
        // The backend refuses this refresh token, so once the access token expires the refresh
        // fails.
        prefs().edit().putString("refresh_token", "revoked").commit();
        app.backend.expireAccessTokens();
        InitActivity init = forcedLogout(profile);
        // The start screen must show the invalid-session text in a dialog whose action only
        // dismisses it.
        assertEquals(init.getString(R.string.INVALID_SESSION), dialog(init, "dismissAction").descriptionView.getText().toString());
    }

    // A7: a locked account ends the session at the start screen with the locked dialog.
    @Test
    public void lockedAccountEndsTheSession() {
        ProfileFragment profile = openProfile("ana@mail.test", "ana12345");
        // Locking the account makes the next request end the session. The text shown then is the
        // locked message, not the invalid-session one.
        app.backend.setLocked("ana", true);
        InitActivity init = forcedLogout(profile);
        assertEquals(init.getString(R.string.GENERIC_USER_LOCKED), dialog(init, "dismissAction").descriptionView.getText().toString());
    }

    // A7: a 401 whose body names no error is taken like any other 401: the token is refreshed.
    @Test
    public void unauthorizedWithoutErrorNameRefreshesTheToken() throws Throwable {
        // Only signing in is needed here: the error handler is called directly, without opening
        // the main screen.
        app.login("ana@mail.test", "ana12345");
        String before = prefs().getString("access_token", null);
        // A 401 whose JSON body has only a message and no error name goes straight to the app's
        // error action.
        app.graph().errorAction.get().accept(new retrofit2.HttpException(retrofit2.Response.error(401,
                okhttp3.ResponseBody.create("{\"message\":\"Unauthenticated\"}", okhttp3.MediaType.get("application/json")))));
        // The stored access token changing shows the bare 401 led to a token refresh.
        app.await(() -> !before.equals(prefs().getString("access_token", null)));
    }
}
