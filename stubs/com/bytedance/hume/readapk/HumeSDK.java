/*
 * Opens the apk at sourceDir on every call and trims whitespace.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * Replacement for the HumeSDK channel reader: the channel is the comment written into the
 * installed apk's zip, "" when there is none or the apk can't be read.
 */
public class HumeSDK {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
