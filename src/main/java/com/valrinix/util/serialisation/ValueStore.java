/*
 * Keeps a keyed string value with a history of earlier values and their timestamps, saved as XML
 * through ReportingSerializer's XStream under a per-key directory. A marker file in the temp
 * directory records whether the current value was marked saved; setValue deletes it and
 * touchMarker recreates it. Static methods manage a shared file in the temp directory and can
 * delete the marker files. Several methods read the shared static flag
 * SerialisationException.suspended and the counter Memento.counter, and some of them change those
 * values.
 */
package com.valrinix.util.serialisation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang.time.DateUtils;

public class ValueStore {
    /**
     * Lives under the JVM temp directory; touchStore, deleteStore and isStoreFresh act on it.
     */
    public static final File storeDirectory;
    private static final String storeFileName;
    private final String key;
    private String value;
    /**
     * history and timestamps are parallel lists: entry i of timestamps is when entry i of history
     * was set.
     */
    private Date timestamp;
    private List history;
    private List timestamps;

    private static String[] encodedStrings;

    static {
        encodedStrings = new String[10];
        storeFileName = xorToString(xorChars(""));
        encodedStrings[0] = xorToString(xorChars(""));
        encodedStrings[1] = xorToString(xorChars(""));
        encodedStrings[2] = xorToString(xorChars(""));
        encodedStrings[3] = xorToString(xorChars(""));
        encodedStrings[4] = xorToString(xorChars(""));
        encodedStrings[5] = xorToString(xorChars(""));
        encodedStrings[6] = xorToString(xorChars(""));
        encodedStrings[7] = xorToString(xorChars(""));
        encodedStrings[8] = xorToString(xorChars(""));
        encodedStrings[9] = xorToString(xorChars(""));
        storeDirectory = new File(SystemUtils.JAVA_IO_TMPDIR, xorToString(xorChars("")));
    }

