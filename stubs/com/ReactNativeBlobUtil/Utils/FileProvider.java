// Plain stand-in for react-native-blob-util's file provider: androidx's FileProvider under its name.
package com.ReactNativeBlobUtil.Utils;

public class FileProvider extends androidx.core.content.FileProvider {
}
