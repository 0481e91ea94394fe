// Stand-in for the UMP SDK's ConsentRequestParameters (not served by Maven Central): carries nothing.
package com.google.android.ump;

public class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
