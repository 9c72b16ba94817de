/*
 * Builds a chart with one dataset that holds a line series for each WaveletSettings entry, each
 * fed by a Thunk that is evaluated asynchronously. RangeChangeListener is registered on every
 * Thunk and also run once after the loop. The static accessors give other classes in the package
 * the tasks, that listener and the scale value. getComponent hands out the AxesPanel at a fixed
 * size.
 */
package com.valrinix.experimental.viewer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import com.valrinix.PointType;
import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette2;
import com.valrinix.viz.AxesPanel;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartModel;
import com.valrinix.viz.ChartSeries;

class SeismicViewPanel
{
	private final ChartModel viewer;
	private final ChartDataset model;
	private final AxesPanel chart;
	/**
	 * Holds the Thunks in list order, which is the same order as the chart series.
	 */
	private final List tasks;
	private final ObservableValue scale;
	private final ColorSource toolbar;
	private final ChangeListener changeListener;
	private static String[] strings;
	
	public SeismicViewPanel(final List list) {
		super();
		final boolean debug = WaveletSettings.debug;
		this.viewer = new ChartModel();
		this.model = new ChartDataset(SeismicViewPanel.strings[2]);
		this.tasks = new ArrayList();
		// The scale value starts at the range −500 to 500.
		this.scale = new ObservableValue(SeismicViewPanel.strings[1], new Range2(-500.0, 500.0));
		this.toolbar = new HsbPalette2();
		this.changeListener = new RangeChangeListener(this);
		// The dataset is enabled and flagged as loading before any series is added.
		this.model.nameState.enabled.setValueNotify(true);
		// The viewer's source is replaced by a single-element list, so this dataset is the only
		// one shown.
		this.viewer.source.replaceAll(java.util.Collections.singletonList(this.model));
		this.model.loadingFlag.setValueNotify(true);
		final ForcedEnabledView forcedEnabledView = new ForcedEnabledView(this, this.model, this.scale, true);
		final Iterator<WaveletSettings> iterator = ((List<WaveletSettings>)list).iterator();
		while (iterator.hasNext()) {
			// Each entry's combined value is joined with a sentinel-based point function, and
			// reevaluate runs before the task is stored.
			final Thunk combine = Thunk.quoteIfNeeded(SeismicViewPanel.strings[0]).combine(iterator.next().combined, PointType.createFunctionC(SentinelBase.SENTINEL));
			combine.reevaluate();
			this.tasks.add(combine);
			final ChartSeries chartSeries = new ChartSeries(combine);
			chartSeries.styleState.visible.setValueNotify(true);
			// Colours come from the palette in turn, so each series gets the next colour.
			chartSeries.styleState.lineColour.setValueNotify(this.toolbar.nextColor());
			this.model.addSeries(chartSeries);
			// The listener is registered before evaluateAsync starts, so changes raised by that
			// evaluation reach it.
			combine.addListener(this.changeListener);
			combine.evaluateAsync();
			if (debug) {
				break;
			}
		}
		// The listener runs once with a null event, so its handling applies before any task
		// reports a change.
		this.changeListener.stateChanged(null);
		(this.chart = new AxesPanel(ConstantProperty.unnamed(DisplaySettings.Internal), PropertyType.Unknown, PropertyType.TWTSS, forcedEnabledView, true, false)).visible = true;
		this.chart.enabled = true;
		this.chart.showYLabels.setValueNotify(true);
	}
	
	public JComponent getComponent() {
		// The fixed 100 × 400 size is applied again on every call.
		SwingDialogs.setFixedSizes(new Dimension(100, 400), new JComponent[] { this.chart });
		return this.chart;
	}
	
	private static char[] toXorChars(final String string) {
		final char[] charArray = string.toCharArray();
		if (charArray.length ==  1) {
			final char[] target = charArray;
			final int index = 0;
			target[index] ^= 'z';
		}
		return charArray;
	}
	
	private static String decode(final char[] chars) {
		final char[] result = chars;
		for (int length = chars.length, i = 0; i < length; ++i) {
			final char[] target = result;
			final int index = i;
			final char c = target[index];
			final int keyIndex = i % 5;
			char key = switch (keyIndex) {
				case 0 -> '\u001e';
				case 1 -> 'U';
				case 2 -> 'f';
				case 3 -> '6';
				default -> 'z';
			};
			target[index] = (char)(c ^ key);
		}
		return new String(result).intern();
	}
	
	/**
	 * Package-level accessors for the task list, the shared change listener and the scale value.
	 */
	static List getTasks(final SeismicViewPanel seismicViewPanel) {
		return seismicViewPanel.tasks;
	}
	
	static ChangeListener getChangeListener(final SeismicViewPanel seismicViewPanel) {
		return seismicViewPanel.changeListener;
	}
	
	static ObservableValue getScale(final SeismicViewPanel seismicViewPanel) {
		return seismicViewPanel.scale;
	}
	
	static {
		SeismicViewPanel.strings = new String[] { decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")) };
	}
}
