/*
 * Issues, looks up, reassigns and revokes node-locked trial licence records kept in a SQL
 * database, signing each record with a private key read from disk when the object is built. The
 * public entry points (issueLicense, issueAndEmail, exportLicense, removeToken, reassignToken,
 * revokeByNode) turn a node key, product and machine string into existence checks, then into lists
 * of row ids, then into records loaded through getLicense, and finally into one text built by
 * serializeLicenses. Rows whose product or token binding changes are re-signed and their signature
 * column is rewritten through saveNode. Every SQL statement, log message, mail setting and
 * property name is taken by index from the static strings table, either through String.format or
 * as a prepared statement. Transaction and connection control is passed straight to IssueDatabase
 * through small wrappers that turn SQLException into LicenseException2 with INTERNAL_ERROR.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.ErrorCode;
import com.valrinix.license.LicenseException2;
import com.valrinix.license.LicenseKey;
import com.valrinix.license.LicenseDb;
import com.valrinix.license.LicenseRecord;
import com.valrinix.license.LicenseSigner;
import com.valrinix.license.LicenseKey2;
import com.valrinix.license.LicenseTier;
import com.valrinix.license.LicenseType;

import fj.P;
import fj.P2;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.CharBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Logger;

import javax.activation.FileDataSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

/**
 * Server-side licence issuance and lookup.
 */
public class LicenseIssuer {

    /**
     * Shared by all instances; informational lines record each issue or email change, and severe
     * lines are written just before most database errors are rethrown.
     */
    private static final Logger log = Logger.getLogger(LicenseIssuer.class.getName());

    /**
     * Days that createLicense adds to the issue date with Calendar.DATE, which rolls over month
     * and year ends, so the stored end date is always thirty calendar days after issue.
     */
    private static final int TRIAL_DAYS = 30;

    /**
     * Single database helper used by every query in this class; it is connected and
     * schema-upgraded in the constructor and closed in finalize, and the methods below borrow its
     * connection without closing it.
     */
    private final IssueDatabase database;
    /**
     * Signer built from the private-key text; createLicense, revokeLicenses and saveLicenses all
     * sign with it, so any row whose fields are rewritten is signed again with this same key
     * before its signature column is updated.
     */
    private final LicenseSigner keyVerifier;

    /** Load the private key from disk and connect to the database. */
    public LicenseIssuer(final DatabaseConfig config, final File licensePrivateKey) throws
          Exception {
        // The connection is opened and the schema step runs before the key file is read, so an
        // unreadable or oversized key file makes construction fail only after the database work
        // has already happened.
        database = new IssueDatabase(config);
        database.connect();
        database.upgradeSchema();
        // readKeyFile rejects files longer than 4096 bytes, so an oversized key stops construction
        // with an IOException before any signer exists.
        final String privateKey = readKeyFile( licensePrivateKey );
        keyVerifier = new LicenseSigner( privateKey );
    }

    /**
     * @throws LicenseException2 if a database error occurs.
     */
    public void persist() throws LicenseException2 {
        // Delegates to connectWithRetry; any SQLException becomes INTERNAL_ERROR with the original
        // exception attached as the cause.
        try {
            database.connectWithRetry();
        } catch (final SQLException ex) {
            throw new LicenseException2(ErrorCode.INTERNAL_ERROR, ex);
        }
    }

    /**
     * @throws LicenseException2 if a database error occurs.
     */
    public void reload() throws LicenseException2 {
        // Opens a database transaction; the other wrappers commit it or roll it back, and this
        // class does not call any of them itself.
        try {
            database.beginTransaction();
        } catch (final SQLException ex) {
            throw new LicenseException2(ErrorCode.INTERNAL_ERROR, ex);
        }
    }

    /**
     * @throws LicenseException2 if a database error occurs.
     */
    public void refresh() throws LicenseException2 {
        // Commits the open transaction, turning SQLException into INTERNAL_ERROR the same way the
        // other wrappers do.
        try {
            database.commitTransaction();
        } catch (final SQLException ex) {
            throw new LicenseException2(ErrorCode.INTERNAL_ERROR, ex);
        }
    }

    /**
     * Returns whatever rollbackTransaction gives back, with no exception translation, unlike the
     * three wrappers above.
     */
    public String describe() {
        return database.rollbackTransaction();
    }

    /**
     * Export a license for an entire product
     * @param product Product
     * @return Serialized licenses
     * @throws LicenseException2 Exception
     */
    public String exportLicense( final LicenseKey2 product ) throws
          LicenseException2 {
        // Always passes false, so hasLockedProduct receives the text FALSE and findByProduct binds
        // false for the parent-level flag.
        return exportLicenseChecked( product, false );
    }

    /**
     * Checks existence first, so a product with no matching rows ends in
     * TOKEN_ASSOCIATION_MISMATCH instead of an empty string; otherwise ids become records and then
     * one serialized text.
     */
    private String exportLicenseChecked( final LicenseKey2 product,
                                         final boolean    allowParentLevelLicense ) throws
          LicenseException2 {
        if (!hasLockedProduct( product, allowParentLevelLicense )) {
            throw new LicenseException2( ErrorCode.TOKEN_ASSOCIATION_MISMATCH,
                                         strings[106] + product );
        }
        final List<Long> ids = findByProduct( product, allowParentLevelLicense );
        final List<LicenseRecord> licenses = loadLicenses( ids );
        return serializeLicenses( licenses );
    }

    /**
     * Get a signed, serialized license string for the node/product pair
     * or a set of licenses if this is a trial request.
     *
     * @param nodeKey Node
     * @param product Piece/bundle product
     * @param number Machine Id/Serial Number
     * @param issueTrialIfMissing if TRUE, trial licenses are issued when no license exists yet
     *
     * @return Serialized licenses
     *
     * @throws LicenseException2 Exception
     */
    public String issueLicense( final String nodeKey, final LicenseKey2 product, final String number,
                                final boolean issueTrialIfMissing) throws LicenseException2 {
        // Passes true, so the lookup query is extended with strings[121]; issueLicenses below runs
        // the same check with false.
        if (hasLicense( nodeKey, product, true )) {
            // A trial row for this node and product selects findTrialLicenses; any other match
            // uses findLicenses. Both branches load and serialize the records without changing
            // them.
            if (hasTrialNode( nodeKey, product )) {
                final List<Long> trialIds = findTrialLicenses(product, nodeKey);
                final List<LicenseRecord> licenses = loadLicenses(trialIds);
                return serializeLicenses( licenses );
            } else {
                final List<Long> ids = findLicenses(product, nodeKey);
                final List<LicenseRecord> licenses = loadLicenses(ids);
                return serializeLicenses( licenses );
            }
        } else {
            // With no match and no trial requested, the caller gets an INFO error that names the
            // node and product.
            if (!issueTrialIfMissing) {
                throw new LicenseException2( ErrorCode.INFO,
                                             strings[51] + nodeKey + strings[50] + product );
            }
            // Null user name and email mean issueLicenses sends no mail and logs the issue without
            // an address.
            return serializeLicenses( issueLicenses( nodeKey, product, number, null, null ) );
        }
    }

