/*
 * Only stores both ids in public static fields.
 */
package com.qmwan.merge.agent.topon;

/**
 * Stand-in for the ad SDK's TopOn splash cache: keeps the app and placement ids it is given.
 */
public class CacheTopOnUtil {
    public static String appId;
    public static String placementId;

    public static void setCSJAppIdPlacementId(String appId, String placementId) {
        CacheTopOnUtil.appId = appId;
        CacheTopOnUtil.placementId = placementId;
    }
}
