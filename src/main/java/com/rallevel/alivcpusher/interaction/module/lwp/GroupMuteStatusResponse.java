/*
 * Holds a single mute flag, which stays false until set.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

public class GroupMuteStatusResponse {
    public boolean mute;
}
