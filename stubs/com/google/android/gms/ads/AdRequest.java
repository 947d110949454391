// Stand-in for Google Mobile Ads' ad request (com.google.android.gms.ads): asks for nothing in particular.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
