/*
 * Builds a modal Swing editor for one well model, laid out as a header with validation messages,
 * six tabs (general, log file, deviations, checkshots, markers, all data) and a button bar. Each
 * tab has input components that are created once in initComponents; refresh then rebuilds the
 * header, the button bar and only the selected tab from the current WellModel state. User edits
 * reach the model through listener objects built with this panel, which call back through the
 * static package-level accessors at the bottom. The updating flag is raised during every refresh,
 * so the import methods ignore file events fired while refresh itself pushes model values into the
 * components.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.Project;
import com.valrinix.SurveyConstants;
import com.valrinix.earth.well.InputRequirement;
import com.valrinix.earth.well.WellBore;
import com.valrinix.earth.well.WellRule;
import com.valrinix.earth.well.WellRules;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.BoundComponent;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;
import com.valrinix.util.ui.ResourceIcon;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.components.QuantityField2;
import com.valrinix.util.ui.components.ValueUnitPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.text.DefaultFormatter;

/**
 * Is a JPanel, so it can be embedded directly, or wrapped in its own modal JDialog by
 * showDialogWithMode.
 */
public class WellEditorPanel extends JPanel{

	public static final Logger logger = Logger.getLogger(WellEditorPanel.class.getName());

	/**
	 * The well being edited; it is the single source of truth, and every update* method copies
	 * values from it into the components.
	 */
	private WellModel model;
	/**
	 * True only while refresh runs; the import methods check it and return at once, so setting a
	 * file field during a rebuild does not start a reload.
	 */
	protected boolean updating;
	
	private JButton refreshButton;
	/**
	 * Read by showDialogWithMode after the modal dialog closes; listener classes set it through
	 * setCancelled.
	 */
	private boolean cancelled = false;
	
	private JButton saveButton, loadButton, importButton, cancelButton, editButton, resetButton;
	private JRadioButton straightRadio, deviatedRadio;
	/**
	 * Null until showDialogWithMode installs one; updateButtonBar uses it to choose which buttons
	 * to show.
	 */
	private ActionListener confirmListener;
	private JPanel buttonPanel, generalPanel, lasPanel, allDataPanel, deviationsPanel, checkshotsPanel, markersPanel, headerPanel;
	private JTabbedPane tabbedPane;
	private JComboBox lasCombo;
	private FileChooserPanel markersFileField, checkshotsFileField, deviationsFileField, lasFileField;
	private TimeDepthPanel markersNameField, checkshotsNameField, deviationsXField, deviationsYField, lasPathField;
	private ValueUnitPanel markersDepthField, markersTwtField, checkshotsDepthField, checkshotsTwtField, deviationsMdField, deviationsTvdField;
	private NumericTextField kbElevationField, groundElevationField;
	/**
	 * Null until a dialog is shown, which is why refresh checks it before setting the title.
	 */
	private JDialog dialog;
	private QuantityField2 depthFieldA, depthFieldB;
	/**
	 * Shared model for the header message panel; updateHeader pushes the model's validation list
	 * into it and messagePanel displays it.
	 */
	private final ObservableValue messageModel = new ObservableValue(strings[18], (MessageList)null);
	private BoundComponent messagePanel = new BoundComponent(messageModel);
	/**
	 * Null when the panel is used without a dialog, so the constructor's first refresh takes the
	 * non-configure button layout.
	 */
	private DialogMode mode;
	/**
	 * Optional project used only by resolveFile to seed each file chooser's starting folder; it
	 * may be null.
	 */
	private Project dataSource;
	
	/**
	 * When set, the default button bar also shows the cancel button.
	 */
	public static boolean testing;

	/**
	 * Table of interned UI texts filled by the static initializer; an instance field initializer
	 * reads it, which works because class initialization runs before any constructor.
	 */
	private static String [] strings;

	/**
	 * Must equal the number of slots the static initializer fills (indices 0 to 72); any index
	 * used above 72 would throw ArrayIndexOutOfBoundsException.
	 */
	private static final int TOTAL = 73;
	
