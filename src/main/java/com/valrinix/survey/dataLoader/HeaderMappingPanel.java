/*
 * Builds and manages a Swing form that lets the user choose, for each trace header type, where its
 * value comes from (a trace header, a binary header or a constant). One HeaderChooserPanel per
 * header type is kept in fieldMap, keyed by the ColumnMapping that the wizard model returns for
 * that Column2. rebuildLayout creates the fields on first use and then rebuilds two task pane
 * groups: a main group with the key headers and the scaling choice, and an extra group with the
 * rest, where fields that are not set can be hidden. buildHeaderMap turns the fields into a map
 * from ColumnSource to header field and writes the chosen custom values back into the wizard
 * model. save and load store the settings and field sources as text rows and read them back into
 * the same fields.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.project.ProjectType;
import com.valrinix.romulus.ColumnSource;
import com.valrinix.romulus.BinaryHeaderRef;
import com.valrinix.romulus.Endianness;
import com.valrinix.romulus.FloatConstant;
import com.valrinix.romulus.HeaderKind;
import com.valrinix.romulus.SegyHeaderField;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.SetPositions;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Provides UI to choose where each trace header is located or determined.
 */
public class HeaderMappingPanel extends JPanel {
	/**
	 * Supplies the column mappings, project type and batch flag. It also stores the chosen custom
	 * values, and it listens to property changes on every field that createNamedField builds.
	 */
	private final DataLoaderModel wizardModel;

	/**
	 * Shared source model: createNamedField sets it on every field, updateTraceCount pushes
	 * properties into it, and initCheckBox listens to its changeSupport.
	 */
	public final CircularDataLoader dataStore = new CircularDataLoader();
	/**
	 * Created lazily by the synchronized getters; the constructor calls both getters, so both
	 * frames exist once construction ends.
	 */
	private SurveyFileViewer previewFrame;
	private SurveyFileViewer editFrame;
	private LoaderFrame dataHelper;

	/**
	 * rebuildLayout replaces this with the set of Column2 keys that the main panel shows; volatile
	 * so that other threads see the new set reference.
	 */
	public volatile Set selectedKeys = new TreeSet();
	public volatile Set hiddenKeys = new TreeSet();
	/**
	 * LinkedHashMap, so buildHeaderMap and save walk the fields in the order they were registered;
	 * the accessor methods lock on this map.
	 */
	private final Map fieldMap = new LinkedHashMap();
	/**
	 * Maps each ColumnMapping that createExtraPanel visited to whether its field was hidden at
	 * that layout; checkFieldChanges compares against it to decide whether to rebuild.
	 */
	private final Map expansionMap = new HashMap();
	private JCheckBox autoCheckBox;
	/**
	 * Keeps the extra pane's expanded state across rebuilds; GroupExpansionListener writes it
	 * through setGroupExpanded.
	 */
	private boolean groupExpanded = false;
	public UnitScalePanel scalarCoefficient;
	public UnitScalePanel scalarElevation;
	/**
	 * These three fields carry combo boxes of custom values that rebuildLayout, buildHeaderMap,
	 * save and load read or restore alongside their header sources.
	 */
	private HeaderChooserPanel sampleIntervalField;
	private HeaderChooserPanel delayField;
	private HeaderChooserPanel offsetField;

	/**
	 * Each action passes this panel to its listener class; the same action objects are reused by
	 * every button panel that createButtonPanel builds.
	 */
	private AbstractAction previewAction = ToolAction.createAction(decodedStrings[8], IconType.PREVIEW.getImageIcon(), decodedStrings[7],
		new RefreshActionListener2(this));
	private AbstractAction reloadAction = ToolAction.createAction(decodedStrings[6], IconType.PREVIEW.getImageIcon(), decodedStrings[10],
		new CommitActionListener(this));
	private AbstractAction resetAction = ToolAction.createAction(decodedStrings[12], IconType.PREVIEW.getImageIcon(), decodedStrings[5],
			new RunActionListener(this));
	private AbstractAction saveAction = ToolAction.createAction(decodedStrings[9], IconType.SAVE.getImageIcon(), decodedStrings[9],
		new FileChooserListener(this));
	private AbstractAction openAction = ToolAction.createAction(decodedStrings[11], IconType.OPEN_FILE.getImageIcon(), decodedStrings[11],
		new OpenFileActionListener(this));

	private static final String dataOptionA;
	/**
	 * The blank choice that heads traceOptions and offsetOptions, and the delay selection used
	 * when the wizard is not in batch mode.
	 */
	private static final String emptyValue = "";
	private static final String dataOptionC;
	private static final String dataOptionD;
	private static final String dataOptionE;
	private static final String dataOptionF;
	private static final String dataOptionG;

	/**
	 * Filled in the static block: primaryOptions is offered in batch mode, traceOptions otherwise,
	 * and offsetOptions is offered only to the offset field.
	 */
	private static final String[] primaryOptions;
	private static final String[] traceOptions;
	private static final String[] offsetOptions;

