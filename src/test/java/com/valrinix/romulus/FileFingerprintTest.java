/*
 * Takes fingerprints of small files in a temporary folder and checks how verify judges later
 * states of each file. The states are unchanged, only touched, rewritten at the same size, and
 * grown.
 */
package com.valrinix.romulus;

import static org.junit.Assert.assertEquals;

import com.valrinix.util.fileio.FileDigests;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Whether a data file still matches the fingerprint kept with its index: size first, then time, then content digest. */
public class FileFingerprintTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void touchedFileWithSameContentIsAcceptedAndItsTimeTaken() throws Exception {
        File f = folder.newFile("a.sgy");
        Files.write(f.toPath(), new byte[] {1, 2, 3, 4});
        f.setLastModified(1_000_000_000_000L);
        FileFingerprint print = new FileFingerprint(f);
        assertEquals(MergeResult.OK, print.verify(f));

        f.setLastModified(1_000_000_060_000L);
        // The same size and content at a new time is accepted, and verify stores the new time. The
        // next check is therefore plain OK.
        assertEquals(MergeResult.OKBUTUPDATELASTMODIFIED, print.verify(f));
        assertEquals(1_000_000_060_000L, print.getLastModified());
        assertEquals(MergeResult.OK, print.verify(f));
        // a fingerprint kept with the older digest is still recognised
        assertEquals(MergeResult.OKBUTUPDATELASTMODIFIED, new FileFingerprint(4, 5L, FileDigests.computeSecondaryDigest(f)).verify(f));
    }

    @Test
    public void changedContentOrSizeFails() throws Exception {
        File f = folder.newFile("b.sgy");
        Files.write(f.toPath(), new byte[] {1, 2, 3, 4});
        FileFingerprint print = new FileFingerprint(f);
        // The length stays the same but one byte changes and the time moves, so only the content
        // digest can tell.
        Files.write(f.toPath(), new byte[] {1, 2, 3, 5});
        f.setLastModified(print.getLastModified() + 60_000L);
        assertEquals(MergeResult.FAIL, print.verify(f));
        // A fifth byte changes the size, and restoring the original time does not make the file
        // pass.
        Files.write(f.toPath(), new byte[] {1, 2, 3, 4, 0});
        f.setLastModified(print.getLastModified());
        assertEquals(MergeResult.FAIL, print.verify(f));
    }
}
