/*
 * Reads a project stored in an Access database through Jackcess and turns its rows into wells,
 * trajectories, grids, sample registrations, logs, attached files and horizon descriptions. The
 * constructor opens the file with Jackcess's read-only flag and fills three lookup maps: wells by
 * id, code names and label names. Later loaders consult these maps: trajectories and curves attach
 * to wells from wellsById, loadSampleValues resolves names through codeNames, and loadHorizons
 * resolves them through labelNames. Results gather in the public maps and in loadedItems, and
 * problems go to a MessageList or to standard output. Every table and column name is taken from
 * the strings array by index, and the static singleRowMode, when non-zero, cuts most loops short
 * after one row and stops them skipping rows that fail a check.
 */
package com.valrinix.experimental;

import com.valrinix.earth.well.TravelPath;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MeterUnitB;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.Cursor;
import com.healthmarketscience.jackcess.CursorBuilder;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Loads project data from an Access database through Jackcess.
 */
public class AccessProjectLoader {
    /** Debug switch the loops read: when set they stop after one pass. */
    public static int debugBreak;


    private static final Logger logger;
    static {
        // Logger named after the class; only loadLog writes to it, while other diagnostics go to
        // System.out or a MessageList.
        logger = Logger.getLogger(AccessProjectLoader.class.getName());
    }

    /**
     * Decides by name alone: the lower-cased file name must end with strings[71], and neither the
     * file's existence nor its contents are checked.
     */
    public static boolean isDatabaseFile(File file) {
        return file.getName().toLowerCase().endsWith(strings[71]);
    }

    public static ViewerLayer openProject(SeismicViewerModel model, File file, String label)
            throws IOException {

        // Constructing the loader already opens the database and loads wells, code names and
        // labels, so an IOException from any of that reaches the caller before a ViewerLayer
        // exists.
        AccessProjectLoader loader = new AccessProjectLoader(file.getAbsolutePath());
        try {
            ViewerLayer helper = new ViewerLayer(model, loader, file);
            helper.setName(label);
            return helper;
        } finally {
        }
    }