	static{
		// Post-incremented once per statement, so each assignment fills the next slot in order and
		// the trailing comment gives the slot number.
		int index = 0;
		strings = new String[TOTAL];

		// The six tab titles are assigned here even though their declaration comes later; Java
		// allows such a forward assignment in a static block, and each final field must be
		// assigned exactly once.
		markersTabTitle = decode(toCharArray(""));; 
		checkshotsTabTitle = decode(toCharArray(""));;
		deviationsTabTitle = decode(toCharArray(""));;
		generalTabTitle = decode(toCharArray(""));;
		lasTabTitle = decode(toCharArray(""));;
		allDataTabTitle = decode(toCharArray(""));;

		// Each entry goes through the same two-step transform: toCharArray first, then decode.
		strings[index++] = decode(toCharArray(""));;//0
		strings[index++] = decode(toCharArray(""));;//1
		strings[index++] = decode(toCharArray(""));;//2
		strings[index++] = decode(toCharArray(""));;//3
		strings[index++] = decode(toCharArray(""));;//4
		strings[index++] = decode(toCharArray(""));;//5
		strings[index++] = decode(toCharArray(""));;//6
		strings[index++] = decode(toCharArray(""));;//7
		strings[index++] = decode(toCharArray(""));;//8
		strings[index++] = decode(toCharArray(""));;//9
		strings[index++] = decode(toCharArray(""));;//10
		strings[index++] = decode(toCharArray(""));;//11
		strings[index++] = decode(toCharArray(""));;//12
		strings[index++] = decode(toCharArray(""));;//13
		strings[index++] = decode(toCharArray(""));;//14
		strings[index++] = decode(toCharArray(""));;//15
		strings[index++] = decode(toCharArray(""));;//16
		strings[index++] = decode(toCharArray(""));;//17
		strings[index++] = decode(toCharArray(""));;//18
		strings[index++] = decode(toCharArray(""));;//19
		strings[index++] = decode(toCharArray(""));;//20
		strings[index++] = decode(toCharArray(""));;//21
		strings[index++] = decode(toCharArray(""));;//22
		strings[index++] = decode(toCharArray(""));;//23
		strings[index++] = decode(toCharArray(""));;//24
		strings[index++] = decode(toCharArray(""));;//25
		strings[index++] = decode(toCharArray(""));;//26
		strings[index++] = decode(toCharArray(""));;//27
		strings[index++] = decode(toCharArray(""));;//28
		strings[index++] = decode(toCharArray(""));;//29
		strings[index++] = decode(toCharArray(""));;//30
		strings[index++] = decode(toCharArray(""));;//31
		strings[index++] = decode(toCharArray(""));;//32
		strings[index++] = decode(toCharArray(""));;//33
		strings[index++] = decode(toCharArray(""));;//34
		strings[index++] = decode(toCharArray(""));;//35
		strings[index++] = decode(toCharArray(""));;//36
		strings[index++] = decode(toCharArray(""));;//37
		strings[index++] = decode(toCharArray(""));;//38
		strings[index++] = decode(toCharArray(""));;//39
		strings[index++] = decode(toCharArray(""));;//40
		strings[index++] = decode(toCharArray(""));;//41
		strings[index++] = decode(toCharArray(""));;//42
		strings[index++] = decode(toCharArray(""));;//43
		strings[index++] = decode(toCharArray(""));;//44
		strings[index++] = decode(toCharArray(""));;//45
		strings[index++] = decode(toCharArray(""));;//46
		strings[index++] = decode(toCharArray(""));;//47
		strings[index++] = decode(toCharArray(""));;//48
		strings[index++] = decode(toCharArray(""));;//49
		strings[index++] = decode(toCharArray(""));;//50
		strings[index++] = decode(toCharArray(""));;//51
		strings[index++] = decode(toCharArray(""));;//52
		strings[index++] = decode(toCharArray(""));;//53
		strings[index++] = decode(toCharArray(""));;//54
		strings[index++] = decode(toCharArray(""));;//55
		strings[index++] = decode(toCharArray(""));;//56
		strings[index++] = decode(toCharArray(""));;//57
		strings[index++] = decode(toCharArray(""));;//58
		strings[index++] = decode(toCharArray(""));;//59
		strings[index++] = decode(toCharArray(""));;//60
		strings[index++] = decode(toCharArray(""));;//61
		strings[index++] = decode(toCharArray(""));;//62
		strings[index++] = decode(toCharArray(""));;//63
		strings[index++] = decode(toCharArray(""));;//64
		strings[index++] = decode(toCharArray(""));;//65
		strings[index++] = decode(toCharArray(""));;//66
		strings[index++] = decode(toCharArray(""));;//67
		strings[index++] = decode(toCharArray(""));;//68
		strings[index++] = decode(toCharArray(""));;//69
		strings[index++] = decode(toCharArray(""));;//70
		strings[index++] = decode(toCharArray(""));;//71
		strings[index++] = decode(toCharArray(""));;//72
		
	}

	/**
	 * Static finals assigned in the static block above; createTabs uses them as the initial tab
	 * titles, and updateTabTitles reuses them.
	 */
	private static final String markersTabTitle, checkshotsTabTitle, deviationsTabTitle, allDataTabTitle, lasTabTitle, generalTabTitle;

	/**
	 * Returns the string's characters. An input of exactly one character also has that character
	 * XORed with 56 (8 * 7); longer inputs are returned unchanged.
	 */
	private static char[] toCharArray(String s) {
		char [] result = s.toCharArray();
		
		// Only the single-character case is altered; every other length skips this block.
		if(result.length == 1){
			result[0] ^= (char)8 * 7;
		}
		return result;
	}

	// Reverses the XOR masking of the embedded strings
	private static String decode(char[] chars) {
		// Works in place on the given array, so the caller's array is changed as well as
		// converted.
		int length = chars.length;
		for(int i = 0; i < length; i++){
			// The key repeats every five positions, for example index 7 gives 7 % 5 = 2 and is
			// XORed with 'g', and index 10 wraps back to 'H'.
			switch(i % 5){
			case 0: 
				chars[i] ^= 'H';
				break;
			case 1: 
				chars[i] ^= 'G';
				break;
			case 2: 
				chars[i] ^= 'g';
				break;
			case 3: 
				chars[i] ^= '\n';
				break;
			default: 
				chars[i] ^= 56;
				break;
			}
		}
		// The result is interned, so equal texts share one pooled String instance.
		String result = new String(chars);
		
		return result.intern();
	}
	
	/**
	 * Builds an editor with no project, so resolveFile returns null for every chooser.
	 */
	public WellEditorPanel(WellModel model){
		this(model, null);
	}
	
	/**
	 * The project must be stored before initComponents, because the component factories call
	 * resolveFile while they are being built.
	 */
	public WellEditorPanel(WellModel model, Project source) {
		this.model = model;
		dataSource = source;
		initComponents();
		// The first refresh runs with mode and dialog still null, so the header and button bar
		// start in their default layout.
		refresh();
	}

