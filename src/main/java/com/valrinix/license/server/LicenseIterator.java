/*
 * Walks the licenses stored for one product as a raw Iterator over a live result set. The
 * constructor binds the product key and the NodeLocked tier into a prepared query and runs it at
 * once. hasNext moves the cursor, and next turns the current row's first column, an id, into a
 * LicenseRecord through the owning LicenseStore. The statement and result set stay open until
 * finalize closes them.
 */
package com.valrinix.license.server;

import com.valrinix.license.LicenseKey2;
import com.valrinix.license.LicenseRecord;
import com.valrinix.license.LicenseTier;
import com.valrinix.license.issueserver.IssueDatabase;
import com.valrinix.util.ValidationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

class LicenseIterator implements Iterator
{
    private PreparedStatement statement;
    private ResultSet resultSet;
    private final LicenseKey2 product;
    private final IssueDatabase database;
    final LicenseStore owner;
    
    private LicenseIterator(final LicenseStore owner, final IssueDatabase database, final LicenseKey2 product) throws SQLException {
        this.owner = owner;
        this.database = database;
        this.product = product;
        this.openQuery();
    }
    
    @Override
    public boolean hasNext() {
        try {
            return resultSet.next();
        }
        catch (final SQLException exc) {
            throw new ValidationException(exc);
        }
    }

    /**
     * Reads the row the last hasNext moved to. Before the first hasNext, or after it returned
     * false, there is no current row, and the JDBC error is wrapped.
     */
    public LicenseRecord readCurrentLicense()
    {
        try {
            return LicenseStore.loadLicenseFor(owner, resultSet.getLong(1));
        }
        catch (final SQLException exc) {
            throw new ValidationException(exc);
        }
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException(strings[1]);
    }
    
    /**
     * Parameter 1 is the product's normalized key and parameter 2 the tier name, in the
     * placeholder order of the query text.
     */
    private final void openQuery() throws SQLException {
        statement = database.getConnection().prepareStatement(strings[0]);
        statement.setString(1, product.getNormalized());
        statement.setString(2, LicenseTier.NodeLocked.toString());
        resultSet = statement.executeQuery();
    }
    
    @Override
    public void finalize() {
        try {
            resultSet.close();
        }
        catch (final SQLException ex) {}
        try {
            statement.close();
        }
        catch (final SQLException ex2) {}
    }
    
    @Override
    public Object next() {
        return readCurrentLicense();
    }
    
    /**
     * Package-visible constructor; the marker argument is ignored, and LicenseStore passes null.
     */
    LicenseIterator(final LicenseStore owner, final IssueDatabase database, final LicenseKey2 product, final SyntheticMarker marker) throws SQLException {
        this(owner, database, product);
    }
    
    private static String[] strings = {
        unmaskString(toMaskedChars("")),
        unmaskString(toMaskedChars("")), 
    }; private static char[] toMaskedChars(final String value) { final char[] a = value.toCharArray(); if (a.length ==  1) { final char[] array = a; final int n = 0; array[n] ^= 'l'; } return a; } private static String unmaskString(final char[] array) { final char[] a = array; for (int length = a.length, i = 0; i < length; ++i) { final int n = i; a[n] ^= (char) (new int[] { 55, 114, 14, 108, 108 })[i % 5]; } return new String(a).intern(); }
}
