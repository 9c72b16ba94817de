/*
 * A viewer settings panel over the ProcessingViewModel held in the product model's fieldsLock. The
 * constructor binds the grid flag and change support to viewer sources, subscribes a ProductMapper
 * to title changes, makes productSelector and registers stateListener on the config. createValue
 * then builds all the widgets and returns an ObservableValue holding nine named views. Several
 * fields it sets are needed later: contentPanel by createChartPanel, updateDetailPanel and
 * exportWithProgress, tableView by createTopFormPanel, and the three selectors by
 * createSettingsPanel. updateDetailPanel fills or clears contentPanel for one well. createControl
 * assembles one well's chart datasets and curve models into a SeriesItemsTask. exportWithProgress
 * asks for an archive file and runs an ExportTask in a progress dialog.
 */
package com.valrinix;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.viewer.AbstractSettingsPanel;
import com.valrinix.experimental.viewer.ConfigPanel;
import com.valrinix.experimental.viewer.DataPanelController;
import com.valrinix.experimental.viewer.ProductViewSettings;
import com.valrinix.experimental.viewer.ViewerPanel2;
import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.AbstractViewerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Observable2;
import com.valrinix.util.ItemList2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.ProgressDialog;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.viz.DepthReference;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.ViewerSettings;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.F;
import fj.P;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

public class ViewerPanel extends AbstractSettingsPanel {
    /**
     * Set in the static block from VolumeProduct.newSampleSelector with the density, velocity and
     * porosity presets. Each one filters one combo box in createTopFormPanel.
     */
    static F densityFn;
    static F velocityFn;
    static F porosityFn;
    /**
     * Starts at ExportScope.All. The export scope combo in updateDetailPanel is bound to it, and
     * helper classes reach it through getRootNode.
     */
    private final ObservableValue summaryNode = new ObservableValue(strings[33], ExportScope.All);
    private final ChangeListener stateListener = new ModelChangeListener(this);
    /**
     * Shown as the single button in the export row of the detail form.
     */
    private final Action saveAction = ToolAction.createAction(strings[32], IconType.SAVE_SMALL.getImageIcon(), strings[31], new ApplyActionListener(this));
    private final ProductViewSettings viewerContext;
    private final SeismicViewerModel viewerModel;
    private SettingsPanel2 volumeView;
    private DataImportPanel optionsPanel;
    private DataViewPanel formPanel;
    private TableEditorPanel tableView;
    private DocumentViewPanel surfaceView;
    public final ProcessingViewModel model;
    private ViewerPanel2 gridViewer;
    private DataPanel panelBuilder;
    private ObservableList productSelector;
    private ObservableList volumeSelector;
    private ObservableList horizonSelector;
    private ObservableList controlSelector;
    private ContentPanel contentPanel;
    final public SeismicDisplayConfig settings;
    private Thunk subscription;
    public static boolean interruptFlag;

    public ViewerPanel(ProductViewSettings viewerContext, DataPanelController controller) {
        this.viewerContext = viewerContext;
        viewerModel = viewerContext.productModel;
        // The value of fieldsLock must be a ProcessingViewModel, or the cast throws when the panel
        // is constructed.
        model = (ProcessingViewModel) viewerModel.fieldsLock.getValue();
        settings = model.bindings;
        settings.gridFlag.bind(viewerModel.resultSource);

        // Kept so helper classes can reach the title subscription through getSubscription.
        subscription = model.titleProperty.addListener(new ProductMapper(this));

        model.changeSupport.bindListener(viewerModel.wellSource);
        // Made here and not in createValue, because the RowFactory built in createValue already
        // needs it. It observes dataSource2 and the busy-flag list.
        productSelector = new WellItemList(this, strings[34], new Observable2[]{
                model.dataSource2, viewerModel.getBusyFlag()
        });
        // stateListener is registered on the config here and, in createValue, on titleProperty, so
        // changes from either source reach it.
        model.getConfig().addChangeListener(stateListener);
    }

