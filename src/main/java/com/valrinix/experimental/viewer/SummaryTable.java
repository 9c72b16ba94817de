/*
 * Property panel with three rows, each a label, a value and a third text: the data model's trace
 * count, its count, and the range text from describeRange. The label and third columns are fixed
 * strings resolved when the class loads. The value column is read from dataModel each time getRows
 * runs.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public class SummaryTable extends PropertyPanelBase {

  private static String[] strings = {decode(xor("")),
      decode(xor("")), decode(xor("")), decode(xor("")),
      decode(xor("")),
      decode(xor(""))};

  public SummaryTable(KrigingModel seismicSurvey, SeismicViewerModel model) {
    // Passes both models to PropertyPanelBase, which supplies dataModel and describeRange.
    super(seismicSurvey, model);
  }

  @Override
  protected String[][] getRows() {
    // Each row is built as label, value, third column. A new array is made on every call, so the
    // counts are always current.
    return new String[][] { { strings[2], "" +  dataModel.getTraceCount(), strings[0]}, 
                            { strings[1], "" +  dataModel.getCount(), strings[4]},
                            { strings[3], describeRange(), strings[5]}};
  }

  private static char[] xor(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x0e;
    }
    return chars;
  }

  private static String decode(char[] cryptic) {
    int size = cryptic.length;
    for (int index = 0; index < size; index++) {
      char key;
      switch (index % 5) {
        case 0:
          key = 0x18;
          break;
        case 1:
          key = 0x02;
          break;
        case 2:
          key = 0x36;
          break;
        case 3:
          key = 0x69;
          break;
        default:
          key = 0x0e;
      }
      cryptic[index] ^= key;
    }
    return new String(cryptic).intern();
  }
}
