// Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members that
// AdManager calls.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        /**
         * The ids are dropped here; the SDK's builder keeps them.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
