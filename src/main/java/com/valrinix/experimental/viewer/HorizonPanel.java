/*
 * Panel that lists the session's horizons as toggle rows with per-horizon buttons, plus actions to
 * create a horizon from a property dialog (execute), import horizon files on a separate thread
 * (performAction, loadFile) and export them. execute builds an inline/crossline, CMP line or UTM
 * horizon depending on the dialog's coordinate type and registers it in the model's horizon list.
 * loadFile parses a file, asks the user for a target and unit when needed, builds the horizon
 * while a progress dialog is open, and adds it to the selection list. Rows come from createViewFor
 * by concrete horizon type, and the static accessors give helper classes access to private
 * members.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.experimental.CoordinateAxes;
import com.valrinix.experimental.CrosslineType;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.HorizonFactory;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.horizon.CurveFileReader;
import com.valrinix.experimental.horizon.HorizonFileParser;
import com.valrinix.experimental.horizon.HorizonGridBuilder;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.ValueConverters;
import com.valrinix.experimental.sample.EmptyGrid;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.MissingValueGrid;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.KdTreeHorizon;
import com.valrinix.experimental.viewer.model.horizon.UtmHorizonModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileProcessor;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.UiButtons;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class HorizonPanel extends AbstractItemPanel {
    /**
     * Units offered for horizon samples, filled once by the static block below and read by helper
     * classes through getSampleTypes().
     */
    private static final ItemList2 sampleTypes = new ItemList2();
    /**
     * Row for the session's property item; getItems puts it ahead of the horizon rows.
     */
    private ModelToggleButton propertyPanel;

    static {
        sampleTypes.appendAll(Arrays.asList(new SeismicUnit[]{MillisecondUnit.MILLISECOND, DistanceUnit.METRE,
                SeismicUnit.DEFAULT}));
    }

    /**
     * View-mode value mapped from the model's horizon list through HorizonFieldFunction and
     * converted with ValueConverters.DEFAULT; it drives the panel-wide view toggle.
     */
    private final ValueWrapper boundValue;
    /** The session's horizons (the panel's list), as the view toggle walks them. */
    final ItemList2 horizonList = getSelectionModel();
    /** The session, in which the eraser buttons select their horizon's erase tool (ToggleSelectionListener2). */
    final SeismicViewerModel selectionModel = model;
    private final AbstractButton viewToggle;
    /**
     * Field initialisers like this one run right after super(), so they already see the model and
     * selection list set by the base class.
     */
    private final ActionListener listener = new ToggleHorizonsListener(this);
    /**
     * Panel texts (name, title, labels, message formats), each produced once at class load by
     * decode(toChars(...)) and looked up by index below.
     */
    private static String[] strings = {decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};

    /**
     * The order of steps matters: boundValue must exist before viewToggle is created, and the
     * listener field is attached only after the toggle is built.
     */
    public HorizonPanel(SeismicViewerModel viewerModel) {
        super(strings[14], viewerModel, viewerModel.getHorizons());
        // The property item's own component is wrapped as a toggle row with no extra buttons.
        propertyPanel = new ModelToggleButton(this.model.getPropertyItem().createComponent(), getSelectionModel(),
                getContextModel(), this.model.getPropertyItem(), new JComponent[0]);
        propertyPanel.layoutButtons();

        boundValue = Thunk.optionally().mapTo(this.model.getHorizons(), new HorizonFieldFunction(this))
                .withConverter(ValueConverters.DEFAULT);
        // Icon order is intersection view, then surface view, the reverse of the per-horizon
        // toggle in createViewToggle.
        viewToggle = ComponentFactory.createIconButton(boundValue, strings[0],
                IconType.INTERSECTION_VIEW.getImageIcon(), IconType.SURFACE_VIEW.getImageIcon());
        viewToggle.addActionListener(listener);
        addButtons(new AbstractButton[]{viewToggle});
    }

    @Override
    public List getItems() {
        List items = super.getItems();
        // Index 0 puts the property row first. super.getItems() must return a mutable list, and
        // the row is skipped while noItems is set.
        if (!noItems) items.add(0, propertyPanel);
        return items;
    }

    @Override
    protected String getTitle2() {
        return strings[13];
    }

    @Override
    public void execute() {
        // Creates a new horizon from user input; returning early after a cancel leaves the model
        // untouched.
        HorizonPropertyDialog dialog = new HorizonPropertyDialog(owner, this.model);

        // UTM is always available, inline/crossline needs at least one volume, and CMP needs at
        // least one existing horizon.
        dialog.utmxyEnabled.setValueNotify(true);
        dialog.ilclEnabled.setValueNotify(this.model.getVolumes().size() > 0);
        dialog.cmpEnabled.setValueNotify(this.model.getHorizons().size() > 0);

        // When exactly one of ILCL and CMP is enabled, it is preselected; if both or neither are,
        // the dialog's current type stays. For example, 2 volumes and 0 horizons select ILCL.
        if ((Boolean) dialog.ilclEnabled.getValue() && !(Boolean) dialog.cmpEnabled.getValue()) {
            dialog.typeValue.setValueNotify(CoordinateSystem.ILCL);
        } else if ((Boolean) dialog.cmpEnabled.getValue() && !(Boolean) dialog.ilclEnabled.getValue()) {
            dialog.typeValue.setValueNotify(CoordinateSystem.CMP);
        }

        dialog.validate();
        if (!dialog.isConfirmed()) return;

        Horizon horizon;
        if (dialog.isIlcl()) {
            VolumeModel volumeModel = (VolumeModel) dialog.surveyValue.getValue();
            // The horizon is tied to the chosen volume, whose source must be a GeoReference for
            // the axis casts below.
            InlineCrosslineHorizonModel inlineModel = new InlineCrosslineHorizonModel(this.model, volumeModel);
            horizon = inlineModel;

            InlineOption xAxis = ((GeoReference) volumeModel.getSource()).xAxis;
            CrosslineType yAxis = ((GeoReference) volumeModel.getSource()).yAxis;
            // Sample unit NONE means no sample value range, so an EmptyGrid over the two axis
            // ranges replaces the MissingValueGrid.
            if (dialog.sampleUnit.getValue() == SeismicKind.NONE) {
                inlineModel.setEmptyGrid(new EmptyGrid(dialog.volumeRange.toRange(xAxis),
                        dialog.secondVolumeRange.toRange(yAxis),
                        (CurveProvider) dialog.axisUnitValue.getValue()));
            } else {
                // The grid gets a value range in the chosen sample unit plus the two axis ranges,
                // all using the axis unit's CurveProvider.
                inlineModel.setGrid(new MissingValueGrid(
                        dialog.unitRange.toRange((CurveProvider) dialog.sampleUnit.getValue()),
                        dialog.volumeRange.toRange(xAxis), dialog.secondVolumeRange.toRange(yAxis),
                        (CurveProvider) dialog.axisUnitValue.getValue()));
            }
            // Dialog settings go onto the horizon after its grid is set, and only then is the
            // horizon registered in the model's horizon list.
            dialog.applyTo(horizon);
            ModelUtils.updateItem(horizon, this.model.getHorizons());
        } else if (dialog.isCmp()) {
            // CMP horizons attach to the chosen line; no grid is built here, only the horizon
            // property is set from the axis unit choice.
            horizon = new HorizonLayer(this.model, (VolumeViewModel) dialog.lineValue.getValue());

            horizon.horizonProperty.setValueNotify(dialog.axisUnitValue.getValue());
            dialog.applyTo(horizon);
            ModelUtils.updateItem(horizon, this.model.getHorizons());
        } else {
            UtmHorizonModel utmModel = new UtmHorizonModel(this.model);
            horizon = utmModel;

            // Same NONE rule as the inline/crossline branch, but the ranges use the fixed PRIMARY
            // and SECONDARY axes; the return skips the grid path below.
            if (dialog.sampleUnit.getValue() == SeismicKind.NONE) {
                utmModel.setEmptyGrid(new EmptyGrid(dialog.volumeRange.toRange(CoordinateAxes.PRIMARY),
                        dialog.secondVolumeRange.toRange(CoordinateAxes.SECONDARY),
                        (CurveProvider) dialog.axisUnitValue.getValue()));
                dialog.applyTo(horizon);
                ModelUtils.updateItem(horizon, this.model.getHorizons());
                return;
            }
            utmModel.setGrid(new MissingValueGrid(
                    dialog.unitRange.toRange((CurveProvider) dialog.sampleUnit.getValue()),
                    dialog.volumeRange.toRange(CoordinateAxes.PRIMARY),
                    dialog.secondVolumeRange.toRange(CoordinateAxes.SECONDARY),
                    (CurveProvider) dialog.axisUnitValue.getValue()));
            dialog.applyTo(horizon);
            ModelUtils.updateItem(horizon, this.model.getHorizons());
        }
    }

    @Override
    public void performAction() {
        // Multi-file open dialog with an archive filter and the model's horizons layer. A
        // cancelled (null) or empty choice does nothing; otherwise loading runs on a
        // FileLoadThread.
        File[] files = FileDialogs.chooseOpenFiles(strings[12], strings[10], getParentComponent(),
                true, this.model.getLayer(SurveyConstants.horizons),
                new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER});
        if (files != null && files.length > 0) {
            new FileLoadThread(this, strings[11], files).start();
        }
    }

    /**
     * Imports one horizon file. Throwables go into the message list, and
     * ExceptionHandler.handleOrRethrow decides whether they also propagate.
     */
    private void loadFile(File file) {
        MessageList messages = new MessageList();
        HorizonFileParser parser = new HorizonFileParser(file);
        try {
            parser.load();
        } catch (Throwable e) {
            messages.addItem(Message.errorFormatted(strings[5], new Object[]{file.getName(), e.getMessage()}));
            ExceptionHandler.handleOrRethrow(e);
        }

        // An inline/crossline file needs a volume to attach to, so it is rejected while the
        // session has no volumes.
        if (parser.isIlclGrid() && this.model.getVolumes().size() == 0) {
            messages.addItem(Message.errorFormatted(strings[6], new Object[]{file.getName()}));
        }
        // Any message at this stage aborts the import after it is shown.
        if (!messages.isEmpty()) {
            new MessagePanel(messages).showDialog(getParentComponent());
            return;
        }

        // The file's base name becomes the horizon name.
        String horizonName = FileUtil.baseName(file.getName());

        // Candidate targets depend on the grid kind. ILCL offers every volume, UTM offers only
        // NONE, and anything else offers the volumes, then NONE, then the existing horizons. For
        // example, 1 volume and 2 horizons give 4 choices.
        java.util.List lines = new ArrayList();
        if (parser.isIlclGrid()) {
            lines.addAll(this.model.getVolumes().getItems());
        } else if (parser.isUtmxyGrid()) {
            lines.add(ViewerModel5.NONE);
        } else {
            lines.addAll(this.model.getVolumes().getItems());
            lines.add(ViewerModel5.NONE);
            lines.addAll(this.model.getHorizons().getItems());
        }

        if (lines.size() == 0) {
            throw new ValidationException(strings[3] + horizonName);
        }

        // The first candidate is the default target; the unit is prefilled only when the file
        // declares a type.
        ObservableValue modelChoice = new ObservableValue(strings[4], lines.get(0));
        ObservableValue unitChoice = new ObservableValue();
        if (parser.hasType()) {
            unitChoice.setValueNotify(parser.getType());
        }

        // The confirm dialog is skipped only when there is exactly one candidate and the file
        // declares its unit. Otherwise the user must confirm on the EDT or the import stops. For
        // example, a typed UTM file loads without asking.
        if (!(lines.size() == 1 && parser.hasType()) &&
                !(Boolean) SwingDialogs.callOnEdt(new SaveConfirmTask(this, modelChoice, lines, unitChoice, file))) return;

        // The chosen unit overrides the parser's type before any grid is built.
        SeismicUnit type = (SeismicUnit) unitChoice.getValue();
        parser.setType(type);
        ViewerModel5 selectedModel = (ViewerModel5) modelChoice.getValue();
        Horizon horizon = null;

        // The interrupt listener is given this loading thread and handed to the progress dialog's
        // factory.
        Thread currentThread = Thread.currentThread();
        ThreadInterruptListener interruptor = new ThreadInterruptListener(this, currentThread);

        ProgressDialog progress = (ProgressDialog) SwingDialogs.callOnEdt(new FileLoadCallable(this, file, interruptor));
        try {
            // UTM grids, and any file aimed at NONE, are built from points through HorizonFactory.
            // ILCL grids on a volume use that volume's axes, a line target reads one curve per
            // layer, and any other pairing throws a ValidationException.
            if (parser.isUtmxyGrid() || selectedModel == ViewerModel5.NONE) {
                HorizonGridBuilder builder = new HorizonGridBuilder(parser, CoordinateAxes.PRIMARY,
                        CoordinateAxes.SECONDARY, parser.getType(), null);
                builder.loadPoints(messages);
                horizon = HorizonFactory.createHorizon(this.model, file, horizonName, builder);
            } else if (parser.isIlclGrid() && selectedModel instanceof VolumeModel) {
                GeoReference georef = (GeoReference) ((VolumeModel) selectedModel).getSource();
                // The grid is built with the volume's x and y axes, and building problems go into
                // messages.
                SampledVolume volume = HorizonGridBuilder.build(file, georef.xAxis, georef.yAxis, parser.getType(),
                        null, messages);
                InlineCrosslineHorizonModel inlineModel = new InlineCrosslineHorizonModel(this.model, (VolumeModel) selectedModel);
                inlineModel.setModel(volume);
                inlineModel.setFile(file);
                horizon = inlineModel;
            } else if (selectedModel instanceof VolumeViewModel) {
                VolumeViewModel line = (VolumeViewModel) selectedModel;
                GeoModel2 linegeo = (GeoModel2) line.getSource();
                HorizonLayer layer = new HorizonLayer(this.model, line);

                Map readCurves = new CurveFileReader(linegeo, file, type).readCurves(messages);
                // Each curve read is set as the surface of the line layer whose name matches its
                // key.
                for (String axisLayer : (Set<String>) readCurves.keySet()) {
                    layer.setSurface(linegeo.getLayer(axisLayer), (Grid2D) readCurves.get(axisLayer));
                }
                horizon = layer;
            } else {
                throw new ValidationException(strings[7] + selectedModel);
            }
        } catch (Throwable e) {
            messages.addItem(Message.errorFormatted(strings[5], new Object[]{file.getName(), e.getMessage()}));
            ExceptionHandler.handleOrRethrow(e);
        } finally {
            SwingDialogs.callOnEdt(new ProgressCloseTask(this, progress));
        }

        // Warnings are shown; the import is dropped only when the message panel reports that it is
        // blocked.
        if (!messages.isEmpty()) {
            MessagePanel messagePanel = new MessagePanel(messages);
            messagePanel.showDialog(getParentComponent());
            if (messagePanel.isBlocked()) return;
        }

        // horizon stays null after a handled failure, so nothing is added in that case.
        if (horizon != null) {
            horizon.setName(horizonName);
            horizon.executorProperty.getValue();

            ViewerModel context = (ViewerModel) horizon.viewerRef.getValue();
            // Auto-fit is switched off on the horizon's viewer before its source is replaced.
            context.autoFit.setValueNotify(false);
            context.setSource((ValueSource) horizon.sourceRef.getValue());

            // Marked unchanged once name and source are set, then added or updated in the panel's
            // list.
            horizon.setChanged(false);
            ModelUtils.updateItem(horizon, getSelectionModel());
        }
    }

    /**
     * Picks the row from the concrete class: both grid-model kinds get the surface view, KdTree
     * horizons get a save-only row, and anything else must be a HorizonLayer for the cast.
     */
    protected ModelToggleButton createViewFor(Horizon horizon) {
        ModelToggleButton view;
        if (horizon instanceof InlineCrosslineHorizonModel) {
            view = createSurfaceView((AbstractHorizonModel) horizon);
        } else if (horizon instanceof UtmHorizonModel) {
            view = createSurfaceView((AbstractHorizonModel) horizon);
        } else if (horizon instanceof KdTreeHorizon) {
            view = createLineView((KdTreeHorizon) horizon);
        } else {
            view = createGridView((HorizonLayer) horizon);
        }
        // Every row gets a ConfirmDialogPrompt controller for its horizon.
        view.setController(new ConfirmDialogPrompt(this, horizon));
        return view;
    }

    /**
     * Grid and surface rows share the same four buttons: eraser, configure, save and view toggle.
     */
    private ModelToggleButton createGridView(HorizonLayer horizon) {
        HorizonLayerPanel panel = new HorizonLayerPanel(this.model, horizon);
        return new ModelToggleButton(panel.buildPanel(), getSelectionModel(), horizon, new JComponent[]{
                createEraserButton(horizon),
                createConfigureButton(horizon),
                createSaveButton(horizon, strings[8]),
                createViewToggle(horizon)});
    }

    private ModelToggleButton createSurfaceView(AbstractHorizonModel horizon) {
        HorizonSettingsPanel2 panel = new HorizonSettingsPanel2(this.model, horizon);
        return new ModelToggleButton(panel.buildPanel(), getSelectionModel(), horizon, new JComponent[]{
                createEraserButton(horizon),
                createConfigureButton(horizon),
                createSaveButton(horizon, strings[8]),
                createViewToggle(horizon)});
    }

    /**
     * Point-based horizons get only a save button.
     */
    private ModelToggleButton createLineView(KdTreeHorizon horizon) {
        HorizonInfoPanel panel = new HorizonInfoPanel(this.model, horizon);
        return new ModelToggleButton(panel.createPanel(), getSelectionModel(), horizon, new JComponent[]{
                createSaveButton(horizon, strings[8])});
    }

    private JToggleButton createEraserButton(Horizon horizon) {
        JToggleButton button = UiButtons.createToggleButton(IconType.ERASER, strings[9]);
        button.setSelectedIcon(IconType.ERASER_ENABLED.getImageIcon());

        // The eraser is enabled only while the horizon is visible, its selected state follows
        // selectedHorizon, and clicks go to ToggleSelectionListener2.
        FieldFactory.bindEnabled((JComponent) button, (ValueWrapper) horizon.visibleProperty);
        FieldFactory.bindButton(button, horizon.selectedHorizon.getValueProperty());
        button.addActionListener(new ToggleSelectionListener2(this, button, horizon));
        return button;
    }

    /**
     * Bound to this horizon's own view mode, with the surface icon first.
     */
    private AbstractButton createViewToggle(Horizon horizon) {
        return ComponentFactory.createIconButton(horizon.viewModeProperty, strings[0],
                IconType.SURFACE_VIEW.getImageIcon(), IconType.INTERSECTION_VIEW.getImageIcon());
    }

    private JButton createConfigureButton(Horizon horizon) {
        JButton button = UiButtons.createButton(IconType.CONFIGURE, strings[2]);
        // Clicks are handled by ShowObjectButtonListener with the horizon and the button.
        button.addActionListener(new ShowObjectButtonListener(this, horizon, button));
        return button;
    }

    private JButton createSaveButton(final Horizon horizon, String s) {
        JButton button = UiButtons.createButton(IconType.SAVE, s);
        // The same text serves as the button label and is passed on to ExportAction2.
        button.addActionListener(new ExportAction2(this, horizon, button, s));
        return button;
    }

    private void exportTo(Horizon horizon, Component parentComponent, File saveFile) {
        // Writes asynchronously, using the FileProcessor from createSaver for this horizon.
        FileDialogs.writeBytesAsync(strings[8], parentComponent, createSaver(horizon), saveFile);
    }

    private FileProcessor createListSaver(final Horizon horizon, final java.util.List surfaces) {
        // Saves the horizon together with the given list of surfaces through HorizonSaveCallback.
        return new HorizonSaveCallback(this, horizon, surfaces);
    }

    private FileProcessor createSaver(final Horizon horizon) {
        return new FileLoadCallback(this, horizon);
    }

    /**
     * Writes to a temp file first and copies it over the target afterwards, so an IOException
     * while writing leaves the target untouched. Grid models write their current model, and KdTree
     * horizons write their tree.
     */
    private void exportHorizon(Horizon horizon, File target) throws IOException {
        File tempFile = FileUtil.createTempFile(target);
        if (horizon instanceof AbstractHorizonModel) {
            com.valrinix.experimental.horizon.Horizon.writeGrid(((AbstractHorizonModel) horizon).getCurrentModel(), tempFile);
        } else if (horizon instanceof KdTreeHorizon) {
            com.valrinix.experimental.horizon.Horizon.writeDiscreteGrid(((KdTreeHorizon) horizon).getKdTree(), tempFile);
        }
        copyFile(tempFile, target);
    }

    /**
     * A copy IOException is rethrown unchecked; on success the target path is logged.
     */
    protected void copyFile(File tempFile, File file) {
        try {
            FileUtil.copy(tempFile, file);
            Logger.getLogger(getClass().getName()).info(strings[1] + file);
        } catch (IOException e) {
            ExceptionHandler.rethrowUnchecked(e);
        }
    }

    @Override
    protected ModelToggleButton createItemPanel(ViewerItem item) {
        // The base class asks for one row per item, and every item here must be a Horizon.
        return createViewFor((Horizon) item);
    }

    /**
     * The static accessors below let helper classes in this package reach a given panel's private
     * members.
     */
    static ValueWrapper boundValueOf(HorizonPanel panel) {
        return panel.boundValue;
    }

    static void loadFileIn(HorizonPanel panel, File file) {
        panel.loadFile(file);
    }

    static ItemList2 getSampleTypes() {
        return sampleTypes;
    }

    static void exportFrom(HorizonPanel panel, Horizon horizon, Component parentComponent, File saveFile) {
        panel.exportTo(horizon, parentComponent, saveFile);
    }

    static FileProcessor listSaverOf(HorizonPanel panel, Horizon horizon, List surfaces) {
        return panel.createListSaver(horizon, surfaces);
    }

    static void exportHorizonFrom(HorizonPanel panel, Horizon horizon, File target) throws IOException {
        panel.exportHorizon(horizon, target);
    }

    /**
     * A one-character input is XORed with 0x79 before decode; longer inputs pass through
     * unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x79;
        }
        return chars;
    }

    // Decodes an entry of the string table with a repeating five-value XOR key.
    private static String decode(char[] chars) {
        // i % 5 picks the key, so index 7 uses the same key as index 2; the decoded text is
        // interned.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
