package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.TemplateEditorPanel;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.Well;
import com.valrinix.earth.well.log.WellFactory;
import com.valrinix.template.TrackTemplateDefinition;
import com.valrinix.util.math.Range2;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.ToolAction;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jscience.physics.units.SI;

/**
 * Dialog window for editing track properties and curve scale settings.
 */
class CurveScaleDialog extends JDialog {
    private static Logger LOGGER = Logger.getLogger(CurveScaleDialog.class.getName());

    private TrackModel curveGroup;
    private CurveChartComponent owner;
    private ScaleSettings scaleRange;
    private final JTextField nameField = new JTextField();
    private JRadioButton sharedScaleRadio, separateScaleRadio;
    private JRadioButton autoAllRadio, autoIndividualRadio, manualAllRadio, manualPerClassRadio, manualIndividualRadio;
    private ScaleRangePanel rangeEditor; // All scale type editor.
    private CombinedSlice scaleEditor; // Per class editor.
    private ScaleRowPanel curveList;
    private CurveWorkflowPanel closeListener;
    private JScrollPane curveScroll;
    private LayerList curveTree;
    private TemplateEditorPanel templatePanel;

    private final ToolAction applyAction = ToolAction.createAction(labels[2], null, new CurveActionListener(this));
    private final ToolAction okAction = ToolAction.createAction(labels[0], null, new ApplyActionListener(this));
    private final ToolAction cancelAction = ToolAction.createAction(labels[3], null, new ReloadActionListener(this));

    /**
     * Creates the settings dialog for a track.
     * 
     * @param owner
     *            Component triggering the <i>settings</i> editor. The frame derived from this component will be set as parent / owner of this dialog instance.
     * @param track
     *            Targeted well track that will be edited.
     * @param listener
     *            Workflow panel registered with this dialog and shown in it.
     * @return A new dialog instance.
     */
    public static CurveScaleDialog create(CurveChartComponent owner, TrackModel track, CurveWorkflowPanel listener) {
        return new CurveScaleDialog(owner, track, listener);
    }
    
    
    /**
     * Settings dialog constructor.
     * 
     * @param owner
     *            Component triggering the <i>settings</i> editor. The frame derived from this component will be set as parent / owner of this dialog instance.
     * @param track
     *            Targeted well track that will be edited.
     * @param listener
     *            Workflow panel registered with this dialog and shown in it.
     */
    private CurveScaleDialog(CurveChartComponent owner, TrackModel track, CurveWorkflowPanel listener) {
    	super(GraphicsUtils.getAncestorFrame((Component) owner), true);
    	
    	// Initialize the dialog arguments that get their own field.
    	bindArguments(owner, track, listener);
        
    	// Set data
        setTitle(CurveScaleDialog.labels[1]);
        buildContent();
        this.pack();
        this.setSize(800, 900);
        this.setResizable(true);
    }

    /**
     * Show the dialog.
     */
    public void display() {
        setVisible(true);
    }

    /**
     * Bind the arguments given to the constructor to the class fields and check for their validity.
     * <p>
     * Besides checking for null arguments and binding to class fields, this method also registers this dialog as the controller of the workflow panel, if
     * there is one.
     * 
     * @param owner
     *            Chart component owning the dialog.
     * @param track
     *            Targeted well track that will be edited.
     * @param listener
     *            Workflow panel to register this dialog with.
     */
    private void bindArguments(final CurveChartComponent owner, final TrackModel track, final CurveWorkflowPanel listener) {
        this.closeListener = listener;
        if (track == null)
            throw new NullPointerException(labels[4]);
        else if (owner == null)
            throw new NullPointerException(labels[5]);
        if (listener != null) {
        	// Register this dialog as the listener of workflow panel.
            listener.setController(this);
        }
        this.curveGroup = track;
        this.curveTree = track.getSeries();
        this.scaleRange = track.copyRangeSettings();
        this.owner = owner;
    }

