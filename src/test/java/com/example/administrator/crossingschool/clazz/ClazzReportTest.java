/*
 * Drives the weekly class report screen under Robolectric against a stub server that is started
 * once for the whole class and stopped after it. Each test calls login, which drops the server's
 * user and class state so it is reseeded, and then signs the user in. The first test opens the
 * report from the class tab and checks the current week's date range and table cells. It then
 * steps one week back and forward again and follows the growth button. The second test opens the
 * report for class 12 directly and steps back to a week with no lessons. The helpers cells and
 * week turn the table and the expected range into plain strings that can be compared.
 */
package com.example.administrator.crossingschool.clazz;

import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.text;
import static com.example.administrator.crossingschool.TestSupport.waitForStarted;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.login;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.mainOnTab;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.ClazzReportActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.GrowthActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.StubServer;

/**
 * The weekly class report, opened from the class tab: this week's lessons, a week
 * back and forward again, and the way on to the growth diary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ClazzTestSupport.TALL_SCREEN)
public class ClazzReportTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app is pointed at this server only inside login, so each test must call login before
        // it builds any activity.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The texts of the report table's cells, row by row. */
    private static String cells(ClazzReportActivity report) {
        // The table comes back as one string with each cell's text followed by '|', so a 12-cell
        // table ends in '|'. Each row is cast to a TextView, which requires every row to be a
        // single cell. row returns null for a row that is not bound, so a row that is off screen
        // would make this throw. The tall screen qualifier on the class is there to keep every row
        // bound.
        RecyclerView table = report.findViewById(R.id.rv_content);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < table.getAdapter().getItemCount(); i++) {
            TextView cell = (TextView) row(report, table, i);
            out.append(cell.getText()).append('|');
        }
        return out.toString();
    }

    /**
     * The result is the "begin至end" label expected in tv_duration. The calendar is moved to Sunday
     * of the current calendar week and then back 7 × weeksBack days. That gives the begin date,
     * and 6 more days gives the end. With weeksBack = 1, the range runs from the Sunday seven days
     * before this week's Sunday to the Saturday after that Sunday. Where Sunday falls within the
     * week depends on the default locale's first day of the week.
     */
    private static String week(int weeksBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        c.add(Calendar.DATE, -7 * weeksBack);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String begin = f.format(c.getTime());
        c.add(Calendar.DATE, 6);
        return begin + "至" + f.format(c.getTime());
    }

    @Test
    public void reportShowsSeededWeekAndStepsBackAndForward() throws Exception {
        // User 1001 is logged in as a member. The seeded data already places this user in class
        // 11.
        login(server, 1001, true);
        MainActivity main = mainOnTab(R.id.clazz);
        // The class data loads asynchronously, so the test polls until the class name appears
        // before it touches any rows.
        waitUntil("class info", () -> "启航二级一班".equals(((TextView) main.findViewById(R.id.tv_clazz_name)).getText().toString()));
        RecyclerView content = main.findViewById(R.id.rl_content);
        // Row 3 of the class page holds the report button.
        row(main, content, 3).findViewById(R.id.tv_report).performClick();
        Intent intent = waitForStarted(main, ClazzReportActivity.class);
        assertEquals(11, intent.getIntExtra("classId", 0));

        ClazzReportActivity report = Robolectric.buildActivity(ClazzReportActivity.class, intent).setup().get();
        waitUntil("this week", () -> "启航二级一班".equals(text(report, R.id.tv_clazz_name)));
        assertEquals("已有14名学生", text(report, R.id.tv_clazz_info));
        assertEquals(week(0), text(report, R.id.tv_duration));
        // There are four rows of three cells: the header row ("课程" and two lesson titles), then
        // sign-in, completion and answer counts for each of the two lessons.
        assertEquals("课程|Unit 3 My Family|Unit 3 Story Time|签到|12/14|13/14|完课|11/14|12/14|答题|10/14|12/14|", cells(report));

        report.findViewById(R.id.iv_left).performClick();
        // The previous week has three lessons, so 4 rows × 4 cells = 16. Waiting for that count is
        // how the test knows the new week has been bound.
        waitUntil("last week", () -> ((RecyclerView) report.findViewById(R.id.rv_content)).getAdapter().getItemCount() == 16);
        assertEquals(week(1), text(report, R.id.tv_duration));
        assertTrue(cells(report).startsWith("课程|Unit 2 My School|Unit 2 Story Time|周末绘本共读|签到|14/14|"));
        // From a past week, stepping forward is possible.
        assertTrue(report.findViewById(R.id.iv_right).isEnabled());

        // Pending looper tasks run before the next click, so the click does not land while the
        // previous load is still settling.
        idle();
        report.findViewById(R.id.iv_right).performClick();
        // Back at two lessons, the count is 12 again.
        waitUntil("back to this week", () -> ((RecyclerView) report.findViewById(R.id.rv_content)).getAdapter().getItemCount() == 12);
        assertEquals(week(0), text(report, R.id.tv_duration));
        // In the current week the forward arrow is disabled, so the report cannot move past this
        // week.
        assertFalse(report.findViewById(R.id.iv_right).isEnabled());

        idle();
        report.findViewById(R.id.btn_growth).performClick();
        // The growth diary is opened for the logged-in user's id, not for the class.
        assertEquals(1001, waitForStarted(report, GrowthActivity.class).getIntExtra("userId", 0));
    }

    @Test
    public void weekWithoutLessonsHidesTheTable() throws Exception {
        login(server, 1001, true);
        // The intent is built directly, so no class tab is involved. The seeded class 12 is used
        // here.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ClazzReportActivity.class);
        intent.putExtra("classId", 12);
        ClazzReportActivity report = Robolectric.buildActivity(ClazzReportActivity.class, intent).setup().get();
        waitUntil("class 12", () -> "启航一级二班".equals(text(report, R.id.tv_clazz_name)));
        report.findViewById(R.id.iv_left).performClick();
        // A week without lessons makes the table INVISIBLE rather than GONE, so the test waits on
        // that exact value.
        waitUntil("empty week", () -> report.findViewById(R.id.rv_content).getVisibility() == android.view.View.INVISIBLE);
    }
}
