/*
 * Every callback defaults to doing nothing.
 */
package com.qmwan.merge;

/** Stand-in for the ad SDK's ad callbacks: override those the ad needs. */
public abstract class AdListener {
    public void onShow(int height) {
    }

    public void onReward() {
    }

    public void onClick(String data) {
    }

    public void onClose() {
    }
}
