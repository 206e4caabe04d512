// Plain stand-in for the live push SDK: a player of one live stream.
package com.alivc.live.player;

import android.widget.FrameLayout;

public interface AlivcLivePlayer {
    void setupWithConfig(AlivcLivePlayConfig config);

    void setPlayView(FrameLayout view);

    void setPlayInfoListener(AlivcLivePlayInfoListener listener);

    void startPlay(String url);

    void stopPlay();

    void destroy();
}
