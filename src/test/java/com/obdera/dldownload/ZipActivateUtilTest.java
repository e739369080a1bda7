/*
 * Checks ZipActivateUtil.unzipFile by building small archives on the fly. A tree of folders and
 * files must be recreated under the target folder. An entry whose name climbs out with ../ must
 * throw and leave nothing outside the target. A file whose parent folders have no entries of their
 * own must still be written.
 */
package com.obdera.dldownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.obdera.dldownload.download.zip.ZipActivateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipActivateUtilTest {

    /**
     * Arguments come in name, text pairs, and a null text writes an empty entry, used here for
     * folder names ending in /. Every call rewrites the same p.zip in dir.
     */
    private File zip(File dir, String... namesAndTexts) throws Exception {
        File zip = new File(dir, "p.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                if (namesAndTexts[i + 1] != null) out.write(namesAndTexts[i + 1].getBytes());
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unpacksTheTreeAndRefusesEntriesOutsideIt() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File target = new File(dir, "cw");
        ZipActivateUtil.unzipFile(target.getPath(), zip(dir, "cw1/", null, "cw1/img/", null, "cw1/img/a.png", "png",
                "cw1/paper.xml", "<p/>").getPath());
        assertEquals("png", new String(Files.readAllBytes(new File(target, "cw1/img/a.png").toPath())));
        assertEquals("<p/>", new String(Files.readAllBytes(new File(target, "cw1/paper.xml").toPath())));

        // Any exception counts as the refusal; reaching fail means the traversing entry was
        // accepted.
        try {
            ZipActivateUtil.unzipFile(target.getPath(), zip(dir, "../evil.txt", "x").getPath());
            fail();
        } catch (Exception expected) {
        }
        // The entry would have resolved one level above target, which is dir itself.
        assertFalse(new File(dir, "evil.txt").exists());
    }

    @Test
    public void unpacksFilesInFoldersTheArchiveDoesNotList() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File target = new File(dir, "cw2");
        // Only the file entry exists, so the unzip has to create cw1 and cw1/img itself.
        ZipActivateUtil.unzipFile(target.getPath(), zip(dir, "cw1/img/a.png", "png").getPath());
        assertEquals("png", new String(Files.readAllBytes(new File(target, "cw1/img/a.png").toPath())));
    }
}