	/**
	 * Rebuilds the header, the button bar and the selected tab from the model. The other tabs are
	 * rebuilt only when they are selected, through the tab change listener.
	 */
	private void refresh() {
		try{
			// Raised before any component is touched, so listeners that forward into the import
			// methods do nothing during the rebuild.
			updating = true;
			if(dialog != null){
				dialog.setTitle(model.getDisplayName());
			}
			updateButtonBar();
			updateHeader();
			updateTabTitles();
			// Case numbers follow the order in which createTabs adds the tabs; reordering the tabs
			// there means changing these cases too. Tab 0 is built once, in
			// createGeneralComponents.
			switch(tabbedPane.getSelectedIndex()){
			case 0: break;
			case 1: updateLasPanel(); break;
			case 2: updateDeviationsPanel(); break;
			case 3: updateCheckshotsPanel(); break;
			case 4: updateMarkersPanel(); break;
			case 5: updateAllDataPanel(); break;
			// An index outside 0 to 5, including -1 for no selection, throws; the finally block
			// still clears the flag and the cursor.
			default:
				throw new RuntimeException(strings[21] + tabbedPane.getSelectedIndex());
			}
		}finally{
			// Runs even when an update throws, so layout is redone, updating goes back to false,
			// and a wait cursor set by an import method is cleared.
			validate();
			repaint();
			updating = false;
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Chooses one of three button sets: edit and reset in configure mode; save, load and import
	 * when no confirm listener is set (plus cancel while testing is true); otherwise save, load,
	 * import and cancel.
	 */
	private void updateButtonBar() {
		JPanel barPanel = null;
		if(mode == DialogMode.CONFIGURE){
			barPanel = ButtonBarFactory.buildRightAlignedBar(new JButton [] {editButton, resetButton});
		}else if(confirmListener == null){
			barPanel = ButtonBarFactory.buildRightAlignedBar(new JButton [] {saveButton, loadButton, importButton});
			if(testing){
				barPanel = ButtonBarFactory.buildRightAlignedBar(new JButton [] {saveButton, loadButton, importButton, cancelButton});
			}
		}else{
			barPanel = ButtonBarFactory.buildRightAlignedBar(new JButton [] {saveButton, loadButton, importButton, cancelButton});
		}
		// Every branch assigns barPanel, so it is never null at this point.
		barPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Clears the previous bar first, because this method runs on every refresh and would
		// otherwise stack bars.
		buttonPanel.removeAll();
		buttonPanel.setLayout(new GridLayout());
		buttonPanel.add(barPanel);
	}

	/**
	 * Recomputes each tab title from its static base title and the model's validator. Tabs are
	 * located with indexOfComponent, so these calls do not depend on tab order.
	 */
	private void updateTabTitles() {
		WellValidator val = model.getRequirements();

		tabbedPane.setTitleAt(tabbedPane.indexOfComponent(generalPanel), generalTabTitle + (val.requiresInput(InputRequirement.GENERAL)?"":""));
		tabbedPane.setTitleAt(tabbedPane.indexOfComponent(lasPanel), lasTabTitle + (val.requiresInput(InputRequirement.LAS)?"":""));
		tabbedPane.setTitleAt(tabbedPane.indexOfComponent(deviationsPanel), deviationsTabTitle + (val.requiresInput(InputRequirement.DEVIATIONS)?"":""));
		tabbedPane.setTitleAt(tabbedPane.indexOfComponent(checkshotsPanel), checkshotsTabTitle + (val.requiresInput(InputRequirement.CHECKSHOTS)?"":""));
		tabbedPane.setTitleAt(tabbedPane.indexOfComponent(markersPanel), markersTabTitle + (val.requiresInput(InputRequirement.MARKERS)?"":""));
		// The all-data title asks the validator about the log, deviations, checkshots and markers
		// requirements in one call.
		tabbedPane.setTitleAt(tabbedPane.indexOfComponent(allDataPanel), allDataTabTitle + (val.requiresInput(InputRequirement.LAS, InputRequirement.DEVIATIONS,
				InputRequirement.CHECKSHOTS, InputRequirement.MARKERS)?"":""));
	}

	private void updateHeader() {
		// Rebuilt from scratch on each refresh, with removeAll before the new builder adds
		// components.
		FormLayout lay = new FormLayout(strings[66]);

		headerPanel.removeAll();
		DefaultFormBuilder b = new DefaultFormBuilder(lay, headerPanel);
		b.setDefaultDialogBorder();

		// A null validation list means no validation result is available, so only a spacer
		// spanning three columns and the refresh button are shown.
		MessageList msg = model.getValidation();

		if(msg == null){
			refreshButton.setText(strings[10]);

			b.append(new JLabel(), 3);
			b.append(refreshButton);
		}else{
			// Notifies the bound message panel so it redraws with the new list.
			messageModel.setValueNotify(msg);
			if(msg.size() > 0){
				b.append(messagePanel);

				// Counts entries by severity for the summary label; for example, 2 errors and 1
				// warning put 2 and 1 between the fixed text pieces.
				int totalErrors = msg.getBySeverity(MessageType.error).length;
				int totalWarnings = msg.getBySeverity(MessageType.warning).length;

				String text = strings[69] + totalErrors + strings[68] + totalWarnings + strings[65];
				JLabel lab = new JLabel(text);
				GraphicsUtils.markComponent(lab);
				lab.setFont(FontSize.NORMAL.getFont());
				b.append(lab);
				b.append(refreshButton);
				refreshButton.setText(strings[67]);
			}else{
				b.append(messagePanel);

				JLabel lab = new JLabel(""); //$NON-NLS-1$
				GraphicsUtils.markComponent(lab);
				lab.setFont(FontSize.NORMAL.getFont());
				b.append(lab);
				b.append(refreshButton);
				refreshButton.setText(strings[67]);
			}
		}
	}
	
	/**
	 * Copies the marker file, datum and column choices from the model into the components, then
	 * lays the tab out again. Column items are set before the selected field, so the selection can
	 * refer to a listed column.
	 */
	private void updateMarkersPanel() {
		markersFileField.setSelectedFile(model.getMarkerFile());
		markersNameField.setTimeDepth(model.getMarkerDatum());
		markersDepthField.setItems((Object[])model.getMarkerColumns());
		markersDepthField.setField(model.getMarkerDatumField());
		markersTwtField.setItems((Object[])model.getMarkerColumns());
		markersTwtField.setField(model.getMarkerTimeField());
		
		// Components are created once and only moved into a new layout; removeAll stops earlier
		// placements from piling up.
		markersPanel.removeAll();
		FormLayout lay = new FormLayout(strings[59]);
		DefaultFormBuilder b = new DefaultFormBuilder(lay, markersPanel);
		b.setDefaultDialogBorder();

		b.append(new JLabel(strings[60]));
		b.append(markersFileField, 3);
		b.nextLine();
		b.appendUnrelatedComponentsGapRow();
		b.nextLine();
		b.append(strings[53], markersDepthField);
		b.nextLine();
		b.append(strings[61], markersNameField);
	}

	/**
	 * Builds the checkshots tab the same way as the markers tab: model values first, then a fresh
	 * form with the file row, a gap, and the depth and time rows.
	 */
	private void updateCheckshotsPanel() {
		checkshotsFileField.setSelectedFile(model.getCheckshotFile());
		checkshotsNameField.setTimeDepth(model.getCheckshotDatum());
		checkshotsDepthField.setItems((Object[])model.getCheckshotColumns());
		checkshotsDepthField.setField(model.getCheckshotDepthField());
		checkshotsTwtField.setItems((Object[])model.getCheckshotColumns());
		checkshotsTwtField.setField(model.getCheckshotTimeField());
		
		String cols = strings[44];
		FormLayout lay = new FormLayout(cols);
		checkshotsPanel.removeAll();
		DefaultFormBuilder b = new DefaultFormBuilder(lay, checkshotsPanel);
		b.setDefaultDialogBorder();

		b.append(strings[55]);
		b.append(checkshotsFileField, 3);
		b.nextLine();

		b.appendParagraphGapRow();
		b.nextLine();

		b.append(strings[53], checkshotsDepthField);
		b.append(checkshotsNameField);
		b.nextLine();

		b.append(strings[54], checkshotsTwtField);
		b.nextLine();
	}

	/**
	 * Mirrors the model's wellbore kind into the two radio buttons, then fills a nested panel with
	 * either the straight layout or the deviated layout.
	 */
	private void updateDeviationsPanel() {
		straightRadio.setSelected(model.getWellbore() == WellBore.straight);
		deviatedRadio.setSelected(model.getWellbore() == WellBore.deviated);

		FormLayout lay = new FormLayout(strings[17]);

		deviationsPanel.removeAll();
		DefaultFormBuilder b = new DefaultFormBuilder(lay, deviationsPanel);
		b.setDefaultDialogBorder();

		b.append(strings[49], straightRadio);
		b.append(strings[50], deviatedRadio);

		// A new inner panel is made on each refresh, so the sub-layout never inherits components
		// from the other wellbore mode.
		JPanel panel = new JPanel();

		b.append(panel, 3);

		// Any wellbore value other than straight, including null, shows the deviation file layout.
		if( model.getWellbore() == WellBore.straight){
			updateStraightPanel(panel);
		}else{
			updateDeviationPanel(panel);
		}
	}

	/**
	 * Loads the deviation file, its MD and TVD column choices and their datums into the
	 * components, and then builds their grid inside the given panel.
	 */
	private void updateDeviationPanel(JPanel panel) {
		deviationsFileField.setSelectedFile(model.getDeviationFile());
		deviationsMdField.setItems((Object[])model.getDeviationColumns());
		deviationsTvdField.setItems((Object[])model.getDeviationColumns());
		deviationsMdField.setField(model.getDeviationMDField());
		deviationsTvdField.setField(model.getDeviationTVDField());
		deviationsXField.setTimeDepth(model.getDeviationMDDatum());
		deviationsYField.setTimeDepth(model.getDeviationTVDDatum());
		
		String params = strings[44];
		FormLayout layout = new FormLayout(params);
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout, panel);
		formBuilder.setDefaultDialogBorder();
		formBuilder.append(new JLabel(strings[47]));
		formBuilder.append(deviationsFileField, 3);
		formBuilder.nextLine();
		formBuilder.appendParagraphGapRow();
		formBuilder.nextLine();
		// The first row of the grid holds an empty cell followed by two header labels above the
		// datum columns.
		formBuilder.append(new JLabel(), new JLabel(strings[48]), new JLabel(strings[46]));
		formBuilder.append(strings[42], deviationsMdField);
		formBuilder.append(deviationsXField);
		formBuilder.append(strings[43], deviationsTvdField, deviationsYField);
		formBuilder.nextLine();
		
		// A null summary adds no extra row, while a non-null one is shown below a gap and spans
		// three columns.
		String validationSummary = model.describeDeviation();
		
		if(validationSummary != null){
			formBuilder.appendUnrelatedComponentsGapRow();
			formBuilder.nextLine();
			formBuilder.append(strings[45]);
			formBuilder.append(new JLabel(validationSummary), 3);
		}
	}

	/**
	 * Adds at most one OverwriteModeKeyListener, because this runs on every straight-panel refresh
	 * and a field with any key listener already attached is skipped. The field's formatter must be
	 * a DefaultFormatter, or the cast throws ClassCastException.
	 */
	private void configureFormattedField(JFormattedTextField range) {
		if(range.getKeyListeners().length < 1){
			range.addKeyListener(new OverwriteModeKeyListener(this, range));
		}
		((DefaultFormatter)range.getFormatter()).setOverwriteMode(false);
	}

	/**
	 * Shows the model's UTM X and Y location values in the two numeric fields, inside a two-row
	 * form placed in the given panel.
	 */
	private void updateStraightPanel(JPanel panel) {

		kbElevationField.setValue(model.getLocationUTMX());
		groundElevationField.setValue(model.getLocationUTMY());

		String params = strings[6];
		FormLayout layout = new FormLayout(params);
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout, panel);
		formBuilder.setDefaultDialogBorder();
		
		configureFormattedField(kbElevationField);
		configureFormattedField(groundElevationField);
		
		formBuilder.append(strings[7], kbElevationField);
		formBuilder.append(strings[8], groundElevationField);
	}

