/*
 * Builds the well-location settings panel for a ProcessingViewModel, whose wellLocation controller
 * holds the bound values behind every field. The left table is made from the controller's
 * selection plus its mode, with Mode.Manual as default. The right table lists the display config's
 * selectedItems and stays in step through a bound listener. A panel bound to the mode holds an
 * empty label under the Manual name and a file chooser under the File name. Three nested forms are
 * built: inner for the mode row, tools for the export button, and outer for the rest. They end up
 * in one BorderLayout panel that getPanel returns. The static accessors at the end let listener
 * classes that were given this instance read its private fields.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/** Builds the form for the well location settings and the two track selection tables. */
public class SettingsPanel2
{
    /**
     * Runs as an instance initialiser, before the constructor body. The static block has already
     * filled strings at class load, so strings[12] is set by then.
     */
    ToolAction previewAction = ToolAction.createAction(IconType.PREVIEW.getImageIcon(), strings[12], new IconDialogListener(this));

    private final SeismicDisplayConfig filter;
    private final ProcessingViewModel sourceInfo;
    /**
     * Like stateListener and buttonListener, this listener is given this panel and reaches its
     * state through the static accessors below.
     */
    private final ActionListener actionListener = new SelectionActionListener(this);

    private final TableEditorPanel leftList;
    private final TableEditorPanel rightList;
    private final ChangeListener stateListener = new FluidSelectionListener(this);
    private WellLocationController model;
    private ChangeListener changeListener;

    private JPanel panel;
    private ActionListener buttonListener = new ViewerExportListener(this);
    private FileChooserPanel volumeField;
    private final SeismicViewerModel settings;

    public SettingsPanel2(final ProcessingViewModel sourceInfo, SeismicDisplayConfig filter, SeismicViewerModel settings)
    {
        this.sourceInfo = sourceInfo;
        this.filter = filter;
        this.settings = settings;
        model = sourceInfo.wellLocation;
        // The left table's source receives the mode through Thunk.withDefault with Mode.Manual,
        // not the bare model.mode.
        ValueWrapper mode = Thunk.withDefault(model.mode, Mode.Manual);
        leftList = TableEditorPanel.create(new SelectionSource(model.selection, mode), false, true);
        leftList.addActionListener(actionListener);
        leftList.registerChangeListener();
        leftList.setScrollable(false);
        // Two names are given, so the left table shows two columns.
        leftList.setColumnNames(new String[] { strings[8], strings[14] });

        rightList = TableEditorPanel.create(new TraceComponentFactory(this, sourceInfo, model.viewerBinding), true, true);
        // Rows are seeded from the current list first, and only then is the listener bound. This
        // way the table starts with the present contents, and later changes to selectedItems reach
        // rightList.actions.
        rightList.setRows((List) filter.selectedItems.getValue());
        changeListener = filter.selectedItems.bindListener(rightList.actions);
        // Bound to model.sourceItem. The chooser starts in the rockphysics layer and offers two
        // archive filters.
        volumeField = ComponentFactory.createFileChooser(strings[0], model.sourceItem, strings[15], settings.getLayer(SurveyConstants.rockphysics), new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_33, FileNameFilter.ARCHIVE_FILTER_32 });


