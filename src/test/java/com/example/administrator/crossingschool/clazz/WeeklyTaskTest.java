/*
 * Opens the weekly task sheet from the main screen's compass against a stub server and claims the
 * first task's reward. It checks the three seeded rows: the first can be claimed and the third is
 * already claimed. After the claim it checks that the row's label changes to claimed and that the
 * server adds 10 coins to the user. It also checks that the server data sets that task's status to
 * 2.
 */
package com.example.administrator.crossingschool.clazz;

import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.login;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.my.Dialog.NewTaskDialog;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * The weekly task sheet behind the main screen's compass: its rows, and claiming a finished
 * task's reward, which the server adds to the user's coins.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyTaskTest {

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
    public void finishedTaskRewardIsClaimedOnce() throws Exception {
        login(server, 1001, true);
        // Gives every media source info of 500 ms with no preparation delay, so media players the
        // main screen sets up can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.daohanglan).performClick();
        waitUntil("task sheet", () -> ShadowDialog.getLatestDialog() instanceof NewTaskDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView tasks = sheet.findViewById(R.id.lv_task);
        assertEquals(3, tasks.getAdapter().getCount());
        // getView with no recycled view builds row 0 afresh, and its claim label is the view
        // clicked below and watched for the change.
        TextView claim = tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.task_day_text2);
        assertEquals("领取", claim.getText().toString());
        assertEquals("已领取", ((TextView) tasks.getAdapter().getView(2, null, tasks).findViewById(R.id.task_day_text2)).getText().toString());

        // Coins are read from the server just before the claim, so the check holds whatever the
        // seed held.
        int coins = server.user(1001).get("uCoins").getAsInt();
        claim.performClick();
        waitUntil("claimed", () -> "已领取".equals(claim.getText().toString()));
        assertEquals(coins + 10, server.user(1001).get("uCoins").getAsInt());
        JsonObject row = server.<JsonObject>data("clazz").getAsJsonObject("tasks").getAsJsonObject("items")
                .getAsJsonArray("1001").get(0).getAsJsonObject();
        // Status 2 marks the task as claimed in the server data.
        assertEquals(2, row.get("status").getAsInt());
        // After the claim, the latest dialog shows the 10 coins gained.
        assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gold_size)).getText().toString());
    }
}
