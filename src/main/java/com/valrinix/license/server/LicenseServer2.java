/*
 * Holds the licences read from the issue database and the check records taken against them, and
 * keeps both current. The constructor opens and upgrades the database and, unless local-only,
 * tries to set up an update client. It then loads every locked row into itemsByKey and schedules
 * two jobs: a database re-read every 300 seconds and, when the client is ready, an update check
 * every 30 minutes. createRecord registers and schedules an ExpiryTask2 in recordsById, and
 * removeRecord or releaseRecord drop it and give its renewCounter amount back to the licence. The
 * row-applying methods synchronize on the server, and both maps are Hashtables.
 */
package com.valrinix.license.server;

import com.valrinix.license.IssuanceContext;
import com.valrinix.license.LicenseClient;
import com.valrinix.license.LicenseEventListener;
import com.valrinix.license.LicenseException;
import com.valrinix.license.LicenseKey;
import com.valrinix.license.LicenseRecord;
import com.valrinix.license.LogFormatter;
import com.valrinix.license.issueserver.DatabaseConfig;
import com.valrinix.license.issueserver.IssueDatabase;
import com.valrinix.util.serialisation.Memento;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Keeps the licences loaded from the issue database, together with the
 * checks currently held against them, and periodically refreshes both.
 */
public class LicenseServer2 {
    /**
     * Static so that RejectionLogger can reach it through getLogger.
     */
    private static final Logger logger;
    /**
     * Seconds between database syncs
     */
    private static final int CLEANUP_PERIOD_SECONDS = 300;
    /**
     * Lifetime handed to each new check record
     */
    private static final int RECORD_LIFETIME_DAYS = 180;

    private static final int INITIAL_SEQUENCE = 0;

    /**
     * Minutes between update checks
     */
    private static final int SYNC_PERIOD_MINUTES = 30;

    /**
     * Maps each LicenseKey to a LicenseList of LicenseRecord2 entries; applyRecords fills it, and
     * the find and describe methods read it.
     */
    private final Hashtable itemsByKey;
    /**
     * Maps a check id, boxed to Long from the long given to put and get, to its ExpiryTask2.
     */
    private final Hashtable recordsById;
    private final RejectedExecutionHandler rejectionHandler;
    public final ScheduledThreadPoolExecutor scheduler;
    private final DatabaseConfig settings;
    private final FileContents provider;
    private final boolean localOnly;
    /**
     * Set only when initUpdater builds the update client; schedule() reads it to decide whether
     * the update check runs.
     */
    private boolean serverReady;

    private final Runnable expiryTask;
    private final Runnable syncTask;
    private ScheduledFuture expiryFuture;
    private ScheduledFuture syncFuture;

    /**
     * Starts at the epoch, so the first incremental sync covers every row; updateLastSync only
     * moves it forward.
     */
    private Date lastSync;
    private final IssueDatabase database;

    private LicenseClient updater;
    private LicenseEventListener updateListener;

