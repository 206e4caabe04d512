/*
 * Carries a deviceType string, null when the field was not set.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class StartLiveModel {
    public String deviceType;
}
