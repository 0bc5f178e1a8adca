/*
 * Tests DownloadDbManager, whose insertOrReplaceTasks writes on its own threads, so awaitTasks
 * polls queryTasks for source type 4. Of four tasks, only m1 and m2 have both source 4 and proxy
 * flag 1. The query returns them with m1 first and mSort intact. deleteTask with the id the
 * database assigned leaves only m2.
 */
package com.meizu.media.video.base.db.dbhelper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meizu.media.video.base.download.common.DownloadTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDbManagerTest {

    /**
     * mSort is always 3, so reading it back shows the column round-trips.
     */
    private static DownloadTaskInfo task(String mmsid, int sourceType, int proxy) {
        DownloadTaskInfo task = new DownloadTaskInfo();
        task.mMmsid = mmsid;
        task.mTitle = "title " + mmsid;
        task.mDestFile = "/sdcard/Movies/" + mmsid + ".mp4";
        task.mSourceType = sourceType;
        task.mIsProxyId = proxy;
        task.mSort = 3;
        return task;
    }

    /** The writes run on threads of their own; waits until the query sees the expected count. */
    private static List<DownloadTaskInfo> awaitTasks(DownloadDbManager db, int count) throws InterruptedException {
        // The 4 is the source type queried; the loop waits about two seconds at most.
        List<DownloadTaskInfo> tasks = db.queryTasks(DownloadTaskInfo.ENTRY_CREATOR, 4);
        for (int i = 0; i < 100 && tasks.size() != count; i++) {
            Thread.sleep(20);
            tasks = db.queryTasks(DownloadTaskInfo.ENTRY_CREATOR, 4);
        }
        return tasks;
    }

    @Test
    public void savedProxyTasksOfASourceReadBackUntilDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadDbManager db = DownloadDbManager.getInstance(app);
        // m3 has source 4 but proxy flag 0, and m4 is a proxy of source 2, so two of the four
        // match.
        db.insertOrReplaceTasks(Arrays.asList(task("m1", 4, 1), task("m2", 4, 1), task("m3", 4, 0), task("m4", 2, 1)), true);

        List<DownloadTaskInfo> tasks = awaitTasks(db, 2);
        assertEquals(2, tasks.size());
        assertEquals("title m1", tasks.get(0).mTitle);
        assertEquals(3, tasks.get(0).mSort);

        // mId is the id read back from the query, not one set in task().
        db.deleteTask(tasks.get(0).mId);
        tasks = awaitTasks(db, 1);
        assertEquals(Arrays.asList("m2"), Arrays.asList(tasks.get(0).mMmsid));
    }
}
