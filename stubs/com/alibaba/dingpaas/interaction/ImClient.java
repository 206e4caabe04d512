// Small working replacement for the live-room IM SDK's client: signs one user in to the in-process ImServer, calls it and hands what it pushes to the listener.
package com.alibaba.dingpaas.interaction;

public class ImClient {

    public interface Callback {
        void onSuccess(String reply);

        void onFailure(String reason);
    }

    public interface Listener {
        void onMessage(ImMessage message);

        void onTokenExpired();
    }

    String userId;
    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void login(String userId, String userInfo, String deviceId, String token, Callback callback) {
        ImServer.getInstance().login(this, userId, userInfo, token, callback);
    }

    public void logout(Callback callback) {
        ImServer.getInstance().logout(this, callback);
    }

    /** Calls a server method with a JSON request; the reply is JSON too. */
    public void invoke(String method, String request, Callback callback) {
        ImServer.getInstance().invoke(this, method, request, callback);
    }
}
