/*
 * Checks that ChannelProgramDetailVideoFragment2.startDownload turns one selected episode with two
 * play items into one download intent. A dynamic proxy is installed as the DownloadManagerProxy
 * delegate to capture every intent passed to handleServiceIntent. The episode is selected through
 * the shared SelectionManager, startDownload is called, and the delegate is cleared before the
 * captured entity is examined. Screen is a minimal VideoBaseActivity that hosts the fragment.
 */
package com.meizu.media.video.base.online.ui.module;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.download.DownloadManagerProxy;
import com.meizu.media.video.base.download.common.DownloadEntity;
import com.meizu.media.video.base.download.manager.DownloadManager2;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.util.SelectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelProgramDetailVideoFragment2Test {

    public static class Screen extends VideoBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is already in place when the activity
            // builds its views.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Builds a play item for the given cp and vid, marked downloadable.
     */
    private static ChannelProgramDetailVideoItemBean.PlayItem play(String cp, String vid) {
        ChannelProgramDetailVideoItemBean.PlayItem item = new ChannelProgramDetailVideoItemBean.PlayItem();
        item.cp = cp;
        item.vid = vid;
        item.ifDownload = true;
        return item;
    }

    @Test
    public void selectedEpisodesGoToTheDownloadServiceAsOneEntity() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        AppConfig.setAppContext(screen.getApplicationContext());
        // Marks external storage as mounted before the download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The page loads its episode list as it opens: nothing listens here.
        Settings.System.putString(screen.getContentResolver(), MZProperties.SETTING_VIDEO_API_HOST, "http://127.0.0.1:9");
        final List<Intent> sent = new ArrayList<Intent>();
        DownloadManagerProxy.getInstance().setDelegate((DownloadManager2) Proxy.newProxyInstance(
                DownloadManager2.class.getClassLoader(), new Class[]{DownloadManager2.class}, (proxy, method, args) -> {
                    if (method.getName().equals("handleServiceIntent")) {
                        // The Intent is handleServiceIntent's second argument.
                        sent.add((Intent) args[1]);
                    }
                    Class<?> type = method.getReturnType();
                    // Every call returns its return type's default: false, 0 or 0L for primitives
                    // and null for objects. Returning null for a primitive type would make the
                    // proxy throw on unboxing.
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                }));

        ChannelProgramDetailVideoFragment2 fragment = new ChannelProgramDetailVideoFragment2();
        fragment.setArguments(new Bundle());
        // commitNow attaches the fragment synchronously, so startDownload runs against a created
        // view.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ChannelProgramDetailVideoItemBean episode = new ChannelProgramDetailVideoItemBean();
        episode.setVid("e1");
        episode.setTitle("A/B");
        episode.setPlayList(new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>(
                Arrays.asList(play("7", "v1"), play("8", "v2"))));
        // SelectionManager is a singleton, so this selection is what startDownload sees.
        SelectionManager.getInstance().toggleSelected(episode);
        fragment.startDownload();
        // Cleared right after the call so the recording proxy doesn't stay on the singleton.
        DownloadManagerProxy.getInstance().setDelegate(null);

        assertEquals(1, sent.size());
        DownloadEntity entity = (DownloadEntity) sent.get(0).getSerializableExtra("downloadEntity");
        // The cp values 7 and 8 are expected as 4 and 5, each joined to its vid with @ and to each
        // other with a comma, all in one list entry.
        assertEquals(Arrays.asList("4@v1,5@v2"), entity.mmsidList);
        assertEquals(1, entity.nameList.size());
        // One name for the whole episode; the slash in the title A/B becomes an underscore, and
        // .mp4 is appended.
        assertEquals(true, entity.nameList.get(0).endsWith("/A_B.mp4"));
    }
}
