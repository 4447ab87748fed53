package com.valvatec.common;

/**
 * Keeps a local copy of the image at url under key, in Configure.iosLockDir.
 */
public interface ICacheHandler {
    void cacheImage(String key, String url);
}
