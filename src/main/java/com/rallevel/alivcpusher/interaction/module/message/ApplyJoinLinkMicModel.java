/*
 * Payload carrying an rtcPullUrl together with mic, camera and screen-share flags.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class ApplyJoinLinkMicModel {
    public String rtcPullUrl;
    public boolean micOpened;
    public boolean cameraOpened;
    public boolean isScreenShare;
}
