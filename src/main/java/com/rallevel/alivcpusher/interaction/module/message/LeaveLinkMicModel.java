/*
 * Carries a single reason string, null when none was given.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class LeaveLinkMicModel {
    public String reason;
}
