// Small working replacement for the material downloader's callback: progress, complete (the folder
// and the unzipped top-level names) or error.
package com.aliyun.maliang.android.libresin;

public class ResinCallback {
    public void onDownloadProgressCallback(int type, String url, String name, String path, int downloadSize, int totalSize) {
    }

    public void onDownloadCompleteCallback(int type, String url, String name, String path, String[] filenames) {
    }

    public void onDownloadErrorCallback(int type, String url, String name, String path, String error) {
    }
}