    protected void exportWithProgress(ExportScope curveKey, float outputLevel) {
        // Opens in the wavelets layer with the archive filter. contentPanel is the dialog parent,
        // and it is only set in createValue.
        File archiveFile = FileDialogs.chooseOpenFile(strings[19], viewerModel.getLayer(SurveyConstants.wavelets), Collections.singletonList(FileNameFilter.ARCHIVE), strings[18], contentPanel);
        // A cancelled dialog returns null, and the export then stops without doing anything.
        if (archiveFile == null) {
            return;
        }

        try {
            FileUtil.ensureDirectory(archiveFile);
        } catch (IOException e) {
            // An IOException from preparing the directory is wrapped in a ValidationException, so
            // no dialog is opened.
            throw new ValidationException(e);
        }
        MessageList messages = new MessageList();

        ProgressDialog dialog = new ProgressDialog(contentPanel, strings[17]);
        // ExportTask receives the scope, level, file and the messages list it reports into. The
        // dialog runs the task once it is shown.
        dialog.setTask(new ExportTask(this, curveKey, outputLevel, archiveFile, messages));
        dialog.show();
    }

    @Override
    public ObservableValue createValue() {
        boolean interruptState = interruptFlag;
        // Made first because createChartPanel, called below, wraps it, and updateDetailPanel later
        // writes its content.
        contentPanel = new ContentPanel(strings[62]);
        // Must exist before createTopFormPanel runs further down, because that method places
        // tableView in its form.
        tableView = ComponentFactory.createListPanel(model.dataAccess.items, new RowFactory(viewerModel, productSelector, true), true, false, false);
        // Each selector observes one source: dataAccess items, the model's traces, or the viewer's
        // targets. createSettingsPanel places them, so they must be built before that method is
        // called.
        volumeSelector = new FileScanner(this, strings[60], new Observable2[]{model.dataAccess.items});
        horizonSelector = new TraceListLoader(this, strings[73], new Observable2[]{model.traces});
        controlSelector = new ListedTargetLoader(this, strings[71], new Observable2[]{viewerModel.targetSource});

        panelBuilder = new DataPanel(model, viewerModel);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(panelBuilder.getPanel(), strings[64]);
        // With no constraint, the buttons go to the center, and the builder's panel goes to the
        // region named by strings[64].
        panel.add(panelBuilder.getButtons());

        gridViewer = new ViewerPanel2(viewerModel);

        surfaceView = new DocumentViewPanel(model, viewerModel);
        optionsPanel = new DataImportPanel(viewerModel);

        DefaultFormBuilder mainBuilder = new DefaultFormBuilder(new FormLayout(strings[66]));
        // The summary label is bound to model.summary.label, so it follows that value.
        mainBuilder.append(strings[70], ComponentFactory.createLabel(model.summary.label));

        formPanel = new DataViewPanel(model, viewerModel);
        formPanel.setHeader(mainBuilder.getPanel());

        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(createTopFormPanel(), strings[64]);
        panel1.add(surfaceView.getButtons());

        // Nine title-and-component pairs, kept in this order.
        List views = new ArrayList<>();
        views.add(P.p(strings[59], gridViewer.getPanel()));
        views.add(P.p(strings[68], panel1));
        views.add(P.p(strings[72], createChartPanel()));
        views.add(P.p(strings[61], formPanel.getButtons()));
        views.add(P.p(strings[65], optionsPanel.getButtons()));
        views.add(P.p(strings[57], panel));
        // The SettingsPanel2 shares this model, settings and viewerModel, so edits made in either
        // panel act on the same values.
        views.add(P.p(strings[63], createVolumeScroll(model)));
        views.add(P.p(strings[58], createSettingsPanel()));
        views.add(P.p(strings[67], createAuxPanel()));

        // Called once with a null event so the current title state is applied, then registered
        // ahead of the title's other listeners.
        stateListener.stateChanged(null);
        model.titleProperty.addChangeListenerFirst(stateListener);
        // Only when isSet reports true is the title replaced by the survey's source file.
        // setValueNotify then fires the listener just registered.
        if (model.titleProperty.isSet()) {
            model.titleProperty.setValueNotify(viewerModel.surveyConfig.getSourceFile());
        }

        ObservableValue node = new ObservableValue(strings[69], views);
        if (interruptState) {
            Memento.counter++;
        }
        return node;
    }

    private JComponent createAuxPanel() {
        return WellLogCurves.createPanel();
    }

