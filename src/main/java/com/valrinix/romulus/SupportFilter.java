/*
 * Data handler that recognises input either by file name or by reading a stream, and yields a new
 * FileSourceFactory as its result. A FileSource matches when its normalised name equals one of
 * three stored names, ignoring case. A StreamSource matches when a reader built over a
 * SeismicTraceInputStream with the standard layout can be read and its first two traces have equal
 * sample counts. accepts matches by format: SU, SU16VS and SYNTHETIC always, DUGIO only while
 * workspace compression is enabled.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.DataHandler;
import com.valrinix.romulus.core.DataVolume;
import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StreamSource;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.fileio.WorkspaceUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SupportFilter extends DataHandler {

    /**
     * Entries 0 to 2 are the file names compared in isTargetName; entry 3 begins the log message
     * written when a stream probe fails.
     */
    private static String[] lookupStrings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };
    private static Logger logger =
            Logger.getLogger(SupportFilter.class.getName());


    @Override
    protected boolean doProcess(PropertyType object) {
        if (object instanceof FileSource) {
            return isTargetName((FileSource) object);
        }
        if (object instanceof StreamSource) {
            return checkWrapped(object);
        }
        return false;
    }

    private boolean checkWrapped(PropertyType object) {
        // Any RuntimeException raised while building or reading the probe reader is logged at
        // FINER and counted as no match; other throwables are not caught.
        try {
            return allSameValue(DataVolume.createReader(object,
                    new SeismicTraceInputStream((StreamSource) object, StandardLayout.getInstance())));
        } catch (RuntimeException e) {
            logger.log(Level.FINER, SupportFilter.lookupStrings[3] + e.getMessage(),
                    e);
            return false;
        }
    }

    @Override
    public DataVolume getResult() {
        return new FileSourceFactory();
    }

    private boolean isTargetName(FileSource object) {
        // Names are normalised before a case-insensitive comparison against the three stored
        // names.
        String name = FileNames.normalise(object.getFile().getName());
        if (!name.equalsIgnoreCase(lookupStrings[2]) &&
                !name.equalsIgnoreCase(lookupStrings[0]) &&
                !name.equalsIgnoreCase(lookupStrings[1])) {
            return false;
        }
        return true;
    }

    // Compares the sample counts of the first two traces.
    private boolean allSameValue(Iterable iterable) {
        Iterator iter = iterable.iterator();
        int n = ((ResultRow) iter.next()).getSampleCount();
        // With only one trace m stays equal to n, so a one-trace input matches; traces after the
        // second are never read.
        int m = n;
        if (iter.hasNext()) {
            m = ((ResultRow) iter.next()).getSampleCount();
        }
        if (n != m) {
            return false;
        }
        return true;
    }

    @Override
    public boolean accepts(ReadOptions options) {
        // DUGIO is accepted only while workspace compression is enabled; the other three formats
        // do not depend on that setting.
        if (WorkspaceUtil.isCompressionEnabled() &&
                Format2.DUGIO.equals(options.getFormat())) {
            return true;
        }
        if (Format2.SU.equals(options.getFormat())) {
            return true;
        }
        if (Format2.SU16VS.equals(options.getFormat())) {
            return true;
        }
        if (Format2.SYNTHETIC.equals(options.getFormat())) {
            return true;
        }
        return false;
    }

    private static char[] decodeChars(String input) {
        char[] chars = input.toCharArray();
        // Only a one-character input is altered here; longer input goes on to decodeString as it
        // is.
        if (chars.length ==  1) {
            chars[0] = ((char) (chars[0] ^ 88));
        }
        return chars;
    }

    // Reverses the XOR masking applied to string constants.
    private static String decodeString(char[] chars) {
        int length = chars.length;
        // Aliases the input array, so the characters are changed in place; intern returns the
        // canonical String instance.
        char[] result = chars;
        int index;
        for (index = 0; length > index; ++index) {
            result[index] = ((char) (result[index] ^ new int[]{31, 31, 19, 66, 88}[index % 5]));
        }

        return new String(result).intern();
    }
}
