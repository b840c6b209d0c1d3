/*
 * Goes from the main screen's menu to the about screen and checks that its text starts with the
 * app title and ends with the version line. Both agreement buttons are then followed into
 * UserProtocolActivity with type 1 and type 3, and the start of each shown text is checked.
 */
package org.vv.baby.cognize.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mirevik.protocal.UserProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoMenuActivityTest extends AppTest {

    /**
     * Clicks a button, checks the started intent targets UserProtocolActivity with the given type,
     * runs that activity and returns its text.
     */
    private String protocolText(InfoMenuActivity info, int button, int type) {
        info.findViewById(button).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), intent.getComponent().getClassName());
        // Defaults to 0 here, so a missing extra fails instead of passing as the activity's own
        // default 1.
        assertEquals(type, intent.getIntExtra("type", 0));
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
        // The text view id comes from the protocal package's R, where UserProtocolActivity's
        // layout lives.
        return ((TextView) protocol.findViewById(com.mirevik.protocal.R.id.tv_pro_about)).getText().toString();
    }

    @Test
    public void aboutScreenOpensTheAgreementsFromTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_menu).performClick();
        InfoMenuActivity info = Robolectric.buildActivity(InfoMenuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String about = ((TextView) info.findViewById(R.id.tv_info)).getText().toString();
        assertTrue(about, about.startsWith("宝宝认字母") && about.endsWith("\n1.66"));

        String agreement = protocolText(info, R.id.btn_agree, 1);
        // The agreement must contain the app name filled into its format string.
        assertTrue(agreement, agreement.startsWith("用户协议") && agreement.contains("欢迎使用" + info.getString(R.string.app_name)));
        assertTrue(protocolText(info, R.id.btn_safe, 3).startsWith("隐私政策"));
    }
}