    /**
     * Build the dialog content.
     */
    private void buildContent() {
        // Options panel.
        final JPanel styleOptions = createOptionsPanel();
        
        // Template editor.
        this.templatePanel = new TemplateEditorPanel();
        
        // Curve list panel.
        final JPanel curveList = createCurveListPanel();
        
        final TrackTemplateDefinition definition = this.curveGroup.getTemplate();
        if ((definition != null) && (definition.getTargets() != null)) {
        	this.templatePanel.setTemplate(definition);
        }

        //
        // Builds the curve list panel into a viewport.
        //
        curveScroll = new JScrollPane(curveList);
        curveScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        curveScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        curveScroll.setBorder(null);

        curveScroll.setPreferredSize(new Dimension(600, 200));

        // OK, Cancel, Apply buttons.
        final JButton applyButton = new JButton(applyAction);
        final JButton okButton = new JButton(okAction);
        final JButton cancelButton = new JButton(cancelAction);
        final JPanel buttons = ButtonBarFactory.buildOKCancelApplyBar(okButton, cancelButton, applyButton);

        // Select the radio buttons matching the current settings.
        this.updateScaleModes();

        // Setup form layout.
        final DefaultFormBuilder builder = new DefaultFormBuilder(
                new FormLayout(CurveScaleDialog.labels[25]));
        builder.setDefaultDialogBorder();

        builder.appendSeparator(CurveScaleDialog.labels[28]);
        //
        // Add properties editor.
        //
        builder.append(styleOptions);
        builder.appendSeparator(CurveScaleDialog.labels[30]);
        //
        // Add template editor panel.
        //
        builder.appendRow(CurveScaleDialog.labels[27]);
        JScrollPane templateScrollPane = new JScrollPane(this.templatePanel);
        templateScrollPane.setBorder(null);
        templateScrollPane.setMinimumSize(new Dimension(200, 200));
        templateScrollPane.setMaximumSize(new Dimension(200, 300));

        builder.append(templateScrollPane);


        //
        // Add the curve list panel.
        //
        builder.appendSeparator(CurveScaleDialog.labels[29]);
        builder.appendRow(CurveScaleDialog.labels[26]);
        builder.append(curveScroll);
        
        //
        // Adds the workflow panel.
        //
        assert closeListener != null;
        builder.append(closeListener.buildPanel());
        //
        // Adds the dialog control buttons.
        //
        builder.append(buttons);
        //
        // Wraps the form into a scroll pane.
        //
        final JPanel panel = builder.getPanel();
        final JScrollPane pane = new JScrollPane(panel);
        //
        // Adds a resize listener.
        //
        final MinimumSizeEnforcer sizeChecker = new MinimumSizeEnforcer(this);
        this.addComponentListener(sizeChecker);
        this.setContentPane(pane);
    }

    /**
     * Selects the radio buttons matching the <i>scale settings</i> stored into the class fields and fires their actions.
     */
    private void updateScaleModes() {
        // If scale type is not "log" then "shared" is selected.
        this.sharedScaleRadio.setSelected(!this.scaleRange.isLogScale());
        // Scale type is "log" then "Separate" is selected.
        this.separateScaleRadio.setSelected(this.scaleRange.isLogScale());
        // Select the radio button of the current scale mode and fire its action.
        if (this.scaleRange.getScaleType() == ScaleMode.AUTO_SCALE_ALL) {
            this.autoAllRadio.setSelected(true);
            this.autoAllRadio.getAction().actionPerformed(null);
        } else if (this.scaleRange.getScaleType() == ScaleMode.AUTO_SCALE_INDIV) {
            this.autoIndividualRadio.setSelected(true);
            this.autoIndividualRadio.getAction().actionPerformed(null);
        } else if (this.scaleRange.getScaleType() == ScaleMode.MANUALLY_SCALE_ALL) {
            this.manualAllRadio.setSelected(true);
            this.manualAllRadio.getAction().actionPerformed(null);
        } else if (this.scaleRange.getScaleType() == ScaleMode.MANUALLY_SCALE_ALL_PER_CLASS) {
            this.manualPerClassRadio.setSelected(true);
            this.manualPerClassRadio.getAction().actionPerformed(null);
        } else if (this.scaleRange.getScaleType() == ScaleMode.MANUALLY_SCALE_INDIV) {
            if (this.curveList.getRows().size() == 0) {
                // Can't use per-curve scaling without curves.
                this.scaleRange.setScaleType(ScaleMode.AUTO_SCALE_ALL);
                this.autoAllRadio.setSelected(true);
                this.autoAllRadio.getAction().actionPerformed(null);
            } else {
                this.manualIndividualRadio.setSelected(true);
                this.manualIndividualRadio.getAction().actionPerformed(null);
            }
        } else {
            this.autoAllRadio.setSelected(true);
            this.autoAllRadio.getAction().actionPerformed(null);
        }
        this.manualIndividualRadio.setEnabled(this.curveList.getRows().size() > 0);
        this.updateScaleRange();
    }

