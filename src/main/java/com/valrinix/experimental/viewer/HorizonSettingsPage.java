/*
 * Builds the map-mode settings page of a seismic viewer. The constructor stacks a fixed list of
 * drawing layers into a CachedImageView, wraps it with click, selection and overlay handlers in a
 * CompositeRenderer, and registers the result as a ScrollGridView. layoutContent later assembles
 * the page: a horizontal control strip from createContent, a pane of five tabs, and the grid
 * view's panel, placed in a MigLayout. Nearly every control comes from FieldFactory and is bound
 * to a field of the shared ViewerSettings, so edits reach the model through those bindings rather
 * than through listeners written here. The chosen survey product is kept across sessions under
 * STORED_PRODUCT_KEY: onShow writes its sample name, and addSizeCombo looks it up and restores it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.AxisOrder;
import com.valrinix.experimental.viewer.model.DisplayMode2;
import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.ExtremumKind;
import com.valrinix.experimental.viewer.model.horizon.HorizonOperation;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.TooltipLabel;
import com.valrinix.util.ui.ScrollableTabbedPane;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class HorizonSettingsPage extends BaseViewerPanel {
    /**
     * Property key shared by onShow, which saves the current product's sample name under it, and
     * addSizeCombo, which reads it back.
     */
    public static final String STORED_PRODUCT_KEY;
    /**
     * Settings object shared by every layer, handler and form control on the page. It is read once
     * from model.settings in the constructor, so the page keeps using that instance even if the
     * settings value is later replaced.
     */
    private final ViewerSettings model30;
    /**
     * Layer model taken from the settings. Its labelText is the source value that every
     * horizon-operation panel builds on.
     */
    private final ViewerLayerModel volumeModel;
    /**
     * Grid view returned by registerView. layoutContent places its panel beside the control strip
     * and the tabs.
     */
    private final ScrollGridView toolbar;
    private final JTabbedPane tabs;
    /**
     * Not final because it is created in layoutContent, which must build it before the tab that
     * shows its content panel is added. It is null until then.
     */
    private ModelFilePanel processingFactory;
    public final ObservableValue rawValue;
    /**
     * Font observed by the TextLabelPainter layer. It starts as style 1 (Font.BOLD) at size 40,
     * and it is public so other code can swap it and have the painter follow.
     */
    public final ObservableValue fontHolder;
    /**
     * Binding derived from the model's colour source. addFrequencyRow uses it to enable or disable
     * both of its rows together.
     */
    private final ValueWrapper labelPanelState;
    /**
     * Currently selected horizon operation. It drives which card the operations tab shows, and it
     * notifies tabChangeListener when it changes.
     */
    private final ObservableValue selectionHolder;
    /**
     * Listener created with this page and registered on selectionHolder in the constructor.
     */
    private final ChangeListener tabChangeListener;
    /**
     * Label and layout-constraint strings, filled once by the static initialiser. Code refers to
     * them by fixed index, so reordering the table changes which text each control gets.
     */
    private static String[] decodedStrings;

    /**
     * Wires the viewer model into this page. Every layer and handler receives model30, so they all
     * read and write the same settings instance.
     */
    public HorizonSettingsPage(SeismicViewerModel model) {
        super(model);
        boolean verbose = BaseViewerPanel.verbose;
        this.tabs = new ScrollableTabbedPane(true);
        this.rawValue = new ObservableValue();
        // The font name comes from the string table, which the static initialiser has filled
        // before any constructor runs.
        this.fontHolder = new ObservableValue(null, new Font(HorizonSettingsPage.decodedStrings[1], 1, 40));
        this.selectionHolder = new ObservableValue(HorizonSettingsPage.decodedStrings[0]);
        // The listener is created here but attached to selectionHolder a few steps later, after
        // model30 and the other fields are set.
        this.tabChangeListener = new EraseModeListener(this);
        // The cast requires the model's settings value to be a ViewerSettings. Any other type
        // fails here with a ClassCastException.
        this.model30 = (ViewerSettings) model.settings.getValue();
        this.volumeModel = (ViewerLayerModel) this.model30.getLayerModel();
        this.labelPanelState = Thunk.writeColorBinding(model.colorSource);
        this.selectionHolder.addChangeListener(this.tabChangeListener);
        this.tabs.addChangeListener(new ModelChangeListener(this, model));
        // Layers are added in a fixed sequence. HorizonDataView and HorizonHandleView each appear
        // twice: with false before the volume and photo layers, and with true after them.
        final CachedImageView imageView = new CachedImageView(this.model30);
        imageView.addLayer(new HorizonDataView(model, this.model30, false));
        imageView.addLayer(new HorizonHandleView(model, this.model30, false));
        imageView.addLayer(new VolumeProductRenderer(model, this.model30, model.volumeSelection));
        imageView.addLayer(new PhotoLayer(this.model30, this.model30.showLabels));
        imageView.addLayer(new HorizonDataView(model, this.model30, true));
        imageView.addLayer(new HorizonHandleView(model, this.model30, true));
        imageView.addLayer(new DeliveryLayerFactory(model, this.model30));
        imageView.addLayer(new HorizonLayer4(model, this.model30));
        imageView.addLayer(new RmoRendererFactory(model, this.model30));
        imageView.addLayer(new HorizonSeriesPainter(model, this.model30));
        imageView.addLayer(new SampleViewFactory(model, this.model30));
        imageView.addLayer(new HorizonLayerFactory2(model, this.model30));
        imageView.addLayer(new CompositeLayerFactory(model, this.model30));
        imageView.addLayer(new CurveSelectionLayer(model, this.model30));
        imageView.addLayer(new DicSectionViewer(model, this.model30));
        imageView.addLayer(new HorizonLayer3(model, this.model30));
        imageView.addLayer(new ModelViewer(model, this.model30));
        imageView.addLayer(new HorizonRangeLayer(model, this.model30));
        imageView.addLayer(new LayerPresenterFactory(model, this.model30));
        imageView.addLayer(new HorizonLayer5(model, this.model30));
        imageView.addLayer(new DmcLayerViewer(model, this.model30));
        imageView.addLayer(new RenderedImageLayer(this.model30));
        imageView.addLayer(new TextLabelPainter(this.model30.secondaryAxis, this.fontHolder, this.model30.showAxisTitles));
        imageView.addLayer(new NorthArrowLayer(this.model30.secondaryAxis, this.model30.showScale, this.model30.scaleCorner));
        imageView.addLayer(new ScaleBarLayer(this.model30));
        imageView.addLayer(new ColorBarLegend(this.model30.secondaryAxis, this.model30.showNorthArrow, this.model30.visibleRange, this.model30.legendCorner));
        imageView.addLayer(new DistanceAnnotationLayer(this.model30));
        // A shared singleton instance rather than a per-page layer. It is added after every other
        // layer.
        imageView.addLayer(TrialWatermarkPainter.INSTANCE);
        // Combines the click and selection-tool handlers, then the image view, then the shape,
        // zoom-rectangle and point-marker overlays, in that order.
        final CompositeRenderer renderer = new CompositeRenderer();
        renderer.add(new PrimaryClickHandler(this.model30));
        renderer.add(new SelectionToolHandler(this.model30, model.toolHolder));
        renderer.add(imageView);
        renderer.add(new ShapeLayer(this.model30, this.volumeModel.labelKey));
        renderer.add(new ZoomRectangleOverlay(this.model30));
        renderer.add(new PointMarkerPainter(this.model30));
        // registerView hands back the ScrollGridView it was given, which is kept for its panel.
        this.toolbar = this.registerView(renderer, new ScrollGridView(this.model30, renderer, true, true, true, true));
        // Bumps the shared serialisation counter when the base panel flag is set.
        if (verbose) {
            ++Memento.counter;
        }
    }

    /**
     * Builds the horizontal control strip. The calls run in a fixed order, which sets the
     * left-to-right order of the controls. Everything added after the glue is pushed to the right
     * edge.
     */
    @Override
    protected JPanel createContent() {
        final JPanel panel = new JPanel();
        // Axis constant 2 is BoxLayout.LINE_AXIS, so children run horizontally.
        panel.setLayout(new BoxLayout(panel, 2));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.addBusyIndicator(panel);
        // The checkbox is bound to showLabels, the same value given to PhotoLayer in the
        // constructor.
        panel.add(FieldFactory.createObservedCheckBox((ValueWrapper) this.model30.showLabels));
        this.addHeader(panel);
        this.addStatusBar(panel);
        this.addToolbar(panel);
        panel.add(Box.createHorizontalGlue());
        this.addFrequencyRow(panel);
        this.addFooter(panel);
        this.addSizeCombo(panel);
        // Sets a component name from the string table.
        panel.setName(HorizonSettingsPage.decodedStrings[12]);
        return panel;
    }

    /**
     * The zoom row is created second but added first, so it appears to the left of the label row.
     * Both rows share labelPanelState, so they are enabled and disabled together.
     */
    protected void addFrequencyRow(final JPanel panel) {
        final JPanel createComboRow = ComponentFactory.createLabeledCombo(HorizonSettingsPage.decodedStrings[14], FieldFactory.createComboBoxSelected(this.volumeModel.labelText, this.volumeModel.styleBinding));
        final JPanel createComboRow2 = ComponentFactory.createLabeledCombo(HorizonSettingsPage.decodedStrings[13], FieldFactory.createSelectionRow(this.model30.zoomMode, this.model30.zoomLevels));
        panel.add(createComboRow2);
        panel.add(createComboRow);
        FieldFactory.bindEnabled((Component) createComboRow, this.labelPanelState);
        FieldFactory.bindEnabled((Component) createComboRow2, this.labelPanelState);
    }

    /**
     * Restores the saved product before building its combo, so the combo opens on the restored
     * value. If the property is missing or the lookup finds nothing, surveySetting is left
     * unchanged.
     */
    @Override
    protected void addSizeCombo(final JPanel panel) {
        final String property = this.getProperty(HorizonSettingsPage.STORED_PRODUCT_KEY);
        if (property != null) {
            final AbstractViewModel3 stored = (AbstractViewModel3) this.model.getDataSet().lookup(property, ViewerItem.DEFAULT_KIND);
            if (stored != null) {
                // setValueNotify fires listeners. this.changeListener is attached only at the end
                // of the method, so the restore does not reach it the first time this runs.
                this.model30.surveySetting.setValueNotify(stored);
            }
        }
        panel.add(ComponentFactory.createLabeledCombo(HorizonSettingsPage.decodedStrings[54], FieldFactory.createComboBox(this.model30.surveySetting, this.model.getDataSet())));
        panel.add(ComponentFactory.createLabeledCombo(HorizonSettingsPage.decodedStrings[55], FieldFactory.createSelectionRow(this.model30.zoomSetting, this.model30.zoomDisplay)));
        // Reuses label index 13, the same text used for the zoom row in addFrequencyRow and for
        // the crossline row in the scale tab.
        panel.add(ComponentFactory.createLabeledCombo(HorizonSettingsPage.decodedStrings[13], FieldFactory.createSelectionRow(this.model30.maxSetting, this.model30.zoomValue)));
        this.model30.surveySetting.addChangeListener(this.changeListener);
    }

    /**
     * Builds the whole page. createContent runs here rather than in the constructor, so the
     * control strip is built only when the content is laid out.
     */
    @Override
    protected void layoutContent(final JPanel panel) {
        // Must precede the third tab, which shows this panel's content.
        this.processingFactory = new ModelFilePanel(this.model);
        this.tabs.add(HorizonSettingsPage.decodedStrings[2], this.buildDisplayTab());
        this.tabs.add(HorizonSettingsPage.decodedStrings[10], this.buildScaleTab());
        this.tabs.add(HorizonSettingsPage.decodedStrings[8], this.processingFactory.getContentPanel());
        this.tabs.add(HorizonSettingsPage.decodedStrings[6], this.buildRangeTab());
        this.tabs.add(HorizonSettingsPage.decodedStrings[11], this.buildOperationsTab());
        // Row and column constraints both use string 3. Each of the three children gets its cell
        // constraint from the table.
        final MigLayout layOut = new MigLayout(HorizonSettingsPage.decodedStrings[5]);
        layOut.setRowConstraints(HorizonSettingsPage.decodedStrings[3]);
        layOut.setColumnConstraints(HorizonSettingsPage.decodedStrings[3]);
        final JPanel panel2 = new JPanel(layOut);
        panel2.add(this.createContent(), HorizonSettingsPage.decodedStrings[9]);
        panel2.add(this.tabs, HorizonSettingsPage.decodedStrings[7]);
        panel2.add(this.toolbar.getPanel(), HorizonSettingsPage.decodedStrings[4]);
        panel.add(panel2);
    }

    /**
     * Three sections, each a show/hide checkbox followed by a placement combo, split by
     * separators. Every combo reuses label 24. The scale corner offers DisplayMode2 values, while
     * the horizontal and legend combos offer AxisOrder values.
     */
    private JPanel buildDisplayTab() {
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(HorizonSettingsPage.decodedStrings[23]));
        defaultFormBuilder.setDefaultDialogBorder();
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[20], FieldFactory.createBooleanCheckBox(this.model30.showAxisTitles));
        defaultFormBuilder.appendSeparator();
        FieldFactory.appendCheckField(defaultFormBuilder, HorizonSettingsPage.decodedStrings[21], this.model30.showScale);
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[24], FieldFactory.createArrayComboBox(this.model30.scaleCorner, DisplayMode2.values()));
        defaultFormBuilder.appendSeparator();
        FieldFactory.appendCheckField(defaultFormBuilder, HorizonSettingsPage.decodedStrings[22], this.model30.showHorizontal);
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[24], FieldFactory.createArrayComboBox(this.model30.horizontalOrder, AxisOrder.values()));
        defaultFormBuilder.appendSeparator();
        FieldFactory.appendCheckField(defaultFormBuilder, HorizonSettingsPage.decodedStrings[19], this.model30.showNorthArrow);
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[24], FieldFactory.createArrayComboBox(this.model30.legendCorner, AxisOrder.values()));
        return defaultFormBuilder.getPanel();
    }

    /**
     * Every row binds directly to a settings field, except the last checkbox.
     */
    private JPanel buildScaleTab() {
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(HorizonSettingsPage.decodedStrings[23]));
        defaultFormBuilder.setDefaultDialogBorder();
        defaultFormBuilder.appendSeparator(HorizonSettingsPage.decodedStrings[47]);
        FieldFactory.appendCheckField(defaultFormBuilder, HorizonSettingsPage.decodedStrings[46], this.model30.showLegend);
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[14], FieldFactory.createComboBox(this.model30.inlineSetting, this.model30.surveyListener));
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[13], FieldFactory.createSelectionRow(this.model30.crosslineSetting, this.model30.crosslineRange));
        // -3.4028235E38f equals -Float.MAX_VALUE, so the minimum accepts any finite float and
        // shows 2 decimal places.
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[52], FieldFactory.createRangedFloatField(this.model30.minValue, -3.4028235E38f, Float.MAX_VALUE, 2, false));
        // Unlike the minimum, this field is clamped at 0.0, so negative maxima cannot be entered.
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[42], FieldFactory.createRangedFloatField(this.model30.maxValue, 0.0f, Float.MAX_VALUE, 2, false));
        // Same full float range as the minimum. Only the final boolean argument differs from the
        // two fields above.
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[41], FieldFactory.createRangedFloatField(this.model30.titleSetting, -3.4028235E38f, Float.MAX_VALUE, 2, true));
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[49], FieldFactory.createColourField(this.model30.backgroundColour));
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[45], FieldFactory.createBoundPanel(this.model30.lineOpacity));
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[51], FieldFactory.createColourField(this.model30.highlightColour));
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[40], FieldFactory.createBoundPanel(this.model30.lineWidth));
        FieldFactory.appendCheckField(defaultFormBuilder, HorizonSettingsPage.decodedStrings[43], this.model30.showAxes);
        defaultFormBuilder.appendSeparator(HorizonSettingsPage.decodedStrings[46]);
        FieldFactory.appendCheckField(defaultFormBuilder, HorizonSettingsPage.decodedStrings[44], this.model30.snapToGrid);
        FieldFactory.appendCheckField(defaultFormBuilder, HorizonSettingsPage.decodedStrings[50], this.model30.showGrid);
        // Bound to sharedFlag on the viewer model, not the settings, so this checkbox is not tied
        // to this page's ViewerSettings.
        FieldFactory.appendCheckField(defaultFormBuilder, HorizonSettingsPage.decodedStrings[48], this.model.sharedFlag);
        return defaultFormBuilder.getPanel();
    }

    /**
     * Builds the range tab. The final row nests a second form holding a rotation field (full float
     * range, 0 decimals) and a preview binding.
     */
    private JPanel buildRangeTab() {
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(HorizonSettingsPage.decodedStrings[23]));
        defaultFormBuilder.setDefaultDialogBorder();
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[38], FieldFactory.createComboBoxSelected(this.volumeModel.projectionSource, this.model30.projectionSetting));
        // The visible-range row is keyed to autoScale, and the bounds row below it to logScale.
        defaultFormBuilder.append(FieldFactory.createRowWithDefaultLevel(HorizonSettingsPage.decodedStrings[37], this.model30.autoScale), FieldFactory.createBindingField(this.model30.visibleRangeBinding));
        defaultFormBuilder.append(FieldFactory.createRowWithDefaultLevel(HorizonSettingsPage.decodedStrings[32], this.model30.logScale), FieldFactory.createBindingField(this.model30.boundsBinding));
        final DefaultFormBuilder defaultFormBuilder2 = new DefaultFormBuilder(new FormLayout(HorizonSettingsPage.decodedStrings[36]));
        defaultFormBuilder2.append(FieldFactory.createRangedFloatField(this.model30.rotation, -3.4028235E38f, Float.MAX_VALUE, 0, false));
        defaultFormBuilder2.append(FieldFactory.createBindingField(this.model30.previewBinding));
        // Both the label and the nested rotation/preview panel are wrapped with logScale, the same
        // value used for the bounds row above.
        defaultFormBuilder.append(FieldFactory.createComponentRow(new JLabel(HorizonSettingsPage.decodedStrings[39]), this.model30.logScale), FieldFactory.createComponentRow((JComponent) defaultFormBuilder2.getPanel(), (ValueWrapper) this.model30.logScale));
        return defaultFormBuilder.getPanel();
    }

    /**
     * Builds the operations tab: a combo that selects the operation and a bound panel holding one
     * card per operation.
     */
    private JPanel buildOperationsTab() {
        // Copies the shared OPERATIONS list, so adding DEPTH_IMAGING below leaves the static list
        // untouched.
        final ArrayList<HorizonOperation> list = new ArrayList<HorizonOperation>(HorizonOperation.OPERATIONS);
        if (this.model.isFeatureEnabled(FeatureFlag.DEPTH_IMAGING)) {
            list.add(HorizonOperation.DEPTH_IMAGING);
        }
        final JComboBox listComboBox = FieldFactory.createListComboBox(this.selectionHolder, list);
        final JPanel boundPanel = FieldFactory.createBoundPanel((ValueWrapper) this.selectionHolder);
        // Each card is registered under its operation's toString(), matching the values offered in
        // the combo through selectionHolder.
        boundPanel.add(this.buildRegridPanel(), HorizonOperation.REGRID.toString());
        boundPanel.add(this.buildShiftPanel(), HorizonOperation.SHIFT.toString());
        boundPanel.add(this.buildInterpolatePanel(), HorizonOperation.INTERPOLATE.toString());
        boundPanel.add(this.buildSmoothPanel(), HorizonOperation.SMOOTH.toString());
        boundPanel.add(this.buildErasePanel(), HorizonOperation.ERASE.toString());
        boundPanel.add(this.buildGhostPanel(), HorizonOperation.GHOST.toString());
        boundPanel.add(this.buildAuxTab(), HorizonOperation.FORMULATE.toString());
        boundPanel.add(this.buildGradientPanel(), HorizonOperation.GRADIENT_FILTER.toString());
        // Checks the same feature flag as above, so the combo entry and its card are always added
        // together or not at all.
        if (this.model.isFeatureEnabled(FeatureFlag.DEPTH_IMAGING)) {
            boundPanel.add(this.buildDepthImagingPanel(), HorizonOperation.DEPTH_IMAGING.toString());
        }
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(HorizonSettingsPage.decodedStrings[23]));
        defaultFormBuilder.setDefaultDialogBorder();
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[35], listComboBox);
        // The card panel spans 3 columns of the form layout.
        defaultFormBuilder.append(boundPanel, 3);
        return defaultFormBuilder.getPanel();
    }

    private JPanel buildAuxTab() {
        return new HorizonFormPanel(this.model, this.model30).getPanel();
    }

    private JPanel buildRegridPanel() {
        return ViewerPanels.createFilterPanel(this.model, this.volumeModel.labelText);
    }

    /**
     * All helper objects share the labelText value. The shift direction, the option mapper and the
     * numeric selector each wrap it for one control.
     */
    private JPanel buildShiftPanel() {
        final ValueWrapper thunk = this.volumeModel.labelText;
        final HorizonPropertyTask horizonPropertyTask = new HorizonPropertyTask(this, thunk);
        final HorizonPropertyMapper horizonPropertyMapper = new HorizonPropertyMapper(this, thunk);
        // The numeric field built from this selector accepts 0.0 to 1000.0 with 5 decimal places.
        final HorizonValueSelector horizonValueSelector = new HorizonValueSelector(this, thunk, 50.0);
        final HorizonSelectionNode horizonSelectionNode = new HorizonSelectionNode(this, thunk, HorizonSettingsPage.decodedStrings[31]);
        // Derived from labelText through HorizonProcessorMapper. The same value feeds both the
        // processor panel and, unwrapped, the pair panel, so the two stay consistent.
        final Thunk filter = thunk.filter(new HorizonProcessorMapper(this));
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(HorizonSettingsPage.decodedStrings[23]));
        // An empty label keeps the radio group aligned with the value column.
        defaultFormBuilder.append("", this.buildDirectionPanel(horizonPropertyTask));
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[32], FieldFactory.createComboBoxSelected(horizonPropertyMapper, this.model.getOptions()));
        defaultFormBuilder.append(FieldFactory.createNodeRow(horizonSelectionNode, HorizonSettingsPage.decodedStrings[34]), FieldFactory.createRangedDoubleField(horizonValueSelector, 0.0, 1000.0, 5, false));
        defaultFormBuilder.append(ViewerPanels.createProcessorPanel(this.model, thunk, filter, HorizonSettingsPage.decodedStrings[33]), 3);
        return FieldFactory.createPairPanel(Thunk.unwrapThunk(filter), defaultFormBuilder.getPanel(), new TooltipLabel(HorizonSettingsPage.decodedStrings[30]));
    }

    /**
     * Axis 3 is BoxLayout.PAGE_AXIS, so the four buttons stack vertically. They share one
     * ButtonGroup, so at most one ExtremumKind is selected at a time, and the selection is written
     * to directionValue.
     */
    private JPanel buildDirectionPanel(final ObservableValue directionValue) {
        final ButtonGroup buttonGroup = new ButtonGroup();
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, 3));
        panel.add(FieldFactory.createValueRadioButton(HorizonSettingsPage.decodedStrings[18], directionValue, ExtremumKind.PEAK, buttonGroup));
        panel.add(FieldFactory.createValueRadioButton(HorizonSettingsPage.decodedStrings[16], directionValue, ExtremumKind.TROUGH, buttonGroup));
        panel.add(FieldFactory.createValueRadioButton(HorizonSettingsPage.decodedStrings[17], directionValue, ExtremumKind.ZERO_INCREASING, buttonGroup));
        panel.add(FieldFactory.createValueRadioButton(HorizonSettingsPage.decodedStrings[15], directionValue, ExtremumKind.ZERO_DECREASING, buttonGroup));
        return panel;
    }

    private JPanel buildInterpolatePanel() {
        return ViewerPanels.createInterpolationPanel(this.model, this.volumeModel.labelText);
    }

    private JPanel buildSmoothPanel() {
        return ViewerPanels.createGridPanel(this.model, this.volumeModel.labelText);
    }

    private JPanel buildGradientPanel() {
        return ViewerPanels.createRangePanel(this.model, this.volumeModel.labelText);
    }

    private JPanel buildDepthImagingPanel() {
        return ViewerPanels.createDepthImagingPanel(this.model, this.volumeModel.labelText);
    }

    /**
     * Pairs the tool panel with a condition obtained by mapping labelText through
     * HorizonTypeFilter, plus a tooltip label.
     */
    private JPanel buildErasePanel() {
        final JPanel toolPanel = ViewerPanels.createToolPanel(this.volumeModel.labelText, this.model);
        final ValueWrapper labelText = this.volumeModel.labelText;
        return FieldFactory.createPairPanel(labelText.map(new HorizonTypeFilter(this)),
                                                 toolPanel,
                                                 new TooltipLabel(HorizonSettingsPage.decodedStrings[53]));
    }

    /**
     * Creates a new float Property starting at 0.0 on each call, so every ghost panel has its own
     * shift value, limited to -9999 to 9999 with 2 decimals.
     */
    private JPanel buildGhostPanel() {
        final ValueWrapper labelText = this.volumeModel.labelText;
        final Property property = new Property(HorizonSettingsPage.decodedStrings[25], 0.0f);
        // The shift filter captures the property, so editing the field changes what the processor
        // panel receives.
        final Thunk filter = labelText.filter(new GhostShiftFunction(this, property));
        final Thunk filter2 = labelText.filter(new HorizonLabelFunction(this));
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(HorizonSettingsPage.decodedStrings[26]));
        defaultFormBuilder.append(HorizonSettingsPage.decodedStrings[29], FieldFactory.createRangedFloatField(property, -9999.0f, 9999.0f, 2, false), FieldFactory.createBindingField(filter2));
        // Spans 5 columns, matching the wider form layout (string 26) used only by this panel.
        defaultFormBuilder.append(ViewerPanels.createProcessorPanel(this.model, labelText, filter, HorizonSettingsPage.decodedStrings[28]), 5);
        return FieldFactory.createPairPanel(Thunk.unwrapThunk(filter), defaultFormBuilder.getPanel(), new TooltipLabel(HorizonSettingsPage.decodedStrings[27]));
    }

    /**
     * Saves the current product's sample name for addSizeCombo to restore later. With no product
     * selected, the previously stored name is kept.
     */
    @Override
    protected void onShow() {
        super.onShow();
        final AbstractViewModel3 current = (AbstractViewModel3) this.model30.surveySetting.getValue();
        if (current != null) {
            this.putProperty(HorizonSettingsPage.STORED_PRODUCT_KEY, current.getSampleName());
        }
    }

    /**
     * Package-private access to the shared settings for helper classes in this package.
     */
    ViewerSettings getModel() {
        return this.model30;
    }

    /**
     * Fixes this page to the Map location mode.
     */
    @Override
    protected LocationMode createModel() {
        return LocationMode.Map;
    }

    /**
     * Static accessor that lets helper objects constructed with a page reach its private layer
     * model.
     */
    static ViewerLayerModel getVolumeModel(final HorizonSettingsPage page) {
        return page.volumeModel;
    }

    /**
     * Static accessor for the selected-operation holder, for helper objects constructed with a
     * page.
     */
    static ObservableValue getSelectionHolder(final HorizonSettingsPage page) {
        return page.selectionHolder;
    }

    /**
     * Changes only a one-character input: that character is XORed with 'M'. Arrays of any other
     * length are returned unchanged.
     */
    private static char[] encodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length ==  1) {
            final int n = 0;
            charArray[n] ^= 'M';
        }
        return charArray;
    }

    // XORs each character with a repeating five-character key.
    private static String decodeString(final char[] chars) {
        int index = 0;
        final char[] buffer = chars;
        final int length = buffer.length;
        while (index < length) {
            final char[] target = buffer;
            final int position = index;
            target[position] ^= switch (index % 5) {
                case 0 -> 'j';
                case 1 -> 'v';
                case 2 -> '\"';
                case 3 -> 'f';
                default -> 'M';
            };
            ++index;
        }
        return new String(buffer).intern();
    }

    static {
        // 0x38 is 56 slots, indices 0 through 55. Each slot is filled below, and
        // STORED_PRODUCT_KEY is set first.
        final String[] strings = new String[0x38];
        STORED_PRODUCT_KEY = decodeString(encodeChars(""));
        strings[0] = decodeString(encodeChars(""));
        strings[1] = decodeString(encodeChars(""));
        strings[2] = decodeString(encodeChars(""));
        strings[3] = decodeString(encodeChars(""));
        strings[4] = decodeString(encodeChars(""));
        strings[5] = decodeString(encodeChars(""));
        strings[6] = decodeString(encodeChars(""));
        strings[7] = decodeString(encodeChars(""));
        strings[8] = decodeString(encodeChars(""));
        strings[9] = decodeString(encodeChars(""));
        strings[10] = decodeString(encodeChars(""));
        strings[11] = decodeString(encodeChars(""));
        strings[12] = decodeString(encodeChars(""));
        strings[13] = decodeString(encodeChars(""));
        strings[14] = decodeString(encodeChars(""));
        strings[15] = decodeString(encodeChars(""));
        strings[16] = decodeString(encodeChars(""));
        strings[17] = decodeString(encodeChars(""));
        strings[18] = decodeString(encodeChars(""));
        strings[19] = decodeString(encodeChars(""));
        strings[20] = decodeString(encodeChars(""));
        strings[21] = decodeString(encodeChars(""));
        strings[22] = decodeString(encodeChars(""));
        strings[23] = decodeString(encodeChars(""));
        strings[24] = decodeString(encodeChars(""));
        strings[25] = decodeString(encodeChars(""));
        strings[26] = decodeString(encodeChars(""));
        strings[27] = decodeString(encodeChars(""));
        strings[28] = decodeString(encodeChars(""));
        strings[29] = decodeString(encodeChars(""));
        strings[30] = decodeString(encodeChars(""));
        strings[31] = decodeString(encodeChars(""));
        strings[32] = decodeString(encodeChars(""));
        strings[33] = decodeString(encodeChars(""));
        strings[34] = decodeString(encodeChars(""));
        strings[35] = decodeString(encodeChars(""));
        strings[36] = decodeString(encodeChars(""));
        strings[37] = decodeString(encodeChars(""));
        strings[38] = decodeString(encodeChars(""));
        strings[39] = decodeString(encodeChars(""));
        strings[40] = decodeString(encodeChars(""));
        strings[41] = decodeString(encodeChars(""));
        strings[42] = decodeString(encodeChars(""));
        strings[43] = decodeString(encodeChars(""));
        strings[44] = decodeString(encodeChars(""));
        strings[45] = decodeString(encodeChars(""));
        strings[46] = decodeString(encodeChars(""));
        strings[47] = decodeString(encodeChars(""));
        strings[48] = decodeString(encodeChars(""));
        strings[49] = decodeString(encodeChars(""));
        strings[50] = decodeString(encodeChars(""));
        strings[51] = decodeString(encodeChars(""));
        strings[52] = decodeString(encodeChars(""));
        strings[53] = decodeString(encodeChars(""));
        strings[54] = decodeString(encodeChars(""));
        strings[55] = decodeString(encodeChars(""));
        // The table is published only after every slot has been assigned.
        decodedStrings = strings;
    }
}