    // The passed arguments are not used; the command is always the touch command.
    public static void executeCommand(String[] args) {
        boolean suspended = SerialisationException.suspended;
        String[] commandArgs = {encodedStrings[3]};
        if (commandArgs.length != 1) {
            throw new IllegalArgumentException(encodedStrings[5]);
        }
        if (encodedStrings[3].equalsIgnoreCase(commandArgs[0])) {
            touchStore();
            if (!suspended) {
                return;
            }
        }
        if (encodedStrings[2].equalsIgnoreCase(commandArgs[0])) {
            deleteStore();
            if (!suspended) {
                return;
            }
        }
        if (encodedStrings[4].equalsIgnoreCase(commandArgs[0])) {
            clearStores();
            if (!suspended) {
                return;
            }
        }
        throw new IllegalArgumentException(encodedStrings[6]);
    }
    /**
     * FileUtils.touch creates the file if it is missing and updates its modification time;
     * IOException is rethrown unchecked.
     */
    public static void touchStore() {
        try {
            FileUtils.touch(storeDirectory);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    public static void deleteStore() {
        storeDirectory.delete();
    }
    /**
     * True only when the file exists and was modified less than one hour
     * (DateUtils.MILLIS_PER_HOUR) before now.
     */
    public static boolean isStoreFresh() {
        return storeDirectory.exists() &&
                storeDirectory.lastModified() > System.currentTimeMillis() - DateUtils.MILLIS_PER_HOUR;
    }

    /**
     * Creates the key directory if needed and then opens the store file, so a missing file raises
     * FileNotFoundException from FileReader. The reader is closed in the finally block even when
     * parsing fails.
     */
    public static ValueStore load(String fileName) throws FileNotFoundException {
        boolean suspended = SerialisationException.suspended;
        FileReader reader = null;
        ValueStore loaded;
        try {
            File ourStoreDir = storeDirFor(fileName);
            ourStoreDir.mkdirs();
            File store = new File(ourStoreDir, storeFileName);
            reader = new FileReader(store);
            loaded = (ValueStore) new ReportingSerializer().getXStream().fromXML(reader);
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // The flag is set to the inverse of the value read on entry, and only when Memento.counter
        // is nonzero.
        if (Memento.counter != 0) {
            SerialisationException.suspended = !suspended;
        }
        return loaded;
    }
    /**
     * A null directory filter makes listFiles skip subdirectories. When the suspended flag is set,
     * the loop stops after the first deletion.
     */
    public static void clearStores() {
        for (File file : (List<File>) FileUtils.listFiles(
                new File(SystemUtils.JAVA_IO_TMPDIR + encodedStrings[0]),
                FileFilterUtils.prefixFileFilter(encodedStrings[1]),
                null)) {
            file.delete();
            if (SerialisationException.suspended) {
                break;
            }
        }
    }
    /**
     * Base directory comes from a system property with a fallback default, and the store id
     * becomes the subdirectory name.
     */
    private static File storeDirFor(String storeId) {
        return new File(System.getProperty(encodedStrings[9], encodedStrings[8]), storeId);
    }

    public ValueStore(String key) {
        this.key = key;
        this.history = new ArrayList();
        this.timestamps = new ArrayList();
    }

    public String getValue() {
        return value;
    }

    public List getHistory() {
        return history;
    }

    public boolean isUnset() {
        return getValue() == null;
    }
    public boolean isSaved() {
        return markerFile().exists();
    }

    /**
     * Overwrites the store file with this object's XML, including its history. Memento.counter
     * grows by one only when the flag was set on entry.
     */
    public void save() {
        boolean suspended = SerialisationException.suspended;
        FileWriter writer = null;
        try {
            File ourStoreDir = storeDirFor(key);
            ourStoreDir.mkdirs();
            File store = new File(ourStoreDir, storeFileName);
            writer = new FileWriter(store);
            new ReportingSerializer().getXStream().toXML(this, writer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        if (suspended) {
            Memento.counter = Memento.counter + 1;
        }
    }

    /**
     * Earlier value and its timestamp are appended together, keeping both lists the same length. A
     * first call on an unset store records no history. Deleting the marker makes isSaved false
     * until touchMarker runs.
     */
    public void setValue(String newValue) {
        if (value != null) {
            history.add(value);
            timestamps.add(timestamp);
        }
        markerFile().delete();
        value = newValue;
        timestamp = new Date();
    }

    /**
     * Parses each stored value in order; a failure is rethrown with that entry's timestamp, text
     * and stack trace. With the flag set, the loop stops after the first entry.
     */
    private void replayHistory() {
        boolean suspended = SerialisationException.suspended;
        for (int i = 0; i < history.size(); i++) {
            try {
                new ReportingSerializer().fromXml((String) history.get(i));
            } catch (Exception e) {
                throw new RuntimeException(String.format(encodedStrings[7], timestamps.get(i), history.get(i), ExceptionUtils.getStackTrace(e)));
            }
            if (suspended) {
                break;
            }
        }
    }
    /**
     * Creates the marker directory first so that touch can create the file inside it.
     */
    public void touchMarker() {
        try {
            new File(SystemUtils.JAVA_IO_TMPDIR + encodedStrings[0]).mkdirs();
            FileUtils.touch(markerFile());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    private String getKey() {
        return key;
    }
    /**
     * One marker per key: a fixed prefix plus the key, inside a temp subdirectory.
     */
    private File markerFile() {
        return new File(SystemUtils.JAVA_IO_TMPDIR + encodedStrings[0], new StringBuilder()
                .append(encodedStrings[1]).append(getKey()).toString());
    }
    private static char[] xorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) chars[0] ^= 13;
        return chars;
    }

    // Decodes a string with a repeating five-value XOR key.
    private static String xorToString(char[] chars) {
        // Key repeats every five chars, and the result is interned.
        for (int i = 0, max = chars.length; i < max; i++) {
            chars[i] ^= (i % 5 == 0) ? 101 : (i % 5 == 1) ? 58 : (i % 5 == 2) ? 94 : (i % 5 == 3) ? 83 : 13;
        }
        return new String(chars).intern();
    }
}