	/**
	 * Pushes the model's kelly bushing and below-mud-level lengths into the two quantity fields
	 * and lays them out with a paragraph gap between them.
	 */
	private void updateAllDataPanel() {
		depthFieldA.setQuantity(model.getKellyBushingLength());
		depthFieldB.setQuantity(model.getBelowMudLevelLength());

		String cols = strings[13];

		FormLayout lay = new FormLayout(cols);

		allDataPanel.removeAll();
		DefaultFormBuilder b = new DefaultFormBuilder(lay, allDataPanel);
		b.setDefaultDialogBorder();

		b.append(strings[11], depthFieldA);
		b.nextLine();

		b.appendParagraphGapRow();
		b.nextLine();

		b.append(strings[12], depthFieldB);

	}

	/**
	 * A new combo model is built from the model's compatible curves on each refresh, so the
	 * choices follow the currently loaded log; the depth curve is then selected from them.
	 */
	private void updateLasPanel() {
		lasCombo.setModel(new DefaultComboBoxModel(model.getCompatibleCurves()));
		lasCombo.setSelectedItem(model.getDepthCurve());
		lasFileField.setSelectedFile(model.getWellLogFile());
		lasPathField.setTimeDepth(model.getLogDatum());

		FormLayout lay = new FormLayout(strings[17]);

		lasPanel.removeAll();
		DefaultFormBuilder b = new DefaultFormBuilder(lay, lasPanel);
		b.setDefaultDialogBorder();

		b.append(strings[14], lasFileField);
		b.nextLine();

		b.appendParagraphGapRow();
		b.nextLine();

		b.append(strings[16], lasCombo);
		b.append(strings[15], lasPathField);
	}

