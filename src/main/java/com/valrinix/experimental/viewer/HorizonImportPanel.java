/*
 * Lists ViewerModel2 items for the viewer model and imports and exports them. execute adds one
 * empty model of a unit picked in a dialog. performAction reads named point groups from chosen
 * archive files, lets the user pick a unit and an enabled flag for each group, then adds enabled
 * groups to the fault store for their unit and turns the rest into separate models. Each item gets
 * a toolbar holding a settings panel, a show-in-view toggle and an export button. Saving runs from
 * triggerSave through saveFaultSet and FileSaveHandler to triggerExport and exportData, and every
 * label and layout spec comes from encodedStrings.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.earth.PointFileCodec;
import com.valrinix.experimental.interpolation.NamedUnit;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ItemList2;
import com.valrinix.util.Thunk;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.TooltipLabel;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.border.EmptyBorder;

/**
 * Lists fault set models and handles importing and exporting them.
 */
public class HorizonImportPanel extends AbstractItemPanel {
    /**
     * Units offered by the dialog in execute: milliseconds first, then distance.
     */
    private final static ItemList2 seismicTypes = new ItemList2();
    
    static {
        seismicTypes.appendCollection(Arrays.asList(new NamedUnit[]{MillisecondUnit.INSTANCE, DistanceUnit.INSTANCE}));
    }

    public static int cancelFlag = 0;
    
    @SuppressWarnings("synthetic-access")
    public HorizonImportPanel(SeismicViewerModel vmodel) {
        // The title passed up comes from encodedStrings[1], and the items listed are those in the
        // viewer model's model list.
        super(encodedStrings[1], vmodel, vmodel.getModelList());
    }

    @Override
    protected String getTitle2() {
        return encodedStrings[0];
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void execute() {
        // Asks for one of the seismicTypes units; a null result creates nothing.
        final SeismicUnit type = (SeismicUnit)OptionDialog.show(getParentComponent(), seismicTypes,
                encodedStrings[13], encodedStrings[14],
                null);

        if (null == type) return;

        // The new model starts empty, with the chosen unit and a link to this viewer model, and
        // ModelUtils.updateItem hands it to the selection model.
        final ViewerModel2 imodel = new ViewerModel2(type, this.model);
        imodel.setName(encodedStrings[12]);

        ModelUtils.updateItem(imodel, getSelectionModel());
    }

    /**
     * Imports groups from one or more files, shows a form with a row per non-empty group, and
     * applies the choices made there once the form is confirmed.
     */
    @Override
    public void performAction() {
        int cancelFlag = HorizonImportPanel.cancelFlag;
        final List<NamedList> groups;
        // The chooser is limited to ARCHIVE_FILTER_17 and is given the model's faults layer; a
        // null array means there is nothing to import.
        final File[] files = FileDialogs.chooseOpenFiles(encodedStrings[19], encodedStrings[21],
                getParentComponent(), true, this.model.getLayer(SurveyConstants.faults),
                new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_17});

        if (null == files)
            return; // user cancelled

        // Groups from every file are merged by name in the order they were read; because putAll
        // overwrites keys, a later file with a group of the same name replaces the earlier one.
        final Map<String, List> results = new LinkedHashMap<String, List>();
        final MessageList messages = new MessageList();

        for (final File loadFile : files) {
            try {
                results.putAll(PointFileCodec.getInstance().readNamedGroups(loadFile));
            } catch (Throwable t) {
                // ExceptionHandler.handleOrRethrow sees the failure first; if it returns, the
                // failure becomes an error message naming the file and the loop goes on to the
                // next file.
                ExceptionHandler.handleOrRethrow(t);

                messages.addItem(Message.errorFormatted(encodedStrings[16], new Object[]{loadFile.getName(),
                        t.getMessage()}));
            }

            if (cancelFlag != 0) break;
        }

        /* Report possible messages. */

        if (!messages.isEmpty())
            new MessagePanel(messages).showDialog(getParentComponent(), false, false);

        // Read errors are shown before this check, so they still reach the user when no group was
        // read.
        if (results.isEmpty())
            return; // Nothing there

        // The form has a header row of three labels, then one row per group: its name, a unit
        // combo box and an enabled check box.
        final FormLayout formLayout = new FormLayout(encodedStrings[18]);
        final DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);

