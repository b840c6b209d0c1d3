// Stand-in for the ad SDK, which can't be had here: not the SDK, only what the app calls.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Takes the app id; the stand-in has no ad service to register with. */
    public boolean initWith(Context context, String appId) {
        return true;
    }
}
