/*
 * Opens a URL from the player in another app by turning it into an Intent limited to browsable
 * activities and starting it from the stored context.
 */
package com.longtailvideo.jwplayer.webinterface;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.player.event.listener.WindowListener;

import java.net.URISyntaxException;

public final class ExternalLinkOpener implements WindowListener {

    private Context context;

    public ExternalLinkOpener(final Context context) {
        this.context = context;
    }

    @Override
    public final void openWindow(String url) {

        try {
            // With flags of 0, a plain URL becomes an ACTION_VIEW intent with that URL as its
            // data. A malformed string throws URISyntaxException, which is logged below.
            Intent intent = Intent.parseUri(url, 0);
            // Only let the URI open browsable activities, never an explicit component.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            // The selector is cleared as well, because a selector intent would otherwise be
            // resolved in place of this one.
            intent.setSelector(null);

            // If no activity can handle the intent, this is only logged.
            context.startActivity(intent);
        } catch (URISyntaxException ex) {
            // Both failures are only logged, and the caller gets no signal that nothing opened.
            Log.e("JWPlayerSDK", "Invalid URI: " + ex.getMessage());
            ex.printStackTrace();
        } catch (ActivityNotFoundException ex) {
            Log.e("JWPlayerSDK", "No activity found for URI: " + ex.getMessage());
        }

    }
}
