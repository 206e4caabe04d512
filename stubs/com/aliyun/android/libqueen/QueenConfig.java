// Plain stand-in for the Queen beauty engine's configuration (the fields the engine is created with).
package com.aliyun.android.libqueen;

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