        JComboBox chooser = ComponentFactory.createArrayComboBox(model.mode, Mode.values());
        FileChooserPanel file = ComponentFactory.createFileChooser(strings[6], model.title, strings[1], null, new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_34 });

        // Each child below is added under the toString name of its Mode: Manual gets an empty
        // label, File gets the title file chooser.
        JPanel panel = FieldFactory.createBoundPanel((ValueWrapper) model.mode);
        panel.add(new JLabel(), Mode.Manual.toString());
        panel.add(file, Mode.File.toString());

        DefaultFormBuilder inner = new DefaultFormBuilder(new FormLayout(strings[19]));
        inner.append(strings[18], chooser);
        inner.append("", panel);
        // An error label bound to startValue sits under the mode row.
        inner.append("", ComponentFactory.createErrorLabel((ValueWrapper) model.startValue));
        inner.nextLine();

        DefaultFormBuilder tools = new DefaultFormBuilder(new FormLayout(strings[9]));
        // One button whose action runs buttonListener, a ViewerExportListener holding this panel.
        tools.append(new JButton(ToolAction.createAction(strings[17], strings[7], buttonListener)));

        // The outer form runs top to bottom: volume chooser with its endValue error label, count,
        // tolerance, enabled check, the inner mode form, then the right and left tables, each
        // under its own separator.
        DefaultFormBuilder outer = new DefaultFormBuilder(new FormLayout(strings[16]));
        outer.appendSeparator(strings[2]);
        outer.append(strings[20], volumeField);
        outer.append("", ComponentFactory.createErrorLabel((ValueWrapper) model.endValue));

        // The count field takes integers from 1 to 999, and the tolerance field takes floats from
        // 1.0 to 1000.0.
        outer.append(strings[13], ComponentFactory.createIntField(model.maxCount, 1, 999, false));
        outer.append(strings[4], ComponentFactory.createRangedFloatField(model.tolerance, 1.0f, 1000.0f, 5, false));
        ComponentFactory.appendCheckField(outer, strings[10], model.enabled);

        outer.appendSeparator(strings[21]);
        // A span of 3 stretches the nested panel or table across the label, gap and component
        // columns.
        outer.append(inner.getPanel(), 3);
        outer.appendSeparator(strings[5]);
        outer.append(rightList, 3);
        outer.appendSeparator(strings[3]);
        outer.append(leftList, 3);
        // Called once with a null event, so the panel reflects the current viewerBinding before
        // any change fires. addChangeListenerFirst then puts it ahead of the binding's other
        // listeners.
        stateListener.stateChanged(null);
        model.viewerBinding.addChangeListenerFirst(stateListener);

        this.panel = new JPanel(new BorderLayout());
        // Added with no constraint, so BorderLayout places the form in the center. The tools bar
        // goes to the region named by strings[11].
        this.panel.add(outer.getPanel());
        this.panel.add(tools.getPanel(), strings[11]);

        if (DataPanel.singleMode)
        {
            Memento.counter++;
        }
    }

    public JComponent getPanel()
    {
        return panel;
    }

    /**
     * Assigned by the static block below, which holds 22 entries (indexes 0 to 21).
     */
    private static String[] strings;
    
    /**
     * XORs each character in place with a key chosen by position mod 5: 44, 38, 113, 122, 123, and
     * then the cycle repeats. For example, position 8 gives 8 mod 5 = 3, so key 122. The result is
     * interned.
     */
    private static String decode(char[] cArray) {
        int length = cArray.length;

        for (int i = 0; i < length; i++) {
            int num = 123;
            switch (i % 5) {
            case 0:
                num = 44;
                break;
            case 1:
                num = 38;
                break;
            case 2:
                num = 113;
                break;
            case 3:
                num = 122;
                break;
            default:
                num = 123;
            }
            cArray[i] = (char) (cArray[i] ^ num);
        }

        return new String(cArray).intern();
    }
    static {
        String[] ss = { decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars(""))
        };
        strings = ss;
    }


    /**
     * Only a one-character string has its character XORed with 123 before decode; other lengths
     * pass through unchanged.
     */
    private static char[] toChars(String s) {
        char[] cArray = s.toCharArray();
        if (cArray.length == 1) {
            cArray[0] ^= 123;
        }
        return cArray;
    }


    // ************************************************************* Accessors *********************************************************************
static WellLocationController getModel(SettingsPanel2 self) {
        return self.model;
    }

    /**
     * Like the other static accessors here, this gives the listener and factory classes built with
     * this panel read access to a private field.
     */
    static TableEditorPanel getLeftList(SettingsPanel2 self) {
        return self.leftList;
    }

    static TableEditorPanel getRightList(SettingsPanel2 self) {
        return self.rightList;
    }

    static ActionListener getActionListener(SettingsPanel2 self) {
        return self.actionListener;
    }

    static FileChooserPanel getVolumeField(SettingsPanel2 self) {
        return self.volumeField;
    }

    static SeismicViewerModel getSettings(SettingsPanel2 self) {
        return self.settings;
    }

    /** getSettings, as the export of a depth model's classes names it. */
    static SeismicViewerModel getSettingsModel(SettingsPanel2 self) {
        return self.settings;
    }


    static ProcessingViewModel getSourceInfo(SettingsPanel2 self) {
        return self.sourceInfo;
    }

    static SeismicDisplayConfig getFilter(SettingsPanel2 self) {
        return self.filter;
    }
}
