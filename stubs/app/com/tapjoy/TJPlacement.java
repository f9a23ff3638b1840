// Stand-in for the Tapjoy SDK (not served): a placement whose request succeeds with no content, so nothing is shown.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        listener.onRequestSuccess(this);
    }

    public void showContent() {
    }

    public boolean isContentAvailable() {
        return false;
    }

    public boolean isContentReady() {
        return false;
    }

    public String getName() {
        return name;
    }

    public boolean getInitiatedBySdk() {
        return false;
    }

    public String getGuid() {
        return null;
    }

    public String getPushId() {
        return null;
    }
}
