// Stand-in for the ad SDK, which can't be had here: not the SDK, only what the app calls.
package com.qq.e.comm.util;

public class AdError {
}
