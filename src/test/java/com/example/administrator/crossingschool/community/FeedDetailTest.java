/*
 * Drives the work-detail screen under Robolectric against one stub server that the three tests
 * share, and checks both what the views show and what the server has stored. Every test logs in as
 * user 1001 and then opens a work from the community list through openDetailFromCommunity, which
 * builds the detail activity from the intent that the list click records. The helpers pages,
 * sheet, inputDialog and send reach into FragmentFeedsDetail and its comment dialog, and comments
 * reads the server's stored comments for one work. Server replies arrive asynchronously, so each
 * check polls through waitUntil and calls layout or idle between actions.
 */
package com.example.administrator.crossingschool.community;

import static com.example.administrator.crossingschool.TestSupport.dialogWith;
import static com.example.administrator.crossingschool.community.CommunitySupport.feed;
import static com.example.administrator.crossingschool.community.CommunitySupport.fragment;
import static com.example.administrator.crossingschool.community.CommunitySupport.idle;
import static com.example.administrator.crossingschool.community.CommunitySupport.layout;
import static com.example.administrator.crossingschool.community.CommunitySupport.login;
import static com.example.administrator.crossingschool.community.CommunitySupport.waitForStarted;
import static com.example.administrator.crossingschool.community.CommunitySupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.bytedance.sdk.open.aweme.share.Share;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.FeedsDetailActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.adapter.FeedsDetailAdapter;
import com.example.administrator.crossingschool.ui.dialog.CommentInputDialog;
import com.example.administrator.crossingschool.ui.fragment.FragmentCommunity;
import com.example.administrator.crossingschool.ui.fragment.FragmentFeedsDetail;
import com.example.administrator.crossingschool.ui.fragment.FragmentShareUserHome;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * A work's detail: opened from the community list it counts a view, takes likes
 * and unlikes, shows and stores comments and replies, and loads the next page at the list's end.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailTest {

    private static StubServer server;

    /**
     * Starts one server for the whole class, before the first test; stopServer ends it after the
     * last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        // Runs before every test; 1001 is the userId that the stored comments are later checked
        // against.
        login(server, 1001, 11);
        // Marks the player's Wi-Fi tip as already shown, so that prompt does not come up while the
        // detail pages load videos.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
    }

    @org.junit.After
    public void settle() {
        // Runs idle once more after each test, the same settle step the tests use between their
        // own actions.
        idle();
    }

    /**
     * Takes the zero-based index of a work in the community list. Its adapter position is row + 1,
     * and the intent carries row itself: for row 8 the test clicks position 9 and expects
     * selected_position_extra 8.
     */
    private FeedsDetailActivity openDetailFromCommunity(int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentCommunity community = CommunityTest.openCommunity(main);
        RecyclerView list = community.getView().findViewById(R.id.recyclerView);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(row + 1, 0);
        // The row's view holder exists only after a layout pass, so each poll lays the main
        // activity out before it looks.
        waitUntil("row " + row, () -> {
            layout(main);
            return list.findViewHolderForAdapterPosition(row + 1) != null;
        });
        list.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
        // Robolectric only records started activities, so the detail activity is built by hand
        // from the recorded intent.
        Intent intent = waitForStarted(main, FeedsDetailActivity.class);
        // The community list passes feeds_type "5"; the class trend in RankingTrendTest passes
        // "class" for the same extra.
        assertEquals("5", intent.getStringExtra("feeds_type"));
        assertEquals(row, intent.getIntExtra("selected_position_extra", -1));
        FeedsDetailActivity detail = Robolectric.buildActivity(FeedsDetailActivity.class, intent).setup().get();
        // Lays the detail out so that the pager's first item is bound before callers ask for its
        // view holder.
        layout(detail);
        return detail;
    }

    private static RecyclerView pages(FeedsDetailActivity detail) {
        return fragment(detail, FragmentFeedsDetail.class).getView().findViewById(R.id.feed_recycler_view);
    }

    private static View sheet(FeedsDetailActivity detail) {
        return fragment(detail, FragmentFeedsDetail.class).getView().findViewById(R.id.comment_sheet_view);
    }

    /**
     * Returns the first CommentInputDialog that is still added to the activity, or null while none
     * is showing. The isAdded check skips an instance the manager still lists after it has been
     * removed.
     */
    private static CommentInputDialog inputDialog(FeedsDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentInputDialog && f.isAdded()) return (CommentInputDialog) f;
        }
        return null;
    }

    private static void send(FeedsDetailActivity detail, String text) throws Exception {
        // The fragment appears before its Dialog is created, and getDialog returns null until
        // then, so both are waited for.
        waitUntil("comment input", () -> inputDialog(detail) != null && inputDialog(detail).getDialog() != null);
        CommentInputDialog dialog = inputDialog(detail);
        ((EditText) dialog.getDialog().findViewById(R.id.et_input)).setText(text);
        dialog.getDialog().findViewById(R.id.iv_send).performClick();
        idle();
    }

    /**
     * Collects the stored comments whose recordId matches, in stored order, so the newest is last.
     * It iterates under the data object's lock and deep-copies each match, so callers hold
     * snapshots rather than the server's live objects.
     */
    private static List<JsonObject> comments(String feedId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject data = server.<JsonObject>data("community");
        synchronized (data) {
            for (JsonElement e : data.getAsJsonArray("comments")) {
                if (e.getAsJsonObject().get("recordId").getAsString().equals(feedId)) out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /**
     * Searches only the children currently attached to the list, so it returns null for a row that
     * is not laid out. The callers run layout first.
     */
    private static View commentRow(RecyclerView comments, String content) {
        for (int i = 0; i < comments.getChildCount(); i++) {
            View row = comments.getChildAt(i);
            if (content.equals(((TextView) row.findViewById(R.id.tv_content)).getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void detailCountsAViewTakesLikesAndStoresCommentsAndReplies() throws Exception {
        FeedsDetailActivity detail = openDetailFromCommunity(0);
        // Opening the detail should raise work 501's watchNum to 36; this waits for that count on
        // the server.
        waitUntil("the view to be counted", () -> feed(server, "501").get("watchNum").getAsInt() == 36);
        View page = pages(detail).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("我的英语自我介绍", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        TextView like = page.findViewById(R.id.tv_like);
        // Before the like the counter reads 3; a like moves it to 4 and adds a fourth entry to
        // likedBy, and an unlike brings both back to 3.
        assertEquals("3", like.getText().toString());

        like.performClick();
        waitUntil("like", () -> "4".equals(like.getText().toString()));
        assertEquals(4, feed(server, "501").getAsJsonArray("likedBy").size());
        // Settles between the two clicks, so that the second click acts on a counter that already
        // shows the first result.
        idle();
        like.performClick();
        waitUntil("unlike", () -> "3".equals(like.getText().toString()));
        // "3" is also what the detail request's reply (sent on opening, the view counted above)
        // shows, should it land late; the unlike's own change on the server is waited for.
        waitUntil("unlike stored", () -> feed(server, "501").getAsJsonArray("likedBy").size() == 3);
        idle();

        // the comments open in the sheet
        page.findViewById(R.id.iv_comment).performClick();
        // In the comment sheet, tv_title carries the comment count ("2条评论" before posting, "3条评论"
        // after).
        TextView count = sheet(detail).findViewById(R.id.tv_title);
        waitUntil("comments", () -> "2条评论".equals(count.getText().toString()));
        idle();
        sheet(detail).findViewById(R.id.btn_comment).performClick();
        send(detail, "读得真好听！");
        waitUntil("new comment", () -> "3条评论".equals(count.getText().toString()));
        // The newest comment is the last entry stored for 501. An empty parentId marks it as a
        // top-level comment, not a reply.
        JsonObject stored = comments("501").get(comments("501").size() - 1);
        assertEquals("读得真好听！", stored.get("content").getAsString());
        assertEquals(1001, stored.get("userId").getAsInt());
        assertEquals("", stored.get("parentId").getAsString());

        // a reply to David's comment, then the comment's replies loaded
        layout(detail);
        RecyclerView commentList = sheet(detail).findViewById(R.id.recycler_view);
        // David's comment is found by its content text; before any expansion it offers one hidden
        // reply.
        View david = commentRow(commentList, "说得真好！");
        assertNotNull(david);
        assertEquals("展开1条回复", ((TextView) david.findViewById(R.id.tv_more_reply)).getText().toString());
        // Clicking the comment row opens the input as a reply to it, and the stored parentId "c1"
        // shows that the reply is bound to that comment.
        david.performClick();
        send(detail, "我也这么觉得");
        // With the new comment and the reply both stored, 501 holds five entries, and the reply is
        // the last of them at index 4.
        waitUntil("reply stored", () -> comments("501").size() == 5);
        JsonObject reply = comments("501").get(4);
        assertEquals("c1", reply.get("parentId").getAsString());
        assertEquals("我也这么觉得", reply.get("content").getAsString());
        layout(detail);
        View davidAgain = commentRow(commentList, "说得真好！");
        LinearLayout replies = davidAgain.findViewById(R.id.ll_reply);
        // The new reply is shown inline right away, prefixed with the poster's name, Tom.
        waitUntil("reply shown", () -> replies.getChildCount() == 1);
        assertEquals("Tom：我也这么觉得", ((TextView) replies.getChildAt(0)).getText().toString());
        idle();
        davidAgain.findViewById(R.id.tv_more_reply).performClick();
        // Expanding rebinds the row, so each poll lays the list out and looks the row up again
        // rather than holding the old view.
        waitUntil("replies loaded", () -> {
            layout(detail);
            LinearLayout all = commentRow(commentList, "说得真好！").findViewById(R.id.ll_reply);
            return all.getChildCount() == 2;
        });
        LinearLayout all = commentRow(commentList, "说得真好！").findViewById(R.id.ll_reply);
        assertEquals("Lily：谢谢你~", ((TextView) all.getChildAt(0)).getText().toString());
        // Once the replies are loaded, Lily's reply comes first and the expand link is hidden.
        assertEquals(View.GONE, commentRow(commentList, "说得真好！").findViewById(R.id.tv_more_reply).getVisibility());
    }

    @Test
    public void swipingToTheLastWorkLoadsTheNextPageAndFollowsTheAuthor() throws Exception {
        // Row 8 is on the first page, and the detail adapter starts with the ten works of that
        // page.
        FeedsDetailActivity detail = openDetailFromCommunity(8);
        RecyclerView pages = pages(detail);
        FeedsDetailAdapter adapter = (FeedsDetailAdapter) pages.getAdapter();
        assertEquals(10, adapter.getData().size());
        FragmentShareUserHome home = fragment(detail, FragmentShareUserHome.class);
        TextView author = home.getView().findViewById(R.id.user_name_tv);
        waitUntil("author of the opened work", () -> "Lucy的作品".equals(author.getText().toString()));

        pages.smoothScrollToPosition(9);
        // Scrolling to index 9, the last loaded work, fetches the next page: four more works, 14
        // in all, ending with "我的好朋友".
        waitUntil("next page", () -> adapter.getData().size() == 14);
        assertEquals("我的好朋友", adapter.getItem(13).title);
        // The author header follows the work on screen rather than the one that was opened, and
        // work 510's view gets counted.
        waitUntil("author of the shown work", () -> "David的作品".equals(author.getText().toString()));
        waitUntil("its view counted", () -> feed(server, "510").get("watchNum").getAsInt() > 88);
    }

    @Test
    public void douyinShareShowsTheFailureDialogOnlyWhenItFailed() throws Exception {
        FeedsDetailActivity detail = openDetailFromCommunity(0);
        // A Share.Response with its default fields brings up no failure dialog; one with errorCode
        // -2 does.
        detail.onResp(new Share.Response());
        idle();
        assertNull(dialogWith("分享失败"));

        Share.Response failed = new Share.Response();
        failed.errorCode = -2;
        detail.onResp(failed);
        waitUntil("failure dialog", () -> dialogWith("分享失败") != null);
    }
}
