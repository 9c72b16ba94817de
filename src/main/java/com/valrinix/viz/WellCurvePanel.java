/*
 * Builds a Swing panel that plots one curve of a well against two-way time, with a combo box to
 * pick the curve and a range-selector layer drawn over the chart. The constructor subscribes a
 * listener to the well's curve set and binds the selected mnemonic to a data source. It wraps that
 * source in a styled series inside a chart, stacks a chart renderer and a range selector in one
 * interactive layer, and frames the result with axes. Static accessors give other classes in the
 * package the well and the selected-mnemonic value. A demo entry point loads a well from a file
 * and shows the panel beside editors for its ranges.
 */
package com.valrinix.viz;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.WellLoader;
import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.Setting;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.SwingDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public class WellCurvePanel {
	private static String[] strings;
	private final JPanel panel= new JPanel(new BorderLayout());
	private JComboBox scaleCombo;
	private ValueWrapper curveSource;
	private ChartSeries curveSeries;
	private ChartDataset chartEditor;
	/**
	 * Holds the selected-mnemonic value passed to the constructor, not a numeric range; getRange
	 * hands it out.
	 */
	private final ObservableValue range;
	private final Well model;
	/**
	 * Created during field initialisation with this, so it already exists when the constructor
	 * body calls it at the first statement after the assignments.
	 */
	private ChangeListener changeListener= new WorkflowChangeListener(this);

	public WellCurvePanel(
			final ObservableValue displayRange,
			final ObservableValue visibleRange,
			final ObservableValue selectedMnemonic,
			final Well well,
			final ObservableValue displaySettings,
			final Setting tickSize,
			final ValueWrapper selectedRange
	) {
		this.range= selectedMnemonic;
		this.model= well;

		// Run once by hand with a null event before it is registered, so its handling also covers
		// the curves already loaded and not only later changes; the listener must therefore accept
		// a null event.
		changeListener.stateChanged(null);

		// Later changes to the curve set reach the listener through this notifier.
		well.curveSet.notifier.addChangeListener(changeListener);

		// The combo box edits selectedMnemonic directly and refreshes its choices from the same
		// curve-set notifier.
		this.scaleCombo= ComponentFactory.createSelectionComboBox(selectedMnemonic, well.curveSet.notifier);

		// The bound source follows whatever mnemonic is selected, paired with a constant
		// millisecond unit for the time axis.
		this.curveSource= well.curveSet.bind(selectedMnemonic, ConstantProperty.unnamed(MillisecondUnit.instance));
		this.curveSeries= new ChartSeries(curveSource);

		// Style values go through setValueNotify so anything observing each style property sees
		// them.
		this.curveSeries.styleState.visible.setValueNotify(true);
		this.curveSeries.styleState.scale.setValueNotify(1f);
		this.curveSeries.styleState.lineColour.setValueNotify(Color.BLACK);
		this.curveSeries.styleState.interpolation.setValueNotify(ColourmapKind.Linear);
		this.curveSeries.styleState.name.setValueNotify(strings[0]);

		this.chartEditor= new NamedChildItem(this, strings[2]);
		this.chartEditor.loadingFlag.setValueNotify(true);
		this.chartEditor.nameState.showLabels.setValueNotify(true);
		this.chartEditor.nameState.grid.setValueNotify(true);

		this.chartEditor.addSeries(curveSeries);

		// displayRange drives the renderer; the selector layer also takes the visible range, the
		// chart's own range and the selected range it edits.
		final ChartRenderer chartRenderer= new ChartRenderer(chartEditor, displayRange, true);
		final RangeSelectorLayer rangeSelectorLayer= new RangeSelectorLayer(displayRange, visibleRange, chartEditor.nameState.range, selectedRange);
		// The selector layer appears twice: once in the drawn layer list after the renderer, and
		// once as its own argument.
		final InteractiveCompositeLayer compositeRenderer= new InteractiveCompositeLayer(
				this, chartEditor.nameState.range, displayRange, new AbstractChartView[]{chartRenderer, rangeSelectorLayer}, rangeSelectorLayer
		);
		// The x axis carries no fixed property type and the y axis uses two-way time.
		final AxesPanel axesPanel= new AxesPanel(
				displaySettings, PropertyType.Unknown, PropertyType.TWTSS, compositeRenderer, true, false
		);

		axesPanel.visible= true;
		axesPanel.enabled= true;
		axesPanel.showYLabels.setValueNotify(true);
		axesPanel.rightMargin.setValueNotify(8);
		// The y tick size stays bound to the supplied setting, so changing tickSize changes the
		// axis.
		axesPanel.yTickSize.bind(tickSize);

		// Added without a constraint, so BorderLayout puts the axes in the centre; the combo box
		// takes the position named by strings[1].
		panel.add(axesPanel);
		panel.add(scaleCombo, strings[1]);
	}

	public JPanel getPanel() {
		return panel;
	}

	public static void main(final String[] args) throws IOException {
		final String filename= strings[8];
		// This string is the path of the well file loaded just below.
		final String name= strings[4];

		final Well3 Well3= WellLoader.getInstance().loadWellFromFile(new File(name));
		final Well well= new Well(Well3);

		final ObservableValue selectedMnemonic= new ObservableValue(
				strings[5]
		);
		final ObservableValue wholeRange= new ObservableValue(
				strings[7],
				new Range2(0.0, 4100.0)
		);
		final ObservableValue displayRange= new ObservableValue(
				strings[7],
				new Range2(2000.0, 2500.0)
		);
		final ObservableValue selectedRange= new ObservableValue(
				strings[7],
				new Range2(1234.0, 3750.0)
		);
		final Setting tickSize= new Setting(strings[10], 20);
		final ObservableValue settings= new ObservableValue(null, DisplaySettings.Internal);
		// Argument order matters: wholeRange goes in as the panel's displayRange and displayRange
		// as its visibleRange.
		final WellCurvePanel panel= new WellCurvePanel(
				wholeRange, displayRange, selectedMnemonic, well, settings, tickSize, selectedRange
		);
		final JPanel view= panel.getPanel();

		// Each editor below edits the same ObservableValue the panel reads, so typing a range
		// updates the chart.
		final DefaultFormBuilder builder= new DefaultFormBuilder(new FormLayout(strings[6]));

		builder.append(strings[3], ComponentFactory.createValueComponent(wholeRange));
		builder.append(strings[11], ComponentFactory.createValueComponent(selectedRange));
		builder.append(strings[9], ComponentFactory.createValueComponent(displayRange));

		final JPanel top= new JPanel(new BorderLayout());
		top.add(builder.getPanel(), strings[12]);
		top.add(view);

		SwingDialogs.showFrameFor(top);
	}

	static Well getModel(final WellCurvePanel view) {
		return view.model;
	}

	static ObservableValue getRange(final WellCurvePanel view) {
		return view.range;
	}

	/* -------------- DECODES THE MASKED STRING TABLE -------------- */

	private static char[] xorChars(final String source) {
		// Only one-character input is XORed with 14 here; longer input passes through unchanged to
		// xorToString.
		final char[] ch= source.toCharArray();
		if (ch.length == 1) {
			ch[0] ^= 14;
		}
		return ch;
	}

	private static String xorToString(final char[] ch) {
		// XORs each character with a key chosen by its index mod 5, then interns the result.
		for (int i= 0, e= ch.length; i < e; i++) {
			int mask= 0;
			switch (i % 5) {
				case 3:
					mask= 0x3d;
					break;
				case 2:
					mask= 0x4c;
					break;
				case 1:
					mask= 0x4f;
					break;
				case 0:
					mask= 54;
					break;
				default:
					mask= 14;
					break;
			}
			ch[i]= (char) (ch[i] ^ mask);
		}

		// Cache the strings and return
		return new String(ch).intern();
	}

	static {
		// Filled once at class load; the constructor and main index into it up to index 12.
		strings= new String[]{
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars("")),
				xorToString(xorChars(""))
		};
	}
}
