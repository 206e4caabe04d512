/*
 * Uploads local files to a single OSS bucket through one process-wide client. initOSS must run
 * first: it builds the OSSClient from an AliOssResponse's credentials and stores the context,
 * bucket and host that every later upload reads. A single upload can first compress the image with
 * Luban on an I/O thread; realUpload then derives the object key, sends an asynchronous put, and
 * reports progress, the public URL or failure through Callback. The list upload chains single
 * uploads one after another and accumulates URLs and keys in singleton fields, so resetNumber must
 * be called before each new batch.
 */
package com.rallevel.wuknowledge.ali;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.rallevel.wuknowledge.utils.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import top.zibin.luban.Luban;

public class WeShopALiOSS {

    /**
     * Null until initOSS builds it, and hadInit reports exactly that. Uploads need it non-null, so
     * initOSS must come first.
     */
    private OSSClient mOss;
    private Context mContext;
    private String mBucketName;
    private String mAliYunHost;
    private String getBucketName(){
        return mBucketName;
    }
    private String getAliYunHost(){
        return mAliYunHost;
    }
    private WeShopALiOSS() {
    }
    public static WeShopALiOSS getInstance() {
        return WeShopALiOSS.Holder.INSTANCE;
    }
    public boolean hadInit() {
        return mOss != null;
    }
    /**
     * Lazy holder: INSTANCE is created the first time getInstance touches Holder, and JVM class
     * initialization makes that creation happen once, even across threads.
     */
    private static class Holder {
        private static final WeShopALiOSS INSTANCE = new WeShopALiOSS();
    }

    /**
     * 需要初始化的方法，使用 response 中的
     * AccessKeyId、AccessKeySecret、SecurityToken、Expiration
     */
    public void initOSS(Context context, AliOssResponse response, String bucketName, String aliYunHost, final InitCallBack callBack) {

        // Cleared first so that hadInit reports false until the new client is built below. A
        // repeated call replaces both the client and its credentials.
        mOss = null;
        mContext = context;
        mBucketName = bucketName;
        mAliYunHost = aliYunHost;

        CusOSSFederationCredentialProvider provider = new CusOSSFederationCredentialProvider(response.getAccessKeyId(), response.getAccessKeySecret(), response.getSecurityToken(), response.getExpiration());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        mOss = new OSSClient(mContext, "https://" + getAliYunHost(), provider, conf);
        // Runs synchronously on the caller's thread once the client exists. It is invoked
        // unconditionally, so callBack must not be null.
        callBack.callBack();
    }

    public void upload(final String folderName, final String name, final String locationPath, boolean compress, final boolean delete, final Callback callback) {

        // With compress set, the compressed copy is uploaded and always deleted after success,
        // because true is passed for delete. The caller's delete flag applies only to the
        // uncompressed branch.
        if (compress) {
            // 图片压缩上传
            Flowable.just(new File(locationPath)).map(new Function<File, String>() {
                @Override
                public String apply(File file) throws Exception {
                    try {
                        // Luban writes a compressed copy, and get() returns one file per loaded
                        // input, so index 0 is the copy of this single file. Any error is printed
                        // and turned into an empty path, so the stream emits a value rather than
                        // an error.
                        return Luban.with(mContext).load(file).get().get(0).getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    realUpload(folderName, name, s, true, callback);
                }
            });
        } else {
            realUpload(folderName, name, locationPath, delete, callback);
        }
    }

    private void realUpload(String folderName, String name, final String locationPath, final boolean delete, final Callback callback) {
        // The object key is folderName + name, plus whatever StringUtils.getPicType gives when the
        // path contains a dot. No separator is added, so folderName needs its own trailing slash:
        // for example, "img/" + "abc" with a dotless path gives "img/abc".
        final String realPath = folderName + name + (locationPath.contains(".") ? StringUtils.getPicType(locationPath) : "");
        final PutObjectRequest request = new PutObjectRequest(getBucketName(), realPath, locationPath);
        // Progress is wired only when a callback exists, and it reports bytes for this one file.
        if (callback != null) {
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                    callback.onProgressUpdate(currentSize, totalSize);
                }
            });
        }
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // After a successful put, the public URL for the bucket and key is passed to the
                // callback together with the key. The local file is removed only after the
                // callback has run.
                String url = mOss.presignPublicObjectURL(getBucketName(), realPath);
                if (callback != null) {
                    callback.onSuccess(url, realPath);
                }
                if (delete) {
                    File file = new File(locationPath);
                    file.delete();
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                if (callback != null) {
                    // 上传失败
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Batch state for the list upload: number is the index of the next file to send, successPath
     * collects URLs, and pathList collects object keys in upload order. All three live on the
     * singleton and persist until resetNumber.
     */
    private int number = 0;
    private List<String> successPath = new ArrayList<>();
    private List<String> pathList = new ArrayList<>();

    public void resetNumber() {
        number = 0;
        successPath.clear();
        pathList.clear();
    }

    public void upload(final String folderName, final List<String> urlList, final boolean compress, final boolean delete, final ListCallback callback) {
        // Finishes once every file is uploaded. An empty list finishes immediately: after
        // resetNumber, size 0 equals number 0, so the callback gets two empty lists.
        if (number == urlList.size()) {
            if (callback != null) {
                callback.onSuccess(successPath, pathList);
            }
            return;
        }
        // Each file gets a random UUID as its name, so its key is folderName + UUID + type.
        upload(folderName, UUID.randomUUID().toString(), urlList.get(number), compress, delete, new WeShopALiOSS.Callback() {
            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
                if (callback != null) {
                    callback.onProgressUpdate(currentSize, totalSize);
                }
                System.out.println("onProgressUpdate---currentSize=" + currentSize + "---totalSize=" + totalSize);
            }

            @Override
            public void onSuccess(String url, String path) {
                System.out.println("onSuccess---url=" + url + "---path=" + path);
                successPath.add(url);
                pathList.add(path);
                // Advancing the index and recursing from the success callback sends the files
                // strictly one at a time; the next upload starts only after the previous one has
                // succeeded.
                number += 1;
                upload(folderName, urlList, compress, delete, callback);
            }

            @Override
            public void onFailure() {
                // A failure stops the chain: number stays at the failed index, and the partial
                // lists are kept until resetNumber.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public interface Callback {
        void onProgressUpdate(long currentSize, long totalSize);

        void onSuccess(String url, String path);

        void onFailure();
    }

    public interface ListCallback {
        void onProgressUpdate(long currentSize, long totalSize);

        void onSuccess(List<String> urls, List<String> path);

        void onFailure();
    }

    public interface InitCallBack {
        void callBack();
    }

}
