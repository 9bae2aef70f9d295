package com.mivorio.dev784524.app956044.ads;

/**
 * Where on a screen an ad is placed.
 */
public enum AdPlacement {
    CONTENT
}
