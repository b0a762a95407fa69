/*
 * Tests the first-run screens under Robolectric against one stub server, which is started before
 * the class and stopped after it. Before each test the app is pointed at that server. The first
 * test moves the guide pager to its second page. That reveals the start button, and clicking it
 * must start SignAgreementActivity. The other two tests agree to the terms and answer the age
 * dialog. Yes stores 1 under "agreement", and no leads through a guardian dialog that stores 2.
 * Both paths must then start LoginActivity.
 */
package com.example.administrator.crossingschool.start;

import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.start.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.GuideActivity;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.ui.activity.SignAgreementActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The guide pages, then the agreement with the age question. */
@RunWith(RobolectricTestRunner.class)
public class GuideAgreementTest {

    /**
     * Static and shared by every test in the class, so any change a test makes to the server's
     * data stays for the tests that run after it.
     */
    private static StubServer server;

    /** ButterKnife re-enables clicks by a post: let it run before the next test. */
    @After
    public void idleAfterTest() {
        settle();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointApp() {
        // Runs before every test because Robolectric gives each test a fresh application, so
        // whatever pointAt sets has to be set again.
        pointAt(server);
    }

    @Test
    public void theLastGuidePageLeadsToTheAgreement() {
        GuideActivity guide = launch(GuideActivity.class, new Intent()).get();
        View start = guide.findViewById(R.id.btn_start_main);
        // On the first page the start button is hidden. Moving the pager to index 1 and then
        // settling lets the page-change handling run, which makes it visible.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guidePager)).setCurrentItem(1);
        settle();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // The click itself is the only step that leads to SignAgreementActivity; the assertion
        // compares class names.
        assertEquals(SignAgreementActivity.class.getName(), nextStarted(guide));
    }

    @Test
    public void agreeingAsAnOlderChildOpensLogin() {
        SignAgreementActivity agreement = launch(SignAgreementActivity.class, new Intent()).get();
        settle();
        agreement.findViewById(R.id.login_agreement_yes).performClick();
        // Looks up the newest dialog that has a sure button. Its message must carry the age
        // question.
        Dialog age = latestDialogWith(R.id.sure);
        assertTrue(((TextView) age.findViewById(R.id.message)).getText().toString().contains("请确认您是否已年满14岁"));
        age.findViewById(R.id.sure).performClick();   // 是
        // The yes answer stores 1 under "agreement". The guardian path in the next test stores 2
        // instead.
        assertEquals(1, getInt("agreement"));
        assertEquals(LoginActivity.class.getName(), nextStarted(agreement));
    }

    @Test
    public void aYoungerChildNeedsTheGuardian() {
        SignAgreementActivity agreement = launch(SignAgreementActivity.class, new Intent()).get();
        settle();
        agreement.findViewById(R.id.login_agreement_yes).performClick();
        Dialog age = latestDialogWith(R.id.sure);
        // The cancel button is the no answer. It opens a second dialog, whose sure button carries
        // the guardian-consent label that is checked below.
        age.findViewById(R.id.cancel).performClick();   // 否
        Dialog guardian = latestDialogWith(R.id.sure);
        assertTrue(((TextView) guardian.findViewById(R.id.message)).getText().toString().contains("监护人的同意"));
        assertEquals("家长同意", ((TextView) guardian.findViewById(R.id.sure)).getText().toString());
        guardian.findViewById(R.id.sure).performClick();
        assertEquals(2, getInt("agreement"));
        assertEquals(LoginActivity.class.getName(), nextStarted(agreement));
    }
}