    /**
     * Builds three name combos for input, output and gain. Each combo is filtered through the
     * busy-flag list and one of the static selector functions, with a unit label beside it:
     * acoustic impedance twice, then g/cc. Below them sit the data source combo and tableView.
     */
    private JComponent createTopFormPanel() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[20], strings[21]));
        ObservableList filterList = viewerModel.getBusyFlag();
        builder.append(strings[26], FieldFactory.createFilteredComboBox(model.inputNameProperty, filterList, true, densityFn), new JLabel(GeophysicsUnits.acousticImpedance.toString()));
        builder.append(strings[22], FieldFactory.createFilteredComboBox(model.outputNameProperty, filterList, true, velocityFn), new JLabel(GeophysicsUnits.acousticImpedance.toString()));
        builder.append(strings[29], FieldFactory.createFilteredComboBox(model.gainNameProperty, filterList, true, porosityFn), new JLabel(GeophysicsUnits.gramPerCubicCentimeter.toString()));

        DefaultFormBuilder innerBuilder = new DefaultFormBuilder(new FormLayout(strings[27]));
        innerBuilder.append(strings[23], FieldFactory.createComboBox(model.dataSource2, viewerModel.getAxisList()));
        DefaultFormBuilder outerBuilder = new DefaultFormBuilder(new FormLayout(strings[28]));
        outerBuilder.appendSeparator(strings[25]);
        outerBuilder.append(innerBuilder.getPanel());
        outerBuilder.append(tableView);
        outerBuilder.appendSeparator();
        outerBuilder.append(strings[30]);
        outerBuilder.append(builder.getPanel());
        outerBuilder.nextLine();
        outerBuilder.appendSeparator();
        outerBuilder.append(strings[24]);
        // 20 and 30 are VERTICAL_SCROLLBAR_AS_NEEDED and HORIZONTAL_SCROLLBAR_AS_NEEDED, so both
        // scroll bars appear only when needed. The other scroll panes here use the same pair.
        return new JScrollPane(outerBuilder.getPanel(), 20, 30);
    }

    private JComponent createChartPanel() {
        // Wraps contentPanel itself, so whatever updateDetailPanel sets appears in this view.
        return new JScrollPane(contentPanel, 20, 30);
    }

    /**
     * The local model shadows the field. Here model is the well's WellLogModel, and this.model is
     * the ProcessingViewModel. If createSubModel returns null, the detail area is cleared.
     */
    protected void updateDetailPanel(WellDataViewModel wellModel) {
        WellLogModel model = (WellLogModel) this.model.createSubModel(wellModel);
        if (model != null) {
            // The file source is switched to File mode before its chooser is built, so the chooser
            // edits the active source.
            model.fileSource.mode.setMode(ModelSource.File);
            FileChooserPanel sourceField = ComponentFactory.createFileChooser(strings[3], model.fileSource.file, strings[15], null, new FileNameFilter[]{FileNameFilter.DATA});

            DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[7]));
            formBuilder.append(ComponentFactory.createTitledLabel((ValueWrapper) model.headerNode.header, strings[4]), 3);
            formBuilder.append(strings[16], sourceField);
            JComponent curvePanel = new ConfigPanel(model.curveNode, viewerModel, wellModel).buildPanel();
            // The curve panel is shown or hidden by the optionsNode visibility value.
            ComponentFactory.bindVisibleAll(Thunk.wrap(model.optionsNode.visibility), (Component[]) new JComponent[]{curvePanel});
            formBuilder.append(curvePanel, 3);
            formBuilder.append(createWellPanel(model), 3);
            formBuilder.appendSeparator(strings[6]);
            // The spinner bounds passed are Float.MIN_VALUE, the smallest positive float, and
            // Float.MAX_VALUE, with step 1.
            ComponentFactory.createRowWithLevel(formBuilder, strings[2], model.levelA, ComponentFactory.createNumericSpinnerRow(model.levelB, Float.MIN_VALUE, Float.MAX_VALUE, 1, false));
            ComponentFactory.createRowWithLevel(formBuilder, strings[9], model.levelC, ComponentFactory.createNumericSpinnerRow(model.levelD, Float.MIN_VALUE, Float.MAX_VALUE, 1, false));
            formBuilder.getPanel();
            DefaultFormBuilder builder3 = new DefaultFormBuilder(new FormLayout(strings[14]));
            builder3.appendSeparator();
            JLabel label = new JLabel(strings[13]);
            builder3.append(label, 5);
            // secondaryDen is passed to the spinner and also shown as a titled label beside it.
            builder3.append(strings[8], ComponentFactory.createFloatSpinner(this.model.primaryDen, Float.valueOf(1.0F), this.model.secondaryDen, Float.valueOf(1.0F)), ComponentFactory.createTitledLabel(this.model.secondaryDen, strings[12]));
            // The thirdDen spinner is given 1.0, 40.0 and 0.1.
            builder3.append(strings[11], ComponentFactory.createFloatSpinner(this.model.thirdDen, Float.valueOf(1.0F), Float.valueOf(40.0F), Float.valueOf(0.1F)), new JLabel());
            formBuilder.append(builder3.getPanel(), 3);

            DefaultFormBuilder dataBuilder = new DefaultFormBuilder(new FormLayout(strings[5]));
            // The export row holds the scope combo bound to summaryNode, an export scale spinner
            // starting its range at 0, and the save button.
            dataBuilder.append(strings[10], ComponentFactory.createArrayComboBox(summaryNode, ExportScope.values()));
            dataBuilder.append(strings[0], ComponentFactory.createFloatSpinner(this.model.exportScale, 0.0F, Float.MAX_VALUE, 1, false));
            // createButtons returns an array built from the one action, so element 0 is its
            // button.
            dataBuilder.append("", UiButtons.createButtons(new Action[]{saveAction})[0]);
            formBuilder.appendSeparator();
            formBuilder.append(new JLabel(strings[1]), 3);
            formBuilder.append(dataBuilder.getPanel(), 3);
            // Replaces whatever content the previous well's form left in contentPanel.
            contentPanel.setContent(formBuilder.getPanel());
        } else {
            contentPanel.setContent(null);
        }
    }

    @Override
    public ObservableList createControl(WellDataViewModel wellModel, Thunk refreshThunk) {
        boolean useScalarEnumNames = interruptFlag;
        if (wellModel == null) {
            return null;
        }
        WellLogModel model = (WellLogModel) this.model.createSubModel(wellModel);
        // bindNode links the well model to selectedItems and returns chainThunk. The task below
        // observes chainThunk and also receives it.
        final Thunk chainThunk = model.bindNode(settings.selectedItems, refreshThunk);
        List branches = new ArrayList<>();
        branches.add(new ViewerFactory(viewerModel, viewerContext, model));
        branches.add(new TrackFactory(refreshThunk, viewerContext, settings.secondaryDisplay));
        branches.add(new ModelBinding(model.curveNode.binding, settings.primaryDisplay, settings.lightGrayStyle, refreshThunk));
        branches.add(new ViewerDisplay(model, settings.tertiaryDisplay, refreshThunk));
        List children = new ArrayList<>();
        for (ValueWrapper curveKey : (Iterable<ValueWrapper>) settings.curveGroup) {
            for (ScaleMode curveType : ScaleMode.values()) {
                ViewerSettings descriptor = settings.curveTable.lookup(curveKey, curveType);
                if (descriptor != null) {
                    children.add(new CurveListModel(((NamedSample) curveKey.getValue()).key, curveType, model, descriptor, settings, refreshThunk));
                }
                if (useScalarEnumNames) {
                    break;
                }
            }
            if (useScalarEnumNames) {
                break;
            }
        }

        // The task is titled from strings[35] plus the well's display name. It observes the data
        // access items and chainThunk.
        return new SeriesItemsTask(this, strings[35] + wellModel.getDisplayName(), new Observable2[]{this.model.dataAccess.items, chainThunk}, branches, chainThunk, children, model, refreshThunk);
    }

    private JComponent createVolumeScroll(ProcessingViewModel model) {
        // Kept in volumeView. Its panel is wrapped in a scroll pane with scroll bars as needed.
        volumeView = new SettingsPanel2(model, settings, viewerModel);
        return new JScrollPane(volumeView.getPanel(), 20, 30);
    }

    protected JComponent createSettingsPanel() {
        boolean exitState = interruptFlag;
        DefaultFormBuilder rowPanel = viewerContext.createFormBuilder();
        // One combo row for each plot style that settings returns.
        for (ColourmapOptions style : (List<ColourmapOptions>) settings.getPlotStyles()) {
            viewerContext.appendComboRow(rowPanel, style);
            if (exitState) {
                break;
            }
        }

        ItemList2 rowSource = new ItemList2(strings[43]);
        for (String name : new String[]{
                strings[56], strings[54], strings[40], strings[49]
        }) {
            rowSource.addItem(new ObservableValue(name, name));
            if (exitState) {
                break;
            }
        }

        DefaultFormBuilder leftPanel = new DefaultFormBuilder(new FormLayout(strings[47]));
        // Five of the six check fields are bound to viewerContext values. The grid flag comes from
        // settings and is bound in the constructor to the viewer's result source.
        ComponentFactory.appendCheckField(leftPanel, strings[42], viewerContext.showAxes);
        ComponentFactory.appendCheckField(leftPanel, strings[39], viewerContext.showLegend);
        ComponentFactory.appendCheckField(leftPanel, strings[46], viewerContext.showTicks);
        ComponentFactory.appendCheckField(leftPanel, strings[50], viewerContext.showLabels);
        ComponentFactory.appendCheckField(leftPanel, strings[51], settings.gridFlag);
        ComponentFactory.appendCheckField(leftPanel, strings[37], viewerContext.autoScale);

        DefaultFormBuilder outerBuilder = new DefaultFormBuilder(new FormLayout(strings[45]));
        String depthLabel = strings[55];
        outerBuilder.appendSeparator(depthLabel);
        // The depth reference combo offers every DepthReference value.
        outerBuilder.append(strings[53], ComponentFactory.createArrayComboBox(viewerContext.depthReference, DepthReference.values()));
        outerBuilder.appendSeparator(strings[36]);
        outerBuilder.append(leftPanel.getPanel(), 3);
        outerBuilder.appendSeparator(strings[44]);
        // volumeSelector, controlSelector and horizonSelector are created in createValue before
        // this method runs, so these rows receive built lists.
        viewerContext.appendLeftRow(outerBuilder, volumeSelector);
        outerBuilder.appendSeparator(strings[48]);
        outerBuilder.append(settings.curveTable.createPanel(), 3);
        outerBuilder.appendSeparator(strings[41]);
        outerBuilder.append(settings.modelTable.createPanel(), 3);
        outerBuilder.appendSeparator(strings[52]);
        outerBuilder.append(rowPanel.getPanel(), 3);
        outerBuilder.appendSeparator(strings[24]);
        viewerContext.appendRightRow(outerBuilder, controlSelector);
        outerBuilder.appendSeparator(strings[38]);
        viewerContext.appendRightRow(outerBuilder, horizonSelector);
        JScrollPane scrollPane = new JScrollPane(outerBuilder.getPanel(), 20, 30);
        if (Memento.counter != 0) {
            interruptFlag = !exitState;
        }
        return scrollPane;
    }

    @Override
    public AbstractViewerModel getModel() {
        return model;
    }

    /**
     * These static accessors give the listener, mapper and task classes built with this panel read
     * access to its private fields.
     */
    static ObservableValue getRootNode(ViewerPanel panel) {
        return panel.summaryNode;
    }

    static SeismicViewerModel getViewerModel(ViewerPanel panel) {
        return panel.viewerModel;
    }

    static Thunk getSubscription(ViewerPanel panel) {
        return panel.subscription;
    }

    static ContentPanel getContentPanel(ViewerPanel panel) {
        return panel.contentPanel;
    }

    static ProductViewSettings getViewerContext(ViewerPanel panel) {
        return panel.viewerContext;
    }
    /**
     * Assigned in the static block, 74 entries (indexes 0 to 73), before the selector functions
     * are created.
     */
    private static String[] strings;

    // XOR-decodes a string table entry with a five-character rotating key
    private static String xorDecode(char[] string) {
        // Unlike the decoders that work in place, this one builds a new string and leaves the
        // input array unchanged. For example, index 6 gives 6 mod 5 = 1, so key 102.
        StringBuilder sb = new StringBuilder(string.length);
        for (int i = 0, n = string.length; i < n; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 7; break;
                case 1: key = 102; break;
                case 2: key = 47; break;
                case 3: key = 84; break;
                default: key = 99; break;
            }
            sb.append((char)(string[i] ^ key));
        }
        return sb.toString().intern();
    }

    /**
     * Only a one-character string has its character XORed with 99 before xorDecode.
     */
    private static char[] xorToChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 99;
        }
        return chars;
    }

    static {
        strings = new String[]{
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars("")),
                xorDecode(xorToChars(""))
        };
        // Runs after strings is assigned, so the whole table is ready before the three selector
        // functions are made.
        densityFn = VolumeProduct.newSampleSelector(NamedRegistryItem.densityPreset);
        velocityFn = VolumeProduct.newSampleSelector(NamedRegistryItem.velocityPreset);
        porosityFn = VolumeProduct.newSampleSelector(NamedRegistryItem.porosityPreset);
    }

}
