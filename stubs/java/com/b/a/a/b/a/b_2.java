package com.b.a.a.b.a;

import com.b.a.a.b.c.h;

/**
 * Stand-in for the object-storage SDK's delete callback (obfuscated name kept): failure, success.
 * Called on the storage's background thread.
 */
public abstract class b_2 {
    public abstract void a(String key, h result);

    public abstract void a(String key);
}