        builder.append(new JLabel(encodedStrings[17]),
                new JLabel(encodedStrings[15]), new JLabel(encodedStrings[22]));

        // groups follows the form rows in the same order, so the values edited in the dialog can
        // be read back from it after OK.
        groups = new ArrayList<NamedList>(results.size());

        for (final Map.Entry<String, List> loadEntry : results.entrySet()) {
            final List items = loadEntry.getValue();

            if (items.isEmpty())
                continue; // skip empty group.

            final String name = loadEntry.getKey();
            // The NamedList holds the group's name and items together with the unit and enabled
            // options that the row's combo box and check box edit.
            final NamedList group = new NamedList(name, items, null);

            groups.add(group);
            builder.append(name, FieldFactory.createComboBox(NamedList.getTitleOption(group),
                    new NamedUnit[]{MillisecondUnit.INSTANCE, DistanceUnit.INSTANCE}),
                FieldFactory.createCheckBox("", NamedList.getEnabledOption(group)));

            if (cancelFlag != 0)
                break;
        }

        // The form sits in a ScrollableViewport inside a borderless scroll pane, so a long list of
        // groups scrolls instead of growing the dialog.
        final JViewport view = new ScrollableViewport(this);

        view.setView(builder.getPanel());

        final JScrollPane viewer = new JScrollPane();

        viewer.setViewport(view);
        viewer.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Nothing is changed unless the dialog is confirmed.
        if (!OkCancelDialog.showModal(getParentComponent(), viewer, encodedStrings[20]))
            return; // user cancelled.

