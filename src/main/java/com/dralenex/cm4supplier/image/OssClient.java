/*
 * Holds one static client and a bucket, built lazily, that all image operations share. init sets
 * up the client from a Context and must run first, because getBucket dereferences it. The bucket
 * is built once and reused for the rest of the process; a later init does not replace it.
 */
package com.dralenex.cm4supplier.image;

import android.content.Context;

import com.b.a.a.b.b_2;
import com.b.a.a.b.c.a_2;
import com.b.a.a.b.c_2;
import com.b.a.a.b.d.e;

public class OssClient {
    // setup Oss Bucket
    static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private static final String bucketName = "dralenex";
    // oss client
    private static b_2 ossClient = null;
    // bucket
    private static e bucket = null;

    // get bucket, created on first use
    public static e getBucket() {
        if (bucket == null) {
            bucket = ossClient.a(bucketName);
            bucket.a(
                    a_2.PUBLIC_READ);// 设置访问权限
        }
        return bucket;
    }

    // initialization
    public static void init(Context context) {
        // setup OSS client for Alibaba Cloud
        ossClient = c_2.a();
        ossClient.a(context);
        ossClient.b("oss-cn-hangzhou.aliyuncs.com");
        ossClient.a(com.b.a.a.b.c.b_2.ORIGIN_AKSK);
        ossClient.a(new OssCredentialProvider(
        ));
    }
}
