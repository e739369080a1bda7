/*
 * Fills the course cache for user u1 with one courseware and one chapter holding two videos,
 * records v1 as fully downloaded, then reads the cache back through CourseCacheUtils' query
 * methods. Together they show that finished and unfinished videos are listed apart: v1 counts
 * toward the downloaded courseware, its file count and size, while v2 shows up in the downloading
 * list. Querying with the other trailing flag value returns nothing.
 */
package com.obdera.accmobile.course;

import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.framework.BaseVolleyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The downloads job: started and finished downloads come back as the "my downloads" lists. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadCacheTest {

    /**
     * A video with only an id and a name, which is all the cache is asked about here.
     */
    private static Video video(String id) {
        Video video = new Video();
        video.setVideoID(id);
        video.setVideoName("video " + id);
        return video;
    }

    @Test
    public void finishedAndUnfinishedDownloadsAreListedApart() {
        // CourseCacheUtils reaches the app through this static context, so it must be set before
        // any save.
        BaseVolleyApplication.context = RuntimeEnvironment.getApplication();
        Cware cware = new Cware();
        cware.setCwID("cw1");
        cware.setCwareID("ware1");
        cware.setCwareName("Tax law");
        VideoPart part = new VideoPart();
        part.setPartID("ch1");
        part.setPartName("Chapter 1");
        part.setOrder("1");
        CourseCacheUtils.saveVideoCache(cware, part, video("v1"), 0, "u1", "0");
        CourseCacheUtils.saveVideoCache(cware, part, video("v2"), 0, "u1", "0");
        // Both long arguments are 2 × 1048576 = 2097152; the size query below reports this as 2.0.
        CourseCacheUtils.saveDownloadRecord("cw1", "v1", 0, "u1", 1, "/sd/cw1/v10", 2 * 1048576L, 2 * 1048576L);

        // Two cached videos of cw1 still make one courseware.
        assertEquals(1, CourseCacheUtils.getDownloadedCwares("u1", "0").size());
        // Only v1 has a download record, so one file.
        assertEquals(1, CourseCacheUtils.getFileCount("cw1", "u1", "0"));
        // 2097152 / 1048576 = 2.0: the size is reported in units of 1048576 bytes.
        assertEquals(2.0, CourseCacheUtils.getCwareSize("cw1", "u1", "0"), 0.001);
        assertEquals("/sd/cw1/v10",
                CourseCacheUtils.getDownloadedVideoParts("cw1", "u1", "0").get(0).getVideoList().get(0).getDownloadPath());
        // Only v2 has no record, so one unfinished download.
        assertEquals(1, CourseCacheUtils.getDownloadingCount("u1", 0));
        ArrayList<Object> downloading = CourseCacheUtils.getDownloadingList("u1", "0");
        // Three objects come back for one unfinished video; only the last is asserted, and it is
        // the Video v2.
        assertEquals(3, downloading.size());
        assertEquals("v2", ((Video) downloading.get(2)).getVideoID());
        // The same data read with "1" instead of "0" gives no coursewares; everything above was
        // saved under "0".
        assertEquals(0, CourseCacheUtils.getDownloadedCwares("u1", "1").size());
    }
}