	public WellModel getWell() {
		return model;
	}

	/**
	 * Returns a string of the given number of spaces; for example, dumpComponentTree at level 2
	 * asks for 6.
	 */
	static private String indent(int indent) {
		String data = ""; //$NON-NLS-1$
		for(int i = 0; i < indent; i++){
			data += " "; //$NON-NLS-1$
		}
		return data;
	}

	/**
	 * Prints each component, its class and its component listeners, indented three spaces per
	 * level. A JComponent recurses into its children and returns early, while any other component
	 * prints the closing line instead.
	 */
	static void dumpComponentTree(Component tree, int indent) {
		System.out.println(indent(indent * 3) + strings[2] + tree + strings[4] + tree.getClass());
		System.out.println(indent(indent *3) + strings[5] + Arrays.toString(tree.getComponentListeners()));
		if(tree instanceof JComponent){
			System.out.println(indent(indent *3) + strings[3]);
			Component [] c = ((JComponent) tree).getComponents();
			for(Component child: c  ){
				dumpComponentTree(child, indent + 1);
			}
			return;
		}
		System.out.println(indent(indent *3) + strings[1]);
	}

	/**
	 * Opens the dialog in MANAGE mode.
	 */
	public boolean showDialog(Component c){
		return showDialogWithMode(c, DialogMode.MANAGE);
	}

	/** showDialogWithMode, as the well import panel calls it. */
	public boolean showDialog(Component c, DialogMode mode) {
		return showDialogWithMode(c, mode);
	}

	/**
	 * Shows this panel in a new modal dialog and reports whether it was closed without cancelling.
	 * The mode is stored before refresh, so the button bar reflects it.
	 */
	public boolean showDialogWithMode(Component c, DialogMode mode) {
		this.mode = mode;
		// The dialog is modal and owned by the frame that contains c.
		dialog = new JDialog(GraphicsUtils.getAncestorFrame(c), model.getDisplayName(), true);

		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Setting a confirm listener switches the default button bar to the variant that includes
		// cancel.
		setConfirmListener(new DisposeActionListener(this));
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(this, strings[19]);
		dialog.setSize(800, 400);
		
		// Runs before setVisible, so the dialog opens with the title, buttons and tab already
		// built.
		refresh();
		// Blocks until the modal dialog is closed, so cancelled is read only after the user is
		// done.
		dialog.setVisible(true);
		boolean result = !cancelled;
		if(Memento.setDebug != 0){
			testing = !testing;
		}
		return result;
	}

