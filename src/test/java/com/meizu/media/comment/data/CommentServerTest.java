package com.meizu.media.comment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.model.LoveContract;
import com.meizu.media.comment.model.LoveDetailPresenter;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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
    private static HttpServer server;
    /** path -> {status, body, Last-Modified} */
    private static final Map<String, String[]> answers = new ConcurrentHashMap<>();
    private static final Map<String, String> lastQuery = new ConcurrentHashMap<>();
    private static final Map<String, String> lastIfModifiedSince = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            lastQuery.put(path, query == null ? "" : query);
            String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
            lastIfModifiedSince.put(path, since == null ? "" : since);
            String[] answer = answers.get(path);
            if (answer == null) {
                answer = new String[]{"404", "", null};
            }
            if (answer[2] != null) {
                exchange.getResponseHeaders().add("Last-Modified", answer[2]);
            }
            byte[] bytes = answer[1].getBytes("UTF-8");
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        System.setProperty(NetDataSource.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void bindApplication() {
        CommentManager.getInstance().bindApplication(RuntimeEnvironment.getApplication());
        answers.clear();
    }

    /** Runs the main looper, where Retrofit delivers its answers, until done holds a value. */
    private static <T> T await(AtomicReference<T> done) throws InterruptedException {
        for (int i = 0; i < 500 && done.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.get();
    }

    @Test
    public void loadsACommentPage() throws Exception {
        answers.put("/api/public/comment/list", new String[]{"200",
                "{\"code\":200,\"value\":{\"materielId\":7,\"total\":1,\"offset\":1,"
                        + "\"comments\":[{\"commentId\":5,\"nickName\":\"Ann\",\"content\":\"Hi\",\"flymeVersion\":\"1\"}]}}", null});
        final AtomicReference<CommentEntity> page = new AtomicReference<>();
        DataRepository.getInstance().requestComments(1, 2, "42", 0, 0, 10, new DataCallback<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity data, int code) {
                page.set(data);
            }

            @Override
            public void onError(int code) {
                page.set(new CommentEntity());
            }
        });
        CommentEntity entity = await(page);
        assertEquals(200, entity.code);
        assertEquals(7, entity.value.materielId);
        assertEquals("Ann", entity.value.comments.get(0).getNickName());
        assertEquals(5, entity.value.comments.get(0).getCommentId());
        String query = lastQuery.get("/api/public/comment/list");
        assertTrue(query, query.contains("businessId=42") && query.contains("offset=0") && query.contains("count=10"));
    }

    @Test
    public void countsCommentsAndReportsZeroOnFailure() throws Exception {
        answers.put("/api/comment/total", new String[]{"200", "{\"code\":200,\"value\":{\"total\":12,\"materialId\":7}}", null});
        final AtomicReference<long[]> count = new AtomicReference<>();
        CommentManager.CountCallback callback = (total, materielId) -> count.set(new long[]{total, materielId});
        CommentManager.getInstance().requestCommentCount(1, 2, "42", callback);
        assertEquals(12, await(count)[0]);
        assertEquals(7, count.get()[1]);

        answers.put("/api/comment/total", new String[]{"500", "", null});
        count.set(null);
        CommentManager.getInstance().requestCommentCount(1, 2, "42", callback);
        assertEquals(0, await(count)[0]);
        assertEquals(0, count.get()[1]);
    }

    @Test
    public void keepsTheScriptAndUsesTheSavedCopyWhenUnchanged() throws Exception {
        String path = "/resources/mp/dist/commentsdk_list.js";
        answers.put(path, new String[]{"200", "javascript:render()", "Tue, 15 Dec 2026 01:00:00 GMT"});
        final AtomicReference<String> script = new AtomicReference<>();
        DataCallback<String> callback = new DataCallback<String>() {
            @Override
            public void onSuccess(String data, int code) {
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
        for (int i = 0; i < 500 && !saved.exists(); i++) {
            Thread.sleep(10);
        }

        answers.put(path, new String[]{"304", "", null});
        script.set(null);
        DataRepository.getInstance().requestJs(callback);
        assertEquals("200:javascript:render()", await(script));
        assertEquals("Tue, 15 Dec 2026 01:00:00 GMT", lastIfModifiedSince.get(path));
    }

    @Test
    public void listsTheLikesOfAComment() throws Exception {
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

            @Override
            public void onDrag(int errorTips) {
                list.set(new ArrayList<LoveBean>());
            }
        };
        Bundle args = new Bundle();
        args.putLong("id", 5);
        args.putString("business_id", "42");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new LoveDetailPresenter(listener, args, activity).loadMore(0);
        List<LoveBean> beans = await(list);
        assertEquals(2, beans.size());
        assertEquals("Bob", beans.get(0).getUserName());
        assertEquals(1, beans.get(1).getDisplayType());
        assertEquals("and 2 visitors liked it", beans.get(1).getDisplayTitle());
        assertEquals("1 likes", titles.get(titles.size() - 1));
        assertTrue(lastQuery.get("/api/praise/info").contains("refId=5"));
    }
}
