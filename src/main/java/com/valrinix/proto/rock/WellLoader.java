/*
 * Reads a sectioned configuration text and builds one prototype node for each reservoir or
 * non-reservoir section. Each section's metrics become curve functions in a property table keyed
 * by input and output property types. Impedance, Poisson ratio and VpOverVs functions are then
 * derived from whichever velocity and density curves were found. The unit system and file comments
 * are shared by every node, and each node takes the palette's next color.
 */
package com.valrinix.proto.rock;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.ElasticPropertyModel;
import com.valrinix.proto.LinearFunction;
import com.valrinix.proto.PowerLawFunction;
import com.valrinix.proto.PrototypeNode;
import com.valrinix.proto.PropertySource;
import com.valrinix.proto.PropertyTable;
import com.valrinix.proto.QuotientExpression;
import com.valrinix.proto.TermPairFormatter;
import com.valrinix.proto.ThreeTermFormula;
import com.valrinix.proto.TwoTermFormula;
import com.valrinix.util.fileio.ConfigParser;
import com.valrinix.util.fileio.CurveKey;
import com.valrinix.util.fileio.Metric;
import com.valrinix.util.fileio.Section;
import com.valrinix.util.fileio.SectionType;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette;

public class WellLoader {
	
	/**
	 * Nodes are returned in the iteration order of the parsed section map; sections of any other
	 * type contribute nothing.
	 */
	public List loadWells(Reader reader, RockModel model) throws IOException {
		ColorSource colors = new HsbPalette();
		List rootNodes = new ArrayList();
		ConfigParser parser = new ConfigParser();
		Map allSections = parser.parse(reader);
		String fileComment = parser.getComments();
		// A file without the units section falls back to metric.
		UnitSystem unitSystem = readUnits((Section)allSections.get(strings[6]));
		Iterator iterator = allSections.keySet().iterator();
		while (iterator.hasNext()) {
			String sectionName = (String)iterator.next();
			Section currentSection = (Section)allSections.get(sectionName);
			SectionType type = currentSection.getUnit();
			if (type == SectionType.reservoir || type == SectionType.nonreservoir) {
				// Each holds the last curve of its kind in this section and decides which derived
				// functions are added below.
				PropertySource vp = null;
				PropertySource vs = null;
				PropertySource density = null;
				boolean isReservoir = (type == SectionType.reservoir);
				PropertyTable ps = new PropertyTable(sectionName);
				Iterator curveIterator = currentSection.getAllSeries().iterator();
				while (curveIterator.hasNext()) {
					Metric currentMetric = (Metric)curveIterator.next();
					// Dispatch on the curve kind through the enum's ordinal mapping
					switch (TypeSwitchMap.typeOrdinals[currentMetric.getKey().ordinal()]) {
					// Case 1 maps TVDBML to PVelocity, case 2 PVelocity to SVelocity, case 3
					// PVelocity to Porosity and case 4 PVelocity to Density. Cases 5 and 6 are
					// accepted and ignored, and any other mapping aborts the whole load.
					case 1 :
						vp = addCurve(ps, currentMetric, PropertyType.TVDBML, PropertyType.PVelocity);
						break;
					case 2 :
						vs = addCurve(ps, currentMetric, PropertyType.PVelocity, PropertyType.SVelocity);
						break;
					case 3 :
						addCurve(ps, currentMetric, PropertyType.PVelocity, PropertyType.Porosity);
						break;
					case 4 :
						// Reservoir sections fit density with the linear curve, and non-reservoir
						// sections fit it with the power-law curve.
						if (isReservoir) {
							density = addCurve(ps, currentMetric, PropertyType.PVelocity, PropertyType.Density);
						}
						else {
							density = addErrorCurve(ps, currentMetric, PropertyType.PVelocity, PropertyType.Density);
						}
						break;
					case 5 :
					case 6 :
						break;
					default :
						throw new IllegalStateException(strings[5]);
					}
				}
				// Every derived function takes TVDBML as input. P impedance needs vp and density,
				// S impedance also needs vs, and Poisson ratio and VpOverVs need vp and vs. A
				// section without vp gets none of them.
				if (vp != null) {
					if (density != null) {
						ps.setFunction(PropertyType.TVDBML, PropertyType.PImpedance, new TermPairFormatter(vp, density, new double[][] {}, new String[] {strings[3], strings[7]}, UnitSystem.METRIC));
						if (vs != null) {
							ps.setFunction(PropertyType.TVDBML, PropertyType.SImpedance, new ThreeTermFormula(vp, vs, density, new double[][] {}, new String[] {strings[2], strings[0], strings[7]}, UnitSystem.METRIC));
						}
					}
					if (vs != null) {
						ps.setFunction(PropertyType.TVDBML, PropertyType.PoissonRatio, new TwoTermFormula(vp, vs, new double[][] {}, new String[] {strings[1], strings[4]}, UnitSystem.METRIC));
						ps.setFunction(PropertyType.TVDBML, PropertyType.VpOverVs, new QuotientExpression(vp, vs, new double[][] {}, new String[] {strings[2], strings[0]}, UnitSystem.METRIC));
					}
				}
				// A node is added even when the section had no recognised curves.
				rootNodes.add(new PrototypeNode(model, ps, unitSystem, fileComment, colors.nextColor(), false));
			}
		}
		return rootNodes;
	}

