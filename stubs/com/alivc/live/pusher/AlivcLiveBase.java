// Plain stand-in for the live push SDK's entry point: log settings (ignored) and the licence check, which always refuses here.
package com.alivc.live.pusher;

public class AlivcLiveBase {
    public static final int LICENCE_REFUSED = -1;
    public static final String LICENCE_REFUSED_REASON = "no valid licence: the live SDK does not stream";

    private static AlivcLiveBaseListener sListener;

    public static void setLogLevel(AlivcLivePushLogLevel level) {
    }

    public static void setConsoleEnabled(boolean enabled) {
    }

    public static void setListener(AlivcLiveBaseListener listener) {
        sListener = listener;
    }

    /**
     * Runs the licence check. There is no licence to be had here, so it always refuses and the
     * listener is told so.
     */
    public static void registerSDK() {
        if (sListener != null) {
            sListener.onLicenceCheck(LICENCE_REFUSED, LICENCE_REFUSED_REASON);
        }
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
