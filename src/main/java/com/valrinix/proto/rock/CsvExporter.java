/*
 * Writes the rock model to CSV: a header row, then one row per curve of each top-level model node,
 * first for the reservoir group and then for the non-reservoir group. A row holds the record's
 * name, node and source model, then four flags, fluid values and elastic values. Next come
 * porosity and source values for log-backed records, then depth limits and slowness and density
 * statistics. That makes 24 fields, matching the 24 header cells. Numbers go through writeNumber,
 * and headers through formatWithUnit, which adds units from the chosen system.
 */
package com.valrinix.proto.rock;

import static com.valrinix.earth.properties.PropertyType.Density;
import static com.valrinix.earth.properties.PropertyType.PSlowness;
import static com.valrinix.earth.properties.PropertyType.PVelocity;
import static com.valrinix.earth.properties.PropertyType.Porosity;
import static com.valrinix.earth.properties.PropertyType.SSlowness;
import static com.valrinix.earth.properties.PropertyType.SVelocity;
import static com.valrinix.earth.properties.PropertyType.TVDBML;
import static com.valrinix.earth.properties.Statistic2.FromLog;
import static com.valrinix.earth.properties.Statistic2.Mean;
import static com.valrinix.earth.properties.Statistic2.StandardDeviation;
import static com.valrinix.earth.properties.Statistic2.calculated;
import static java.lang.Math.floor;
import static java.lang.String.format;
import static org.jscience.physics.units.Unit.ONE;

import com.csvreader.CsvWriter;
import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.Curve;
import com.valrinix.proto.MixedPropertySource;
import com.valrinix.proto.NamedCurve;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.List;

import org.jscience.physics.units.Unit;

public class CsvExporter {

	private final TreeModelBuilder builder;
	private final CsvWriter csv;
	/**
	 * Holds 25 headers taken from the string table in column order; writeHeader writes 24 of them
	 * and skips index 17.
	 */
	String[] columns = new String[] { strings[10], strings[11], strings[8],
			strings[18], strings[22], strings[20], strings[4], strings[3],
			strings[15], strings[16], strings[12], strings[2], strings[19],
			strings[23], strings[25], strings[7], strings[21], strings[14],
			strings[17], strings[6], strings[24], strings[1], strings[13],
			strings[5], strings[9] };
	/**
	 * Fixed at DisplaySettings.Internal, so unitSystem is that setting's unit system, read once at
	 * construction.
	 */
	private final ObservableValue units = new ObservableValue(null,
			DisplaySettings.Internal);
	private final UnitSystem unitSystem = ((DisplaySettings) units.getValue()).units;

	public CsvExporter(Writer out, TreeModelBuilder builder) {
		this.builder = builder;
		this.csv = new CsvWriter(out, ',');
	}

