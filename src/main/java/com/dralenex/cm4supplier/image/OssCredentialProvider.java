/*
 * Overrides the single method a to turn six request parts into one signed header value, reading
 * the key pair from OssClient's static fields on every call; any exception in the crypto or
 * encoding steps is printed and null is returned.
 */
package com.dralenex.cm4supplier.image;

import android.util.Base64;

import com.b.a.a.b.a.k;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs each object-storage request with OssClient's key pair: HMAC-SHA1 of the request's parts,
 * given as "OSS accessKeyId:signature".
 */
class OssCredentialProvider extends k {

    @Override
    public String a(String method, String md5, String type, String date, String headers, String resource) {
        // Newlines separate the parts, but headers and resource are joined directly with no
        // separator.
        String content = method + "\n" + md5 + "\n" + type + "\n" + date + "\n" + headers + resource;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OssClient.accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
            return "OSS " + OssClient.accessKeyId + ":" + signature;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