	/**
	 * Labels and messages used above by index, decoded once when the class loads.
	 */
	private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

	private PropertySource addCurve(PropertyTable ps, Metric data, PropertyType input, PropertyType output) {
		PropertySource yFunction = createCurve(data, input, output);
		ps.setFunction(input, output, yFunction);
		return yFunction;
	}

	private PropertySource addErrorCurve(PropertyTable ps, Metric data, PropertyType input, PropertyType output) {
		ElasticPropertyModel errorFunction = createErrorCurve(data, input, output);
		ps.setFunction(input, output, errorFunction);
		return errorFunction;
	}

	/**
	 * The linear function receives b, a and error in that order, and the error value is also kept
	 * on the model.
	 */
	private static PropertySource createCurve(Metric data, PropertyType input, PropertyType output) {
		double ppf = data.get(CurveKey.a).doubleValue();
		double c = data.get(CurveKey.b).doubleValue();
		double errorHint = data.get(CurveKey.error).doubleValue();
		LinearFunction calculator = new LinearFunction(c, ppf, errorHint);
		return new ElasticPropertyModel(calculator, errorHint, input, output);
	}

	/**
	 * The three values reach the power-law function boxed; only the error is unboxed here, for the
	 * model.
	 */
	private static ElasticPropertyModel createErrorCurve(Metric data, PropertyType input, PropertyType output) {
		Double a = data.get(CurveKey.a);
		Double b = data.get(CurveKey.b);
		Double c = data.get(CurveKey.error);
		PowerLawFunction calculator = new PowerLawFunction(a, b, c);
		return new ElasticPropertyModel(calculator, c.doubleValue(), input, output);
	}

	/**
	 * Comparing with the constant on the left makes a missing entry give metric instead of
	 * throwing; only an exact match selects FOOT_BASED.
	 */
	private static UnitSystem readUnits(Section section) {
		if (section == null) {
			return UnitSystem.METRIC;
		}
		else {
			String name = section.getValue(strings[9]);
			if (strings[8].equals(name)) {
				return UnitSystem.FOOT_BASED;
			}
			else {
				return UnitSystem.METRIC;
			}
		}
	}

	// Decodes entries of the string table
	private static char[] decodeChars(String str) {
		char[] chars = str.toCharArray();
		// One-character strings get an extra XOR before the cyclic pass.
		if (chars.length == 1) chars[0] ^= 0x3e;
		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			// Each character is XORed in place with one of five key values chosen by index modulo
			// 5.
			chars[i] ^= i % 5 == 0 ? '\'' : i % 5 == 1 ? '1' : i % 5 == 2 ? 'F' : i % 5 == 3 ? 'D' : '>';
		}
		return new String(chars).intern();
	}
}
