/*
 * Menu screen with two document buttons, a children-mode switch and an about text. Both buttons
 * open UserProtocolActivity with the same extras apart from "type" (1 or 3). The switch never
 * changes the mode itself. A click opens a non-cancelable dialog from the protocal library, chosen
 * by the mode ChildrenModeUtils currently reports, and the dialog's callbacks then set the switch
 * to match the outcome. The about text is the raw "about" resource followed by the app's version
 * name.
 */
package org.vv.baby.cognize.character;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.mirevik.protocal.ChildrenModeCloseDialog;
import com.mirevik.protocal.ChildrenModeDialog;
import com.mirevik.protocal.ChildrenModeUtils;
import com.mirevik.protocal.UserProtocolActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class InfoMenuActivity extends BaseActivity {

    Switch switchChildMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_menu);
        findViewById(R.id.btn_agree).setOnClickListener((view)->{
            Intent intent = new Intent(InfoMenuActivity.this, UserProtocolActivity.class);
            // Only this value differs from the btn_safe handler below, and both pass the same
            // privacy agreement raw resource.
            intent.putExtra("type", 1);
            intent.putExtra("isGooglePlay", false);
            intent.putExtra("appName", getString(R.string.app_name));
            intent.putExtra("privacyAgreementRawId", R.raw.privacy_agreement);
            startActivity(intent);
        });
        findViewById(R.id.btn_safe).setOnClickListener((view)->{
            Intent intent = new Intent(InfoMenuActivity.this, UserProtocolActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("isGooglePlay", false);
            intent.putExtra("appName", getString(R.string.app_name));
            intent.putExtra("privacyAgreementRawId", R.raw.privacy_agreement);
            startActivity(intent);
        });
        switchChildMode = findViewById(R.id.switch_child_mode);
        // The switch starts from the mode ChildrenModeUtils holds.
        switchChildMode.setChecked(ChildrenModeUtils.getInstance().isChildrenMode());
        switchChildMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A Switch has already toggled itself by the time this listener runs. The branch
                // therefore asks ChildrenModeUtils for the real mode instead of reading the
                // switch, and both callbacks of each dialog set the checked state back explicitly.
                if (ChildrenModeUtils.getInstance().isChildrenMode()) {
                    ChildrenModeCloseDialog dialog = ChildrenModeCloseDialog.newInstance();
                    // Not cancelable, so back or an outside tap cannot dismiss it and leave the
                    // switch in its freshly toggled state.
                    dialog.setCancelable(false);
                    dialog.setListener(new ChildrenModeCloseDialog.IListener() {
                        @Override
                        public void closed() {
                            switchChildMode.setChecked(false);
                        }

                        @Override
                        public void ignore() {
                            switchChildMode.setChecked(true);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "childrenModeCloseDialog");
                } else {
                    ChildrenModeDialog dialog = ChildrenModeDialog.newInstance(null);
                    dialog.setCancelable(false);
                    dialog.setListener(new ChildrenModeDialog.IListener() {
                        @Override
                        public void opened() {
                            switchChildMode.setChecked(true);
                        }

                        @Override
                        public void ignore() {
                            switchChildMode.setChecked(false);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "childrenModeDialog");
                }
            }
        });

        TextView tv = findViewById(R.id.tv_info);
        // readAbout ends every line with a separator, so the appended version name lands on its
        // own line.
        tv.setText(readAbout(R.raw.about) + BuildConfig.VERSION_NAME);
    }

    /**
     * Reads a raw resource as UTF-8 text, line by line. readLine drops line terminators, so each
     * line gets the platform separator appended instead. On an IOException the trace is printed
     * and the text read so far is returned, which may be an empty string. The reader is closed in
     * finally either way.
     */
    private String readAbout(int resId) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(resId), StandardCharsets.UTF_8));
            String str;
            while ((str = reader.readLine()) != null) {
                sb.append(str).append(System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
