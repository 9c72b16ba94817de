/*
 * Reads node-locked licence rows from the issue database and turns each row into a server-side
 * licence entry. The two list methods build SQL text from a format table and a tier value (plus a
 * date for the second), and both pass it to one shared row reader. That reader marks key problems,
 * drops rows that fail record validation and logs warnings through a static logger. In debug mode
 * failing rows are kept and reading stops after the first added entry. refresh closes the database
 * between reads.
 */
package com.valrinix.license.server;

import com.valrinix.license.LicenseKey2;
import com.valrinix.license.LicenseRecord;
import com.valrinix.license.LicenseTier;
import com.valrinix.license.issueserver.IssueDatabase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

/**
 * Data access for the license server: reads node-locked licence rows from the issue database
 * and turns them into licence entries.
 */
public class LicenseDao {
    /**
     * The only source of connections; queries open a statement on it and refresh closes it.
     */
    private final IssueDatabase issueSource;
    private final boolean tolerateMissingKey;

    /**
     * @param issueSource        the issue database
     * @param tolerateMissingKey when {@code true}, a row without a license key is accepted
     *                           without a warning and without being marked invalid
     */
    public LicenseDao(final IssueDatabase issueSource, final boolean tolerateMissingKey) throws SQLException {
        this.issueSource = issueSource;
        this.tolerateMissingKey = tolerateMissingKey;
    }

    /** Closes the database so the next query sees fresh data. */
    public void refresh() {
        // A failed close is only logged, so callers never see an exception from refresh.
        try { issueSource.close(); } catch (SQLException e) { logger.warning(String.format(strings[1], e.getMessage())); }
    }

    /** All node-locked licences. */
    public List listLocked() {
        // The query text is built by formatting the tier value into entry 0 of the format table.
        return queryIssued(String.format(strings[0], LicenseTier.NodeLocked));
    }

    /** Node-locked licences, filtered by the given date. */
    public List listLockedSince(final Date since) {
        // A fresh formatter is made on each call because SimpleDateFormat keeps mutable state and
        // is not safe to share across threads.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return queryIssued(String.format(strings[2], LicenseTier.NodeLocked, formatter.format(since)));
    }

