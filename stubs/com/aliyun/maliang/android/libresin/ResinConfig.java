// Small working replacement for the material downloader's configuration: where downloads are recorded.
package com.aliyun.maliang.android.libresin;

public class ResinConfig {
    public String downloadRecordPath;
}