	private void setConfirmListener(ActionListener disposeActionListener) {
		confirmListener = disposeActionListener;
	}

	/**
	 * Order matters: createTabs creates the tab panels that the other builders fill, and the
	 * refresh button must exist before the constructor's first refresh reads it.
	 */
	private final void initComponents() {

		createTabs();

		createActionButtons();

		createGeneralComponents();
		
		createCheckshotComponents();

		createRefreshButton();

		//Markers tab//

		createMarkersComponents();

		//Deviations tab//

		createRadioButtons();
		
		createLasComponents();

		//All data tab//
		createDepthComponents();
	}

	/**
	 * Built once, not per refresh. The name field appears only when the current name fails
	 * WellRules.isValidWellName, and the type combo always lists every registered icon.
	 */
	private void createGeneralComponents() {

		FormLayout lay = new FormLayout(strings[63]);

		DefaultFormBuilder b = new DefaultFormBuilder(lay, generalPanel);
		b.setDefaultDialogBorder();
		
		if(!WellRules.isValidWellName(model.meta.getName())){
			b.append(strings[62], ComponentFactory.createFormattedTextField(model.meta.name));
		}
		JComboBox type = ComponentFactory.createArrayComboBox(model.meta.type, (Object[])ResourceIcon.registry.values().toArray(new ResourceIcon[0]));
		type.setRenderer(new IconListCellRenderer());
		b.append(strings[64], type);
	}

	/**
	 * Both fields start with no quantity and use two decimal places; each gets its own listener so
	 * that edits reach the matching model length.
	 */
	private void createDepthComponents() {
		depthFieldA = new QuantityField2((org.jscience.physics.quantities.Quantity)null, 2, GeophysicsUnits.lengthUnits);
		depthFieldA.addValueChangeListener(new LengthChangeListener(this));
		depthFieldB = new QuantityField2((org.jscience.physics.quantities.Quantity)null, 2, GeophysicsUnits.lengthUnits);
		depthFieldB.addValueChangeListener(new LengthChangeListener2(this));
		
		configureFormattedField(depthFieldB.getTextField());
		configureFormattedField(depthFieldA.getTextField());
	}

	/**
	 * Its listener is a WaitCursorActionListener on this panel. Seeding the message model with an
	 * empty list gives the bound panel a value before the first header build.
	 */
	private void createRefreshButton() {
		refreshButton = new JButton(strings[10]);
		refreshButton.setMinimumSize(new Dimension(100, 50));
		messageModel.setValueNotify(new MessageList());
		refreshButton.addActionListener(new WaitCursorActionListener(this));
	}

	/**
	 * Sets the layout with the header at the top, the tabs in the center and the button bar at the
	 * bottom. The tab panels are assigned inline, so each field refers to the component that is
	 * actually in the pane.
	 */
	private final void createTabs() {
		setLayout(new BorderLayout());

		headerPanel = new JPanel();
		headerPanel.setPreferredSize(new Dimension(1000, 50));
		add(headerPanel, strings[57]);

		tabbedPane = new JTabbedPane();

		tabbedPane.add(generalTabTitle, generalPanel = new JPanel());
		tabbedPane.add(lasTabTitle, lasPanel = new JPanel());
		tabbedPane.add(deviationsTabTitle, deviationsPanel = new JPanel());
		tabbedPane.add(checkshotsTabTitle, checkshotsPanel = new JPanel());
		tabbedPane.add(markersTabTitle, markersPanel = new JPanel());
		tabbedPane.add(allDataTabTitle, allDataPanel = new JPanel());

		// Selecting a tab triggers this listener; refresh only rebuilds the selected tab, and this
		// is how the others get built.
		tabbedPane.addChangeListener(new StateRefreshListener(this));

		add(tabbedPane, strings[19]);

		buttonPanel = new JPanel();
		buttonPanel.setPreferredSize(new Dimension(1000, 50));
		add(buttonPanel, strings[58]);
	}

	/**
	 * Returns null when no project was given; otherwise returns the project's folder for that
	 * category.
	 */
	private File resolveFile(SurveyConstants constant) {
		if(dataSource == null){
			return null;
		}else{
			return dataSource.getFolder(constant);
		}
	}

	/**
	 * Each button wraps a ToolAction that forwards to a listener bound to this panel; which
	 * buttons appear is decided later by updateButtonBar.
	 */
	private void createActionButtons() {
		saveButton = new JButton(ToolAction.createAction(strings[40], strings[38], new SwitchTabActionListener(this)));
		loadButton = new JButton(ToolAction.createAction(strings[31], strings[39], new ImportActionListener(this)));
		importButton = new JButton(ToolAction.createAction(strings[35], strings[33], new ExportActionListener(this)));
		cancelButton = new JButton(ToolAction.createAction(strings[34], strings[32], new ConfirmingActionForwarder(this)));
		editButton = new JButton(ToolAction.createAction(strings[37], strings[41], new ApplyActionListener(this)));
		resetButton = new JButton(ToolAction.createAction(strings[30], strings[36], new EnableAndFireActionListener(this)));
	}

