package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for the Bmob SDK's SMS request listener: the SMS id, or the failure.
 */
public abstract class RequestSMSCodeListener {
    public abstract void done(Integer smsId, BmobException e);
}
