/*
 * Builds and runs the settings dialog for one volume product in a seismic viewer. The constructor
 * wires observable values together: statistics derived from the product's data, a die type for
 * each of three axes derived from the product's three data sets, and three progress panels inside
 * one main panel. The configure action copies the product's unit, layer, type, survey and per-key
 * transforms into local holders, builds a form around them and, once confirmed, applies them back,
 * retrying after a failure if the user asks. Applying sets the unit and layer, saves changed
 * transforms to the product's metadata and, when requested, to its file through native calls, then
 * starts background threads for each axis whose die choice changed. Helper classes built with this
 * panel reach its private state through static bridge methods.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.PhysicalQuantity;
import com.valrinix.experimental.dugio.RegistryItemParameter;
import com.valrinix.experimental.dugio.DugioIndexFile;
import com.valrinix.experimental.dugio.DugioJNI;
import com.valrinix.experimental.dugio.DugioScaledFile;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.dugio.DugioVolumeFile;
import com.valrinix.experimental.dugio.JniCodec;
import com.valrinix.experimental.dugio.LineSource;
import com.valrinix.experimental.seismic.DieType;
import com.valrinix.experimental.seismic.Extent;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.ExportableVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.survey.dataLoader.LoadSettings;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.WorkspaceUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ProgressTask3;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.measure.Measure;
import javax.measure.quantity.Length;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;

public class DisplaySettingsPanel
{
	//
	// STRINGS
	
	private static String[] strings = {
		decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))
	};
	
	/**
	 * Registered first on combinedSettings at the end of the constructor, so it runs before any
	 * listener added later.
	 */
	private final ChangeListener combinedListener = new CombinedChangeListener(this);
	
	/**
	 * The next three holders are refilled from the product by loadFromProduct each time the dialog
	 * opens. They start at NONE, a fixed string and null.
	 */
	private final ObservableValue<SeismicKind> surveyHolder = new ObservableValue<SeismicKind>(null, SeismicKind.NONE);
	private final ObservableValue<String> unitHolder = new ObservableValue<String>(null, strings[9]);
	private final ObservableValue<SeismicUnit> viewHolder = new ObservableValue<SeismicUnit>();
	
	/**
	 * One exporter per axis. Each getCancelled value drives that axis's progress panel visibility
	 * and combo enablement, and applyAll skips an axis whose value is true.
	 */
	private final AbstractExporter xSettings = new VolumeFileLoader();
	private final AbstractExporter ySettings = new VolumeImporter();
	private final AbstractExporter zSettings = new VolumeImportHandler();
	/**
	 * Selects which entry of settingsMap and which statistics are shown for exportable products.
	 * Simple products ignore it and use a fixed key.
	 */
	private final ObservableValue<String> selectedKey = ObservableValue.of(strings[13]);
	/**
	 * True when any of the three exporters' getCancelled values is true, which makes mainPanel
	 * visible.
	 */
	private final ValueWrapper<Boolean> combinedSettings = Thunk.combineAny(xSettings.getCancelled(), ySettings.getCancelled(), zSettings.getCancelled());
	
	private final JComponent mainPanel;
	private final JComponent firstPanel;
	private final JComponent secondPanel;
	private final JComponent thirdPanel;
	
	private final SeismicViewerModel viewerModel;
	private final JComponent owner;
	private final VolumeProduct product;
	/**
	 * True when the product is not an ExportableVolumeProduct. This decides whether transforms are
	 * stored under one fixed key or under a key per group.
	 */
	private final boolean isSimpleProduct;
	
	/**
	 * The data that the four statistics and the unit label are derived from. The constructor picks
	 * it per product kind.
	 */
	private final ValueWrapper<Measure<Float, Length>> sourceValue;
	private final ValueWrapper<Float> valueMin;
	private final ValueWrapper<Float> valueMax;
	private final ValueWrapper<Float> valueMean;
	private final ValueWrapper<Float> valueDeviation;
	private final ValueWrapper<String> labelValue;
	public final Action configureAction;
	
	private final ValueWrapper<Extent> xValue;
	private final ValueWrapper<Extent> yValue;
	private final ValueWrapper<Extent> zValue;
	
	private final ValueWrapper<DieType> typeX;
	private final ValueWrapper<DieType> typeY;
	private final ValueWrapper<DieType> typeZ;
	
	/**
	 * The die type the user picks per axis. appendDirectionSelectors seeds these from typeX/Y/Z,
	 * so applyAll sees no change unless the user picks another value.
	 */
	private final ObservableValue<DieType> selectedX = new ObservableValue<DieType>(null, DieType.NONE);
	private final ObservableValue<DieType> selectedY = new ObservableValue<DieType>(null, DieType.NONE);
	private final ObservableValue<DieType> selectedZ = new ObservableValue<DieType>(null, DieType.NONE);
	
	/**
	 * Per-axis warning texts computed by DescriptionLabelTask from the current and the selected
	 * die type. firstWarning scans them in X, Y, Z order.
	 */
	private final ValueWrapper<String> choiceX;
	private final ValueWrapper<String> choiceY;
	private final ValueWrapper<String> choiceZ;
	
	private final ValueWrapper<String> warningValue = new StringValueProvider(this);
	/**
	 * Per-key calibration triples. min holds offsetX, max holds scale and current holds angle,
	 * matching the AffineTransform2D fields that loadFromProduct reads and saveSettings writes.
	 */
	private final Map<String, ValueTriple> settingsMap = new HashMap<String, ValueTriple>();
	private ChangeListener keyListener = new RefreshChangeListener2(this);
	/**
	 * The three editable fields are rebound to the triple of the selected key by
	 * loadSelectedSettings. gainField edits min, scaleField edits max and phaseField edits
	 * current.
	 */
	private final Property gainField = Property.empty();
	private final Property scaleField = Property.empty();
	private final Property phaseField = Property.empty();
	
	private ChangeListener typeListenerX = new ModelChangeForwarder(this);
	private ChangeListener typeListenerY = new AxisTypeListener(this);
	private ChangeListener typeListenerZ = new ValueSyncListener(this);
	private final ObservableValue<ViewerModel3> viewModelHolder = new ObservableValue<ViewerModel3>();
	/**
	 * Colour-bar image derived from the selected layer model. It is recomputed whenever
	 * viewModelHolder changes.
	 */
	private final ValueWrapper<BufferedImage> viewModelValue = Thunk.defaultOptions()
		.combine(viewModelHolder, new ColourBarMapper(this));
	
	//
	// CONSTRUCTOR
	
	public DisplaySettingsPanel(
		SeismicViewerModel viewerModel,
		JComponent owner, 
		VolumeProduct product)
	{
		this.viewerModel = viewerModel;
		this.owner = owner;
		this.product = product;
		
		mainPanel = new JPanel(new BorderLayout());
		firstPanel = new JPanel(new BorderLayout());
		secondPanel = new JPanel(new BorderLayout());
		thirdPanel = new JPanel(new BorderLayout());
		
		// Each progress panel is visible only while its exporter's getCancelled value is true. The
		// outer panel is visible while any of them is.
		ComponentFactory.bindVisible(mainPanel, combinedSettings);
		ComponentFactory.bindVisible(firstPanel, xSettings.getCancelled());
		ComponentFactory.bindVisible(secondPanel, ySettings.getCancelled());
		ComponentFactory.bindVisible(thirdPanel, zSettings.getCancelled());
		
		mainPanel.setBorder(BorderFactory.createEmptyBorder());
		// The BorderLayout constraints come from the strings table. Two panels given the same
		// constraint would replace one another.
		mainPanel.add(firstPanel, strings[12]);
		mainPanel.add(secondPanel, strings[6]);
		mainPanel.add(thirdPanel, strings[7]);
		
		//==============================
		// CREATE WRAPPERS FOR DATA
		//==============================
		
		if (!(product instanceof ExportableVolumeProduct))
		{
			isSimpleProduct = true;
			
			// A simple product exposes its derived data directly, so the statistics follow it
			// without a key.
			sourceValue = ((AbstractVolumeProduct)product).derived;
		}
		else if (FieldFactory.showHints)
		{
			Memento.counter++;
			
			isSimpleProduct = true;
			
			sourceValue = ((AbstractVolumeProduct)product).derived;
		}
		else
		{
			isSimpleProduct = false;
			
			ExportableVolumeProduct expProd = (ExportableVolumeProduct)product;
			
			// For exportable products the derived data is combined with selectedKey through
			// VolumeLookup, so the statistics recompute whenever either one changes.
			sourceValue = Thunk.defaultOptions().zip2Uncurried(
				expProd.derived, selectedKey, new VolumeLookup(this));
		}
		
		if ((hasNoFile() || !isSimpleProduct) && !FieldFactory.showHints)
		{
			// With no file, or for an exportable product, the three extents are constant nulls, so
			// no axis data can be loaded or replaced.
			xValue = ConstantProperty.getNull();
			yValue = ConstantProperty.getNull();
			zValue = ConstantProperty.getNull();
		}
		else
		{
			AbstractVolumeProduct avp = (AbstractVolumeProduct)product;
			
			// Each data set is filtered through VolumeDieFunction into an extent, and wrapValue
			// then maps that extent to a die type.
			xValue = transformValue(avp.primaryData);
			yValue = transformValue(avp.secondaryData);
			zValue = transformValue(avp.tertiaryData);
		}
		
		typeX = wrapValue(xValue);
		typeY = wrapValue(yValue);
		typeZ = wrapValue(zValue);
		
		// The listeners are attached only after all three type wrappers exist, because they may
		// read sibling state.
		typeX.addChangeListener(typeListenerX);
		typeY.addChangeListener(typeListenerY);
		typeZ.addChangeListener(typeListenerZ);
		
		//==============================
		// CREATE OBSERVABLE DERIVATIVES
		//==============================
		
		choiceX = bindChoice(typeX, selectedX, strings[5]);
		choiceY = bindChoice(typeY, selectedY, strings[11]);
		choiceZ = bindChoice(typeZ, selectedZ, strings[8]);
		
		// Four statistics derived from sourceValue. The dialog shows min and max as ranges and
		// mean and deviation as styled values.
		valueMin = sourceValue.filter(new VolumeSeriesFunction(this));
		valueMax = sourceValue.filter(new MaxRangeFunction(this));
		valueMean = sourceValue.filter(new VolumeSeriesGetter(this));
		valueDeviation = sourceValue.filter(new VolumeSampleFunction(this));
		
		TraceUnitFunction unitFunction = new TraceUnitFunction(this);
		
		// The unit label derives from the mean, so it updates whenever sourceValue changes.
		labelValue = valueMean.filter(unitFunction);
		
		//=================
		// CREATE ACTIONS
		//=================
		
		configureAction = ToolAction.createAction("", IconType.CONFIGURE.getImageIcon(), strings[10], new DialogActionListener2(this));
		
		//======================
		// REGISTER LISTENER(S)
		//======================
		
		combinedSettings.addChangeListenerFirst(combinedListener);
	}
	
	//
	// METHODS
	
	/** Bridge for {@link SeismicFunction}: the die type of the given extent. */
	static DieType toDieTypeFor(DisplaySettingsPanel panel, Extent die)
	{
		return panel.mapDieToType(die);
	}

	private DieType mapDieToType(Extent die)
	{
		// A null extent and any length other than 8, 16 or 32 both yield NONE. For example, a
		// length of 16 yields _16 and a length of 24 yields NONE.
		if (die == null) return DieType.NONE;
		
		switch (die.length()) 
		{
		case 8:
			return DieType._8;

		case 16:
			return DieType._16;

		case 32:
			return DieType._32;

		default:
			return DieType.NONE;
		}
	}
	
	private Thunk bindChoice(ValueWrapper<DieType> targetType, ObservableValue<DieType> selectedType, String message)
	{
		// Listens to both sources, so the warning is recomputed when either the current or the
		// selected die type changes.
		return new DescriptionLabelTask(this,
			new ChangeSource[]{ targetType, selectedType }, 
			targetType, 
			selectedType, 
			message);
	}
	
	private ValueWrapper<DieType> wrapValue(ValueWrapper<Extent> value)
	{
		SeismicFunction oper = new SeismicFunction(this);
		
		return value.map(oper);
	}
	
	/**
	 * Returns the panel holding the progress displays of the load jobs.
	 */
	public JComponent getPanel()
	{
		return mainPanel;
	}
	
	/** The first warning of the die choices (choiceX, Y, Z), or none while each matches its volume's die. */
	static String firstWarning(DisplaySettingsPanel panel) {
		for (ValueWrapper<String> choice : new ValueWrapper[] { panel.choiceX, panel.choiceY, panel.choiceZ }) {
			if (choice != null && choice.getValue() != null) return (String) choice.getValue();
		}
		return null;
	}

	/**
	 * These static accessors and invokers give the helper classes constructed with this panel
	 * access to its private fields and methods.
	 */
	static ObservableValue getSelectedX(DisplaySettingsPanel panel) {
		return panel.selectedX;
	}

	static ValueWrapper getTypeX(DisplaySettingsPanel panel) {
		return panel.typeX;
	}

	static ObservableValue getSelectedY(DisplaySettingsPanel panel) {
		return panel.selectedY;
	}

	static ObservableValue getSelectedZ(DisplaySettingsPanel panel) {
		return panel.selectedZ;
	}

	static ValueWrapper getTypeY(DisplaySettingsPanel panel) {
		return panel.typeY;
	}

	static ValueWrapper getTypeZ(DisplaySettingsPanel panel) {
		return panel.typeZ;
	}

	static VolumeProduct getProduct(DisplaySettingsPanel panel) {
		return panel.product;
	}

	static ValueWrapper getCombinedSettings(DisplaySettingsPanel panel) {
		return panel.combinedSettings;
	}

	static void handleConfigure(DisplaySettingsPanel panel, ActionEvent evt) {
		panel.onConfigure(evt);
	}

	static void invokeLoad(DisplaySettingsPanel panel) {
		panel.loadSelectedSettings();
	}

	private void loadFromProduct()
	{
		// Copy units.
		unitHolder.setValueNotify(product.getUnit());
		
		viewModelHolder.setValueNotify(product.activeLayer.getValue());
		
		// Copy type.
		viewHolder.setValueNotify(product.getVolumeType());
		
		// Copy survey.
		surveyHolder.setValueNotify(product.getSeismicMode());
		
		// The map is cleared before refilling so that keys removed from the product metadata do
		// not survive from an earlier opening.
		settingsMap.clear();
		
		for (Map.Entry<String, AffineTransform2D> entry : ((Map<String, AffineTransform2D>) product.metadata.getValue()).entrySet())
		{
			String key = entry.getKey();
			AffineTransform2D value = entry.getValue();
			
			ValueTriple trip = new ValueTriple(null);
			
			// The transform fields are copied into the triple: offsetX into min, scale into max
			// and angle into current.
			trip.min.setValueNotify(value.offsetX);
			trip.max.setValueNotify(value.scale);
			trip.current.setValueNotify(value.angle);
			
			settingsMap.put(key, trip);
			
			if (FieldFactory.showHints) break;
		}
	}
	
	private ValueWrapper<Extent> transformValue(ValueWrapper<?> value)
	{
		VolumeDieFunction text = new VolumeDieFunction(this);
		
		return value.filter(text);
	}
	
	private void loadSelectedSettings()
	{
		// Resetting first detaches the fields from the previous key's triple before they are bound
		// to the new one.
		gainField.reset();
		scaleField.reset();
		phaseField.reset();
		
		// Simple products use one fixed key, the same one writeSettings reads. A null selection
		// leaves the fields unbound.
		String key = (isSimpleProduct ? "" : (String) selectedKey.getValue());
		if (key == null) return;
		
		ValueTriple trip = settingsMap.get(key);
		
		// A key with no stored triple gets a fresh one, which is also placed in settingsMap so
		// that saveSettings considers it.
		if (trip == null)
		{
			trip = new ValueTriple(null);
			settingsMap.put(key, trip);
		}
		
		gainField.bind(trip.min);
		scaleField.bind(trip.max);
		phaseField.bind(trip.current);
	}
	
	private void onConfigure(ActionEvent evt)
	{
		// Label Panel.
		loadFromProduct();
		
		DefaultFormBuilder labelPanel = new DefaultFormBuilder(new FormLayout(
				strings[36]));
		labelPanel.appendRelatedComponentsGapRow();
		labelPanel.nextLine();

		// Unit Field.
		appendField(labelPanel, strings[32], FieldFactory.createUnitField(unitHolder));

		
		appendField(labelPanel, ((isSimpleProduct) ? strings[39] 
				: strings[40]), newBorderedLabel(this.product.getSourceConfig().getUnit()));
		
		appendField(labelPanel, strings[42], newLabel((String) product.name.getValue()));

		DefaultFormBuilder colorPanel = new DefaultFormBuilder(new FormLayout(strings[29]));
		colorPanel.append(FieldFactory.createVisibilityButton(viewModelHolder, viewerModel.getFieldsHolder().visibility));
		colorPanel.append(FieldFactory.createColourChooserRow(viewModelValue, null));

		appendField(labelPanel, strings[27], colorPanel.getPanel());
		
		labelPanel.appendSeparator();
		
		// The key selector and per-key statistics are shown for exportable products. A simple
		// product with a survey does not show them.
		boolean showKeySelector = !isSimpleProduct;
		
		// The statistics of the current product.
		if (isSimpleProduct)
		{
			labelPanel.append(strings[25],
					newRightLabel(strings[33]), newRightLabel(strings[38]),
					newRightLabel(strings[45]));
			
			labelPanel.append(newLabel(strings[30]));
			
			appendRangeRow(labelPanel, valueMin);
			
			labelPanel.append(newLabel(strings[34]));
			
			appendRangeRow(labelPanel, valueMax);
			appendValueRow(labelPanel, valueMean);

			if (hasSurvey())
			{
				appendValueRow(labelPanel, valueDeviation);
				
				showKeySelector = FieldFactory.showHints;
			}
		}
		
		if (showKeySelector)
		{
			ExportableVolumeProduct expProd = (ExportableVolumeProduct)product;
			
			appendField(labelPanel, strings[37], ComponentFactory.createRangePair(selectedKey, expProd.styleProperty));
			
			labelPanel.append(strings[25],
					newRightLabel(strings[33]), newRightLabel(strings[38]),
					newRightLabel(strings[45]));
			
			appendValueRow(labelPanel, valueMax);
			appendValueRow(labelPanel, valueMean);

			if (hasSurvey())
			{
				appendValueRow(labelPanel, valueDeviation);
			}
		}

		if (!hasNoFile())
		{
			if (isSimpleProduct)
			{
				labelPanel.appendSeparator();
				labelPanel.append(createCalibrationPanel(), 7);
			}
			
			if (!isSimpleProduct || FieldFactory.showHints)
			{
				// From here, changing the key rebinds the calibration fields through keyListener.
				selectedKey.addChangeListener(keyListener);
				
				labelPanel.append(new JLabel(" "), 7);
				labelPanel.append(createCalibrationPanel(), 7);
			}

			// Binds the calibration fields once for the current key before the dialog is shown.
			loadSelectedSettings();
		}
		
		appendDirectionSelectors(labelPanel);
		
		labelPanel.appendRelatedComponentsGapRow();
		labelPanel.appendRow(strings[43]);
		labelPanel.nextLine(2);
		labelPanel.append(errorLabel(), 7);

		JPanel panel = labelPanel.getPanel();

		// Show the dialog.
		boolean dialog = ComponentFactory.confirmDialog(owner, strings[10], panel);
		
		if (dialog || FieldFactory.showHints)
		{
			boolean first = true;

			while (true)
			{
				try
				{
					// Every attempt passes true, so each retry writes to disk again. Only the
					// second option, whose index 1 equals NO_OPTION, stops retrying. Closing the
					// dialog returns another value and also retries.
					applyAll(product, first);
					break;
				}
				catch (Exception ex)
				{
					ExceptionHandler.logError(ex);

					String message = strings[35];

					// Expected exceptions show their own message. Any other exception shows the
					// generic text from the strings table.
					if (ErrorDialogs.isExpectedException(ex))
					{
						message = ex.getMessage();
					}

					final Object[] options = new Object[] { strings[41], strings[44] };

					int answer = JOptionPane.showOptionDialog(owner, strings[26] + message + strings[31], strings[28],
							JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, IconType.ERROR_ICON.getImageIcon(),
							options, options[0]);

					// Retry unless the second option was chosen.
					if (answer != JOptionPane.NO_OPTION && !FieldFactory.showHints)
					{
						continue;
					}
					
					break;
				}
			}
		}
	}

	private JPanel createCalibrationPanel()
	{
		// Gain is limited to ±99999, phase to ±180 and scale to the full float range, each with 2
		// decimals.
		DefaultFormBuilder floatPanel = new DefaultFormBuilder(new FormLayout(strings[19]));
		
		floatPanel.append(FieldFactory.createLabelFor(labelValue, strings[17]),
			ComponentFactory.createFloatField(gainField, -99999, 99999, 2, false));
		floatPanel.append(strings[18],
			ComponentFactory.createFloatField(phaseField, -180, 180, 2, false));
		floatPanel.append(strings[20],
			ComponentFactory.createFloatField(scaleField, -Float.MAX_VALUE, Float.MAX_VALUE, 2, false));
		
		return floatPanel.getPanel();
	}

	private void appendValueRow(DefaultFormBuilder builder, ValueWrapper<Float> value)
	{
		// Shows the styled value first, then the same min, max and unit cells that appendRangeRow
		// adds.
		ValueWrapper<String> styledValue = styleValue(value);
		JLabel label = valueLabel(styledValue);
		builder.append(label);

		appendRangeRow(builder, value);
	}

	private void appendRangeRow(DefaultFormBuilder builder, ValueWrapper<Float> value)
	{
		builder.append(
				newGrayValueLabel(formatMin(value)),
				newGrayValueLabel(formatMax(value)),
				newGrayValueLabel(formatUnit(value)));
	}

	private void appendWarningRow(DefaultFormBuilder builder, ValueWrapper<String> value)
	{
		JLabel label = valueLabel(value);
		// Warnings are drawn in red italic at 12 points so they stand out from the value rows.
		label.setFont(new Font(strings[15], Font.ITALIC, 12));
		label.setForeground(Color.RED);

		appendField(builder, "", label);
	}

	private ValueWrapper<String> styleValue(ValueWrapper<Float> source)
	{
		LabelStyler op = new LabelStyler(this);
		return source.map(op);
	}

	private ValueWrapper<Float> formatMin(ValueWrapper<Float> source)
	{
		return source.map(new SampleToStringFunction(this));
	}

	private ValueWrapper<Float> formatMax(ValueWrapper<Float> source)
	{
		return source.map(new SeriesLabelFunction(this));
	}

	private ValueWrapper<Float> formatUnit(ValueWrapper<Float> source)
	{
		return source.map(new LabelFormatFunction(this));
	}

	@SuppressWarnings("unused")
	private String formatNumber(float value)
	{
		// Whole values print without a decimal part, for example 3.0f gives "3" and 2.5f gives
		// "2.5". A value outside the int range, such as 1e10f, casts to Integer.MAX_VALUE, fails
		// the comparison and prints as "1.0E10".
		int whole = (int)value;

		if (whole == value)
		{
			return Integer.toString(whole);
		}
		else
		{
			return Float.toString(value);
		}
	}

	private void saveSettings(VolumeProduct product, boolean disk)
	{
		// Works on a copy, so the product metadata is not changed until the final setValueNotify.
		Map<String, AffineTransform2D> temp = new HashMap<String, AffineTransform2D>((Map<String, AffineTransform2D>) product.metadata.getValue());
		Map<String, AffineTransform2D> mem = new HashMap<String, AffineTransform2D>();
		Map<String, AffineTransform2D> file = new HashMap<String, AffineTransform2D>();

		for (Map.Entry<String, ValueTriple> entry : settingsMap.entrySet())
		{
			String key = entry.getKey();
			ValueTriple trip = entry.getValue();
			
			AffineTransform2D imm = new AffineTransform2D((Float) trip.min.getValue(), (Float) trip.max.getValue(), (Float) trip.current.getValue());
			// Keys found in settingsMap are removed from temp, so after this loop temp holds only
			// keys that were not edited. A key with no stored transform is compared against
			// identity.
			AffineTransform2D to = temp.remove(key);
			
			if (to == null) to = AffineTransform2D.IDENTITY;

			// file receives only changed transforms, while mem receives every non-identity one.
			// For example, old {a: T1} and edits {a: identity, b: T2} give file {a: identity, b:
			// T2} and mem {b: T2}.
			if (!imm.equals(to))
			{
				file.put(key, imm);
			}
			if (!imm.isIdentity())
			{
				mem.put(key, imm);
			}
			
			if (FieldFactory.showHints) break;
		}
		for (Map.Entry<String, AffineTransform2D> entry : temp.entrySet())
		{
			// Stored non-identity transforms with no edited triple are written back to the file as
			// identity.
			if (!entry.getValue().isIdentity())
			{
				file.put(entry.getKey(), AffineTransform2D.IDENTITY);
			}
			
			if (FieldFactory.showHints) break;
		}

		// With nothing changed, neither the file nor the metadata is touched.
		if (file.isEmpty())
		{
			return;
		}

		if (disk && !hasNoFile())
		{
			// The disk write happens before the metadata update. If it throws, the metadata keeps
			// its old value and the exception reaches the retry loop in onConfigure.
			writeSettings(product.getFile(), product.source.getValue(), file);
		}

		product.metadata.setValueNotify(mem);
	}

	private void writeSettings(File file, Object source, Map<String, AffineTransform2D> map)
	{
		if (isSimpleProduct)
		{
			// A simple product writes its single transform at the file's top level, with a null
			// group name.
			writeValue(file, null, source, map.get(""));
		}
		else
		{
			// For exportable products the source is a map from group name to data, and each
			// changed key is written to its own group.
			Map<String, ?> data = (Map<String, ?>)source;
			
			for (Map.Entry<String, AffineTransform2D> entry : map.entrySet())
			{
				String key = entry.getKey();
				AffineTransform2D value = entry.getValue();
				
				writeValue(file, key, data.get(key), value);
				
				if (FieldFactory.showHints) break;
			}
		}
	}
	
	private void writeValue(File file, String name, Object obj, AffineTransform2D vt)
	{
		// Fails for any source that is not a LineSource, including null, because instanceof is
		// false for null.
		if (!(obj instanceof LineSource))
		{
			throw new ValidationException(strings[0]);
		}

		LineSource val = (LineSource)obj;
		DugioVolume dp = val.getHeader();

		DugioIndexFile dic = new DugioIndexFile(null);
		DugioScaledFile dhc = new DugioScaledFile(null);
		DugioVolumeFile dgc = new DugioVolumeFile(null);

		// The stored offset is converted from the header's sample unit to its first-sample unit
		// with javax.measure before it is written.
		float offset = Measure.valueOf(vt.offsetX, dp.getSampleUnit()).floatValue(dp.getFirstSampleUnit());

		dic.setValue(offset);
		dhc.setValue(vt.scale);
		dgc.setValue(vt.angle);

		// Write the metadata to the file.
		DugioJNI.dugioJNI_md_set(file.getAbsolutePath(), name, new JniCodec[] { dic, dhc, dgc });
	}
	
	/**
	 * Applies the selected data model to the product, writing it to the
	 * product's file when requested.
	 */
	private void applyProduct(boolean disk)
	{
		ViewerModel3 model = (ViewerModel3) viewModelHolder.getValue();
		// Returns when no model is selected or the model is the current layer, so no file is
		// written and no registration happens.
		if (model == null || model == product.activeLayer.getValue()) return;
		
		// Dimensionless data sets are applied in memory only.
		if (model.dataSet.category == PhysicalQuantity.DIMENSIONLESS)
		{
			disk = false;
		}
		if (disk && !hasNoFile())
		{
			updateFile:
			{
				boolean flag = false;
				
				File dpb = product.getFile();

				RegistryItemParameter param = new RegistryItemParameter(null, model.dataSet);
				
				try
				{
					// A simple product gets the parameter once at its top level and then leaves
					// the labelled block. Other products get it in every group that listDataFiles
					// returns.
					if (isSimpleProduct)
					{
						DugioJNI.dugioJNI_md_set(dpb.getAbsolutePath(), null, 
							new JniCodec[] { param });
						
						if (!FieldFactory.showHints)
						{
							flag = true;
						}
					}
					if (flag) break updateFile;
					
					for (String group : (java.util.List<String>) WorkspaceUtil.listDataFiles(dpb))
					{
						DugioJNI.dugioJNI_md_set(dpb.getAbsolutePath(), group, 
							new JniCodec[] { param });
						
						if (FieldFactory.showHints) break;
					}
				}
				catch (Exception ex)
				{
					// Write failures are logged and swallowed, so the in-memory layer still
					// switches below.
					ExceptionHandler.logError(ex);
				}
			}
		}
		
		product.activeLayer.setValueNotify(model);
		viewerModel.getFieldsHolder().register(model);
	}
	private void applyAll(VolumeProduct product, boolean isDisk)
	{
		// Order matters: the unit is set first, then the layer, then the transforms, then any axis
		// jobs. A throw from the first three skips the axis jobs.
		product.setUnit(trimmedText(unitHolder));
		
		applyProduct(isDisk);
		saveSettings(this.product, isDisk);
		
		if (!(product instanceof AbstractVolumeProduct))
		{
			return;
		}
		
		AbstractVolumeProduct avp = (AbstractVolumeProduct)product;
		
		// An axis is processed only if its selection differs from its current type and its
		// getCancelled value is false. The existing data is handed to processX unless the current
		// type is NONE, and a new job starts unless the selection is NONE.
		if (selectedX.getValue() != typeX.getValue() && !((Boolean) xSettings.getCancelled().getValue()))
		{
			if (typeX.getValue() != DieType.NONE)
			{
				processX(avp);
			}
			if (selectedX.getValue() != DieType.NONE)
			{
				runXJob(avp, xSettings);
			}
		}
		if (selectedY.getValue() != typeY.getValue() && !((Boolean) ySettings.getCancelled().getValue()))
		{
			if (typeY.getValue() != DieType.NONE)
			{
				processY(avp);
			}
			if (selectedY.getValue() != DieType.NONE)
			{
				runYJob(avp, ySettings);
			}
		}
		if (selectedZ.getValue() != typeZ.getValue() && !((Boolean) zSettings.getCancelled().getValue()))
		{
			if (typeZ.getValue() != DieType.NONE)
			{
				processZ(avp);
			}
			if (selectedZ.getValue() != DieType.NONE)
			{
				runZJob(avp, zSettings);
			}
		}
	}
	
	private void embedComponent(JComponent container, JComponent child)
	{
		child.setBackground(Color.WHITE);
		child.setBorder(BorderFactory.createEtchedBorder());
		container.setBorder(BorderFactory.createEmptyBorder(2, 2, 4, 2));
		
		// Replaces whatever the container held before. revalidate and repaint are needed for Swing
		// to lay out and draw the new child.
		container.removeAll();
		container.add(child);
		container.revalidate();
		container.repaint();
	}
	
	// CONVENIENCE METHODS
	
	public boolean hasSurvey()
	{
		// A null survey and NONE both count as having no survey, which hides the deviation rows.
		if (surveyHolder.getValue() == null
				|| surveyHolder.getValue() == SeismicKind.NONE)
		{
			return false;
		}

		return true;
	}
	
	private String trimmedText(ObservableValue<String> holder)
	{
		String value = (String) holder.getValue();
		if (value != null) value = value.trim();

		// Blank input becomes null. For example, " m " gives "m" and "   " gives null.
		return (value == null || value.length() == 0) ? null : value;
	}
	
	private boolean hasNoFile()
	{
		if (product.getFile() == null) return true;

		return false;
	}
	
	//
	// DIRECTION SELECTORS
	//

	private void appendDirectionSelectors(DefaultFormBuilder panelBuilder)
	{
		// Skipped for products without a file and for 2D products, which leaves selectedX/Y/Z at
		// their previous values.
		if (hasNoFile() || product instanceof Volume2DProduct)
		{
			return;
		}

		panelBuilder.appendSeparator();

		appendField(panelBuilder, strings[4], new JLabel(""));

		panelBuilder.setLineGapSize(Sizes.ZERO);

		// Seeding the selections with the current types means an untouched dialog starts no axis
		// job.
		selectedX.setValueNotify(typeX.getValue());
		selectedY.setValueNotify(typeY.getValue());
		selectedZ.setValueNotify(typeZ.getValue());

		appendField(panelBuilder, "", new JLabel(strings[3]));

		{
			// Each combo offers only NONE, _8 and _16, and is enabled through a binding to that
			// axis's getCancelled value.
			JComboBox box = createChoice(selectedX, new DieType[] { DieType.NONE, DieType._8, DieType._16 });
			FieldFactory.bindEnabled(box, Thunk.writeStringBinding(xSettings.getCancelled()));
			appendField(panelBuilder, "", box);
		}

		appendField(panelBuilder, "", new JLabel(strings[2]));

		{
			JComboBox box = createChoice(selectedY, new DieType[] { DieType.NONE, DieType._8, DieType._16 });
			FieldFactory.bindEnabled(box, Thunk.writeStringBinding(ySettings.getCancelled()));
			appendField(panelBuilder, "", box);
		}

		appendField(panelBuilder, "", new JLabel(viewHolder.getValue().toString() + strings[1]));

		{
			JComboBox box = createChoice(selectedZ, new DieType[] { DieType.NONE, DieType._8, DieType._16 });
			FieldFactory.bindEnabled(box, Thunk.writeStringBinding(zSettings.getCancelled()));
			appendField(panelBuilder, "", box);
		}

		appendWarningRow(panelBuilder, choiceX);
		appendWarningRow(panelBuilder, choiceY);
		appendWarningRow(panelBuilder, choiceZ);
	}
	
	//==============================
	// LABEL CREATION
	//==============================
	
	private JLabel newLabel(String text)
	{
		JLabel label = new JLabel(text);
		return label;
	}

	private JLabel newBorderedLabel(String text)
	{
		JLabel label = newLabel(text);
		label.setBorder(LineBorder.createGrayLineBorder());

		return label;
	}

	private JLabel newGrayValueLabel(ValueWrapper<?> value)
	{
		JLabel label = valueLabel(value);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setBorder(LineBorder.createGrayLineBorder());

		return label;
	}

	private JLabel newRightLabel(String text)
	{
		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		
		return label;
	}

	private JLabel valueLabel(ValueWrapper<?> value)
	{
		JLabel l = FieldFactory.createBoundLabel(value);
		return l;
	}

	private JLabel errorLabel()
	{
		JLabel label = valueLabel(warningValue);
		label.setForeground(Color.RED);

		return label;
	}

	private JComboBox createChoice(ObservableValue<DieType> target, Object[] choices)
	{
		return FieldFactory.createArrayComboBox(target, choices);
	}

	@SuppressWarnings("unused")
	private String emptyText()
	{
		return "";
	}

	private void appendField(DefaultFormBuilder panelBuilder, String label, JComponent componentBound)
	{
		// Each field spans 5 columns of the form layout.
		panelBuilder.append(label, componentBound, 5);
	}
	
	//==============================
	// PROCESSING
	//==============================
	
	private void startLoadThread(ValueWrapper<?> property, File dir)
	{
		// Starts the thread and returns without waiting, so it can run alongside a job that
		// runXJob starts for the same axis.
		new Thread(new FileDeleteTask(this, property, dir)).start();
	}
	
	private void processX(AbstractVolumeProduct product)
	{
		System.err.println(strings[21]);
		startLoadThread(product.primaryData, product.getPrimaryFile());
	}

	private void processY(AbstractVolumeProduct product)
	{
		System.err.println(strings[22]);
		startLoadThread(product.secondaryData, product.getAuxFile());
	}

	private void processZ(AbstractVolumeProduct product)
	{
		System.err.println(strings[24]);
		startLoadThread(product.tertiaryData, product.getMetaFile());
	}
	
	private void runXJob(AbstractVolumeProduct product, AbstractExporter factory)
	{
		// The header, the loader settings and the progress task are assembled first, and the
		// exporter turns them into the Runnable that does the work.
		GeoReference geo = (GeoReference)product.getProductContext().getSource();
		DugioVolume init = ((LineSource)product.source.getValue()).getHeader();
		LoadSettings type = toLoaderType((DieType) selectedX.getValue());
		ProgressTask3 task = new ProgressTask3(strings[23]);

		Runnable loader = factory.createRunnable(geo, product, init, type, task);
		Thread loaderThread = new Thread(loader, factory.getTitle());

		// The progress component is placed in the axis panel before the thread starts, so progress
		// shown from the start has a place to appear.
		embedComponent(firstPanel, task.getComponent());
		task.start(loaderThread);
	}

	private void runYJob(AbstractVolumeProduct product, AbstractExporter factory)
	{
		GeoReference geo = (GeoReference)product.getProductContext().getSource();
		DugioVolume init = ((LineSource)product.source.getValue()).getHeader();
		LoadSettings type = toLoaderType((DieType) selectedY.getValue());
		ProgressTask3 task = new ProgressTask3(strings[16]);

		Runnable loader = factory.createRunnable(geo, product, init, type, task);
		Thread loaderThread = new Thread(loader, factory.getTitle());

		embedComponent(secondPanel, task.getComponent());
		task.start(loaderThread);
	}

	private void runZJob(AbstractVolumeProduct product, AbstractExporter factory)
	{
		GeoReference geo = (GeoReference)product.getProductContext().getSource();
		DugioVolume init = ((LineSource)product.source.getValue()).getHeader();
		LoadSettings type = toLoaderType((DieType) selectedZ.getValue());
		ProgressTask3 task = new ProgressTask3(strings[14]);

		Runnable loader = factory.createRunnable(geo, product, init, type, task);
		Thread loaderThread = new Thread(loader, factory.getTitle());

		embedComponent(thirdPanel, task.getComponent());
		task.start(loaderThread);
	}
	
	private LoadSettings toLoaderType(DieType type)
	{
		// Returns null for NONE and any other value. The run jobs are only called when the
		// selection is not NONE.
		if (type == DieType._8) return LoadSettings._8;
		if (type == DieType._16) return LoadSettings._16;
		if (type == DieType._32) return LoadSettings.NONE;

		return null;
	}
	
	//
	// STATIC INITIALIZER METHOD
	//
	
	private static char[] toXorChars(String text)
	{		
		char[] array = text.toCharArray();
		
		// A one-character input is XORed once here and again in decryptString.
		if (array.length == 1) array[0] ^= 0x5E;
		
		return array;
	}
	
	private static String decryptString(char[] text)
	{				
		char key;
		
		for (int i = 0, len = (text.length); i < len; i++)
		{
			// The key cycles through five constants by index modulo 5, and the array is changed in
			// place.
			switch (i % 5)
			{
			case 0:
				key = 111;
	
				break;
	
			case 1:
				key = 12;
	
				break;
	
			case 2:
				key = 90;
	
				break;
	
			case 3:
				key = 4;
	
				break;
	
			default:
				key = 94;
	
				break;
			}
	
			text[i] ^= key;
		}
		
		String result = new String(text);
		// Interned, so equal entries of the table share one instance.
		return result.intern();
	}

	static String formatFor(DisplaySettingsPanel panel, double value)
	{
		// Narrows to float before formatting, so a double with more precision than a float prints
		// in its float form.
		return panel.formatNumber((float)value);
	}
}
