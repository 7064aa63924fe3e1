package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.VerifySMSCodeListener;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Bmob SDK's SMS service. No SMS is sent: each request makes a random 6-digit code
 * for the phone (replacing any earlier one) and logs it with tag "BmobSMS" as
 * "sent code 123456 to 13800138000 (template)". Verify succeeds only with the phone's latest code; a wrong or
 * missing code fails with error 207. Listeners are answered on the main thread.
 */
public class BmobSMS {
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();
    private static int smsId;

    public static void requestSMSCode(Context context, String phone, String template,
            final RequestSMSCodeListener listener) {
        final Integer id;
        synchronized (codes) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            id = ++smsId;
            Log.i("BmobSMS", "sent code " + code + " to " + phone + " (" + template + ")");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(id, null);
            }
        });
    }

    public static void verifySmsCode(Context context, String phone, String code,
            final VerifySMSCodeListener listener) {
        final boolean matched;
        synchronized (codes) {
            matched = code != null && code.equals(codes.get(phone));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(matched ? null : new BmobException(207, "验证码错误"));
            }
        });
    }
}
