/*
 * Reads a license file's text, loads one license row from a JDBC connection into a LicenseRecord,
 * and saves a record's issuance through an IssueDatabase. Query text, property names, an error
 * message and baseKey come from a string table that the static initializer builds once with the
 * two XOR helpers, so every method relies on that initializer, which the JVM runs before first
 * use. saveLicense finds the license id for the record's key and creates a license row, numbered
 * by nextLicenseId, when none exists. It then inserts the issuance and, for a non-null coupon,
 * links the coupon to it.
 */
package com.valrinix.license;

import com.valrinix.license.issueserver.IssueDatabase;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.CharBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Holds code for reading, saving and loading licenses.
 */
public class LicenseDb {
    public static int saveCount;
    private static String[] strings;

    public static final String baseKey;

    /**
     * Files longer than 4096 bytes are rejected after the reader is opened. The text comes from a
     * single read into a 4096-char buffer, and flip sets the limit to the chars read, so toString
     * returns just those chars.
     */
    public static String readLicenseFile(File file) throws IOException {
        int saveCount$compVal = saveCount;
        String s = null;
        FileReader fr = null;
        fr = new FileReader(file);
        if (file.length() > 4096L) throw new IOException(strings[13]);
        CharBuffer buffer = CharBuffer.allocate(4096);
        fr.read(buffer);
        buffer.flip();
        s = buffer.toString();
        fr.close();
        // saveCount is incremented only when Memento.counter is nonzero; the value read at entry
        // is bumped and written back.
        if (Memento.counter != 0) {
            saveCount$compVal++;
            saveCount = saveCount$compVal;
        }
        return s;
    }

    /**
     * Returns null when no row matches the license number. Otherwise the ten columns, read by
     * position, become properties of a new record. Null string columns are skipped, so that
     * property stays unset. The int column 6 is always set, and by JDBC a SQL NULL there reads as
     * 0.
     */
    public static LicenseRecord loadLicense(
            Connection conn, long license) throws SQLException
    {
        LicenseRecord record = null;
        PreparedStatement stmt = conn.prepareStatement(strings[5]);
        try {
            stmt.setLong(1, license);
            ResultSet rs = stmt.executeQuery();
            try {
                if (rs.next()) {
                    String company = rs.getString(1);
                    String email = rs.getString(2);
                    String customer = rs.getString(3);
                    String doneBy = rs.getString(4);
                    String revoked = rs.getString(5);
                    int functions = rs.getInt(6);
                    String couponCode = rs.getString(7);
                    String scheme = rs.getString(8);
                    String issueEmail = rs.getString(9);
                    String marketing = rs.getString(10);
                    record = new LicenseRecord();
                    if (company != null)
                        record.setProperty(strings[11], company);
                    if (email != null)
                        record.setProperty(strings[2], email);
                    if (customer != null)
                        record.setProperty(strings[1], customer);
                    if (doneBy != null)
                        record.setProperty(strings[3], doneBy);
                    if (revoked != null)
                        record.setProperty(strings[7], revoked);
                    record.setProperty(strings[10],
                                       Integer.toString(functions));
                    if (couponCode != null)
                        record.setProperty(strings[6], couponCode);
                    if (scheme != null)
                        record.setProperty(strings[8], scheme);
                    if (issueEmail != null)
                        record.setProperty(strings[4], issueEmail);
                    if (marketing != null)
                        record.setProperty(strings[9], marketing);
                }
            } finally {
                // Close failures are swallowed so they cannot replace an exception from the query
                // or the record being returned.
                try { rs.close(); } catch (SQLException e) { /* Ignore it */ }
            }
        } finally {
            try { stmt.close(); } catch (SQLException e) { /* Ignore it */ }
        }
        return record;
    }

