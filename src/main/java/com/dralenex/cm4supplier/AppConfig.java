package com.dralenex.cm4supplier;

public final class AppConfig {

    /**
     * This is a compile-time constant, so callers must be recompiled after it changes.
     */
    public static final boolean DEBUG_ENABLED = false;

}
