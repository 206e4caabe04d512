/*
 * Carries an rtcPullUrl with mic and camera flags; unlike the apply payloads, no screen-share
 * flag.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class JoinLinkMicModel {
    public String rtcPullUrl;
    public boolean micOpened;
    public boolean cameraOpened;
}
