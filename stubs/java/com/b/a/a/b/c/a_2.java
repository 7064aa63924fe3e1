package com.b.a.a.b.c;

/**
 * Stand-in for the object-storage SDK's access control list (obfuscated name kept).
 */
public enum a_2 {
    PUBLIC_READ
}
