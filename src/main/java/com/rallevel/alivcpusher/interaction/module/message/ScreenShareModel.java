/*
 * Carries one isScreenShare flag, false by default.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class ScreenShareModel {
    public boolean isScreenShare;
}