    /**
     * Get a signed, serialized license for the node/product pair and email it.
     * Update the email address on subsequent requests for a given nodeKey
     * @param nodeKey Node
     * @param product Product
     * @param number Machine Id/Serial Number
     * @param userName User name
     * @param clientEmail Email for the product
     * @throws LicenseException2 on error
     */
    public void issueAndEmail(final String nodeKey, final LicenseKey2 product,
                              final String number, final String userName, final String clientEmail)
          throws LicenseException2 {
        // The returned records are discarded; the caller learns of problems only through
        // LicenseException2, including a failed email.
        issueLicenses(nodeKey, product, number, userName, clientEmail);
    }


    /**
     * Issue trial licenses for the node/product pair, or update the email
     * address of the existing ones.
     *
     * @param nodeKey Node
     * @param product Product
     * @param number Machine Id/Serial Number
     * @param userName User name
     * @param email Client email, may be null
     * @return License records
     * @throws LicenseException2 on error
     */
    private List<LicenseRecord> issueLicenses(final String nodeKey, final LicenseKey2 product,
                                      final String number, final String userName, final String email ) throws
          LicenseException2 {
        // Filled either with existing records or with one new record per tag, and returned in both
        // cases.
        final List<LicenseRecord> licenses;
        String licenseData = "";

        // One record is created for each tag of the node's group; a null group means the node key
        // is unknown and the request ends with INFO.
        final List<String> tags = LicenseFieldTables.getTagGroup(nodeKey);
        if (tags == null) throw new LicenseException2(ErrorCode.INFO, strings[38] + nodeKey);
        // Is a license for this product/node already in the database?
        long timestamp = -1;
        // Uses the unextended query (false), unlike issueLicense, so the two calls may disagree on
        // whether a licence exists.
        if (hasLicense(nodeKey, product, false)) {
            // An existing trial for this node and product is refused here, with a severe log entry
            // and an INFO error.
            if (hasTrialNode(nodeKey, product)) {
                log.severe(strings[36] + nodeKey + strings[33] + product + strings[44]);
                throw new LicenseException2( ErrorCode.INFO, strings[28] );
            }

            // Has this license expired?
            final List<Long> ids = findLicenses(product, nodeKey);
            // findLicenses gives ids and loadLicenses turns each one into a record, or null when
            // getLicense finds no row for it.
            licenses = loadLicenses(ids);

            // Only the first record decides expiry and email handling; the null check covers an id
            // whose row getLicense could not find.
            final LicenseRecord license = licenses.get(0);
            if (license == null) {// Avoid NPE
                log.severe(strings[30] + nodeKey + strings[33] + product);
                throw new LicenseException2( ErrorCode.INTERNAL_ERROR, strings[35] );
            }

            // The record's timestamp field is used as the row key for loadLicenseData and appears
            // in the log and error texts.
            timestamp = license.timestamp;
            // createLicense stores the date thirty days after issue through setIssueDate, which is
            // why the value read back by getIssueDate is treated as the end date here.
            final Date endDate = license.getIssueDate();
            // An end date earlier than the current time ends the request with LICENSE_EXPIRED,
            // whose message formats that date with the pattern in strings[31].
            if (endDate.before( new Date() )) {
                log.info( strings[37] + timestamp + strings[47] + nodeKey + strings[39] + product );
                throw new LicenseException2( ErrorCode.LICENSE_EXPIRED, strings[45] +
                                                                        new SimpleDateFormat( strings[31] ).format( endDate ) + "" + strings[29]
                );
            }

            // Without an email address there is nothing to update
            if (license.getEmail() == null) {
                // The stored address is checked, not the email argument, so records that have no
                // address come back unchanged and no mail is sent.
                return licenses;
            }
            // Fetches the licence data stored for this row; a missing row gives null and ends in
            // INFO rather than an internal error.
            licenseData = loadLicenseData(timestamp);
            if (licenseData == null) {
                log.severe(strings[34] + timestamp + strings[46]);
                throw new LicenseException2( ErrorCode.INFO, strings[35] );
            }
            // Writes the new address to every row whose licence data matches; a null email
            // argument is bound as SQL NULL and the mail step below is then skipped.
            updateName( licenseData, email );
            log.info( strings[42] + license.getEmail() + strings[4] + nodeKey + strings[39] + product + strings[41] + email + strings[40] );
        } else {
            // Generate a new key.
            licenses = new ArrayList<>();
            // New-key branch: one unique key from the database is shared by every record created
            // for the tag group.
            LicenseKey licenseKey = null;
            try {
                // A failure to generate the key is reported as INTERNAL_ERROR, and no record is
                // created.
                licenseKey = database.generateUniqueKey();
            } catch (final SQLException ex) {
                throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
            }
            // One licence-data string is built here and stored with every record in the loop, and
            // it is also the text sent by email.
            licenseData = LicenseKey.build(null,13, 13 ).toString();

            // Each tag gives a record with the same key, node, product, issue time, machine string
            // and email; each record is signed and saved inside createLicense.
            for (final String tag: tags) {
                final LicenseRecord lic = createLicense(licenseKey, nodeKey, tag, product, new Date(), number, email, licenseData);
                // Remember the id of the first license
                if (timestamp  == -1) timestamp = lic.timestamp;
                licenses.add(lic);
            }
            // Logs with or without the address so the audit line shows whether mail will follow.
            if (email == null) {
                log.info(strings[49] + nodeKey + strings[39] + product);
            } else {
                log.info(strings[32] + email + strings[4] + nodeKey + strings[39] + product);
            }
        }

        // Mail goes out only after every database write, so a send failure leaves the new records
        // and the updated email in place unless the caller rolls back.
        try {
            if (email != null) {
                sendLicenseEmail(userName, email, licenseData);
            }
        } catch (final EmailException ex) {
            // Besides the log entry, the stack trace goes to standard error, and the caller gets
            // an INFO error that names the first record id.
            log.severe( strings[43] + ex.getMessage() );
            ex.printStackTrace();
            throw new LicenseException2( ErrorCode.INFO, strings[48] + timestamp );
        }
        // Returns the records, whether existing or new, to issueLicense, which serializes them, or
        // to issueAndEmail, which ignores them.
        return licenses;
    }

