/*
 * Runs the data layer's business classes against a loopback HttpServer whose address is written
 * into the system setting MZProperties.SETTING_VIDEO_API_HOST, which the recorded paths show the
 * requests reach. The handler records each request's path and body and answers HTTP 200 with the
 * next queued reply, or an empty body once the queue is empty. Each test therefore queues its JSON
 * replies in the order it expects its requests to arrive. The tests then check the parsed beans
 * and statuses, the paths requested and, for comments, the posted body.
 */
package com.meizu.media.video.base.online.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataV3Entity;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The detail page's request through RequestManagerBusiness and MZRequestManager to a local server. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerBusinessTest {
    private HttpServer server;
    /**
     * The server thread fills these lists while the test thread reads them. Each test reads them
     * only after the call returns, a latch opens or a poll ends.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<String> replies = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The HTTP status is always 200, so the 300, 401 and 500 cases are carried only by the
            // JSON's code field. Replies are consumed first in, first out.
            byte[] body = (replies.isEmpty() ? "" : replies.remove(0)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // AppConfig gets its context before any business call reads settings. The host is written
        // after start because the port is known only then.
        AppConfig.setAppContext(app);
        Settings.System.putString(app.getContentResolver(), MZProperties.SETTING_VIDEO_API_HOST,
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void detailIsAskedOfTheSettingsHostAndParsedIntoTheBean() {
        replies.add("{\"code\":200,\"value\":{\"aid\":\"100\",\"vid\":\"200\",\"title\":\"Night Train\","
                + "\"pariseCount\":7,\"introduction\":{\"description\":\"A long way home\"}}}");

        ResultChannelProgramDetailBean result = RequestManagerBusiness.getInstance().getChannelProgramDetail(
                RequestManagerBusiness.SourceType.MZ_MIX, "1", "100", "200", "16", 0, null);

        assertEquals("1", result.mStatus.getStatus());
        assertEquals("Night Train", result.mChannelProgramDetail.getProgramTitle());
        assertEquals("A long way home", result.mChannelProgramDetail.getIntro());
        assertEquals(7, result.mChannelProgramDetail.getPariseCount());
        assertEquals("mz_mix", result.mChannelProgramDetail.getDetailSource());
        // The call's album id 100, cp id 16 and vid 200 appear in the path in that order. The bean
        // also maps pariseCount through and marks the source as "mz_mix".
        assertEquals("/album-detail-proxy/albumId/100/cpId/16/vid/200", paths.get(0));
    }

    @Test
    public void redirectIsFollowedAndRefusedTokenOrEmptyReplyGiveTheirStatus() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A code-300 reply names a redirect URL. The second queued reply answers the request made
        // to it, which paths index 1 shows was "/moved".
        replies.add("{\"code\":300,\"redirect\":\"" + base + "/moved\"}");
        replies.add("{\"code\":200,\"value\":{\"aid\":\"100\",\"title\":\"Moved\"}}");
        ResultChannelProgramDetailBean moved = RequestManagerBusiness.getInstance().getChannelProgramDetailProxy(
                RequestManagerBusiness.SourceType.MZ_MIX, "16", "100", "0", 0, null);
        assertEquals("Moved", moved.mChannelProgramDetail.getProgramTitle());
        assertEquals("/moved", paths.get(1));

        // A code-401 body yields STATUS_INVALID_TOKEN and no detail object.
        replies.add("{\"code\":401,\"message\":\"token\"}");
        ResultChannelProgramDetailBean refused = RequestManagerBusiness.getInstance().getChannelProgramDetailProxy(
                RequestManagerBusiness.SourceType.MZ_MIX, "16", "100", "0", 0, null);
        assertEquals(RequestManagerBusiness.STATUS_INVALID_TOKEN, refused.mStatus.getStatus());
        assertNull(refused.mChannelProgramDetail);

        // A 200 with no value yields STATUS_NO_DATA. The path count of four (first, redirect,
        // refused and empty) shows that each of the last two calls made one request.
        replies.add("{\"code\":200}");
        ResultChannelProgramDetailBean empty = RequestManagerBusiness.getInstance().getChannelProgramDetailProxy(
                RequestManagerBusiness.SourceType.MZ_MIX, "16", "100", "0", 0, null);
        assertEquals(RequestManagerBusiness.STATUS_NO_DATA, empty.mStatus.getStatus());
        assertTrue(paths.size() == 4);
        assertNotNull(empty.mStatus);
    }

    @Test
    public void userDataReportTellsWhetherTheServerTookTheUsersToken() {
        UserDataReportSyncParamBean param = new UserDataReportSyncParamBean();
        param.bhvType = 5;
        param.accessToken = "token";
        param.mzAid = "100";
        // The first report gets 401 and the second 200. The refused call still has status "1", so
        // what tells the two apart is the raw reply kept in mData and read by MZUtil.
        replies.add("{\"code\":401}");
        replies.add("{\"code\":200,\"value\":\"ok\"}");

        ResultSyncBean<UserDataReportSyncParamBean, Object> refused = RequestManagerBusiness.getInstance()
                .getUserDataReportSync(RequestManagerBusiness.SourceType.MZ_MIX, param, 0, null);
        ResultSyncBean<UserDataReportSyncParamBean, Object> taken = RequestManagerBusiness.getInstance()
                .getUserDataReportSync(RequestManagerBusiness.SourceType.MZ_MIX, param, 0, null);

        assertEquals("1", refused.mStatus.getStatus());
        assertTrue(MZUtil.InvailedToken((String) refused.mData));
        assertTrue(MZUtil.Success((String) taken.mData));
        assertSame(param, taken.mParam);
        // The access token and album id appear in the path as the userid and albumid segments.
        assertTrue(paths.get(0).startsWith("/user-data-report-sync/userid/token/albumid/100/"));
    }

    @Test
    public void commentIsPostedWithAFreshCommentTokenAndItsIdReported() throws Exception {
        // The first reply answers the comment-token request and the second answers the comment-add
        // post, whose value "r42" comes back as the rid.
        replies.add("{\"code\":200,\"value\":\"comment-token\"}");
        replies.add("{\"code\":200,\"value\":\"r42\"}");
        MZCommentMessageEntity comment = new MZCommentMessageEntity();
        comment.setCommentContent("hello");
        final String[] outcome = new String[2];
        // addComment reports through its callback on another thread. The latch lets the test wait
        // up to 10 s and fail if no callback arrives.
        final CountDownLatch done = new CountDownLatch(1);
        CommentBusiness.getInstance().setToken("user-token");

        CommentBusiness.getInstance().addComment(comment, (status, rid, errMsg, vid, cpVid) -> {
            outcome[0] = "" + status;
            outcome[1] = rid;
            done.countDown();
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("" + CommentBusiness.SUCCESS, outcome[0]);
        assertEquals("r42", outcome[1]);
        assertTrue(paths.get(1).startsWith("/comment-add/"));
        assertTrue(bodies.get(1).contains("hello"));
    }

    @Test
    public void serverPlayHistoryComesBackNewestFirst() {
        // The server lists lastAccess 100 before 200. The result must put the 200 entry first, map
        // endPosition to the position, and take the account from the "flyme" argument.
        replies.add("{\"code\":200,\"value\":[{\"aid\":\"1\",\"title\":\"Old\",\"lastAccess\":100},"
                + "{\"aid\":\"2\",\"title\":\"New\",\"lastAccess\":200,\"endPosition\":42}]}");

        ResultBean<PlayHistoryEntity> result = PlayHistoryBusiness.getInstance().getPlayHistoryList(0, true, "flyme", 20);

        assertEquals("1", result.mStatus.getStatus());
        assertEquals("New", result.mData.get(0).getVideoTitle());
        assertEquals(42, result.mData.get(0).getPosition());
        assertEquals("flyme", result.mData.get(0).getAccount());
        assertEquals("Old", result.mData.get(1).getVideoTitle());
    }

    @Test
    public void shortVideoGuideInfoIsAskedOfTheServerAndKept() throws Exception {
        replies.add("{\"code\":200,\"value\":{\"appName\":\"Short Clips\",\"packageName\":\"com.example.shortclips\"}}");

        SVideoGuideBusiness.getInstance().initInfo(true, "", "", false);

        // initInfo works asynchronously. The loop polls up to 100 times at 50 ms, idling the main
        // looper each time, until the install bean is set.
        for (int i = 0; i < 100 && SVideoGuideBusiness.getInstance().getInstallBean() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Short Clips", SVideoGuideBusiness.getInstance().getAppName());
        assertTrue(paths.get(0).startsWith("/short-video-guide"));
    }

    @Test
    public void favoriteSyncReportsTheErrorOfALaterPage() {
        // The first page returns one item and the second returns code 500. The result carries the
        // later page's 500, and exactly two requests were made.
        replies.add("{\"code\":200,\"value\":[{\"aid\":\"1001\"}]}");
        replies.add("{\"code\":500}");

        MZTotalEntity<List<MZSimpleDataV3Entity>> result = MZRequestManager.getInstance()
                .getFavoriteListV3SyncFromMZByPage(1, 2, "user", null);

        assertEquals(500, result.getCode());
        assertEquals(2, paths.size());
    }
}
