/*
 * Builds a Swing panel where the user picks a wavelet source, either a sampled Ricker curve driven
 * by frequency, phase and time-shift controls or a trace read from a file, and shows the result in
 * a chart below the controls. All settings live in model.settings: the setters write into it and
 * update the widgets, and refresh reads the controls back into it, builds or loads a
 * UniformSampleCurve, and hands it to updateWavelet. updateWavelet resamples and scales the curve
 * and fires a WAVELET_PROPERTY change only when the curve differs from the last one. The static
 * buildWavelet makes a WaveletModel from settings without any panel, and package-level accessors
 * expose private state to the listener and profile classes.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.earth.SeismicTraces;
import com.valrinix.earth.curve.ui.CurveChartComponent;
import com.valrinix.earth.curve.ui.CurveModel;
import com.valrinix.earth.curve.ui.MultiTrackChartModel;
import com.valrinix.earth.curve.ui.SettingsException;
import com.valrinix.earth.curve.ui.TrackModel;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.seismic.WaveletModel;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.swing.ChartOverlayPane;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.FileChooserPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.measure.unit.NonSI;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * A component that designs and displays wavelet trace from a file or ricker.
 */
@SuppressWarnings("serial")
public class WaveletPanel extends JPanel implements ChangeListener {
	public static int controlFlag;

	/**
	 * Seconds per millisecond.
	 */
	private static final double MS_TO_S = 0.001;

	/**
	 * Card layout name of single frequency ricker.
	 */
	private static final String RICKER_CARD;

	/**
	 * Card layout name of uploaded file.
	 */
	private static final String FILE_CARD;

	/**
	 * Wavelets with fewer than this number of points are not resampled.
	 */
	private static final int RESAMPLE_THRESHOLD = 12;

	/**
	 * Property name of the wavelet.
	 */
	private static final String WAVELET_PROPERTY;

	/**
	 * Wavelet sampling period.
	 */
	private static final Duration SAMPLE_PERIOD = (Duration) Duration.valueOf(1.0, SI.MILLI(SI.SECOND));

	/**
	 * Panel of different choices.
	 */
	private JPanel typePanel;

	/**
	 * Panel that displays corresponding panel based on selected choice.
	 */
	private JPanel cardPanel;

	/**
	 * Panel for ricker scale.
	 */
	private JPanel scalePanel;

	/**
	 * Panel of ricker frequency, phase and time shift controls.
	 */
	private JPanel filePanel;

	/**
	 * Panel that shows upload file controls.
	 */
	private Component rickerPanel;

	/**
	 * Card layout for displaying different controls.
	 */
	private CardLayout cardLayout;

	/**
	 * Swith between file or Ricker single frequency wavelets.
	 */
	private JRadioButton rickerButton;

	/**
	 * Selected by setFrequency for the RICKER type; its action listener is a RickerActionListener,
	 * and it shares a ButtonGroup with rickerButton so only one of the two is selected at a time.
	 */
	private JRadioButton fileButton;

	/**
	 * Label for frequency.
	 */
	private JLabel frequencyLabel;

	/**
	 * Slider to adjust wavelet frequency.
	 */
	private JSlider frequencySlider;

	/**
	 * Label of phase degree.
	 */
	private JLabel phaseLabel;

	/**
	 * Slider to adjust wavelet phase offset.
	 */
	private JSlider phaseSlider;

	/**
	 * Text field to receive double input.
	 */
	private NumericTextField timeShiftField;

	/**
	 * Factor to scale wavelet.
	 */
	private NumericTextField scaleField;

	/**
	 * Created once, in buildFilePanel. loadFile selects each file it reads here, and refresh falls
	 * back to this selection when the settings hold no file.
	 */
	private FileChooserPanel filePicker;

	/**
	 * Last curve accepted by updateWavelet, after resampling and scaling, or null after a null
	 * trace. New curves are compared against it so that unchanged wavelets fire no event.
	 */
	private UniformSampleCurve wavelet;

	/**
	 * Built once by buildCurveView; later calls return this same instance.
	 */
	private ChartOverlayPane curveView;

	/**
	 * The curve set created here is replaced in buildPanel by newCurveSet, so the chart uses that
	 * later instance.
	 */
	private TrackModel curveSet = new TrackModel(stringTable[6]);

	/**
	 * Axis unit of the chart. Whether it is compatible with metres picks the label prefix,
	 * stringTable[17] or stringTable[18].
	 */
	private Unit unit;