    /**
     * Builds and sends one HTML message with a plain-text alternative and two embedded images; any
     * failure, file reading included, surfaces as EmailException.
     */
    private void sendLicenseEmail(final String clientName, final String clientEmail,
                                  final String licenseData) throws EmailException {
        // Commons Email message; the host and port come from JVM system properties, and both have
        // defaults.
        final HtmlEmail email = new HtmlEmail();
        // The mail.smtp.host property overrides the default host held in strings[83].
        email.setHostName( System.getProperty("mail.smtp.host", strings[83]) );
        // Integer.getInteger reads the mail.smtp.port system property, and falls back to 25 when
        // it is missing or not a number.
        email.setSmtpPort(Integer.getInteger("mail.smtp.port", 25));
        // The recipient display name is the user name given to issueLicenses, which is null on
        // issue paths with no mail.
        email.addTo( clientEmail, clientName );
        // The sender address and display name are fixed entries of the strings table.
        email.setFrom( strings[88], strings[89] );
        email.setSubject( strings[82] );

        try {
            // Load a text and HTML version of the message.
            final String plainText = FileUtils.readFileToString( new File( strings[87] ), SystemUtils.FILE_ENCODING );
            // replaceAll treats strings[92] as a regular expression and treats $ and backslash in
            // the replacement specially, so the licence data is inserted through that rule.
            final String htmlText = FileUtils.readFileToString( new File( strings[93] ), SystemUtils.FILE_ENCODING )
                                             .replaceAll( strings[92], strings[90] + licenseData );
            // The plain-text template gets the same placeholder replacement as the HTML one, so
            // both versions carry the same licence data.
            final String formattedPlainText = plainText.replaceAll( strings[92], strings[90] + licenseData );

            // set the html message
            email.setHtmlMsg( htmlText );

            // set the alternative message
            email.setTextMsg( formattedPlainText );

        } catch (final IOException e) {
            // Wrapping the IOException lets issueLicenses handle a missing template through its
            // single EmailException catch.
            throw new EmailException( e );
        }

        // embed the images
        email.embed( new FileDataSource( strings[91] ), strings[85], strings[85]);
        // The second image is attached the same way, with its own name and content id taken from
        // the table.
        email.embed( new FileDataSource( strings[86] ), strings[84], strings[84]);
        // send the email
        email.send();
    }

    /**
     * Remove a token.
     *
     * <p>If the token has been redeemed for a product/machine, find the associated license and return it.
     *
     * @param keyId Key to remove
     * @param nodeKey Node
     * @param product Piece or feed
     * @param number MachineId/HostName/MachineKey
     *
     * @throws LicenseException2 on error
     *
     * @return Request
     */
    public LicenseRequest removeToken( final LicenseKey keyId, final String nodeKey,
                                       final LicenseKey2 product, final String number ) throws LicenseException2 {
        // Holds the serialized text collected by the steps below; it starts as null until the
        // first step sets it.
        String signedLicense = null;
        // Holds an empty string and is never reassigned, so the final success test depends on
        // signedLicense alone.
        final String inactiveLicense = "";


        // Resolves the token key to its database id; -1 is taken to mean the token is unknown.
        final long keyDbId = lookupTokenId( keyId );
        if (keyDbId == -1) {
            throw new LicenseException2( ErrorCode.UNKNOWN_TOKEN,
                                         keyId + strings[78] );
        }

        // Step 0 - sort out an upgrade token
        revokeLicenses( keyDbId, nodeKey, product );


        // Step 1 - is there an activation for a token and a given host
        if (existsFor( keyDbId, nodeKey, product )) {
            // An existing activation for this token, node and product ends the method here: its
            // locks are released and its records are returned as a Deletion request.
            final List<Long> ids = findLicensesById( keyDbId, nodeKey, product );
            releaseLocks( ids );
            final List<LicenseRecord> licenses = loadLicenses( ids );
            signedLicense = serializeLicenses( licenses );
            return new LicenseRequest( RequestType.Deletion, signedLicense );
        } else {
            // Replaces the initial null, so the isEmpty checks and concatenations in the later
            // steps work on a string.
            signedLicense = "";
        }

        // Step 2 - if the token is locked to this node, unlock it.
        if (hasLockedNode( keyDbId, nodeKey )) {
            // Node-locked records of this token on this node have their locks released, and their
            // text is kept for the result.
            final List<Long> ids = findNodeLicenses( keyDbId, nodeKey );
            releaseLocks( ids );
            final List<LicenseRecord> licenses = loadLicenses( ids );
            signedLicense = serializeLicenses( licenses );
        }

        // Step 3 - reassign the token key to the new product, otherwise
        // Step 4 - check the token, remove trials against the product
        if (!hasLockedNodeForProduct( keyDbId, nodeKey, product ) && isAssigned( keyDbId, nodeKey )) {
            // Rebind path: rebindLicenses writes the product on the token's rows for this node;
            // the records are then loaded and bound to the machine string, then signed again and
            // saved.
            final List<Long> ids = rebindLicenses( keyDbId, nodeKey, product );
            // Records are loaded before bindNodes runs, so the signed records reflect the product
            // update but not the activation rows written next.
            final List<P2<Long, LicenseRecord>> pairs = pairWithLicenses( ids );
            bindNodes( ids, number );
            // When both step 2 and this step find records, a severe log entry is written, but both
            // texts are still joined into the result.
            if (!signedLicense.isEmpty()) {
                log.severe( strings[98] + keyDbId + strings[101] );
            }
            // saveLicenses signs each loaded record and writes its signature, and the signed
            // records are appended after any text from step 2.
            signedLicense = signedLicense + serializeLicenses( saveLicenses(pairs) );
        } else if (hasTrialFor( keyDbId, nodeKey, product )) {
            // Looks the token up again by key, not by keyDbId, then releases the locks on the
            // matching trial rows.
            final List<Long> ids = findLicensesByToken( keyId, nodeKey, product );
            releaseLocks( ids );
            // Same severe log entry as in the rebind path, written when step 2 had already
            // collected text.
            if (!signedLicense.isEmpty()) {
                log.severe( strings[98] + keyDbId + strings[101] );
            }
            // The records are loaded after their locks were released, so the returned text shows
            // the rows in their released state.
            final List<LicenseRecord> licenses = loadLicenses( ids );
            signedLicense = signedLicense + serializeLicenses( licenses );
        }

        // Without any license found for this node and product, the request fails.
        if (!inactiveLicense.isEmpty() || !signedLicense.isEmpty()) {

            // Any text collected by steps 2 to 4 is returned as a redemption or update request.
            return new LicenseRequest( RequestType.RedemptionOrUpdate, signedLicense );

        } else {
            // No step found anything, so the token and node are reported as not matching the
            // product, first in the log and then to the caller.
            log.info( strings[100] + nodeKey + strings[99] + keyId + strings[103] + product );
            throw new LicenseException2( ErrorCode.TOKEN_ASSOCIATION_MISMATCH, strings[102] + nodeKey + strings[99] + keyId + strings[97] );
        }
    }

