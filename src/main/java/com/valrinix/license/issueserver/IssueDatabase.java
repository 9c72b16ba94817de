package com.valrinix.license.issueserver;

import com.valrinix.license.LicenseKey;
import com.valrinix.license.LicenseKey2;
import com.valrinix.license.LicenseRecord2;
import com.valrinix.license.LicenseTier;
import com.valrinix.license.LicenseType;
import com.valrinix.util.serialisation.Memento;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

/**
 * Database access object for the license issue server.
 */

public class IssueDatabase
{
    private final DatabaseConfig config;

    private Connection connection;

    private PreparedStatement accountStatement;
    private PreparedStatement eventStatement;
    private PreparedStatement licenseStatement;
    private PreparedStatement issuanceStatement;
    private PreparedStatement activationStatement;
    private PreparedStatement seatStatement;
    private PreparedStatement linkStatement;

    // Logger
    private static final Logger log = Logger.getLogger(IssueDatabase.class.getName());

    private static String[] strings;

    private static final String driverClassName;

    private static final String stateConnectionException;
    private static final String stateConnectionFailure;
    private static final String stateConnectionLost;

    private static final int maxRetries = 3;
    private static final String eventInsertSql;
    private static final String accountInsertSql;
    private static final String licenseInsertSql;
    private static final String issuanceInsertSql;
    private static final String activationInsertSql;
    private static final String seatInsertSql;
    private static final String linkInsertSql;
    private static final String schemaSql;
    private static final String countSql;

    static
    {
        schemaSql = xorString(xorChars("") );
        accountInsertSql = xorString(xorChars("") );
        driverClassName = xorString(xorChars("") );
        stateConnectionException = xorString(xorChars("") );
        licenseInsertSql = xorString(xorChars("") );
        stateConnectionFailure = xorString(xorChars("") );
        linkInsertSql = xorString(xorChars("") );
        eventInsertSql = xorString(xorChars("") );
        activationInsertSql = xorString(xorChars("") );
        issuanceInsertSql = xorString(xorChars("") );
        countSql = xorString(xorChars("") );
        stateConnectionLost = xorString(xorChars("") );
        seatInsertSql = xorString(xorChars("") );
        strings = new String[52];
        strings[0] = xorString(
            xorChars(""));
        strings[1] = xorString(
            xorChars(""));
        strings[2] = xorString(
            xorChars(""));
        strings[3] = xorString(
            xorChars(""));
        strings[4] = xorString(
            xorChars(""));
        strings[5] = xorString(
            xorChars(""));
        strings[6] = xorString(
            xorChars(""));
        strings[7] = xorString(
            xorChars(""));
        strings[8] = xorString(
            xorChars(""));
        strings[9] = xorString(
            xorChars(""));
        strings[10] = xorString(
            xorChars(""));
        strings[11] = xorString(
            xorChars(""));
        strings[12] = xorString(
            xorChars(""));
        strings[13] = xorString(
            xorChars(""));
        strings[14] = xorString(
            xorChars(""));
        strings[15] = xorString(
            xorChars(""));
        strings[16] = xorString(
            xorChars(""));
        strings[17] = xorString(
            xorChars(""));
        strings[18] = xorString(
            xorChars(""));
        strings[19] = xorString(
            xorChars(""));
        strings[20] = xorString(
            xorChars(""));
        strings[21] = xorString(
            xorChars(""));
        strings[22] = xorString(
            xorChars(""));
        strings[23] = xorString(
            xorChars(""));
        strings[24] = xorString(
            xorChars(""));
        strings[25] = xorString(
            xorChars(""));
        strings[26] = xorString(
            xorChars(""));
        strings[27] = xorString(
            xorChars(""));
        strings[28] = xorString(
            xorChars(""));
        strings[29] = xorString(
            xorChars(""));
        strings[30] = xorString(
            xorChars(""));
        strings[31] = xorString(
            xorChars(""));
        strings[32] = xorString(
            xorChars(""));
        strings[33] = xorString(
            xorChars(""));
        strings[34] = xorString(
            xorChars(""));
        strings[35] = xorString(
            xorChars(""));
        strings[36] = xorString(
            xorChars(""));
        strings[37] = xorString(
            xorChars(""));
        strings[38] = xorString(
            xorChars(""));
        strings[39] = xorString(
            xorChars(""));
        strings[40] = xorString(
            xorChars(""));
        strings[41] = xorString(
            xorChars(""));
        strings[42] = xorString(
            xorChars(""));
        strings[43] = xorString(
            xorChars(""));
        strings[44] = xorString(
            xorChars(""));
        strings[45] = xorString(
            xorChars(""));
        strings[46] = xorString(
            xorChars(""));
        strings[47] = xorString(
            xorChars(""));
        strings[48] = xorString(
            xorChars(""));
        strings[49] = xorString(
            xorChars(""));
        strings[50] = xorString(
            xorChars(""));
        strings[51] = xorString(
            xorChars(""));
    }

