// Plain stand-in for SoLoader: the served one throws in init under Robolectric, and nothing native
// is loaded here.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
