// Stand-in for the ad SDK, which can't be had here: not the SDK, only what the app calls.
// The banner is an empty view, and every load answers that no ad came.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        listener.onNoAD(new AdError());
    }

    public void destroy() {
    }
}