    // Constructors
    // -------------------------------------------------------------------------------------------

    public IssueDatabase(DatabaseConfig config)
    {
        this.config = config;
    }

    // Public Methods
    // -------------------------------------------------------------------------------------------


    public void connect() throws SQLException
    {
        try
        {
            Class.forName(driverClassName);
        }
        catch(ClassNotFoundException e)
        {
            throw new SQLException(strings[1]);
        }
        connection = DriverManager.getConnection(config.toConfigString());

        prepareStatements();
    }
    private void prepareStatements() throws SQLException {
        // Prepare statements
        Connection conn = getConnection();
        if(conn == null){
            throw new SQLException(strings[30]);
        }

        this.accountStatement = conn.prepareStatement(accountInsertSql, Statement.RETURN_GENERATED_KEYS);
        this.eventStatement = conn.prepareStatement(eventInsertSql, Statement.RETURN_GENERATED_KEYS);
        this.licenseStatement = conn.prepareStatement(licenseInsertSql, Statement.RETURN_GENERATED_KEYS);
        this.issuanceStatement = conn.prepareStatement(issuanceInsertSql, Statement.RETURN_GENERATED_KEYS);
        this.activationStatement = conn.prepareStatement(activationInsertSql, Statement.RETURN_GENERATED_KEYS);
        this.seatStatement = conn.prepareStatement(seatInsertSql, Statement.RETURN_GENERATED_KEYS);
        this.linkStatement = conn.prepareStatement(linkInsertSql, Statement.RETURN_GENERATED_KEYS);
    }

    public void createSchema() throws SQLException
    {
        Statement statement = getConnection().createStatement();
        try
        {
            statement.execute(schemaSql);
        }
        finally{

            statement.close();
        }
    }

    public boolean isBelowLimit() throws SQLException
    {
        final Statement statement = getConnection().createStatement();
        try
        {
            ResultSet resultSet = statement.executeQuery(countSql);
            try
            {
                if ( resultSet.next() )
                {
                    int count = resultSet.getInt(1);
                    return (count < 100);
                }
            }
            finally
            {
                resultSet.close();
            }
        }
        finally
        {
            statement.close();
        }
        return false;
    }

    /**
     * Gets the database connection
     *
     * @return - value of field 'connection'
     */
    public Connection getConnection()
    {
        return connection;
    }