    /**
     * Updates the default range of the range editor from the ranges of the listed curves.
     * <p>
     * If there's no curve the range will be [0.0, 1.0].
     */
    private void updateScaleRange() {
        Range2<Double> range;
        if (this.curveList.getRows().size() == 0)
            range = new Range2<Double>(0.0, 1.0);
        else {
            double min = Double.MAX_VALUE, max = Double.NEGATIVE_INFINITY;

            for (CurveScalePanel row : this.curveList.getRows()) {
                final Range2<Double> rowRange = row.getItem().getCurve().getAxis();
                min = Math.min(min, rowRange.getLower());
                max = Math.max(max, rowRange.getUpper());
            }

            range = new Range2<Double>(min, max);
        }
        this.rangeEditor.setDefaultMin(range.getLower());
        this.rangeEditor.setDefaultMax(range.getUpper());
        
        if ((this.scaleRange.getScaleType() != ScaleMode.MANUALLY_SCALE_ALL)
        		|| this.curveList.getRows().size() == 1) {
            this.scaleRange.setLowerBound(range.getLower());
            this.scaleRange.setUpperBound(range.getUpper());
            this.rangeEditor.updateFields();
        }
    }

    private JPanel createOptionsPanel() {
        this.nameField.setText(this.curveGroup.getName());

        // Draw scale type.
        this.sharedScaleRadio = new JRadioButton(CurveScaleDialog.labels[14]);
        this.sharedScaleRadio.addActionListener(new ResetActionListener2(this));
        this.separateScaleRadio = new JRadioButton(CurveScaleDialog.labels[10]);
        this.separateScaleRadio.addActionListener(new ForceRedrawListener(this));

        final ButtonGroup shared = new ButtonGroup();
        shared.add(this.sharedScaleRadio);
        shared.add(this.separateScaleRadio);

        // Choose scale mode.
        this.autoAllRadio = new JRadioButton(ToolAction.createAction(CurveScaleDialog.labels[11],
        		CurveScaleDialog.labels[7], new AutoScaleAllListener(this)));

        this.autoIndividualRadio = new JRadioButton(ToolAction.createAction(CurveScaleDialog.labels[13],
                CurveScaleDialog.labels[16], new AutoScaleIndivAction(this)));
        
        this.manualAllRadio = new JRadioButton(ToolAction.createAction(CurveScaleDialog.labels[17],
                CurveScaleDialog.labels[18], new ManualScaleAllAction(this)));
        
        this.manualPerClassRadio = new JRadioButton(ToolAction.createAction(CurveScaleDialog.labels[22],
        		CurveScaleDialog.labels[21], new ManualScalePerClassAction(this)));
        
        this.manualIndividualRadio = new JRadioButton(ToolAction.createAction(CurveScaleDialog.labels[12],
        		CurveScaleDialog.labels[15], new ManualScaleActionListener(this)));

        final Range2<Double> range = this.curveTree.getRange();
        final Double lowerValue = range.getLower();
        final Double upperValue = range.getUpper();

        this.rangeEditor = new ScaleRangePanel(this.scaleRange, lowerValue, upperValue);
        this.scaleEditor = new CombinedSlice(this.scaleRange, lowerValue, upperValue);
        
        final ButtonGroup group = new ButtonGroup();
        group.add(this.autoAllRadio);
        group.add(this.autoIndividualRadio);
        group.add(this.manualAllRadio);
        group.add(this.manualPerClassRadio);
        group.add(this.manualIndividualRadio);

        final DefaultFormBuilder builder = new DefaultFormBuilder(
                new FormLayout(CurveScaleDialog.labels[9]));
        builder.append(CurveScaleDialog.labels[20], this.nameField, 3);
        builder.append(CurveScaleDialog.labels[8], this.sharedScaleRadio, this.separateScaleRadio);
        builder.append(CurveScaleDialog.labels[19], this.autoAllRadio, 3);
        builder.append("", this.autoIndividualRadio, 3);
        builder.append("", this.manualAllRadio);
        builder.append(this.rangeEditor);
        builder.append("", this.manualPerClassRadio);
        builder.append(this.scaleEditor.getToolPanel());
        builder.append("", this.scaleEditor.getContentPanel(), 3);
        builder.append("", this.manualIndividualRadio, 3);

        return builder.getPanel();
    }