    public static long saveLicense(
            com.valrinix.license.issueserver.IssueDatabase db,
            LicenseRecord record,
            String coupon) throws SQLException
    {
        int saveCount$compVal = saveCount;

        IssueDatabase conn = db;
        LicenseRecord rec = record;
        String cpn = coupon;

        LicenseKey key = rec.getLicenseKey();
        String email = rec.getUserName();
        String user = rec.getStatus();
        LicenseTier tier = rec.getEdition();
        LicenseType type = rec.getLicenseType();
        Date exp = rec.getExpiryDate();
        Date iss = rec.getIssueDate();
        LicenseKey2 sn = rec.getMachineId();
        String mac = rec.getSignature();
        // The code treats -1 as meaning no license exists yet for this key, and then inserts one
        // using the next number from nextLicenseId.
        long lid = conn.queryForLong(String.format(strings[0], key));
        if (lid == -1) {
            long licno = nextLicenseId(conn);
            lid = conn.insertLicenseDated(key, Long.valueOf(licno), null, null);
        }
        // The last flag is true exactly when no coupon was given, and the link row is written only
        // for a non-null coupon, keyed by the new issuance id.
        long id = conn.insertFlaggedIssuance(
                lid, email, user, type, tier, exp, iss, sn, mac,
                true, rec.getEmail(), cpn == null);
        if (cpn != null) conn.insertLink(id, cpn);
        { if (saveCount$compVal != 0) Memento.counter++; }
        return id;
    }

    /**
     * Looks up the id tied to baseKey and, when the lookup gives -1, inserts an event for baseKey
     * and returns that new id instead.
     */
    private static long nextLicenseId(
            final IssueDatabase conn) throws SQLException
    {
        long id = conn.queryForLong(String.format(strings[12], baseKey));
        if (id == -1) id = conn.insertEvent(baseKey);
        return id;
    }

    static {
        // strings[0], [5] and [12] serve as query text, [13] as the oversize-file message, and
        // [1]–[4] and [6]–[11] as record property names.
        char[] array = toXorChars("");
        baseKey = xorToString(array);
        strings = new String[14];
        char[] array2 = toXorChars("");
        strings[0] = xorToString(array2);
        char[] array3 = toXorChars("");
        strings[1] = xorToString(array3);
        char[] array4 = toXorChars("");
        strings[2] = xorToString(array4);
        char[] array5 = toXorChars("");
        strings[3] = xorToString(array5);
        char[] array6 = toXorChars("");
        strings[4] = xorToString(array6);
        char[] array7 = toXorChars("");
        strings[5] = xorToString(array7);
        char[] array8 = toXorChars("");
        strings[6] = xorToString(array8);
        char[] array9 = toXorChars("");
        strings[7] = xorToString(array9);
        char[] array10 = toXorChars("");
        strings[8] = xorToString(array10);
        char[] array11 = toXorChars("");
        strings[9] = xorToString(array11);
        char[] array12 = toXorChars("");
        strings[10] = xorToString(array12);
        char[] array13 = toXorChars("");
        strings[11] = xorToString(array13);
        char[] array14 = toXorChars("");
        strings[12] = xorToString(array14);
        char[] array15 = toXorChars("");
        strings[13] = xorToString(array15);
    }

    /**
     * XORs the char with 0x5f only for one-char input; other lengths pass through unchanged. For
     * one char the combined effect with xorToString's index-0 key 0x56 is XOR with 0x09.
     */
    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length == 1) c[0] ^= 0x5f;
        return c;
    }

    /**
     * XORs each char in place with a five-value key picked by index mod 5. For example, index 7
     * gives 7 % 5 = 2 and key 0x36. The caller's array is changed, and the interned result means
     * equal strings share one instance.
     */
    private static String xorToString(char[] input) {
        for (int i = 0, length = input.length; i < length; ++i) {
            int x;
            switch (i % 5) {
                case 0: x = 0x56; break;
                case 1: x = 0x35; break;
                case 2: x = 0x36; break;
                case 3: x = 0x64; break;
                default: x = 0x5f; break;
            }
            input[i] ^= x;
        }
        return new String(input).intern();
    }
}
