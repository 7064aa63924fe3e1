package com.b.a.a.b.d;

import com.b.a.a.b.b_2;
import com.b.a.a.b.c.a_2;

/**
 * Stand-in for the object-storage SDK's bucket (obfuscated name kept): a named folder of objects in
 * the storage service.
 */
public class e {
    final b_2 service;
    final String name;
    private a_2 acl;

    public e(b_2 service, String name) {
        this.service = service;
        this.name = name;
    }

    // access control
    public void a(a_2 acl) {
        this.acl = acl;
    }
}
