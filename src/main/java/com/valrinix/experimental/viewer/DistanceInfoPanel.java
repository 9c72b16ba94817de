/*
 * Shows which well lies closest to the panel's current point at its current depth. For that well
 * it shows the converted depth or time, the well's value at that depth and a value sampled from
 * the matching curve's grid. setLoading computes the texts into fields and refreshNow copies them
 * into the labels, so refreshNow must follow setLoading for a new result to appear. While loading,
 * every text is cleared and nothing is looked up.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JLabel;

import com.valrinix.earth.well.WellBase;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;

class DistanceInfoPanel extends AsyncComponentUpdater {

	private final JLabel clearLabel = new JLabel();
	private final JLabel titleLabel = new JLabel();
	private final JLabel valueLabel = new JLabel();
	private final JLabel phaseLabel = new JLabel();
	private final JLabel nameLabel = new JLabel();
	private final JLabel strengthLabel = new JLabel();
	private final JLabel depthLabel = new JLabel();
	private final JLabel distanceLabel = new JLabel();
	private String name;
	private String distanceText;
	private String depthText = "";
	/**
	 * Last grid value, where NaN shows an empty value label; clearFields does not reset it, but a
	 * null name hides it.
	 */
	private float value = Float.NaN;
	private String phaseText;
	private String clearText;
	private String nameText;
	private String strengthText;
	final ProductPanel panel;

	/**
	 * Format strings built at class load by xorString: index 0 formats numbers, 1 to 4 are fixed
	 * label texts and 5 formats the grid value.
	 */
	private static String[] formats = { xorString(xorChars("")), xorString(xorChars("")),
	xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
	xorString(xorChars(""))};

	private DistanceInfoPanel(final ProductPanel panel) {
		super(panel, null);
		this.panel = panel;
	}

	// Accessor for ProductPanel; the tag argument is not used.
	DistanceInfoPanel(final ProductPanel panel, final AccessTag tag) {
		this(panel);
	}

	@Override
	public Component[][] getComponentGrid() {
		// Four rows, each a caption label paired with its value label.
		return new Component[][] {
		{ nameLabel, distanceLabel }, { phaseLabel, clearLabel }, { strengthLabel, depthLabel },
		{ titleLabel, valueLabel } };
	}

	@Override
	public void refreshNow() {
		nameLabel.setText(nameText);
		distanceLabel.setText(distanceText);
		phaseLabel.setText(phaseText);
		clearLabel.setText(clearText);
		depthLabel.setText(depthText);
		strengthLabel.setText(strengthText);
		// A null name means there is no grid value, so the title and value labels are blanked.
		if (null == name) {
			titleLabel.setText("");
			valueLabel.setText("");
			if (0 == ProductPanel.debugFlag) {
				return;
			}
		}
		titleLabel.setText(name);
		valueLabel.setText(Float.isNaN(value) ? "" : String.format(formats[5], new Object[] { Float.valueOf(value) }));
		return;
	}

	private void clearFields() {
		phaseText = "";
		clearText = "";
		depthText = "";
		name = null;
		nameText = "";
		strengthText = "";
		distanceText = "";
	}

	@Override
	public void setLoading(final boolean isLoading) {
		int debugFlag;
		double distance;
		AbstractCurveModel curveModel;
		WellBase itemWell;
		double tooltipPosition;
		double priority;
		double depth;
		debugFlag = ProductPanel.debugFlag;
		clearFields();
		if (isLoading) {
			return;
		}
		depth = ProductPanel.accessDepthOf(ProductPanel.accessState(panel));
		curveModel = null;
		WellBase closestWell = null;
		nameText = formats[1];
		distance = Double.MAX_VALUE;
		final Point2D point = ProductPanel.accessPointOf(ProductPanel.accessState(panel));
		// Every curve of every enabled layer is compared by the planar distance from the panel
		// point to its well's position at the current depth. Because of <=, a tie goes to the
		// later curve, and closestWell and curveModel are always set together.
		for (final BaseViewerModel layer : (List<BaseViewerModel>) ProductPanel.accessModel(panel).getModels().getItems()) {
			if (!layer.isEnabled()) {
				continue;
			}
			for (final AbstractCurveModel currentCurve : (Iterable<AbstractCurveModel>) layer.getCache()) {
				itemWell = currentCurve.getWell();
				final double dist = point.distance(
				itemWell.pointAt(ProductPanel.accessModel(panel).getDisplayMode(), depth));
				if (dist <= distance) {
					distance = dist;
					closestWell = itemWell;
					curveModel = currentCurve;
				}
				if (0 != debugFlag) {
					break;
				}
			}
			if (0 != debugFlag) {
				break;
			}
		}
		// With no candidate, only nameText, already set from formats[1], has content.
		if (closestWell == null) {
			return;
		}
		nameText = closestWell.getName();
		// Truncated toward zero, so a distance of 12.7 shows as "12".
		distanceText = (int) distance + "";
		tooltipPosition = Double.NaN;
		priority = Double.NaN;
		double convertedDepth;
		double tooltipPresent;
		// In metric mode the shown value is toDepth(depth), and that result is also the depth used
		// below; otherwise depth is used as is and toTime(depth) is shown.
		if (ProductPanel.accessIsMetric(panel, ProductPanel.accessState(panel))) {
			tooltipPresent = depth;
			convertedDepth = closestWell.model.toDepth(depth);
			if (0 != debugFlag) {
				convertedDepth = depth;
				tooltipPresent = closestWell.model.toTime(convertedDepth);
			}
		} else {
			convertedDepth = depth;
			tooltipPresent = closestWell.model.toTime(convertedDepth);
		}
		final double shownValue = ProductPanel.accessIsMetric(panel, ProductPanel.accessState(panel)) ? convertedDepth : tooltipPresent;
		if (!Double.isNaN(shownValue)) {
			clearText = String.format(formats[0], Double.valueOf(shownValue));
			phaseText = ProductPanel.accessIsMetric(panel, ProductPanel.accessState(panel)) ? formats[3] : formats[4];
		}
		// Sampled at the converted depth, so the two modes read the well at different positions.
		final double wellValue = closestWell.model.toValue(convertedDepth);
		if (!Double.isNaN(wellValue)) {
			depthText = String.format(formats[0], Double.valueOf(wellValue));
			strengthText = formats[2];
		}
		// curveModel is non-null here because it is assigned together with closestWell.
		final Grid2D grid = (Grid2D) curveModel.derivedBinding.getValue();
		if (grid == null) {
			return;
		}
		name = curveModel.getIdentifierText();
		// A depth outside the grid base's min..max yields NaN instead of an evaluated value, and
		// NaN then clears name so refreshNow hides the pair.
		if ((depth < grid.getBase().getMinValue()) || (depth > grid.getBase().getMaxValue())) {
			value = Float.NaN;
			if (0 != debugFlag) {
				value = FunctionFactories.CONSTANT_A.toFunction(grid).evaluate((float) depth);
			}
		} else {
			value = FunctionFactories.CONSTANT_A.toFunction(grid).evaluate((float) depth);
		}
		if (Float.isNaN(value)) {
			name = null;
		}
		return;
	}

	/** Decodes the masked string constants. **/
	private static char[] xorChars(final String s) {
		// Only a one-character string has its char changed, xored with 0x1c; empty and longer
		// strings pass through unchanged.
		final char[] chars = s.toCharArray();
		if (chars.length == 0x1) {
			chars[0] ^= 0x1c;
		}
		return chars;
	}

	/** Decodes the masked string constants. **/
	private static String xorString(final char[] chars2) {
		final char[] chars = chars2;
		int i = 0;
		int length = chars.length;
		// Each char is xored with a key chosen by its index modulo 5, the array is changed in
		// place, and the resulting string is interned.
		for (; length > i; ++i) {
			final char[] chars2b = chars;
			final int l = i;
			char c = chars2b[l];
			int v = 0;
			switch (i % 5) {
			case 0:
				v = 72;
				break;
			case 1:
				v = 20;
				break;
			case 2:
				v = 63;
				break;
			case 3:
				v = 125;
				break;
			default:
				v = 28;
				break;
			}
			c ^= v;
			chars2b[l] = c;
		}
		return new String(chars).intern();
	}

}