    /**
     * Allows an existing "node-locked" token and a new product ID to be replaced.
     * @param keyId Key to remove
     * @param product Product
     * @param machineId MachineKey/HostName/MachineId
     * @throws LicenseException2 on error
     * @return Request
     */
    public LicenseRequest reassignToken( final LicenseKey keyId,
                                         final LicenseKey2 product, final String machineId ) throws
          LicenseException2 {
        // An unknown token key stops the reassignment before any row changes.
        if (!tokenKnown( keyId )) {
            throw new LicenseException2( ErrorCode.UNKNOWN_TOKEN,
                                         keyId + strings[78] );
        }

        // Collects the serialized text from the reassign step and the match step; it starts empty.
        String signedLicense = "";
        // Stays empty, so only signedLicense decides success below.
        final String inactiveLicense = "";

        // an active token with a product: return its licenses
        if (tokenExists( keyId, true, true )) {
            // The flags are true and true; when such a row exists, its records for this product
            // are returned unchanged as a Deletion.
            final List<Long> ids = findByTokenAndProduct( keyId, product );
            final List<LicenseRecord> licenses = loadLicenses( ids );
            signedLicense = serializeLicenses( licenses );
            return new LicenseRequest( RequestType.Deletion, signedLicense );
        }

        // an inactive token without a product is up for reassignment
        if (tokenExists( keyId, false, false )) {
            // The flags are false and false; each row of the token gets this product, is bound to
            // the machine string, and is then signed again and saved.
            final List<Long> ids = clearProduct( keyId, product );
            bindNodes( ids, machineId );
            // Records are loaded after both the product update and the binding, so the new
            // signatures cover the rows as they stand now.
            final List<P2<Long, LicenseRecord>> pairs = pairWithLicenses( ids );
            signedLicense = serializeLicenses( saveLicenses(pairs) );
        }

        // A separate match on this product with the TRUE and FALSE flags appends its records, so
        // text from the reassign step and this one can appear together.
        if (hasTokenMatch( keyId, product, true, false )) {
            final List<Long> ids = findByTokenAndProduct( keyId, product );
            final List<LicenseRecord> licenses = loadLicenses( ids );
            signedLicense = signedLicense + serializeLicenses( licenses );
        }

        // Any text collected above is returned as a redemption or update request.
        if (!inactiveLicense.isEmpty() || !signedLicense.isEmpty()) {
            return new LicenseRequest( RequestType.RedemptionOrUpdate, signedLicense );
        } else {
            // Nothing matched, so the error names the token key and the product.
            throw new LicenseException2( ErrorCode.TOKEN_ASSOCIATION_MISMATCH,
                                         keyId
                                         + strings[107] +
                                         product
            );
        }
    }