    /**
     * Creates the schema, reconnecting and retrying if the connection was lost.
     * @throws java.sql.SQLException - if the requests fail after maxRetries attempts
     */
    public void connectWithRetry()
            throws SQLException
    {
        int tryCount = maxRetries;
        boolean success = true;
        do
        {
            try
            {
                if ( !success && tryCount > 0 )
                {
                    connect();
                }

                createSchema();
                success = true;
            }
            catch(SQLException e)
            {

                if(isRetryable( e ))
                {

                    try
                    {
                        close();
                    }
                    catch ( SQLException e1 )
                    {
                        log.warning(String.format( strings[45], e1.getMessage() ));
                        log.warning(strings[44]);
                    }

                    if(!SortOrder.flag){tryCount--;}else{tryCount = 0;}
                }
                else
                {
                    tryCount = 0;
                }
                success = false;
            }
        }
        while(!success && tryCount > 0);

        if (!success && tryCount == 0)
        {
            log.severe(String.format( strings[47], maxRetries ));
            throw new SQLException(String.format( strings[46], maxRetries ));
        }
    }

    /**
     * Begins a transaction.
     */
    public void beginTransaction()
            throws SQLException
    {
        getConnection().setAutoCommit(false);
    }

    /**
     * Commits a transaction.
     */
    public void commitTransaction()
            throws SQLException
    {
        Connection connection = getConnection();
        connection.commit();
        connection.setAutoCommit(true);
    }

    /**
     * Attempts to rollback a transaction.
     * @return - the last message received on error
     */
    public String rollbackTransaction()
    {
        String message = strings[34];
        Connection connection = getConnection();
        try
        {
            connection.rollback();
            connection.setAutoCommit(true);
        }
        catch(SQLException e)
        {
            message = String.format(strings[33], e.getMessage());
        }

        return message;
    }

