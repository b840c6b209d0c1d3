/*
 * Turns children mode on on confirmation. newInstance puts an optional message into the fragment
 * arguments. onCreateDialog shows that message, or a built-in text when it is null. The positive
 * button stores the mode as on before calling opened(), and the negative button only calls
 * ignore().
 */
package com.mirevik.protocal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Asks to turn children mode on. Confirming stores the mode, then calls opened().
 */
public class ChildrenModeDialog extends DialogFragment {
    private IListener listener;

    /**
     * @param message the text to show, or null for the default one
     */
    public static ChildrenModeDialog newInstance(String message) {
        ChildrenModeDialog dialog = new ChildrenModeDialog();
        Bundle args = new Bundle();
        // A null message is stored as is; onCreateDialog then falls back to the built-in text.
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments rather than a field, so the text survives the fragment being
        // recreated by the framework.
        String message = requireArguments().getString("message");
        return new AlertDialog.Builder(requireContext())
                .setTitle("开启儿童模式")
                .setMessage(message != null ? message : "开启后，每天的使用时间到了会提醒孩子休息。")
                .setPositiveButton("开启", (d, which) -> {
                    // Stored before the callback, so a listener reading isChildrenMode() already
                    // sees true.
                    ChildrenModeUtils.getInstance().setChildrenMode(requireContext(), true);
                    if (listener != null) {
                        listener.opened();
                    }
                })
                .setNegativeButton("忽略", (d, which) -> {
                    // Ignoring changes no stored state; the caller decides what to do with its own
                    // switch or screen.
                    if (listener != null) {
                        listener.ignore();
                    }
                })
                .create();
    }

    public interface IListener {
        void opened();

        void ignore();
    }
}
