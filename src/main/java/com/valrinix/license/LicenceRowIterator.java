/*
 * Iterates over licence rows from a database connection. It turns the first column of each row
 * into a full LicenseRecord through DatabaseLicenseStore.loadRecordFor. The query runs once in the
 * constructor, and the ResultSet cursor is shared state: hasNext advances it and next reads the
 * current row. Checked SQL and licence errors are rethrown as ValidationException.
 */
package com.valrinix.license;

import com.valrinix.util.ValidationException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

class LicenceRowIterator implements Iterator {

    private final Connection connection;
    private ResultSet resultSet;

    final DatabaseLicenseStore repository;

    private LicenceRowIterator(final DatabaseLicenseStore db, final Connection conn) throws SQLException {
        repository = db;
        connection = conn;
        // strings[1] holds the query. The statement is created and executed only once, here.
        resultSet = connection.createStatement().executeQuery(strings[1]);
    }

    /**
     * hasNext moves the cursor, so callers must call it exactly once before each next. Calling it
     * twice skips a row. Calling next without it either rereads the current row or, when the
     * cursor is not on a row, fails.
     */
    @Override
    public boolean hasNext() {
        try {
            return resultSet.next();
        } catch (SQLException ex) {
            throw new ValidationException(ex);
        }
    }

    /**
     * Column 1 is read as a long id and passed to the store, which builds the record.
     */
    public LicenseRecord nextLicence() {
        try {
            return DatabaseLicenseStore.loadRecordFor(repository, resultSet.getLong(1));
        } catch (SQLException ex) {
            throw new ValidationException(ex);
        } catch (LicenseException ex) {
            throw new ValidationException(ex);
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException(strings[0]);
    }

    @Override
    public Object next() {
        return nextLicence();
    }

    /**
     * The marker argument is ignored; this package-visible constructor simply delegates to the
     * private one.
     */
    LicenceRowIterator(final DatabaseLicenseStore db, final Connection conn, final Object marker) throws SQLException {
        this(db, conn);
    }
    private static String[] strings = new String[]{
        unscramble(scramble("")),
        unscramble(scramble(""))
    };

    private static char[] scramble(final String str) {
        final char[] s = str.toCharArray();
        if (s.length == 1) {
            s[0] ^= 'L';
        }
        return s;
    }

    private static String unscramble(final char[] s) {
        int i, n = s.length;
        char[] c = s;
        for (i = 0; n > i; i++) {
            c[i] ^= (new char[]{'E', 'c', '-', 'w', 'L'})[i % 5];
        }
        return (new String(c)).intern();
    }
}
