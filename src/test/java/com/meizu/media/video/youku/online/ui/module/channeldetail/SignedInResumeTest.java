/*
 * Checks that a signed-in user who watched the third episode and starts again resumes at "100103",
 * the episode the server kept. A HostVideoService carrying the account token is bound in place of
 * the host's video service. The account is then added, and the page helper from
 * ChannelProgramDetailWholeListFragmentTest runs the watch-and-restart flow. Inside that flow, the
 * plug-in service's queued start intents are fed to it by hand. The test then polls the album play
 * list until the server names the expected vid.
 */
package com.meizu.media.video.youku.online.ui.module.channeldetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;
import com.meizu.media.video.host.HostStart;
import com.meizu.media.video.youku.player.VideoWindowActivityTest;
import com.meizu.media.video.youku.service.YoukuPluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user's second start: the page skips the local history on purpose, so the play that
 * the plug-in reported to the video API (the stand-in server) names the episode to resume at.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInResumeTest {

    @Test
    public void aSignedInUsersSecondStartResumesAtTheEpisodeTheServerKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host service stub answers for the host's account; its token must match the one in
        // the polled play list below.
        HostStart.HostVideoService host = new HostStart.HostVideoService();
        host.account = "token-ann";
        // startService only resolves the action and package to a component; that component is then
        // mapped to the stub for bindService.
        ComponentName resolved = app.startService(new Intent("com.meizu.media.video.interfaces.IVideoService")
                .setPackage("com.meizu.media.video"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(resolved), resolved, host);
        // Robolectric tells an account listener at once, where the device posts it: the helper first.
        MzAccountBaseManager.getInstance().isLogin();
        shadowOf(AccountManager.get(app)).addAccount(new Account("token-ann", "com.meizu.account"));

        ChannelProgramDetailWholeListFragmentTest page = new ChannelProgramDetailWholeListFragmentTest();
        page.setUp();
        try {
            page.watchTheThirdAndStartAgain(() -> {
                // Robolectric runs no started service: the plug-in's service gets the play reports here.
                YoukuPluginService service = Robolectric.setupService(YoukuPluginService.class);
                // getNextStartedService consumes the queue, so intents for other components are
                // dropped here, and any report that arrives after this loop is not delivered.
                for (Intent report; (report = shadowOf(app).getNextStartedService()) != null; ) {
                    if (new ComponentName(app, YoukuPluginService.class).equals(report.getComponent())) {
                        // Each report goes straight into onStartCommand (flags 0, start id 1), as
                        // the system would deliver it.
                        service.onStartCommand(report, 0, 1);
                    }
                }
                // The server may take a few looper passes to record the plays, so the MZ_MIX play
                // list for album "1001" is polled with the same token until its item vid is
                // "100103".
                assertTrue(VideoWindowActivityTest.waitFor(() -> {
                    VideoPlayListItemBean last = RequestManagerBusiness.getInstance().getAlbumPlayListProxy(
                            RequestManagerBusiness.SourceType.MZ_MIX, 16, "1001", "token-ann").mData;
                    return last != null && "100103".equals(last.getItemVid());
                }));
                return null;
            });
        } finally {
            page.tearDown();
        }
    }
}
