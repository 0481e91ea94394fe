// Stand-in for the Gemius SDK's AudienceEvent (not served by Maven Central): sendEvent keeps the event as the last
// one sent; nothing leaves the device.
package com.gemius.sdk.audience;

import android.content.Context;

public class AudienceEvent extends BaseEvent {
    public static AudienceEvent lastSent;

    public AudienceEvent(Context context) {
    }

    public void sendEvent() {
        lastSent = this;
    }
}
