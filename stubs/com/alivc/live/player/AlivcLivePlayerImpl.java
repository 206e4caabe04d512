// Plain stand-in for the live push SDK's player: keeps its config, view and URL; without a licence it plays nothing.
package com.alivc.live.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.alivc.live.annotations.AlivcLiveMode;
import com.alivc.live.player.annotations.AlivcLivePlayError;
import com.alivc.live.pusher.AlivcLiveBase;

public class AlivcLivePlayerImpl implements AlivcLivePlayer {
    private final Context mContext;
    private final AlivcLiveMode mMode;
    private AlivcLivePlayConfig mConfig;
    private FrameLayout mPlayView;
    private AlivcLivePlayInfoListener mListener;
    private String mUrl;

    public AlivcLivePlayerImpl(Context context, AlivcLiveMode mode) {
        mContext = context;
        mMode = mode;
    }

    @Override
    public void setupWithConfig(AlivcLivePlayConfig config) {
        mConfig = config;
    }

    @Override
    public void setPlayView(FrameLayout view) {
        mPlayView = view;
    }

    @Override
    public void setPlayInfoListener(AlivcLivePlayInfoListener listener) {
        mListener = listener;
    }

    /**
     * The licence check never passes here, so the stream is not opened and the error is reported.
     */
    @Override
    public void startPlay(String url) {
        mUrl = url;
        if (mListener != null) {
            mListener.onError(AlivcLivePlayError.AlivcLivePlayErrorLicenceRefused, AlivcLiveBase.LICENCE_REFUSED_REASON);
        }
    }

    @Override
    public void stopPlay() {
        mUrl = null;
    }

    @Override
    public void destroy() {
        mPlayView = null;
        mListener = null;
    }
}
