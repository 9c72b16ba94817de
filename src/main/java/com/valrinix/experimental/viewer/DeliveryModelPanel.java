/*
 * Item panel for delivery data sets and for the kriging and ghost horizon models built from them,
 * all tied to the viewer model's selected volume. The import action asks for paired files, turns
 * each into a DeliveryDataSet whose track types come from the viewer's curve registry, and
 * collects failures into a message dialog. The model-building actions check a feature, resolve the
 * selected volume and open a form dialog whose listener shares the settings object the form edits.
 * Each item shown gets a toggle button built by its type, and the editable kinds also get a
 * configure button.
 */
package com.valrinix.experimental.viewer;



import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.viz.captaincook.commonui.PairedFileFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DeliveryModelPanel extends AbstractItemPanel {
    /**
     * All text the panel shows is taken from this table by index and restored through fromXorChars
     * when the class loads; the code below uses indices up to 21, so the table needs at least 22
     * entries.
     */
    private static String[] labels = new String[]{
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
    };

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x13;
        return chars;
    }

    /**
     * Rebuilds a string by XOR-ing each character with a key that repeats every five positions,
     * then interns the result.
     */
    private static String fromXorChars(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x2b;
                    break;
                case 1:
                    key = 0x7b;
                    break;
                case 2:
                    key = 0x6a;
                    break;
                case 3:
                    key = 0x3d;
                    break;
                default:
                    key = 0x13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** The session the panel's models belong to (its viewer model), whose product registry their products are in. */
    final SeismicViewerModel session = model;
    /** The session, as the model-making action names it. */
    final SeismicViewerModel dataSet = model;

    public DeliveryModelPanel(SeismicViewerModel model) {
        super(labels[5], model, model.getFieldsLock());
    }

    @Override
    protected String getTitle2() {
        // The title is built from fixed parts chosen by the feature flags. For example, with
        // DELIVERY off and MODEL on it joins labels 13, 11, 12, 9 and 8, and label 8 ends every
        // variant.
        String title = labels[13];
        if (model.hasFeature(FeatureFlag.DELIVERY)) {
            title += labels[10];
        } else {
            title += labels[11];
        }
        if (model.hasFeature(FeatureFlag.MODEL)) {
            title += labels[12];
            title += labels[9];
        } else {
            title += labels[7];
        }
        title += labels[8];
        return title;
    }

    @Override
    protected List getSecondaryItems() {
        // The base list is copied before the button is appended, so the list returned by the base
        // panel is left unchanged.
        List controls = new ArrayList(super.getSecondaryItems());
        JButton buildSurfacesBtn = UiButtons.createButton(com.valrinix.util.ui.IconType.MODEL_LAYERED, labels[4]);
        buildSurfacesBtn.addActionListener(new ActionDelegateListener2(this));
        controls.add(buildSurfacesBtn);
        return controls;
    }

    private void showModelSettings() {
        // The feature check runs before the volume is resolved or any dialog is built.
        model.requireFeature(FeatureFlag.MODEL, labels[1]);
        VolumeModel modelVolume = (VolumeModel) createValueModel(model.getSelectedVolume(), labels[3]);
        // A null from createValueModel ends the action without opening a dialog.
        if (modelVolume == null)
            return;
        AlwaysActivePolicy isVisible = new AlwaysActivePolicy();
        JPanel formPanel = new WellCurveFormPanel(model, isVisible).createPanel();
        // The same policy object goes to the form and to the dialog's listener, so the listener
        // sees the state the form holds.
        SwingDialogs.showDialog(getParentComponent(), formPanel, labels[2], new ExportActionListener(this, isVisible, modelVolume), null);
    }

    @Override
    public void execute() {
        model.requireFeature(FeatureFlag.MODEL, labels[1]);
        VolumeModel modelVolume = (VolumeModel) createValueModel(model.getSelectedVolume(), labels[3]);
        if (modelVolume == null)
            return;
        // As in showModelSettings, one settings object is shared by the editor form and the
        // dialog's ActionRunner.
        CloneableViewState settings = new CloneableViewState();
        JPanel formPanel = new HorizonEditorPanel(model, settings).createPanel();
        SwingDialogs.showDialog(getParentComponent(), formPanel, labels[21], new ActionRunner(this, settings, modelVolume), null);
    }

    @Override
    public void performAction() {
        model.requireFeature(FeatureFlag.DELIVERY, labels[17]);
        VolumeModel modelVolume = (VolumeModel) createValueModel(model.getSelectedVolume(), labels[19]);
        if (modelVolume == null)
            return;

        File[] files = FileDialogs.chooseOpenFiles(labels[14], labels[15], getParentComponent()
                , new FileNameFilter[]{new PairedFileFilter()});
        // A cancelled or empty file choice ends the import without a message.
        if (files == null || files.length == 0)
            return;

        MessageList reports = new MessageList();
        // Files are imported one at a time. A failure adds an error naming the file and the
        // exception message, then goes to ExceptionHandler; if that rethrows, the remaining files
        // are skipped and no report is shown.
        for (File file : files) {
            try {
                importFile(file.getAbsolutePath(), modelVolume);
            } catch (Exception e) {
                reports.addItem(Message.error(labels[18] + file.getName() + labels[16] + e.getMessage()));
                ExceptionHandler.handleOrRethrow(e);
            }
        }

        // The report dialog appears only when at least one file failed.
        if (!reports.isEmpty())
            new MessagePanel(reports).showDialog(getParentComponent());
    }

    /**
     * Dispatches on the item's runtime type, and any other type raises a RuntimeException whose
     * message includes the item.
     */
    protected ModelToggleButton createNode(AbstractViewModel3 item) {
        if (item instanceof DeliveryDataSet) {
            return this.createImportNode((DeliveryDataSet) item);
        } else if (item instanceof KrigingModel) {
            return createEditableNode((KrigingModel) item);
        } else if (item instanceof GhostHorizonLayer) {
            return createEditableNode((GhostHorizonLayer) item);
        } else {
            throw new RuntimeException(labels[6] + item);
        }
    }

    protected ModelToggleButton createEditableNode(KrigingModel model) {
        // The parameter hides the panel's model field, so this.model is the viewer model and model
        // is the kriging model.
        SummaryTable summaryTable = new SummaryTable(model, this.model);
        JPanel panel = summaryTable.createPanel();
        JComponent configureButton = createConfigureButton(model);
        // Kriging models get a selection handler and ghost horizon layers get a change handler;
        // both carry the configure button as their extra component.
        return new Volume3DSelectionHandler(this, panel, this.getSelectionModel(), model, new JComponent[]{configureButton});
    }

    private JButton createConfigureButton(KrigingModel model) {
        JButton configure = UiButtons.createButton(IconType.CONFIGURE, labels[20]);
        // The listener receives the panel, the model and the button itself.
        configure.addActionListener(new ShowPanelAction(this, model, configure));
        return configure;
    }

    protected ModelToggleButton createEditableNode(GhostHorizonLayer model) {
        SummaryPanel summaryPanel = new SummaryPanel(model, this.model);
        JPanel panel = summaryPanel.createPanel();
        JComponent configureButton = createConfigureButton(model);
        return new Volume3DChangeHandler(this, panel, this.getSelectionModel(), model, new JComponent[]{configureButton});
    }

    private JButton createConfigureButton(GhostHorizonLayer model) {
        JButton configure = UiButtons.createButton(IconType.CONFIGURE, labels[20]);
        // Ghost horizon layers open their settings through a different listener than kriging
        // models.
        configure.addActionListener(new OpenDialogListener2(this, model, configure));
        return configure;
    }

    protected ModelToggleButton createImportNode(DeliveryDataSet item) {
        VolumeInfoTable infoPanel = new VolumeInfoTable(item, this.model);
        JPanel panel = infoPanel.createPanel();
        // Imported data sets get a plain toggle button with an info table and no configure button.
        return new ModelToggleButton(panel, this.getSelectionModel(), item);
    }

    private void importFile(String filePath, VolumeModel volume) throws IOException {
        // Track types are looked up through a TypeLookup built on the viewer's curve registry.
        ViewerCurveRegistry registry = model.getFieldsHolder();
        TypeLookup lookup = new TypeLookup(registry);
        // The data set's name is its full path followed by a fixed suffix.
        String name = filePath + labels[0];
        // The volume's source must be a GeoReference or the cast fails.
        DeliveryDataSet item = new DeliveryDataSet(model, filePath, name, (GeoReference) volume.getSource(), model.getDisplayMode());
        item.setVolume(volume);
        item.setFile(FileNames.resolveDir(FileNames.fileOf(filePath)));
        for (String trackName : item.getNames()) {
            // Every track in the data set gets its type from the lookup by its name.
            item.getItem(trackName).model.setType(lookup.lookupType(trackName));
        }

        // Names are then made unique, with the viewer's fields lock passed in.
        ModelUtils.uniquifyNames(item, model.getFieldsLock());
    }

    @Override
    protected ModelToggleButton createItemPanel(com.valrinix.experimental.viewer.model.ViewerItem item) {
        // The item must be an AbstractViewModel3 or the cast fails before dispatch.
        return this.createNode((AbstractViewModel3) item);
    }

    /**
     * Static entry point that lets other classes in the package open the model settings dialog,
     * which is private to this class.
     */
    static void showModelSettingsFor(DeliveryModelPanel panel) {
        panel.showModelSettings();
    }
}