    // Runs the given query and turns each row into a licence entry; rows failing validation are skipped.
    private List queryIssued(final String query) {
        // Read once, so one query sees one debug setting even if the flag changes while rows are
        // read.
        boolean debug = LicenseServer2.debugMode;
        List entries = new ArrayList();
        // Any SQLException from the statement, query or rows is logged and rethrown wrapped in a
        // RuntimeException, so callers get no partial list.
        try {
          Statement stmt = issueSource.getConnection().createStatement();
            
            try { ResultSet result = stmt.executeQuery(query);
              
              try { while (result.next()) {
                  // Column 1 is read and thrown away; the column numbers below must follow the
                  // order of the select list.
                  result.getLong(1); // row id, not used
                  String code = result.getString(2);
                  String holderName = result.getString(3);
                  String licenseId = result.getString(4);
                  String expiryRaw = result.getString(5);
                  String seatRaw = result.getString(6);
                  String planRaw = result.getString(7);
                  // JDBC returns 0 here for a SQL NULL, and getBoolean below returns false.
                  int nodeCount = result.getInt(8);
                  String appsJson = result.getString(9);
                  String customerRef = result.getString(10);
                  String licenseKey = result.getString(11);
                  String updRaw = result.getString(12);
                  boolean perpetual = result.getBoolean(13);
                  Timestamp issuedAt = result.getTimestamp(14);
                  Timestamp expiresAt = result.getTimestamp(15);
                  // Log context for warnings about this row.
                  String ctx = code + strings[8] + holderName + strings[8] + licenseId + strings[4] + expiryRaw + "";
                  // A missing key is flagged unless tolerated; a present key must match the current one.
                  boolean invalid = false;
                  // A null key with tolerateMissingKey set leaves the block at once, with the row
                  // still valid. A null key without it marks the row invalid, logs a warning and,
                  // outside debug, leaves before the key is parsed.
                  verify: {
                    if (licenseKey == null) {
                      if (tolerateMissingKey) {
                        break verify;
                        }
                      invalid = true;
                      logger.warning(ctx + strings[17]);
                      if (!debug) {
                        break verify;
                        }
                      }
                    // A mismatch marks the row invalid but does not drop it; the flag goes into
                    // the entry.
                    if (!LicenseKey2.matchesCurrent(LicenseKey2.parse(licenseKey))) {
                      invalid = true;
                      logger.warning(ctx + strings[13]);
                      }
                    }
                  // Imported record type that only collects properties for validation; the entry
                  // added later is a different class with the same simple name, so it is named in
                  // full there.
                  LicenseRecord flags = new LicenseRecord();
                  flags.setProperty(strings[6], code);
                  flags.setProperty(strings[5], licenseId);
                  flags.setProperty(strings[9], expiryRaw);
                  flags.setProperty(strings[3], seatRaw);
                  flags.setProperty(strings[14], planRaw);
                  flags.setSeatCount(nodeCount);
                  flags.setProperty(strings[7], appsJson);
                  flags.setProperty(strings[16], customerRef);
                  // The key and update value are stored only when present, so validation sees them
                  // as absent rather than null.
                  if (licenseKey != null) {
                    flags.setProperty(strings[12], licenseKey);
                    }
                  if (updRaw != null) {
                    flags.setProperty(strings[15], updRaw);
                    }
                  // Outside debug a row failing validation is skipped; in debug it is kept, with
                  // its key flag unchanged.
                  if (!flags.getValidation().isValid()) {
                    logger.warning(ctx + strings[10]);
                    if (!debug) {
                      continue;
                      }
                    }
                  entries.add(new com.valrinix.license.server.LicenseRecord(flags, holderName, issuedAt, expiresAt, perpetual, invalid));
                  // In debug the loop ends after the first added entry, so at most one entry is
                  // returned.
                  if (debug) break;
                }
              } finally {
              // The result set is closed even when reading a row throws, and its close errors are
              // ignored.
              try { result.close(); } catch (SQLException ignored) {}
              }
            } finally { try { stmt.close(); } catch (SQLException ignored) {} }
          // May be empty when no rows match or every row was skipped.
          return entries;
          } catch (SQLException e) { logger.warning(String.format(strings[11], e.getMessage())); throw new RuntimeException(e); }
      }
    
    private static final String dateFormat = decodeString(toXorChars(""));
    
    /**
     * Message and query formats, looked up by position everywhere above, so the order of entries
     * must not change.
     */
    private static String[] strings = new String[] { 
        decodeString(toXorChars("")), // 0
        decodeString(toXorChars("")), // 1
        decodeString(toXorChars("")), // 2
        decodeString(toXorChars("")), // 3
        decodeString(toXorChars("")), // 4
        decodeString(toXorChars("")), // 5
        decodeString(toXorChars("")), // 6
        decodeString(toXorChars("")), // 7
        decodeString(toXorChars("")), // 8
        decodeString(toXorChars("")), // 9
        decodeString(toXorChars("")), // 10
        decodeString(toXorChars("")), // 11
        decodeString(toXorChars("")), // 12
        decodeString(toXorChars("")), // 13
        decodeString(toXorChars("")), // 14
        decodeString(toXorChars("")), // 15
        decodeString(toXorChars("")), // 16
        decodeString(toXorChars("")) // 17
    };
    
    /**
     * Changes a character only when the input has exactly one; longer input is passed on
     * unchanged.
     */
    private static char[] toXorChars(final String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 0x2a;
        }
        return arr;
    }
    
    /**
     * Changes the given array in place, XORing each character with one of five keys chosen by its
     * index mod 5, then returns the interned string.
     */
    private static String decodeString(final char[] x) {
        for (int i = 0, len = x.length; i < len; i++) {
            switch (i % 5) {
                case 0 : x[i] ^= (int) 60; break;
                case 1 : x[i] ^= (int) 62; break;
                case 2 : x[i] ^= (int) 18; break;
                case 3 : x[i] ^= (int) 24; break;
                default: x[i] ^= (int) 42; break;
            }
        }
        return new String(x).intern();
    }
    
    /**
     * Declared after the tables, which is fine because it is first used only when an instance
     * method runs.
     */
    private static final Logger logger = Logger.getLogger(LicenseDao.class.getName());
    
}
