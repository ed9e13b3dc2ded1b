package com.core.sdk.config;

/**
 * Native settings read by valledor.framework.jni.SAF_Jni when it loads.
 */
public class NativeConfig {

    /**
     * True skips loading the native library SAF; false (the default) tries to load it.
     */
    public static boolean nativeDisabled;
}