    /**
     * Apply the changes made in the dialog onto the edited track.
     * <p>
     * The steps are:
     * <ol>
     * <li>Disable auto refresh of the chart.</li>
     * <li>Build the track scale settings from the editors.</li>
     * <li>Apply per-class ranges or per-curve auto scaling, depending on the scale mode.</li>
     * <li>Apply per-curve settings.</li>
     * <li>Apply template, curves, name and scale settings to the track.</li>
     * <li>Turn auto refresh back on.</li>
     * </ol>
     * 
     * @throws SettingsException
     *             Forwarded from {@link CurveScalePanel#applyChanges()}.
     */
    private void applyChanges() throws SettingsException {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            this.owner.setAutoRefresh(false);
            
            final ScaleMode scaleMode = this.scaleRange.getScaleType();
            LOGGER.fine(CurveScaleDialog.labels[23] + scaleMode);
            
           	final ScaleSettings curveMapped = this.scaleEditor.getModel();
            final ScaleSettings curveSetting = this.rangeEditor.getModel();
           	// Create a new scale range for the whole track based on properties edited in "Range editor" panel.
           	this.scaleRange = curveMapped;
            this.scaleRange.setScaleType(scaleMode);
            this.scaleRange.setLowerBound(curveSetting.getLowerBound());
            this.scaleRange.setUpperBound(curveSetting.getUpperBound());
            this.scaleRange.setEnabled(curveSetting.isEnabled());
           	
           	if (scaleMode == ScaleMode.MANUALLY_SCALE_ALL_PER_CLASS) {
                for (CurveModel item : (List<CurveModel>) this.curveGroup.getItems()) {
                    final String identifier = item.getWorkflowName();
                    final ClassScaleSettings classRange = this.scaleEditor.getModel().findEntry(identifier);
                    if (classRange != null) {
                        final ScaleSettings range = new ScaleSettings(classRange.getRange().getMin(), classRange.getRange().getMax());
                        range.setScaleType(ScaleMode.MANUALLY_SCALE_ALL_PER_CLASS);
                        range.setEnabled(classRange.isEnabled());
                        // Bind the per class range settings to the curve.
                        item.setRange(range);
                    }
                }
            } else if (scaleMode == ScaleMode.AUTO_SCALE_INDIV) {
                TrackModel.autoScaleItems(this.curveTree);
            }

            for (CurveScalePanel row : this.curveList.getRows()) {
                row.applyChanges();
            }

            final TrackTemplateDefinition template = this.templatePanel.getTemplate();
            this.curveGroup.setTemplate(template);
            
            this.curveGroup.setItems(this.curveTree);
            this.curveGroup.setName(this.nameField.getText());
            this.curveGroup.setRangeSettings(this.scaleRange);
        } finally {
            this.owner.setAutoRefresh(true);
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Hide the dialog.
     */
    private void hideDialog() {
        this.setVisible(false);
    }

    private JPanel createCurveListPanel() {
        final DefaultFormBuilder builder = new DefaultFormBuilder(
                new FormLayout(CurveScaleDialog.labels[6]));
        this.curveList = new ScaleRowPanel(this);
        builder.append(this.curveList);

        return builder.getPanel();
    }

    public void addCurve(Curve curve) {
        final CurveModel item = new CurveModel(curve);
        this.curveTree.add(item);
        this.curveScroll.setViewportView(this.createCurveListPanel());
        this.updateScaleModes();
    }
    
    public void addCurveWithClass(Curve curve, WellCurveWorkflowClass workflowClass) {
        final CurveModel item = new CurveModel(curve, workflowClass);
        this.curveTree.add(item);
        this.curveScroll.setViewportView(this.createCurveListPanel());
        this.updateScaleModes();
    }

    public void removeCurve(CurveModel item) {
        this.curveTree.remove(item);
        this.curveScroll.setViewportView(this.createCurveListPanel());
        this.updateScaleModes();
    }

    public void moveCurveUp(CurveModel item) {
        this.curveTree.moveUp(item);
        this.curveScroll.setViewportView(this.createCurveListPanel());
        this.updateScaleModes();
    }

    public void moveCurveDown(CurveModel item) {
        this.curveTree.moveDown(item);
        this.curveScroll.setViewportView(this.createCurveListPanel());
        this.updateScaleModes();
    }

    private static DefaultTreeModel createEmptyTreeModel() {
        final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(CurveScaleDialog.labels[24]);
        final DefaultTreeModel model = new DefaultTreeModel(rootNode);
        return model;
    }
    
    public static void main(String[] args) {
        final MultiTrackChartModel chartModel = new MultiTrackChartModel(SI.METER, true, new TrackModel[0]);
        final DefaultTreeModel treeModel = createEmptyTreeModel();
        final TreeWorkflowPanel treePanel = new TreeWorkflowPanel(treeModel);
        
        chartModel.setView(treePanel);
        
        final CurveChartComponent chartComponent = new CurveChartComponent(chartModel);
        final Well log = WellFactory.createWell(5, 1000, SI.METER);
        final List<TrackModel> tracks = new ArrayList<TrackModel>();
        // Adds the well curves to tracks.
       
        final WellCurveWorkflowClass[] _classes = new WellCurveWorkflowClass[] {
        		 WellCurveWorkflowClass.typeDeltaTwo,
                 WellCurveWorkflowClass.typeIotaTwo,
                 WellCurveWorkflowClass.typeAlpha,
                 WellCurveWorkflowClass.typeTheta,
                 WellCurveWorkflowClass.fallbackType
        };
        
        for (final LogCurve logCurve : (List<LogCurve>) log.getOtherCurves()) {
        	
        	final TrackModel track = new TrackModel();
        	
        	// Associate the curve to all the classes.
        	for (final WellCurveWorkflowClass klass : _classes) {
        		final CurveModel item = new CurveModel(logCurve, klass);
        		
                track.addItem(item);
        	}
        	
            track.setViewSettings(chartModel);
            
            tracks.add(track);
        }

        CurveScaleDialog.create(chartComponent, tracks.get(0), treePanel).display();
    }

    static ScaleSettings getScaleRange(CurveScaleDialog dialog) {
        return dialog.scaleRange;
    }

    static ScaleSettings getScaleSettings(CurveScaleDialog dialog) {
        return getScaleRange(dialog);
    }

    static ScaleRangePanel getRangeEditor(CurveScaleDialog dialog) {
        return dialog.rangeEditor;
    }

    static CombinedSlice getScaleEditor(CurveScaleDialog dialog) {
        return dialog.scaleEditor;
    }

    static ScaleRowPanel getCurveList(CurveScaleDialog dialog) {
        return dialog.curveList;
    }

    static void applyChangesFor(CurveScaleDialog dialog) throws SettingsException {
        dialog.applyChanges();
    }

    static void hideDialogFor(CurveScaleDialog dialog) {
        dialog.hideDialog();
    }

    static LayerList getCurveTree(CurveScaleDialog dialog) {
        return dialog.curveTree;
    }

    private static String[] labels = {decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))};
    
    /**
     * Converts a string to a character array, XORing the first character of strings shorter than two characters.
     * 
     * @param s
     *            Non-null string.
     * @return The character array.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'h';
        }
        return chars;
    }
    
    /**
     * Decodes a character array by XORing each character with a five-character cyclic key.
     * 
     * @param chars
     *            Non-null character array, decoded in place.
     * @return The decoded, interned string.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            chars[index] = (char) (chars[index] ^ ((index % 5 == 4) ? 'h' : ((index % 5 == 3) ? 'u' : ((index % 5 == 2) ? 'Q' : ((index % 5 == 1) ? 'M' : 'p')))));
        }
        return new String(chars).intern();
    }

}
