/*
 * Drives the comment module's network paths end to end against one in-process HTTP server shared
 * by all tests. Each test puts canned answers by request path into answers and runs real
 * activities, views, presenters or CommentManager calls. It then checks what the UI or callbacks
 * show, and what query, body or If-Modified-Since header the server last saw for that path. The
 * server starts once per class and its address goes into the system property NetDataSource reads.
 * Each test starts from an empty answer map and a freshly set-up CommentManager with a signed-in
 * account. Results are awaited by draining the main looper with short sleeps.
 */
package com.meizu.media.comment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.PageConfig;
import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;
import com.meizu.media.comment.model.CommentActivity;
import com.meizu.media.comment.model.CommentH5Activity;
import com.meizu.media.comment.model.LoveContract;
import com.meizu.media.comment.model.LoveDetailPresenter;
import com.meizu.media.comment.model.PublishCommentActivity;
import com.meizu.media.comment.model.SubCommentActivity;
import com.meizu.media.comment.view.CommentToolBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The comment module against a comment server on 127.0.0.1 (NetDataSource's base URL setting).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentServerTest {
    /**
     * Started in startServer and stopped in stopServer; shared by all tests.
     */
    private static HttpServer server;
    /** path -> {status, body, Last-Modified} */
    private static final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /**
     * The last raw query, If-Modified-Since value and request body per path, with a missing one
     * stored as an empty string. These are concurrent maps because the server's thread writes them
     * while the test thread reads.
     */
    private static final Map<String, String> lastQuery = new ConcurrentHashMap<>();
    private static final Map<String, String> lastIfModifiedSince = new ConcurrentHashMap<>();
    private static final Map<String, String> lastBody = new ConcurrentHashMap<>();
    /** A signed-in user, so the comment server's "auth" paths are used. */
    private static final AccountInfoListener ACCOUNT = new AccountInfoListener() {
        @Override
        public String getToken() {
            return "t0k";
        }

        @Override
        public long getUid() {
            return 11;
        }

        @Override
        public String getName() {
            // The publish test expects this name on the comment it posts.
            return "Cid";
        }

        @Override
        public String getIcon() {
            return null;
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void refreshToken(boolean forceRefresh) {
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path: it records the request, then answers from answers, or
        // with 404 and an empty body when the path has none.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            lastQuery.put(path, query == null ? "" : query);
            String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
            lastIfModifiedSince.put(path, since == null ? "" : since);
            // The body is read fully before replying; a request without a body records an empty
            // string.
            lastBody.put(path, new String(readAll(exchange.getRequestBody()), "UTF-8"));
            String[] answer = answers.get(path);
            if (answer == null) {
                answer = new String[]{"404", "", null};
            }
            // The third slot, when set, becomes a Last-Modified header, which the script test
            // expects its second request to send back as If-Modified-Since.
            if (answer[2] != null) {
                exchange.getResponseHeaders().add("Last-Modified", answer[2]);
            }
            byte[] bytes = answer[1].getBytes("UTF-8");
            // An empty body is sent as length -1, which HttpServer takes as no response body; 0
            // would mean chunked output of any length.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        // NetDataSource reads its base URL from this property, with a trailing slash; the H5 page
        // test also builds its expected URL from it.
        System.setProperty(NetDataSource.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void bindApplication() {
        // Binds the module to the test application and the signed-in ACCOUNT before each test,
        // then drops answers left by the previous test so unlisted paths get 404.
        CommentManager.getInstance().setupWithStats(RuntimeEnvironment.getApplication(), null, ACCOUNT, null);
        answers.clear();
    }

    /** Runs the main looper, where Retrofit delivers its answers, until done holds a value. */
    private static <T> T await(AtomicReference<T> done) throws InterruptedException {
        // At most 500 rounds with 10 ms sleeps, about five seconds plus looper time; then returns
        // whatever is there, possibly null.
        for (int i = 0; i < 500 && done.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.get();
    }

    private static boolean shows(View view, String text) {
        // Depth-first search of the view tree for a TextView whose text equals the string exactly;
        // any other view type ends its branch.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void commentPageOpenedByLinkShowsTheServersComments() throws Exception {
        // One comment by Ann; the link below asks for business type 3, subtype 4 and id 42.
        answers.put("/api/auth/comment/list", new String[]{"200",
                "{\"code\":200,\"value\":{\"materielId\":7,\"total\":1,\"offset\":1,"
                        + "\"comments\":[{\"id\":5,\"commentId\":5,\"nickName\":\"Ann\",\"content\":\"Hello there\","
                        + "\"flymeVersion\":\"1\",\"contentClickable\":true}]}}", null});
        // The link's query parameters become the list request's businessType, businessSubType and
        // businessId, as the query check below shows.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mzcommentsdk://comment?business_type=3&business_subtype=4&business_id=42&source=7"));
        Activity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final AtomicReference<Boolean> shown = new AtomicReference<>();
        // Polls for Ann's name in the window instead of waiting on a callback.
        for (int i = 0; i < 500 && shown.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shows(activity.getWindow().getDecorView(), "Ann")) {
                shown.set(true);
            }
            Thread.sleep(10);
        }
        assertTrue(Boolean.TRUE.equals(shown.get()));
        String query = lastQuery.get("/api/auth/comment/list");
        // The first page starts at offset 0; count is only checked to be present.
        assertTrue(query, query.contains("businessType=3") && query.contains("businessSubType=4")
                && query.contains("businessId=42") && query.contains("offset=0") && query.contains("count="));

        // A tap on the comment opens its replies' web page, loaded from the comment server.
        ((View) activity.findViewById(R.id.view_comment_view_item_content).getParent()).performClick();
        // performClick only records the started intent, so the H5 activity is built from that
        // intent by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(CommentH5Activity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow WebView keeps the last URL passed to loadUrl, which must lie under the server
        // base and carry the comment's business fields and refId 5.
        String url = shadowOf((WebView) find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty(NetDataSource.BASE_URL_PROPERTY)
                + "resources/comment-center-web/index.html?businessType=3&businessId=42&businessSubType=4&refId=5"));
    }

    private static View find(View view, Class<?> type) {
        // Returns the first view of the given type in depth-first order, or null when there is
        // none.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void countsCommentsAndReportsZeroOnFailure() throws Exception {
        // A total of 12 for materialId 7, which the callback receives as total and materielId.
        answers.put("/api/comment/total", new String[]{"200", "{\"code\":200,\"value\":{\"total\":12,\"materialId\":7}}", null});
        final AtomicReference<long[]> count = new AtomicReference<>();
        // The callback stores both values in a new array, so a non-null reference means it has
        // run.
        CommentManager.CountCallback callback = (total, materielId) -> count.set(new long[]{total, materielId});
        CommentManager.getInstance().requestCommentCount(1, 2, "42", callback);
        assertEquals(12, await(count)[0]);
        assertEquals(7, count.get()[1]);

        // On a 500 with no body the callback is still expected to run, with 0 for both values.
        answers.put("/api/comment/total", new String[]{"500", "", null});
        // Cleared so await waits for the second answer instead of returning the first.
        count.set(null);
        CommentManager.getInstance().requestCommentCount(1, 2, "42", callback);
        assertEquals(0, await(count)[0]);
        assertEquals(0, count.get()[1]);
    }

    @Test
    public void keepsTheScriptAndUsesTheSavedCopyWhenUnchanged() throws Exception {
        String path = "/resources/mp/dist/commentsdk_list.js";
        // The first fetch returns the script with a Last-Modified date.
        answers.put(path, new String[]{"200", "javascript:render()", "Tue, 15 Dec 2026 01:00:00 GMT"});
        final AtomicReference<String> script = new AtomicReference<>();
        DataCallback<String> callback = new DataCallback<String>() {
            @Override
            public void onSuccess(String data, int code) {
                // code and data are joined, so one string shows which callback ran and with what.
                script.set(code + ":" + data);
            }

            @Override
            public void onError(int code) {
                script.set("error " + code);
            }
        };
        DataRepository.getInstance().requestJs(callback);
        assertEquals("200:javascript:render()", await(script));
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "CommentJs");
        // Waits up to five seconds for the saved copy, the file CommentJs in the files directory,
        // before the second request.
        for (int i = 0; i < 500 && !saved.exists(); i++) {
            Thread.sleep(10);
        }

        // A 304 with no body: the result must be the saved copy, still reported with code 200, and
        // the request must carry the earlier Last-Modified as If-Modified-Since.
        answers.put(path, new String[]{"304", "", null});
        script.set(null);
        DataRepository.getInstance().requestJs(callback);
        assertEquals("200:javascript:render()", await(script));
        assertEquals("Tue, 15 Dec 2026 01:00:00 GMT", lastIfModifiedSince.get(path));
    }

    @Test
    public void listsTheLikesOfAComment() throws Exception {
        // One liker, Bob, plus a praiseCount2 of 2 in parentInfo; the presenter is expected to
        // turn these into two rows and a title.
        answers.put("/api/praise/info", new String[]{"200",
                "{\"code\":200,\"value\":{\"total\":1,\"offset\":1,\"parentInfo\":{\"praiseCount\":1,\"praiseCount2\":2},"
                        + "\"praiseInfo\":[{\"userId\":9,\"userName\":\"Bob\"}]}}", null});
        final AtomicReference<List<LoveBean>> list = new AtomicReference<>();
        final List<String> titles = new ArrayList<>();
        LoveContract.LoveListener listener = new LoveContract.LoveListener() {
            @Override
            public void onLoveListChanged(List<LoveBean> beans) {
                list.set(beans);
            }

            @Override
            public void onTitleChanged(String title) {
                titles.add(title);
            }

            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragEnd() {
            }

            // An error sets an empty list, so await returns and the size check fails instead of
            // timing out.
            @Override
            public void onDrag(int errorTips) {
                list.set(new ArrayList<LoveBean>());
            }
        };
        Bundle args = new Bundle();
        args.putLong("id", 5);
        args.putString("business_id", "42");
        // The activity is only created, not set up, and is passed to the presenter's constructor.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // loadMore(0) asks for the first page of likes for comment id 5, which is sent as refId.
        new LoveDetailPresenter(listener, args, activity).loadMore(0);
        List<LoveBean> beans = await(list);
        // Bob's row, then a summary row of display type 1 for the 2 visitors; the last title set
        // reports praiseCount.
        assertEquals(2, beans.size());
        assertEquals("Bob", beans.get(0).getUserName());
        assertEquals(1, beans.get(1).getDisplayType());
        assertEquals("and 2 visitors liked it", beans.get(1).getDisplayTitle());
        assertEquals("1 likes", titles.get(titles.size() - 1));
        assertTrue(lastQuery.get("/api/praise/info").contains("refId=5"));
    }

    @Test
    public void publishesACommentAndTellsTheListeners() throws Exception {
        // The server gives the new comment the id 77.
        answers.put("/api/auth/comment/add", new String[]{"200", "{\"code\":200,\"value\":{\"id\":77,\"materialId\":7}}", null});
        final AtomicReference<CommentItemEntity> published = new AtomicReference<>();
        CommentListener listener = new CommentListener() {
            @Override
            public void onCommentEvent(int eventType, int businessType, int businessSubType, String key, int source,
                                       CommentItemEntity item, int count) {
                published.set(item);
            }

            @Override
            public void onSubCommentEvent(int eventType, int businessType, int businessSubType, String key, int source,
                                          SubCommentItemEntity item, int count) {
            }
        };
        // Removed in finally so later tests' publish events do not reach this listener.
        CommentManager.getInstance().addListener(listener);
        try {
            Bundle extras = new Bundle();
            extras.putString("from", "test");
            Bundle bundle = new Bundle();
            bundle.putInt("business_type", 3);
            bundle.putString("business_id", "42");
            // The contents of extra_comment are expected in the form body's extend field, where
            // "test" must appear.
            bundle.putBundle("extra_comment", extras);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishCommentActivity.class)
                    .putExtra("publish_comment_bundle", bundle);
            Activity activity = Robolectric.buildActivity(PublishCommentActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.et_publish_comment)).setText("Nice film");
            // The header's action button sends the comment; the listener then gets the new item,
            // built from the reply's id, the typed text and the account name.
            activity.findViewById(R.id.tv_comment_header_action).performClick();
            CommentItemEntity entity = await(published);
            assertEquals(77, entity.getCommentId());
            assertEquals("Nice film", entity.getContent());
            assertEquals("Cid", entity.getNickName());
            assertTrue(activity.isFinishing());
            String body = lastBody.get("/api/auth/comment/add");
            // The body is form-encoded, with spaces as %20.
            assertTrue(body, body.contains("content=Nice%20film") && body.contains("extend=") && body.contains("test"));
        } finally {
            CommentManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void inlineCommentsListLikeReportPostAndDeleteAsTheDetailPageSetsThemUp() throws Exception {
        // praiseCount is 2, so after the like below the row should show 3.
        answers.put("/api/auth/comment/list", new String[]{"200",
                "{\"code\":200,\"value\":{\"materielId\":7,\"total\":1,\"offset\":1,\"comments\":[{\"id\":5,"
                        + "\"commentId\":5,\"nickName\":\"Ann\",\"content\":\"Hello there\",\"flymeVersion\":\"1\","
                        + "\"praiseCount\":2,\"praiseUIds\":\"9\"}]}}", null});
        answers.put("/api/auth/praise", new String[]{"200", "{\"code\":200,\"value\":{\"id\":31}}", null});
        answers.put("/api/auth/comment/add", new String[]{"200", "{\"code\":200,\"value\":{\"id\":78,\"materialId\":7}}", null});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail page layout is inflated by hand, and its CommentView gets a toolbar before
        // startCommentPage.
        View page = activity.getLayoutInflater().inflate(R.layout.vb_comment_view_layout, null);
        activity.setContentView(page);
        CommentView commentView = (CommentView) page.findViewById(R.id.channel_comment_view);
        CommentToolBar toolBar = new CommentToolBar(activity, null);
        commentView.setToolBar(toolBar, null);
        // Business type 1, subtype 0 and id 12_1_456; the id must appear in the list query.
        commentView.startCommentPage(activity, 1, 0, "12_1_456", new PageConfig(), new PageConfig());
        assertTrue(awaitShown(page, "Hello there"));
        assertTrue(lastQuery.get("/api/auth/comment/list").contains("businessId=12_1_456"));

        // A like reaches the server and the row's count goes up.
        page.findViewById(R.id.iv_comment_view_item_love_icon).performClick();
        // The like count of 2 becomes 3 once /api/auth/praise answers.
        assertTrue(awaitShown(page, "3"));
        assertTrue(lastQuery.get("/api/auth/praise").contains("commentId=5"));

        // A long press on another user's comment opens its menu; "Report" and the first reason reach
        // the server, and the page says so.
        answers.put("/api/auth/report", new String[]{"200", "{\"code\":200,\"value\":{}}", null});
        ((View) page.findViewById(R.id.view_comment_view_item_content).getParent()).performLongClick();
        // Draining the looper shows the popup menu, which is the last window added.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View menu = windows.get(windows.size() - 1);
        assertTrue(shows(menu, "Report"));
        ((ListView) find(menu, ListView.class)).performItemClick(null, 1, 1);
        ((ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(null, 0, 0);
        // Item 1 of the menu is Report, and item 0 of the reasons dialog is the first reason; the
        // toast confirming the report follows the server's answer.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "举报成功"));
        String report = lastQuery.get("/api/auth/report");
        // refId is the comment's id 5; &type=1 is matched with its ampersand so that commentType=1
        // cannot satisfy it.
        assertTrue(report, report.contains("refId=5") && report.contains("commentType=1") && report.contains("&type=1"));

        // A blank comment cannot be sent; a written one is posted and listed first.
        EditText edit = (EditText) toolBar.findViewById(R.id.comment_edit_text);
        View send = toolBar.findViewById(R.id.add_comment);
        // Whitespace only counts as blank, so send is disabled.
        edit.setText("   ");
        assertFalse(send.isEnabled());
        edit.setText("Second thoughts");
        send.performClick();
        // The posted comment, id 78 from the server, is expected at the top of the list.
        assertTrue(awaitShown(page, "Second thoughts"));
        assertTrue(lastBody.get("/api/auth/comment/add").contains("content=Second%20thoughts"));

        // The user's own comment, listed first, is deleted once confirmed and leaves the list.
        answers.put("/api/auth/comment/del", new String[]{"200", "{\"code\":200,\"value\":{}}", null});
        // The first delete link found belongs to the new comment at the top; button1 is the
        // dialog's confirm button.
        page.findViewById(R.id.tv_comment_view_item_comment_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Waits for the text to leave the list.
        for (int i = 0; i < 500 && shows(page, "Second thoughts"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(shows(page, "Second thoughts"));
        // The delete request names comment 78, the id the add answer gave.
        assertTrue(lastQuery.get("/api/auth/comment/del").contains("commentId=78"));
    }

    @Test
    public void replyPageListsACommentsRepliesAndPostsOne() throws Exception {
        // The comment's detail: parent comment 5 by Ann, with one reply, Agreed, by Bob.
        answers.put("/api/auth/comment/detail", new String[]{"200",
                "{\"code\":200,\"value\":{\"materielId\":7,\"total\":1,\"offset\":1,\"parentInfo\":{\"id\":5,"
                        + "\"commentId\":5,\"nickName\":\"Ann\",\"content\":\"Hello there\",\"flymeVersion\":\"1\","
                        + "\"replyCount\":1},\"replys\":[{\"id\":8,\"replyId\":8,\"nickName\":\"Bob\",\"content\":\"Agreed\"}]}}", null});
        answers.put("/api/auth/reply/add", new String[]{"200", "{\"code\":200,\"value\":{\"id\":9}}", null});
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", 3);
        bundle.putString("business_id", "42");
        bundle.putLong("id", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCommentActivity.class)
                .putExtra("sub_comment_bundle", bundle);
        // The reply page loads comment 5's detail on start, sending refId=5.
        Activity activity = Robolectric.buildActivity(SubCommentActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        assertTrue(awaitShown(page, "Agreed"));
        assertTrue(shows(page, "Hello there"));
        assertTrue(lastQuery.get("/api/auth/comment/detail").contains("refId=5"));

        ((EditText) activity.findViewById(R.id.comment_edit_text)).setText("Me too");
        // Posting a reply names the parent through commentId=5 and sends the text in the form
        // body; the reply then shows in the content list.
        activity.findViewById(R.id.add_comment).performClick();
        assertTrue(awaitShown(activity.findViewById(R.id.rv_comment_view_content), "Me too"));
        assertTrue(lastQuery.get("/api/auth/reply/add").contains("commentId=5"));
        assertTrue(lastBody.get("/api/auth/reply/add").contains("content=Me%20too"));
    }

    /** Runs the main looper until the view tree shows the text. */
    private static boolean awaitShown(View root, String text) throws InterruptedException {
        // Checks before each round, so a view that already shows the text returns at once; after
        // about five seconds the final check gives false.
        for (int i = 0; i < 500 && !shows(root, text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shows(root, text);
    }
}
