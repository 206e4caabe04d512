/*
 * Device id and token that login reads at each call.
 */
package com.rallevel.alivcpusher.interaction;

public class MessageConfig {
    public String deviceId;
    public String token;
}
