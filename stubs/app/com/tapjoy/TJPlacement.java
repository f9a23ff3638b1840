// Stand-in for the Tapjoy SDK (not served): a placement whose request succeeds with content that is ready at once and shown on showContent.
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
        listener.onContentReady(this);
    }

    public void showContent() {
        listener.onContentShow(this);
    }

    public boolean isContentAvailable() {
        return true;
    }

    public boolean isContentReady() {
        return true;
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
