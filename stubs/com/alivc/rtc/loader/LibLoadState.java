// Plain stand-in for the live SDK's native library load state: the library is never loaded here.
package com.alivc.rtc.loader;

public class LibLoadState {
    public static volatile boolean loaded = false;
}
