/*
 * Offers three ways out once the daily limit is reached, and each button notifies the listener
 * after any stored change. Quit changes nothing stored. Closing turns children mode off for good.
 * Delaying clears today's recorded use and restarts the session clock.
 */
package com.mirevik.protocal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Shown when today's time in children mode is used up: quit, close children mode, or clear
 * today's use and go on a while.
 */
public class ChildrenModeTimeoutDialog extends DialogFragment {
    private IListener listener;

    public static ChildrenModeTimeoutDialog newInstance() {
        return new ChildrenModeTimeoutDialog();
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("休息一下")
                .setMessage("今天的使用时间已经到了，让眼睛休息一下吧。")
                .setPositiveButton("退出", (d, which) -> {
                    // Leaves the mode and today's use untouched, so the limit is still reached the
                    // next time it is checked.
                    if (listener != null) {
                        listener.quit();
                    }
                })
                .setNegativeButton("关闭儿童模式", (d, which) -> {
                    // Stored as off before closed() runs, so inUsingTime returns true from then
                    // on, whatever today's use is.
                    ChildrenModeUtils.getInstance().setChildrenMode(requireContext(), false);
                    if (listener != null) {
                        listener.closed();
                    }
                })
                .setNeutralButton("再玩一会", (d, which) -> {
                    // Sets today's use to zero and restarts the session timer, so inUsingTime
                    // stays true until another full limit has been used.
                    ChildrenModeUtils.getInstance().clearUsingTime(requireContext());
                    if (listener != null) {
                        listener.delayed();
                    }
                })
                .create();
    }

    public interface IListener {
        void closed();

        void quit();

        void delayed();
    }
}