	private static FileNameFilter headerRegistry;

	/**
	 * dataHelper is built before the frames so that it shares dataStore and the ancestor frame
	 * found at construction time; fields are not created until the first rebuildLayout.
	 */
	public HeaderMappingPanel(DataLoaderModel wizardModel) {
		this.wizardModel = wizardModel;
		dataHelper = new LoaderFrame(this, dataStore, GraphicsUtils.getAncestorFrame(this), wizardModel);

		// create both viewer frames up front
		getPreviewFrame();
		getEditFrame();
	}

	public void refresh() {
		rebuildLayout();
	}

	/**
	 * fieldMap is empty only before the first call, so that call creates the fields.
	 * createScalarFields must run before createFields, which registers fields on
	 * scalarCoefficient, and initCheckBox must run before createExtraPanel reads autoCheckBox.
	 */
	public void rebuildLayout() {
		boolean created = fieldMap.isEmpty();
		if (created) {
			createScalarFields();
			createFields();
			initCheckBox();
		}

		// freshly created fields already hold their defaults
		if (!created || LoaderFrame.testMode) {
			// The batch flag can change between rebuilds, so the option lists are applied again
			// and the selections stored in the wizard model are restored into the combo boxes.
			sampleIntervalField.setCustomValues(wizardModel.isBatch() ? primaryOptions : traceOptions);
			delayField.setCustomValues(wizardModel.isBatch() ? primaryOptions : traceOptions);

			if (wizardModel.getSelectedName() != null)
				sampleIntervalField.getCustomValuesBox().setSelectedItem(wizardModel.getSelectedName());
			if (wizardModel.getSecondLabel() != null)
				delayField.getCustomValuesBox().setSelectedItem(wizardModel.getSecondLabel());
			if (wizardModel.getFirstLabel() != null && offsetField != null)
				offsetField.getCustomValuesBox().setSelectedItem(wizardModel.getFirstLabel());
		}

		// Clears the previous layout so that repeated rebuilds do not stack components.
		removeAll();
		JTaskPaneGroup buttonGroup = com.valrinix.util.ui.TaskPanes.taskPaneGroup("", new JComponent[]{createButtonPanel()});
		com.valrinix.util.ui.TaskPanes.setCollapsable(buttonGroup, false);

		// createMainPanel fills this set and createExtraPanel then reads it, so the main panel
		// must be built first or the extra panel would repeat its fields.
		Set selected = new TreeSet();
		JTaskPaneGroup mainPane = com.valrinix.util.ui.TaskPanes.taskPaneGroup(decodedStrings[3], new JComponent[]{createMainPanel(selected)});
		mainPane.getContentPane().setBackground(Color.white);
		JTaskPaneGroup extraPane = com.valrinix.util.ui.TaskPanes.taskPaneGroup(decodedStrings[2], new JComponent[]{createExtraPanel(selected)});
		// Restores the expansion that the user last chose, because the pane group is a new object
		// on every rebuild.
		extraPane.setExpanded(groupExpanded);
		extraPane.addPropertyChangeListener(new GroupExpansionListener(this, extraPane));
		selectedKeys = selected;
		JComponent taskPanes = com.valrinix.util.ui.TaskPanes.taskPane(false, new JTaskPaneGroup[]{mainPane, extraPane});
		setLayout(new BorderLayout());
		add(createButtonPanel(), decodedStrings[4]);
		add(taskPanes);
		revalidate();
		repaint();
	}

	private void createScalarFields() {
		scalarCoefficient = new UnitScalePanel(decodedStrings[34], Endianness.SCALCO);
		scalarElevation = new UnitScalePanel(decodedStrings[33], Endianness.SCALEL);
	}

	/**
	 * Maps the Column2 through the wizard model to get the key; the nested lock in putField is the
	 * same monitor, and Java locks are reentrant.
	 */
	private void registerField(Column2 headerType, HeaderChooserPanel field) {
		synchronized (fieldMap) {
			putField(wizardModel.getColumnMapping(headerType), field);
		}
	}

	private void putField(ColumnMapping fieldType, HeaderChooserPanel field) {
		synchronized (fieldMap) {
			fieldMap.put(fieldType, field);
		}
	}

	/**
	 * Registers the field only when the project is Survey2D; otherwise the default loop in
	 * createFields supplies a plain field for that header.
	 */
	private void registerSurvey2DField(Column2 headerType, HeaderChooserPanel field) {
		synchronized (fieldMap) {
			putSurvey2DField(wizardModel.getColumnMapping(headerType), field);
		}
	}

	private void putSurvey2DField(ColumnMapping fieldType, HeaderChooserPanel field) {
		synchronized (fieldMap) {
			if (wizardModel.getProjectType() == ProjectType.Survey2D)
				fieldMap.put(fieldType, field);
		}
	}