    /**
     * Checks if a column exists in the given table
     *
     * @param tableName the table to check
     * @param columnName the candidate column to check
     * @return true if the column exists or false otherwise.
     */
    public boolean columnExists(String tableName, String columnName)
    {
        try
        {
            return exists(strings[8] + tableName
                    + strings[6] + strings[7] 
                    + columnName+"");
        }
        catch(SQLException e)
        {
            log.severe(String.format(strings[5], e.getMessage()));
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the tables, then adds the columns that the existing table is missing.
     */
    public void upgradeSchema() throws SQLException
    {
        createTables();
        Connection connection = getConnection();
        if (connection == null) {
            throw new SQLException(strings[18]);
        }
        Statement statement = connection.createStatement();
        if(!columnExists(strings[23], strings[26]))
        {
            statement.executeUpdate(strings[22]);
        }
        if(!columnExists(strings[23], strings[20]))
        {
            statement.executeUpdate(strings[25]);
        }
        if(!columnExists(strings[23], strings[21]))
        {
            statement.executeUpdate(strings[24]);
        }

    }

    public void createTables() throws SQLException
    {
        Connection connection = getConnection();
        if ( connection == null )
        {
            throw new SQLException(strings[18]);
        }
        Statement statement = connection.createStatement();

        statement.executeUpdate(strings[38]);
        statement.executeUpdate(strings[41]);
        statement.executeUpdate(strings[35]);
        statement.executeUpdate(strings[37]);
        statement.executeUpdate(strings[36]);
        statement.executeUpdate(strings[39]);
        statement.executeUpdate(strings[40]);
        statement.close();
    }

    /**
     * Executes the two table statements formatted with the given table name.
     *
     * @param table The table to recreate
     */
    @SuppressWarnings({"SqlNoDataSourceInspection", "SqlDialectInspection"})
    public void recreateTable(String table) throws SQLException
    {
        String sql = String.format(strings[43], table);
        String schemaSql = String.format(strings[42], table);

        Statement statement = getConnection().createStatement();
        statement.executeUpdate(sql);
        statement.executeUpdate(schemaSql);
        statement.close();
    }

    public void dropTable(String table) throws SQLException{
        String sql = String.format(strings[13], table);

        Statement statement = getConnection().createStatement();
        statement.executeUpdate(sql);
        statement.close();
    }
    public long insertAccount(String organisation, String firstName, String lastName)
            throws SQLException
    {

        if ( getConnection() == null )
        {
            throw new SQLException(strings[29]);
        }

        accountStatement.setLong ( 1, 0L );

        accountStatement.setString ( 2, organisation);
        accountStatement.setString ( 3, firstName );
        accountStatement.setString ( 4, lastName );

        accountStatement.addBatch();
        accountStatement.executeBatch();

        return generatedKey( accountStatement );
    }

    public long insertEvent(String event)
            throws SQLException
    {
        if ( getConnection() == null )
        {
            throw new SQLException(strings[50]);
        }

        if ( eventStatement == null )
        {
            throw new SQLException(strings[51]);
        }

        Date timestamp = new Date();

        eventStatement.setLong( 1, 0L );

        eventStatement.setString( 2, event );
        eventStatement.setTimestamp ( 3, new Timestamp( timestamp.getTime() ) );
        eventStatement.setTimestamp ( 4, new Timestamp( timestamp.getTime() ) );

        eventStatement.addBatch();
        eventStatement.executeBatch();

        return generatedKey( eventStatement );
    }

    /**
     * Inserts a license with the given key, valid from now and without end date.
     * @param normalisedName The license key to insert
     * @param assignedTo The account this license is assigned to.
     * @return The generated id of the inserted license.
     */
    public long insertLicense(LicenseKey normalisedName,
                                Long assignedTo)
            throws SQLException
    {
        return insertLicenseDated(normalisedName, assignedTo, null, null);
    }

    /**
     * Inserts a license with the given key and validity period.
     * @param normalisedName The license key to insert
     * @param assignedTo The account this license is assigned to.
     * @param validFrom The date from which the license is valid, or null for now
     * @param validTo The date until which the license is valid, or null for none
     * @return The generated id of the inserted license.
     */
    public long insertLicenseDated(LicenseKey normalisedName,
                                     Long assignedTo, Date validFrom, Date validTo)
            throws SQLException
    {
        if (getConnection() == null) {
            throw new SQLException(strings[17]);
        }

        if ( licenseStatement == null )
        {
            throw new SQLException(strings[16]);
        }

        Date timestamp = new Date();

        licenseStatement.setLong ( 1, 0L );
        licenseStatement.setString( 2, normalisedName.toString());
        licenseStatement.setLong ( 3, assignedTo );

        if(validFrom!=null)
            licenseStatement.setTimestamp ( 4, new Timestamp( validFrom.getTime() ) );
        else
            licenseStatement.setTimestamp ( 4, new Timestamp( timestamp.getTime() ) );

        if(validTo!=null)
            licenseStatement.setTimestamp ( 5, new Timestamp( validTo.getTime() ) );
        else
            licenseStatement.setTimestamp(5, null);

        licenseStatement.addBatch();
        licenseStatement.executeBatch();

        return generatedKey( licenseStatement );
    }

    /**
     * Inserts the given values as a new issuance entry
     * @return The id of the inserted issuance
     */
    public long insertIssuance(long accountId,
                                     String licenseKey,
                                     String ipAddress,
                                     LicenseType licenseType,
                                     LicenseTier licenseTier,
                                     int quantity,
                                     Date validFrom,
                                     Date validTo,
                                     LicenseKey2 fingerprint,
                                     String harderFeatures,
                                     boolean upgrade,
                                     String purchaseKey)
            throws SQLException
    {
        boolean flag = SortOrder.flag;
        if ( getConnection() == null )
        {
            throw new SQLException(strings[12]);
        }

        if ( issuanceStatement == null )
        {
            throw new SQLException(strings[11]);
        }

        issuanceStatement.setLong(1, 0l );

        issuanceStatement.setLong( 2, accountId );
        issuanceStatement.setString( 3, licenseKey );
        issuanceStatement.setString( 4, ipAddress );
        issuanceStatement.setString( 5, licenseType.toString() );
        issuanceStatement.setString( 6, licenseTier.toString() );
        issuanceStatement.setInt( 7, quantity );
        issuanceStatement.setString( 8, validFrom!=null ?Long.toString(validFrom.getTime()):null);
        issuanceStatement.setString( 9, Long.toString(validTo.getTime()));

        issuanceStatement.setString( 10, fingerprint!=null?fingerprint.toString():null );
        issuanceStatement.setString( 11, harderFeatures);
        issuanceStatement.setBoolean ( 12, upgrade );
        issuanceStatement.setBoolean ( 13, false );
        issuanceStatement.setString( 14, purchaseKey );
        issuanceStatement.setBoolean ( 15, true );
        issuanceStatement.setNull(16, Types.TIMESTAMP);


        issuanceStatement.addBatch();
        issuanceStatement.executeBatch();

        long ret= generatedKey( issuanceStatement );
        if(Memento.counter!=0)
            SortOrder.flag = !flag;
        return ret;
    }

    public void insertLink(long originIssuance, String destinationLicenseKey)
            throws SQLException
    {
        if ( getConnection() == null )
        {
            throw new SQLException(strings[18]);
        }

        if ( linkStatement == null )
        {
            throw new SQLException(strings[19]);
        }

        linkStatement.setLong(1, originIssuance);
        linkStatement.setString(2, destinationLicenseKey);
        linkStatement.addBatch();
        linkStatement.executeBatch();
    }

    public long insertFlaggedIssuance(long accountId,
                                          String licenseKey,
                                          String ipAddress,
                                          LicenseType licenseType,
                                          LicenseTier licenseTier,
                                          Date validFrom,
                                          Date validTo,
                                          LicenseKey2 fingerprint,
                                          String harderFeatures,
                                          boolean upgrade,
                                          String purchaseKey,
                                          boolean floating)
            throws SQLException
    {
        boolean flag = SortOrder.flag;
        if ( getConnection() == null )
        {
            throw new SQLException(strings[12]);
        }

        if ( issuanceStatement == null )
        {
            throw new SQLException(strings[11]);
        }

        issuanceStatement.setLong(
                1, 0l );

        issuanceStatement.setLong( 2, accountId );
        issuanceStatement.setString( 3, licenseKey );
        issuanceStatement.setString( 4, ipAddress );
        issuanceStatement.setString( 5, licenseType.toString() );
        issuanceStatement.setString( 6, licenseTier.toString() );
        issuanceStatement.setInt( 7, 1); // Quantity
        issuanceStatement.setString( 8, validFrom!=null ?Long.toString(validFrom.getTime()):null);
        issuanceStatement.setString( 9, Long.toString(validTo.getTime()));

        issuanceStatement.setString( 10, fingerprint!=null?fingerprint.toString():null );
        issuanceStatement.setString( 11, harderFeatures);
        issuanceStatement.setBoolean ( 12, upgrade );
        issuanceStatement.setBoolean ( 13, false );
        issuanceStatement.setString( 14, purchaseKey );
        issuanceStatement.setBoolean ( 15, floating );
        issuanceStatement.setNull(16, Types.TIMESTAMP);


        issuanceStatement.addBatch();
        issuanceStatement.executeBatch();

        long  o = generatedKey( issuanceStatement );
        if(flag)
            Memento.counter++;

        return o;
    }

    /**
     * Inserts an activation of the given issuance.
     * @return the generated id of the activation
     */
    public long insertActivation(long issuanceId,
                                    String hostName,
                                    String userName)
            throws SQLException
    {

        if ( getConnection() == null )
        {
            throw new SQLException(strings[27]);
        }

        if ( activationStatement == null )
        {
            throw new SQLException(strings[28]);
        }

        Date timestamp = new Date();

        activationStatement.setLong ( 1, issuanceId );
        activationStatement.setString ( 2, hostName );
        activationStatement.setString ( 3, userName );
        activationStatement.setTimestamp ( 4, new Timestamp( timestamp.getTime() ) );
        activationStatement.setTimestamp ( 5, new Timestamp( timestamp.getTime() ) );

        activationStatement.addBatch();
        activationStatement.executeBatch();

        return generatedKey( activationStatement );
    }

    public long insertSeat(LicenseRecord2 licenseRecord2,
                               long quantity,
                               String comment) throws SQLException
    {

        if ( getConnection() == null )
        {
            throw new SQLException(strings[18]);
        }

        if ( seatStatement == null )
        {
            throw new SQLException(strings[19]);
        }

        seatStatement.setLong ( 1, 0L );
        if(licenseRecord2==null){
            seatStatement.setLong ( 2, 0 );
            if( SortOrder.flag){
                seatStatement.setLong ( 2, licenseRecord2.timestamp );
            }
        }else{
            seatStatement.setLong ( 2, licenseRecord2.timestamp );
        }
        seatStatement.setLong(3, quantity);

        seatStatement.setString(4, comment);

        seatStatement.addBatch();
        seatStatement.executeBatch();

        return generatedKey( seatStatement );
    }


    /**
     * Executes the given statement, returning its generated key, or -1 if there is none.
     *
     * @param query the statement to execute
     * @return the generated key, or -1
     * @throws java.sql.SQLException - if the statement fails or the key is negative
     */
    public long executeInsert(String query)
            throws SQLException
    {
        Connection connection = getConnection();
        if(connection==null)
        {
            throw new SQLException(strings[49] );
        }

        Statement statement = connection.createStatement();
        long id = -1;
        try
        {
            statement.executeUpdate(query);
            ResultSet resultSet = statement.getGeneratedKeys();
            try
            {
                if ( resultSet.next() )
                {
                    id = resultSet.getLong( 1 );
                    if ( id < 0 )
                    {
                        throw new SQLException(strings[48]);
                    }
                }
            }
            finally
            {
                try
                {
                    resultSet.close();
                }
                catch(SQLException ignored){}
            }
        }
        finally
        {
            try
            {
                statement.close();
            }
            catch(SQLException ignored){}
        }
        return id;
    }

    /**
     * Executes the given statement.
     *
     * @param query the statement to execute
     * @return true once the statement has been executed
     * @throws java.sql.SQLException - if the statement fails
     */
    public boolean executeUpdate(String query)
            throws SQLException
    {
        boolean success;
        Connection connection = getConnection();
        if (connection == null) {
            throw new SQLException(strings[10]);
        }

        Statement statement = connection.createStatement();
        try
        {
            statement.executeUpdate(query);
            success = true;
        }
        finally
        {
            try
            {
                statement.close();
            }
            catch(SQLException ignored){}
        }

        return success;
    }

    /**
     * Queries the database with the given query. Returns the value if there is exactly one row.
     *
     * @param query the query to run
     * @return - the single value from the result set, or -1 otherwise.
     * @throws java.sql.SQLException - if the query fails for whatever reason
     */
    public long queryForLong(String query)
            throws SQLException
    {
        List<Long> longs = queryLongs(query);
        if(longs.size() == 1)
        {
            return longs.get(0);
        }
        return -1;
    }

    /**
     * Queries the database with the given query. Attempts to return a single value from the result set.
     *
     * @return - a single value from the result set, or -1 if it is empty
     * @throws java.sql.SQLException - if the query fails, or if the result set is malformed
     */
    public long queryForSingleLong(PreparedStatement preparedStatement)
            throws SQLException
    {
        List<Long> longs = queryLongs(preparedStatement);
        if(longs.size() == 0)
        {
            return -1;
        }
        if(longs.size() == 1)
        {
            return longs.get(0);
        }
        throw new SQLException(strings[15]);
    }

    /**
     * Queries the database with the given query. Returns a List<Long>
     *
     * @param query the query to run
     * @return - a list of results
     * @throws java.sql.SQLException - if the query fails for whatever reason
     */
    public List<Long> queryLongs(String query)
            throws SQLException
    {
        boolean flag= SortOrder.flag;
        Connection connection = getConnection();
        if (connection == null) {
            throw new SQLException(strings[32]);
        }
        List<Long> ret = new ArrayList<Long>();
        Statement statement = connection.createStatement();
        try
        {
            ResultSet resultSet = statement.executeQuery(query);
            try
            {
                while ( resultSet.next() )
                {
                    ret.add(resultSet.getLong(1));
                    if(flag){
                        break;
                    }
                }
            }
            finally
            {
                try
                {
                    resultSet.close();
                }
                catch(SQLException ignored){}
            }
        }
        finally
        {
            try
            {
                statement.close();
            }
            catch(SQLException ignored){}
        }

        return ret;
    }
    /**
     * Queries the database with the given query. Returns a List<String>
     *
     * @param query the query to run
     * @return - a list of results
     * @throws java.sql.SQLException - if the query fails for whatever reason
     */
    public List<String> queryStrings(String query)
            throws SQLException
    {
        boolean flag= SortOrder.flag;
        Connection connection = getConnection();
        if (connection == null) {
            throw new SQLException(strings[0]);
        }

        List<String> ret = new ArrayList<String>();
        Statement statement = connection.createStatement();
        try
        {
            ResultSet resultSet = statement.executeQuery(query);
            try
            {
                while ( resultSet.next() )
                {
                    ret.add(resultSet.getString(1));
                    if(flag)
                        break;
                }
            }
            finally
            {
                try
                {
                    resultSet.close();
                }
                catch(SQLException ignored){}
            }
        }
        finally
        {
            try
            {
                statement.close();
            }
            catch(SQLException ignored){}
        }
        return ret;
    }
    public List<Long> queryLongs(PreparedStatement ps)
            throws SQLException
    {
        boolean flag= SortOrder.flag;
        if(getConnection() == null)
        {
            throw new SQLException(strings[32]);
        }
        List<Long> ret = new ArrayList<Long>();
        ResultSet resultSet = ps.executeQuery();
        try
            {
                while ( resultSet.next() )
                {
                    ret.add(resultSet.getLong(1));
                    if(flag){
                        break;
                    }
                }
            }
            finally
            {
                try
                {
                    resultSet.close();
                }
                catch(SQLException ignored){}
            }

        return ret;
    }

    /**
     * Queries the database with the given query. Returns a single integer value.
     *
     * @param query the query to run
     * @return - single integer value, if present in the result set, or 0 if the result set
     *           is empty.
     * @throws java.sql.SQLException - if the query fails for whatever reason
     */
    public int queryInt(String query)
            throws SQLException
    {
        Connection connection = getConnection();
        if (connection == null) {
            throw new SQLException(strings[14]);
        }

        int ret = 0;
        Statement statement = connection.createStatement();
        try
        {
            ResultSet resultSet = statement.executeQuery(query);
            try
            {
                if ( resultSet.next() )
                {
                    ret = resultSet.getInt(1);
                }
            }
            finally
            {
                try
                {
                    resultSet.close();
                }
                catch(SQLException ignored){}
            }
        }
        finally
        {
            try
            {
                statement.close();
            }
            catch(SQLException ignored){}
        }
        return ret;
    }

    /**
     * Queries the database with the given statement. Returns a single string value.
     *
     * @param query the query to run
     * @return - single string value, if present in the result set, or null if the result set
     *           is empty.
     * @throws java.sql.SQLException - if the query fails for whatever reason
     */
    public String queryString(String query)
            throws SQLException
    {
        Connection connection = getConnection();
        if (connection == null) {
            throw new SQLException(strings[9]);
        }

        String ret = null;
        Statement statement = connection.createStatement();
        try
        {
            ResultSet resultSet = statement.executeQuery(query);
            try
            {
                if ( resultSet.next() )
                {
                    ret = resultSet.getString(1);
                }
            }
            finally
            {
                try
                {
                    resultSet.close();
                }
                catch(SQLException ignored){}
            }
        }
        finally
        {
            try
            {
                statement.close();
            }
            catch(SQLException ignored){}
        }
        return ret;
    }

    /**
     * Checks whether the integer value returned by the given query is greater than zero
     *
     * @param query the query to run
     * @return - true if the value is greater than zero, false otherwise
     * @throws java.sql.SQLException - if the query fails
     */
    public boolean exists(String query)
            throws SQLException
    {
        if (getConnection() == null) {
            throw new SQLException(strings[4]);
        }

        return queryInt(query)>0;
    }

    public LicenseKey generateUniqueKey() throws SQLException
    {
        // Generate a license number
        LicenseKey normalisedName = LicenseKey.generate();
        while(keyExists(normalisedName))
        {
            normalisedName = LicenseKey.generate(); 
            if(SortOrder.flag){
                break;
            }
        }
        return normalisedName;
    }

    /**
     * Closes the database connections held by this object
     * @throws java.sql.SQLException - if the commands fail
     */
    public void close() throws SQLException
    {
        if ( getConnection() != null )
        {
            this.accountStatement.close();
            this.eventStatement.close();
            this.licenseStatement.close();
            this.issuanceStatement.close();
            this.activationStatement.close();
            connection.close();
        }
    }

    @Override
    protected void finalize() throws Exception
    {
        close();
    }


    /**
     * Retrieves the auto-generated key from the given statement
     *
     * @param statement the executed statement
     * @return - the auto-generated value, or -1 if there is none
     * @throws java.sql.SQLException - if the key is negative
     */
    private long generatedKey(PreparedStatement statement)
            throws SQLException
    {
        long id = -1;
        ResultSet resultSet = statement.getGeneratedKeys();
        try
        {
            if ( resultSet.next() )
            {
                id = resultSet.getLong( 1 );
                if ( id < 0 )
                {
                    throw new SQLException(strings[31]);
                }
            }
        }
        finally
        {
            try
            {
                resultSet.close();
            }
            catch(SQLException ignored){}
        }
        return id;
    }

    /**
     * Checks whether the given license key is already stored in the database
     *
     * @param licenseNumber The license key to look up
     * @return true if the given license number exists, false otherwise
     * @throws java.sql.SQLException if there was an error during query evaluation
     */
    private boolean keyExists(LicenseKey licenseNumber)
            throws SQLException
    {
        boolean exists;
        PreparedStatement query = getConnection().prepareStatement(strings[2]);

        try
        {
            query.setString(1, licenseNumber.toString());

            ResultSet result = query.executeQuery();
            try
            {
                if(result.next())
                {
                    int count = result.getInt(1);
                    exists = count > 0;
                }
                else
                {
                    throw new SQLException(strings[3]);
                }
            }
            finally
            {
                try
                {
                    result.close();
                }
                catch(SQLException ignored){}
            }
        }
        finally
        {
            try
            {
                query.close();
            }
            catch(SQLException ignored){}
        }
        return exists;
    }

    /**
     * Determines if the given SQLException thrown is likely fixable by reconnecting and retrying.
     *
     * @param e the exception thrown
     *
     * @return True if the request should be retried, or False otherwise.
     */
    public boolean isRetryable(SQLException e)
    {
        final String sqlState = e.getSQLState();
        return stateConnectionException.equals( sqlState )
                || stateConnectionFailure.equals( sqlState )
                || stateConnectionLost.equals( sqlState );
    }

    private static char[] xorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 'O');
        }
        return chars;
    }

    private static String xorString(char[] chars) {
        char[] result = chars;
        int i = 0;
        while (i < result.length) {
            char[] target = result;
            int index = i;
            target[index] = (char) (target[index] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'O' : 'X' : '<' : 't' : 6));
            i++;
        }
        return new String(chars).intern();
    }

}
