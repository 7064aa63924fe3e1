package com.b.a.a.b.a;

import com.b.a.a.b.c.h;

/**
 * Stand-in for the object-storage SDK's download callback (obfuscated name kept): progress, failure,
 * success with the object's bytes. Called on the storage's background thread.
 */
public abstract class d_2 {
    public abstract void a(String key, int cur, int total);

    public abstract void a(String key, h result);

    public abstract void a(String key, byte[] data);
}
