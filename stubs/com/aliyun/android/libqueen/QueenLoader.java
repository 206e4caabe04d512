// Plain stand-in for the Queen engine's native library loader: the library is absent here, so
// nothing is loaded.
package com.aliyun.android.libqueen;

public class QueenLoader {
    public static void initialize() {
    }
}
