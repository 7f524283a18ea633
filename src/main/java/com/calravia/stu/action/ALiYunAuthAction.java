package com.calravia.stu.action;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads files to Aliyun OSS, e.g. the cropped avatar of the personal-info screens.
 * <p>
 * The screens create it in a field initializer, before the activity has its context, so the
 * OSS client is only built on the first upload. The result of each upload goes to the
 * {@link UploadCallBack} set last, on the SDK's worker thread.
 */
public class ALiYunAuthAction {
    private static final String TAG = "ALiYunAuthAction";
    private static final String ENDPOINT = "http://oss.storage.example";
    /** Placeholder keys: replace with the project's access key pair. */
    private static final String ACCESS_KEY_ID = "your-access-key-id";
    private static final String ACCESS_KEY_SECRET = "your-access-key-secret";

    private final Context context;
    private OSS oss;
    private UploadCallBack uploadCallBack;

    public ALiYunAuthAction(Context context) {
        this.context = context;
    }

    /**
     * Where the next uploads report; null drops their results.
     */
    public void setUploadCallBack(UploadCallBack uploadCallBack) {
        this.uploadCallBack = uploadCallBack;
    }

    /**
     * Uploads the local file at filePath into bucketName under objectKey, in the background.
     */
    public void AsyUploadFile(String bucketName, String objectKey, String filePath) {
        final UploadCallBack callBack = uploadCallBack;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        put.setProgressCallback((request, currentSize, totalSize) -> {
            if (callBack != null) {
                callBack.onProgress(request, currentSize, totalSize);
            }
        });
        getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "upload success: " + request.getObjectKey());
                if (callBack != null) {
                    callBack.onSuccess(request, result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.e(TAG, "upload failed: " + request.getObjectKey() + " " + clientException + " " + serviceException);
                if (callBack != null) {
                    callBack.onFail(request, clientException, serviceException);
                }
            }
        });
    }

    private synchronized OSS getOss() {
        if (oss == null) {
            OSSCredentialProvider credentialProvider =
                    new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            Context appContext = context.getApplicationContext();
            oss = new OSSClient(appContext != null ? appContext : context, ENDPOINT, credentialProvider, conf);
        }
        return oss;
    }

    /**
     * What a screen hears of its upload. filePath is the local file being uploaded, for the
     * subclass to keep.
     */
    public abstract static class UploadCallBack {
        protected String filePath = "";

        public abstract void onProgress(PutObjectRequest request, long currentSize, long totalSize);

        public abstract void onSuccess(PutObjectRequest request, PutObjectResult result);

        public abstract void onFail(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);
    }
}
