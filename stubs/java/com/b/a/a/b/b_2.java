package com.b.a.a.b;

import android.content.Context;
import android.util.Log;

import com.b.a.a.b.a.k;
import com.b.a.a.b.d.e;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the object-storage SDK's service object (obfuscated name kept as the app calls it).
 * Instead of a remote store it keeps each object as a file:
 * {@code <folder>/<bucket>/<key>}, where the folder is the system property {@value #FOLDER_PROPERTY}
 * (default {@code <java.io.tmpdir>/oss-stand-in}). Requests run one after another on a background
 * thread; each is signed by the credential provider the app hands over, and the signature is logged
 * under the tag "OSSStandIn".
 */
public class b_2 {
    public static final String FOLDER_PROPERTY = "oss.folder";

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "oss-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    private Context context;
    private String host;
    private com.b.a.a.b.c.b_2 authType;
    private k credentialProvider;

    b_2() {
    }

    // application context
    public void a(Context context) {
        this.context = context;
    }

    // host of the store
    public void b(String host) {
        this.host = host;
    }

    // authentication type
    public void a(com.b.a.a.b.c.b_2 authType) {
        this.authType = authType;
    }

    // signs every request
    public void a(k credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    // bucket by name
    public e a(String bucketName) {
        return new e(this, bucketName);
    }

    /** Folder holding a bucket's objects. */
    public File folder(String bucketName) {
        String root = System.getProperty(FOLDER_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "oss-stand-in").getPath());
        return new File(root, bucketName);
    }

    /** Asks the credential provider to sign one request; returns null when it gives no signature. */
    public String sign(String method, String md5, String type, String bucketName, String key) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String resource = "/" + bucketName + "/" + key;
        String signature = credentialProvider == null ? null
                : credentialProvider.a(method, md5, type, date, "", resource);
        Log.d("OSSStandIn", method + " " + host + resource + " " + authType + " Authorization: " + signature);
        return signature;
    }

    /** Runs a request off the main thread. */
    public void run(Runnable request) {
        worker.execute(request);
    }
}
