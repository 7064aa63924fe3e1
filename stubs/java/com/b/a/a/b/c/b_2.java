package com.b.a.a.b.c;

/**
 * Stand-in for the object-storage SDK's authentication type (obfuscated name kept).
 */
public enum b_2 {
    ORIGIN_AKSK
}
