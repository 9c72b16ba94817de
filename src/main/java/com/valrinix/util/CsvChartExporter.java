/*
 * Chart info panel whose only content is a save button that exports the chart's XY data as CSV.
 * Pressing the button calls save, which opens an asynchronous save dialog parented to that button
 * and passes this panel, wrapped in a TextWriterAdapter, as the output handler. exportCsv writes a
 * three-cell header, then one row of series key, x and y for every item of every series in every
 * dataset of the plot. Log formats, labels and header texts come from a string table decoded when
 * the class loads.
 */
package com.valrinix.util;

import com.csvreader.CsvWriter;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

public class CsvChartExporter extends ChartInfoPanel implements ActionListener {
  private static final Logger logger = Logger.getLogger(CsvChartExporter.class.getName());
  private static String strings[] = {
      decodeString(prepareChars(""))  /* 0 */,
      decodeString(prepareChars(""))  /* 1 */,
      decodeString(prepareChars(""))  /* 2 */,
      decodeString(prepareChars(""))  /* 3 */,
      decodeString(prepareChars(""))  /* 4 */,
      decodeString(prepareChars(""))  /* 5 */,
      decodeString(prepareChars(""))  /* 6 */};
  /**
   * The two column names are put into the same header format, so the second and third header cells
   * differ only by these names.
   */
  private final String firstColumn;

  private final String secondColumn;
  /**
   * Created on first use by getSaveButton and reused, so the shown content and the dialog parent
   * are the same button.
   */
  private JButton saveButton;
  public CsvChartExporter(String prop1, String prop2) {
    firstColumn = prop1;
    secondColumn = prop2;
  }
  @Override
  protected JLabel createLabel() {
    // No label is created: the panel consists of the save button alone.
    return null;
  }
  @Override
  protected JComponent createContentComponent() {
    return getSaveButton();
  }
  private JButton getSaveButton() {
    if (saveButton == null) {
      JButton tmpSaveButton = new JButton(ToolAction.createAction(IconType.SAVE_SMALL
          .getImageIcon(), strings[2], this));
      tmpSaveButton.setPreferredSize(UiButtons.largeSize);
      tmpSaveButton.setBorder(null);
      saveButton = tmpSaveButton;
    }
    return saveButton;
  }
  /**
   * The dialog runs asynchronously, so save returns before any file is chosen or written.
   */
  void save() {
    FileDialogs.saveAsync(strings[1] , FileNameFilter.ARCHIVE_FILTER_3, strings[0],
        getSaveButton(), new TextWriterAdapter(this));
  }
  /**
   * Writes comma-separated rows to w: for a plot with two datasets, each with one series of 3
   * points, that is 1 header row plus 6 data rows.
   */
  public void exportCsv(String name, Writer w) throws
  IOException {
    // The flag is read once on entry; when it is set, each loop breaks after its first pass, so at
    // most one data row is written.
    boolean debug = showDebugOutput;
    if (this.logger.isLoggable(Level.INFO)) {
      this.logger.info(String.format(strings[5], firstColumn, secondColumn, name));
    }
    CsvWriter csvW = new CsvWriter(w, ',');
    csvW.write(strings[4]);
    csvW.write(String.format(strings[6], firstColumn));
    csvW.write(String.format(strings[6], secondColumn));
    csvW.endRecord();
    // Datasets, series and items are walked in index order; x and y are written as doubles, so an
    // x of 3 appears as 3.0.
    XYPlot plot = chart.getXYPlot();
    for (int d = 0; d < plot.getDatasetCount(); d++) {
      XYDataset data = plot.getDataset(d);
      for (int i = 0; i < data.getSeriesCount(); i++) {
        Comparable<?> series = data.getSeriesKey(i);
        for (int j = 0; j < data.getItemCount(i); j++) {
          csvW.write(series.toString());
          csvW.write(Double.toString(data.getX(i, j).doubleValue()));
          csvW.write(Double.toString(data.getY(i, j).doubleValue()));
          csvW.endRecord();
          if (debug) {
            break;
          }
        }
        if (debug) {
          break;
        }
      }
      if (debug) {
        break;
      }
    }
    // The completion message is logged only after the CSV writer is closed.
    csvW.close();
    if (this.logger.isLoggable(Level.INFO)) {
      this.logger.info(strings[3]);
    }

    // While the shared counter is nonzero, the flag is set to the opposite of its value at entry,
    // so the next export takes the other path.
    if (Memento.flowCounter != 0) {
      showDebugOutput = !debug;
    }
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    save();

  }
  /**
   * Nothing to update: the button does not depend on the chart data.
   */
  @Override
  protected void updateContent() {
  }
  /**
   * Flips a one-character input by XOR with a fixed character; inputs of any other length are
   * returned unchanged.
   */
  private static char[] prepareChars(String message) {
    char[] array = message.toCharArray();
    if (array.length ==  1) {

      array[0] = (char)(array[0] ^ '6');
    }
    return array;
  }
  /**
   * Works in place, XORing each char with one of five key chars picked by index mod 5, then
   * interns the resulting string.
   */
  private static String decodeString(char[] charArray) {
    int i = 0;

    for (int j = charArray.length; j > i; i++) {
      char[] cArray = charArray;
      int j2 = i;
      char c = cArray[j2];
      switch(i%5) {
      case 0: 
        char c2 = ' ';
        c = (char)(c ^ c2);
        break;
      case 1: 
        char c3 = 'W';
        c = (char)(c ^ c3);
        break;
      case 2: 
        char c4 = '2';
        c = (char)(c ^ c4);
        break;
      case 3: 
        char c5 = '\033';
        c = (char)(c ^ c5);
        break;
      default: 
        char c6 = '6';
        c = (char)(c ^ c6);
        break;
      }
      cArray[j2] = c;
    }
    return new String(charArray).intern();
  }

}
