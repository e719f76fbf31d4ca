/*
 * Opens the notices tab of MainActivity_ for a signed-in user and checks it against the service
 * server: page 0 lists unread notices and page 1 read ones, with a strip of per-type counts, an
 * unread label and a badge on the tab. The helpers reach into the pager fragments' views, so open
 * must run first. Tapping an unread row fetches its body, marks it read locally and on the server,
 * and the counts, types, read page and badge then follow.
 */
package com.taldelor.assistant.message;

import static com.taldelor.assistant.workplatform.WorkbenchTest.signIn;
import static com.taldelor.assistant.workplatform.WorkbenchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taldelor.assistant.R;
import com.taldelor.assistant.home.MainActivity_;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J5: the notices tab of MainActivity_ against the service replacement. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    /**
     * Set by open; every helper below reads them.
     */
    private MainActivity_ main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        ServiceServer.start();
        ServiceServer.reset();
    }

    private void open(String pin, String name) {
        signIn(pin, name);
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.navigation_notice).performClick();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        assertEquals(0, pager.getCurrentItem());
        // tab holds the root view of the pager's first fragment, the notices page.
        tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    private RecyclerView list(int page) {
        ViewPager pager = tab.findViewById(R.id.message_view_pager);
        // Page 0 is the unread list and page 1 the read list, each in its own fragment of the
        // inner pager.
        return ((MessagePagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.message_list);
    }

    private int rows(int page) {
        return list(page).getAdapter().getItemCount();
    }

    private String title(int page, int position) {
        return ((MessageListAdapter) list(page).getAdapter()).getValues().get(position).getMessageTitle();
    }

    private TextView row(int page, int position, int id) {
        // Returns a view only for a row that is laid out; an off-screen position gives a null
        // holder and a NullPointerException.
        return list(page).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String types() {
        // Joins the text of every child of the strip's first child with spaces, giving for example
        // two type entries, each with its count in brackets.
        ViewGroup types = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.message_type_container)).getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < types.getChildCount(); i++) {
            text.append(((TextView) types.getChildAt(i)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    private String unreadTab() {
        return ((TextView) tab.findViewById(R.id.notice_unread_count)).getText().toString();
    }

    private int badge() {
        return main.findViewById(R.id.main_tab_notice_read_ic).getVisibility();
    }

    /**
     * Each tap on an unread row sends one body request, so this counts the reads sent.
     */
    private static int bodyRequests() {
        int n = 0;
        for (JsonObject r : ServiceServer.requests()) {
            if ("XstoreAssistantMessageProvider.getMessageBodyById".equals(r.get("method").getAsString())) n++;
        }
        return n;
    }

    @Test
    public void typesPagesAndReadingANotice() throws Exception {
        open("zhangsan", "张三");
        // The first load fills 20 unread rows and 4 read ones; the unread total of 30 matches the
        // type counts 25 plus 5.
        waitFor(() -> rows(0) == 20 && rows(1) == 4 && "未读(30)".equals(unreadTab()) && !types().isEmpty());
        assertEquals("系统通知(25) 审批消息(5)", types());
        assertEquals(View.VISIBLE, badge());
        assertEquals("通知1", title(0, 0));

        // Scrolling to the end of the first page loads the second, once while it is on its way.
        list(0).scrollBy(0, 100000);
        // Scrolling back and forth near the end asks for the next page again while the first
        // request is still on its way.
        list(0).scrollBy(0, -10);
        list(0).scrollBy(0, 10);
        // The second page brings the remaining 10, giving 30 rows.
        waitFor(() -> rows(0) == 30);
        assertEquals("通知30", title(0, 29));
        // The pause leaves time for a duplicate request to arrive, yet exactly one unread request
        // with pageIndex above 1 must have been sent.
        Thread.sleep(200);
        assertEquals(1, ServiceServer.requests().stream().filter(r -> "XstoreAssistantMessageProvider.getMyMessageList"
                .equals(r.get("method").getAsString()) && r.getAsJsonObject("params").get("isRead").getAsInt() == 0
                && r.getAsJsonObject("params").get("pageIndex").getAsInt() > 1).count());

        list(0).scrollToPosition(0);
        // The list is scrolled back and idled so row 0 has a holder again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未读", row(0, 0, R.id.notice_list_item_read_flag).getText().toString());
        list(0).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Marked read in the list at once, then on the server; counts, types and read page follow.
        assertEquals("已读", row(0, 0, R.id.notice_list_item_read_flag).getText().toString());
        // Unread falls to 29, the first type to 24, and the read page gains the tapped notice as
        // its first row; the badge stays because unread notices remain.
        waitFor(() -> "未读(29)".equals(unreadTab()) && rows(1) == 5 && types().startsWith("系统通知(24)"));
        assertEquals(29, ServiceServer.unreadCount("zhangsan"));
        assertEquals("通知1", title(1, 0));
        assertEquals(View.VISIBLE, badge());
        assertEquals(1, bodyRequests());
    }

    @Test
    public void readingTheLastUnreadNoticeHidesTheBadgeAndReadRowsDoNothing() throws Exception {
        open("lisi", "李四");
        // This user has one unread notice and nothing read yet.
        waitFor(() -> rows(0) == 1 && badge() == View.VISIBLE);
        assertEquals(0, rows(1));
        list(0).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Reading the only unread notice hides the badge and moves it to the read page.
        waitFor(() -> badge() == View.GONE && rows(1) == 1);
        assertEquals("未读(0)", unreadTab());
        assertEquals("通知35", title(1, 0));
        assertEquals(0, ServiceServer.unreadCount("lisi"));

        // The read page shows no flag; read rows on either page send nothing on tap.
        assertEquals("", row(1, 0, R.id.notice_list_item_read_flag).getText().toString());
        list(1).findViewHolderForAdapterPosition(0).itemView.performClick();
        list(0).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Sleeping and idling give any request time to arrive; the count stays at the one read
        // sent earlier.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bodyRequests());
    }
}
