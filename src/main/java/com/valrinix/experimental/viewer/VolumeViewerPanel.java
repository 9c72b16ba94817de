/*
 * Builds and drives a well view made of a curve panel, a toolbar and a viewport that all share one
 * ChartModel. The constructor wires the listeners, derives the well and its two range settings
 * from the selection model, builds the loader thunk and requests its evaluation. getPanel
 * assembles the Swing tree only once and then hands a ViewerLoadTask to an executor. loadData
 * gathers one control list per data-source item into selection, and refreshViewer copies those
 * lists into the chart's source. view stays null until getPanel runs.
 */
package com.valrinix.experimental.viewer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.F2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ChangeListener;

import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.viewer.model.BusyTracker;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem2;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.experimental.viewer.model.WellLogModel;
import com.valrinix.util.CompositeAction;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ListUtils2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.viz.ChartModel;
import com.valrinix.viz.ViewportCache;
import com.valrinix.viz.WellCurvePanel;

public class VolumeViewerPanel {
    /**
     * Shared chart model: its filteredModel feeds the toolbar's busy tracker, its source takes
     * refreshViewer's output, and the ViewportCache is built over it.
     */
    final ChartModel viz = new ChartModel();
    /**
     * Starts empty; loadData clears it and refills it with one list per data-source item.
     */
    private final CompositeAction selection = new CompositeAction(new ObservableList[0]);
    private final Well well;
    private final WellDataViewModel viewerModel;
    private final WellSelectionModel parentContext;
    private final ProductViewSettings options;
    private ViewportCache view;
    private JPanel panel;
    /**
     * Combines the well's log data with the model's selection value through callback; every
     * control made in loadData receives it.
     */
    private Thunk loader;
    private WellCurvePanel surveyView;
    private final SeismicViewerModel settings;
    private final ObservableValue hostSurface;
    private final ObservableValue baseSurface;
    private final ItemList2 dataSource;
    private final BusyTracker toolBarFactory;
    private final ChangeListener firstListener;
    private final ChangeListener secondListener;
    private final F2 callback;

    /**
     * Decoded once when the class loads; entries 0 to 3 are all read, so the array must keep at
     * least four.
     */
    private static String[] labels = {
            xorDecode(xorToChars("")),
            xorDecode(xorToChars("")),
            xorDecode(xorToChars("")),
            xorDecode(xorToChars(""))
    };

    VolumeViewerPanel(SeismicViewerModel parentSettings, ProductViewSettings childSettings, WellSelectionModel selectionModel, ItemList2 dataSource) {
        // Field initialisers run before the constructor body, so viz and its filteredModel already
        // exist here.
        this.toolBarFactory = new BusyTracker(this.viz.filteredModel);
        this.firstListener = new ReloadListener(this);
        this.secondListener = new RedrawListener(this);
        // callback must exist before the loader is built, because zip2 takes it as its function
        // argument.
        this.callback = new LayerListCombiner(this);
        this.settings = parentSettings;
        this.options = childSettings;
        this.dataSource = dataSource;
        this.viewerModel = selectionModel.model;
        this.parentContext = selectionModel;
        // Depends on viewerModel, so it must come after that assignment; the loader below reads
        // well.logData.
        this.well = this.viewerModel.getWellModel().getWell2();
        this.hostSurface = selectionModel.rangeSetting;
        this.baseSurface = selectionModel.depthRangeSetting;
        // The thunk is built from labels[3] and zipped with the log data and the selection value;
        // its evaluation is requested at the end of construction, before any panel exists.
        this.loader = Thunk.quote(labels[3]).zip2(this.well.logData, parentSettings.getSelectionValue(), this.callback);
        this.loader.evaluateAsync();
    }

    /**
     * Rebuilds selection from scratch. Each data-source item must be an AbstractSettingsPanel, and
     * each one creates its control list from the viewer model and the loader.
     */
    protected void loadData() {
        int loopFlag = ViewerFlags.loopFlag;
        this.selection.clear();
        Iterator iterator = this.dataSource.getItems().iterator();

        while (iterator.hasNext()) {
            AbstractSettingsPanel element = (AbstractSettingsPanel) iterator.next();
            ObservableList thunk = element.createControl(this.viewerModel, this.loader);
            this.selection.add(thunk);
            // ViewerFlags.loopFlag is read once per call; when it is non-zero only the first item
            // is used, and when it is zero every item is visited.
            if (loopFlag != 0) {
                break;
            }
        }
    }

    /**
     * Replaces the whole chart source with the lists gathered by loadData, so it shows nothing new
     * until loadData has run.
     */
    protected void refreshViewer() {
        this.viz.source.clearAll();
        this.viz.source.appendAll(this.selection.getItems());
    }

