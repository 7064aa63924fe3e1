package com.b.a.a.b.a;

import com.b.a.a.b.c.h;

/**
 * Stand-in for the object-storage SDK's upload callback (obfuscated name kept): progress, failure,
 * success. Called on the storage's background thread.
 */
public abstract class j {
    public abstract void a(String key, int cur, int total);

    public abstract void a(String key, h result);

    public abstract void a(String key);
}
