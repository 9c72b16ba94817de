/*
 * Builds and owns the editing dialog for a polyline model. The panel combines the model's field
 * panel with a collapsible table of the polyline's points, and the dialog adds a named toggle and
 * a save button. getDialog creates everything lazily and caches it, and createPanel must run
 * before any point rebuild because it creates the picker table and the point factory. Static
 * bridge methods let the listener classes reach private state and actions. Saving checks the
 * license, offers a save chooser, and writes the sample map and polyline to the chosen file.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.fileio.Directories;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.TaskPanes;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.TableEditorPanel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

public class SaveDialogBuilder
{

    private final SeismicViewerModel viewModel;

    private final PolylineModel dataModel;
    /**
     * Created in createPanel. rebuildPoints uses it to turn each point into a table row.
     */
    private PointActionFactory pointPicker;

    /**
     * Null until createPanel runs, and both rebuildPoints and setSaveEnabled dereference it.
     */
    private TableEditorPanel pickerPanel;
    /**
     * Cached by getDialog and used as the parent component for the file chooser and the export
     * error message.
     */
    private ModelToggleButton dialog;
    /**
     * Kept as fields so the same listener instances are registered on the model's state and label.
     */
    private final ChangeListener modelListener = new ModelChangeListener2(this);
    private final ChangeListener toggleListener = new ToggleStateListener3(this);
    private static String[] labels = null;

    static
    {
        // Six UI strings filled once when the class loads. Index 0 is the export error message, 1
        // the toggle text, 2 the save button and chooser title, 3 a chooser argument, 4 the
        // FormLayout column spec, and 5 the points group title.
        labels = new String[]{xorDecode(toXorChars(new String())),
                              xorDecode(toXorChars(new String())), xorDecode(toXorChars(new String())), xorDecode(toXorChars(new String())),
                              xorDecode(toXorChars(new String())), xorDecode(toXorChars(new String()))};
    }


    public SaveDialogBuilder(final SeismicViewerModel v, final PolylineModel d)
    {
        viewModel = v;
        dataModel = d;
    }

    /**
     * Builds the panel and then the dialog on the first call and returns the cached dialog
     * afterwards.
     */
    public ModelToggleButton getDialog()
    {
        if (dialog == null)
        {
            JPanel p = createPanel();
            // The toggle comes before the save button. Building the toggle also registers the
            // toggle listener on the model's label.
            dialog = new ModelToggleButton(p, viewModel.getLayerSettings(), dataModel,
                                           new JComponent[]{createToggleButton(labels[1]), createSaveButton()});
        }
        return dialog;
    }

    public JPanel createPanel()
    {
        PolylineModel d = dataModel;

        d.state.addListener(modelListener);

        ActionDispatchListener listener = new ActionDispatchListener(this);

        pointPicker = new PointActionFactory(listener);

        JPanel p = FieldFactory.createPolylinePanel(d);

        ActionDispatcher handler = new ActionDispatcher(this);

        pickerPanel = TableEditorPanel.createEditor(pointPicker, true, false);

        // Must follow the creation of pointPicker and pickerPanel, since it needs both to fill the
        // table from the model's current polyline.
        rebuildPoints();

        pickerPanel.addActionListener(handler);

        // labels[4] supplies the FormLayout column specification for this form.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[4]));

        builder.append(p);
        builder.append(TaskPanes.taskPaneGroup(labels[5], false, false, new JComponent[]{pickerPanel}));

        p = builder.getPanel();
        // The panel is named from the model's title value at build time; later title changes do
        // not rename it here.
        p.setName((String) d.titleHolder.getValue());
        return p;

    }


    /**
     * Runs the license check first, then proposes a file resolved from the sample map with the
     * archive filter. If the user picks a file it is exported; a cancelled chooser returns null
     * and nothing is written.
     */
    private void saveFile()
    {
        viewModel.checkLicenseNotExpired();
        File defaultFile = Directories.resolve(dataModel.getSampleMap(), FileNameFilter.ARCHIVE_FILTER_30);
        File file = FileDialogs.chooseSaveFile(labels[2], defaultFile, viewModel.getLayer(SurveyConstants.arblines),
                                               FileNameFilter.ARCHIVE_FILTER_30.getPatternList(),
                                               labels[3], dialog, true);
        if (file != null)
        {
            exportFile(file);
        }
    }

    /**
     * An IOException is reported in an error dialog with labels[0] and not rethrown. Unchecked
     * exceptions still propagate to the caller.
     */
    private void exportFile(final File target)
    {
        try
        {
            ModelFileReader.write(dataModel.getSampleMap(), dataModel.getPolyline(), target);
        }
        catch (IOException ex)
        {
            ErrorDialogs.logExceptionWithMessage(dialog, labels[0], ex);
        }
    }

    private JComponent createSaveButton()
    {
        JButton b = UiButtons.createButton(IconType.SAVE, labels[2]);
        b.addActionListener(new ResetActionListener(this));

        // The button's enabled state is bound to the combination of the label and state bindings,
        // so it follows both model values.
        FieldFactory.bindEnabledState((JComponent) b, Thunk.combine(Thunk.writeStringBinding(dataModel.label), Thunk.writeEnumBinding(dataModel.state)));

        return b;
    }

    private JToggleButton createToggleButton(final String text)
    {
        // The label listener is attached only when this toggle is built, which happens through
        // getDialog.
        dataModel.label.addListener(toggleListener);
        return FieldFactory.createNamedToggle(dataModel, viewModel, text);
    }

    /**
     * Enables or disables only the points table. The save button's enabled state comes from its
     * binding instead.
     */
    private void setSaveEnabled(final boolean b)
    {
        pickerPanel.setEnabled(b);
    }


    /**
     * Clears every row, then inserts one row per point from a copy of the polyline's points, in
     * order. A null polyline leaves the table empty. Rows are added without an immediate rebuild,
     * and the table is rebuilt once at the end.
     */
    private void rebuildPoints()
    {
        TableEditorPanel panel = pickerPanel;
        panel.getModel().getRows().clear();
        PolylinePath line = dataModel.getPolyline();
        if (line != null)
        {
            Iterator entry$ = line.getPointsCopy().iterator();
            while (entry$.hasNext())
            {
                Point2D pt = (Point2D) entry$.next();
                panel.insertRow(pointPicker.createAction(pt), false);
            }
        }

        panel.rebuild();
    }


    /**
     * These static bridges let the listener classes reach private members; each one forwards
     * directly to the instance.
     */
    static void refreshPoints(final SaveDialogBuilder builder)
    {
        builder.rebuildPoints();
    }


    static TableEditorPanel getPickerPanel(final SaveDialogBuilder builder)
    {
        return builder.pickerPanel;
    }


    static PolylineModel getDataModel(final SaveDialogBuilder builder)
    {
        return builder.dataModel;
    }


    static SeismicViewerModel getViewModel(final SaveDialogBuilder builder)
    {
        return builder.viewModel;
    }


    static void saveFileOf(final SaveDialogBuilder builder)
    {
        builder.saveFile();
    }


    static void setSaveEnabledFor(final SaveDialogBuilder builder, final boolean flag)
    {
        builder.setSaveEnabled(flag);
    }

    /**
     * Returns the string's characters as an array, XOR-ing the character with a fixed key only
     * when the input has exactly one character.
     */
    private static char[] toXorChars(final String oldChars)
    {
        char[] newChars = oldChars.toCharArray();
        if (newChars.length == 1)
        {
            newChars[0] ^= 0x3d;
        }
        return newChars;
    }


    /**
     * XORs each character in place with a key chosen by its position modulo 5. Because newChars is
     * the same array, the interned result reflects those changes.
     */
    private static String xorDecode(final char[] chars)
    {
        char[] newChars = chars;
        int n = chars.length;

        for (int i = 0; i < n; i++)
        {
            char c = chars[i];

            switch (i % 5)
            {
                case 0:
                    chars[i] = (char) (c ^ 38);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 106);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 7);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 82);
                    break;
                default:
                    chars[i] = (char) (c ^ 61);
                    break;
            }
        }

        return new String(newChars).intern();
    }
}
