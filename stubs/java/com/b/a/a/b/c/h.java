package com.b.a.a.b.c;

/**
 * Stand-in for the object-storage SDK's failure type (obfuscated name kept): why a request failed.
 */
public class h extends Exception {
    public h(String message) {
        super(message);
    }
}
