package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.property.parametric.MutablePropertyPoint;
import com.valrinix.earth.property.parametric.PropertyPoint;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ParametricEditorPanel extends JPanel 
{
    // parts of panel:
    // -- grid of values
    // -- new row button
    private JButton addButton = new JButton(strings[12]);
    private JButton saveButton = new JButton(IconType.SAVE_SMALL.getImageIcon());
    private JButton openButton = new JButton(IconType.OPEN_FILE.getImageIcon());
    private JScrollPane scrollPane;

    // list of row components
    private List rows = new ArrayList();

    // are we in simplified mode?
    private final boolean simplified;

    public ParametricEditorPanel() {
        this(false);
    }

    public ParametricEditorPanel(boolean simplified) {
        super();
        boolean singleEntryMode = FunctionListPanel.singleEntryMode;
        // set simplified mode
        this.simplified = simplified;

        boolean seedDefaultHorizons = Boolean.getBoolean(strings[14]);
        if (seedDefaultHorizons) {
            addDefaultRows();
        }

        addButton.addActionListener(new AddItemListener(this));
        saveButton.addActionListener(new ClearListener(this));
        openButton.addActionListener(new ReloadListener(this));

        this.setLayout(new BorderLayout());
        rebuild();
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addButton);
        buttonPanel.add(saveButton);
        buttonPanel.add(openButton);

        this.add(buttonPanel, strings[13]);

        if (singleEntryMode) {
            Memento.changeCount++;
        }
    }

    protected void loadFile()
    {
        try {
            File file = FileDialogs.chooseOpenFile(strings[16], strings[9], this,
                new FileNameFilter[]{FileNameFilter.MEMENTO});

            if (file == null) {
                return;
            }

            Reader reader = new FileReader(file);
            Memento memento = new ReportingSerializer().readMementoFromReader(reader);

            this.setPointMap((PropertyPointMap)memento.getOriginator());
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    protected void saveFile()
    {
        try {
            File defaultFile = new File(strings[11]);

            List filters = new ArrayList();
            filters.add(FileNameFilter.MEMENTO);

            File file = FileDialogs.chooseSaveFile(
                strings[10], defaultFile, filters,
                strings[9], GraphicsUtils.getFocusedFrame());

            if (file == null) {
                return;
            }

            Writer writer = new FileWriter(file);
            Memento memento = getPointMap().getMemento();

            new ReportingSerializer().writeMementoToWriter(memento, writer);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private void rebuild()
    {
        if (scrollPane != null) {
            this.remove(scrollPane);
        }

        JPanel panel = buildPanel();
        scrollPane = new JScrollPane(panel);

        this.add(scrollPane, strings[24]);
        this.revalidate();
        this.repaint();
    }

    private JPanel buildPanel()
    {
        boolean singleEntryMode = FunctionListPanel.singleEntryMode;
        FormLayout layout = new FormLayout(strings[19]+
            (!simplified ? strings[18] : ""),
            "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder.append(strings[23]);
        builder.append("");
        builder.append("");
        if (!simplified) {
            builder.append(strings[22]);
        }
        builder.append(strings[21]);
        builder.append(strings[20]);
        builder.nextLine();

        Iterator i = rows.iterator();
        while (i.hasNext()) {
            ParametricPropertyRow row = (ParametricPropertyRow)i.next();
            builder.append(row.nameField);
            builder.append(row.minValueField);
            builder.append(row.maxValueField);
            if (!simplified) {
                builder.append(row.floatValueField);
            }
            builder.append(row.flagBox);
            builder.append(row.removeButton);
            builder.nextLine();
            if (singleEntryMode) {
                break;
            }
        }

        return builder.getPanel();
    }

    protected void addRow()
    {
        MutablePropertyPoint point;

        boolean seedDefaultHorizons = Boolean.getBoolean(strings[14]);
        if (seedDefaultHorizons) {
            // add some random point coordinates
            point = new MutablePropertyPoint(
                strings[17],
                UTMXYSurfaceCS.getInstance().createPoint(
                    (int) (Math.random() * 100), (int) (Math.random() * 100)),
                            (float)(100 + Math.random() * 50));
            if (!FunctionListPanel.singleEntryMode) {
                ;
            }
            else {
                point = new MutablePropertyPoint(strings[17],
                                UTMXYSurfaceCS.getInstance()
                                .createPoint(0.0, 0.0),
                            0.0f);
            }
        }
        else {
            // the defaults are at the origin.
            point = new MutablePropertyPoint(strings[17],
                            UTMXYSurfaceCS.getInstance().createPoint(0.0, 0.0),
                                0.0f);
        }

        // add a new row
        ParametricPropertyRow row = new ParametricPropertyRow(this,
            point);
        rows.add(row);
        // rebuild
        rebuild();
    }

    // get the panel data in the form of a point map
    public PropertyPointMap getPointMap() {
        boolean singleEntryMode = FunctionListPanel.singleEntryMode;
        PropertyPointMap result = new PropertyPointMap();

        Iterator i = rows.iterator();
        while (i.hasNext()) {
            ParametricPropertyRow row = (ParametricPropertyRow)i.next();
            try {
                result.addPoint(row.toParametricValue());
            }
            catch (Exception e) {
                ErrorDialogs.logExceptionWithMessage(this,
                    strings[0], e);
            }
            if (singleEntryMode) {
                break;
            }
        }

        return result;
    }

    // set the panel data based on a point map
    public void setPointMap(PropertyPointMap map) 
    {
        boolean singleEntryMode = FunctionListPanel.singleEntryMode;
        rows.clear();

        Iterator i = map.getPoints().iterator();
        while (i.hasNext()) {
            PropertyPoint atom = (PropertyPoint)i.next();
            rows.add(new ParametricPropertyRow(this, atom));
            if (singleEntryMode) {
                break;
            }
        }

        rebuild();
    }

    private void addDefaultRows()
    {
        rows.add(new ParametricPropertyRow(this,
            new MutablePropertyPoint(
                strings[2],
                UTMXYSurfaceCS.getInstance().createPoint(110.0, 110.0),
                110f)));
        rows.add(new ParametricPropertyRow(this,
            new MutablePropertyPoint(
                strings[7], UTMXYSurfaceCS.getInstance()
                    .createPoint(186.5, 177.3f),
                90f)));
        rows.add(new ParametricPropertyRow(this,
            new MutablePropertyPoint(
                strings[6], UTMXYSurfaceCS.getInstance()
                    .createPoint(191.5, 124.9f),
                100f)));
        rows.add(new ParametricPropertyRow(this,
            new MutablePropertyPoint(
                strings[3], UTMXYSurfaceCS.getInstance()
                    .createPoint(112.9f, 139.4f),
                75f)));

        rows.add(new ParametricPropertyRow(this,
            new MutablePropertyPoint(
                strings[8], UTMXYSurfaceCS.getInstance()
                    .createPoint(120.0, 150.0),
                85f)));
        rows.add(new ParametricPropertyRow(this,
            new MutablePropertyPoint(
                strings[1], UTMXYSurfaceCS.getInstance()
                    .createPoint(140.0, 175.0),
                140f)));
        rows.add(new ParametricPropertyRow(this,
            new MutablePropertyPoint(
                strings[4], UTMXYSurfaceCS.getInstance()
                    .createPoint(175.0, 120.0),
                200f)));
        rows.add(new ParametricPropertyRow(this,
            new MutablePropertyPoint(
                strings[5], UTMXYSurfaceCS.getInstance()
                    .createPoint(145.0, 155.0),
                200f)));
    }

    public static void main(String[] args)
    {
        ParametricEditorPanel panel = new ParametricEditorPanel(true);

        JDialog dialog = new JDialog(GraphicsUtils.getFocusedFrame());
        dialog.setTitle(strings[15]);
        dialog.setContentPane(panel);
        dialog.setSize(400, 400);
        dialog.setVisible(true);
    }

    // strings
    private static String[] strings;

    static { 
        strings = new String[] {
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
        };
    }

    private static char[] xorChars(String encoded) {
        char[] result = encoded.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x37;
        }
        return result;
    }

    private static String decodeString(char[] encoded) {
        char[] decoded = encoded;
        for (int i = 0, length = decoded.length; i < length; i++) {
            decoded[i] ^= (char)("(m\u0001V7".charAt(i % 5));
        }
        return new String(decoded).intern();
    }

  // Accessors in the form the callers use.
  static List getRows(ParametricEditorPanel self) {
    return self.rows;
  }

  static void refreshPanelOf(ParametricEditorPanel self) {
    self.rebuild();
  }

  static boolean isValueIgnored(ParametricEditorPanel self) {
    return self.simplified;
  }
}