    /**
     * ensure that all upgrades on a token are revoked
     */
    private void revokeLicenses( final long keyDbId, final String nodeKey,
                                 final LicenseKey2 product ) throws LicenseException2 {
        // The query takes the token id, the node and the normalized product, in that order, and
        // returns the record ids of candidate upgrades.
        final String findUpgrades = String.format(
              strings[5], keyDbId, nodeKey, product.getNormalized()
        );
        List<Long> recordIds = new ArrayList<>();
        try {
            // The query result replaces the empty list assigned just above.
            recordIds = database.queryLongs( findUpgrades );
            if ( recordIds.size() > 0 ) {
                for ( final long ids : recordIds ) {
                    // For each candidate, fetches the product text it was upgraded from and parses
                    // it; rows that do not parse or are not an upgrade of the given product are
                    // left alone.
                    final String upgradedFrom = database.queryString(
                    String.format( strings[8], ids )
                    );
                    // update records upgraded from this product
                    final LicenseKey2 newKey = LicenseKey2.parse(upgradedFrom);
                    if ((newKey != null) && newKey.isUpgradeOf(product)) {
                        // Writes the product itself, formatted through its toString, into the row,
                        // and then signs the reloaded record again so its signature matches the
                        // new product.
                        final String queryUpdate = String.format(
                              strings[7],
                              product,
                              ids
                        );
                        database.executeUpdate(queryUpdate);
                        // and sign the license
                        final LicenseRecord rec = getLicense(ids);
                        rec.sign(keyVerifier);
                        saveNode(ids, rec.getSignature());
                    }
                }
            }
        } catch (final SQLException ex) {
            // The SQL error is not attached; the message is built from the token id, node and
            // product instead.
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, keyDbId + strings[4] + nodeKey + strings[6] + product );
        }
    }

    /**
     * Builds one trial record, signs it, saves it, optionally binds it to a machine string and
     * writes a seat entry; the record it returns carries the new row id.
     */
    private LicenseRecord createLicense(final LicenseKey licenseKey,
                                        final String nodeKey, final String tag,
                                        LicenseKey2 product, final Date issueDate,
                                        final String number, final String email,
                                        final String licenseData) throws LicenseException2 {
        // Create a new record
        final Calendar expiryDate = new GregorianCalendar();
        // Starts from the given issue time, which issueLicenses sets to the current time, and adds
        // TRIAL_DAYS.
        expiryDate.setTime( issueDate );
        expiryDate.add( Calendar.DATE, TRIAL_DAYS );

        final LicenseRecord license = new LicenseRecord();
        license.setLicenseKey( licenseKey );
        license.setUserName( nodeKey );
        license.setStatus( tag );
        license.setMachineId( product );
        // The record's expiry-date field receives the issue date and its issue-date field the date
        // thirty days on; issueLicenses reads getIssueDate as the end date.
        license.setExpiryDate( issueDate );
        license.setIssueDate( expiryDate.getTime() );
        // Every record made here is node-locked, a trial and for one seat.
        license.setEdition(LicenseTier.NodeLocked);
        license.setLicenseType( LicenseType.Trial );
        license.setSeatCount(1);
        if (email != null) license.setEmail( email );

        // Signed before saving, so the saved record already carries its signature.
        license.sign( keyVerifier );

        if (license.getValidation().isValid()) {
            throw new RuntimeException();
        }
        final long recordId;
        try {
            // The id returned by saveLicense becomes the record's timestamp, which issueLicenses
            // uses as its row key.
            recordId = LicenseDb.saveLicense(database,  license, licenseData );
            license.timestamp = recordId;
            // Binding happens only when a machine string was supplied; issueLicense and
            // issueAndEmail pass it through unchanged.
            if (number!=null) {
                bindNodes( Arrays.asList(recordId), number);
            }
            // Writes one seat entry for the new row, tagged with the entry in strings[114].
            database.insertSeat(null, recordId, strings[114]);
        } catch (final SQLException ex) {
            // Any SQL failure in saving, binding or the seat entry is reported as INTERNAL_ERROR;
            // rows written before the failure stay unless the transaction is rolled back.
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }

        return license;
    }

    /**
     * Existence check; the query arguments are the token id, the normalized product and the node
     * key, in that order, which must match the placeholders in strings[74].
     */
    private boolean existsFor( final long keyDbId, final String nodeKey,
                               final LicenseKey2 product ) throws LicenseException2 {
        final String sqlQuery = String.format(
              strings[74], keyDbId, product.getNormalized(), nodeKey
        );
        try {
            return database.exists( sqlQuery );
        } catch (final SQLException ex) {
            log.severe( strings[75] + ex.getMessage() );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * Existence check for node-locked rows of this token on this node; the arguments are the token
     * id, the node and the tier.
     */
    private boolean hasLockedNode( final long keyDbId, final String nodeKey ) throws
          LicenseException2 {
        final String findTokenNodes = String.format(
              strings[12], keyDbId, nodeKey, LicenseTier.NodeLocked
        );
        try {
            return database.exists( findTokenNodes );
        } catch (final SQLException ex) {
            log.severe( strings[13] + ex.getMessage() );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * Same as hasLockedNode but also restricted to the normalized product, passed as the fourth
     * argument.
     */
    private boolean hasLockedNodeForProduct( final long keyDbId, final String nodeKey,
                                             final LicenseKey2 product ) throws LicenseException2 {
        final String findTokenNodes = String.format(
              strings[128], keyDbId, nodeKey, LicenseTier.NodeLocked, product.getNormalized()
        );
        try {
            return database.exists( findTokenNodes );
        } catch (final SQLException ex) {
            log.severe( String.format(strings[129], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * The Boolean flags may be null, and a null flag leaves its clause off; a non-null one is
     * appended as true or false in lower case, unlike booleanText.
     */
    private boolean tokenExists( final LicenseKey licenseKey, final Boolean activeFlag,
                                 final Boolean useProduct ) throws
          LicenseException2 {
        // The base query takes the key and the tier; strings[1] and strings[2] are added to its
        // end.
        String query = String.format( strings[3], licenseKey,  LicenseTier.NodeLocked );
        if (activeFlag != null) query = query + strings[1] + activeFlag;
        if (useProduct != null) query = query + strings[2] + useProduct;
        try {
            return database.exists( query );
        } catch (final SQLException ex) {
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * Both flags go through booleanText, so the query receives TRUE or FALSE, in that argument
     * order after the tier.
     */
    private boolean hasTokenMatch( final LicenseKey licenseKey, final LicenseKey2 product,
                                   final boolean activeFlag, final boolean useProduct ) throws
          LicenseException2 {
        final String findExistingKey = String.format(
              strings[14], licenseKey, product.getNormalized(),  LicenseTier.NodeLocked, booleanText( activeFlag ), booleanText( useProduct )
        );
        try {
            return database.exists( findExistingKey );
        } catch (final SQLException ex) {
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * Checks whether this token has any node-locked row for this node, whatever the product; in
     * removeToken it gates the rebind step.
     */
    private boolean isAssigned( final long keyDbId, final String nodeKey ) throws
          LicenseException2 {
        final String findTokenNodes = String.format(
              strings[16], keyDbId, nodeKey,  LicenseTier.NodeLocked
        );

        try {
            return database.exists( findTokenNodes );
        } catch (final SQLException ex) {
            log.severe( String.format(strings[15], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * The arguments are the token id, the normalized product and the node key, in the same order
     * as in existsFor.
     */
    private boolean hasTrialFor( final long keyDbId, final String nodeKey,
                                 final LicenseKey2 product ) throws LicenseException2 {
        final String findTrialByProduct = String.format(
              strings[27], keyDbId, product.getNormalized(), nodeKey
        );

        try {
            return database.exists( findTrialByProduct );
        } catch (final SQLException ex) {
            log.severe( strings[26] + ex.getMessage() );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * When the flag is true, strings[121] is appended before formatting, so that extra text may
     * use the same three arguments but no others.
     */
    private boolean hasLicense( final String nodeKey, final LicenseKey2 product,
                                final boolean allowParentLevelLicense ) throws LicenseException2 {
        // Extend the query if allowing parent-level licenses.
        String findActiveLicense = strings[120];
        if (allowParentLevelLicense) findActiveLicense = findActiveLicense + strings[121];

        final String sql = String.format( findActiveLicense, nodeKey, product.getNormalized(), LicenseTier.NodeLocked );
        try {
            return database.exists( sql );
        } catch (final SQLException ex) {
            log.severe( strings[119] + ex.getMessage() );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }

    /**
     * Returns the first column of the first row found for the id, or null when no row matches; the
     * connection belongs to the database helper and stays open.
     */
    private String loadLicenseData( final long recordId ) throws LicenseException2 {
        final Connection dbConnection = database.getConnection();
        try {
            // Prepared statement with a single long parameter; the statement and result set are
            // closed in finally blocks, and an error while closing the statement is ignored.
            final PreparedStatement query = dbConnection.prepareStatement( strings[0] );
            try {

                query.setLong( 1, recordId );
                final ResultSet results = query.executeQuery();
                try {
                    if (results.next()) {
                        final String licensedata = results.getString( 1 );
                        return licensedata;
                    } else {
                        return null;
                    }
                } finally {
                    results.close();
                }
            } finally {
                try {
                    query.close();
                } catch (final SQLException ignore) {}
            }
        } catch (final SQLException ex) {
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * Binds the email first and the licence data second; when no rows change it only logs a
     * warning, and nothing is thrown.
     */
    public void updateName( final String licenseData, final String clientEmail ) throws
          LicenseException2 {
        final Connection dbConnection = database.getConnection();
        try {
            final PreparedStatement update = dbConnection.prepareStatement( strings[11] );
            try {
                update.setString( 1, clientEmail );
                update.setString( 2, licenseData );

                final int numUpdated = update.executeUpdate();
                if (numUpdated <= 0) {
                    log.warning(strings[10] + licenseData + strings[9]);
                }
            } finally {
                try {
                    update.close();
                } catch (final SQLException ignore) {}
            }
        } catch (final SQLException ex) {
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * Returns -1 when no row matches the machine id, 0 when all matching rows are already revoked,
     * and otherwise the number of rows revoked; for example three rows with one already revoked
     * returns 2.
     */
    public int revokeByNode( final String machineId ) throws LicenseException2 {
        final List<Long> ids = new ArrayList<>();
        final Connection dbConnection = database.getConnection();
        try {
            final PreparedStatement query = dbConnection.prepareStatement( strings[23] );
            try {
                // Column 1 is read as the row id and column 2 as the revoked flag; only rows not
                // yet revoked are collected.
                query.setString( 1, machineId );
                final ResultSet results = query.executeQuery();
                boolean found = false;
                try {
                    while (results.next()) {
                        found = true;
                        final boolean isRevoked = results.getBoolean(2);
                        if (!isRevoked) {
                            final long id = results.getLong(1);
                            ids.add( id );
                        }
                    }
                }
                finally {
                    results.close();
                }
                // Returning here still closes the statement, because of the finally block below.
                if (!found) return -1;
            } finally {
                try {
                    query.close();
                } catch (final SQLException ignore) {}
            }

            // Terminate all the trials currently issued to the machineId but are not already marked as revoked
            if (ids.size() == 0) return 0; // No licenses to revoke, but was still successful
            // One update bound only to the machine id changes all its rows together, so its count
            // is compared with the number collected above.
            final PreparedStatement update = dbConnection.prepareStatement( strings[21] );
            try {
                update.setString( 1, machineId );
                final int numUpdated = update.executeUpdate();
                // A count that does not match is only logged; the method still writes seat entries
                // for, and returns, the number of ids collected.
                if (numUpdated != ids.size()) {
                    log.severe(strings[25] + ids.size() + strings[22] + numUpdated + strings[20]);
                }
            } finally {
                try {
                    update.close();
                } catch (final SQLException ignore) {}
            }

            // Record the revocation of the corresponding trials.
            for (final long id: ids) database.insertSeat(null, id, strings[24]);
        } catch (final SQLException ex) {
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
        return ids.size();
    }
    /**
     * The arguments are the node, the normalized product, the tier and the Trial type;
     * issueLicense and issueLicenses branch on the result.
     */
    private boolean hasTrialNode( final String nodeKey, final LicenseKey2 product ) throws
          LicenseException2 {
        final String findTrialNode = String.format(
              strings[113], nodeKey, product.getNormalized(), LicenseTier.NodeLocked, LicenseType.Trial
        );

        try {
            return database.exists( findTrialNode );
        } catch (final SQLException ex) {
            log.severe( String.format(strings[112], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * The flag goes through booleanText, so the query receives TRUE or FALSE as its third
     * argument.
     */
    private boolean hasLockedProduct( final LicenseKey2 product,
                                      final boolean allowParentLevelLicense ) throws
          LicenseException2 {
        final String findTokenNodes = String.format(
              strings[95], product.getNormalized(), LicenseTier.NodeLocked, booleanText( allowParentLevelLicense )
        );
        try {
            return database.exists( findTokenNodes );
        } catch (final SQLException ex) {
            log.severe( String.format(strings[94], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * Returns the id from queryForLong; the callers treat -1 as an unknown token.
     */
    private long lookupTokenId( final LicenseKey keyId ) throws LicenseException2 {
        final String findTokenNodes = String.format( strings[123], keyId );
        try {
            return database.queryForLong( findTokenNodes );
        } catch (final SQLException ex) {
            log.severe( String.format(strings[122], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * Plain existence check on the key, used by reassignToken before any change is made.
     */
    private boolean tokenKnown( final LicenseKey keyId ) throws LicenseException2 {
        final String findTokenNodes = String.format( strings[108], keyId );
        try {
            return database.exists( findTokenNodes );
        } catch (final SQLException ex) {
            log.severe( String.format(strings[109], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }

    // *******************************************************************************************
    // ******************************* Find All Licenses
    // *******************************************************************************************

    /**
     * Find trial license IDs for the node and product
     */
    private List<Long> findTrialLicenses( final LicenseKey2 product, final String nodeKey ) throws
          LicenseException2 {
        // Passes the node, the normalized product, the tier and the Trial type; only the query
        // text differs from findLicenses.
        final String findTrialLicense = String.format(
              strings[19], nodeKey, product.getNormalized(), LicenseTier.NodeLocked,  LicenseType.Trial
        );
        try {
            return database.queryLongs( findTrialLicense );
        } catch (final SQLException ex) {
            log.severe( String.format(strings[18], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }

    /**
     * Find license IDs matching this nodeKey and product
     */
    private List<Long> findLicenses( final LicenseKey2 product,  final String nodeKey ) throws
          LicenseException2 {
        // Passes the same four arguments as findTrialLicenses, Trial type included.
        final String findLicense = String.format(
              strings[81], nodeKey, product.getNormalized(), LicenseTier.NodeLocked,  LicenseType.Trial
        );

        try {
            return database.queryLongs( findLicense );
        } catch (final SQLException ex) {
            log.severe( String.format(strings[80], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }

    /**
     * Two queries: first key to token id, then the ids of this token's node-locked rows for the
     * product and node.
     */
    private List<Long> findLicensesByToken( final LicenseKey keyId,  final String nodeKey,
                                            final LicenseKey2 product ) throws LicenseException2 {
        try {
            final String findTokenId = String.format( strings[79], keyId );
            final long tokenId = database.queryForLong( findTokenId );
            // Only -1 means not found; this LicenseException2 is not caught by the SQLException
            // handler and so reaches the caller unchanged.
            if (tokenId == -1) {
                //zero is a fine token Id
                throw new LicenseException2( ErrorCode.UNKNOWN_TOKEN,
                                             keyId + strings[78]
                );
            } else {
                // The arguments are the token id, the normalized product, the node and the tier.
                final String findLicense = String.format(
                      strings[77], tokenId,  product.getNormalized(), nodeKey, LicenseTier.NodeLocked
                );
                return database.queryLongs( findLicense );
            }
        } catch (final SQLException ex) {
            log.severe( strings[76] + ex.getMessage() );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }

    /**
     * The arguments are the node, the normalized product and the token id, in that order.
     */
    private List<Long> findLicensesById( final Long keyDbId, final String nodeKey,
                                         final LicenseKey2 product ) throws LicenseException2 {
        final String findSpecifiedLicense = String.format(
              strings[104], nodeKey, product.getNormalized(), keyDbId
        );
        try {
            return database.queryLongs( findSpecifiedLicense );
        } catch (final SQLException ex) {
            log.severe( strings[105] + ex.getMessage() );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );

        }

    }
    /**
     * Prepared-statement version that binds the token id, the node and the tier name as parameters
     * 1 to 3, and collects column 1 of every row.
     */
    private List<Long> findNodeLicenses( final long keyDbId, final String nodeKey ) throws
          LicenseException2 {
        final String findLocksOnNode =  strings[73];

        final List<Long> ids = new ArrayList<>();
        Connection dbConnection;

        try {
            dbConnection = database.getConnection();
            final PreparedStatement query = dbConnection.prepareStatement( findLocksOnNode );
            query.setLong( 1, keyDbId );
            query.setString( 2, nodeKey );
            query.setString( 3, LicenseTier.NodeLocked.toString() );
            try {

                final ResultSet result = query.executeQuery();
                try {
                    while (result.next()) {
                        final long id = result.getLong( 1 );
                        ids.add( id );
                    }
                } finally {
                    try {result.close();}catch (final SQLException e){}
                }
            } finally {
                try {query.close();}catch (final SQLException e){}
            }
        } catch (final SQLException ex) {
            log.severe( String.format(strings[72], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
        return ids;
    }
    /**
     * Returns the ids of every row of the token, with no product or node filter; clearProduct
     * updates all of them.
     */
    private List<Long> findByToken( final LicenseKey keyId ) throws LicenseException2 {
        final String findTokenId = String.format(
              strings[17], keyId
        );
        try {
            return database.queryLongs( findTokenId );
        }
        catch (final SQLException ex) {
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    private List<Long> findByTokenAndProduct( final LicenseKey keyId,
                                              final LicenseKey2 product ) throws LicenseException2 {

        // Formats the product through its toString, where most lookups here use getNormalized.
        final String findTokenId = String.format( strings[70],keyId, product
        );
        try {
            return database.queryLongs( findTokenId );
        } catch (final SQLException ex) {
            log.severe( String.format(strings[71], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * Binds the normalized product, the tier name and the parent-level flag, and returns column 1
     * of every matching row.
     */
    private List<Long> findByProduct( final LicenseKey2 product,
                                      final boolean allowParentLevelLicense ) throws
          LicenseException2 {
        // String.format with no arguments still reads format specifiers in the text, so the query
        // text must not contain specifiers that need one.
        final String findTokenId = String.format(
              strings[116]
        );
        final List<Long> ids = new ArrayList<>();
        Connection dbConnection;

        try {
            dbConnection = database.getConnection();
            final PreparedStatement query = dbConnection.prepareStatement( findTokenId );

            query.setString(1, product.getNormalized());
            query.setString(2, LicenseTier.NodeLocked.toString());
            query.setBoolean(3, allowParentLevelLicense);

            try {
                final ResultSet result = query.executeQuery();
                try {
                    while (result.next()) {
                        final long id = result.getLong(1);
                        ids.add(id);
                    }
                } finally {
                    try {result.close();}catch (final SQLException ignore){}
                }
            } finally {
                try {query.close();}catch (final SQLException ignore){}
            }
        } catch (final SQLException ex) {
            log.severe( String.format(strings[117], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
        return ids;
    }
    // *******************************************************************************************
    // ******************************* Rebind a seat by the token ID
    // *******************************************************************************************
    private List<Long> rebindLicenses( final long keyDbId, final String nodeKey,
                                       final LicenseKey2 product ) throws LicenseException2 {
        // For each row found, upsertNode sets the product; positive ids are kept, and others are
        // logged.
        final String findTokenId = String.format(
              strings[126], keyDbId, nodeKey, LicenseTier.NodeLocked
        );
        final List<Long> ids = new ArrayList<>();
        try {
            final List<String> keyStore = database.queryStrings( findTokenId );
            // Each string returned by the query is passed to upsertNode as its machine id.
            for (final String user : keyStore) {
                final long recordId = upsertNode( keyDbId, nodeKey, user, product );
                if (recordId > 0) {
                    ids.add( recordId );
                } else {
                    log.severe(
                    String.format(strings[127], nodeKey, user, product)
                    );
                }
                // A seat entry is written for every row, including those whose upsert returned 0
                // or -1.
                database.insertSeat(null, recordId, strings[125]);
            }
        } catch (final SQLException ex) {
            log.severe( strings[124] + ex.getMessage() );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
        return ids;
    }
    // *******************************************************************************************
    // ******************************* Set the product on all licenses of a token
    // *******************************************************************************************
    private List<Long> clearProduct( final LicenseKey keyId,
                                     final LicenseKey2 product ) throws LicenseException2 {

        // Despite the name, the given product is written into each of the token's rows, one update
        // per id, and the same ids are returned.
        final List<Long> ids = findByToken( keyId );
        try {
            for (final long id : ids) {
                final String clearProduct = String.format(
                      strings[96], product, id
                );
                database.executeUpdate( clearProduct );
            }
        } catch (final SQLException ex) {
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
        return ids;
    }
    // *******************************************************************************************
    // ******************************* Release the locks on the licenses
    // *******************************************************************************************
    private List<Long> releaseLocks( final List<Long> ids ) throws LicenseException2 {
        // One update per id; when one fails, the updates already made stay and the remaining ids
        // are skipped.
        try {
            for (final long id : ids) {
                final String inactivateLicense = String.format(
                      strings[118], id
                );
                database.executeUpdate( inactivateLicense );
            }
        } catch (final SQLException ex) {
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
        return ids;
    }
    // *******************************************************************************************
    // ******************************* Rebinding function
    // *******************************************************************************************
    private void bindNodes(final List<Long> ids, final String ipList) {
        // Splits the machine string into a machine part and an address part, then checks that each
        // has two pieces; on any other shape it logs and returns without touching the database.
        final String seatIssue = strings[132];
        final String[] tokens = ipList.split("");

        final String machineId = tokens[0];
        final String macAddress = tokens[1];

        final String[] tokenIssue = machineId.split("");
        final String[] macIssue = macAddress.split("");
        if (tokenIssue.length != 2 || macIssue.length != 2) {
            log.severe(  seatIssue );
            return;
        }
        //bind a machineKey and a mac address
        try {
            // Each id gets a new activation row when none exists, or else has its existing one
            // updated with the same two values.
            for (final long id : ids) {
                // insert a new activation or update the existing one
                final String findImportedSeat = String.format( strings[131], id );
                if (!database.exists( findImportedSeat )) {
                    database.insertActivation(id, macIssue[1].trim(),tokenIssue[1].trim());
                } else {
                    final String reassignment = String.format(
                          strings[133], macIssue[1].trim(),tokenIssue[1].trim(), id
                    );
                    database.executeUpdate( reassignment );
                }
            }
        } catch (final SQLException ex) {
            // SQL errors are only logged here, so callers carry on and sign records even when
            // binding failed.
            log.severe( strings[130] + ex.getMessage() );
        }
    }
    // *******************************************************************************************
    // ******************************* Upsert functions
    // *******************************************************************************************
    private long upsertNode( final long keyDbId, final String nodeKey, final String machineId,
                             final LicenseKey2 product ) throws
          LicenseException2 {
        // Finds the row for this token, node and machine id and updates its product and time; it
        // does not insert, and returns -1 when no row is found.
        long recordId = 0;
        // The update time is stored as milliseconds since the epoch, in decimal text.
        final String now = Long.toString( System.currentTimeMillis() );
        final String findExistingKey = strings[111];
        try {
            final Connection dbConnection = database.getConnection();
            final PreparedStatement query = dbConnection.prepareStatement(
                  findExistingKey);
            try {

                // The three parameters are the token id, the node and the machine id, in that
                // order.
                query.setLong(1, keyDbId);
                query.setString(2, nodeKey);
                query.setString(3, machineId);
                final ResultSet result = query.executeQuery();
                try {
                    if (result.next()) {
                        recordId = result.getLong(1);
                        // A row whose id is 0 or less is returned as it stands, without any
                        // update.
                        if (recordId > 0) {
                            // The update runs on a separate Statement on the same connection,
                            // closed in its own finally block.
                            final Statement stat = dbConnection.createStatement();
                            try {
                                stat.executeUpdate(
                                        String.format(strings[110], product, now, recordId)
                                );
                            } finally {
                                try {stat.close();} catch (final SQLException ignore) { }
                            }
                        }
                    } else {
                        recordId = -1;
                    }
                } finally {
                    try {result.close();}catch (final SQLException ignore){}
                }
            } finally {
                try {query.close();}catch (final SQLException ignore){}
            }
        } catch (final SQLException ex) {
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
        return recordId;
    }

    // *******************************************************************************************
    // ******************************* More Database calls  & helper methods
    // *******************************************************************************************
    private List<P2<Long, LicenseRecord>> pairWithLicenses(final List<Long> ids) throws LicenseException2 {
        // Loads each record as it stands when called, so the pairs reflect all updates made before
        // this call.
        final List<P2<Long, LicenseRecord>> pairs = new ArrayList<>();
        for (final Long id : ids) {
            pairs.add(P.p(id, getLicense(id)));
        }
        return pairs;
    }
    /**
     * Keeps the order of the ids; an id with no row adds a null entry.
     */
    private List<LicenseRecord> loadLicenses( final List<Long> ids ) throws
          LicenseException2 {
        final List<LicenseRecord> licenses = new ArrayList<>();
        for (final Long id: ids)
            licenses.add( getLicense(id) );
        return licenses;
    }

    /**
     * Reads one row into a record; it returns null when the id has no row.
     */
    public LicenseRecord getLicense(final long id) throws LicenseException2 {
        final String selectLicense = strings[62];

        try {
            final Connection dbConnection = database.getConnection();
            final PreparedStatement update = dbConnection.prepareStatement( selectLicense);
            try {
                update.setLong(1, id);
                LicenseRecord rec = null;
                final ResultSet result = update.executeQuery();
                try {
                    // The columns are read by position 1 to 12, so the select text must list them
                    // in exactly this order.
                    if (result.next()) {
                        final String user_name =  result.getString(1);
                        final String status =      result.getString(2);
                        final String machine_id =  result.getString(3);
                        final String key_id =      result.getString(4);
                        final String role =        result.getString(5);
                        final int seat_count = result.getInt(6);
                        final String start =result.getString(7);
                        final String expires = result.getString(8);
                        final String key_string=result.getString(9);
                        final String signature=result.getString(10);
                        final String issueDate = result.getString(11);
                        final long timestamp = result.getLong(12);
                        rec = new LicenseRecord();
                        // Column 12 becomes the record's timestamp; getLong returns 0 for SQL
                        // NULL.
                        rec.timestamp = timestamp;
                        // Null columns leave their property unset, so the record has only the
                        // fields present in the row.
                        if (user_name != null) rec.setProperty( strings[65], user_name );
                        if (status != null) rec.setProperty( strings[59], status );
                        if (machine_id != null) rec.setProperty( strings[68], machine_id );
                        if (key_id != null) rec.setProperty( strings[61], key_id );
                        if (role != null) rec.setProperty( strings[69], role );
                        // Seat count is set in every case; getInt returns 0 for SQL NULL, so a
                        // missing count becomes the text 0.
                        rec.setProperty( strings[64], Integer.toString(seat_count) );
                        if (start != null) rec.setProperty( strings[67], start );
                        if (expires != null) rec.setProperty( strings[60], expires );
                        if (key_string != null) rec.setProperty( strings[63], key_string );
                        if (signature != null) rec.setProperty( strings[66], signature );
                        if (issueDate != null) rec.setProperty( strings[57], issueDate );
                    }
                } finally {
                    try {result.close();}catch (final SQLException ignore){}
                }
                return rec;
            } finally {
                try {update.close();}catch (final SQLException ignore){}
            }
        } catch (final SQLException ex) {
            log.severe( String.format(strings[58], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /**
     * Signs each record with the private key, writes that signature back to its row, and returns
     * the records in the order given.
     */
    private List<LicenseRecord> saveLicenses(final List<P2<Long, LicenseRecord>> pairs) throws
          LicenseException2 {
        final List<LicenseRecord> records = new ArrayList<>();
        for (final P2<Long, LicenseRecord> pair: pairs) {
            final LicenseRecord rec = pair._2();
            final long id = pair._1();
            final String signature = rec.sign( keyVerifier );
            saveNode( id, signature );
            records.add(rec);
        }
        return records;
    }
    private void saveNode( final long id, final String signature ) throws
          LicenseException2 {
        // The signature text is formatted straight into the update statement together with the row
        // id.
        final String updateSignature = String.format(
              strings[56], signature, id
        );
        try {
            database.executeUpdate( updateSignature );
        } catch (final SQLException ex) {
            log.severe( String.format(strings[55], ex.getMessage()) );
            throw new LicenseException2( ErrorCode.INTERNAL_ERROR, ex );
        }
    }
    /** Serialize the signed licenses into one string. */
    private String serializeLicenses( final List<LicenseRecord> licenses ) {
        // Each record is wrapped in start and end markers that carry a counter starting at 0; two
        // records give marker 0, text, marker 0, then marker 1, text, marker 1.
        final StringBuilder builder = new StringBuilder();
        int nodeLockedSet = 0;
        for (final LicenseRecord license: licenses) {
            builder.append( strings[52] + nodeLockedSet + strings[53] );
            builder.append( license.toSignedText() );
            builder.append( strings[52] + nodeLockedSet + strings[54] );
            nodeLockedSet++;
        }
        // An empty list gives an empty string, which removeToken and reassignToken treat as
        // nothing found.
        return builder.toString();
    }
    /** Read the private key file, which may hold at most 4096 characters. */
    private String readKeyFile( final File privateKeyFile ) throws IOException {
        // The file is opened before the size check, and File.length counts bytes, not characters.
        final FileReader fileStream = new FileReader( privateKeyFile );
        if (privateKeyFile.length() > 4096) {
            throw new IOException( strings[115] );
        }
        // The buffer holds 4096 characters; flip sets the limit to the number of characters read,
        // so toString returns only the text that was read.
        final CharBuffer charBuffer = CharBuffer.allocate( 4096 );
        fileStream.read( charBuffer );
        charBuffer.flip();
        final String key = charBuffer.toString();
        fileStream.close();
        return key;
    }
    /**
     * Upper-case text for the flag, for example true gives TRUE, for the queries that expect that
     * form.
     */
    private String booleanText(final boolean flag) {
        final String text = Boolean.toString(flag);
        return text.toUpperCase();
    }
    /**
     * Closes the database helper only when the garbage collector finalizes this object, and the
     * JVM does not promise when, or whether, that happens.
     */
    @Override
    protected void finalize() throws Exception {
        database.close();
    }

    /**
     * Changes the single character of a one-character input by XOR with 0x35; longer or empty
     * inputs come back as their fresh char array, unchanged.
     */
    private static char[] decodeChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that repeats every five positions; for example index
     * 7 gives 7 % 5 = 2 and uses 0x46, and the resulting string is interned.
     */
    private static String decryptString(char[] chars) {
        char[] buffer = chars;
        int length = buffer.length;
        for (int i = 0; i < length; i++) {
            buffer[i] ^= i % 5 == 0 ? 0x58 : i % 5 == 1 ? 0x51 : i % 5 == 2 ? 0x46 : i % 5 == 3 ? 0x48 : 0x35;
        }
        return new String(buffer).intern();
    }

    /**
     * Text table filled once at class initialization, each entry passed through decodeChars and
     * then decryptString; every method here uses it by position, so adding or reordering entries
     * changes which query or message each call uses.
     */
    private static String[] strings = {
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars("")),
        decryptString(decodeChars(""))
    };
}