	/**
	 * Set through setCurveOf. Its display settings are copied into the model's curve item before
	 * each wavelet change and in getModel. A null trace removes it from curveSet.
	 */
	private CurveModel curve;

	/**
	 * Remember the setting and other information as required by the caller.
	 */
	private SeismicCurveEntry model;

	/**
	 * When set, refresh passes model.settings to it after every rebuild.
	 */
	private ObservableValue listener = null;

	/**
	 * Control area, added to this panel under the layout key stringTable[4].
	 */
	private JComponent topComponent;

	/**
	 * Chart area, added under the layout key stringTable[5].
	 */
	private JComponent bottomComponent;

	/**
	 * When nonzero, setWaveletType, applyParams, buildPanel and refresh run both branches of a
	 * type choice instead of returning early.
	 */
	public static int debugFlag;

	/**
	 * Default constructor.
	 */
	public WaveletPanel() {
	}

	/**
	 * The constructors fill in defaults as they delegate: autoScale true, no scale panel, and no
	 * entry.
	 */
	public WaveletPanel(Unit unit, boolean fileSource) {
		this(unit, fileSource, true);
	}

	/**
	 * Create from a set of parameters.
	 */
	public WaveletPanel(Unit unit, boolean fileSource, boolean autoScale) {
		this(unit, fileSource, autoScale, false);
	}

	/**
	 * Create from a set of parameters.
	 * 
	 * @param withScaleDir
	 *            {@code true} to add ricker scale.
	 */
	public WaveletPanel(Unit unit, boolean fileSource, boolean autoScale, boolean withScaleDir) {
		this(unit, fileSource, autoScale, withScaleDir, null);
	}

	/**
	 * Create from whether the wavelet comes from an uploaded file or single
	 * frequency ricker.
	 * 
	 * @param withScaleDir
	 *            {@code true} to add ricker scale.
	 */
	public WaveletPanel(Unit unit, boolean fileSource, boolean autoScale, boolean withScaleDir,
			SeismicCurveEntry entry) {
		// The controls must exist before setWaveletParams and refresh run, because both read or
		// write the sliders and fields made in buildPanel.
		this.setLayout(new BorderLayout());
		topComponent = buildPanel(unit, fileSource, autoScale, withScaleDir, entry);
		bottomComponent = buildCurveView(autoScale);
		this.add(topComponent, stringTable[4]);
		this.add(bottomComponent, stringTable[5]);
		// Default Ricker wavelet: 50 Hz, 0 degrees phase, 0 ms time shift and scale 1. refresh
		// then builds the first curve from these values.
		setWaveletParams(WaveletType.RICKER, 50d, 0d, 0d, 1d);
		refresh();
	}

	/**
	 * Build the panel.
	 * 
	 * @param unit
	 *            for the curve.
	 * @param fileSource
	 *            {@code true} to allow upload file for wavelet.
	 * @param autoScale
	 *            {@code true} to auto scale the wavelet curve.
	 * @param withScaleDir
	 *            {@code true} to add ricker scale.
	 */
	private JComponent buildPanel(Unit unit, boolean fileSource, boolean autoScale, boolean withScaleDir,
			SeismicCurveEntry entry) {
		boolean dbg = debugFlag != 0;

		JPanel panel = new JPanel();
		this.unit = unit;
		this.model = entry;
		scalePanel = null;
		// The form's row spec is stringTable[22], repeated once more when fileSource adds the
		// selector row, followed by stringTable[23]. stringTable[23] is also the column spec.
		String formSpec = stringTable[22];
		if (fileSource)
			formSpec += stringTable[22];
		formSpec += stringTable[23];
		panel.setLayout(new FormLayout(stringTable[23], formSpec));
		CellConstraints cc = new CellConstraints();
		// A fresh unsorted, read-only track replaces the field's initial curve set.
		curveSet = newCurveSet();

		// Without an entry, a default model is made holding Ricker settings and a one-curve track,
		// so the setters have settings to write into.
		if (entry == null) {
			SeismicSourceSettings settings = new SeismicSourceSettings("", WaveletType.RICKER, 50d, 0d, 0d, 1d);
			model = new SeismicCurveEntry(settings, newLogCurveSet());
		}
		// With an entry, the model adopts it. A missing curve track is replaced by a new one; an
		// existing track has its name and range settings copied into the panel's curveSet.
		if (entry != null || dbg) {
			model = entry;
			if (model.curve == null) {
				model.curve = newLogCurveSet();
				if (dbg)
					copyCurveSet(model.curve, curveSet);
			} else
				copyCurveSet(model.curve, curveSet);
		}

		// This must be built before buildCardPanels, which registers it as a card.
		rickerPanel = buildFilePanel();
		this.buildCardPanels(fileSource);
		if (withScaleDir)
			scalePanel = buildScalePanel();

		// With fileSource the rows are selector 1, cards 2 and scale 3. Otherwise the rows are
		// cards 1 and scale 2. A nonzero debugFlag falls through to the second layout after the
		// first.
		if (fileSource) {
			buildTypeSelector();
			panel.add(typePanel, cc.xy(1, 1));
			panel.add(cardPanel, cc.xy(1, 2));
			if (!withScaleDir)
				return panel;
			panel.add(scalePanel, cc.xy(1, 3));
			if (!dbg)
				return panel;
		}
		panel.add(cardPanel, cc.xy(1, 1));
		if (withScaleDir)
			panel.add(scalePanel, cc.xy(1, 2));
		return panel;
	}

