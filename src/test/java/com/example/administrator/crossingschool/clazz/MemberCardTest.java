/*
 * Drives member card activation end to end against a stub server shared by the class. A non-member
 * user opens the card screen from the home tab, and the screen refuses a card number the server
 * does not know. A scanned code then fills the card field, and confirming that card turns on the
 * user's membership on the server. The server's data is changed and read directly: the sold card
 * is added before the screen opens, and the hasMember flag is checked after each confirm.
 */
package com.example.administrator.crossingschool.clazz;

import static com.example.administrator.crossingschool.TestSupport.grantClassroomPermissions;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.waitForStarted;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.login;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.mainOnTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.administrator.crossingschool.QRCode.QRCodeActivity;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.MemberActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Member card activation on the card screen a non-member reaches from the home tab: a scanned
 * card fills the code field, an unknown card is refused, a known one makes the user a member.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void scannedCardActivatesMembership() throws Exception {
        login(server, 1002, false);
        // a card the school sold (added by the test; none is seeded)
        JsonObject card = new JsonObject();
        card.addProperty("cardNo", "VIP0001");
        // The card goes into the server's card list before the screen opens, so the later confirm
        // of VIP0001 finds it while VIP9999 stays unknown.
        server.<JsonObject>data("clazz").getAsJsonArray("memberCards").add(card);
        grantClassroomPermissions();

        MainActivity main = mainOnTab(R.id.home);
        main.findViewById(R.id.tv_join_member).performClick();
        // The click only asks for the card screen and Robolectric does not start it, so the test
        // builds MemberActivity itself from the captured intent.
        Intent intent = waitForStarted(main, MemberActivity.class);
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
        idle();

        EditText key = member.findViewById(R.id.et_key);
        key.setText("VIP9999");
        member.findViewById(R.id.btn_confirm).performClick();
        waitUntil("refusal", () -> "卡号不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the user's record on the server untouched, so hasMember is still 0.
        assertEquals(0, server.user(1002).get("hasMember").getAsInt());

        // the scanner's result comes back to the card screen; the part before "-" is the card
        idle();
        member.findViewById(R.id.scan_img).performClick();
        idle();
        // Tapping the scan icon starts the scanner for a result; the test takes that request and
        // answers it itself instead of running QRCodeActivity.
        ShadowActivity.IntentForResult scan = shadowOf(member).getNextStartedActivityForResult();
        assertEquals(QRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The reply carries VIP0001-2024, and the screen keeps only the part before the dash, so
        // the field reads VIP0001.
        shadowOf(member).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "VIP0001-2024"));
        idle();
        assertEquals("VIP0001", key.getText().toString());

        idle();
        member.findViewById(R.id.btn_confirm).performClick();
        waitUntil("activated", () -> "激活成功，已开通会员".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.user(1002).get("hasMember").getAsInt());
        // After activation the confirm button is still enabled.
        assertEquals(true, member.findViewById(R.id.btn_confirm).isEnabled());
    }
}
