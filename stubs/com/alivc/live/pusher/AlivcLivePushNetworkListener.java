// Plain stand-in for the live push SDK: told about a push's network (the stand-in has none).
package com.alivc.live.pusher;

import com.alivc.live.annotations.AlivcLiveNetworkQuality;

public interface AlivcLivePushNetworkListener {
    void onNetworkPoor(AlivcLivePusher pusher);

    void onNetworkRecovery(AlivcLivePusher pusher);

    void onReconnectStart(AlivcLivePusher pusher);

    void onConnectionLost(AlivcLivePusher pusher);

    void onReconnectFail(AlivcLivePusher pusher);

    void onReconnectSucceed(AlivcLivePusher pusher);

    void onSendDataTimeout(AlivcLivePusher pusher);

    void onConnectFail(AlivcLivePusher pusher);

    void onNetworkQualityChanged(AlivcLiveNetworkQuality upQuality, AlivcLiveNetworkQuality downQuality);

    String onPushURLAuthenticationOverdue(AlivcLivePusher pusher);

    void onPushURLTokenWillExpire(AlivcLivePusher pusher);

    void onPushURLTokenExpired(AlivcLivePusher pusher);

    void onSendMessage(AlivcLivePusher pusher);

    void onPacketsLost(AlivcLivePusher pusher);
}
