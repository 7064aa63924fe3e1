package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's entity: names the share service by its descriptor.
 */
public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