    /**
     * Returns null in three cases: the key is absent, the stored value is null, or the value isn't
     * a Number and the cast fails. Any Number subtype is narrowed with intValue, so a Short 7
     * gives 7 and a Double 7.9 gives 7, while a String "7" gives null. Callers that assign the
     * result to an int throw NullPointerException on a null result.
     */
    public static Integer getInteger(Map rawRow, String fieldName) {
        try {
            Number result = (Number) rawRow.get(fieldName);
            if (result == null) return null;
            return result.intValue();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Same null rules as getInteger, narrowing through floatValue, so a Double 2.5 becomes 2.5f
     * and a large double may lose digits.
     */
    public static Float getFloat(Map rawRow, String fieldName) {
        try {
            Number result = (Number) rawRow.get(fieldName);
            if (result == null) return null;
            return result.floatValue();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Same null rules as getInteger, widening any Number to double.
     */
    public static Double getDouble(Map rawRow, String fieldName) {
        try {
            Number result = (Number) rawRow.get(fieldName);
            if (result == null) return null;
            return result.doubleValue();
        } catch (Exception ignored) {
            return null;
        }
    }




    /**
     * Kept so getTable can reopen the same file when the channel has been closed.
     */
    private final File dbFile;

    /**
     * Replaced by getTable after a ClosedChannelException and set to null by close.
     */
    private Database database;

    /**
     * Taken from the first row of the strings[39] table in loadWells and used as the name of the
     * trajectory model in loadTrajectories.
     */
    private String projectName;

    /**
     * Parent folder of the database file; attached file paths are built from it and it is handed
     * to each SeismicTraceFile.
     */
    private String directory;


    private final Map codeNames =               // Integer code => String name
            new HashMap();

    /**
     * Filled by loadWells under each well's x field; loadTrajectories removes wells whose
     * trajectory can't be read, so loadCurves and loadHorizons then skip their rows.
     */
    public final Map wellsById =                // Integer id => GridWriter
            new HashMap();

    /**
     * Order follows the calls: the single trajectory model from loadTrajectories, then one
     * GeoReference per row from loadCurves.
     */
    public final List loadedItems =              // List of GeoModel2 and GeoReference
            new ArrayList();

    /**
     * Entries are created in the first pass of loadHorizons and removed in later passes when a
     * sample or format code isn't recognised.
     */
    public final Map horizonsById =             // Integer id => SeismicTraceFile
            new HashMap();

    /**
     * Integer id to name, filled by loadLabels and read when loadHorizons assigns horizon labels.
     */
    private final Map labelNames = new HashMap();

    public final Map attachedFiles =            // String name => File
            new HashMap();

    /**
     * Static, so every loader shares it; each method copies it into a local at entry, so a change
     * during a running loop takes effect only at the next call.
     */
    public static int singleRowMode = 0;

    /** The loaded models (loadedItems), and the list load reports problems to, as the model importer names them. */
    public final List entries = loadedItems;
    /**
     * Starts as the loader's own empty list; setOptions swaps in the caller's list, which must
     * happen before load for the messages to reach the caller.
     */
    private MessageList problems = new MessageList();

    public void setOptions(MessageList problems) {
        this.problems = problems;
    }

    /** Loads the trajectories and the curves, as the import panel does. */
    public void load() throws IOException {
        // Trajectories must come first: loadTrajectories drops wells whose trajectory fails, so
        // loadCurves skips those wells, and the trajectory model lands in loadedItems ahead of the
        // grids.
        loadTrajectories(problems);
        loadCurves();
    }

    /**
     *
     * @param fileName path of the project database file to open
     */
    public AccessProjectLoader(String fileName) throws IOException {

        // Remembers the file and its folder, opens the database read-only, then loads the three
        // dictionaries; a failure in any step throws out of the constructor.
        dbFile = new File(fileName);
        directory = dbFile.getParent();
        database = Database.open(dbFile, true);

        // Wells are loaded first; the other two dictionaries don't depend on them, but every later
        // loader looks wells up in wellsById.
        loadWells();
        loadCodeNames();
        loadLabels();
   }

    /**
     * Builds a cursor ordered by the index on the strings[1] column, searches it for id, and
     * returns the row the cursor then stands on as a column-name map. Each call makes a fresh
     * cursor, and synchronization keeps concurrent callers of this loader from interleaving on the
     * shared Database.
     */
    public synchronized Map findRow(String tableName, Integer id) throws IOException {
        String idColumn = strings[1];

        Table table = getTable(tableName);
        Column idCol = table.getColumn(idColumn);
        Cursor cursor = new CursorBuilder(table)
                .setIndexByColumns(idCol)
                .toCursor();

        cursor.findRow(idCol, id);
        return cursor.getCurrentRow();
    }

    /**
     * Returns every row whose columnName value equals id, or an empty list when none matches. The
     * cursor walks the index on that column, so matches lie next to each other: for indexed values
     * 3, 5, 5, 5, 8 and id 5 the loop collects three rows and stops on reaching 8.
     */
    public synchronized List findRows(String tableName, String columnName, Integer id)
            throws IOException {

        final int local = singleRowMode;
        Table table = getTable(tableName);
        Column idCol = table.getColumn(columnName);
        Cursor cursor = new CursorBuilder(table)
                .setIndexByColumns(idCol)
                .toCursor();

        if (!cursor.findRow(idCol, id)) {
            return Collections.emptyList();
        }

        List result = new ArrayList();
        Map row;
        // getNextRow advances the cursor, so the next getCurrentRow returns that same row; with
        // singleRowMode non-zero the loop condition fails after the first row, so only the first
        // match is returned.
        do {
            result.add(cursor.getCurrentRow());
            row = cursor.getNextRow();
        } while (((row != null && (id.equals(row.get(columnName)) || local != 0)) && local == 0));

        return result;
    }

    /**
     * Looks up a table by name, reopening the database once if its channel was closed; other
     * IOExceptions pass straight to the caller.
     */
    private Table getTable(String tableName) throws IOException {
        Table table;
        try {
            table = database.getTable(tableName);
        }
        catch (ClosedChannelException ignored) {
            try {
                database = Database.open(dbFile, true);
                table = database.getTable(tableName);
            } catch (IOException ignored2) {
                // If the reopen or the second lookup fails, the first ClosedChannelException is
                // rethrown, not the later error.
                throw ignored;
            }
        }
        return table;
    }

    /**
     * Does nothing on a second call, because database is null after the first; an IOException
     * while closing is dropped.
     */
    public synchronized void close() {
        if (database == null)
            return;

        try {
            database.close();
        } catch (IOException ignored) {
            // what can I do?
        }
        database = null;
    }

    /**
     * Reads only the first row of the strings[39] table for the project name, then builds a
     * GridWriter per row of the strings[41] table from four columns. A later row whose well has
     * the same x value replaces the earlier one in wellsById.
     */
    public synchronized void loadWells() throws IOException {

        final int local = singleRowMode;

        Table table = getTable(strings[39]);

        Map row = table.getNextRow();
        projectName = (String) row.get(strings[36]);

        Table wellTable = getTable(strings[41]);
        for (Iterator iter = wellTable.iterator(); iter.hasNext(); ) {
            Map wellInfo = (Map) iter.next();
            GridWriter well = new GridWriter(this,
                    (Integer) wellInfo.get(strings[1]), (Integer) wellInfo.get(strings[40]),
                    (String) wellInfo.get(strings[36]), (String) wellInfo.get(strings[20]));
            wellsById.put(well.x, well);
            if(local != 0) break;
        }
    }

    //~~ Identification dictionaries -----------------------------------------------------------------------------------

    public synchronized void loadCodeNames() throws IOException {

        final int local = singleRowMode;

        // Maps each row's strings[1] integer to its strings[36] name; a duplicate code keeps the
        // last name, and a row with an empty code column throws NullPointerException when unboxed.
        Table table = getTable(strings[109]);

        for (Iterator iter = table.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();
            int count = (Integer) mapRow.get(strings[1]);
            String name = (String) mapRow.get(strings[36]);
            codeNames.put(count, name);
            if(local != 0) break;
        }

        // Reports the dictionary size on standard output, not to the problem list.
        System.out.println(strings[38]+ codeNames.size() + strings[110]);
    }

    /**
     * Makes one ExperimentBinding per row of the strings[59] table, passing this loader and the
     * raw row; the list goes back to the caller and the loader keeps no copy.
     */
    public synchronized List loadObjects(ViewerLayer model, Rectangle sectionRange) throws IOException {

        final int local = singleRowMode;

        Table table = getTable(strings[59]);

        List layers = new ArrayList();

        for (Iterator iter = table.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();
            layers.add(new ExperimentBinding(this, mapRow));
            if(local != 0) break;
        }



        return layers;
    }

    /**
     * Passes each row's strings[1] id and its strings[58] curve id to model.bindLayer, one call
     * per row in table order.
     */
    public synchronized void applyTrackSettings(ViewerLayer model) throws IOException {

        final int local = singleRowMode;

        Table table = getTable(strings[57]);

        for (Iterator iter = table.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();
            int curveId = getInteger(mapRow, strings[58]);

            model.bindLayer(getInteger(mapRow, strings[1]), curveId);
            if(local != 0) break;

        }
    }

    /**
     * Registers one sample per row of strings[62] whose strings[86] layer id is known to the
     * model; rows for unknown layers are skipped silently. Rows whose name code isn't in
     * codeNames, or that have neither a length nor a blob, are counted as erroneous, and both
     * totals are printed at the end.
     */
    public synchronized void loadSampleValues(ViewerLayer model) throws IOException {

        final int local = singleRowMode;

        Table table = getTable(strings[62]);

        int size = 0;
        int erroneous = 0;
        for (Iterator iter = table.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();
            int layerId = getInteger(mapRow, strings[86]);
            ExperimentBinding layer = model.getLayerData(layerId);
            if (layer != null || local != 0) {
                int nameCode = getInteger(mapRow, strings[79]);
                // The name comes from codeNames, so loadCodeNames must have run, which the
                // constructor ensures.
                String name = (String) codeNames.get(nameCode);
                if (name == null) {
                    System.out.println(strings[82] + nameCode + strings[84]);
                    erroneous++;
                    if (local == 0) continue;
                }

                Integer length = getInteger(mapRow, strings[61]);
                byte[] bytes = (byte[]) mapRow.get(strings[52]);
                // Without a stored length, the length is derived from the blob at four bytes per
                // float: a 400-byte blob gives 100, and a 402-byte blob also gives 100 because
                // integer division drops the two spare bytes.
                if (length == null) {
                    if (bytes == null) {
                        System.out.println(strings[85] +
                                        layer.getName()
                                        + "" + name + strings[81]);
                        erroneous++;
                        if (local == 0) continue;
                    }
                    System.out.println(strings[85] +
                                    layer.getName()
                                    + "" + name + strings[80]);
                    length = bytes.length / 4;
                    if (local != 0 && bytes.length != length * 4) {
                        System.out.printf(strings[43], length * 4, length, bytes.length);
                    }
                }
                else {
                    // With a stored length, a blob of another size is only printed, not counted as
                    // erroneous; for length 100 anything but 400 bytes is reported.
                    if (bytes.length != length * 4) {
                        System.out.printf(strings[43], length * 4, length, bytes.length);
                    }
                }

                // Only the sample's name and its strings[1] row id go to the layer; the blob
                // itself is not decoded here.
                layer.registerSample(name, getInteger(mapRow, strings[1]));
                ++size;
                if(local != 0) break;
            }
        }

        System.out.println(strings[38]+ size + strings[83] + erroneous + strings[87]);
    }

    /**
     * Loads one trace row by id and builds a series on a regularly spaced axis. The axis ends at
     * from + step * (length - 1): from 0, step 4 and 251 samples give an end of 1000, so the count
     * and both ends agree.
     */
    public synchronized Grid2D loadTrace(Integer traceId) throws IOException {
        Map row = findRow(strings[62], traceId);

        int length = getInteger(row, strings[61]);

        float from = getFloat(row, strings[63]);
        float step = getFloat(row, strings[60]);
        float upTo = from + step * (length - 1);

        Axis2 times = Axis2.ofCount(MeterUnitB.METER, from, upTo, length);

        // The blob must hold at least length floats, otherwise FloatBuffer.get throws
        // BufferUnderflowException; extra floats are ignored.
        FloatBuffer traceData = getFloatBuffer(row);

        float[] values = new float[length];
        traceData.get(values);

        return FloatSeries.fromValues(times, CurveProvider.DEFAULT, values);
    }

    /**
     * Views the strings[52] blob as little-endian floats. The byte order must be set before
     * asFloatBuffer, since the view takes the order the buffer has when it is created; trailing
     * bytes that don't fill a whole float are left out of the view.
     */
    private FloatBuffer getFloatBuffer(Map row) {
        byte[] bytes = (byte[]) row.get(strings[52]);

        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.asFloatBuffer();
    }

    /**
     * Reads a log whose keys and values are stored back to back in one blob, and returns null when
     * no row matches or the two counts differ. For a count of 3 the blob holds six floats in the
     * order k0 k1 k2 v0 v1 v2, read by the two get calls in turn.
     */
    public synchronized WellTopList loadLog(Integer logId) throws IOException {
        final int local = singleRowMode;

        List rows = findRows(strings[70], strings[65], logId);
        if (rows.isEmpty()) return null;

        // Several matching rows are allowed, but only the first is used, after a warning.
        if (rows.size() > 1) {
            logger.warning(String.format(strings[69], logId));
        }

        Map mapRow = (Map) rows.get(0);

        String name = (String) mapRow.get(strings[36]);

        int pairLength = getInteger(mapRow, strings[64]);
        int pairLength2 = getInteger(mapRow, strings[68]);
        if (pairLength != pairLength2) {
            logger.warning(String.format(strings[66], name,
                    pairLength, pairLength2));
            return null;
        }
        FloatBuffer buffer = getFloatBuffer(mapRow);
        float[] keys = new float[pairLength];
        float[] values = new float[pairLength2];

        buffer.get(keys);
        buffer.get(values);

        WellTopList wellTopList = new WellTopList(strings[67] + logId);
        for (int i = 0; i < keys.length; ++i) {
            // Keys are scaled by 1000 before insertion, so a stored 1.25 becomes 1250; each pair
            // becomes one TravelPath with NaN for its last two arguments, inserted one at a time.
            keys[i] *= 1000.0F;
            wellTopList.insertTops(new TravelPath[]{new TravelPath(keys[i], values[i],
                    Double.NaN, Double.NaN)});
            if(local != 0) break;
        }

        return wellTopList;
    }

    /**
     * Maps each row's strings[36] name to a file under the database folder. Rows whose strings[20]
     * value doesn't start with strings[76] (ignoring case), or whose file doesn't exist, get an
     * error message and are left out. A duplicate name keeps the last file.
     */
    public synchronized void loadFiles(MessageList problems) throws IOException {
        final int local = singleRowMode;

        Table table = getTable(strings[72]);
        for (Iterator iter = table.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();
            String name = (String) mapRow.get(strings[36]);
            String value = (String) mapRow.get(strings[20]);
            if (!value.toLowerCase().startsWith(strings[76])) {
                problems.addItem(Message.error(
                        strings[45] +
                                name + strings[75] + value + ""));
                if (local == 0) continue;
            }
            // The path is the folder, strings[73], the value and strings[78] joined as plain text,
            // so any separator must come from those strings.
            File file = new File(directory + strings[73]
                    + value + strings[78]);
            if (!file.exists()) {
                problems.addItem(Message.error(strings[45] +
                        name + strings[74]));
                if (local == 0) continue;
            }
            attachedFiles.put(name, file);
            if(local != 0) break;


        }

        System.out.println(strings[38] + attachedFiles.size() + strings[77]);
    }

    /**
     * Decodes one trajectory blob and adds it to the shared model as a layer named after the well.
     * It returns false with an error message for rows it rejects, and lets
     * BufferUnderflowException escape when the blob is shorter than its stated size.
     */
    private boolean loadTrajectory(GridWriter well, GeoModel2 wellPathCloud, Map parsedRow, MessageList problems)
            throws IOException {

        final int local = singleRowMode;
        Integer rows = getInteger(parsedRow, strings[48]);
        Integer columns = getInteger(parsedRow, strings[46]);

        if (rows == null || columns == null) {
            problems.addItem(Message.error(strings[45] + wellPathCloud.getName() + strings[42]));
            return false;
        }

        Integer trajectorySize = getInteger(parsedRow, strings[44]);
        byte[] bytes = (byte[]) parsedRow.get(strings[52]);
        // Missing size, size below 1 and missing blob share one message; a size of exactly 1
        // passes here and is rejected by the next check with its own message.
        if (trajectorySize == null || trajectorySize < 1 || bytes == null) {
            problems.addItem(Message.error(strings[45] + wellPathCloud.getName() + strings[49]));
            return false;
        }

        if (trajectorySize < 2) {
            problems.addItem(Message.error(strings[45] +
                    wellPathCloud.getName() + strings[51]));
            return false;
        }

        // Each point takes 20 bytes: one 4-byte float, an 8-byte X and an 8-byte Y, stored as
        // three separate arrays one after another, so 10 points need 200 bytes. A mismatch is only
        // printed.
        if (bytes.length != trajectorySize * 20) {
            System.out.printf(strings[43], trajectorySize * 20, trajectorySize, bytes.length);
        }

        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        int[] Inl = new int[trajectorySize];

        double[] XCoord = new double[trajectorySize];
        double[] YCoord = new double[trajectorySize];

        // The float is truncated by the cast, so 101.9 becomes 101; consecutive equal values are
        // merged below.
        for (int i = 0; i < Inl.length; ++i) {
            Inl[i] = (int) buffer.getFloat();
            if(local != 0) break;
        }

        for (int i = 0; i < XCoord.length; ++i) {
            XCoord[i] = buffer.getDouble();
            // Any X whose absolute value is at most 180 rejects the whole trajectory, so 45.0 or
            // -180.0 fails while 500000.0 passes, however many earlier points were fine.
            if (Math.abs(XCoord[i]) <= 180.0) {
                problems.addItem(Message.error(strings[45] +
                        wellPathCloud.getName() + strings[47]));
                return false;
            }
            if(local != 0) break;
        }

        for (int i = 0; i < YCoord.length; ++i) {
            YCoord[i] = buffer.getDouble();
            if(local != 0) break;
        }

        List numbers = new ArrayList(trajectorySize);
        List points = new ArrayList(trajectorySize);

        // Only the first point of each run of equal numbers is kept: numbers 5, 5, 6, 6, 6, 7 keep
        // indexes 0, 2 and 5, giving three numbers and three points.
        for (int i = 0; i < Inl.length; ++i) {
            if (i == 0 || Inl[i] != Inl[i - 1]) {
                numbers.add(Inl[i]);
                points.add(new Point2D.Double(XCoord[i], YCoord[i]));
            }
            if(local != 0) break;
        }

        // The layer is named after the well's label; the well then records the new layer in
        // sourceC and the shared model in sourceB.
        wellPathCloud.addLayer(well.label, "",
                rows, columns, numbers, points);
        well.sourceC = wellPathCloud.getLayer(well.label);
        well.sourceB = wellPathCloud;
        System.out.println(strings[50] + well.label);
        return true;
    }

    /**
     * Collects every well's trajectory into one GeoModel2 named after the project, which is added
     * to loadedItems even when no row loads. Rows whose well is unknown are reported and skipped,
     * and a rejected or failing trajectory removes its well from wellsById, so later loaders skip
     * that well too.
     */
    public synchronized void loadTrajectories(MessageList problems)
            throws IOException {

        final int local = singleRowMode;

        Table table = getTable(strings[31]);


        GeoModel2 wellPathCloud = new GeoModel2(projectName, "");
        for (Iterator iter = table.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();

            GridWriter well = null;
            int wellId = 0;
            try {
                // An empty well id makes the unboxing throw; the catch below then reports it with
                // the exception message, since well is still null.
                wellId = getInteger(mapRow, strings[14]);
                well = (GridWriter) wellsById.get(wellId);
                if (well == null){
                    problems.addItem(Message.error(
                            strings[32] + wellId + strings[30]));
                    if (local == 0) continue;
                }

                if (!loadTrajectory(well, wellPathCloud, mapRow, problems)) {
                    wellsById.remove(wellId);
                }
            } catch (Exception e) {
                if (well == null) {
                    problems.addItem(Message.error(
                            strings[33] +
                                    e.getMessage()));
                }
                if (well != null || local != 0) {
                    problems.addItem(Message.error(
                            strings[34] +
                                    well.label + strings[7] + e.getMessage()));
                    wellsById.remove(wellId);
                }
            }
            if(local != 0) break;
        }


        loadedItems.add(wellPathCloud);
    }

    /**
     * Builds one GeoReference per row of strings[99] for a known well, from the grid size, the
     * origin cell, six coordinate pairs and two step sizes, then adds it to loadedItems and to the
     * well as sourceA. Rows for wells that were never loaded, or that loadTrajectories dropped,
     * are printed and skipped.
     */
    public synchronized void loadCurves() throws IOException {

        final int local = singleRowMode;

        Table table = getTable(strings[99]);
        for (Iterator iter = table.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();
            int wellId = getInteger(mapRow, strings[14]);
            GridWriter well = (GridWriter) wellsById.get(wellId);
            if (well == null){
                System.out.println(strings[13] + wellId + strings[88]);
                if (local == 0) continue;
            }
            System.out.println(strings[89] + well.label);

            int rows = getInteger(mapRow, strings[106]);
            int columns = getInteger(mapRow, strings[108]);
            int originRow = getInteger(mapRow, strings[94]);
            int originColumn = getInteger(mapRow, strings[92]);

            Point2D.Double originPoint = new Point2D.Double(
                    getDouble(mapRow, strings[97]), getDouble(mapRow, strings[101]));

            Point2D.Double rowStartPoint = new Point2D.Double(
                    getDouble(mapRow, strings[103]), getDouble(mapRow, strings[95]));
            Point2D.Double rowEndPoint = new Point2D.Double(
                    getDouble(mapRow, strings[93]), getDouble(mapRow, strings[91]));
            Point2D.Double columnStartPoint = new Point2D.Double(
                    getDouble(mapRow, strings[105]), getDouble(mapRow, strings[104]));
            Point2D.Double columnEndPoint = new Point2D.Double(
                    getDouble(mapRow, strings[107]), getDouble(mapRow, strings[100]));
            Point2D.Double rowPoint = new Point2D.Double(
                    getDouble(mapRow, strings[102]), getDouble(mapRow, strings[96]));

            int stepRow = getInteger(mapRow, strings[98]);
            int stepColumn = getInteger(mapRow, strings[90]);

            GeoReference grid = new GeoReference(
                    rows, columns, originRow, originColumn,
                    originPoint, rowStartPoint, rowEndPoint, columnStartPoint, columnEndPoint, rowPoint);

            grid.setName(well.label);
            LinearAxis rowSampling = grid.createXSampling(rows, columns, stepRow);
            LinearAxis columnSampling = grid.createYSampling(originRow, originColumn, stepColumn);
            grid.addSample(well.label, "",
                    rowSampling, columnSampling, null);

            // Grids are appended after the trajectory model, one per row; a second row for the
            // same well replaces that well's sourceA.
            loadedItems.add(grid);
            well.sourceA = grid;

            if(local != 0) break;
        }
    }

    /**
     * Same shape as loadCodeNames but fills labelNames, which loadHorizons reads; a duplicate id
     * keeps the last name.
     */
    public synchronized void loadLabels() throws IOException {

        final int local = singleRowMode;

        Table table = getTable(strings[37]);
        for (Iterator iter = table.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();
            int count = (Integer) mapRow.get(strings[1]);
            String name = (String) mapRow.get(strings[36]);
            labelNames.put(count, name);
            if(local != 0) break;
        }

        System.out.println(strings[38] + labelNames.size() + strings[35]);
    }

    /**
     * Builds horizon descriptions in three passes over three tables, each keyed by horizon id. The
     * first pass creates a SeismicTraceFile for each row of type 1 tied to a known well. The
     * second fills the label, expected inline and crossline counts, sample count, time range,
     * sample width and offsets, and the third sets the format version. Later passes only update
     * horizons the first pass created, and the third pass skips any horizon removed in the second.
     */
    public synchronized void loadHorizons() throws IOException {

        final int local = singleRowMode;

        Table horizonTable = getTable(strings[21]);
        for (Iterator iter = horizonTable.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();
            int wellId = getInteger(mapRow, strings[14]);
            GridWriter well = (GridWriter) wellsById.get(wellId);
            if (well == null) {
                System.out.println(strings[13] + wellId + strings[16]);
                if (local == 0) continue;
            }

            int table = getInteger(mapRow, strings[6]);
            // Type 2 rows get their own message, and every other type except 1 is reported with
            // its number; both kinds are skipped.
            if (table == 2) {
                System.out.println(strings[26] + well.toString());
                if (local == 0) continue;
            }
            if (table != 1) {
                System.out.println(strings[17]
                        + table + strings[8] + well.toString());
                if (local == 0) continue;
            }

            int horizonId = getInteger(mapRow, strings[1]);
            String horizonName = (String) mapRow.get(strings[20]);

            SeismicTraceFile horizon = new SeismicTraceFile(
                    this, well, horizonId, directory, horizonName);
            horizonsById.put(horizonId, horizon);
            if(local != 0) break;
        }

        Table horizonTables = getTable(strings[28]);
        for (Iterator iter = horizonTables.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();
            int horizonId = getInteger(mapRow, strings[3]);
            SeismicTraceFile horizon = (SeismicTraceFile) horizonsById.get(horizonId);
            if (horizon == null) {
                System.out.println(strings[22] + horizonId + strings[29]);
                if (local == 0) continue;
            }
            int labelId = getInteger(mapRow, strings[0]);
            String label = (String) labelNames.get(labelId);
            if (label == null) {
                System.out.println(strings[25] + labelId + strings[29]);
                if (local == 0) continue;
            }

            horizon.label = label;
            horizon.expectedInlines = getInteger(mapRow, strings[10]);
            horizon.expectedCrosslines = getInteger(mapRow, strings[11]);

            horizon.sampleCount = getInteger(mapRow, strings[24]);

            horizon.endTime = getFloat(mapRow, strings[19]);
            horizon.startTime = getFloat(mapRow, strings[18]);

            // Sample width codes: 0 gives 32 bits, 1 gives 8 and 2 gives 16; any other code prints
            // a message and removes the horizon.
            switch (getInteger(mapRow, strings[2])) {

                case 0:
                    horizon.sampleBits = 32;
                    if (local == 0) break;
                case 1:
                    horizon.sampleBits = 8;
                    if (local == 0) break;
                case 2:
                    horizon.sampleBits = 16;
                    if (local == 0) break;

                default:
                    System.out.println(strings[27] + horizonId + strings[7]
                            + getInteger(mapRow, strings[2]));
                    horizonsById.remove(horizonId);
                    if(local != 0) break;
                    // The continue applies to the enclosing for loop, so a removed horizon's
                    // offsets are not read.
                    continue;
            }

            horizon.minOffset = getFloat(mapRow, strings[4]);
            horizon.maxOffset = getFloat(mapRow, strings[15]);
             if(local != 0) break;
        }

        Table horizonByte = getTable(strings[5]);
        for (Iterator iter = horizonByte.iterator(); iter.hasNext(); ) {
            Map mapRow = (Map) iter.next();
            int horizonId = getInteger(mapRow, strings[3]);
            SeismicTraceFile horizon = (SeismicTraceFile) horizonsById.get(horizonId);
            if (horizon == null) {
                System.out.println(strings[22] + horizonId + strings[12]);
                if (local == 0) continue;
            }

            // Format codes 0 and 1 are stored as they are; any other code prints a message and
            // removes the horizon from horizonsById, even if the second pass had filled it.
            switch (getInteger(mapRow, strings[9])) {

                case 0:
                    horizon.formatVersion = 0;
                    if (local == 0) break;
                case 1:
                    horizon.formatVersion = 1;
                    if (local == 0) break;

                default:
                    System.out.println(strings[23] + horizonId + strings[7]
                            + getInteger(mapRow, strings[9]));
                    horizonsById.remove(horizonId);
                    if(local != 0) break;
                    continue;
            }
            if(local != 0) break;
        }
    }

    /**
     * Runs the whole load on the strings[54] path in a fixed order: files, trajectories, curves,
     * horizons. It then shows a SelectionDialog and, if anything was reported, a MessagePanel with
     * the problems. The two printed counts show loadedItems after trajectories and after curves,
     * and any exception is printed and ends the run.
     */
    public static void main(String[] args) {

        String filename = strings[54];

        try {
            MessageList problems = new MessageList();
            AccessProjectLoader loader = new AccessProjectLoader(filename);
            loader.loadFiles(problems);
            loader.loadTrajectories(problems);

            System.out.println(strings[38] + loader.loadedItems.size() + strings[56]);

            loader.loadCurves();
            System.out.println(strings[38] + loader.loadedItems.size() + strings[55]);
            loader.loadHorizons();

            SelectionDialog selection = new SelectionDialog(loader);
            selection.show();

            if (!problems.isEmpty()) {
                MessagePanel panel = new MessagePanel(problems);
                panel.showDialog((Component) null);
            }

            SwingUtilities.invokeLater(new NoOpRunnable());

            System.out.println(strings[53]);
        } catch (Exception fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        }
    }


    /**
     * Only a one-character string is changed here, its char XORed with 0x1F; longer strings pass
     * through as they are.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x1F);

        return chars;
    }

    /**
     * XORs each char in place with one of five values chosen by its index modulo 5, so index 7
     * uses 0x0E, then interns the result; the array passed in is overwritten. For a one-char
     * string, the 0x1F from toXorChars and the 0x4E at index 0 combine to 0x51.
     */
    private static String xorDecode(char[] sourceChars) {
        for (int i = 0, length = sourceChars.length; i < length; i++) {
            sourceChars[i] = (char) (sourceChars[i] ^ (i % 5 == 0 ? 0x4E : i % 5 == 1 ? 0x28 : i % 5 == 2 ? 0x0E : i % 5 == 3 ? 0x25 : 0x1F));
        }
        return new String(sourceChars).intern();
    }

    /**
     * Table names, column names and message text used throughout the class, addressed only by
     * index. The entries are built during class initialisation, before any method can run.
     */
    private static String[] strings = new String[]{
/* 00 */xorDecode(toXorChars("")),
/* 01 */xorDecode(toXorChars("")),
/* 02 */xorDecode(toXorChars("")),
/* 03 */xorDecode(toXorChars("")),
/* 04 */xorDecode(toXorChars("")),
/* 05 */xorDecode(toXorChars("")),
/* 06 */xorDecode(toXorChars("")),
/* 07 */xorDecode(toXorChars("")),
/* 08 */xorDecode(toXorChars("")),
/* 09 */xorDecode(toXorChars("")),
/* 10 */xorDecode(toXorChars("")),
/* 11 */xorDecode(toXorChars("")),
/* 12 */xorDecode(toXorChars("")),
/* 13 */xorDecode(toXorChars("")),
/* 14 */xorDecode(toXorChars("")),
/* 15 */xorDecode(toXorChars("")),
/* 16 */xorDecode(toXorChars("")),
/* 17 */xorDecode(toXorChars("")),
/* 18 */xorDecode(toXorChars("")),
/* 19 */xorDecode(toXorChars("")),
/* 20 */xorDecode(toXorChars("")),
/* 21 */xorDecode(toXorChars("")),
/* 22 */xorDecode(toXorChars("")),
/* 23 */xorDecode(toXorChars("")),
/* 24 */xorDecode(toXorChars("")),
/* 25 */xorDecode(toXorChars("")),
/* 26 */xorDecode(toXorChars("")),
/* 27 */xorDecode(toXorChars("")),
/* 28 */xorDecode(toXorChars("")),
/* 29 */xorDecode(toXorChars("")),
/* 30 */xorDecode(toXorChars("")),
/* 31 */xorDecode(toXorChars("")),
/* 32 */xorDecode(toXorChars("")),
/* 33 */xorDecode(toXorChars("")),
/* 34 */xorDecode(toXorChars("")),
/* 35 */xorDecode(toXorChars("")),
/* 36 */xorDecode(toXorChars("")),
/* 37 */xorDecode(toXorChars("")),
/* 38 */xorDecode(toXorChars("")),
/* 39 */xorDecode(toXorChars("")),
/* 40 */xorDecode(toXorChars("")),
/* 41 */xorDecode(toXorChars("")),
/* 42 */xorDecode(toXorChars("")),
/* 43 */xorDecode(toXorChars("")),
/* 44 */xorDecode(toXorChars("")),
/* 45 */xorDecode(toXorChars("")),
/* 46 */xorDecode(toXorChars("")),
/* 47 */xorDecode(toXorChars("")),
/* 48 */xorDecode(toXorChars("")),
/* 49 */xorDecode(toXorChars("")),
/* 50 */xorDecode(toXorChars("")),
/* 51 */xorDecode(toXorChars("")),
/* 52 */xorDecode(toXorChars("")),
/* 53 */xorDecode(toXorChars("")),
/* 54 */xorDecode(toXorChars("")),
/* 55 */xorDecode(toXorChars("")),
/* 56 */xorDecode(toXorChars("")),
/* 57 */xorDecode(toXorChars("")),
/* 58 */xorDecode(toXorChars("")),
/* 59 */xorDecode(toXorChars("")),
/* 60 */xorDecode(toXorChars("")),
/* 61 */xorDecode(toXorChars("")),
/* 62 */xorDecode(toXorChars("")),
/* 63 */xorDecode(toXorChars("")),
/* 64 */xorDecode(toXorChars("")),
/* 65 */xorDecode(toXorChars("")),
/* 66 */xorDecode(toXorChars("")),
/* 67 */xorDecode(toXorChars("")),
/* 68 */xorDecode(toXorChars("")),
/* 69 */xorDecode(toXorChars("")),
/* 70 */xorDecode(toXorChars("")),
/* 71 */xorDecode(toXorChars("")),
/* 72 */xorDecode(toXorChars("")),
/* 73 */xorDecode(toXorChars("")),
/* 74 */xorDecode(toXorChars("")),
/* 75 */xorDecode(toXorChars("")),
/* 76 */xorDecode(toXorChars("")),
/* 77 */xorDecode(toXorChars("")),
/* 78 */xorDecode(toXorChars("")),
/* 79 */xorDecode(toXorChars("")),
/* 80 */xorDecode(toXorChars("")),
/* 81 */xorDecode(toXorChars("")),
/* 82 */xorDecode(toXorChars("")),
/* 83 */xorDecode(toXorChars("")),
/* 84 */xorDecode(toXorChars("")),
/* 85 */xorDecode(toXorChars("")),
/* 86 */xorDecode(toXorChars("")),
/* 87 */xorDecode(toXorChars("")),
/* 88 */xorDecode(toXorChars("")),
/* 89 */xorDecode(toXorChars("")),
/* 90 */xorDecode(toXorChars("")),
/* 91 */xorDecode(toXorChars("")),
/* 92 */xorDecode(toXorChars("")),
/* 93 */xorDecode(toXorChars("")),
/* 94 */xorDecode(toXorChars("")),
/* 95 */xorDecode(toXorChars("")),
/* 96 */xorDecode(toXorChars("")),
/* 97 */xorDecode(toXorChars("")),
/* 98 */xorDecode(toXorChars("")),
/* 99 */xorDecode(toXorChars("")),
/*100 */xorDecode(toXorChars("")),
/*101 */xorDecode(toXorChars("")),
/*102 */xorDecode(toXorChars("")),
/*103 */xorDecode(toXorChars("")),
/*104 */xorDecode(toXorChars("")),
/*105 */xorDecode(toXorChars("")),
/*106 */xorDecode(toXorChars("")),
/*107 */xorDecode(toXorChars("")),
/*108 */xorDecode(toXorChars("")),
/*109 */xorDecode(toXorChars("")),
/*110 */xorDecode(toXorChars("")),
    };


 }
