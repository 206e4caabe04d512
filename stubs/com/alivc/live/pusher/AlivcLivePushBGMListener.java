// Plain stand-in for the live push SDK: told what the background music does.
package com.alivc.live.pusher;

public interface AlivcLivePushBGMListener {
    void onStarted();

    void onStopped();

    void onPaused();

    void onResumed();

    void onProgress(long progress, long duration);

    void onCompleted();

    void onDownloadTimeout();

    void onOpenFailed();
}