	/**
	 * Returns null when no field is registered under the mapping that the wizard model gives for
	 * this header type.
	 */
	public HeaderChooserPanel findField(Column2 headerType) {
		synchronized (fieldMap) {
			return getField(wizardModel.getColumnMapping(headerType));
		}
	}

	public HeaderChooserPanel getField(ColumnMapping fieldType) {
		synchronized (fieldMap) {
			return (HeaderChooserPanel)fieldMap.get(fieldType);
		}
	}

	public Map getFieldMap() {
		return fieldMap;
	}

	/**
	 * The named fields are registered first, so the default loop's null check skips them and only
	 * fills in the header types still missing.
	 */
	private void createFields() {
		boolean testMode = LoaderFrame.testMode;
		registerField(Column2.NS, createField(Column2.NS, true, true, SegyHeaderField.NUM_SAMPLES));
		sampleIntervalField = createField(Column2.DT, true, true, SegyHeaderField.SAMPLE_INTERVAL);
		sampleIntervalField.setCustomValues(wizardModel.isBatch() ? primaryOptions : traceOptions);
		registerField(Column2.DT, sampleIntervalField);
		delayField = createNamedField(Column2.DELRT, decodedStrings[23], true, true, null);
		delayField.setCustomValues(wizardModel.isBatch() ? primaryOptions : traceOptions);
		delayField.getCustomValuesBox().setSelectedItem(wizardModel.isBatch() ? dataOptionF : emptyValue);
		registerField(Column2.DELRT, delayField);
		registerField(Column2.INLINE, createNamedField(Column2.INLINE, decodedStrings[24], false, false, null));
		registerField(Column2.CROSSLINE, createNamedField(Column2.CROSSLINE, decodedStrings[22], false, false, null));
		// In a Survey2D project CDP gets its named field here; in other project types the loop
		// below gives it a default field.
		registerSurvey2DField(Column2.CDP, createNamedField(Column2.CDP, decodedStrings[21], false, false, null));

		registerField(Column2.GX, createNamedField(Column2.GX, emptyValue, false, false, null));
		registerField(Column2.GY, createNamedField(Column2.GY, emptyValue, false, false, null));

		// every remaining header gets a default field
		for (Column2 headerType : Column2.values()) {
			// Default fields may be both multiplied and set as constants.
			if (null == findField(headerType)) {
				boolean canBeConstant = true;
				boolean canBeMultiplied = true;
				registerField(headerType, createField(headerType, canBeMultiplied, canBeConstant, null));
			}
			if (testMode)
				break;
		}

		offsetField = findField(Column2.OFFSET);
		if (offsetField != null)
			offsetField.setCustomValues(offsetOptions);

		// The elevation and coordinate scalar headers default to the constant 1, so a value that
		// is multiplied by them is unchanged unless the user picks a source.
		findField(Column2.SCALEL).setConstantValue(1f);
		findField(Column2.SCALCO).setConstantValue(1f);

		// Registers the source and receiver X/Y fields with the coordinate scale panel.
		scalarCoefficient.registerItem(findField(Column2.SX));
		scalarCoefficient.registerItem(findField(Column2.SY));
		scalarCoefficient.registerItem(findField(Column2.GX));
		scalarCoefficient.registerItem(findField(Column2.GY));
	}

	private static JLabel createLabel(String text) {
		// Wraps the text between two fixed strings and enlarges the font by two points in bold; a
		// 12-point plain label becomes 14-point bold.
		JLabel label = new JLabel(decodedStrings[39] + text + decodedStrings[40]);
		Font font = label.getFont();
		label.setFont(new Font(font.getName(), font.getStyle() | Font.BOLD, font.getSize() + 2));
		return label;
	}