    /**
     * Lazy: the first call builds the panel and later calls return the same instance.
     */
    public JPanel getPanel() {
        if (this.panel == null) {
            this.panel = new JPanel();
            this.panel.setBackground(Color.WHITE);
            // Throws if dataSource is empty, since the first item's model supplies the display
            // range for the curve panel.
            ViewerItem2 item = ((AbstractSettingsPanel) this.dataSource.getItems().get(0)).getModel().createItem(this.viewerModel);
            this.surveyView = new WellCurvePanel(this.hostSurface, this.baseSurface, this.parentContext.titleSetting, this.well, this.options.unitSystem, this.options.tickSpacing, item.displayRange);
            JToolBar bar = this.toolBarFactory.createToolBarForPanel(this.panel, this.settings, new Action[0]);
            JPanel toolbarPanel = new JPanel();
            // 2 is BoxLayout.LINE_AXIS, so the toolbar is laid out along the direction of a text
            // line.
            toolbarPanel.setLayout(new BoxLayout(toolbarPanel, 2));
            toolbarPanel.add(bar);
            toolbarPanel.setBackground(Color.WHITE);
            JPanel contentPanel = new JPanel(new BorderLayout());
            contentPanel.add(toolbarPanel, labels[0]);
            // This add has no constraint, so under BorderLayout the curve panel takes the centre.
            contentPanel.add(this.surveyView.getPanel());
            // The only place view is created; from here on setLayer and findLayerIndex reach the
            // viewport.
            this.view = new ViewportCache(this.viz, this.baseSurface, this.hostSurface, this.options.tickSpacing, this.options.unitSystem, this.well, this.settings.trackSetting, this.settings.scaleSetting);
            DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[2], labels[1]), this.panel);
            builder.append(contentPanel);
            builder.append(this.view.getPanel());
            // The load task goes to the executor once the tree is complete; the panel is returned
            // without waiting for it.
            ListUtils2.getExecutor().execute(new ViewerLoadTask(this));
        }

        return this.panel;
    }

    /** The well the view shows, by name (the info label above the views). */
    public String getLabel() {
        return this.well.getName();
    }

    /**
     * Searches the mnemonics of the well behind the log selection's source, which is cast to
     * WellLogModel, rather than this.well; the first case-sensitive exact match wins, and null
     * means no match.
     */
    public Mnemonic findIdentifier(String mnemonicName) {
        int loopFlag = ViewerFlags.loopFlag;
        Iterator iterator = ((WellLogModel) this.viewerModel.getLogSelection().getSource()).getWell2().mnemonics.getItems().iterator();

        while (iterator.hasNext()) {
            Mnemonic mnemonic = (Mnemonic) iterator.next();
            if (mnemonic.getMnemonic().equals(mnemonicName)) {
                return mnemonic;
            }
            // When loopFlag is non-zero only the first mnemonic is compared.
            if (loopFlag != 0) {
                break;
            }
        }

        return null;
    }

    /**
     * Mode changes made before getPanel has run are dropped, not kept for later.
     */
    public void setLayer(int layer) {
        if (this.view != null) {
            this.view.setMode(layer);
        }

    }

    /**
     * Callers must treat -1 as no answer; it comes back whenever the viewport has not been built
     * yet.
     */
    public int findLayerIndex(SeismicSource position) {
        return this.view != null ? this.view.findPickIndex(position) : -1;
    }

    /**
     * Static bridges that give other classes of the package read access to the private fields
     * below.
     */
    static Well getWell(VolumeViewerPanel panel) {
        return panel.well;
    }

    static ProductViewSettings getOptions(VolumeViewerPanel panel) {
        return panel.options;
    }

    static WellDataViewModel getViewerModel(VolumeViewerPanel panel) {
        return panel.viewerModel;
    }

    static ChangeListener getFirstListener(VolumeViewerPanel panel) {
        return panel.firstListener;
    }

    static ItemList2 getDataSource(VolumeViewerPanel panel) {
        return panel.dataSource;
    }

    static ChangeListener getSecondListener(VolumeViewerPanel panel) {
        return panel.secondListener;
    }

    static CompositeAction getSelection(VolumeViewerPanel panel) {
        return panel.selection;
    }

    // Strings are stored XOR-masked and decoded once at class load.
    private static char[] xorToChars(String string) {
        char[] charArray = string.toCharArray();
        // A single character gets an extra XOR with 80 before the pass that goes position by
        // position.
        if (charArray.length ==  1) {
            charArray[0] = (char) (charArray[0] ^ 80);
        }
        return charArray;
    }

    private static String xorDecode(char[] charArray) {
        int key;
        for (int i = 0; i < charArray.length; i++) {
            // Keys repeat every five positions, and the decoded result is interned.
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 80;
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        return new String(charArray).intern();
    }
}
