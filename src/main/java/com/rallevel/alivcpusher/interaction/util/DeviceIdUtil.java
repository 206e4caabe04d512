package com.rallevel.alivcpusher.interaction.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdUtil {

    private static final String KEY_DEVICE_ID = "device_id";

    /** A random id made once and kept, so it stays the same for this device. */
    public static String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("interaction", Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
