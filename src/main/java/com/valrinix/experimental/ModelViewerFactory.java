/*
 * A viewer module, registered under a name built from a string constant, that builds each view as
 * a ViewerPanel2 over the given seismic model.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.BaseViewerPanel;
import com.valrinix.experimental.viewer.ViewerPanel2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public class ModelViewerFactory extends ViewerModule {
  /**
   * Built once at class load and interned.
   */
  private static String name3 = decodeString(prepareChars(""));

  public ModelViewerFactory() {
    super(name3);
  }

  @Override
  protected BaseViewerPanel buildView(SeismicViewerModel model) {
    return new ViewerPanel2(model);
  }

  private static char[] prepareChars(String str) {
    char[] arr = str.toCharArray();

    // A single-character input is XORed with one extra constant before the per-position pass.
    if (arr.length == 1) {
      arr[0] ^= '.';
    }

    return arr;
  }

  private static String decodeString(char[] arr) {
    int len = arr.length;

    for (int i = 0; len > i; ++i) {
      // Each char is XORed in place with one of five constants, chosen by its position modulo 5.
      arr[i] ^= (char) (i % 5 == 0 ? 55 : i % 5 == 1 ? 9 : i % 5 == 2 ? 103 : i % 5 == 3 ? 54 : 46);
    }

    return new String(arr).intern();
  }

}
