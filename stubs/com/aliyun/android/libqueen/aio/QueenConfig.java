// Plain stand-in for the all-in-one beauty pipeline's engine configuration.
package com.aliyun.android.libqueen.aio;

public class QueenConfig {
    public String countryCode;
    public String cachePath;
    public boolean withContext;
    public boolean withNewGlThread;
    public boolean toScreen;
    public String resDir;
    public boolean enableStats;
    public boolean enableDebugLog;
    public String extraInfo;
    public long shareGlContext;
    public String licenseKey;
    public String licenseFile;
    public String licenseVer;
    public int algInputMode;
}