	public void export() {
		RockModel data = builder.getData();
		try {
			writeHeader();
			exportGroup(data.getReservoirNode());
			exportGroup(data.getNonReservoirNode());
		} catch (IOException e) {
			throw new ValidationException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		csv.close();
	}

	private void exportGroup(RockGroup group) throws Exception {
		for (ModelNode node : (List<ModelNode>) group.getLeaves())
			if (!node.isChild())
				exportItem(node);
	}

	private void exportItem(ModelNode node) throws Exception {
		for (Curve o : (Collection<Curve>) node.getProto().getCurves()) {
			// Each curve of a proto must be a WellPropertyModel; any other type stops the export
			// with a ClassCastException, wrapped in a RuntimeException.
			WellPropertyModel record = (WellPropertyModel) o;
			exportRow(node, record);
		}
	}

	private void exportRow(ModelNode node, WellPropertyModel record)
			throws Exception {
		csv.write(record.getProperties().getName());
		csv.write(node.getName());
		Curve curve = record.getParentNode();
		MixedPropertySource parent = null;
		// Only log-backed records have a MixedPropertySource parent; other records get strings[27]
		// in this column.
		if (record.isLogBacked()) {
			parent = (MixedPropertySource) curve;
			csv.write(parent.getModel().getName());
		} else
			csv.write(strings[27]);
		csv.write("" + record.getFlag(PVelocity));
		csv.write("" + record.getFlag(SVelocity));
		csv.write("" + record.getFlag(Density));
		csv.write("" + record.getFlag(Porosity));
		writeNumber(record.getProperties().buildFluid().getPVelocity());
		writeNumber(record.getProperties().buildFluid().getFluidBulk());
		writeNumber(record.getValue(TVDBML));
		writeNumber(record.getValue(PVelocity));
		writeNumber(record.getValue(SVelocity));
		writeNumber(record.getValue(Density));

		// Four blank cells for records without a log keep the later columns aligned with the
		// header.
		if (record.isLogBacked()) {
			writeNumber(record.getValueWithUnit(Porosity, FromLog));
			writeNumber(record.getValueWithUnit(Porosity, calculated));
			NamedCurve src = parent.buildFluid();
			writeNumber(src.getValue(PVelocity));
			writeNumber(src.getValue(Density));
		} else {
			csv.write("");
			csv.write("");
			csv.write("");
			csv.write("");
		}
		writeNumber(record.getMinDepth());
		writeNumber(record.getMaxDepth());
		writeNumber(record.getValueWithUnit(PSlowness, Mean));
		writeNumber(record.getValueWithUnit(PSlowness, StandardDeviation));
		writeNumber(record.getValueWithUnit(SSlowness, Mean));
		writeNumber(record.getValueWithUnit(SSlowness, StandardDeviation));
		writeNumber(record.getValueWithUnit(Density, StandardDeviation));
		csv.endRecord();
	}

	private void writeNumber(double value) throws Exception {
		// NaN becomes an empty cell. A whole number is written without a fraction, so 2450.0
		// becomes "2450". Other values, such as 2.65, use the strings[26] format.
		if (Double.isNaN(value))
			csv.write("");
		else if (floor(value) == value)
			csv.write(Integer.toString((int) floor(value)));
		else
			csv.write(format(strings[26], value));
	}

	private String formatWithUnit(String name, PropertyType type) {
		Unit unit = unitSystem.getUnit(type);
		// A dimensionless unit leaves the header bare; any other unit is joined to the name by the
		// strings[0] format.
		if (unit == ONE)
			return name;
		return format(strings[0], name, unit.toString());
	}

	private void writeHeader() throws Exception {
		// index walks the columns in order, so the order of these calls decides which unit each
		// header gets.
		int index = 0;
		csv.write(columns[index++]);
		csv.write(columns[index++]);
		csv.write(columns[index++]);
		csv.write(columns[index++]);
		csv.write(columns[index++]);
		csv.write(columns[index++]);
		csv.write(columns[index++]);
		csv.write(formatWithUnit(columns[index++], TVDBML));
		csv.write(formatWithUnit(columns[index++], TVDBML));
		csv.write(formatWithUnit(columns[index++], TVDBML));
		csv.write(formatWithUnit(columns[index++], PVelocity));
		csv.write(formatWithUnit(columns[index++], SVelocity));
		csv.write(formatWithUnit(columns[index++], Density));
		csv.write(formatWithUnit(columns[index++], Porosity));
		csv.write(formatWithUnit(columns[index++], Porosity));
		csv.write(formatWithUnit(columns[index++], PVelocity));
		csv.write(formatWithUnit(columns[index++], Density));
		// this column has no matching value in the rows and is not written
		index++;
		csv.write(formatWithUnit(columns[index++], TVDBML));
		csv.write(formatWithUnit(columns[index++], TVDBML));
		csv.write(formatWithUnit(columns[index++], PSlowness));
		csv.write(formatWithUnit(columns[index++], PSlowness));
		csv.write(formatWithUnit(columns[index++], SSlowness));
		csv.write(formatWithUnit(columns[index++], SSlowness));
		csv.write(formatWithUnit(columns[index++], Density));
		csv.endRecord();
	}

	/**
	 * Holds 28 entries built once at class load. Indices 0 and 26 are formats, 27 is the cell for
	 * rows without a source model, and the rest are headers.
	 */
	private static String[] strings = new String[] {
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars("")),
			decryptToString(toXorChars("")), decryptToString(toXorChars(""))

	};

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		// Only a one-character input gets this extra XOR.
		if (chars.length == 1)
			chars[0] ^= ';';
		return chars;
	}

	private static String decryptToString(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++)
			chars[i] ^= i % 5 == 0 ? 'D' : i % 5 == 1 ? 22 : i % 5 == 2 ? '\u0010' : i % 5 == 3 ? 'y' : ';';
		return new String(chars).intern();
	}
}
