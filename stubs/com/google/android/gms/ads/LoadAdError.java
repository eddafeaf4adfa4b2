// Stand-in for the Google Mobile Ads SDK (not served here): the error a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Posts "no fill" to the listener on the main looper, as the SDK reports a load that found no ad. */
    static void postNoFill(final AdListenerSource source) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            AdListener listener = source.listener();
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError("No fill"));
            }
        });
    }

    interface AdListenerSource {
        AdListener listener();
    }
}
