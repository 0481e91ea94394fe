/*
 * Drives the ad overlay's UI state. It listens to the ad, controls and fullscreen dispatchers and
 * republishes what they report as LiveValue fields, which views observe through the LiveData
 * getters. onSetup reads default labels from adConfig and, when the player config carries an
 * AdMessageConfig, its templates, turning each template's "xx" or "%d" placeholder into a
 * positional format specifier that formatTimeRemaining and onAdTime later fill with second counts.
 * Pause, resume and skip actions are sent as script strings through jsBridge's engine. Calls must
 * run in the order onSetup, onTeardown, onRelease, because teardown unregisters from the
 * dispatchers that release sets to null.
 */
package player.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.event.dispatch.f_2;
import com.longtailvideo.jwplayer.pip.b_2;

import app.player.api.model.config.ads.AdMessageConfig;
import app.player.event.AdBreakEvent;
import app.player.event.AdEvent;
import app.player.event.AdTimeEvent;
import app.player.event.AdTrigger;
import app.player.event.FlagEvent2;
import app.player.event.ItemDetailsEvent;
import app.player.event.MediaEvent;
import app.player.event.MediaInfoEvent;
import app.player.event.PlayTrigger;
import app.player.event.ResourceEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.AdImpressionListener;
import app.player.event.listener.AdPauseListener;
import app.player.event.listener.AdPlayListener;
import app.player.event.listener.AdProgressListener;
import app.player.event.listener.AdTimeListener;
import app.player.event.listener.ControlListener;
import app.player.event.listener.FullscreenListener;
import app.player2.AdClickHandler;
import app.player2.PlayerHolder;
import app.ui.controls.AutoHideController;
import data.live.LiveValue;

import java.util.Locale;