	/**
	 * The track name comes from stringTable[6]; users cannot sort or edit it.
	 */
	private TrackModel newCurveSet() {
		TrackModel curveSet = new TrackModel(stringTable[6]);
		curveSet.setSortable(false);
		curveSet.setEditable(false);
		return curveSet;
	}

	/**
	 * Adds one CurveModel wrapping a LogCurve under the mnemonic built from stringTable[1] and
	 * stringTable[0].
	 */
	private TrackModel newLogCurveSet() {
		TrackModel curveSet = newCurveSet();
		curveSet.addItem(new CurveModel(new LogCurve(new Mnemonic(stringTable[1], stringTable[0]))));
		return curveSet;
	}

	/**
	 * The file-chooser panel is always registered as FILE_CARD. The slider panel is registered as
	 * RICKER_CARD only when fileSource is set. CardLayout.show ignores a name with no card, so
	 * without fileSource only the file card can appear.
	 */
	private void buildCardPanels(boolean fileSource) {
		cardPanel = new JPanel();
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);
		cardPanel.add(rickerPanel, FILE_CARD);
		if (fileSource) {
			buildSliderPanel();
			cardPanel.add(filePanel, RICKER_CARD);
		}
	}

	/**
	 * rickerButton is wired to FromFileActionListener and fileButton to RickerActionListener. This
	 * matches loadFile selecting rickerButton and setFrequency selecting fileButton. The final
	 * setWaveletType call needs cardLayout, which buildCardPanels creates first.
	 */
	private void buildTypeSelector() {
		typePanel = new JPanel();
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(stringTable[15], stringTable[13]);
		ButtonGroup wavelets = new ButtonGroup();

		TitledBorder border = new TitledBorder(stringTable[16]);
		typePanel.setLayout(layout);
		typePanel.setBorder(border);
		rickerButton = new JRadioButton(stringTable[14]);
		fileButton = new JRadioButton(stringTable[12]);
		wavelets.add(rickerButton);
		rickerButton.addActionListener(new FromFileActionListener(this));
		fileButton.addActionListener(new RickerActionListener(this));
		wavelets.add(fileButton);
		typePanel.add(rickerButton, cc.xy(1, 1));
		typePanel.add(fileButton, cc.xy(1, 3));
		typePanel.setName(stringTable[16]);
		this.setWaveletType(model.settings.wavelet);
	}

	/**
	 * The JPanel of controls for uploading wavelet from a file.
	 */
	private Component buildFilePanel() {
		// Titled border with 10 px padding above and below the content.
		JPanel panel = new JPanel(new BorderLayout());
		TitledBorder border = new TitledBorder(stringTable[10]);
		EmptyBorder eb = new EmptyBorder(10, 0, 10, 0);
		panel.setBorder(new CompoundBorder(border, eb));

		// The chooser is reused if it already exists, so its FileSetListener is added only once.
		if (filePicker == null) {
			FileChooserPanel fcp = new FileChooserPanel(stringTable[28], stringTable[27],
					new FileNameFilter[] { FileNameFilter.SEGY_UPFILTER });
			fcp.addFileListener(new FileSetListener(this));
			filePicker = fcp;
		}
		JLabel label = new JLabel();
		label.setText(stringTable[26]);
		panel.add(label, stringTable[25]);
		panel.add(filePicker, stringTable[5]);
		return panel;
	}

	/**
	 * Panel for adjusting frequency and phase offset.
	 */
	private void buildSliderPanel() {
		// Both sliders report to this panel's stateChanged, so every slider move calls refresh.
		// The frequency and phase labels stay empty until setWaveletParams or refresh fills them.
		filePanel = new JPanel(new BorderLayout());
			JPanel bottom = new JPanel(new BorderLayout());
			TitledBorder border = new TitledBorder(stringTable[10]);
			EmptyBorder eb = new EmptyBorder(10, 0, 10, 0);
			bottom.setBorder(new CompoundBorder(border, eb));
			bottom.setName(stringTable[10]);
			FormLayout layout = new FormLayout(stringTable[11]);
			DefaultFormBuilder builder = new DefaultFormBuilder(layout, bottom);

			frequencyLabel = new JLabel();
			// Frequency runs 0 to 100 starting at 50, with minor ticks every 5 and labelled ticks
			// every 25.
			frequencySlider = new JSlider(0, 100, 50);
			frequencySlider.setMajorTickSpacing(25);
			frequencySlider.setMinorTickSpacing(5);
			frequencySlider.setPaintTicks(true);
			frequencySlider.setPaintLabels(true);
			frequencySlider.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
			frequencySlider.addChangeListener(this);

			phaseLabel = new JLabel();
			// Phase runs from -180 to 180 degrees, with minor ticks every 30 and labelled ticks
			// every 90.
			phaseSlider = new JSlider(-180, 180, 0);
			phaseSlider.setMajorTickSpacing(90);
			phaseSlider.setMinorTickSpacing(30);
			phaseSlider.setPaintTicks(true);
			phaseSlider.setPaintLabels(true);
			phaseSlider.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
			phaseSlider.addChangeListener(this);

			JLabel timeShiftLabel = new JLabel(stringTable[9]);
			timeShiftField = NumericTextField.createDoubleFieldWithValue(2, true, 0.0);
			timeShiftField.addPropertyChangeListener(new ValueFieldListener(this));

			builder.append(frequencyLabel);
			builder.append(frequencySlider);
			builder.append(phaseLabel);
			builder.append(phaseSlider);
			builder.append(timeShiftLabel);
			builder.append(timeShiftField);
		filePanel.add(bottom);
	}

	/**
	 * The scale field starts from the model's amplitude, or 1.0 when there is no model.
	 * DoubleFieldListener handles its edits.
	 */
	private JPanel buildScalePanel() {
		JPanel sPanel = new JPanel(new BorderLayout());
		sPanel.setName(stringTable[20]);
		TitledBorder border = new TitledBorder(stringTable[20]);
		EmptyBorder eb = new EmptyBorder(10, 0, 10, 0);
		sPanel.setBorder(new CompoundBorder(border, eb));

		FormLayout layout = new FormLayout(stringTable[11]);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, sPanel);
		JLabel scaleLabel = new JLabel(stringTable[21]);
		String scaleText = String.valueOf(model == null ? 1.0 : model.settings.amplitude);
		scaleField = NumericTextField.createDoubleFieldWithValue(3, false, 1.0);
		scaleField.setText(scaleText);
		scaleField.addPropertyChangeListener(new DoubleFieldListener(this));
		builder.append(scaleLabel);
		builder.append(scaleField);
		return sPanel;
	}

	/**
	 * Stores the type and shows the matching card. With debugFlag nonzero, a Ricker type shows
	 * RICKER_CARD and then FILE_CARD, and the last card shown stays visible.
	 */
	public void setWaveletType(WaveletType type) {
		model.settings.wavelet = type;
		if (model.settings.wavelet == WaveletType.RICKER) {
			cardLayout.show(cardPanel, RICKER_CARD);
			if (debugFlag == 0)
				return;
		}
		cardLayout.show(cardPanel, FILE_CARD);
	}

	/**
	 * Apply ricker wavelet properties including the scale according to an user action.
	 * 
	 * @param type
	 *            of the wavelet.
	 * @param frequency
	 *            of the wavelet.
	 * @param offset
	 *            phase offset in degrees.
	 * @param phase
	 *            time shift of the wavelet.
	 * @param amplitude
	 *            scale factor of the wavelet.
	 */
	public void setWaveletParams(WaveletType type, Double frequency, Double offset, Double phase, Double amplitude) {
		// offset is the phase in degrees and goes to phaseSlider; phase is the time shift in ms
		// and goes to timeShiftField. The sample interval is always reset to 1 ms. type is used
		// only by setFrequency.
		model.settings.offset = offset;
		model.settings.phase = phase;
		model.settings.amplitude = amplitude;
		model.settings.sampleInterval = MS_TO_S;// 1 millis.
		// intValue truncates toward zero, so an offset of -90.7 shows as -90 degrees.
		phaseSlider.setValue(offset.intValue());
		phaseLabel.setText(stringTable[7] + offset.intValue() + " " + NonSI.DEGREE_ANGLE.toString());
		timeShiftField.setText(phase.toString());
		scaleField.setText(amplitude.toString());
		setFrequency(type, frequency);
	}

	/**
	 * Apply frequency and maybe wavelet type.
	 * 
	 * @param type
	 * @param frequency
	 */
	public void setFrequency(WaveletType type, Double frequency) {
		// The slider's model keeps values inside 0..100. A frequency of 150 therefore shows as 100
		// while settings keep 150 until getFrequency reads the slider again. A changed slider
		// value fires stateChanged, which calls refresh.
		model.settings.frequency = frequency;
		frequencySlider.setValue(frequency.intValue());
		frequencyLabel.setText(stringTable[8] + frequency.intValue() + " "
				+ SI.HERTZ.toString());
		if (type == WaveletType.RICKER) {
			fileButton.setSelected(true);
			cardLayout.show(cardPanel, RICKER_CARD);
		}
	}

	/**
	 * The label prefix depends on whether the unit measures length. Tracks are 12 wide, and the
	 * chart is wrapped in a PreferredSizeComponent with a 5 px margin.
	 */
	private JComponent buildCurveView(boolean autoScale) {
		if (curveView == null) {
			MultiTrackChartModel chartModel = new MultiTrackChartModel(unit, new TrackModel[] { curveSet });
			chartModel.setUnitLabel((unit.isCompatible(SI.METER) ? stringTable[17] : stringTable[18])
					+ stringTable[19] + unit + "");
			chartModel.setAutoScale(autoScale);
			CurveChartComponent chartComponent = new CurveChartComponent(chartModel);
			chartModel.setTrackWidth(12);
			curveView = new PreferredSizeComponent(this, chartComponent, chartComponent.getModel().getTrackWidth());
			curveView.addItem(chartComponent);
			curveView.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		}
		return curveView;
	}

	/**
	 * @return the current wavelet.
	 */
	public UniformSampleCurve getWavelet() {
		return wavelet;
	}

	/**
	 * Before returning, copies the chart's current curve display settings and track range settings
	 * into the model, so callers see what the chart shows.
	 */
	public SeismicCurveEntry getModel() {
		if (curve != null)
			copyCurve(curve, model.getCurveItem());
		copyCurveSet(curveSet, model.curve);
		return model;
	}

	/**
	 * @param listener
	 *            to add.
	 */
	public void addWaveletListener(PropertyChangeListener listener) {
		this.addPropertyChangeListener(WAVELET_PROPERTY, listener);
	}

	/**
	 * The amplitude is stored before loading so that updateWavelet scales the new trace with it.
	 */
	public void setFileAndScale(String path, Double scale) {
		model.settings.amplitude = scale;
		scaleField.setText(scale.toString());
		loadFile(path);
	}

	/**
	 * Load a wavelet file and refresh the wavelet.
	 * 
	 * @param path
	 *            of the new file to load.
	 */
	public void loadFile(String path) {
		// Only an existing regular file is read. A null path or a missing file leaves the wavelet
		// unchanged, but the file card is still shown and rickerButton is still selected.
		if (path != null) {
			File file = new File(path);
			if (file.isFile()) {
				UniformSampleCurve trace = SeismicFileIo.getInstance().readFile(file);
				model.settings.file = file;
				updateWavelet(trace);
				filePicker.setSelectedFile(file);
			}
		}
		cardLayout.show(cardPanel, FILE_CARD);
		rickerButton.setSelected(true);
	}

	/**
	 * Update the model and fire wavelet change.
	 */
	private void updateWavelet(UniformSampleCurve trace) {
		// Saves the current curve's display settings before the curve may be removed or replaced.
		UniformSampleCurve oldWavelet = wavelet;
		if (curve != null)
			copyCurve(curve, model.getCurveItem());

		// A null trace removes the curve from the chart and clears the wavelet. firePropertyChange
		// sends nothing when the old value was also null.
		if (trace == null) {
			if (curve != null)
				curveSet.removeItems(new CurveModel[] { curve });
			wavelet = null;
			super.firePropertyChange(WAVELET_PROPERTY, oldWavelet, wavelet);
			return;
		}

		// Traces with fewer than 12 samples keep their own spacing; an 8-sample trace stays as
		// read. Longer traces are resampled to 1 ms.
		UniformSampleCurve resampled = trace.getSize() < RESAMPLE_THRESHOLD ? //
				trace : trace.resample(SAMPLE_PERIOD);
		if (model.settings.amplitude != 1f)
			resampled = SeismicTraces.scaleCurve(resampled, model.settings.amplitude);
		// Fires only when the curve changed. The chart redraw is queued on the event thread
		// through RefreshRunnable.
		if (oldWavelet == null || !oldWavelet.equals(resampled)) {
			wavelet = resampled;
			EventQueue.invokeLater(new RefreshRunnable(this));
			super.firePropertyChange(WAVELET_PROPERTY, oldWavelet, wavelet);
		}
	}

	/**
	 * Copies only display state (scale lock, visibility, scale and colour), never curve data.
	 */
	private static void copyCurve(CurveModel curve, CurveModel newCurve) {
		newCurve.setScaleLocked(curve.isScaleLocked());
		newCurve.setVisible(curve.isVisible());
		newCurve.setScale(curve.getScale());
		newCurve.setColor(curve.getColor());
	}

	/**
	 * A SettingsException is rethrown as an unchecked RuntimeException with no cause attached.
	 */
	private static void copyCurveSet(TrackModel curveSet, TrackModel newSet) {
		newSet.setName(curveSet.getName());
		try {
			newSet.setRangeSettings(curveSet.copyRangeSettings());
		} catch (SettingsException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return model.settings.file;
	}

	/**
	 * @return the frequency
	 */
	public Double getFrequency() {
		// A slider at 0 is read as 1 Hz, so the returned frequency is never zero. The value is
		// also written back into settings.
		double v = frequencySlider.getValue();
		if (v == 0)
			v = 1;
		model.settings.frequency = v;
		return new Double(v);
	}

	/**
	 * @return the phase
	 */
	public Double getPhase() {
		// Converts degrees to radians, so -90 gives about -1.5708. The degrees are stored in
		// settings.offset.
		double v = phaseSlider.getValue();
		double rad = v * Math.PI / 180;
		model.settings.offset = v;
		return new Double(rad);
	}

	/**
	 * @return the time shift
	 */
	public double getTimeShift() {
		// The time shift is kept in ms and returned in seconds, so 12 gives 0.012.
		return model.settings.phase / 1000.0;
	}

	public double getSampleInterval() {
		return model.settings.sampleInterval;
	}

	/**
	 * @return the type
	 */
	public WaveletType getType() {
		return model.settings.wavelet;
	}

	/**
	 * @return the scale
	 */
	public double getScale() {
		return model.settings.amplitude;
	}

	public SeismicSourceSettings getParams() {
		return model.settings;
	}

	/**
	 * Apply wavelet source changes including the amplitude scale according to an user action.
	 * 
	 * @param params
	 *            to apply.
	 */
	public void setParams(SeismicSourceSettings params) {
		// A null value is ignored. Otherwise the caller's settings object itself becomes the
		// model's settings, so later edits here also change it.
		if (params != null) {
			model.settings = params;
			this.applyParams(params);
		}
	}

	/**
	 * Apply all wavelet properties including the scale according to an passive operation.
	 * 
	 * @param params
	 *            to apply.
	 */
	public void applyParams(SeismicSourceSettings params) {
		// FROM_FILE sets the controls and then loads the file. Other types load any file first and
		// then set the controls, so the Ricker values come last. A nonzero debugFlag runs both
		// orders for FROM_FILE.
		String path = null;
		if (params.file != null)
			path = params.file.getAbsolutePath();
		if (params.wavelet == WaveletType.FROM_FILE) {
			this.setWaveletParams(params.wavelet, params.frequency, params.offset, params.phase, params.amplitude);
			setFileAndScale(path, params.amplitude);
			if (debugFlag == 0)
				return;
		}
		setFileAndScale(path, params.amplitude);
		setWaveletParams(params.wavelet, params.frequency, params.offset, params.phase, params.amplitude);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		refresh();
	}

	/**
	 * Rebuild the wavelet from the current controls and notify the listener.
	 */
	public void refresh() {
		// Reading frequency and phase first also copies the slider values into settings before any
		// curve is built.
		boolean dbg = debugFlag != 0;
		WaveletType type = this.getType();
		Double frequency = this.getFrequency();
		Double phase = this.getPhase();
		double timeShift = this.getTimeShift();
		double sampleInterval = this.getSampleInterval();
		// With no file in settings, the chooser's current selection is used before loading.
		if (type == WaveletType.FROM_FILE) {
			if (model.settings.file == null)
				model.settings.file = filePicker.getSelectedFile();
			UniformSampleCurve storedWavelet = SeismicTraces.loadCurve(model.settings.file);
			updateWavelet(storedWavelet);
		}
		if (type != WaveletType.FROM_FILE || dbg) {
			// A Ricker curve is built from frequency in Hz, phase in radians, time shift in
			// seconds and 1 ms sampling. A type that is neither FROM_FILE nor RICKER only prints
			// stringTable[24].
			if (type == WaveletType.RICKER) {
				Double offset = new Double(phaseSlider.getValue());
				frequencyLabel.setText(stringTable[8] + frequency.intValue() + " "
						+ SI.HERTZ.toString());
				phaseLabel.setText(stringTable[7] + offset.intValue() + " "
						+ NonSI.DEGREE_ANGLE.toString());
				UniformSampleCurve ricker = SeismicTraces.createSampledCurve(frequency, phase, timeShift, sampleInterval);
				updateWavelet(ricker);
				if (dbg)
					System.out.println(stringTable[24]);

			} else
				System.out.println(stringTable[24]);
		}

		// The listener receives the settings object itself. The assert checks that sampling is
		// still 1 ms.
		if (listener != null) {
			assert model.settings.sampleInterval == MS_TO_S;
			listener.setValueNotify(model.settings);
		}
	}

	public void setListener(ObservableValue listener) {
		this.listener = listener;
	}

	/** buildWavelet, as the kriging model makes its wavelet from the selector's settings. */
	public static WaveletModel fromParams(SeismicSourceSettings settings) {
		return buildWavelet(settings);
	}

	/**
	 * Build a wavelet from the given settings.
	 */
	public static WaveletModel buildWavelet(SeismicSourceSettings settings) {
		// Changes the given settings in place. A null type becomes RICKER, and a missing file
		// forces RICKER even when FROM_FILE was requested.
		assert settings != null;

		UniformSampleCurve wavelet = null;
		if (settings.wavelet == null)
			settings.wavelet = WaveletType.RICKER;
		if (settings.file == null)
			settings.wavelet = WaveletType.RICKER;

		if (settings.wavelet == WaveletType.FROM_FILE) {
			wavelet = SeismicTraces.loadCurve(settings.file);
		} else {
			assert settings.wavelet == WaveletType.RICKER;
			Double frequency = settings.frequency;
			Double offset = settings.offset;
			double phase = settings.phase * MS_TO_S; // the time shift is entered in ms (getTimeShift)
			double sampleInterval = settings.sampleInterval;
			wavelet = SeismicTraces.createSampledCurve(frequency, Math.toRadians(offset), phase, sampleInterval);
		}
		assert wavelet != null;
		// The file, which may be null for a Ricker wavelet, is passed along with the curve to
		// buildGrid.
		return SeismicTraces.buildGrid(wavelet, settings.file);
	}

	/**
	 * Executable driver.
	 */
	public static void main(String[] args) {
		// Demo: a 700 by 420 frame using a millisecond unit, file source, auto scale and a scale
		// panel, loaded with FROM_FILE settings. The property logger is attached after the frame
		// is shown.
		JFrame frame = new JFrame(stringTable[2]);
		frame.setLayout(new BorderLayout());
		WaveletPanel panel = new WaveletPanel(SI.MILLI(SI.SECOND), true, true, true);

		SeismicSourceSettings params = new SeismicSourceSettings();
		params.wavelet = WaveletType.FROM_FILE;
		params.file = new File(stringTable[3]);
		params.frequency = 27.;
		params.offset = -90.0;
		params.phase = 12.0;
		params.amplitude = 2.0;
		panel.setParams(params);

		frame.add(panel);
		frame.setSize(new Dimension(700, 420));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);

		panel.addPropertyChangeListener(new PropertyLogger(panel));
	}

	/**
	 * Saving is delegated to a ProfileSaver that writes through the given writer.
	 */
	public void showDialog(AbstractWriter backupWriter) {
		ProfileSaver saver = new ProfileSaver(this, backupWriter);
		saver.save();
	}

	/**
	 * Settings are applied through a ProfileLoader built from the given store.
	 */
	public void applyOperation(GraphSettingsStore operation) {
		ProfileLoader loader = new ProfileLoader(this, operation);
		loader.load();
	}

	/**
	 * These static accessors let helper classes in this package reach private fields and copyCurve
	 * without adding public members.
	 */
	static NumericTextField getTimeShiftFieldOf(WaveletPanel waveletPanel) {
		return waveletPanel.timeShiftField;
	}

	static SeismicCurveEntry getModelOf(WaveletPanel panel) {
		return panel.model;
	}

	static NumericTextField getScaleFieldOf(WaveletPanel panel) {
		return panel.scaleField;
	}

	static JComponent getTopComponentOf(WaveletPanel wavelet) {
		return wavelet.topComponent;
	}

	static TrackModel getCurveSetOf(WaveletPanel panel) {
		return panel.curveSet;
	}

	/**
	 * Assigns the curve and returns the same reference.
	 */
	static CurveModel setCurveOf(WaveletPanel waveletPanel, CurveModel curve) {
		return waveletPanel.curve = curve;
	}

	static CurveModel getCurveOf(WaveletPanel waveletPanel) {
		return waveletPanel.curve;
	}

	static void copyCurveTo(CurveModel curve, CurveModel newCurve) {
		copyCurve(curve, newCurve);
	}

	/**
	 * Returns the label's characters. Only a one-character label has that character XORed with 6
	 * first.
	 */
	private static char[] decodeStrings(String label) {
		char[] chars = label.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 6;
		return chars;
	}

	/**
	 * XOR each character with a key that cycles over five values.
	 */
	private static String decodeChars(char[] chars) {
		// XORs each character in place, with the key chosen by index mod 5; index 7 uses key 2.
		// The result is interned, so equal strings share one instance.
		int ln = chars.length;
		for (int j = 0; j < ln; j++) {
			int key;
			switch (j % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 6;
				break;
			}
			chars[j] = (char) (chars[j] ^ key);
		}
		return String.valueOf(chars).intern();
	}

	private static String[] stringTable;
	static {
		// Runs once at class load. It fills the three card and property names and 29 table
		// entries, and assigns stringTable only after every entry is set.
		String[] sTable = new String[29];
		RICKER_CARD = decodeChars(decodeStrings(""));
		WAVELET_PROPERTY = decodeChars(decodeStrings(""));
		FILE_CARD = decodeChars(decodeStrings(""));

		sTable[0] = decodeChars(decodeStrings(""));
		sTable[1] = decodeChars(decodeStrings(""));
		sTable[2] = decodeChars(decodeStrings(""));
		sTable[3] = decodeChars(decodeStrings(""));
		sTable[4] = decodeChars(decodeStrings(""));
		sTable[5] = decodeChars(decodeStrings(""));
		sTable[6] = decodeChars(decodeStrings(""));
		sTable[7] = decodeChars(decodeStrings(""));
		sTable[8] = decodeChars(decodeStrings(""));
		sTable[9] = decodeChars(decodeStrings(""));
		sTable[10] = decodeChars(decodeStrings(""));
		sTable[11] = decodeChars(decodeStrings(""));
		sTable[12] = decodeChars(decodeStrings(""));
		sTable[13] = decodeChars(decodeStrings(""));
		sTable[14] = decodeChars(decodeStrings(""));
		sTable[15] = decodeChars(decodeStrings(""));
		sTable[16] = decodeChars(decodeStrings(""));
		sTable[17] = decodeChars(decodeStrings(""));
		sTable[18] = decodeChars(decodeStrings(""));
		sTable[19] = decodeChars(decodeStrings(""));
		sTable[20] = decodeChars(decodeStrings(""));
		sTable[21] = decodeChars(decodeStrings(""));
		sTable[22] = decodeChars(decodeStrings(""));
		sTable[23] = decodeChars(decodeStrings(""));
		sTable[24] = decodeChars(decodeStrings(""));
		sTable[25] = decodeChars(decodeStrings(""));
		sTable[26] = decodeChars(decodeStrings(""));
		sTable[27] = decodeChars(decodeStrings(""));
		sTable[28] = decodeChars(decodeStrings(""));

		stringTable = sTable;
	}
}
