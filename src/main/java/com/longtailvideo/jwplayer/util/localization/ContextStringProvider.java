/*
 * Supplies the player's user-visible text from Android string resources through the given Context,
 * so the values follow the app's locale and resource overrides. All getters except getLanguageTag
 * look up their string on each call without caching, so a configuration change shows on the next
 * call. getLanguageTag instead reports the default Locale as a language tag. CaptionTrackManager
 * uses the off text as the off entry's label and compares stored labels against it, and it passes
 * the unknown-CC text to CaptionUtils as the fallback label.
 */
package com.longtailvideo.jwplayer.util.localization;

import android.content.Context;

import com.longtailvideo.jwplayer.common.R;

import java.util.Locale;

public final class ContextStringProvider implements StringProvider
{
    private final Context context;

    public ContextStringProvider(Context context)
    {
        this.context = context;
    }

    @Override
    public final String getNextUpText()
    {
        return context.getString(R.string.jwplayer_next_up);
    }

    @Override
    public final String getNextUpCountdownText()
    {
        return context.getString(R.string.jwplayer_next_up_countdown);
    }

    @Override
    public final String getAutoText()
    {
        return context.getString(R.string.jwplayer_auto);
    }

    @Override
    public final String getOffText()
    {
        // Because CaptionTrackManager compares a stored label with this value, a locale change
        // between calls can make a stored off label no longer match, and selection then goes by
        // label.
        return context.getString(R.string.jwplayer_off);
    }

    @Override
    public final String getUnknownCcText()
    {
        // CaptionUtils uses this as the label of a caption whose format gives none, and as the
        // language-name fallback.
        return context.getString(R.string.jwplayer_unknown_cc);
    }

    @Override
    public final String getUnknownAudioTrackText()
    {
        return context.getString(R.string.jwplayer_unknown_audiotrack);
    }

    @Override
    public final String getElapsedText()
    {
        return context.getString(R.string.jwplayer_elapsed);
    }

    @Override
    public final String getRemainingText()
    {
        return context.getString(R.string.jwplayer_remaining);
    }

    @Override
    public final String getHourText()
    {
        return context.getString(R.string.jwplayer_hour);
    }

    @Override
    public final String getHoursText()
    {
        return context.getString(R.string.jwplayer_hours);
    }

    @Override
    public final String getMinuteText()
    {
        return context.getString(R.string.jwplayer_minute);
    }

    @Override
    public final String getMinutesText()
    {
        return context.getString(R.string.jwplayer_minutes);
    }

    @Override
    public final String getSecondText()
    {
        return context.getString(R.string.jwplayer_second);
    }

    @Override
    public final String getSecondsText()
    {
        return context.getString(R.string.jwplayer_seconds);
    }

    @Override
    public final String getLanguageTag()
    {
        // Built from the default Locale, not from the Context, giving a BCP 47 tag such as
        // "en-US".
        return Locale.getDefault().toLanguageTag();
    }

    @Override
    public final String getAdXOfYText()
    {
        return context.getString(R.string.jwplayer_advertising_ad_x_of_y);
    }

    @Override
    public final String getAdRemainingTimeText()
    {
        return context.getString(R.string.jwplayer_advertising_remaining_time);
    }

    @Override
    public final String getAdLoadingText()
    {
        return context.getString(R.string.jwplayer_advertising_loading_ad);
    }

    @Override
    public final String getAdDefaultText()
    {
        return context.getString(R.string.jwplayer_advertising_ad_default);
    }

    @Override
    public final String getSkipMessageText()
    {
        return context.getString(R.string.jwplayer_advertising_skip_message);
    }

    @Override
    public final String getSkipText()
    {
        return context.getString(R.string.jwplayer_advertising_skip_text);
    }
}
