/*
 * Points the app's video API host setting at a StandInServer started over the catalogue directory,
 * then asks RequestManagerBusiness for program detail as the detail page does.
 * AppConfig.setAppContext runs before the Settings write so the request code has a context, and
 * the host written there decides where the request goes. tearDown stops the server so each test
 * starts with its own.
 */
package com.meizu.media.video.base.online.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.provider.Settings;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import standin.server.StandInServer;

/**
 * The detail page's request, as the page sends it, to the stand-in server with README's sample
 * catalogue: the program's title, intro and episodes come back; an unknown aid gets no data.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailFromCatalogueTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The catalogue path is relative, so java.io.File resolves it against the working
        // directory; the test has to run from the module root to find it.
        server = StandInServer.start(new File("src/test/resources/catalogue"));
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setAppContext(app);
        Settings.System.putString(app.getContentResolver(), MZProperties.SETTING_VIDEO_API_HOST, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailOfACatalogueProgramAndNoDataForAnUnknownOne() {
        // The arguments line up with the request path checked in RequestManagerBusinessTest: aid
        // 1001 goes in as albumId, vid 100102 as vid and "16" as cpId, with the same "1", 0 and
        // null as there.
        ResultChannelProgramDetailBean detail = RequestManagerBusiness.getInstance().getChannelProgramDetail(
                RequestManagerBusiness.SourceType.MZ_MIX, "1", "1001", "100102", "16", 0, null);

        assertEquals(RequestManagerBusiness.STATUS_SUCCESS, detail.mStatus.getStatus());
        assertEquals("Night Train", detail.mChannelProgramDetail.getProgramTitle());
        assertEquals("A conductor and a runaway share the last train north, one night at a time.",
                detail.mChannelProgramDetail.getIntro());
        // The returned vid is the one asked for, so the catalogue's entry for aid 1001 must carry
        // vid 100102.
        assertEquals("100102", detail.mChannelProgramDetail.getVid());
        List<MZVideoV3Entity> episodes = detail.mChannelProgramDetail.getVideoInfo().getVideoList();
        // Three episodes are expected, and index 2 carries the third title, so the list keeps the
        // catalogue's order.
        assertEquals(3, episodes.size());
        assertEquals("Night Train 3: Arrival", episodes.get(2).getTitle());

        // Aid 999 is not in the catalogue; the call still returns a result rather than throwing.
        ResultChannelProgramDetailBean unknown = RequestManagerBusiness.getInstance().getChannelProgramDetail(
                RequestManagerBusiness.SourceType.MZ_MIX, "1", "999", "1", "16", 0, null);

        // The no-data case gives STATUS_NO_DATA and leaves the detail null, so callers must check
        // the status before reading it.
        assertEquals(RequestManagerBusiness.STATUS_NO_DATA, unknown.mStatus.getStatus());
        assertNull(unknown.mChannelProgramDetail);
    }
}
