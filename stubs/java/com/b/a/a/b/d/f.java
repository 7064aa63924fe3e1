/*
 * Maps the key to a local file under the bucket's folder, so downloads, uploads and deletes use
 * the disk, not a remote store. Each request is queued on the service's single background thread
 * and signed first, and it fails with h when the provider gives no signature. Progress is reported
 * after each read of up to 4096 bytes, with the file or data length as the total. Deleting a key
 * that has no file succeeds. After l(), the upload is read back and its Base64 MD5 is compared,
 * and the file is deleted on a mismatch.
 */
package com.b.a.a.b.d;

import android.util.Base64;

import com.b.a.a.b.a.b_2;
import com.b.a.a.b.a.d_2;
import com.b.a.a.b.a.j;
import com.b.a.a.b.c.h;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the object-storage SDK's object handle (obfuscated name kept): one key in a bucket,
 * kept as the file {@code <bucket folder>/<key>}. Download, upload and delete run on the storage's
 * background thread and answer the given callback there, with progress per 4 KB chunk.
 */
public class f {
    private static final int CHUNK = 4096;

    private final e bucket;
    private final String key;
    private byte[] data;
    private String type;
    private boolean checkMd5;

    public f(e bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }

    // data to upload and its content type
    public void a(byte[] data, String type) {
        this.data = data;
        this.type = type;
    }

    // check the uploaded object's MD5 sum
    public void l() {
        checkMd5 = true;
    }

    // download in background
    public void b(final d_2 callback) {
        bucket.service.run(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = file("GET", null, null);
                    if (!file.isFile()) {
                        throw new h("no such object: " + key);
                    }
                    InputStream in = new FileInputStream(file);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        copy(in, out, (int) file.length(), callback, null);
                    } finally {
                        in.close();
                    }
                    callback.a(key, out.toByteArray());
                } catch (h e) {
                    callback.a(key, e);
                } catch (Exception e) {
                    callback.a(key, new h(e.toString()));
                }
            }
        });
    }

    // upload in background
    public void b(final j callback) {
        bucket.service.run(new Runnable() {
            @Override
            public void run() {
                try {
                    if (data == null) {
                        throw new h("no data for " + key);
                    }
                    String md5 = checkMd5 ? md5(data) : "";
                    File file = file("PUT", md5, type);
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(new java.io.ByteArrayInputStream(data), out, data.length, null, callback);
                    } finally {
                        out.close();
                    }
                    if (checkMd5 && !md5.equals(md5(readAll(file)))) {
                        file.delete();
                        throw new h("MD5 mismatch for " + key);
                    }
                    callback.a(key);
                } catch (h e) {
                    callback.a(key, e);
                } catch (Exception e) {
                    callback.a(key, new h(e.toString()));
                }
            }
        });
    }

    // delete in background
    public void a(final b_2 callback) {
        bucket.service.run(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = file("DELETE", null, null);
                    if (file.exists() && !file.delete()) {
                        throw new h("cannot delete " + key);
                    }
                    callback.a(key);
                } catch (h e) {
                    callback.a(key, e);
                } catch (Exception e) {
                    callback.a(key, new h(e.toString()));
                }
            }
        });
    }

    // signs the request and gives the object's file
    private File file(String method, String md5, String contentType) throws h {
        if (bucket.service.sign(method, md5 == null ? "" : md5, contentType == null ? "" : contentType,
                bucket.name, key) == null) {
            throw new h("request not signed: " + key);
        }
        return new File(bucket.service.folder(bucket.name), key);
    }

    private void copy(InputStream in, OutputStream out, int total, d_2 download, j upload)
            throws Exception {
        byte[] buffer = new byte[CHUNK];
        int cur = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            cur += n;
            if (download != null) {
                download.a(key, cur, total);
            } else {
                upload.a(key, cur, total);
            }
        }
    }

    private static byte[] readAll(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP);
    }
}
