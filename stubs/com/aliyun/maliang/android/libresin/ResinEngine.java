// Small working replacement for the material downloader: fetches a URL (OkHttp, or a file: URL),
// records it under downloadRecordPath, unzips it into a folder there and reports to the callback.
package com.aliyun.maliang.android.libresin;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ResinEngine {
    public static final int TYPE_URL = 0;

    private static final ResinEngine instance = new ResinEngine();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private ResinConfig config;
    private volatile ResinCallback callback;

    public static ResinEngine getInstance() {
        return instance;
    }

    public void init(ResinConfig config) {
        this.config = config;
    }

    public void setResinCallback(ResinCallback callback) {
        this.callback = callback;
    }

    /**
     * The download is recorded as downloadRecordPath/(last URL segment); it is unzipped into the folder
     * path, by default downloadRecordPath/name, and name defaults to that segment without ".zip".
     */
    public void downloadByUrl(final String url, final boolean unzip, String name, String path) {
        final ResinCallback cb = callback;
        final File record = new File(config.downloadRecordPath, url.substring(url.lastIndexOf('/') + 1));
        final String recordName = TextUtils.isEmpty(name) ? record.getName().replaceFirst("\\.zip$", "") : name;
        final File folder = TextUtils.isEmpty(path) ? new File(config.downloadRecordPath, recordName) : new File(path);
        executor.execute(() -> {
            try {
                InputStream in;
                long total;
                if (url.startsWith("file:")) {
                    File file = new File(URI.create(url));
                    in = new FileInputStream(file);
                    total = file.length();
                } else {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    in = response.body().byteStream();
                    total = response.body().contentLength();
                }
                try (InputStream input = in; OutputStream out = new FileOutputStream(record)) {
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    for (int n; (n = input.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        cb.onDownloadProgressCallback(TYPE_URL, url, recordName, folder.getPath(), done, (int) total);
                    }
                }
                String[] filenames = unzip ? unzip(record, folder) : new String[]{record.getName()};
                cb.onDownloadCompleteCallback(TYPE_URL, url, recordName, unzip ? folder.getPath() : record.getParent(), filenames);
            } catch (Exception e) {
                cb.onDownloadErrorCallback(TYPE_URL, url, recordName, folder.getPath(), String.valueOf(e));
            }
        });
    }

    // Returns the top-level names in the archive's order.
    private static String[] unzip(File zip, File folder) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                names.add(entry.getName().split("/")[0]);
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        if (names.isEmpty()) {
            throw new IOException("Not a zip archive: " + zip);
        }
        return names.toArray(new String[0]);
    }
}
