/*
 * Payload with an agree flag alongside an rtcPullUrl and the mic, camera and screen-share flags.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class HandleApplyJoinLinkMicModel {
    public boolean agree;
    public String rtcPullUrl;
    public boolean micOpened;
    public boolean cameraOpened;
    public boolean isScreenShare;
}
