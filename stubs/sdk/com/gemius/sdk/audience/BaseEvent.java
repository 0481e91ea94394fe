// Stand-in for the Gemius SDK's audience event base (not served by Maven Central): keeps the event's settings.
package com.gemius.sdk.audience;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseEvent {
    public enum EventType {
        FULL_PAGEVIEW
    }

    public String hitCollectorHost;
    public String scriptIdentifier;
    public EventType eventType;
    public final Map<String, String> extraParameters = new LinkedHashMap<>();

    public void setHitCollectorHost(String hitCollectorHost) {
        this.hitCollectorHost = hitCollectorHost;
    }

    public void setScriptIdentifier(String scriptIdentifier) {
        this.scriptIdentifier = scriptIdentifier;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void addExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