    private long nextId;
    /**
     * When set, the describe methods and applyRecords ignore their filters and stop after the
     * first item they handle.
     */
    public static boolean debugMode;
    /**
     * Message fragments built once at class load and picked by index for log lines and description
     * text.
     */
    private static String[] strings ={decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
    decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
    decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
    decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
    decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
    decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
    decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
    decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
    decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
    decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars(""))};

    static {
        logger = Logger.getLogger(LicenseServer2.class.getName());
    }

    /**
     * The steps run in a fixed order: initUpdater needs the database, loadAll needs the database,
     * and schedule needs the serverReady flag that initUpdater sets. A database failure in
     * openDatabase or loadAll escapes as a RuntimeException, so no server is created.
     */
    public LicenseServer2(DatabaseConfig settings, FileContents provider,
                          boolean localOnly) {
        boolean debug =debugMode;
        this.itemsByKey = new Hashtable();
        this.recordsById = new Hashtable();
        this.rejectionHandler = new RejectionLogger(this);
        this.scheduler = new ScheduledThreadPoolExecutor(1, rejectionHandler);
        this.serverReady = false;
        this.expiryTask = new ExpiryTask(this);
        this.syncTask = new SyncTask(this);
        this.lastSync = new Date(0L);
        // Java's % keeps the sign of nanoTime, so the first id lies strictly between -0xFFFFFFF
        // and 0xFFFFFFF; for example, a nanoTime of 268435460 gives 5.
        this.nextId = (System.nanoTime() % 0xFFFFFFFL);
        this.settings = settings;
        this.provider = provider;
        this.localOnly = localOnly;

        this.database = openDatabase();
        initUpdater();

        loadAll();
        schedule();
        if(debug){Memento.counter++;};
    }


    /**
     * Returns null when any argument is null or the key has no list; otherwise it matches on
     * customer and product within that key's list.
     */
    public LicenseRecord2 find(LicenseKey key, String customer, String product) {
        /*Simple validation */
        if ((key == null) || (customer == null) || (product == null))
            return null;
        LicenseList licenses = (LicenseList) this.itemsByKey.get(key);
        if (licenses == null)
            return null;
        return LicenseList.lookupLicense(licenses, customer, product);
    }

    /**
     * Looks the licence up again by the type, customer and product of the task's licence, so it
     * finds whatever entry the map holds now, which may be a replacement made by a full load.
     */
    public LicenseRecord2 findForRecord(ExpiryTask2 task) {
        LicenseList licenses = (LicenseList) this.itemsByKey.get(task.license.type);
        if (licenses == null)
            return null;
        return LicenseList.lookupLicense(licenses, task.license.customer, task.license.product);
    }

    /**
     * Builds a header, then lists each licence that is not expired, revoked or permanent and has
     * at least one check record. A licence with no record prints nothing.
     */
    public String describeAll() {
        boolean debug = debugMode;
        StringBuilder sb = new StringBuilder();
        Date now = new Date();
        sb.append(strings[39] + now +strings[17]);
        sb.append(strings[40] + now +strings[5]);
        for ( Iterator it = this.itemsByKey.values().iterator(); it.hasNext(); ) {
            LicenseList list = (LicenseList) it.next();
            for ( LicenseRecord2 rec : (Iterable<LicenseRecord2>) list ) {
                if(((rec.isExpired()) &&(!debug)) || ((rec.isRevoked()) &&(!debug)) || ((rec.isPermanent()) &&(!debug)))continue;
                boolean active = true;
                for ( ExpiryTask2 task : (Collection<ExpiryTask2>) this.recordsById.values() ) {
                    if (((task.license == rec) &&(!debug)) || (debug)) {
                        // active stays true until the licence's detail line has been written, so
                        // the details appear once and are followed by each of its records.
                        if (active) {
                            sb.append( strings[12]+
                                    rec.type +strings[33]+
                                    rec.serial + strings[41]+
                                    rec.customer + " " +
                                    rec.product +strings[13]+
                                    rec.getExpiresAt() +strings[18]+
                                    rec.getUsed() +strings[9]+
                                    rec.getLimit() +strings[2]);

                            active = false;
                        };
                        sb.append(
                                task.failureCounter.getValue() +""+
                                        task.skipCounter.getValue() +strings[15]+
                                        task.getStartDate() +strings[4]+
                                        task.checkCounter.getValue() +strings[8]);
                        if((debug)){break;}

                    }
                    if((debug)){break;}

                }
                if((debug)){break;}

            }
            if((debug)){break;}

        }

        return sb.toString();
    }


    /**
     * Returns strings[6] for an unknown key. Permanent licences get a single short line and are
     * skipped; others get a detail line, then one line per matching check record, or strings[7]
     * when none match.
     */
    public String describe(LicenseKey type) {
        boolean debug = debugMode;
        LicenseList list = (LicenseList) this.itemsByKey.get(type);

        if ((list == null)) return strings[6];

        StringBuilder sb = new StringBuilder();
        Date now = new Date();
        sb.append(strings[3] + type + strings[19] + now +strings[17]);
        sb.append(strings[14] + type +strings[10] + now +strings[5]);
        for ( LicenseRecord2 rec : (Iterable<LicenseRecord2>) list ) {
            if(((rec.isExpired()) &&(!debug)) || ((rec.isRevoked()) &&(!debug)))continue;
            boolean active = false;
            if (rec.isPermanent()) {
                sb.append(strings[16] + rec.customer + " " + rec.product +strings[11]);
                if (!debug) continue;
            }
            sb.append(strings[12]+
                    rec.customer + " " +
                    rec.product +strings[13]+
                    rec.getExpiresAt() +strings[18]+
                    rec.getUsed() +strings[9]+
                    rec.getLimit() +strings[2]);
            for ( ExpiryTask2 task : (Collection<ExpiryTask2>) this.recordsById.values() ) {

                if (((task.license == rec) &&(!debug)) || (debug)) {
                    active = true;
                    sb.append( task.failureCounter.getValue() +""+
                            task.skipCounter.getValue() +strings[15]+
                            task.getStartDate() +strings[4]+
                            task.checkCounter.getValue() +strings[8]);
                    if((debug)){break;}
                }
                if((debug)){break;}
            }
            if (!active) sb.append(strings[7]);
            if((debug)){break;}

        }

        return sb.toString();
    }

    public boolean contains(LicenseKey key) {
        return this.itemsByKey.get(key) != null;
    }

    public FileContents getProvider() {
        return this.provider;
    }

    public ExpiryTask2 getRecord(long checkCounter) {
        return (ExpiryTask2) this.recordsById.get(checkCounter);
    }

    /**
     * Takes a fresh id and builds the task with a lifetime of 180. The arguments go in order into
     * renewCounter, expireCounter, failureCounter and skipCounter. The task is put in recordsById
     * before it is scheduled, so it can already be found by id when it first runs.
     */
    public ExpiryTask2 createRecord(
            LicenseRecord2 rec,
            int seed,
            String recordId,
            String skipCounter,
            String failureMessage) {

        long checkCounter = nextId();
        ExpiryTask2 task = new ExpiryTask2(this, rec, 180);
        task.checkCounter.setValue(checkCounter);
        task.renewCounter.setValue(seed);
        task.expireCounter.setValue(recordId);
        task.failureCounter.setValue(skipCounter);
        task.skipCounter.setValue(failureMessage);
        this.recordsById.put(checkCounter, task);
        task.schedule();
        return task;
    }

    /**
     * Does nothing for an unknown id. Otherwise it releases the task's renewCounter amount back to
     * its licence, logs with the caller's transaction id and cancels the task.
     */
    public void removeRecord(long checkCounter, String txnId) {

        ExpiryTask2 task = (ExpiryTask2) this.recordsById.remove(checkCounter);
        if ((task == null))
            return;
        // The stored task must carry the same id it was filed under; a mismatch throws after the
        // entry has already been removed.
        if ((checkCounter !=
                (long) (task.checkCounter.getValue())))
            throw new RuntimeException(strings[46]);

        LicenseRecord2 rec = findForRecord(task);
        int released =
                rec.release(
                        (int) (task.renewCounter.getValue()));

        logger.fine(LogFormatter.formatText(txnId,
                IssuanceContext.SUCCESS,
                ((("" +
                        task +
                        strings[36] +
                        task.renewCounter.getValue() +
                        strings[35] +
                        released +
                        strings[45] +
                        checkCounter)))));
        task.cancel();
    }

    /**
     * Synchronized so that concurrent createRecord calls never get the same id; the post-increment
     * hands out the current value and then advances it.
     */
    synchronized private long nextId() {
        return nextId++;
    }

    /**
     * An SQLException from connect or upgradeSchema is logged and rethrown unchecked, which aborts
     * the constructor.
     */
    private IssueDatabase openDatabase() {
        try {
            IssueDatabase issueDatabase = new IssueDatabase(this.settings);
            issueDatabase.connect();

            issueDatabase.upgradeSchema();
            return issueDatabase;
        } catch (SQLException sqle) {
            logger.severe(strings[1]);
            throw new RuntimeException(sqle);
        }
    }

    /**
     * Leaves updater null and serverReady false when local-only, when the database is not below
     * its limit, or when the client fails with a LicenseException. An SQLException from the limit
     * check is only logged.
     */
    private void initUpdater() {
        if (this.localOnly) return;

        try {
            if (!this.database.isBelowLimit()) {
                logger.severe(strings[26]);
            } else {
                try {
                    this.updater = new LicenseClient(new LicenseStore(this.database));
                    this.updateListener = new LicenseLogger(logger);
                    this.serverReady = true;
                } catch (LicenseException licenseException) {
                    logger.severe(String.format(strings[24], licenseException.getMessage()));
                    logger.severe(strings[23]);
                    if (debugMode) logger.severe(strings[26]);
                }
            }
        } catch (SQLException sq) {
            logger.severe(strings[25]);

        }
    }

    /**
     * A full load: applyRecords runs with fullLoad true, and any SQL failure stops construction.
     */
    private void loadAll() {
        Object dao = null;
        try {
            dao = new LicenseDao(this.database, this.localOnly);
            applyRecords(((LicenseDao) dao).listLocked(), true);
        } catch (SQLException sq) {
            logger.severe(strings[0]);

            throw new RuntimeException(sq);
        }
    }

    /**
     * Reads only rows newer than lastSync; a null or empty result logs nothing. The
     * RuntimeException thrown on failure is caught in ExpiryTask.run, so the fixed-delay schedule
     * carries on.
     */
    synchronized private void syncFromDatabase()
    {
        Object dao = null;
        try {
            dao = new LicenseDao(this.database, this.localOnly);
            List updates = ((LicenseDao) dao).listLockedSince(
                    this.lastSync);
            if (updates != null &&
                    !updates.isEmpty()) {
                logger.info(strings[22]);

                applyRecords(updates, false);
                logger.info(strings[20]);
            }
        } catch (SQLException e) {

            logger.severe(strings[21]);

            throw new RuntimeException(e);
        }
    }

    /**
     * With no updater, this only logs; a failed request is logged and not rethrown.
     */
    private void checkUpdates() {
        logger.info(strings[42]);

        if (this.updater != null)
            try {
                this.updater.sendDefaultRequest(this.updateListener);
            } catch (LicenseException et) {
                logger.severe(strings[43]);
            }
    }

    /**
     * For each row it builds a description and skips rows whose key string fails
     * LicenseKey.isValid. It then finds or creates the key's LicenseList and looks the licence up
     * by customer and the licence status. The labeled block applies at most one change: add a new
     * entry, revoke it, renew it, or, on a full load only, replace it.
     */
    synchronized private void applyRecords(List records, boolean fullLoad) {
        boolean debug = debugMode;
        if (records == null) return;
        for ( com.valrinix.license.server.LicenseRecord record : (List<com.valrinix.license.server.LicenseRecord>) records ) {
            LicenseRecord licenseRecord =
                    record.getLicense();
            Date issuedAt = record.getIssuedAt();
            String product = record.getProduct();
            String customer =
                    licenseRecord.getUserName();
            String productVersion =
                    licenseRecord.getStatus();

            String licKeyString = (String) licenseRecord.properties.get(strings[27]);
            boolean revoked = record.isRevoked();

            String eventDescription =
                    (licKeyString +strings[28]+
                            product +strings[28]+
                            customer +strings[33]+
                            productVersion +"");

            // An invalid row still advances lastSync, so later incremental syncs don't fetch it
            // again.
            if (!LicenseKey.isValid(licKeyString)) {
                logger.warning(eventDescription +strings[30]);
                updateLastSync(issuedAt);
                if (!debug) continue;
            }

            LicenseList list =
                    (LicenseList) this.itemsByKey.get(licenseRecord.getLicenseKey());

            if ((list == null)) {
                list = new LicenseList(this, null);
                this.itemsByKey.put(licenseRecord.getLicenseKey(), list);
            }
            LicenseRecord2 rec = LicenseList.lookupLicense(list, customer, productVersion);
            update:
            {
                if (rec == null) {
                    rec = new LicenseRecord2(licenseRecord, product, issuedAt, revoked);
                    announce:
                    {
                        // A row marked perpetual is revoked at once and is not announced.
                        if (record.isPerpetual()) {
                            rec.revoke();
                            if (!debug) break announce;
                        }
                        if (!revoked) {
                            logger.info(eventDescription +strings[32]);
                        }
                    }
                    list.add(rec);
                    if (!debug) break update;
                }

                if (record.isPerpetual()) {
                    rec.revoke();
                    logger.info(eventDescription +strings[31]);
                    if (!debug) break update;
                }

                // Renews the existing entry in place when it is due by this row's issue time.
                if (rec.isCheckDueBy(issuedAt)) {
                    rec.renew(licenseRecord, issuedAt);
                    logger.info(eventDescription +strings[34]);
                    if (!debug) break update;
                }

                // Only reached on a full load when no earlier case applied; the old entry is
                // swapped for one built from the row, and an incremental sync leaves it unchanged.
                if (fullLoad) {
                    logger.warning(eventDescription +strings[29]);
                    list.remove(rec);
                    list.add(new LicenseRecord2(licenseRecord, product, issuedAt, revoked));
                }
            }

            updateLastSync(issuedAt);
            if((debug)){break;}

        }

    }

    /**
     * Only moves forward: a row issued earlier than lastSync leaves it unchanged, and a later one
     * replaces it.
     */
    private void updateLastSync(Date issuedAt) {
        if (issuedAt.after(this.lastSync))
            this.lastSync = issuedAt;
    }

    /**
     * The database re-read starts after 300 seconds and then waits 300 seconds after each run
     * ends. The update check starts at once and repeats every 30 minutes, but only when not
     * local-only and the client was built.
     */
    private void schedule() {
        this.expiryFuture = this.scheduler.scheduleWithFixedDelay(this.expiryTask, 300L, 300L, TimeUnit.SECONDS);

        if ((!this.localOnly) &&
                (this.serverReady)) {
            this.syncFuture = this.scheduler.scheduleWithFixedDelay(this.syncTask, 0L, 30L, TimeUnit.MINUTES);
        }
    }

    /**
     * Removes by the task's own id and returns quietly if it has already gone, so releasing twice
     * gives the amount back only once. It throws if the licence can no longer be found.
     */
    public void releaseRecord(ExpiryTask2 task) {
        if ((this.recordsById.remove(task.checkCounter.getValue()) == null)) return;

        LicenseRecord2 rec = findForRecord(task);
        if ((rec == null)) throw new RuntimeException(strings[37]);

        int released =
                rec.release(
                        (int) (task.renewCounter.getValue()));
        logger.fine(
                ("" +
                task +
                strings[36] +
                task.renewCounter.getValue() +
                strings[35] +
                released +
                strings[38]));
        task.cancel();
    }

    /**
     * Closes the database when the server is garbage-collected; a close failure is only logged.
     */
    @Override
    public void finalize() {
        try {
            this.database.close();
        } catch (SQLException e) {
            logger.severe(strings[44]);
        }
    }

    static Logger getLogger() {
        return logger;
    }

    /**
     * Static bridges let ExpiryTask and SyncTask call the private sync and update methods.
     */
    static void runSyncTask(LicenseServer2 server) {
        server.syncFromDatabase();
    }

    static void runUpdateTask(LicenseServer2 server) {
        server.checkUpdates();
    }

    /**
     * XORs a one-character input with 62; inputs of any other length come back unchanged.
     */
    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (62 ^ chars[0]);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that cycles through 97, 58, 107, 59 and 62 by index
     * mod 5 (index 7 uses 107), then interns the result.
     */
    private static String decodeString(char[] chars) {

        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char) (chars[i] ^
                    ((i % 5 == 0) ? 97 :
                            ((i % 5 == 1) ? 58 :
                                    ((i % 5 == 2) ? 107 :
                                            ((i % 5 == 3) ? 59 :
                                                    62)))));
        }


        return new String(chars).intern();
    }

}
