// Plain stand-in for the live push SDK: the layout of a mixed stream.
package com.alivc.live.pusher;

import java.util.List;

public class AlivcLiveTranscodingConfig {
    private List<AlivcLiveMixStream> mMixStreams;

    public List<AlivcLiveMixStream> getMixStreams() {
        return mMixStreams;
    }

    public void setMixStreams(List<AlivcLiveMixStream> mixStreams) {
        mMixStreams = mixStreams;
    }
}
