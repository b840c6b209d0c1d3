/*
 * Turns children mode off on confirmation. The positive button stores the mode as off through
 * ChildrenModeUtils and then calls closed(). The negative button only calls ignore(). Callers set
 * the listener with setListener after newInstance, and it may stay null.
 */
package com.mirevik.protocal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Asks to turn children mode off. Confirming stores the mode off, then calls closed().
 */
public class ChildrenModeCloseDialog extends DialogFragment {
    /**
     * Held only in this field, not in the arguments, so a recreated fragment starts with it null
     * until setListener is called again.
     */
    private IListener listener;

    public static ChildrenModeCloseDialog newInstance() {
        return new ChildrenModeCloseDialog();
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("关闭儿童模式")
                .setMessage("关闭后将不再限制每天的使用时长。")
                .setPositiveButton("关闭", (d, which) -> {
                    // Stored before the callback, so a listener that reads isChildrenMode()
                    // already sees false.
                    ChildrenModeUtils.getInstance().setChildrenMode(requireContext(), false);
                    if (listener != null) {
                        listener.closed();
                    }
                })
                .setNegativeButton("忽略", (d, which) -> {
                    if (listener != null) {
                        listener.ignore();
                    }
                })
                .create();
    }

    public interface IListener {
        void closed();

        void ignore();
    }
}
