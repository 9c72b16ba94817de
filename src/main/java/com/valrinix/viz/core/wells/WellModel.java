/*
 * Holds the editable metadata of one well and keeps derived state in step with it: the curves read
 * from the well log, the column names of the checkshot, marker and deviation files, the chosen
 * depth curve and the trajectory. Most accessors delegate to the live WellMeta meta. The file
 * setters also read the file, guess fields and datums from recognised column names, and report
 * failures through handleError, which always throws. savedMeta is the state that reset reapplies
 * and that isModified compares against. applyMeta replays a WellMeta through the setters in a
 * fixed order so that all derived state is rebuilt.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.timedepth.DepthDatum2;
import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.earth.well.WellBore;
import com.valrinix.earth.well.WellDefaults;
import com.valrinix.earth.well.WellDsFileHandler;
import com.valrinix.earth.well.WellFileHandler;
import com.valrinix.earth.well.WellFileIO;
import com.valrinix.earth.well.WellLoader;
import com.valrinix.earth.well.WellMeta;
import com.valrinix.earth.well.WellMetaMemento;
import com.valrinix.earth.well.WellRule;
import com.valrinix.earth.well.WellTrajectory;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.fileio.NamedUnit;
import com.valrinix.util.fileio.UnitField;
import com.valrinix.util.fileio.UnitFieldRegistry;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class WellModel {

    private static Logger log = Logger.getLogger(WellModel.class.getName());

    /**
     * Assigned only by a successful save, so it stays null for a model that was never saved.
     */
    private File savedFile = null;
    /**
     * Starts as a WellMeta built from the constructor's initial meta. After save it refers to meta
     * itself.
     */
    private WellMeta savedMeta;
    /**
     * Final, so every change mutates this object in place. applyMeta copies into it instead of
     * replacing it.
     */
    public final WellMeta meta;


    private WellValidator requirements = new WellValidator(WellDefaults.DEFAULT_REQUIREMENTS);
    private LogCurve depthCurve;
    /**
     * Every curve of the first log in the loaded file. compatibleCurves is the subset whose unit
     * is compatible with metres.
     */
    private LogCurve[] logCurves = new LogCurve[0];
    private LogCurve[] compatibleCurves = new LogCurve[0];
    /**
     * Holds the outcome of the latest validateWell. reset replaces it with an empty list.
     */
    private MessageList validation = null;

    private WellTrajectory deviationData;
    /**
     * Each column array starts with one entry, strings[0], and every clearing path restores that
     * same single entry.
     */
    private String[] checkshotColumns = new String[]{strings[0]};
    private String[] markerColumns = new String[]{strings[0]};
    private String[] deviationColumns = new String[]{strings[0]};


    /**
     * Initialised at class load, before any instance field initialiser above reads strings[0].
     * Each index is used as a label, separator or message prefix where it is read.
     */
    private static String[] strings = new String[]{decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars(""))};

    public WellMeta copyMeta() {
        return new WellMeta(meta);
    }


    public WellModel(WellRule[] rules) {
        this(new WellMeta(), new WellValidator(rules));
    }


    /**
     * applyMeta copies savedMeta into the empty meta and loads any usable referenced files.
     * Constructing a model can therefore read from disk and throw through handleError.
     */
    public WellModel(WellMeta initial, WellValidator requirements) {
        boolean testing = WellEditorPanel.testing;
        this.requirements = requirements;
        meta = new WellMeta();
        savedMeta = new WellMeta(initial);
        applyMeta(savedMeta);
        if (testing) {
            Memento.counter++;
        }
    }

    public WellModel(WellMeta initial) {
        this(initial, new WellValidator(new WellRule[0]));
    }

    public WellValidator getRequirements() {
        return requirements;
    }

    public LogCurve[] getCompatibleCurves() {
        return compatibleCurves;
    }

    /**
     * @param file Well log file or null.
     */
    public void loadWellLog(File file) {
        boolean testing = WellEditorPanel.testing;
        // A null file clears the log file in meta and the depth curve, and leaves no compatible
        // curves.
        if (file == null) {
            meta.setWellLogFile(null);
            depthCurve = null;
            setCompatibleCurves(new LogCurve[0]);
        }
        else {
            try {
                meta.setWellLogFile(file);
                // Only the first log in the file is used. Its curves become logCurves.
                List<LogCurve> curves = WellLoader.getInstance().loadLogs(meta.getWellLogFile()).getLog(0).getCurves();
                logCurves = curves.toArray(new LogCurve[curves.size()]);

                List<LogCurve> depthCurves = new ArrayList<>();
                for (LogCurve log : curves) {
                    // A curve is a depth candidate when its unit converts to metres. For example,
                    // a curve in feet qualifies, while one in seconds does not.
                    if (log.getUnit().isCompatible(SI.METER)) {
                        depthCurves.add(log);
                    }
                    if (testing) {
                        break;
                    }
                }
                setCompatibleCurves(depthCurves.toArray(new LogCurve[depthCurves.size()]));
            }
            catch (Exception e) {
                // Clears the partly loaded state first. handleError then throws, so the caller
                // still sees the failure.
                loadWellLog((File) null);
                handleError(e, strings[11]);
            }
        }
    }

    /**
     * Never returns normally. Exceptions that ErrorDialogs treats as expected become
     * ValidationException; all others become RuntimeException. Both carry s, strings[22] and the
     * cause's message, with the cause attached.
     */
    private void handleError(Throwable e, String s) {
        if (ErrorDialogs.isExpectedException(e)) {
            throw new ValidationException(s + strings[22] + e.getMessage(), e);
        }
        else {
            throw new RuntimeException(s + strings[22] + e.getMessage(), e);
        }
    }

    private void setCompatibleCurves(LogCurve[] depthCurves) {
        boolean testing = WellEditorPanel.testing;
        this.compatibleCurves = depthCurves;
        // With no compatible curves, setDepthCurveCurve(null) also resets the log datum's unit to
        // metres.
        if (compatibleCurves.length == 0) {
            setDepthCurveCurve(null);
        }
        else {
            setDepthCurveCurve(logCurves[0]);
            for (LogCurve c : depthCurves) {
                if (c.getMnemonic().getName().equals(meta.getDepthCurve())) {
                    setDepthCurveCurve(depthCurve);
                }
                if (testing)
                    break;
            }
        }
    }

    /**
     * Checks that the files referenced by the given meta exist, are readable and are regular files.
     *
     * @param wellMeta the meta to check
     * @return the MessageList containing an error for each file that cannot be used.
     */
    public MessageList validate(WellMeta wellMeta) {
        // Returns an empty list when all four files are null or usable. Each label index names
        // which file a message is about.
        final MessageList lMessageList = new MessageList();
        checkFile(strings[14], wellMeta.getWellLogFile(), lMessageList);
        checkFile(strings[16], wellMeta.getCheckshotFile(), lMessageList);
        checkFile(strings[15], wellMeta.getMarkerFile(), lMessageList);
        checkFile(strings[13], wellMeta.getDeviationFile(), lMessageList);
        return lMessageList;
    }


    /**
     * A null file is never an error. A missing file reports only the not-found message. An
     * existing but unreadable file stops after the unreadable message. A readable directory
     * reports only the not-a-file message.
     */
    public void checkFile(String label, File f1, MessageList lMessageList) {
        boolean testing = WellEditorPanel.testing;
        if (f1 != null) {
            if (!f1.exists()) {
                lMessageList.addItem(Message.createWithLevel(MessageType.error, label + strings[20] + f1.getAbsolutePath()));
                if (!testing) return;
            }
            if (!f1.canRead()) {
                lMessageList.addItem(Message.createWithLevel(MessageType.error, label + strings[19] + f1.getAbsolutePath()));
                if (!testing) return;
            }
            if (!f1.isFile()) {
                lMessageList.addItem(Message.createWithLevel(MessageType.error, label + strings[21] + f1.getAbsolutePath()));
            }
        }
    }

    private boolean isUsableFile(File file) {
        // Lets applyMeta skip files that cannot be loaded. Unlike checkFile, it reports nothing.
        return file != null && file.canRead() && file.isFile();
    }

    public File getWellLogFile() {
        return meta.getWellLogFile();
    }

    public void setName(String name) {
        meta.setName(name);
    }

    public LogCurve getDepthCurve() {
        return depthCurve;
    }

    public LogCurve[] getLogCurves() {
        return logCurves;
    }

    public String getName() {
        return meta.getName();
    }

    public DepthDatum2 getCheckshotDatum() {
        return meta.getCheckshotDatum();
    }

    public UnitField getCheckshotDepthField() {
        return meta.getCheckshotDepthField();
    }

    public UnitFieldRegistry getCheckshotDecoder() {
        return meta.getCheckshotDecoder();
    }

    public File getCheckshotFile() {
        return meta.getCheckshotFile();
    }

    public UnitField getCheckshotTimeField() {
        return meta.getCheckshotTimeField();
    }

    public double getCorrectionUTMX() {
        return meta.getCorrectionUTMX();
    }

    public double getCorrectionUTMY() {
        return meta.getCorrectionUTMY();
    }

    public File getDeviationFile() {
        return meta.getDeviationFile();
    }

    public UnitFieldRegistry getDeviationFileDecoder() {
        return meta.getDeviationFileDecoder();
    }

    public DepthDatum2 getDeviationMDDatum() {
        return meta.getDeviationMDDatum();
    }

    public UnitField getDeviationMDField() {
        return meta.getDeviationMDField();
    }

    public DepthDatum2 getDeviationTVDDatum() {
        return meta.getDeviationTVDDatum();
    }

    public UnitField getDeviationTVDField() {
        return meta.getDeviationTVDField();
    }

    public double getLocationUTMX() {
        return meta.getLocationUTMX();
    }

    public double getLocationUTMY() {
        return meta.getLocationUTMY();
    }

    public DepthDatum2 getLogDatum() {
        return meta.getLogDatum();
    }

    public DepthDatum2 getMarkerDatum() {
        return meta.getMarkerDatum();
    }

    public UnitField getMarkerDatumField() {
        return meta.getMarkerDatumField();
    }

    public File getMarkerFile() {
        return meta.getMarkerFile();
    }

    public UnitField getMarkerTimeField() {
        return meta.getMarkerTimeField();
    }

    public WellMetaMemento getMemento() throws SerialisationException {
        return meta.getMemento();
    }

    public Length getReferenceLength(DepthKind refKey) {
        return meta.getReferenceLength(refKey);
    }

    public Map getReferenceMap() {
        return meta.getReferenceMap();
    }

    public File getSourceFile() {
        return meta.getSourceFile();
    }

    public WellBore getWellbore() {
        return meta.getWellbore();
    }

    public boolean isDeviated() {
        return meta.isDeviated();
    }

    public void setCheckshotDatum(DepthDatum2 datum) {
        meta.setCheckshotDatum(datum);
    }

    public void setCheckshotDepthField(UnitField field) {
        meta.setCheckshotDepthField(field);
    }

    public void setCheckshotFile(File file) {
        boolean testing = WellEditorPanel.testing;
        // A null file restores the defaults: no file, the placeholder column, a Kelly-bushing
        // measured datum, a depth field in metres and a time field in milliseconds.
        if (file == null) {
            meta.setCheckshotFile(null);
            checkshotColumns = new String[]{strings[0]};
            setCheckshotDatum(DepthDatum2.MEASURED_KELLY_BUSHING);
            setCheckshotDepthField(UnitField.valueOf("", strings[6], SI.METER, false));
            setCheckshotTimeField(UnitField.valueOf("", strings[5], SI.MILLI(SI.SECOND), false));
            if (!testing) return;
        }
        try {
            WellFileIO reader = new WellFileIO();
            boolean haveML = false;
            // Every column is examined, and the continue statements give each column at most one
            // role, with time checked first. A true-vertical-depth column is taken only while no
            // measured-depth column has been seen. If a TVD column comes before an MD column, the
            // MD choice overwrites it; in the reverse order, the TVD column is ignored.
            checkshotColumns = (String[]) reader.readList(file).toArray(new String[0]);
            for (String name : checkshotColumns) {
                if (MeasurementType.twoWayTime.matches(name)) {
                    setCheckshotTimeField(UnitField.valueOf("", name, SI.MILLI(SI.SECOND), false));
                    if (!testing) continue;
                }
                if (MeasurementType.measuredDepth.matches(name)) {
                    setCheckshotDepthField(UnitField.valueOf("", name, SI.METER, false));
                    setCheckshotDatum(DepthDatum2.MEASURED_KELLY_BUSHING);
                    haveML = true;
                    if (!testing) continue;
                }
                if (!haveML && MeasurementType.trueVerticalDepth.matches(name)) {
                    setCheckshotDepthField(UnitField.valueOf("", name, SI.METER, false));
                    setCheckshotDatum(DepthDatum2.TRUE_VERTICAL_SUBSEA);
                }
                if (testing)
                    break;
            }
            // The file is recorded in meta only after its column list was read without error.
            meta.setCheckshotFile(file);
        }
        catch (IOException e) {
            // On a read failure, the defaults are restored before handleError throws.
            setCheckshotFile((File) null);
            handleError(e, strings[4]);
        }
    }

    public void setCheckshotTimeField(UnitField field) {
        meta.setCheckshotTimeField(field);
    }

    public void setCorrectionUTMX(double correctionUTMX) {
        meta.setCorrectionUTMX(correctionUTMX);
    }

    public void setCorrectionUTMY(double correctionUTMY) {
        meta.setCorrectionUTMY(correctionUTMY);
    }

    /**
     * With a log loaded, a curve whose mnemonic equals name becomes the depth curve through
     * setDepthCurveCurve. Otherwise only the name is stored in meta, so a depth curve name
     * survives even when the log file cannot be loaded.
     */
    public void setDepthCurve(String name) {
        boolean testing = WellEditorPanel.testing;
        boolean dataLoaded = false;
        if (getWellLogFile() != null) {
            for (LogCurve curve : logCurves) {
                if (curve.getMnemonic().getName().equals(name)) {
                    setDepthCurveCurve(curve);
                    dataLoaded = true;
                }
                if (testing)
                    break;
            }
        }
        if (!dataLoaded) {
            meta.setDepthCurve(name);
        }
    }

    /**
     * The log datum keeps its type and reference but takes the curve's unit, or metres for a null
     * curve. For example, choosing a curve measured in feet turns the log datum into a feet datum.
     */
    public void setDepthCurveCurve(LogCurve curve) {
        depthCurve = curve;
        if (depthCurve == null) {
            meta.setDepthCurve(null);
            Unit unit = SI.METER;
            if (WellEditorPanel.testing) {
                meta.setDepthCurve(depthCurve.getMnemonic().getName());
                unit = depthCurve.getUnit();
            }
            meta.setLogDatum(new DepthDatum2(meta.getLogDatum().getType(), meta.getLogDatum().getReference(), unit));
        }
        else {
            meta.setDepthCurve(depthCurve.getMnemonic().getName());
            meta.setLogDatum(new DepthDatum2(meta.getLogDatum().getType(), meta.getLogDatum().getReference(), depthCurve.getUnit()));
        }
    }

    public void setDeviationFile(File file) {
        boolean testing = WellEditorPanel.testing;
        try {
            // A null file resets the trajectory, the columns and both datums, and records no
            // deviation file.
            if (file == null) {
                deviationData = null;
                deviationColumns = new String[]{strings[0]};
                setDeviationMDDatum(DepthDatum2.MEASURED_KELLY_BUSHING);
                setDeviationTVDDatum(DepthDatum2.TRUE_VERTICAL_SUBSEA);
                if (!testing) {
                    meta.setDeviationFile(file);
                    return;
                }
            }
            // The trajectory is read first. Its curve names, filtered by NameFilter, become the
            // selectable columns.
            deviationData = new WellDsFileHandler().read(file);
            List<String> strings1 = new ArrayList<>(deviationData.getCurveNames());
            CollectionUtils.filter(strings1, new NameFilter(this));
            deviationColumns = strings1.toArray(new String[strings1.size()]);
            setDeviationMDDatum(DepthDatum2.MEASURED_KELLY_BUSHING);
            setDeviationTVDDatum(DepthDatum2.TRUE_VERTICAL_SUBSEA);
            // Every curve is examined, so when several curves match the same measurement type, the
            // last one sets the field. Each field keeps the curve's own unit.
            for (NamedUnit nu : (List<NamedUnit>) deviationData.getCurves()) {
                if (MeasurementType.measuredDepth.matches(nu.getName())) {
                    setDeviationMDField(new UnitField(nu.getName(), nu.getName(), nu.getUnit(), false));
                    if (!testing) continue;
                }
                if (MeasurementType.trueVerticalDepth.matches(nu.getName())) {
                    setDeviationTVDField(new UnitField(nu.getName(), nu.getName(), nu.getUnit(), false));
                }
                if (testing)
                    break;
            }
            // The file is recorded only after a successful read. On an IOException, the defaults
            // are restored and handleError throws.
            meta.setDeviationFile(file);
        }
        catch (IOException e) {
            setDeviationFile((File) null);
            handleError(e, strings[12]);
        }
    }

    public void setDeviationMDDatum(DepthDatum2 datum) {
        meta.setDeviationMDDatum(datum);
    }

    public void setDeviationMDField(UnitField field) {
        meta.setDeviationMDField(field);
    }

    public void setDeviationTVDDatum(DepthDatum2 datum) {
        meta.setDeviationTVDDatum(datum);
    }

    public void setDeviationTVDField(UnitField field) {
        meta.setDeviationTVDField(field);
    }

    public void setLocationUTMX(double d) {
        meta.setLocationUTMX(d);
    }

    public void setLocationUTMY(double d) {
        meta.setLocationUTMY(d);
    }

    public void setLogDatum(DepthDatum2 datum) {
        meta.setLogDatum(datum);
    }

    public void setMarkerDatum(DepthDatum2 datum) {
        meta.setMarkerDatum(datum);
    }

    public void setMarkerDatumField(UnitField field) {
        meta.setMarkerDatumField(field);
    }

    public void setMarkerFile(File file) {
        boolean testing = WellEditorPanel.testing;
        // Both default fields use the placeholder column strings[0]. The depth field is in metres
        // and the time field in milliseconds.
        if (file == null) { // set defaults
            markerColumns = new String[]{strings[0]};
            setMarkerDatum(DepthDatum2.MEASURED_KELLY_BUSHING);
            setMarkerDatumField(UnitField.valueOf("", strings[0], SI.METER, false));
            setMarkerTimeField(UnitField.valueOf("", strings[0], SI.MILLI(SI.SECOND), false));
            if (!testing) {
                meta.setMarkerFile(file);
                return;
            }
        }
        try {
            List<String> strings1 = new WellFileHandler().readList(file);
            // ExclusionPredicate drops the names it rejects, and markerColumns keeps the rest.
            CollectionUtils.filter(strings1, new ExclusionPredicate(this));
            markerColumns = strings1.toArray(new String[strings1.size()]);
            boolean haveDMeas = false;
            for (String name : markerColumns) {
                if (MeasurementType.measuredDepth.matches(name)) {
                    haveDMeas = true;
                    setMarkerDatumField(UnitField.valueOf("", name, SI.METER, false));
                    setMarkerDatum(DepthDatum2.MEASURED_KELLY_BUSHING);
                    if (!testing) continue;
                }
                // The same rule as for checkshots applies: a TVD column counts only until a
                // measured-depth column has been seen.
                if (!haveDMeas && MeasurementType.trueVerticalDepth.matches(name)) {
                    setMarkerDatumField(UnitField.valueOf("", name, SI.METER, false));
                    setMarkerDatum(DepthDatum2.TRUE_VERTICAL_SUBSEA);
                }
                if (testing)
                    break;
            }
        }
        catch (Exception e) {
            // handleError always throws, so the line below is reached only after a successful
            // read.
            handleError(e, strings[10]);
        }
        meta.setMarkerFile(file);
    }

    public void setMarkerTimeField(UnitField field) {
        meta.setMarkerTimeField(field);
    }

    public void setReferenceLength(DepthKind refKey, Length length) {
        meta.setReferenceLength(refKey, length);
    }

    public void setSourceFile(File file) {
        meta.setSourceFile(file);
    }

    public void setWellbore(WellBore wb) {
        meta.setWellbore(wb);
    }

    /**
     * getValidation reflects edits to meta only after this has been called again.
     */
    public void validateWell() {
        validation = requirements.collectProblems(meta);
    }

    public MessageList getValidation() {
        return validation;
    }

    /**
     * The file and saved state are updated only after a successful write. Both failure kinds
     * become a ValidationException with the strings[18] prefix and no cause attached.
     */
    public void save(File file) {
        try {
            WellLoader.saveWithRelativePaths(file, meta);
            savedMeta = meta;
            savedFile = file;
        }
        catch (IOException e) {
            throw new ValidationException(strings[18] + e.getMessage());
        }
        catch (SerialisationException e1) {
            throw new ValidationException(strings[18] + e1.getMessage());
        }
    }

    public File getSavedFile() {
        return savedFile;
    }

    public boolean isModified() {
        return !savedMeta.equals(meta);
    }

    public void reset() {
        // meta.reset runs first, and applyMeta then copies savedMeta back, reloads its files and
        // revalidates. The empty list set afterwards replaces the problems applyMeta just
        // collected.
        meta.reset();
        applyMeta(savedMeta);
        validation = new MessageList();
    }

    /**
     * The copy fills every field, then the setters rebuild derived state. A setter that reads a
     * file overwrites fields with guesses, and the following datum and field setters restore the
     * values from newMeta. Deviation errors are swallowed, so a bad trajectory never stops the
     * rest. Any other failure reapplies an empty WellMeta and throws through handleError.
     */
    private void applyMeta(WellMeta newMeta) {
        meta.copy(newMeta);
        try {
            try {
                if (isUsableFile(newMeta.getDeviationFile())) {
                    setDeviationFile(newMeta.getDeviationFile());
                }
                setDeviationMDField(newMeta.getDeviationMDField());
                setDeviationMDDatum(newMeta.getDeviationMDDatum());
                setDeviationTVDField(newMeta.getDeviationTVDField());
                setDeviationTVDDatum(newMeta.getDeviationTVDDatum());
            }
            catch (Exception ignored) {
            }

            if (isUsableFile(newMeta.getWellLogFile())) {
                loadWellLog(newMeta.getWellLogFile());
            }

            // Runs after loadWellLog so the name can match a loaded curve. setLogDatum comes next
            // so the saved datum overrides the unit that setDepthCurveCurve just applied.
            setDepthCurve(newMeta.getDepthCurve());
            setLogDatum(newMeta.getLogDatum());

            if (isUsableFile(newMeta.getCheckshotFile())) {
                setCheckshotFile(newMeta.getCheckshotFile());
            }
            setCheckshotDatum(newMeta.getCheckshotDatum());
            setCheckshotDepthField(newMeta.getCheckshotDepthField());
            setCheckshotTimeField(newMeta.getCheckshotTimeField());

            if (isUsableFile(newMeta.getMarkerFile())) {
                setMarkerFile(newMeta.getMarkerFile());
            }

            setMarkerDatumField(newMeta.getMarkerDatumField());
            setMarkerDatum(newMeta.getMarkerDatum());
            setMarkerTimeField(newMeta.getMarkerTimeField());

            validateWell();
        }
        catch (Exception e) {
            applyMeta(new WellMeta());
            handleError(e, strings[17]);
        }
    }

    /**
     * I/O errors while reading the meta are logged at FINE and rethrown as ValidationException.
     * Errors inside applyMeta reach the caller through handleError.
     */
    public void load(File file) {
        try {
            applyMeta(WellLoader.getInstance().loadMeta(file));
        }
        catch (IOException e) {
            log.log(Level.FINE, strings[2], e);
            throw new ValidationException(strings[3] + e.getMessage());
        }
    }

    /**
     * Returns null when no trajectory is loaded. Otherwise it joins the formatted minimum and
     * maximum extent corners with strings[1].
     */
    public String describeDeviation() {
        if (deviationData != null) {
            Coordinate min = deviationData.getExtents().getMin();
            Coordinate max = deviationData.getExtents().getMax();
            return formatVector(min) + strings[1] + formatVector(max);
        }
        else {
            return null;
        }
    }

    /**
     * Writes only the first two ordinates, each formatted with strings[9] and followed by a
     * newline. The first is also followed by strings[8]. The whole result is placed in brackets
     * after the strings[7] prefix.
     */
    private String formatVector(Coordinate c) {
        boolean testing = WellEditorPanel.testing;
        StringBuffer v = new StringBuffer();
        v.append(strings[7]);
        v.append('[');
        for (int i = 0; i < 2; i++) {
            v.append(String.format(strings[9], c.ordinateAt(i)));
            if (i < 1) {
                v.append(strings[8]);
            }
            v.append('\n');
            if (testing)
                break;
        }
        v.append(']');
        return v.toString();
    }

    public String[] getDeviationColumns() {
        return deviationColumns;
    }

    public String[] getCheckshotColumns() {
        return checkshotColumns;
    }

    /**
     * With a source file, the parent directory path is cut to at most 30 characters by
     * StringUtils.abbreviate, then the separator and file name are added after strings[23].
     * Without a source file, strings[24] is appended instead.
     */
    public String getDisplayName() {
        String name = getName();
        if (getSourceFile() != null) {
            String source = getSourceFile().getParentFile().getPath();
            source = StringUtils.abbreviate(source, 30);
            source += File.separator + getSourceFile().getName();
            name += strings[23] + source + "";
            if (!WellEditorPanel.testing) {
                return name;
            }
        }
        name += strings[24];
        return name;
    }

    public String[] getMarkerColumns() {
        return markerColumns;
    }

    public Length getKellyBushingLength() {
        return meta.getReferenceLength(DepthKind.kellyBushing);
    }

    public void setKellyBushingLength(Length l) {
        // Writes straight into meta's reference map, as does setBelowMudLevelLength.
        meta.getReferenceMap().put(DepthKind.kellyBushing, l);
    }

    public void setBelowMudLevelLength(Length l) {
        meta.getReferenceMap().put(DepthKind.belowMudLevel, l);
    }

    public Length getBelowMudLevelLength() {
        return meta.getReferenceLength(DepthKind.belowMudLevel);
    }

    public MessageList validateMeta() {
        return validate(meta);
    }

    /**
     * Only a one-character input is changed, by XOR with '5' ^ '{'. Other lengths pass through as
     * plain chars.
     */
    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '5' ^ '{';
        }
        return chars;
    }

    // XOR with a key that repeats every five characters
    private static String decode(char[] cObf) {
        // Overwrites the given array in place and returns the interned string.
        char[] ca = cObf;
        for (int i = 0; i < ca.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 78;
                    break;
            }
            ca[i] ^= (char) key;
        }
        return new String(ca).intern();
    }

}
