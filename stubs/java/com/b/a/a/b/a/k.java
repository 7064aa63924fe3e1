package com.b.a.a.b.a;

/**
 * Stand-in for the object-storage SDK's credential provider type (never named by the app; the name is
 * this stand-in's own): given the parts of a request, returns its Authorization value.
 */
public abstract class k {
    public abstract String a(String method, String md5, String type, String date, String headers,
            String resource);
}
