package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for the Bmob SDK's SMS verify listener: null when the code matched, else the failure.
 */
public abstract class VerifySMSCodeListener {
    public abstract void done(BmobException e);
}
