/*
 * A non-modal dialog that reads a circular range of records from a CircularDataLoader's files and
 * draws their samples as a blue-white-red image. Showing the dialog clears the plot and starts a
 * TaskCallback. loadGrid reads the head and end positions and collects one float array per record
 * while tracking the minimum and maximum. normalizeRange turns those into colour limits, and
 * repaintImage paints the grid into a ScaledImagePanel. adjustStretch moves the limits later on.
 * The data-handling methods synchronize on the dialog, and collection also holds the data source's
 * lock while reading.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.BufferedRecord;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.ColourGradient;
import com.valrinix.util.ui.ColorRange;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class GridPlotDialog extends JDialog {
    /**
     * Upper limit on records read in one pass. Only the first oversized request in the dialog's
     * lifetime is clipped to it and announced through an InfoDialogTask.
     */
    static final int MAX_SPAN = 1000;

    private final CircularDataLoader dataSource;

    private JPanel       plotPanel;
    private final DataLoaderModel wizardState;

    private final ColorModel      colorModel = ColorModel.getRGBdefault();
    private       JPanel          contentPanel;
    private final JButton         nextButton = new JButton(ToolAction.createAction(strings[5], strings[2], new EnableActionListener(this)));
    private final JButton         backButton = new JButton(ToolAction.createAction(strings[3], strings[4], new DisableActionListener(this)));


    /**
     * gridValues[i] holds record i's samples and becomes image column i, with sample j at row j.
     */
    private float[][] gridValues;
    private float     minValue;
    private float     maxValue;
    private int       rowCount;
    private int       columnCount;
    private float[]   range;
    /**
     * Fraction of the value span trimmed from each end of the colour scale by normalizeRange;
     * adjustStretch keeps it between 0 and 0.5.
     */
    private float     stretch =  0.3f;
    private List      lineList;
    private JPanel    titlePanel;
    private JLabel    infoLabel;
    private boolean   firstPass=true;

    final static String defaultTitle=decodeStrings(toXorChars(""));

    public GridPlotDialog(Frame frame, DataLoaderModel wizardState, CircularDataLoader dataSource, String title) {
        super(frame, title, false);
        setIconImage(IconType.INSIGHT.getImageIcon().getImage());
        this.wizardState = wizardState;
        this.dataSource  = dataSource;
        // A PropertyRefreshListener is registered on the data source, so its property changes
        // reach this dialog.
        dataSource.addPropertyChangeListener(new PropertyRefreshListener(this));

        this.titlePanel = new JPanel(new BorderLayout());
        this.infoLabel = new JLabel();
        infoLabel.setFont(FontSize.SMALL_DATA.getFont());
        infoLabel.setBackground(Color.WHITE);
        titlePanel.add(infoLabel);

        plotPanel    = new JPanel(new BorderLayout());
        contentPanel = new JPanel(new BorderLayout());
        JPanel panel1    = new JPanel(new BorderLayout());
        ButtonBarBuilder buttonBarBuilder = ButtonBarBuilder.createLeftToRightBuilder();
        buttonBarBuilder.addGriddedGrowing(backButton);
        buttonBarBuilder.addGriddedGrowing(nextButton);
        panel1.add(buttonBarBuilder.getPanel());
        contentPanel.add(titlePanel, strings[7]);
        contentPanel.add(plotPanel);
        contentPanel.add(panel1, strings[6]);
        setContentPane(contentPanel);
        // Sizing is handed to a ResizeTask on the event thread and runs after the constructor
        // returns.
        SwingUtilities.invokeLater(new ResizeTask(this));
    }

    /**
     * A call that asks for the current visibility does nothing, so an open dialog is not reset
     * again. Showing clears the plot and starts a new load, while hiding releases gridValues.
     */
    @Override
    public void setVisible(boolean flag) {
        if (isVisible() == flag)
            return;

        super.setVisible(flag);
        if (flag) {
            resetPanel();
            if (!LoaderFrame.testMode)
                return;
        }
        gridValues = null;
    }

    /**
     * Exceptions are printed and swallowed. A failed load keeps whatever fields were assigned
     * before the failure, and the earlier grid if collectValues did not return.
     */
    private synchronized void loadGrid() {
        try {
            rowCount = dataSource.getHead();
            columnCount = dataSource.getEnd();
            // range starts as {0, 0}, so the tracked minimum is never above zero and the maximum
            // never below it.
            range = new float[2];
            List list = dataSource.getFiles();
            updateTitle(list);
            gridValues = collectValues(list, range, rowCount, columnCount);
            normalizeRange();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateTitle(List list) {
        if (list==null || list.size()==0) {
            setTitle(strings[1]);
            if (!LoaderFrame.testMode)
                return;
        }
        // Only the first file's name appears in the title.
        DataFileLoader file1 = (DataFileLoader) list.get(0);
        setTitle(strings[0] + file1.file.getName());
    }

    /**
     * Example with stretch 0.3. The range {-2, 6} first becomes the symmetric {-6, 6}; the span 12
     * times 0.3 is 3.6, which gives limits -2.4 and 2.4. The range {0, 10} is not made symmetric
     * and becomes {3, 7}.
     */
    private synchronized void normalizeRange() {
        minValue = this.range[0];
        maxValue = this.range[1];
        if (minValue < 0.0F && maxValue > 0.0F) {
            // make the colour scale symmetric around zero
            this.minValue = -Math.max(Math.abs(minValue), maxValue);
            this.maxValue = -minValue;
        }
        double halfRange = (maxValue - minValue) * stretch;
        minValue += halfRange;
        maxValue -= halfRange;
    }

    /**
     * true raises the stretch by 0.01 per call and so narrows the colour limits; false lowers it.
     * At 0.5 both limits fall on the midpoint of the span.
     */
    protected synchronized void adjustStretch(boolean flag) {
        float delta=0.01f;
        stretch += flag ? delta : -delta;
        if (stretch >= 0.5)
            stretch = 0.5f;
        if (stretch < 0.0F)
            stretch = 0.0F;
        normalizeRange();
        repaintImage();
    }

    /**
     * Each record becomes one image column, and pixel (i, j) gets the scale's colour for sample j
     * of record i. The image height comes from the first record, so every record must have that
     * many samples. An empty grid only revalidates the current plot panel.
     */
    private synchronized void repaintImage() {
        boolean testMode=LoaderFrame.testMode;
        ColorRange colourScale = new ColorRange(new ColourGradient(new Color[]{
                Color.BLUE, Color.WHITE, Color.RED
        }), minValue, maxValue);
        int w      = gridValues.length;
        if (w != 0) {
            int h      = gridValues[0].length;
            WritableRaster raster = colorModel.createCompatibleWritableRaster(w, h);

            BufferedImage image  = new BufferedImage(colorModel, raster, false, new Hashtable());

            for (int i = 0; i < gridValues.length; ++ i) {
                float[] values = gridValues[i];
                for (int j = 0; j < values.length; ++ j) {
                    image.setRGB(i, j, colourScale.getRGB(values[j]));
                    if (testMode) {
                        break;
                    }
                }

                if (testMode) {
                    break;
                }
            }
            plotPanel.removeAll();
            ScaledImagePanel panel = new ScaledImagePanel(image,  rowCount, lineList,infoLabel, dataSource);
            plotPanel.add(panel);
            panel.setPreferredSize(new Dimension(300, 700));
        }
        plotPanel.revalidate();
        plotPanel.repaint();
    }

    /**
     * Span examples for a source of size 100: start 10 and end 20 give 11; start 90 and end 5 wrap
     * around to 100 − 90 + 1 + 5 = 16.
     */
    private float[][] collectValues(List files, float[] range, int startRow, int endRow) throws IOException {
        boolean testMode=LoaderFrame.testMode;
        int span=0;
        // the source is circular: a start after the end wraps around
        if (startRow<endRow) {
            span    = endRow - startRow + 1;
            if (testMode) {
                span = dataSource.getSize() -startRow + 1 + endRow;
            }
        } else {
            span = dataSource.getSize() - startRow + 1 + endRow;
        }
        // When clipped, endRow becomes startRow + 1000, and if that passes the source size the
        // start is taken off again. Start 500 in a source of size 1200 thus ends at 1000.
        if (span > MAX_SPAN && firstPass) {
            firstPass=false;
            EventQueue.invokeLater(new InfoDialogTask(this));
            endRow= startRow+MAX_SPAN;
            if (endRow> dataSource.getSize())
                endRow-=startRow;
        }
        synchronized (this) {


        List list1 = new ArrayList();
        lineList= new ArrayList();
        // With no files the result is one empty array, and lineList is left empty.
        if (files.isEmpty()) {
            return new float[][]{
                    new float[0]
            };
        }
        // Reading holds the data source's monitor as well as the dialog's, so other code
        // synchronizing on the data source waits until collection ends. Any failure is rethrown as
        // an IOException.
        synchronized (dataSource) {
            DataFileLoader file;
            try {
                Iterator iterator1 = files.iterator();
                file = (DataFileLoader) iterator1.next();
                // A range that does not wrap is read in one call. A wrapping one is read from
                // startRow to the source size and then from 0 to endRow, with the file reached by
                // the first call passed on to the second.
                if (startRow<endRow) {
                    file = collectRange(range, startRow, endRow, list1, iterator1, file);
                    if (testMode) {
                        file = collectRange(range, startRow, dataSource.getSize(), list1, iterator1, file);
                        collectRange(range, 0, endRow,list1, iterator1, file );
                    }
                } else {
                    file = collectRange(range, startRow, dataSource.getSize(), list1, iterator1, file);
                    collectRange(range, 0, endRow,list1, iterator1, file );
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
        }


        return (float[][]) list1.toArray(new float[0][]);
        }
    }

    /**
     * Reads records from startRow up to, but not including, endRow. Each sample array is appended
     * to list, and range widens with every sample that is not NaN. The file in use when reading
     * stops is returned, so the next call goes on from it.
     */
    private synchronized DataFileLoader collectRange(float[] range, int startRow, int endRow, List list, Iterator iterator1, DataFileLoader file) {
        boolean testMode=LoaderFrame.testMode;
        for (int i = startRow; i < endRow; ++ i) {
            record: {
                BufferedRecord trace;
                try {
                    // A RuntimeException from getTrace skips this index and reading goes on with
                    // the next one.
                    trace = file.engine.getTrace(i);
                } catch (RuntimeException ignored) {
                    // unreadable record: skip this index
                    break record;
                }
                /**
                 * A null record switches to the next file without retrying this index; when no
                 * file is left, the method returns early with the current file.
                 */
                if (trace == null) {
                    // no record at this index: continue with the next file
                    if (!iterator1.hasNext() && !testMode) {
                        return file;
                    }
                    file = (DataFileLoader) iterator1.next();
                    if (!testMode) {
                        break record;
                    }
                }
                float[] values = trace.getFloatSamples();
                float[] floats = values;
                int length=floats.length;
                for (int i1 = 0; i1 < length; i1++) {
                    float v = floats[i1];
                    if (!Float.isNaN(v)) {
                        range[0] = Math.min(range[0], v);
                        range[1] = Math.max(range[1], v);
                    }
                    if (testMode)
                        break;
                }
                list.add(values);
            }
            if (testMode) {
                break;
            }
        }
        return file;
    }

    /**
     * Clears the plot at once so stale output disappears, then starts a TaskCallback for this
     * dialog.
     */
    private synchronized void resetPanel() {
        plotPanel.removeAll();
        plotPanel.revalidate();
        plotPanel.repaint();
        new TaskCallback(this).start();
    }

    /**
     * Package-level entry points that let helper classes run the private reset, load and repaint
     * steps.
     */
    static void invokeReset(GridPlotDialog gridPlotDialog) {
        gridPlotDialog.resetPanel();
    }

    static void invokeLoad(GridPlotDialog gridPlotDialog) {
        gridPlotDialog.loadGrid();
    }

    static void invokeRepaint(GridPlotDialog gridPlotDialog) {
        gridPlotDialog.repaintImage();
    }

    /**
     * A one-character input gets an XOR with 0x19 here before the per-position keys in
     * decodeStrings.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x19;
        }
        return chars;
    }

    private static String decodeStrings(char[] chars) {
        for (int i = 0, n = chars.length; i < n; ++ i) {
            switch(i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ 0x3b); break;
                case 1: chars[i] = (char) (chars[i] ^ 0x47); break;
                case 2: chars[i] = (char) (chars[i] ^ 0x65); break;
                case 3: chars[i] = (char) (chars[i] ^ 0x52); break;
                default: chars[i] = (char) (chars[i] ^ 0x19);
            }
        }
        return new String(chars).intern();
    }

    /**
     * Title and button texts and BorderLayout positions, used by index and built once when the
     * class loads.
     */
    private static String[] strings = {
            decodeStrings(toXorChars("")), //0
            decodeStrings(toXorChars("")), //1
            decodeStrings(toXorChars("")), //2
            decodeStrings(toXorChars("")), //3
            decodeStrings(toXorChars("")), //4
            decodeStrings(toXorChars("")), //5
            decodeStrings(toXorChars("")), //6
            decodeStrings(toXorChars("")), //7
    };

}
