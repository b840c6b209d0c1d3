package com.mirevik.protocal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Children mode: a daily time limit. Today's recorded use is kept in SharedPreferences beside the
 * day it belongs to, so a new day starts from zero.
 */
public class ChildrenModeUtils {
    private static final String PREFS = "children_mode";
    private static final String KEY_MODE = "mode";
    private static final String KEY_DAY = "day";
    private static final String KEY_USED = "used";
    private static final ChildrenModeUtils INSTANCE = new ChildrenModeUtils();

    private boolean childrenMode;
    private long limitMillis;
    private long sessionStart;

    public static ChildrenModeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the stored mode and starts timing this session.
     */
    public void init(Context context, long minutes) {
        childrenMode = prefs(context).getBoolean(KEY_MODE, false);
        limitMillis = minutes * 60 * 1000;
        sessionStart = SystemClock.elapsedRealtime();
    }

    public boolean isChildrenMode() {
        return childrenMode;
    }

    void setChildrenMode(Context context, boolean on) {
        childrenMode = on;
        prefs(context).edit().putBoolean(KEY_MODE, on).apply();
    }

    /**
     * True unless children mode is on and today's recorded use has reached the limit.
     */
    public boolean inUsingTime(Context context) {
        return !childrenMode || todayUsed(context) < limitMillis;
    }

    /**
     * Adds this session's time to today's use and starts the next session from now.
     */
    public void saveUsingTime(Context context) {
        long now = SystemClock.elapsedRealtime();
        storeUsed(context, todayUsed(context) + now - sessionStart);
        sessionStart = now;
    }

    void clearUsingTime(Context context) {
        storeUsed(context, 0);
        sessionStart = SystemClock.elapsedRealtime();
    }

    private long todayUsed(Context context) {
        SharedPreferences prefs = prefs(context);
        return today().equals(prefs.getString(KEY_DAY, null)) ? prefs.getLong(KEY_USED, 0) : 0;
    }

    private void storeUsed(Context context, long used) {
        prefs(context).edit().putString(KEY_DAY, today()).putLong(KEY_USED, used).apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
