/*
 * Holds one licence as a table of string properties under fixed keys, with typed accessors that
 * store dates as millisecond counts and enums as text. Records go to and from a text file as
 * blocks framed by start and end marker lines, each body line holding key, separator and value.
 * The signature covers the values of all properties except signature, email and checksum, joined
 * in sorted key order; sign stores it and getValidation checks it once and caches the outcome. The
 * static singleIteration flag makes the read, write and key-walking loops stop after their first
 * pass.
 */
package com.valrinix.license;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LicenseRecord {

    /**
     * Marker lines that open and close each record block; readRecord compares whole lines against
     * them.
     */
    private static final String startMarker = xorString(xorChars(""));
    private static final String endMarker = xorString(xorChars(""));
    private static final char newline = '\n';
    /**
     * Property keys; each is also the key text written before the separator in the file body.
     */
    public static final String licenseKey = xorString(xorChars(""));
    public static final String userName = xorString(xorChars(""));
    public static final String licenseType = xorString(xorChars(""));
    public static final String status = xorString(xorChars(""));
    public static final String edition = xorString(xorChars(""));
    public static final String expiryDate = xorString(xorChars(""));
    public static final String issueDate = xorString(xorChars(""));
    public static final String seatCount = xorString(xorChars(""));
    public static final String machineId = xorString(xorChars(""));
    public static final String signature = xorString(xorChars(""));
    public static final String companyName = xorString(xorChars(""));
    public static final String email = xorString(xorChars(""));
    public static final String checksumKey = xorString(xorChars(""));
    /**
     * Set only through setTimestamp and not a property, so toString, sign and the file format
     * ignore it.
     */
    public long timestamp;
    public static final String defaultValue = xorString(xorChars(""));
    /**
     * isActive compares the status property with this value, ignoring case.
     */
    public static final String activeValue = xorString(xorChars(""));
    /**
     * Maps String keys to String values; Hashtable rejects null keys and values, so a setter given
     * null throws NullPointerException.
     */
    public Hashtable properties = new Hashtable();
    /**
     * Cached outcome of getValidation; assigned only there and never reset, so later property
     * changes do not alter it.
     */
    private LicenseResult validation = null;
    /**
     * When true, the loops in the read, write and key-walking methods stop after one pass,
     * readLine no longer stops at a newline, and contentKeys stops skipping the unsigned keys.
     */
    public static boolean singleIteration = false;
    /**
     * Index 0 is the key/value separator used by toString, contentText and toSignedText; indices
     * 1, 2 and 3 are the messages for a bad start line, a failed validation and a body line with
     * no separator.
     */
    private static String[] strings = {
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars(""))
    };

    public LicenseRecord() {
        super();
    }

    /**
     * Stored as the key's text; getLicenseKey parses it back.
     */
    public void setLicenseKey(LicenseKey value) {
        this.properties.put(LicenseRecord.licenseKey, value.toString());
    }

    /**
     * Returns null both when no key is stored and when the stored text fails to parse, printing
     * the stack trace in the second case.
     */
    public LicenseKey getLicenseKey() {
        try {
            String value = (String) this.properties.get(LicenseRecord.licenseKey);
            if (value == null) {
                return null;
            } else {
                return LicenseKey.parse(value);
            }
        } catch (LicenseStateException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only when a key is stored and it parses.
     */
    public boolean hasLicenseKey() {
        return (this.getLicenseKey() != null);
    }

    public void setUserName(String value) {
        this.properties.put(LicenseRecord.userName, value);
    }

    public String getUserName() {
        return (String) this.properties.get(LicenseRecord.userName);
    }

    public void setEmail(String value) {
        this.properties.put(LicenseRecord.email, value);
    }

    public String getEmail() {
        return (String) this.properties.get(LicenseRecord.email);
    }

    public void setLicenseType(LicenseType value) {
        this.properties.put(LicenseRecord.licenseType, value.toString());
    }

    public LicenseType getLicenseType() {
        return LicenseType.valueOf((String) this.properties.get(LicenseRecord.licenseType));
    }

    public void setStatus(String value) {
        this.properties.put(LicenseRecord.status, value);
    }

    public String getStatus() {
        return (String) this.properties.get(LicenseRecord.status);
    }

    public void setEdition(LicenseTier value) {
        this.properties.put(LicenseRecord.edition, value.toString());
    }

    public void setSeatCount(int value) {
        this.properties.put(LicenseRecord.seatCount, Integer.toString(value));
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    public LicenseTier getEdition() {
        return LicenseTier.friendlyNameValueOf((String) this.properties.get(LicenseRecord.edition));
    }

    /**
     * Dates are stored as epoch milliseconds in decimal text, e.g. a Date at 1000 ms becomes
     * "1000".
     */
    public void setIssueDate(Date value) {
        String intValue = Long.toString(value.getTime());
        this.properties.put(LicenseRecord.issueDate, intValue);
    }

    /**
     * Throws NumberFormatException when no issue date is stored, because Long.parseLong rejects
     * null.
     */
    public Date getIssueDate() {
        String intValue = (String) this.properties.get(LicenseRecord.issueDate);
        Date obj = new Date();
        obj.setTime(Long.parseLong(intValue));
        return obj;
    }

    public void setExpiryDate(Date value) {
        String intValue = Long.toString(value.getTime());
        this.properties.put(LicenseRecord.expiryDate, intValue);
    }

    /**
     * Like getIssueDate, throws NumberFormatException when no expiry date is stored.
     */
    public Date getExpiryDate() {
        String intValue = (String) this.properties.get(LicenseRecord.expiryDate);
        return new Date(Long.parseLong(intValue));
    }

    public void setMachineId(LicenseKey2 value) {
        this.properties.put(LicenseRecord.machineId, value.toString());
    }

    public LicenseKey2 getMachineId() {
        return LicenseKey2.fromString((String) this.properties.get(LicenseRecord.machineId));
    }

    public void setSignature(String text) {
        this.setProperty(LicenseRecord.signature, text);
    }

    public String getSignature() {
        return (String) this.properties.get(LicenseRecord.signature);
    }

    /**
     * A missing status gives false.
     */
    public boolean isActive() {
        String value = (String) this.properties.get(LicenseRecord.status);
        if (value != null && LicenseRecord.activeValue.equalsIgnoreCase(value)) {
            return true;
        }
        return false;
    }

    public void setProperty(String text, String value) {
        if (this.properties.get(text) != null) {
            this.properties.remove(text);
        }
        this.properties.put(text, value);
    }

    public String getProperty(String text) {
        return (String) this.properties.get(text);
    }

    public Enumeration propertyKeys() {
        return this.properties.keys();
    }

    /**
     * Each record is written as start marker, newline, its toString body (every property line
     * already ends in a newline), end marker, newline; the writer is neither flushed nor closed
     * here.
     */
    public static void writeAll(List records, FileWriter writer) throws IOException {
        boolean singleIteration = LicenseRecord.singleIteration;
        Iterator i$ = records.iterator();
        while (i$.hasNext()) {
            LicenseRecord record = (LicenseRecord) i$.next();
            writer.write(LicenseRecord.startMarker);
            writer.write(10);
            writer.write(record.toString());
            writer.write(LicenseRecord.endMarker);
            writer.write(10);

            if (singleIteration) {
                break;
            }
        }
    }

    /**
     * Collects records until readRecord returns null, at end of input or on an empty line.
     */
    public static List readAll(FileReader reader) throws IOException {
        boolean singleIteration = LicenseRecord.singleIteration;
        List list = new ArrayList();
        LicenseRecord record = readRecord(reader);
        while (record != null) {
            list.add(record);
            record = readRecord(reader);

            if (singleIteration) {
                break;
            }
        }
        return list;
    }

    /**
     * Returns null at end of input or on an empty first line, and throws IOException when the
     * first line is not the start marker. readLine returns null for an empty line as well as at
     * end of input, so a blank line inside a block ends that block just as a missing end marker
     * does at end of file.
     */
    public static LicenseRecord readRecord(FileReader reader) throws IOException {

        final boolean singleIteration = LicenseRecord.singleIteration;
        CharBuffer buffer = readLine(reader);
        if (buffer == null || buffer.length() == 0) {
            return null;
        }
        if (!startMarker.equals(buffer.toString())) {
            throw new IOException(strings[1]);
        }
        StringBuilder text = new StringBuilder();
        buffer = readLine(reader);
        while (buffer != null) {
            String line = buffer.toString();
            if (endMarker.equals(line) && !singleIteration) {
                break;
            }
            // readLine drops the newline, so it is added back before parseRecord splits on it
            // again.
            text.append(buffer.toString() + "\n");
            buffer = readLine(reader);

            if (singleIteration) {
                break;
            }
        }
        return parseRecord(text.toString());
    }

    /**
     * Splits the body into lines and stores each as the text before the separator for the key and
     * the text from two characters after the separator's position for the value; a line with no
     * separator throws IOException.
     */
    public static LicenseRecord parseRecord(String text) throws IOException {
        boolean singleIteration = LicenseRecord.singleIteration;

        final LicenseRecord record = new LicenseRecord();
        String[] lines = text.split(Character.toString('\n'));
        String[] arr$ = lines;
        int len$ = arr$.length;
        int i$ = 0;
        label20: {
            String line;
            int delim;
            do {
                if (i$ >= len$) {
                    break label20;
                }

                line = arr$[i$];
                delim = line.indexOf("");
                if (delim == -1) {
                    throw new IOException(strings[3]);
                }
                // setProperty replaces any earlier value, so a key repeated in the body keeps its
                // last value.
                record.setProperty(line.substring(0, delim), line.substring(delim + 2, line.length()));
                ++i$;
            } while (!singleIteration);
        }

        return record;
    }

    /**
     * Feeds each line to one FrameParser and takes its current value each time it reports a
     * complete frame, resetting it for the next; lines after the last complete frame yield
     * nothing.
     */
    public static List parseBlocks(String text) throws IOException {
        boolean singleIteration = LicenseRecord.singleIteration;

        final List list = new ArrayList();

        String[] lines = text.split(Character.toString('\n'));

        final FrameParser parser = new FrameParser();

        String[] arr$ = lines;
        int len$ = arr$.length;
        int i$ = 0;

        label23: {
            String line;
            do {
                if (i$ >= len$) {
                    break label23;
                }

                line = arr$[i$];
                parser.feed(line);
                if (parser.isComplete()) {
                    list.add(parser.getCurrent());
                    parser.reset();
                }
                ++i$;

            } while (!singleIteration);

        }
        return list;
    }

    /**
     * Returns -1 when no seat count is stored; a non-numeric value throws NumberFormatException.
     */
    public int getSeatCount() {
        String value = (String) this.properties.get(LicenseRecord.seatCount);
        if (value != null) {
            return Integer.parseInt(value);
        }
        return -1;
    }

    /**
     * Compares the stored text with FloatUnrestricted's toString form, whereas isFloatEdition
     * parses it with friendlyNameValueOf.
     */
    public boolean isUnrestrictedEdition() {
        String value = null;
        value = (String) this.properties.get(LicenseRecord.edition);
        if (value != null) {
            return value.equals(LicenseTier.FloatUnrestricted.toString());
        }

        return false;
    }

    public boolean isFloatEdition() {
        String value = (String) this.properties.get(LicenseRecord.edition);
        if (value != null) {
            LicenseTier edition = LicenseTier.friendlyNameValueOf(value);
            if (LicenseTier.Float == edition || LicenseTier.FloatUnrestricted == edition) {
                return true;
            }
        }
        return false;
    }

    /**
     * A record with no licence type counts as a trial.
     */
    public boolean isTrial() {
        String value = (String) this.properties.get(LicenseRecord.licenseType);
        if (value != null) {
            LicenseType type = LicenseType.valueOf(value);
            return LicenseType.Trial == type;
        }
        return true;
    }

    /**
     * Signs the joined content values, replaces any stored signature and returns the new one.
     * Email, checksum and the signature itself are outside the signed data, so changing them
     * leaves the signature matching; a cached validation is not cleared.
     */
    public String sign(LicenseSigner signer) {
        String data = this.joinValues();
        String sig = signer.sign(data);
        if (this.properties.get(LicenseRecord.signature) != null) {
            this.properties.remove(LicenseRecord.signature);
        }
        this.properties.put(LicenseRecord.signature, sig);
        return sig;
    }

    /**
     * Failure carries strings[2] as its message.
     */
    private LicenseResult createValidation(boolean valid) {
        return valid ? new LicenseResult(ResultCode.SUCCESS, "")
                : new LicenseResult(ResultCode.FAILURE, strings[2]);
    }

    /**
     * The first call builds the outcome under the record's lock and later calls return the cache.
     * A missing signature fails at once without verifying; with singleIteration set, the code goes
     * on and builds a verifier from the null signature. Otherwise SignatureVerifier checks the
     * stored signature against joinValues.
     */
    public LicenseResult getValidation() {
        if (this.validation != null) {
            return this.validation;
        } else {
            synchronized (this) {
                if (this.validation == null) {
                    String sig = (String) this.properties.get(LicenseRecord.signature);
                    if (sig == null) {
                        this.validation = createValidation(false);
                        if (!LicenseRecord.singleIteration) {
                            return this.validation;
                        }
                    }

                    SignatureVerifier verifier = new SignatureVerifier(sig);
                    this.validation =
                            createValidation(verifier.verify(this.joinValues()));
                }
            }
            return this.validation;
        }
    }

    /**
     * Content properties in sorted key order, then the signature line last; email and checksum are
     * left out, and a missing signature is written as the text null by string concatenation.
     */
    public String toSignedText() {
        String text = this.contentText();
        String sig = LicenseRecord.signature;
        String value = (String) this.properties.get(sig);
        text += sig + strings[0] + value + '\n';
        return text;
    }

    /**
     * Every property, sorted by key, one key/separator/value line each; writeAll places this
     * between the markers.
     */
    @Override
    public String toString() {
        boolean singleIteration = LicenseRecord.singleIteration;
        List keys = this.allKeys();
        Collections.sort(keys);
        StringBuilder b = new StringBuilder();
        Iterator i$ = keys.iterator();
        label36:
        {
            while (i$.hasNext()) {
                String key = (String) i$.next();
                String value = (String) this.properties.get(key);
                if (value != null) {
                    b.append(key + strings[0] + value + '\n');
                }
                if (singleIteration) {
                    break label36;
                }
            }
        }
        return b.toString();
    }

    /**
     * Same format as toString but limited to the signed keys from contentKeys.
     */
    final private String contentText() {

        boolean singleIteration = LicenseRecord.singleIteration;

        List keys = this.contentKeys();
        Collections.sort(keys);
        StringBuilder b = new StringBuilder();

        Iterator i$ = keys.iterator();

        label36:
        {
            while (i$.hasNext()) {
                String key = (String) i$.next();
                String value = (String) this.properties.get(key);
                if (value != null) {
                    b.append(key + strings[0] + value + '\n');
                }

                if (singleIteration) {
                    break label36;
                }
            }
        }

        return b.toString();
    }

    /**
     * Only values are joined, sorted by key and separated by newlines with none after the last;
     * keys are not included. For example, value a under key A and value b under key B give a,
     * newline, b.
     */
    final private String joinValues() {

        boolean singleIteration = LicenseRecord.singleIteration;

        List keys = this.contentKeys();
        Collections.sort(keys);
        StringBuilder b = new StringBuilder();

        Iterator i$ = keys.iterator();

        label39:
        {
            while (i$.hasNext()) {
                String key = (String) i$.next();
                String value = (String) this.properties.get(key);
                if (value != null) {
                    b.append(value + (i$.hasNext() ? '\n' : ""));
                }

                if (singleIteration) {
                    break label39;
                }
            }
        }

        return b.toString();
    }

    /**
     * Copies the keys into a new list so callers can sort it without touching the table.
     */
    private final List allKeys() {

        boolean singleIteration = LicenseRecord.singleIteration;
        List keys = new ArrayList();
        Set properties = this.properties.entrySet();
        Iterator i$ = properties.iterator();

        label29:
        {
            while (i$.hasNext()) {
                Map.Entry e = (Map.Entry) i$.next();
                keys.add(e.getKey());

                if (singleIteration) {
                    break label29;
                }
            }
        }

        return keys;
    }

    // Keys covered by the signature: everything except the signature, email and checksum entries.
    private final List contentKeys() {

        // With singleIteration set, the signature, email and checksum keys are no longer skipped
        // and the list holds only the first key found.
        boolean singleIteration = LicenseRecord.singleIteration;
        List keys = new ArrayList();
        Set properties = this.properties.entrySet();
        Iterator i$ = properties.iterator();

        label43:
        {
            while (i$.hasNext()) {
                Map.Entry e = (Map.Entry) i$.next();
                if (LicenseRecord.signature.equals(e.getKey()) && !singleIteration || LicenseRecord.email.equals(e.getKey()) && !singleIteration || LicenseRecord.checksumKey.equals(e.getKey()) && !singleIteration) {
                    continue;
                }
                keys.add(e.getKey());

                if (singleIteration) {
                    break label43;
                }
            }
        }

        return keys;
    }

    /**
     * Reads characters into a 1024-char buffer until a newline or end of input (read's -1 casts to
     * char 65535) and returns the flipped buffer. It returns null when nothing was read, which
     * covers both end of input and an empty line. The newline is consumed but not kept, a carriage
     * return before it stays in the line, and more than 1024 characters overflow the buffer with
     * BufferOverflowException.
     */
    private static final CharBuffer readLine(FileReader reader) throws IOException {

        boolean singleIteration = LicenseRecord.singleIteration;

        int count = 0;
        CharBuffer buffer = CharBuffer.allocate(1024);
        char ch = (char) reader.read();
        label30:
        {
            while (ch != 65535 && (ch != 10 || singleIteration)) {
                buffer.put(ch);
                ch = (char) reader.read();
                ++count;

                if (singleIteration) {
                    break label30;
                }
            }
        }

        return count > 0 ? (CharBuffer) buffer.flip() : null;
    }

    /**
     * Flips a lone character with a fixed value; other lengths pass through unchanged.
     */
    private static char[] xorChars(String value) {
        final char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 42;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key cycling over five values by index, then interns the
     * result.
     */
    private static String xorString(char[] chars) {
        final int len = chars.length;
        for (int i = 0; len > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