	/**
	 * Creates the markers chooser, limited to table files with a preview, plus the datum panel and
	 * the two column selectors, and wires each to a listener that writes back to the model.
	 */
	private void createMarkersComponents() {
		markersFileField = new FileChooserPanel(markersTabTitle, strings[52], 4, new FileNameFilter[]{FileNameFilter.TABLE_FILES});
		markersFileField.setName(strings[51]);
		// With no project this receives null.
		markersFileField.savePreferredDirectoryFile(resolveFile(SurveyConstants.markers));
		markersFileField.setShowPreview(true);
		markersNameField = new TimeDepthPanel("", false); //$NON-NLS-1$
		markersDepthField = ValueUnitPanel.create("", MeasurementType.measuredDepth, new String[]{strings[24]}); //$NON-NLS-1$
		markersTwtField = ValueUnitPanel.create("", MeasurementType.twoWayTime, new String[]{strings[24]}); //$NON-NLS-1$
		markersFileField.addFileListener(new PrimaryFileSetHandler(this));
		markersFileField.addPropertyChangeListener(FileChooserPanel.fileProperty, new FileChangeListener(this));
		markersNameField.addValueListener(new TimeDepthChangeListener(this));
		markersDepthField.addChangeListener(new UnitFieldChangeListener(this));
		markersTwtField.addChangeListener(new UnitFieldUpdateListener(this));
	}

	/**
	 * Mirrors the markers setup for checkshots, with its own set of listener classes.
	 */
	private void createCheckshotComponents() {
		checkshotsFileField = new FileChooserPanel(strings[29], strings[27], 4, new FileNameFilter[]{FileNameFilter.TABLE_FILES});
		checkshotsFileField.setName(strings[28]);
		checkshotsFileField.savePreferredDirectoryFile(resolveFile(SurveyConstants.checkshots));
		checkshotsFileField.setShowPreview(true);
		checkshotsNameField = new TimeDepthPanel("", false); //$NON-NLS-1$
		checkshotsDepthField = ValueUnitPanel.create("", MeasurementType.measuredDepth, new String[]{strings[24]}); //$NON-NLS-1$
		checkshotsTwtField = ValueUnitPanel.create("", MeasurementType.twoWayTime, new String[]{strings[24]});		 //$NON-NLS-1$
		checkshotsFileField.addFileListener(new ImportFileSetListener(this));
		checkshotsFileField.addPropertyChangeListener(FileChooserPanel.fileProperty, new ResetListener(this));
		checkshotsDepthField.addChangeListener(new UnitFieldAssignListener(this));
		checkshotsNameField.addValueListener(new TimeDepthListener(this));
		checkshotsTwtField.addChangeListener(new UnitFieldListener(this));
	}

	/**
	 * Creates the wellbore radios, then the straight-well fields and the deviation components, so
	 * both sub-layouts exist whichever mode the model starts in.
	 */
	private void createRadioButtons() {
		straightRadio = new JRadioButton();
		deviatedRadio = new JRadioButton();

		straightRadio.addActionListener(new StraightBoreListener(this));
		deviatedRadio.addActionListener(new DeviatedBoreListener(this));

		createElevationFields();
		
		createDeviationComponents();
	}

	/**
	 * Creates the deviation chooser, the MD and TVD column selectors and their two datum panels;
	 * each change is forwarded to its own listener.
	 */
	private void createDeviationComponents() {
		deviationsFileField = new FileChooserPanel(strings[72], strings[71], 4, new FileNameFilter[]{FileNameFilter.TABLE_FILES});
		deviationsFileField.setName(strings[70]);
		deviationsFileField.savePreferredDirectoryFile(resolveFile(SurveyConstants.deviations));
		deviationsFileField.setShowPreview(true);
		deviationsMdField = ValueUnitPanel.create("", MeasurementType.measuredDepth, new String[]{strings[24]}); //$NON-NLS-1$
		deviationsTvdField = ValueUnitPanel.create("", MeasurementType.trueVerticalDepth, new String[]{strings[24]}); //$NON-NLS-1$
		deviationsXField = new TimeDepthPanel("", false, false); //$NON-NLS-1$
		deviationsYField = new TimeDepthPanel("", false, false);		 //$NON-NLS-1$

		deviationsMdField.addChangeListener(new UnitSyncListener(this));

		deviationsTvdField.addChangeListener(new DatumSyncListener(this));

		deviationsXField.addValueListener(new WellsPropertyListener(this));

		deviationsYField.addValueListener(new WellsSelectionListener(this));

		deviationsFileField.addFileListener(new FileSetHandler(this));
		deviationsFileField.addPropertyChangeListener(FileChooserPanel.fileProperty, new ClearListener(this));
	}

	/**
	 * Both fields hold doubles with two decimals, starting at 0.0. Changes are caught through a
	 * property change listener on one named property.
	 */
	private void createElevationFields() {
		kbElevationField = NumericTextField.createDoubleFieldWithValue(2, false, 0.0);
		groundElevationField = NumericTextField.createDoubleFieldWithValue(2, false, 0.0);

		kbElevationField.addPropertyChangeListener(strings[9], new WellPropertyRelayListener(this));

		groundElevationField.addPropertyChangeListener(strings[9], new SecondaryPropertyRelayListener(this));
	}

