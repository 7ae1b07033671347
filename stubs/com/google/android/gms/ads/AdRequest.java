// Stand-in for the Google Mobile Ads request, an ad service that can't run here: no ad is ever
// served for it, so the network extras that the app adds go nowhere.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
