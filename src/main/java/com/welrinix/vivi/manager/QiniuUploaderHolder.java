package com.welrinix.vivi.manager;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.welrinix.vivi.http.ApiClient;

import java.net.URI;

public class QiniuUploaderHolder {

    private static QiniuUploaderHolder instance;
    private UploadManager uploadManager;

    private QiniuUploaderHolder() {
        // Files over 1 MB are uploaded in 512 KB chunks, so a 3 MB file goes as 6 chunks. Smaller
        // files go in a single request. When the API server is set by ApiClient.SERVER_PROPERTY,
        // uploads go to that host over http.
        String server = System.getProperty(ApiClient.SERVER_PROPERTY);
        Configuration config = new Configuration.Builder()
            .chunkSize(512 * 1024)        // 分片上传时，每片的大小
            .putThreshhold(1024 * 1024)   // 启用分片上传阀值
            .connectTimeout(10)           // 链接超时（秒）
            .useHttps(server == null)     // 是否使用https上传域名
            .responseTimeout(60)          // 服务器响应超时（秒）
            .zone(server == null ? FixedZone.zone2 : new FixedZone(new String[]{URI.create(server).getAuthority()})) // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
            .build();
        // 重用uploadManager
        uploadManager = new UploadManager(config);
    }

    public static QiniuUploaderHolder getInstance() {
        // Built once on first use. Every caller shares the same UploadManager and its
        // configuration.
        if (instance == null) {
            instance = new QiniuUploaderHolder();
        }
        return instance;
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }
}
