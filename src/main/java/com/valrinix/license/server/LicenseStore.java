/*
 * Keeps license records in database tables through an IssueDatabase, as a LicenseService2.
 * activate finds the key's id and checks for a matching record with the shared flag false, which
 * it refreshes, then with the flag true, which it deletes; if neither matches, it inserts a new
 * issuance. deactivate runs activate and then deletes the unshared match. getEntries returns a
 * LicenseIterator that calls back into loadLicenseFor for each row. LicenseServer2.debugMode is
 * read throughout and disables the early returns and stops the loops after one pass.
 */
package com.valrinix.license.server;

import com.valrinix.license.EmptyIterator2;
import com.valrinix.license.LicenseException;
import com.valrinix.license.LicenseKey;
import com.valrinix.license.LicenseKey2;
import com.valrinix.license.LicenseRecord;
import com.valrinix.license.LicenseService2;
import com.valrinix.license.LicenseTier;
import com.valrinix.license.LicenseType;
import com.valrinix.license.issueserver.IssueDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class LicenseStore implements LicenseService2 {
    private static final Logger log = Logger.getLogger(LicenseStore.class.getName());
    /**
     * All statement texts, property names and messages are looked up here by index, so each index
     * must keep its meaning. For example, 2 is formatted as the table name into 3 and 28, and 30
     * and 8 must take seven parameters in the order their callers bind them.
     */
    private static String[] strings = {
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")),
    };
    private final long defaultId = 1;
    private final IssueDatabase database;
    private final String tableName = strings[2];

    public LicenseStore(final IssueDatabase database) {
        this.database = database;
    }
    
    /**
     * Does nothing; the IssueDatabase passed to the constructor is used as it is.
     */
    @Override
    public void connect() throws LicenseException {
    }
    
    @Override
    public Iterator getEntries() {
        Iterator result;
        try {
            result = new LicenseIterator(this, database, LicenseKey2.getCurrent(), null);
        } catch (final SQLException e) {
            result = new EmptyIterator2();
        } catch (final LicenseException e) {
            result = new EmptyIterator2();
        }
        return result;
    }
    
    @Override
    public void disconnect() throws LicenseException {
        try {
            database.beginTransaction();
        } catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
    }
    
    @Override
    public void refresh() throws LicenseException {
        try {
            database.commitTransaction();
        } catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
    }
    
    @Override
    public String getStatus() {
        return database.rollbackTransaction();
    }
    
    @Override
    public void activate(final LicenseRecord license) throws LicenseException {
        final boolean debugMode = LicenseServer2.debugMode;
        final long id = findLicenseId(license.getLicenseKey());
        // With an unshared match, only its changed fields are rewritten. In debug mode the flow
        // continues into the shared check and the insert, so a new issuance is also saved.
        if (hasMatchingRecord(id, license.getUserName(), license.getStatus(), license.getMachineId(), license.getEdition(), license.getLicenseType(), false)) {
            refreshIfChanged(license);
            if (!debugMode) {
                return;
            }
        }
        if (hasMatchingRecord(id, license.getUserName(), license.getStatus(), license.getMachineId(), license.getEdition(), license.getLicenseType(), true)) {
            deleteMatchingLicense(license);
            if (!debugMode) {
                return;
            }
        }
        saveLicense(license);
    }
    
    @Override
    public void deactivate(final LicenseRecord license) throws LicenseException {
        activate(license);
        deleteLicense(license);
    }
    
    @Override
    public void removeLicense(final LicenseRecord license) throws LicenseException {
        LicenseStore.log.info(LicenseStore.strings[5] + LicenseStore.class.getName());
    }
    
    @Override
    public void register(final LicenseKey key) throws LicenseException {
        LicenseStore.log.info(LicenseStore.strings[23] + LicenseStore.class.getName());
    }
    
    @Override
    public void save() throws LicenseException {
        // Recreates the table named by index 2; a failure is wrapped with the message at index 22.
        try {
            database.recreateTable(LicenseStore.strings[2]);
        } catch (final SQLException exc) {
            throw new LicenseException(LicenseStore.strings[22], exc);
        }
    }
    
    @Override
    public void reset() throws LicenseException {
        final Connection connection = database.getConnection();
        final List<Long> keys = new ArrayList<Long>();
        try {
            final PreparedStatement statement = connection.prepareStatement(String.format(LicenseStore.strings[3], LicenseStore.strings[2]));
            try {
                final ResultSet resultSet = statement.executeQuery();
                try {
                    while (resultSet.next()) {
                        keys.add(resultSet.getLong(1));
                        // In debug mode only the first id is collected, and the next loop likewise
                        // stops after one update.
                        if (LicenseServer2.debugMode) {
                            break;
                        }
                    }
                }
                finally {
                    try {
                        resultSet.close();
                    }
                    catch (final SQLException ex) {}
                }
            }
            finally {
                try {
                    statement.close();
                }
                catch (final SQLException ex2) {}
            }
        }
        catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
        try {
            PreparedStatement statement = connection.prepareStatement(LicenseStore.strings[4]);
            try {
                for (final Long key : keys) {
                    statement.setLong(1, key);
                    statement.executeUpdate();
                    if (LicenseServer2.debugMode) {
                        break;
                    }
                }
            }
            finally {
                try {
                    statement.close();
                }
                catch (final SQLException ex3) {}
            }
        }
        catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
        try {
            database.dropTable(LicenseStore.strings[2]);
        }
        catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
    }
    
    private void deleteLicense(final LicenseRecord license) throws LicenseException {
        // Looks up the unshared record (flag false) with the same fields. A result of -1 means no
        // match and falls through to the exception.
        final long id = queryLicenseId(license.getLicenseKey(), license.getUserName(), license.getStatus(), license.getLicenseType(), license.getEdition(), license.getMachineId(), false);
        if (id != -1L) {
            final Connection connection = database.getConnection();
            try {
                final PreparedStatement statement = connection.prepareStatement(String.format(LicenseStore.strings[28], LicenseStore.strings[2]));
                try {
                    statement.setLong(1, id);
                    statement.executeUpdate();
                }
                finally {
                    try {
                        statement.close();
                    }
                    catch (final SQLException ex) {}
                }
            }
            catch (final SQLException exc) {
                throw new LicenseException(exc);
            }
            // In debug mode the exception below is thrown even after a successful delete.
            if (!LicenseServer2.debugMode) {
                return;
            }
        }
        throw new LicenseException(LicenseStore.strings[27]);
    }
    
    private long findLicenseId(final LicenseKey licenseKey) throws LicenseException {
        // Rejects a null key with an unchecked IllegalArgumentException, not a LicenseException.
        // Callers treat a result of -1 as no stored key.
        if (licenseKey == null) {
            throw new IllegalArgumentException(LicenseStore.strings[6]);
        }
        final Connection connection = database.getConnection();
        try {
            final PreparedStatement statement = connection.prepareStatement(LicenseStore.strings[7]);
            try {
                statement.setString(1, licenseKey.toString());
                return database.queryForSingleLong(statement);
            }
            finally {
                try {
                    statement.close();
                }
                catch (final SQLException ex) {}
            }
        }
        catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
    }
    
    private boolean hasMatchingRecord(final long id, final String customerName, final String status, final LicenseKey2 machineId, final LicenseTier edition, final LicenseType licenseType, final boolean isShared) throws LicenseException {
        // The null check runs before the id check, so missing fields throw even for an unknown
        // key. A null edition or licenseType instead fails with a NullPointerException at
        // toString.
        if (customerName == null || status == null || machineId == null) {
            throw new LicenseException(LicenseStore.strings[29]);
        }
        // An unknown key (-1) answers false without running a query.
        if (id == -1L) {
            return false;
        }
        final Connection connection = database.getConnection();
        try {
            final PreparedStatement statement = connection.prepareStatement(LicenseStore.strings[30]);
            // The binding order is id, name, status, machine, edition, type, shared flag.
            // queryLicenseId puts type before edition, so each order must match its own statement
            // text.
            statement.setLong(1, id);
            statement.setString(2, customerName);
            statement.setString(3, status);
            statement.setString(4, machineId.getNormalized());
            statement.setString(5, edition.toString());
            statement.setString(6, licenseType.toString());
            statement.setBoolean(7, isShared);
            try {
                final ResultSet resultSet = statement.executeQuery();
                try {
                    // The first column is read as a count: 0 or no row means no match.
                    return resultSet.next() && resultSet.getLong(1) > 0L;
                }
                finally {
                    try {
                        resultSet.close();
                    }
                    catch (final SQLException ex) {}
                }
            }
            finally {
                try {
                    statement.close();
                }
                catch (final SQLException ex2) {}
            }
        }
        catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
    }
    
    private void refreshIfChanged(final LicenseRecord license) throws LicenseException {
        // The unshared record must exist; activate reaches here only after hasMatchingRecord found
        // one.
        final long id = queryLicenseId(license.getLicenseKey(), license.getUserName(), license.getStatus(), license.getLicenseType(), license.getEdition(), license.getMachineId(), false);
        if (id == -1L) {
            throw new LicenseException(LicenseStore.strings[1]);
        }
        final Connection connection = database.getConnection();
        try {
            PreparedStatement statement = connection.prepareStatement(LicenseStore.strings[24]);
            try {
                statement.setLong(1, id);
                final ResultSet resultSet = statement.executeQuery();
                try {
                    if (resultSet.next()) {
                        final String signature = resultSet.getString(1);
                        // Rewrites only when the stored signature differs: stored "A" with an
                        // incoming "B" updates the row, and an identical signature leaves it
                        // unchanged. A null stored signature would throw a NullPointerException
                        // here.
                        if (!signature.equals(license.getSignature())) {
                            updateLicense(id, license);
                        }
                    }
                }
                finally {
                    try {
                        resultSet.close();
                    }
                    catch (final SQLException ex) {}
                }
            }
            finally {
                try {
                    statement.close();
                }
                catch (final SQLException ex2) {}
            }
        }
        catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
    }
    
    private void deleteMatchingLicense(final LicenseRecord license) throws LicenseException {
        // Same lookup as deleteLicense but with the shared flag true. The delete statement at
        // index 0 takes no table-name format, unlike the one in deleteLicense.
        final long id = queryLicenseId(license.getLicenseKey(), license.getUserName(), license.getStatus(), license.getLicenseType(), license.getEdition(), license.getMachineId(), true);
        if (id != -1L) {
            final Connection connection = database.getConnection();
            try {
                final PreparedStatement statement = connection.prepareStatement(LicenseStore.strings[0]);
                try {
                    statement.setLong(1, id);
                    statement.executeUpdate();
                }
                finally {
                    try {
                        statement.close();
                    }
                    catch (final SQLException ex) {}
                }
            }
            catch (final SQLException exc) {
                throw new LicenseException(exc);
            }
            if (!LicenseServer2.debugMode) {
                return;
            }
        }
        throw new LicenseException(LicenseStore.strings[1]);
    }
    
    private void saveLicense(final LicenseRecord license) throws LicenseException {
        try {
            final LicenseKey key = license.getLicenseKey();
            // The key row is created on first use with 1 as its second value and null dates, so
            // one key can own many issuances.
            long licenseId = findLicenseId(key);
            if (licenseId == -1L) {
                licenseId = database.insertLicenseDated(key, 1L, null, null);
            }
            final String customerName = license.getUserName();
            final String status = license.getStatus();
            final LicenseType licenseType = license.getLicenseType();
            final LicenseTier edition = license.getEdition();
            final int seatCount = license.getSeatCount();
            final Date expiryDate = license.getExpiryDate();
            final Date issueDate = license.getIssueDate();
            final LicenseKey2 machineId = license.getMachineId();
            final String signature = license.getSignature();
            // The issuance carries the incoming record's fields. The shared flag used by the
            // lookups is not among the parameters set here.
            database.insertIssuance(licenseId, customerName, status, licenseType, edition, seatCount, expiryDate, issueDate, machineId, signature, true, license.getEmail());
        }
        catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
    }
    
    private long queryLicenseId(final LicenseKey licenseKey, final String customerName, final String status, final LicenseType licenseType, final LicenseTier edition, final LicenseKey2 machineId, final boolean isShared) throws LicenseException {
        final Connection connection = database.getConnection();
        try {
            final PreparedStatement statement = connection.prepareStatement(LicenseStore.strings[8]);
            try {
                // findLicenseId runs as a second query on every call. A missing key binds -1 as
                // the id.
                statement.setLong(1, findLicenseId(licenseKey));
                statement.setString(2, customerName);
                statement.setString(3, status);
                statement.setString(4, licenseType.toString());
                statement.setString(5, edition.toString());
                statement.setString(6, machineId.getNormalized());
                statement.setBoolean(7, isShared);
                final ResultSet resultSet = statement.executeQuery();
                try {
                    if (resultSet.next()) {
                        // Only the first row counts; any further matches are ignored.
                        return resultSet.getLong(1);
                    }
                }
                finally {
                    try {
                        resultSet.close();
                    }
                    catch (final SQLException ex) {}
                }
            }
            finally {
                try {
                    statement.close();
                }
                catch (final SQLException ex2) {}
            }
        }
        catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
        return -1L;
    }
    
    private void updateLicense(final long id, final LicenseRecord license) throws LicenseException {
        final Connection connection = database.getConnection();
        LicenseStore.log.info(String.format(LicenseStore.strings[25], license.getLicenseKey(), license.getUserName(), license.getStatus()));
        try {
            final PreparedStatement statement = connection.prepareStatement(LicenseStore.strings[26]);
            try {
                // The dates are stored as millisecond strings: a Date 1000 ms after the epoch is
                // stored as "1000". A null expiry or issue date throws a NullPointerException
                // before the update.
                final String expiryTs = Long.toString(license.getExpiryDate().getTime());
                final String issueTs = Long.toString(license.getIssueDate().getTime());
                // Only seat count, both dates and the signature change; the key, user, status,
                // type, edition and machine stay as they are. The id binds last, at position 5.
                statement.setInt(1, license.getSeatCount());
                statement.setString(2, expiryTs);
                statement.setString(3, issueTs);
                statement.setString(4, license.getSignature());
                statement.setLong(5, id);
                statement.executeUpdate();
            }
            finally {
                try {
                    statement.close();
                }
                catch (final SQLException ex) {}
            }
        }
        catch (final SQLException exc) {
            throw new LicenseException(exc);
        }
    }
    
    private LicenseRecord loadLicense(final long id) throws SQLException {
        // Maps one stored row to a LicenseRecord, with the ten columns in a fixed order. The issue
        // date is not read back.
        final PreparedStatement statement = database.getConnection().prepareStatement(LicenseStore.strings[13]);
        try {
            statement.setLong(1, id);
            final ResultSet resultSet = statement.executeQuery();
            try {
                if (resultSet.next()) {
                    final String licenseKey = resultSet.getString(1);
                    final String customerName = resultSet.getString(2);
                    final String email = resultSet.getString(3);
                    final String status = resultSet.getString(4);
                    final String licenseType = resultSet.getString(5);
                    final int seats = resultSet.getInt(6);
                    final String tier = resultSet.getString(7);
                    final String expiryTs = resultSet.getString(8);
                    final String macId = resultSet.getString(9);
                    final String signature = resultSet.getString(10);
                    // A row bound to a machine other than the current one is logged and rejected
                    // as an SQLException. LicenseIterator then rethrows it as a
                    // ValidationException, which ends iteration.
                    if (!LicenseKey2.matchesCurrent(LicenseKey2.parse(macId))) {
                        LicenseStore.log.warning(String.format(LicenseStore.strings[12], id));
                        throw new SQLException(LicenseStore.strings[14]);
                    }
                    final LicenseRecord license = new LicenseRecord();
                    license.setProperty(LicenseStore.strings[9], licenseKey);
                    license.setProperty(LicenseStore.strings[21], customerName);
                    license.setProperty(LicenseStore.strings[17], email);
                    license.setProperty(LicenseStore.strings[16], status);
                    license.setProperty(LicenseStore.strings[11], licenseType);
                    license.setSeatCount(seats);
                    license.setProperty(LicenseStore.strings[10], tier);
                    license.setProperty(LicenseStore.strings[15], expiryTs);
                    license.setProperty(LicenseStore.strings[19], macId);
                    license.setProperty(LicenseStore.strings[18], signature);
                    return license;
                }
            }
            finally {
                try {
                    resultSet.close();
                }
                catch (final SQLException ex) {}
            }
        }
        finally {
            try {
                statement.close();
            }
            catch (final SQLException ex2) {}
        }
        // Reached only when the id has no row. The finally blocks have already closed the result
        // set and the statement.
        throw new SQLException(LicenseStore.strings[20]);
    }
    
    /**
     * Static package-level access to the private loader, so LicenseIterator can build records
     * without a public method.
     */
    static LicenseRecord loadLicenseFor(final LicenseStore licenseStore, final long id) throws SQLException {
        return licenseStore.loadLicense(id);
    }
    
    private static char[] toMaskedChars(final String value) {
        // Text of exactly one character gets that character XORed with a fixed char; any other
        // length comes back unchanged.
        final char[] a = value.toCharArray();
        if (a.length ==  1) {
            final char[] array = a;
            final int n = 0;
            array[n] ^= '#';
        }
        return a;
    }
    
    // XORs each character with a key that cycles over five values
    private static String unmaskString(final char[] array) {
        final char[] a = array;
        for (int length = a.length, i = 0; i < length; ++i) {
            final int n = i;
            a[n] ^= (char) (new int[] { 47, 66, 30, 69, 35 })[i % 5];
        }
        // The passed array is changed in place. The result is interned, so equal texts share one
        // String instance.
        return new String(a).intern();
    }
}