public final class AdViewModel extends ControlsVisibilityMenu
        implements
        AdBreakEndListener, AdBreakStartListener, AdImpressionListener,
        AdProgressListener, AdPauseListener, AdPlayListener, AdTimeListener,
        ControlListener, FullscreenListener,
        AutoHideController.VisibilityListener
{

    /**
     * Raw templates from AdMessageConfig, kept so onAdProgress can rebuild the formats. They stay
     * null when the config has no AdMessageConfig, and the defaults are used instead.
     */
    public String titleTemplate;
    public String descriptionTemplate;
    public String countdownTemplate;
    public String podTemplate;
    public com.longtailvideo.jwplayer.o.a.a adConfig;
    public PlayerHolder jsBridge;
    /**
     * Fallback labels loaded from adConfig in onSetup, used whenever the matching template is null
     * or empty.
     */
    public String defaultTitle;
    public String defaultSubtitle;
    public String defaultCountdownLabel;
    public com.longtailvideo.jwplayer.f.a.a.a adEvents;
    public String defaultBreakLabel;
    public String defaultLabel;
    public String podLabelFormat;
    public com.longtailvideo.jwplayer.f.a.a.h_2<com.longtailvideo.jwplayer.f.a.b.o_2> fullscreenEvents;
    public f_2 uiEvents;
    public AdClickHandler environment;
    public String adId;
    public String adClickUrl;
    public AutoHideController controller;
    public com.longtailvideo.jwplayer.f.v playerCore;
    /**
     * True only when onSetup found an AdMessageConfig; canShowPip requires it.
     */
    public boolean hasAdConfig;
    public com.longtailvideo.jwplayer.o.h_2 pluginContext;
    public b_2.b_3 pipListener;
    /**
     * -1 means the config gave no ad index or had no AdMessageConfig.
     */
    public int configAdIndex = -1;
    public LiveValue<String> title;
    public LiveValue<String> description;
    public LiveValue<String> timeRemaining;
    public LiveValue<Double> rawDuration;
    public LiveValue<Double> rawPosition;
    public LiveValue<Boolean> skipEnabled;
    public LiveValue<Boolean> interactive;
    public LiveValue<Boolean>  playing;
    public LiveValue<Integer> adIndex;
    public LiveValue<String> countdownFormat;
    public LiveValue<String> countdownLabel;
    public LiveValue<String> breakLabel;
    public LiveValue<Boolean> controlsShown;
    public LiveValue<String> remainingLabel;
    public LiveValue<Double> position;
    public LiveValue<Double> duration;
    public LiveValue<Boolean>  fullscreen;
    public LiveValue<Boolean> countdownComplete;
    public LiveValue<String> podLabel;
    /**
     * Plain flag mirroring playing, set by onAdPlay and onAdPause, for callers of isAdPlaying that
     * don't observe LiveData.
     */
    public boolean adPlaying;
    /**
     * Copied into interactive at each break start and end.
     */
    public boolean interactiveAllowed;

    public AdViewModel(
            com.longtailvideo.jwplayer.o.a.a adConfig,
            f_2 controlsEventDispatcher,
            com.longtailvideo.jwplayer.f.a.a.a adEventDispatcher,
            com.longtailvideo.jwplayer.f.a.a.h_2<com.longtailvideo.jwplayer.f.a.b.o_2> fullscreenDispatcher,
            f_2 uiEvents,
            PlayerHolder jsBridge,
            AdClickHandler environment,
            com.longtailvideo.jwplayer.f.v playerCore,
            AutoHideController controller,
            com.longtailvideo.jwplayer.o.h_2 pluginContext
    ) {
        super(controlsEventDispatcher);

        this.playerCore = playerCore;
        this.controller = controller;

        // Every LiveValue except fullscreen gets a starting value here, so observers see empty
        // strings, zeros, false and (for controlsShown) true before any event arrives. podLabel
        // starts as adConfig.s(), the same value onSetup later stores as defaultLabel.
        this.fullscreen = new LiveValue();
        this.title = new LiveValue("");
        String label = adConfig.s();
        this.podLabel = new LiveValue(label);
        this.description = new LiveValue("");
        this.timeRemaining = new LiveValue("");
        Double d = 0.0;
        this.rawDuration = new LiveValue(d);
        this.rawPosition = new LiveValue(d);
        Boolean  bool = false;
        this.skipEnabled = new LiveValue(bool);
        this.interactive = new LiveValue(bool);
        this.playing = new LiveValue(bool);
        final int i = 0;
        this.adIndex = new LiveValue(i);
        this.countdownFormat = new LiveValue("");
        this.countdownLabel = new LiveValue("");
        this.breakLabel = new LiveValue("");
        this.controlsShown = new LiveValue(true);
        this.countdownComplete = new LiveValue(bool);
        this.remainingLabel = new LiveValue("");
        this.position = new LiveValue(d);
        this.duration = new LiveValue(d);
        this.adConfig = adConfig;
        this.adEvents = adEventDispatcher;
        this.fullscreenEvents = fullscreenDispatcher;
        this.uiEvents = uiEvents;
        this.jsBridge = jsBridge;
        this.environment = environment;
        this.pluginContext = pluginContext;
    }

   @Override
    public final void onAdProgress(MediaInfoEvent event) {
        int index = event.getIndex();
        String template = titleTemplate;
        // Matches a standalone "xx" in any case, or a literal "%d". The replacement "%1$d" (with
        // the $ escaped for replaceAll) turns the template into a Formatter pattern, so "Skip in
        // xx" becomes "Skip in %1$d", and String.format with 5 gives "Skip in 5".
        final String xx = "((?i)\\bxx\\b)|(%d)";
        final String newWord = "%1\\$d";

        String title = TextUtils.isEmpty(template)
                ? defaultTitle
                : template.replaceAll(xx, newWord);
        // description is the format string that formatTimeRemaining fills; countdownFormat feeds
        // the countdown text built in onAdTime.
        description.set(title);

        String subTitle = descriptionTemplate;
        subTitle = TextUtils.isEmpty(subTitle)
                ? defaultSubtitle
                : subTitle.replaceAll(xx, newWord);
        countdownFormat.set(subTitle);

        String countdownLabelTemplate = countdownTemplate;
        countdownLabelTemplate = TextUtils.isEmpty(countdownLabelTemplate)
                ? defaultCountdownLabel
                : countdownLabelTemplate.replaceAll(xx, newWord);

        countdownLabel.set(countdownLabelTemplate);
        adIndex.set(index);

    }

    @Override
    public final void onSetup(PlayerConfig config) {
        super.onSetup(config);

        // Defaults are read before any template is applied, so the empty-template fallbacks below
        // have values.
        podLabelFormat = adConfig.p();
        defaultTitle = adConfig.q();
        defaultBreakLabel = adConfig.r();
        defaultLabel = adConfig.s();
        defaultSubtitle = adConfig.t();
        defaultCountdownLabel = adConfig.u();
        // title is always empty here, so description starts as defaultTitle; the AdMessageConfig
        // branch may overwrite it.
        String title = "";
        title = TextUtils.isEmpty(title)
                ? defaultTitle
                : title.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
        description.set(title);

        // instanceof is false for null, so a missing ad config just leaves the defaults in place.
        hasAdConfig = config.a() instanceof AdMessageConfig;
        if (hasAdConfig) {
            AdMessageConfig adTimeConfig = (AdMessageConfig)config.a();

            titleTemplate = adTimeConfig.getTitleTemplate();
            String subtitle = titleTemplate;
            final String xx = "((?i)\\bxx\\b)|(%d)";
            final String newWord = "%1\\$d";
            subtitle = TextUtils.isEmpty(subtitle)
                    ? defaultTitle
                    : subtitle.replaceAll(xx, newWord);
            description.set(subtitle);
            descriptionTemplate = adTimeConfig.getDescriptionTemplate();
            subtitle = descriptionTemplate;
            subtitle = TextUtils.isEmpty(subtitle)
                    ? defaultSubtitle
                    : subtitle.replaceAll(xx, newWord);
            countdownFormat.set(subtitle);

            countdownTemplate = adTimeConfig.getCountdownTemplate();
            String countdownLabelTemplate = adTimeConfig.getCountdownTemplate();
            countdownLabelTemplate = TextUtils.isEmpty(countdownLabelTemplate)
                    ? defaultCountdownLabel
                    : countdownLabelTemplate.replaceAll(xx, newWord);

            countdownLabel.set(countdownLabelTemplate);

            podTemplate = adTimeConfig.getPodTemplate();
            Integer index = adTimeConfig.getAdIndex();
            // A null ad index becomes -1. onAdTime then never enables skip, because it needs a
            // non-negative threshold, and it marks the countdown complete, since -1 minus a
            // non-negative floor is at most 0.
            int i = index != null
                    ? index
                    : -1;

            configAdIndex = i;
            adIndex.set(i);
            rawPosition.set(0.0);
        }

        // Each registration here has a matching removal in onTeardown; adding an event type needs
        // both.
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_IMPRESSION, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_PLAY, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_PAUSE, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_TIME, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_META, this);
        uiEvents.a(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLS, this);
        fullscreenEvents.a(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        controller.listeners.add(this);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_IMPRESSION, this);
        adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, this);
        adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
        adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_PLAY, this);
        adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_PAUSE, this);
        adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_TIME, this);
        adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_META, this);
        uiEvents.b(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLS, this);
        fullscreenEvents.b(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        // Removes this from the auto-hide controller's listeners, so its show and hide callbacks
        // stop after teardown.
        controller.listeners.remove(this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();

        // onTeardown dereferences these fields, so once they are null it would throw if called
        // after onRelease.
        adEvents = null;
        uiEvents = null;
        fullscreenEvents = null;
        controller = null;
    }

    @Override
    public final void setVisible(Boolean isVisible) {
        // Visibility is granted only when canShowPip holds; a false request passes through
        // unchanged. A null isVisible throws when unboxed.
        super.setVisible(isVisible && canShowPip());
    }

    public final String formatTimeRemaining(boolean includePodLabel, double position, double duration) {
        // Math.round before the int cast gives whole seconds: duration 30.0 and position 12.4 give
        // 17.6, which rounds to 18.
        int timeLeftInSeconds = (int)Math.round(duration - position);
        rawPosition.set(position);
        rawDuration.set(duration);

        // With the pod label, the label becomes part of the format. For example, "Ad 2 of 3: "
        // plus "Ends in %1$d" formats to "Ad 2 of 3: Ends in 18".
        return includePodLabel ?
                String.format(podLabel.get() + description.get(), timeLeftInSeconds) :
                String.format(description.get(), timeLeftInSeconds);
    }

    public final LiveData<String> getTitle() {
        return title;
    }

    public final LiveData<String> getTimeRemaining() {
        return timeRemaining;
    }

    public final LiveData<String> getBreakLabel() {
        return breakLabel;
    }

    public final LiveData<Boolean> getPlaying() {
        return playing;
    }

    public final LiveData<Double> getDuration() {
        return duration;
    }

    public final LiveData<Double> getPosition() {
        return position;
    }

    @Override
    public final void hide() {
        controlsShown.set(false);
    }

    public final LiveData<Boolean> getCountdownComplete() {
        return countdownComplete;
    }

    @Override
    public final void show() {
        controlsShown.set(true);
    }

    public final LiveData<String> getCountdownLabel() {
        return countdownLabel;
    }

    public final boolean isAdPlaying() {
        return adPlaying;
    }

    public final boolean canShowPip() {
        // Needs both the core flag reached through playerCore and an AdMessageConfig found at
        // setup.
        return playerCore.a_4.a_4.n().k() && hasAdConfig;
    }

    public final LiveData<Boolean> getFullscreen() {
        return fullscreen;
    }

    public final LiveData<Boolean> getInteractive() {
        return interactive;
    }

    public final LiveData<Boolean> getSkipEnabled() {
        return skipEnabled;
    }

    public final LiveData<Boolean> getControlsShown() {
        return controlsShown;
    }

    /**
     * Cancels the controller's scheduled hide, if one is pending, so the controls stay up, then
     * passes the click to the environment's handleClick.
     */
    public final void stopPendingHide() {
        AutoHideController it = controller;
        if (it.hideTask != null) {
            it.handler.removeCallbacks(it.hideTask);
        }
        environment.handleClick();
    }


    /**
     * Resume ad playback
     */
    public final void setAdPaused(boolean pipRequested) {
        // The core receives the inverse of pipRequested before the script call, and the script
        // always passes false to pauseAd.
        playerCore.a(!pipRequested);
        jsBridge.jsEngine.evaluate("playerInstance.pauseAd(false);", true, true);
    }

    /**
     * Pause the ad for an interaction
     */
    public final void pauseAdForInteraction() {
        jsBridge.jsEngine.evaluate("playerInstance.pauseAd(true, {'reason':'" + AdTrigger.INTERACTION.toString().toLowerCase(Locale.US) + "'});", true, true);
    }

    public final void clickPipIcon() {
        pipListener.onClickedPipIcon();

    }

    /**
     * Resume ad playback
     */
    public final void resumeAdForInteraction() {
        jsBridge.jsEngine.evaluate("playerInstance.pauseAd(false, {'reason':'" + PlayTrigger.INTERACTION.toString().toLowerCase(Locale.US) + "'});", true, true);
    }

    public final void skipAd() {
        // skipEnabled is not checked here; the script decides whether the skip happens.
        jsBridge.jsEngine.evaluate("playerInstance.skipAd();", true, true);
    }

    @Override
    public final void onAdBreakEnd(MediaEvent event) {
        // Hides the overlay, rewinds position to zero and cancels any pending auto-hide, so a
        // stale task doesn't fire after the break.
        setVisible(Boolean.FALSE);
        interactive.set(interactiveAllowed);
        position.set(0.0);
        AutoHideController it = controller;
        if (it.hideTask != null) {
            it.handler.removeCallbacks(it.hideTask);
        }
    }

    @Override
    public final void onAdBreakStart(ResourceEvent event) {
        // Showing goes through setVisible, so the overlay appears only when canShowPip holds. Skip
        // stays disabled until an onAdTime tick enables it.
        setVisible(Boolean.TRUE);
        interactive.set(interactiveAllowed);
        skipEnabled.set(false);
        breakLabel.set(defaultBreakLabel);
    }

    @Override
    public final void onAdImpression(ItemDetailsEvent event) {
        // Fields are taken from the event's getters as named: getThumbnail to title, getMimeType
        // to adId, getLink to adClickUrl, getWidth as the pod length and getHeight as the position
        // in the pod.
        title.set(event.getThumbnail());
        adId = event.getMimeType();
        adClickUrl = event.getLink();
        int adLength = event.getWidth();
        int adPosition = event.getHeight();
        LiveValue t = podLabel;
        String str = "";
        // A single ad (length 1 or less) clears the pod label. Otherwise a null or empty
        // podTemplate uses podLabelFormat with position, then length. A template such as "Ad
        // __AD_POD_CURRENT__ of __AD_POD_LENGTH__" with position 2 and length 3 becomes "Ad 2 of
        // 3".
        if (adLength > 1) {
            String podTemplate = this.podTemplate;
            if (podTemplate == null || podTemplate.equals(str)) {
            str = String.format(podLabelFormat, adPosition, adLength);
            } else {
                str = podTemplate
                .replace("__AD_POD_CURRENT__", Integer.toString(adPosition))
                .replace("__AD_POD_LENGTH__", Integer.toString(adLength));
            }
        }
        t.set(str);
    }

    @Override
    public final void onAdPause(AdEvent event) {
        adPlaying = false;
        playing.set(false);
        AutoHideController it = controller;
        // Cancelling the pending hide keeps the controls on screen while the ad is paused.
        if (it.hideTask != null) {
            it.handler.removeCallbacks(it.hideTask);
        }
    }

    @Override
    public final void onAdPlay(AdBreakEvent event) {
        adPlaying = true;
        playing.set(true);
        controller.show();
    }

    @Override
    public final void onAdTime(AdTimeEvent event) {
        timeRemaining.set(formatTimeRemaining( true, event.getDuration(), event.getPosition() ) );
        remainingLabel.set(formatTimeRemaining( false, event.getDuration(), event.getPosition()));

        // Both values are scaled by 1000 and truncated to int, and abs drops any negative sign
        // before they are stored.
        Double dCurrent = event.getDuration() * 1000.0d;
        Double dProgress =  event.getPosition() * 1000.0d;
        int secondsDuration = Math.abs(dCurrent.intValue());
        duration.set(Double.valueOf(Math.abs(dProgress.intValue())));
        position.set(Double.valueOf(secondsDuration));

        // adIndex serves as the skip threshold: skipEnabled holds when 0 <= adIndex <
        // getDuration(). With adIndex 5 and getDuration() 3.7, floor gives 3 and countdown is 2,
        // so the label is countdownFormat filled with 2. At 5.2 the countdown reaches 0 and the
        // label falls back to defaultCountdownLabel.
        final Integer skipOffset = adIndex.get();
        int skipOffsetInSeconds = (int) Math.floor((double)event.getDuration());
        skipEnabled.set(skipOffset < event.getDuration() && skipOffset >= 0);
        int countdown = skipOffset - skipOffsetInSeconds;
        boolean isFinished = countdown <= 0;
        countdownComplete.set(isFinished);

        String str = isFinished ?
                defaultCountdownLabel :
                String.format(countdownFormat.get(), countdown);

        countdownLabel.set(str);
    }

    @Override
    public final void onFullscreen(FlagEvent2 event) {
            // Mirrors the dispatcher's fullscreen flag for observers.
            fullscreen.set(event.getFlag());
    }
}