        for (final NamedList group : groups) {
            // The unit picked in this group's combo box, or null if none was picked.
            final SeismicUnit type = (SeismicUnit)NamedList.getTitleOption(group).getValue();

            if (null == type && cancelFlag == 0)
                continue; // skip groups without a type

            // A checked group has its items added to the fault store for its unit; an unchecked
            // group is instead wrapped in a new ViewerModel2 with the group's name and unit and
            // handed to the selection model.
            if (((Boolean)NamedList.getEnabledOption(group).getValue()).booleanValue()) {
                this.model.getFaultStore(type).addAll(NamedList.getItems(group));

                if (cancelFlag != 0) {
                    ModelUtils.updateItem(ViewerModel2.create(NamedList.getName(group), type,
                            NamedList.getItems(group), this.model), getSelectionModel());
                }
            } else {
                ModelUtils.updateItem(ViewerModel2.create(NamedList.getName(group), type,
                    NamedList.getItems(group), this.model), getSelectionModel());
            }

            if (cancelFlag != 0) break;
        }
        if (Memento.counter != 0) {
            cancelFlag++;
            HorizonImportPanel.cancelFlag = cancelFlag;
        }
    }

    @SuppressWarnings("synthetic-access")
    protected ModelToggleButton createToolbar(ViewerModel2 model) {
        final int cancelFlag = HorizonImportPanel.cancelFlag;
        final JButton exportModel;
        final JToggleButton showInView;

        // The export button's listener gets this panel and the model; it sits in the toolbar
        // beside the show-in-view toggle bound to the model.
        exportModel = UiButtons.createButton(IconType.SAVE, encodedStrings[3]);
        exportModel.addActionListener(new ModelActionListener2(this, model));
        showInView = FieldFactory.createToggleButton(model, this.model, encodedStrings[2]);

        // The settings panel built for this model becomes the toggle's content, with the two
        // buttons passed along as extra components.
        final ModelToggleButton toolbar = new ModelToggleButton(buildSettingsPanel(model), getSelectionModel(),
                model, new JComponent[]{showInView, exportModel});

        if (cancelFlag != 0)
            Memento.counter++;

        return toolbar;
    }

    /** Asks for a target file and hands it to a {@link FileSaveHandler} to export this model.
     */
    private void saveFaultSet(ViewerModel2 model) {
        // Edits are committed first, so the state that is saved matches what is on screen.
        this.model.commitEdits();

        // The dialog starts from a location derived from the model's file name under the archive
        // filter.
        final File directory = FileNames.toFile(model.getFileName(), FileNameFilter.ARCHIVE_FILTER_17);
        final File saveFile = FileDialogs.chooseSaveFile(encodedStrings[3], directory, this.model.getLayer(SurveyConstants.faults),
                FileNameFilter.ARCHIVE_FILTER_17.getPatternList(), encodedStrings[21], getParentComponent(), true);

        if (null == saveFile) return; // cancelled

        // The write happens inside FileDialogs.runSave through a FileSaveHandler, which reaches
        // exportData by way of triggerExport.
        final FileSaveHandler handler = new FileSaveHandler(this, model);

        FileDialogs.runSave(encodedStrings[3], getParentComponent(), handler, saveFile);
    }

    /** Exports the given model to the given {@link File}, and its graph, if not empty, to a second file.
     */
    private void exportData(ViewerModel2 model, File exportFile) {
        try {
            this.model.commitEdits();

            PointFileCodec.getInstance().writeModel(model.getFaultData(), exportFile);

            // Temporary models write only their fault data; for others the trend graph is written
            // only if it has at least one key.
            if (!model.isTemporary()) {
                final Graph2 trendModel = (Graph2)model.trend.getValue();

                if (!trendModel.getKeys().isEmpty()) {
                    // The trend file keeps the export path without its extension and appends the
                    // suffix in encodedStrings[28]; for example, /data/set.ext becomes /data/set
                    // followed by that suffix.
                    final File outputFile = new File(FileNames.removeExtension(exportFile.getPath()) +
                            encodedStrings[28]);

                    PointFileCodec.getInstance().writeModel(trendModel, outputFile);
                }
            }
        } catch (IOException t) {
            // An IOException from either write is rethrown unchecked, so it reaches the caller of
            // runSave's handler without being declared.
            ExceptionHandler.rethrowUnchecked(t);
        }

    }

    @SuppressWarnings("synthetic-access")
    private JPanel buildSettingsPanel(ViewerModel2 model) {
        final FormLayout layout = new FormLayout(encodedStrings[7]);
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        // The header label appends the model's summary, read once when the panel is built.
        builder.append(new JLabel(encodedStrings[9] + model.getSummary()));

        final JCheckBox visibleBox = FieldFactory.createCheckBox(encodedStrings[6], model.visible);

        // The visible check box is enabled only while the model's visibilityEditable value allows
        // it.
        FieldFactory.bindEnabled(model.visibilityEditable, new JComponent[]{visibleBox});
        builder.append(visibleBox);
        builder.append(FieldFactory.createCheckBox(encodedStrings[4], model.showSticks));
        builder.append(FieldFactory.createCheckBox(encodedStrings[5], model.showSurface));
        builder.append(FieldFactory.createCheckBox(encodedStrings[8], model.showLabels));
        builder.append(buildActionPanel(model));
        builder.append(buildRangePanel(model));

        final JPanel settings = builder.getPanel();

        // The panel takes the model's name as it stands at build time; a later rename does not
        // change it.
        settings.setName((String)model.nameValue.getValue());

        return settings;
    }

    private JPanel buildActionPanel(ViewerModel2 model) {
        // The grouping toggle edits model.grouped and is enabled through groupingEditable.
        final JToggleButton group = FieldFactory.createToggleButton(model.grouped, this.model, encodedStrings[25]);

        FieldFactory.bindEnabled(model.groupingEditable, new JComponent[]{group});

        final JButton removeModel = new JButton(encodedStrings[27]);

        removeModel.addActionListener(new ModelActionListener(this, model));
        FieldFactory.bindEnabledTo((JComponent)removeModel, Thunk.combine(model.showLabels, model.removable));

        // The remove button gets a small form of its own, which fills the second column of the row
        // under the grouping toggle; the first column of that row gets an empty label.
        final FormLayout executePanel = new FormLayout(encodedStrings[26]);
        final DefaultFormBuilder builder1 = new DefaultFormBuilder(executePanel);

        builder1.append(removeModel);

        final FormLayout actionPanel = new FormLayout(encodedStrings[23]);
        final DefaultFormBuilder builder2 = new DefaultFormBuilder(actionPanel);

        builder2.append(group, new TooltipLabel(encodedStrings[24]));
        builder2.append("", builder1.getPanel());

        return builder2.getPanel();
    }

    /** Builds the range form
     */
    private JPanel buildRangePanel(ViewerModel2 model) {
        final FormLayout layout = new FormLayout(encodedStrings[10]);
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        FieldFactory.appendRangeFields(builder, model);
        // The line width spinner runs from 1 to 20 in steps of 1, using Float values bound to
        // lineWidth.
        builder.append(encodedStrings[11], FieldFactory.createSpinner(model.lineWidth, Float.valueOf(1), Float.valueOf(20), Float.valueOf(1)));

        final JPanel panel = builder.getPanel();

        panel.setName((String)model.nameValue.getValue());

        return panel;
    }

    @Override
    @SuppressWarnings("synthetic-access")
    protected ModelToggleButton createItemPanel(ViewerItem item) {
        // Every list item is treated as a ViewerModel2; any other ViewerItem fails the cast with
        // ClassCastException.
        return createToolbar((ViewerModel2) item);
    }

    /** Gives the save button listener access to {@link #saveFaultSet(ViewerModel2)}. */
    static void triggerSave(HorizonImportPanel panel, ViewerModel2 model) {
        panel.saveFaultSet(model);
    }

    /** Gives {@link FileSaveHandler} access to {@link #exportData(ViewerModel2, File)}. */
    static void triggerExport(HorizonImportPanel panel, ViewerModel2 model, File file) {
        panel.exportData(model, file);
    }

    private static String[] encodedStrings = {

    		xorDecode(toObfuscatedChars("")),//0
    		xorDecode(toObfuscatedChars("")),//1
    		xorDecode(toObfuscatedChars("")),//2
    		xorDecode(toObfuscatedChars("")),//3
    		xorDecode(toObfuscatedChars("")),//4
    		xorDecode(toObfuscatedChars("")),//5
    		xorDecode(toObfuscatedChars("")),//6
    		xorDecode(toObfuscatedChars("")),//7
    		xorDecode(toObfuscatedChars("")),//8
    		xorDecode(toObfuscatedChars("")),//9
    		xorDecode(toObfuscatedChars("")),//10
    		xorDecode(toObfuscatedChars("")),//11
    		xorDecode(toObfuscatedChars("")),//12
    		xorDecode(toObfuscatedChars("")),//13
    		xorDecode(toObfuscatedChars("")),//14
    		xorDecode(toObfuscatedChars("")),//15
    		xorDecode(toObfuscatedChars("")),//16
    		xorDecode(toObfuscatedChars("")),//17
    		xorDecode(toObfuscatedChars("")),//18
    		xorDecode(toObfuscatedChars("")),//19
    		xorDecode(toObfuscatedChars("")),//20
    		xorDecode(toObfuscatedChars("")),//21
    		xorDecode(toObfuscatedChars("")),//22
    		xorDecode(toObfuscatedChars("")),//23
    		xorDecode(toObfuscatedChars("")),//24
    		xorDecode(toObfuscatedChars("")),//25
    		xorDecode(toObfuscatedChars("")),//26
    		xorDecode(toObfuscatedChars("")),//27
    		xorDecode(toObfuscatedChars("")),//28
    };
    
    private static char[] toObfuscatedChars(String x) {
    	char[] chars = x.toCharArray();
    	// Only an array of exactly one character is changed, by XOR with 94; arrays of any other
    	// length come back unchanged.
    	if (chars.length== 1) chars[0] = (char) (chars[0] ^ 94);
    	return chars;
    }
    
    private static String xorDecode(char[] chars) {
    	// Each character is XORed in place with a key chosen by its position modulo 5: positions 0
    	// to 4 use 81, 108, 10, 44 and 94, and position 5 starts again at 81.
    	for (int i=0, j=chars.length; i<j; i++) {
    		switch (i%5) {
	    	case 0: chars[i] = (char) (chars[i] ^ 81); break;
	    	case 1: chars[i] = (char) (chars[i] ^ 108); break;
	    	case 2: chars[i] = (char) (chars[i] ^ 10); break;
	    	case 3: chars[i] = (char) (chars[i] ^ 44); break;
	    	case 4: chars[i] = (char) (chars[i] ^ 94);
    		}
    	}
    	// intern returns the pooled String instance, so equal labels share one object.
    	return new String(chars).intern();
    }
}
