package com.b.a.a.b;

/**
 * Stand-in for the object-storage SDK's service factory (obfuscated name kept as the app calls it):
 * hands out the one storage service of the process.
 */
public class c_2 {
    private static b_2 service;

    public static synchronized b_2 a() {
        if (service == null) {
            service = new b_2();
        }
        return service;
    }
}