	/**
	 * The curve combo starts with a single placeholder item; updateLasPanel replaces its model on
	 * each refresh.
	 */
	private void createLasComponents() {
		lasCombo = ComboBinder.bind(new JComboBox(new String []{strings[24]}));
		lasFileField = new FileChooserPanel(strings[22], strings[23], 4, new FileNameFilter[]{FileNameFilter.LAS_FILES});
		lasFileField.setName(strings[25]);
		lasFileField.savePreferredDirectoryFile(resolveFile(SurveyConstants.las));
		lasFileField.setShowPreview(true);
		lasPathField = new TimeDepthPanel("", true);		 //$NON-NLS-1$

		lasPathField.addValueListener(new DepthRefreshListener(this));

		lasCombo.addItemListener(new LogCurveSelectionListener(this));

		lasFileField.addFileListener(new SecondaryFileSetHandler(this));
		lasFileField.addPropertyChangeListener(FileChooserPanel.fileProperty, new ClearFileListener(this));
	}


	/**
	 * Loads a marker file into the model. On a RuntimeException it clears the model's marker file
	 * and the chooser and shows an error; the finally block still refreshes and resets the cursor
	 * after that return.
	 */
	private void importMarkers(File file) {
		if(updating) return;
		try{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			model.setMarkerFile(file);
		}catch(RuntimeException re){
			model.setMarkerFile((File) null);

			markersFileField.removeCurrentFile();
			ErrorDialogs.logExceptionWithMessage(this, strings[20], re);
			return;
		}finally{
			refresh();
			setCursor(Cursor.getDefaultCursor());
		}

	}

	/**
	 * Same flow as importMarkers, except that errors go to ExceptionHandler instead of an error
	 * dialog.
	 */
	private void importCheckshots(File file) {
		if(updating) return;
		try{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			model.setCheckshotFile(file);
		}catch(RuntimeException re){
			model.setCheckshotFile((File) null);
			checkshotsFileField.removeCurrentFile();

			ExceptionHandler.handleError(re);
			return;
		}finally{
			refresh();
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Same flow as importMarkers, applied to the deviation file.
	 */
	private void importDeviations(File file) {
		if(updating) return;
		try{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			model.setDeviationFile(file);
		}catch(RuntimeException re){
			model.setDeviationFile((File) null);
			deviationsFileField.removeCurrentFile();

			ErrorDialogs.logExceptionWithMessage(this, strings[56], re);
			return;
		}finally{
			refresh();
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Loads a log file through the model. On failure it loads null but leaves the chooser's file
	 * in place, and here the cursor is reset before refresh.
	 */
	private void importLas(File file) {
		if(updating) return;
		try{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			model.loadWellLog(file);
		}catch(RuntimeException re){
			model.loadWellLog((File)null);
			ErrorDialogs.logExceptionWithMessage(this, strings[0], re);
			return;
		}finally{
			setCursor(Cursor.getDefaultCursor());
			refresh();
		}
	}

	/**
	 * Package-level bridge that lets the helper listener classes reach resolveFile.
	 */
	static File resolveFileFor(WellEditorPanel editor, SurveyConstants constant){
		return editor.resolveFile(constant);
	}

	/**
	 * Standalone harness: builds a model with two rules, prints the component tree, shows the
	 * dialog on a new frame, and exits when it closes.
	 */
	public static void main(String[] args) {
		WellModel model = new WellModel(new WellRule[] {WellRules.fundamental, WellRules.datumMudLevel});
		WellEditorPanel editor = new WellEditorPanel(model);
		dumpComponentTree(editor, 0);
		editor.showDialog(new JFrame(strings[26]));
		System.exit(0);
	}

	/**
	 * These static accessors expose private state and the private import methods to the listener
	 * classes, which hold only a reference to this panel.
	 */
	static JDialog getDialog(WellEditorPanel owner) {
		return owner.dialog;
	}

	static WellModel getModel(WellEditorPanel owner) {
		return owner.model;
	}

	static void refreshFromOwner(WellEditorPanel owner) {
		owner.refresh();
	}

	static JPanel getGeneralPanel(WellEditorPanel owner) {
		return owner.generalPanel;
	}

	static JTabbedPane getTabbedPane(WellEditorPanel wellEditorPanel) {
		return wellEditorPanel.tabbedPane;
	}

	static ActionListener getConfirmListener(WellEditorPanel owner) {
		return owner.confirmListener;
	}

	/**
	 * Returns the value just assigned.
	 */
	static boolean setCancelled(WellEditorPanel owner, boolean bool) {
		return owner.cancelled = bool;
	}

	static void importMarkersFor(WellEditorPanel owner, File file) {
		owner.importMarkers(file);
	}

	static void importCheckshotsFor(WellEditorPanel owner, File file) {
		owner.importCheckshots(file);
	}

	static ValueUnitPanel getDeviationsMdField(WellEditorPanel owner) {
		return owner.deviationsMdField;
	}

	static ValueUnitPanel getDeviationsTvdField(WellEditorPanel owner) {
		return owner.deviationsTvdField;
	}

	static TimeDepthPanel getDeviationsXField(WellEditorPanel owner) {
		return owner.deviationsXField;
	}

	static TimeDepthPanel getDeviationsYField(WellEditorPanel owner) {
		return owner.deviationsYField;
	}

	static void importDeviationsFor(WellEditorPanel owner, File file) {
		owner.importDeviations(file);
	}

	static NumericTextField getKbElevationField(WellEditorPanel owner) {
		return owner.kbElevationField;
	}

	static NumericTextField getGroundElevationField(WellEditorPanel owner) {
		return owner.groundElevationField;
	}

	static void importLasFor(WellEditorPanel owner, File file) {
		owner.importLas(file);
	}

	static TimeDepthPanel getLasPathField(WellEditorPanel owner) {
		return owner.lasPathField;
	}

}