	/**
	 * Creates main panel and adds the keys of the fields it shows to <code>selected</code>.
	 * 
	 * @param selected set to populate
	 */
	private JComponent createMainPanel(Set selected) {
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
			decodedStrings[1], decodedStrings[0]));
		JPanel labels = new JPanel(HeaderChooserPanel.getRowLayout());
		labels.add(createLabel(decodedStrings[19]));
		labels.add(createLabel(decodedStrings[13]));
		labels.add(createLabel(decodedStrings[14]));
		labels.add(createLabel(decodedStrings[20]));
		labels.add(createLabel(decodedStrings[18]));
		labels.setOpaque(false);
		builder.append(labels);
		builder.appendSeparator();
		builder.append(findField(Column2.NS));
		builder.append(sampleIntervalField);
		builder.append(delayField);
		// Every header appended to the main panel must also go into selected, or createExtraPanel
		// would show it a second time.
		selected.add(Column2.NS);
		selected.add(Column2.DT);
		selected.add(Column2.DELRT);

		builder.appendSeparator();
		// Survey3D projects show INLINE and CROSSLINE here; every other project type shows CDP
		// instead.
		if (wizardModel.getProjectType() == ProjectType.Survey3D) {
			builder.append(findField(Column2.INLINE));
			selected.add(Column2.INLINE);
			builder.append(findField(Column2.CROSSLINE));
			selected.add(Column2.CROSSLINE);
			if (LoaderFrame.testMode) {
				builder.append(findField(Column2.CDP));
				selected.add(Column2.CDP);
			}
		} else {
			builder.append(findField(Column2.CDP));
			selected.add(Column2.CDP);
		}

		// The wizard may name one extra header type for the main panel; when it names none,
		// nothing is added.
		Column2 dataLoaderType = wizardModel.getDataLoaderType();
		if (dataLoaderType != null) {
			builder.append(findField(dataLoaderType));
			selected.add(dataLoaderType);
		}

		builder.appendSeparator();
		builder.append(new JLabel(decodedStrings[15]));
		ButtonGroup buttonGroup = new ButtonGroup();
		// Both radio buttons are bound to wizardModel.scalingEnabled, with FALSE and TRUE as their
		// values, so choosing one sets the model.
		JRadioButton disabled = com.valrinix.util.ComponentFactory.createValueRadioButton(decodedStrings[17], wizardModel.scalingEnabled, Boolean.FALSE, buttonGroup);
		disabled.setBackground(Color.white);
		builder.append(disabled);
		JRadioButton enabled = com.valrinix.util.ComponentFactory.createValueRadioButton(decodedStrings[16], wizardModel.scalingEnabled, Boolean.TRUE, buttonGroup);
		enabled.setBackground(Color.white);
		builder.append(enabled);

		DefaultFormBuilder subFormBuilder = new DefaultFormBuilder(new FormLayout(
			decodedStrings[1], decodedStrings[0]));
		// The receiver coordinates and the coordinate scale panel form the panel shown for one
		// scaling choice; scalEl is an empty panel shown for the other.
		subFormBuilder.append(findField(Column2.GX));
		subFormBuilder.append(findField(Column2.GY));
		selected.add(Column2.GX);
		selected.add(Column2.GY);
		subFormBuilder.append(scalarCoefficient);
		JPanel scalCo = subFormBuilder.getPanel();
		scalCo.setBackground(Color.white);

		JPanel scalEl;
		scalEl = new JPanel();
		scalEl.setBackground(Color.white);
		// shows one of the two panels depending on the scaling choice
		builder.append(com.valrinix.util.ComponentFactory.createPairPanel(wizardModel.scalingEnabled, scalCo, scalEl));

		JPanel mainPanel = builder.getPanel();
		mainPanel.setOpaque(false);
		return mainPanel;
	}

	/**
	 * Creates extra panel, which contains all fields not present in main panel.
	 * 
	 * @param selected set which contains fields present in main panel
	 */
	private JComponent createExtraPanel(Set selected) {
		boolean testMode = LoaderFrame.testMode;
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
			decodedStrings[1], decodedStrings[0]));
		builder.append(autoCheckBox);

		for (Column2 hType : Column2.values()) {
			if (!selected.contains(hType) || testMode) {
				ColumnMapping key = wizardModel.getColumnMapping(hType);
				HeaderChooserPanel field = findField(hType);
				if (field != null || testMode) {
					// With the auto checkbox ticked, a field is hidden unless isSelectableField
					// accepts it. The decision is recorded even for hidden fields so that
					// checkFieldChanges can spot when one should appear.
					boolean fieldHidden = autoCheckBox.isSelected() && !isSelectableField(field);
					expansionMap.put(key, fieldHidden);
					if (!fieldHidden)
						builder.append(field);
				}
			}
			if (testMode)
				break;
		}

		JPanel extra = builder.getPanel();
		return extra;
	}

	/**
	 * Tells whether a field is set to something worth showing: a constant or a named source.
	 */
	private static boolean isSelectableField(HeaderChooserPanel field) {
		// A constant counts as set whatever its value.
		if (field.getSourceType() == HeaderKind.Constant)
			return true;

		// Any other source counts as set only when its display text differs from the empty string
		// and from decodedStrings[25], [26] and [27].
		String fieldName = field.getDisplayText();
		if (!"".equals(fieldName) && !"".equals(fieldName) && !decodedStrings[27].equals(fieldName) && !decodedStrings[25].equals(fieldName)
			&& !decodedStrings[26].equals(fieldName))
			return true;

		return false;
	}

	/**
	 * Recomputes each recorded field's hidden state and rebuilds the layout on the first mismatch.
	 * It returns at once because rebuildLayout rewrites expansionMap, which this loop is
	 * iterating.
	 */
	private void checkFieldChanges() {
		boolean testMode = LoaderFrame.testMode;
		for (Iterator iter = expansionMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry)iter.next();
			HeaderChooserPanel field = getField((ColumnMapping)entry.getKey());
			boolean fieldHidden = autoCheckBox.isSelected() && !isSelectableField(field);
			// Despite its name, this holds the hidden flag that createExtraPanel recorded for the
			// field.
			boolean fieldRevealed = ((Boolean)entry.getValue()).booleanValue();

			if (fieldHidden != fieldRevealed) {
				rebuildLayout();
				if (!testMode)
					return;
			}
			if (testMode)
				break;
		}
	}

	private void initCheckBox() {
		autoCheckBox = new JCheckBox(decodedStrings[35]);
		// Starts ticked, so unset fields in the extra panel are hidden in the first layout.
		autoCheckBox.setSelected(true);
		// The item listener and the data store property listener both receive this panel, giving
		// them access to its package-level static helpers.
		autoCheckBox.addItemListener(new ItemChangeListener(this));
		dataStore.changeSupport.addPropertyChangeListener(decodedStrings[36], new PropertyChangeHandler2(this));
	}

	private HeaderChooserPanel createField(Column2 headerType, boolean canBeMultiplied, boolean canBeConstant, SegyHeaderField segyHeaderField) {
		return createNamedField(headerType, null, canBeMultiplied, canBeConstant, segyHeaderField);
	}

	private HeaderChooserPanel createNamedField(Column2 headerType, String name, boolean canBeMultiplied, boolean canBeConstant,
		SegyHeaderField segyHeaderField) {
		ColumnMapping fieldType = wizardModel.getColumnMapping(headerType);
		// A null name, as passed by createField, leaves the label choice to the ColumnMapping.
		String displayText = fieldType.getLabel(name);
		HeaderChooserPanel field = new HeaderChooserPanel(displayText, fieldType, canBeMultiplied, canBeConstant, segyHeaderField);
		field.setSourceModel(dataStore);
		field.addPropertyChangeListener(wizardModel);
		// Only the sample count field gets a ReloadListener, on the property named by
		// decodedStrings[37].
		if (headerType == Column2.NS)
			field.addPropertyChangeListener(decodedStrings[37], new ReloadListener(this));
		return field;
	}

	/**
	 * Pushes the sample count field's current source into dataStore as the single NS property,
	 * then stores the upper bound of the resolved NS entry's range in extraState, cast to int. A
	 * failure at the lookup shows an error dialog; any other failure goes to ExceptionHandler.
	 */
	protected void updateTraceCount() {
		try {
			HeaderChooserPanel nsField = findField(Column2.NS);
			if (nsField != null) {
				Map properties = new HashMap();
				properties.put(nsField.createValue(), SegyHeaderField2.NS);
				dataStore.setProperties(properties);
				try {
					wizardModel.extraState.setValue(Integer.valueOf((int) dataStore.resolveEntry(getFieldValue(Column2.NS)).getRange().getUpperValue()));
				} catch (Exception exc) {
					com.valrinix.util.ui.ErrorDialogs.showError(null, decodedStrings[38]);
				}
			}
		} catch (Exception exc) {
			com.valrinix.util.ExceptionHandler.handleError(exc);
		}
	}

	public ColumnSource getFieldValue(Column2 headerType) {
		return getFieldValue(wizardModel.getColumnMapping(headerType));
	}

	/**
	 * A field for fieldType must be registered, because its createValue is called at once; a null
	 * source from the field is passed back as null.
	 */
	public ColumnSource getFieldValue(ColumnMapping fieldType) {
		HeaderChooserPanel field = getField(fieldType);
		ColumnSource value = field.createValue();
		if (null == value)
			return null;
		SetPositions seismic;
		// Only trace header sources carry a scale factor; binary header and constant sources are
		// returned unchanged.
		if (value instanceof SetPositions) {
			seismic = (SetPositions)value;
		}
		else
			return value;

		// attach the scale factor that matches the field's scaling mode
		switch (field.getScaleType()) {
			case SCALEL:
				// The scale factor is attached as a FloatConstant parent on the returned source
				// object itself.
				seismic.parent = new FloatConstant(scalarElevation.getScale());
				if (!LoaderFrame.testMode)
					break;

			case SCALCO:
				seismic.parent = new FloatConstant(scalarCoefficient.getScale());
				break;

			default:
				break;
		}
		return value;
	}

	/**
	 * Collects the current source of every field, keyed by that source, and stores the chosen custom values in the wizard model.
	 */
	public Map buildHeaderMap() {
		boolean testMode = LoaderFrame.testMode;
		Map map = new HashMap();
		for (Iterator iterator = fieldMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry)iterator.next();
			ColumnMapping fieldType = (ColumnMapping)entry.getKey();
			ColumnSource columnSource = getFieldValue(fieldType);
			if (columnSource != null)
				map.put(columnSource, fieldType.getHeaderField());
			if (testMode)
				break;
		}

		wizardModel.setSelectedName((String)sampleIntervalField.getCustomValue());
		wizardModel.setSecondLabel((String)delayField.getCustomValue());
		if (offsetField != null)
			wizardModel.setFirstLabel((String)offsetField.getCustomValue());
		return map;
	}

	/**
	 * Writes five setting rows (scaling flag, elevation scale, coordinate scale, sample interval
	 * choice, delay choice) and then one row per entry of buildHeaderMap. Each such row holds the
	 * header key, the source kind name and a payload that depends on the kind. Closing the
	 * BufferedWriter also closes the writer passed in.
	 */
	public void save(Writer writer) throws IOException {
		boolean testMode = LoaderFrame.testMode;
		Writer buffer = new BufferedWriter(writer);
		// write settings
		buffer.write(decodedStrings[29] + wizardModel.scalingEnabled.getValue() + "\n");
		buffer.write(decodedStrings[31] + scalarElevation.getSpinnerText() + "" + scalarElevation.getUnitText() + "\n");
		buffer.write(decodedStrings[32] + scalarCoefficient.getSpinnerText() + "" + scalarCoefficient.getUnitText() + "\n");
		buffer.write(decodedStrings[30] + sampleIntervalField.getCustomValue() + "\n");
		buffer.write(decodedStrings[28] + delayField.getCustomValue() + "\n");
		for (Iterator iterator = buildHeaderMap().entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry)iterator.next();
			ColumnSource columnSource = (ColumnSource)entry.getKey();
			SegyHeaderField2 segyField = (SegyHeaderField2)entry.getValue();
			HeaderKind sourceType = columnSource.getKind();
			String sourceName = sourceType.toString();
			buffer.write(segyField.getHeaderKey() + "" + sourceName + "");
			switch (sourceType) {
				// A binary header row ends with the key of the referenced binary header.
				case BinaryHeader:
					buffer.write(((BinaryHeaderRef)columnSource).getHeader().getHeaderKey());
					if (!testMode)
						break;
				case Constant:
					buffer.write("" + ((FloatConstant)columnSource).getValue());
					if (!testMode)
						break;
				// A trace header row ends with the field key, byte position, field type name and
				// the source's mode name; load reads these back as columns 2 to 5.
				case TraceHeader:
					SetPositions seismic = (SetPositions)columnSource;
					SegyHeaderField2 traceField = seismic.getTrace();
					String fieldName = traceField.getHeaderKey();
					String fieldType = traceField.getType().name();
					String fieldMode = seismic.mode.name();
					buffer.write(fieldName + "" + traceField.getBytePos() + "" + fieldType + "" + fieldMode);
					break;
				default:
					break;
			}
			buffer.write("\n");
			if (testMode)
				break;
		}
		buffer.close();
	}

	/**
	 * Reads settings and field sources in the format written by {@link #save(Writer)}. Bad rows are skipped; the last runtime failure is rethrown
	 * once all rows are read.
	 */
	public void load(Reader reader) throws IOException {
		boolean testMode = LoaderFrame.testMode;
		BufferedReader buffer = new BufferedReader(reader);
		String line;
		RuntimeException exc = null;
		while (null != (line = buffer.readLine())) {
			try {
				UnitScalePanel scalePanel = null;
				if ((line.trim().length() == 0 || line.startsWith("")) && !testMode)
					continue;	// ignore blank and skipped rows
				// A row needs at least three columns: a name, then a kind or value, then a
				// payload.
				String[] pair = line.split("");
				if (pair.length < 3)
					if (!testMode)
						continue;	// ignore bad rows
				// The first column decides the row type: names starting with decodedStrings[43]
				// are setting rows, and all other names are header keys.
				String sourceType = pair[0];
				// setting rows
				if (sourceType.startsWith(decodedStrings[43])) {
					if (sourceType.equals(decodedStrings[42])) {
						scalarElevation.setValues(pair[1], pair[2]);
					}
					if (sourceType.equals(decodedStrings[47])) {
						scalarCoefficient.setValues(pair[1], pair[2]);
					}
					if (sourceType.equals(decodedStrings[45])) {
						sampleIntervalField.getCustomValuesBox().setSelectedItem(pair[1]);
					}
					if (sourceType.equals(decodedStrings[44])) {
						delayField.getCustomValuesBox().setSelectedItem(pair[1]);
					}
					if (sourceType.equals(decodedStrings[46])) {
						// Scaling is switched on only when the second column equals
						// decodedStrings[41]; any other text switches it off.
						wizardModel.scalingEnabled.setValue(Boolean.valueOf(pair[1].equals(decodedStrings[41])));
					}
					if (!testMode)
						continue;
				}

				// An unknown kind name makes valueOf throw IllegalArgumentException, which the
				// catch below records before the next row is read.
				HeaderKind sourceType1 = HeaderKind.valueOf(pair[1]);
				ColumnSource columnSource = null;
				switch (sourceType1) {
					case BinaryHeader:
						columnSource = new BinaryHeaderRef(SegyHeaderField.forName(pair[2]));
						break;
					case TraceHeader:
						if (pair.length < 5)
							if (!testMode)
								continue;	// ignore bad rows
						String fieldName = pair[2];
						// A non-numeric byte position throws NumberFormatException, which the same
						// catch handles.
						int fieldPosition = Integer.parseInt(pair[3]);
						String fieldType = pair[4];
						HeaderType traceType = HeaderType.valueOf(fieldType);
						Endianness endianness = Endianness.NONE;
						// The endianness column is optional; rows without it use Endianness.NONE.
						if (pair.length > 5)
							endianness = Endianness.get(pair[5]);
						SetPositions traceHeaderRef = new SetPositions(new SegyHeaderField2(fieldName, traceType, fieldPosition,
							false), endianness);
						columnSource = traceHeaderRef;

						// The mode chooses which scale panel the field will follow; other modes
						// leave scalePanel null, and setScaleOption then receives null.
						switch (traceHeaderRef.mode) {
							case SCALEL:
								scalePanel = scalarElevation;
								break;
							case SCALCO:
								scalePanel = scalarCoefficient;
								break;
							default:
								break;
						}

						break;
					case Constant:
						columnSource = new FloatConstant(Float.parseFloat(pair[2]));
						break;
					default:
						break;
				}
				// Rows whose first column names no known trace header, or whose header has no
				// field, are read but not applied.
				Column2 headerType = Column2.getTraceHeader(sourceType);
				if (headerType != null) {
					HeaderChooserPanel field = findField(headerType);
					if (field != null) {
						field.applyValue(columnSource);
						field.setScaleOption(scalePanel);
					}
				}
			} catch (RuntimeException re) {
				re.printStackTrace();
				// Only the most recent failure is kept and rethrown; earlier ones are only
				// printed.
				exc = re;
				if (testMode)
					break;
			}
		}
		if (exc != null)
			throw exc;
	}

	private JComponent createButtonPanel() {
		// The default GridLayout puts all components in one row of equal-width cells, here
		// separated by 4-pixel gaps.
		GridLayout layout = new GridLayout();
		layout.setHgap(4);
		JPanel bpanel = new JPanel(layout);
		bpanel.add(new JButton(previewAction));
		bpanel.add(new JButton(reloadAction));
		bpanel.add(new JButton(resetAction));
		bpanel.add(new JButton(saveAction));
		bpanel.add(new JButton(openAction));

		return bpanel;
	}

	void showPreviewFrame() {
		showFrame(getPreviewFrame());
	}

	void showEditFrame() {
		showFrame(getEditFrame());
	}

	void showDataHelper() {
		// The helper is reset to fresh steps and its first page every time it is shown.
		resetDataHelper();
		showFrame(dataHelper);
	}

	private void resetDataHelper() {
		dataHelper.refreshSteps();
		dataHelper.loadPage(0);
	}

	private void showFrame(JFrame frame) {
		// Packing before showing sizes the frame to its current contents; hiding it first makes a
		// frame that is already open go through a fresh show.
		frame.pack();
		frame.setVisible(false);
		frame.setVisible(true);
	}

	/**
	 * Synchronized on the panel so that concurrent callers create only one frame; the boolean
	 * passed here is false, while the edit frame passes true.
	 */
	private synchronized JFrame getPreviewFrame() {
		if (previewFrame == null)
			previewFrame = new SurveyFileViewer(GraphicsUtils.getAncestorFrame(this), wizardModel, false, decodedStrings[8]);
		return previewFrame;
	}

	private synchronized JFrame getEditFrame() {
		if (editFrame == null)
			editFrame = new SurveyFileViewer(GraphicsUtils.getAncestorFrame(this), wizardModel, true, decodedStrings[6]);
		return editFrame;
	}

	/**
	 * Returns the value just assigned; the static helpers here give the listener classes access to
	 * private state.
	 */
	static boolean setGroupExpanded( HeaderMappingPanel input, boolean expanded) {
		return input.groupExpanded = expanded;
	}

	static JCheckBox getAutoCheckBox(HeaderMappingPanel input) {
		return input.autoCheckBox;
	}

	static void recheckFields( HeaderMappingPanel input) {
		input.checkFieldChanges();
	}

	static FileNameFilter getHeaderRegistry() {
		return headerRegistry;
	}

	/**
	 * Declared above the static block so the array exists before the block fills it; the static
	 * setup finishes before any instance exists, so the action initializers can read it.
	 */
	private static String[] decodedStrings = new String[48];
	
	static {
		// Each constant is its literal passed through toXorChars and then parseInputString.
		dataOptionC = parseInputString(toXorChars(""));
		dataOptionG = parseInputString(toXorChars(""));
		dataOptionD = parseInputString(toXorChars(""));
		dataOptionE = parseInputString(toXorChars(""));
		dataOptionA = parseInputString(toXorChars(""));
		dataOptionF = parseInputString(toXorChars(""));

		decodedStrings[0] = parseInputString(toXorChars(""));
		decodedStrings[1] = parseInputString(toXorChars(""));
		decodedStrings[2] = parseInputString(toXorChars(""));
		decodedStrings[3] = parseInputString(toXorChars(""));
		decodedStrings[4] = parseInputString(toXorChars(""));
		decodedStrings[5] = parseInputString(toXorChars(""));
		decodedStrings[6] = parseInputString(toXorChars(""));
		decodedStrings[7] = parseInputString(toXorChars(""));
		decodedStrings[8] = parseInputString(toXorChars(""));
		decodedStrings[9] = parseInputString(toXorChars(""));
		decodedStrings[10] = parseInputString(toXorChars(""));
		decodedStrings[11] = parseInputString(toXorChars(""));
		decodedStrings[12] = parseInputString(toXorChars(""));
		decodedStrings[13] = parseInputString(toXorChars(""));
		decodedStrings[14] = parseInputString(toXorChars(""));
		decodedStrings[15] = parseInputString(toXorChars(""));
		decodedStrings[16] = parseInputString(toXorChars(""));
		decodedStrings[17] = parseInputString(toXorChars(""));
		decodedStrings[18] = parseInputString(toXorChars(""));
		decodedStrings[19] = parseInputString(toXorChars(""));
		decodedStrings[20] = parseInputString(toXorChars(""));
		decodedStrings[21] = parseInputString(toXorChars(""));
		decodedStrings[22] = parseInputString(toXorChars(""));
		decodedStrings[23] = parseInputString(toXorChars(""));
		decodedStrings[24] = parseInputString(toXorChars(""));
		decodedStrings[25] = parseInputString(toXorChars(""));
		decodedStrings[26] = parseInputString(toXorChars(""));
		decodedStrings[27] = parseInputString(toXorChars(""));
		decodedStrings[28] = parseInputString(toXorChars(""));
		decodedStrings[29] = parseInputString(toXorChars(""));
		decodedStrings[30] = parseInputString(toXorChars(""));
		decodedStrings[31] = parseInputString(toXorChars(""));
		decodedStrings[32] = parseInputString(toXorChars(""));
		decodedStrings[33] = parseInputString(toXorChars(""));
		decodedStrings[34] = parseInputString(toXorChars(""));
		decodedStrings[35] = parseInputString(toXorChars(""));
		decodedStrings[36] = parseInputString(toXorChars(""));
		decodedStrings[37] = parseInputString(toXorChars(""));
		decodedStrings[38] = parseInputString(toXorChars(""));
		decodedStrings[39] = parseInputString(toXorChars(""));
		decodedStrings[40] = parseInputString(toXorChars(""));
		decodedStrings[41] = parseInputString(toXorChars(""));
		decodedStrings[42] = parseInputString(toXorChars(""));
		decodedStrings[43] = parseInputString(toXorChars(""));
		decodedStrings[44] = parseInputString(toXorChars(""));
		decodedStrings[45] = parseInputString(toXorChars(""));
		decodedStrings[46] = parseInputString(toXorChars(""));
		decodedStrings[47] = parseInputString(toXorChars(""));

		// traceOptions and offsetOptions hold the same five strings, with the third and fourth
		// entries in swapped order.
		primaryOptions = new String[]{dataOptionG, dataOptionF};
		traceOptions = new String[]{emptyValue, dataOptionC, dataOptionD, dataOptionE, dataOptionA};
		offsetOptions = new String[]{emptyValue, dataOptionC, dataOptionE, dataOptionD, dataOptionA};
		headerRegistry = new FileNameFilter(parseInputString(toXorChars("")), new String[]{parseInputString(toXorChars(""))});
	}
	
	/**
	 * Changes a one-character input by XOR with 2 and returns any other input's characters
	 * unchanged.
	 */
	private static char[] toXorChars( String input) {
		char[] chars = input.toCharArray();
	
		if(chars.length == 1)
			chars[0] ^= 2;
	
		return chars;
	}

	/**
	 * XORs each character in place with a key chosen by its index modulo 5, so indices 0 and 5
	 * share the key 0x0f and index 4 uses 0x02. Applying it twice restores the input, and the
	 * result is interned so that equal strings share one instance.
	 */
	private static String parseInputString(char[] tokens) {
		int length = tokens.length;
		char tmp;
		for(int i=0; i<length; i++)
			switch(i%5) {
				case 0:
					 tmp = (char) (tokens[i] ^ 0x0f);
					 tokens[i] = tmp;

					continue;
				case 1:
					 tmp = (char) (tokens[i] ^ 0x65);
					 tokens[i] = tmp;

					continue;
				case 2:
					 tmp = (char) (tokens[i] ^ 0x21);
					 tokens[i] = tmp;

					continue;
				case 3:
					 tmp = (char) (tokens[i] ^ 0x45);
					 tokens[i] = tmp;

					continue;
				default:
					tokens[i] ^= 0x02;
			}
		String input = new String(tokens);
		return input.intern();
	}
}
