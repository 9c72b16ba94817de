/*
 * Holds the descriptive settings of one well: its name and type, surface position and correction,
 * bore shape, the files its logs, checkshots, markers and deviation come from, and, for each of
 * those files, the depth datum and the columns and units to read. getCheckshotDecoder,
 * getMarkerDecoder and getDeviationFileDecoder turn these settings into UnitFieldRegistry objects
 * for reading the files. Name, type and log file are held in ObservableValue fields, so setting
 * them notifies listeners; the rest are plain fields. Reference heights per DepthKind sit in a map
 * that getReferenceLength fills with zero on demand. State is saved and restored through
 * WellMetaMemento, and equality and hash code are computed by reflection over the non-transient
 * fields.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.location.timedepth.DepthDatum;
import com.valrinix.earth.location.timedepth.DepthDatum2;
import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.fileio.UnitField;
import com.valrinix.util.fileio.UnitFieldRegistry;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.ResourceIcon;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

public class WellMeta implements MementoProvider {


    
    /**
     * Bore shape; isDeviated is true only for WellBore.deviated, so the default straight bore
     * reports false.
     */
    private WellBore wellbore = WellBore.straight;

    /**
     * Surface coordinates and the correction below are plain doubles with no unit or range check,
     * and zero is their default.
     */
    private double locationUTMX = 0; // position of surface
    private double locationUTMY = 0;


    private double correctionUTMX = 0; // correction of the well position
    private double correctionUTMY = 0;

    /**
     * Setting the log file through setWellLogFile or copy notifies listeners. The three File
     * fields on the next line are plain and package-visible, and WellMetaMemento assigns them
     * directly.
     */
    public final ObservableValue wellLogFile = new ObservableValue();
    File checkshotFile, markerFile, deviationFile;

    private String depthCurve = strings[7];

    // datums for depth-time curves and deviation
    private DepthDatum2 logDatum = DepthDatum2.MEASURED_KELLY_BUSHING;
    private DepthDatum2 checkshotDatum = DepthDatum2.MEASURED_KELLY_BUSHING;

    /**
     * Default column names come from the strings table; checkshot depth is read in metres and time
     * in milliseconds until a setter replaces these fields.
     */
    private UnitField checkshotDatumField = UnitField.valueOf("", strings[5], SI.METER, false);
    private UnitField checkshotTimeField  = UnitField.valueOf("", strings[4], SI.MILLI(SI.SECOND), false);

    private DepthDatum2 markerDatum = DepthDatum2.MEASURED_KELLY_BUSHING;
    private UnitField markerDatumField = UnitField.valueOf("", strings[3], SI.METER, false);
    private UnitField markerTimeField   = UnitField.valueOf("", strings[3], SI.MILLI(SI.SECOND), false);

    private DepthDatum2 deviationMDDatum = DepthDatum2.MEASURED_KELLY_BUSHING;
    private UnitField deviationMDField = UnitField.valueOf("", strings[3], SI.METER, false);

    private DepthDatum2 deviationTVDDatum = DepthDatum2.TRUE_VERTICAL_SUBSEA;
    private UnitField deviationTVDField= UnitField.valueOf("", strings[3], SI.METER, false);


    // KB depth, mud level etc
    private final Map referenceHeights = new HashMap();

    // well type
    public final ObservableValue type = new MetaIconProperty(this, strings[2], ResourceIcon.fluid1);

    // well name
    public final ObservableValue name = new WellNameProperty(this, strings[6]);

    /**
     * Being transient, it is skipped by the reflection-based equals, hashCode and toString, and
     * WellMetaMemento does not save it.
     */
    private transient File sourceFile;


    public WellMeta() {}

    /**
     * A null original leaves the new instance at its defaults instead of failing inside copy.
     */
    public WellMeta(WellMeta original) {
	if (null != original)
	    copy(original);
    }

    /**
     * Overwrites this instance field by field. Datums, UnitFields and Files are shared by
     * reference with the original, not duplicated. The three observable fields use setValueNotify,
     * so listeners fire as each is set, and the wellLogFile listeners fire before the remaining
     * fields have been copied.
     */
    public void copy(WellMeta original) {
	

	wellbore = original.wellbore;

	locationUTMX = original.locationUTMX;
	locationUTMY = original.locationUTMY;

	correctionUTMX = original.correctionUTMX;
	correctionUTMY = original.correctionUTMY;

	wellLogFile.setValueNotify(original.wellLogFile.getValue());
	checkshotFile = original.checkshotFile;
	markerFile = original.markerFile;
	deviationFile = original.deviationFile;

	depthCurve = original.depthCurve;

	logDatum = original.logDatum;
	deviationMDDatum = original.deviationMDDatum;
	deviationTVDDatum = original.deviationTVDDatum;
	
	checkshotDatum = original.checkshotDatum;
	checkshotDatumField = original.checkshotDatumField;
	checkshotTimeField = original.checkshotTimeField;
	markerDatum = original.markerDatum;
	markerDatumField = original.markerDatumField;
	markerTimeField = original.markerTimeField;
	deviationMDField = original.deviationMDField;
	deviationTVDField = original.deviationTVDField;


	// putAll merges the heights: for each kind in the original's map, its value replaces any value
	// held here.
	referenceHeights.putAll(original.referenceHeights);

	name.setValueNotify(original.name.getValue());
	type.setValueNotify(original.type.getValue());

	sourceFile = original.sourceFile;
    }

    /**
     * Copies a freshly built default instance over this one, so name, type and log file go through
     * setValueNotify and their listeners are told.
     */
    public void reset() {
	copy(new WellMeta());
    }

    public File getCheckshotFile() {
	return checkshotFile;
    }

    public File getMarkerFile() {
	return markerFile;
    }

    /**
     * Stores the absolute form of the path, resolved against the working directory at call time,
     * and null clears the file; the marker, deviation and log-file setters follow the same rule.
     */
    public void setCheckshotFile(File checkshotFile) {
	this.checkshotFile = checkshotFile==null ? null : checkshotFile.getAbsoluteFile();
    }

    public void setMarkerFile(File markerFile) {
	this.markerFile = markerFile==null ? null : markerFile.getAbsoluteFile();
    }

    public File getDeviationFile() {
        return deviationFile;
    }

    public void setDeviationFile(File deviationFile) {
        this.deviationFile = deviationFile==null ? null : deviationFile.getAbsoluteFile();
    }

    public WellBore getWellbore() {
        return wellbore;
    }

    public void setWellbore(WellBore wellbore) {
        this.wellbore = wellbore;
    }

    public File getWellLogFile() {
        return (File) wellLogFile.getValue();
    }

    public void setWellLogFile(File wellLogFile) {
	this.wellLogFile.setValueNotify(wellLogFile==null ? null : wellLogFile.getAbsoluteFile());
    }

    public double getLocationUTMX() {
        return locationUTMX;
    }

    public void setLocationUTMX(double locationUTMX) {
        this.locationUTMX = locationUTMX;
    }

    public double getLocationUTMY() {
        return locationUTMY;
    }

    public void setLocationUTMY(double locationUTMY) {
        this.locationUTMY = locationUTMY;
    }


    /**
     * Returns the reference height for the given depth kind.
     * Missing or NaN values are stored and returned as zero.
     */
    public Length getReferenceLength(DepthKind depthKind)  {
	Length length = (Length) referenceHeights.get(depthKind);
	// Reading has a side effect: a missing or NaN entry is written back as zero. This changes what
	// getReferenceMap returns and what equals and hashCode see.
	if (length==null || Double.isNaN( length.doubleValue())) {
	    length = Length.ZERO;
	    referenceHeights.put(depthKind, length);
	}
	return length;
    }

    public DepthDatum2 getLogDatum() {
        return logDatum;
    }

    public DepthDatum2 getCheckshotDatum() {
        return checkshotDatum;
    }

    public DepthDatum2 getMarkerDatum() {
        return markerDatum;
    }

    public DepthDatum2 getDeviationMDDatum() {
        return deviationMDDatum;
    }

    public DepthDatum2 getDeviationTVDDatum() {
        return deviationTVDDatum;
    }

    public void setCheckshotDatum(DepthDatum2 datum) {
        this.checkshotDatum = datum;
    }
    
    public void setMarkerDatum(DepthDatum2 datum) {
        this.markerDatum = datum;
    }

    /**
     * Accepts only datums of the measured-depth type and throws IllegalArgumentException
     * otherwise; a null datum fails with a NullPointerException from getType.
     */
    public void setDeviationMDDatum(DepthDatum2 datum) {
	if (datum.getType()!=DepthDatum.measuredDepth) 
	    throw new IllegalArgumentException(strings[8] + datum);
        this.deviationMDDatum = datum;
    }

    /**
     * Mirrors setDeviationMDDatum but requires the true-vertical-depth type.
     */
    public void setDeviationTVDDatum(DepthDatum2 datum) {
	if (datum.getType()!=DepthDatum.trueVerticalDepth) 
	    throw new IllegalArgumentException(strings[0] + datum);
        this.deviationTVDDatum = datum;
    }
    
    /**
     * Stores the value as given, NaN included; getReferenceLength later turns NaN or a missing
     * entry into zero.
     */
    public void setReferenceLength(DepthKind depthKind, Length length) {
	referenceHeights.put(depthKind, length);
    }

    /**
     * Set datum for log curves.
     */
    public void setLogDatum(DepthDatum2 datum) {
        this.logDatum = datum;
    }






    public UnitField getCheckshotDepthField() {
        return checkshotDatumField;
    }

    public UnitField getMarkerDatumField() {
        return markerDatumField;
    }

    public void setCheckshotDepthField(UnitField checkshotDatumField) {
        this.checkshotDatumField = checkshotDatumField;
    }

    public void setMarkerDatumField(UnitField markerDepthField) {
        this.markerDatumField = markerDepthField;
    }

    public UnitField getCheckshotTimeField() {
        return checkshotTimeField;
    }

    public UnitField getMarkerTimeField() {
        return markerTimeField;
    }

    public void setCheckshotTimeField(UnitField checkshotTimeField) {
        this.checkshotTimeField = checkshotTimeField;
    }

    public void setMarkerTimeField(UnitField markerTimeField) {
        this.markerTimeField = markerTimeField;
    }

    public UnitField getDeviationMDField() {
        return deviationMDField;
    }

    public void setDeviationMDField(UnitField deviationMDField) {
        this.deviationMDField = deviationMDField;
    }

    public UnitField getDeviationTVDField() {
        return deviationTVDField;
    }

    public void setDeviationTVDField(UnitField deviationTVDField) {
        this.deviationTVDField = deviationTVDField;
    }

    public String getDepthCurve() {
        return depthCurve;
    }

    public void setDepthCurve(String depthCurve) {
        this.depthCurve = depthCurve;
    }

    public boolean isDeviated() {
        return WellBore.deviated == wellbore;
    }


    @Override
    public String toString() {
        // reflectionToString prints every non-static, non-transient field, so sourceFile is left
        // out.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    /**
     * Maps the MD column to measured depth and the TVD column to true vertical depth, each with
     * its own unit. The two column names are compared by reference, and if they are the same
     * object a ValidationException is thrown before anything is added. Example: an MD field in
     * metres and a TVD field in feet give two entries with those types and units.
     */
    public UnitFieldRegistry getDeviationFileDecoder() {

	UnitFieldRegistry decoder = new UnitFieldRegistry();
	if (deviationMDField.getField() == deviationTVDField.getField())
	    throw new ValidationException(strings[1]);

	decoder.add((String) deviationMDField.getField(), MeasurementType.measuredDepth, deviationMDField.getUnit());
	decoder.add((String) deviationTVDField.getField(), MeasurementType.trueVerticalDepth, deviationTVDField.getUnit());

	return decoder;
    }

    public double getCorrectionUTMX() {
        return correctionUTMX;
    }

    public void setCorrectionUTMX(double correctionUTMX) {
        this.correctionUTMX = correctionUTMX;
    }

    public double getCorrectionUTMY() {
        return correctionUTMY;
    }

    public void setCorrectionUTMY(double correctionUTMY) {
        this.correctionUTMY = correctionUTMY;
    }


    @Override
    public WellMetaMemento getMemento() throws SerialisationException {
	return (WellMetaMemento) Memento.getForInstance(this,  WellMetaMemento.class);
    }

    /**
     * Returns the live map, not a copy; WellMetaMemento iterates it to save heights, and writing
     * to it changes this object's equality.
     */
    public Map getReferenceMap() {
        return referenceHeights;
    }

    @Override
    public boolean equals(Object other) {
	// reflectionEquals compares all non-static, non-transient fields, so two instances that differ
	// only in sourceFile are equal; the map and the observable fields are compared through their
	// own equals.
	return EqualsBuilder.reflectionEquals(WellMeta.this, other);
    }

    @Override
    public int hashCode() {
        // Reflects over the same field set as equals, so the two stay consistent.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public UnitFieldRegistry getCheckshotDecoder() {
	return createDecoder(getCheckshotDatum(), getCheckshotDepthField(), getCheckshotTimeField());
    }

    public UnitFieldRegistry getMarkerDecoder() {
	return createDecoder(getMarkerDatum(), getMarkerDatumField(), getMarkerTimeField());
    }

    /**
     * Shared by the checkshot and marker decoders. The datum's type decides whether the depth
     * column means measured or true vertical depth. The columns are then checked and added with
     * their units, followed by a fixed sigmaT entry. Example: a measured-depth datum, a depth
     * column in metres and a time column in milliseconds give three entries: measuredDepth,
     * twoWayTime and sigmaT.
     */
    private UnitFieldRegistry createDecoder(DepthDatum2 datum, UnitField datumField, UnitField timeField) {
	MeasurementType datumType;
// The labelled block sets datumType for the two supported datum types and leaves with break; any
// other type reaches the IllegalStateException, so datumType is always assigned after the block.
bogus: {
	if (datum.getType()==DepthDatum.measuredDepth) {
	    datumType = MeasurementType.measuredDepth;
	    break bogus;
	}

	if (datum.getType()==DepthDatum.trueVerticalDepth) {
	    datumType = MeasurementType.trueVerticalDepth;
	    break bogus;
	}

	throw new IllegalStateException(strings[13]);
}

	// A null depth column or one equal to strings[3] is rejected here, so the depth entry below is
	// always added.
	if (datumField.getField() == null || datumField.getField().equals(strings[3]))
	    throw new ValidationException(strings[12]);
	
	// The same column object used for both depth and time is rejected; the comparison is by
	// reference.
	if(datumField.getField()==timeField.getField())
	    throw new ValidationException(strings[11]);

	UnitFieldRegistry decoder = new UnitFieldRegistry();
	if (!datumField.getField().equals(strings[3])) {
	    decoder.add((String) datumField.getField(), datumType, datumField.getUnit());
	}
	// A time column equal to strings[3] is skipped, and the registry then holds only the depth and
	// sigmaT entries.
	if (!timeField.getField().equals(strings[3])) {
	    decoder.add((String) timeField.getField(), MeasurementType.twoWayTime, timeField.getUnit());
	}

	// sigmaT is always registered, under the name and unit that MeasurementType itself supplies.
	decoder.add(MeasurementType.sigmaT.getName(), MeasurementType.sigmaT, MeasurementType.sigmaT.getUnit());

	return decoder;
    }


    public String getName() {
	return (String) name.getValue();
    }
    
    public void setName(String name) {
	this.name.setValueNotify(name);
    }


    /**
     * One key string returns sourceFile, another returns markerFile, and every other key yields
     * null; a null key throws NullPointerException.
     */
    public File getFile(String type) {

	if (type.equals(strings[9]))
	    return sourceFile;

	if (type.equals(strings[10]))
	    return markerFile;

	return null;
    }

    public void setSourceFile(File sourceFile) {
	this.sourceFile = sourceFile;
    }
    
    public File getSourceFile() {
	return sourceFile;
    }

    static final Duration TIME_EPSILON = (Duration) Duration.valueOf(1.0, NumberFormatter2.microsecond);
    public static final String DEFAULT_WELL_NAME = fromCharKeys(toCharKeys(""));

    // sampling interval used in depth <-> time conversion
    public static final Duration CONVERSION_SAMPLING_INTERVAL = (Duration) Quantity.valueOf(0.1, GeophysicsUnits.millisecond);
    
    /**
     * Text constants for field defaults and messages, each made by passing a literal through
     * toCharKeys and then fromCharKeys. As a static array, it is filled during class
     * initialisation, before any instance field initializer reads it.
     */
    private static String[] strings = {
	fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys("")), fromCharKeys(toCharKeys(""))
    };


    /**
     * Copies the characters. Only a one-character input has that character XORed with 0x48; empty
     * or longer input comes back unchanged.
     */
    private static char[] toCharKeys(String s) {

	char[] ascii = s.toCharArray();
	
	if (ascii.length== 1) {
	    ascii[0] = (char) (ascii[0] ^ 0x48);
	}

	return ascii;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, cycling 0x10, 0x25,
     * 0x2C, 0x20, 0x48. Example: index 7 gives 7 % 5 = 2, so that character is XORed with 0x2C.
     * The caller's array is changed in place.
     */
    private static String fromCharKeys(char[] ascii) {

	int length = ascii.length;

	for (int i=0, l=length; i<l; i+=1) {
	    
	    int xor;
	    switch (i%5) {
	    case 0:
		xor = 0x10;
		break;
	    case 1:
		xor = 0x25;
		break;
	    case 2:
		xor = 0x2C;
		break;
	    case 3:
		xor = 0x20;
		break;
	    default:
		xor = 0x48;
	    }
	    
	    ascii[i] = (char) (ascii[i] ^ xor);
	}

	// Interning makes equal results share one String instance.
	return new String(ascii).intern();
    }


}
