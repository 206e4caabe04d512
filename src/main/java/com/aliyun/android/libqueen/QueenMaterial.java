/*
 * Fetches resource packages of six kinds through the ResinEngine downloader and keeps the local
 * path of each completed one in SharedPreferences under the type's name. One instance is shared
 * through a lazy holder. init must run first, then any URL overrides and a callback, then
 * requestMaterial, which either reports a saved package as ready or starts a download. ResinEngine
 * callbacks map each URL back to its type through materialUrls, save the path on completion and
 * pass progress, completion or error to the app callback. applyResourcePaths lets the engine find
 * model folders inside the saved MODEL path.
 */
package com.aliyun.android.libqueen;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aliyun.maliang.android.libresin.ResinCallback;
import com.aliyun.maliang.android.libresin.ResinConfig;
import com.aliyun.maliang.android.libresin.ResinEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class QueenMaterial {

    public interface OnMaterialCallback {
        void onProgress(MaterialType type, int downloadSize, int totalSize, float percent);
        void onError(MaterialType type);
        void onReady(MaterialType type);
    }

    public enum MaterialType {
        MODEL,
        STICKER,
        LUT,
        MAKEUP,
        BACKGROUND,
        FACE_EFFECTS,
    }

    /**
     * QueenLoader.initialize runs on every call; the instance itself is built once, when
     * InstanceHolder is first touched.
     */
    public static QueenMaterial getInstance() {
        QueenLoader.initialize();
        return InstanceHolder.instance;
    }

    private QueenMaterial() {
    }

    private Context appContext;
    private OnMaterialCallback callback = null;
    private ResinCallback resinCallback = null;
    private Map<MaterialType, String> materialUrls = new HashMap<>();
    /**
     * Set when a download is started; nothing here clears it, so any later setMaterialUrl call
     * throws.
     */
    private volatile boolean requested = false;
    private SharedPreferences prefs = null;

    /**
     * Must run before requestMaterial or getMaterialPath, since SharedPreferences come from the
     * stored application context. Download records go under the app's external files directory
     * "queen_material".
     */
    public void init(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        ResinConfig config = new ResinConfig();
        config.downloadRecordPath = this.appContext.getExternalFilesDir("queen_material").getAbsolutePath();
        ResinEngine.getInstance().init(config);
    }

    public void setCallback(OnMaterialCallback callback) {
        this.callback = callback;
    }


    public void setMaterialUrl(MaterialType type, String url) {
        if (requested) {
            throw new RuntimeException("You must call setMaterialUrl(MaterialType, String) before requestMaterial(MaterialType)");
        }
        materialUrls.put(type, url);
    }

    /**
     * Returns true when a download is started, and false when a path is already saved; in that
     * case onReady fires at once if a callback is set. Only the saved string is checked, not the
     * files it names. The shared ResinCallback is attached before each download.
     */
    public boolean requestMaterial(MaterialType type) {
        String materialPath = getMaterialPath(type);
        if (TextUtils.isEmpty(materialPath)) {
            ResinEngine.getInstance().setResinCallback(getResinCallback());
            ResinEngine.getInstance().downloadByUrl(getMaterialUrl(type), true, "", "");
            requested = true;
            return true;
        } else if (callback != null) {
            callback.onReady(type);
        }
        return false;
    }

    public String getMaterialPath(MaterialType type) {
        return getPrefs().getString(type.name(), "");
    }

    /**
     * SDK 内部使用
     * @param queenEngine 引擎实例
     */
    void applyResourcePaths(QueenEngine queenEngine) {
        // modelDir is the saved MODEL path, or "" if there is none; for example, "/m" gives
        // "/m/aai_face/" for algorithm 0. The first matching suffix wins, in the order pro or
        // ultimate, segment, recognition, full; any other version name sets no paths.
        String modelDir = getMaterialPath(MaterialType.MODEL);
        String sdkVersionName = QueenUtil.getSdkVersionName();
        String sep = File.separator;
        if(sdkVersionName.contains("-pro") || sdkVersionName.contains("-ultimate")){
            queenEngine.setAlgResourcePath(0, modelDir+sep+"aai_face"+sep);
            queenEngine.setAlgResourcePath(10, modelDir+sep+"bokeh"+sep);
            queenEngine.setAlgResourcePath(13, modelDir+sep+"pose"+sep);
            queenEngine.setAlgResourcePath(22, modelDir+sep+"hair_segment"+sep);
        }else if(sdkVersionName.contains("-segment")){
            queenEngine.setAlgResourcePath(10, modelDir+sep+"bokeh"+sep);
        }else if(sdkVersionName.contains("-recognition")){
            queenEngine.setAlgResourcePath(14, modelDir+sep+"aai_hand"+sep);
            queenEngine.setAlgResourcePath(21, modelDir+sep+"aai_hand"+sep);
        }else if(sdkVersionName.contains("-full")){
            queenEngine.setAlgResourcePath(0, modelDir+sep+"aai_face"+sep);
            queenEngine.setAlgResourcePath(10, modelDir+sep+"bokeh"+sep);
            queenEngine.setAlgResourcePath(13, modelDir+sep+"pose"+sep);
            queenEngine.setAlgResourcePath(23, modelDir+sep+"autofaceshape"+sep);
            queenEngine.setAlgResourcePath(14, modelDir+sep+"aai_hand"+sep);
            queenEngine.setAlgResourcePath(21, modelDir+sep+"aai_hand"+sep);
            queenEngine.setAlgResourcePath(22, modelDir+sep+"hair_segment"+sep);

        }
    }

    /**
     * An explicit URL wins. Otherwise the default for the type is chosen, for MODEL by SDK version
     * suffix and "" when none matches. It is stored in materialUrls so that typeForUrl can map
     * download callbacks back to the type.
     */
    private String getMaterialUrl(MaterialType type) {
        if (materialUrls.containsKey(type)) {
            return materialUrls.get(type);
        }
        String url = "";
        switch (type) {
            case MODEL:
                //根据SDK名称来定制模型的下载地址
                String sdkVersion = QueenUtil.getSdkVersionName();
                if(sdkVersion.contains("-pro")) {
                    url = "https://cdn.example/sdk-resource/model/v060100/android_pro.zip";
                }else if(sdkVersion.contains("-ultimate")){
                    url = "https://cdn.example/sdk-resource/model/v060100/android_ultimate.zip";
                }else if(sdkVersion.contains("-segment")){
                    url = "https://cdn.example/sdk-resource/model/v060100/android_segment.zip";
                }else if(sdkVersion.contains("-recognition")){
                    url = "https://cdn.example/sdk-resource/model/v060100/android_recognition.zip";
                }else if(sdkVersion.contains("-full")){
                    url = "https://cdn.example/sdk-resource/model/v060100/android_full.zip";
                }
                break;
            case STICKER:
                url = "https://cdn.example/sdk-resource/resource/sticker.zip";
                break;
            case MAKEUP:
                url = "https://cdn.example/sdk-resource/resource/makeup.zip";
                break;
            case LUT:
                url = "https://cdn.example/sdk-resource/resource/lookups.zip";
                break;
            case BACKGROUND:
                url = "https://cdn.example/sdk-resource/resource/background.zip";
                break;
            case FACE_EFFECTS:
                url = "https://cdn.example/sdk-resource/resource/face_effects.zip";
                break;
        }
        materialUrls.put(type, url);
        return url;
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            this.prefs = appContext.getSharedPreferences("aliyun_queen_material", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Looks a URL up in reverse. Empty URLs never match, and an unknown URL yields null, which the
     * callbacks then pass on as the type.
     */
    private MaterialType typeForUrl(String url) {
        for (Map.Entry<MaterialType, String> entry : materialUrls.entrySet()) {
            if (!entry.getValue().isEmpty() && entry.getValue().equals(url)) return entry.getKey();
        }
        return null;
    }

    private ResinCallback getResinCallback() {
        if (resinCallback == null) {
            resinCallback = new ResinCallback() {
                @Override
                public void onDownloadProgressCallback(int type, String url, String name, String path, int downloadSize, int totalSize) {
                    super.onDownloadProgressCallback(type, url, name, path, downloadSize, totalSize);
                    MaterialType materialType = typeForUrl(url);
                    if (callback != null) {
                        // Gives a fraction from 0 to 1: 512 of 2048 gives 0.25. Because this is
                        // float division, a totalSize of 0 gives Infinity or NaN rather than an
                        // exception.
                        callback.onProgress(materialType, downloadSize, totalSize, (downloadSize*1.0f)/(totalSize));
                    }
                }

                @Override
                public void onDownloadCompleteCallback(int type, String url, String name, String path, String[] filenames) {
                    super.onDownloadCompleteCallback(type, url, name, path, filenames);
                    MaterialType materialType = typeForUrl(url);
                    // The saved path is the download path plus the first file name: "/d" and ["m"]
                    // give "/d/m". onReady still fires when nothing is saved, possibly with a null
                    // type.
                    if (filenames.length > 0 && materialType != null) {
                        String materialPath = path + File.separator + filenames[0];
                        getPrefs().edit().putString(materialType.name(), materialPath).apply();
                    }
                    if (callback != null) {
                        callback.onReady(materialType);
                    }
                }

                @Override
                public void onDownloadErrorCallback(int type, String url, String name, String path, String error) {
                    super.onDownloadErrorCallback(type, url, name, path, error);
                    MaterialType materialType = typeForUrl(url);
                    if (callback != null) {
                        // Nothing is saved on error, so the next requestMaterial for the type
                        // downloads again.
                        callback.onError(materialType);
                    }

                }
            };
        }
        return resinCallback;
    }

    /**
     * The JVM initialises this holder lazily and only once, so the singleton needs no explicit
     * locking.
     */
    private static class InstanceHolder {
        static QueenMaterial instance = new QueenMaterial();
    }
}
