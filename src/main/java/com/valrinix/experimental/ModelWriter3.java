/*
 * Writes a seismic viewer model's data requests: one outer section under the static label, holding
 * a subsection named after each request. Each subsection records the time binding, the depth
 * request as a seismic unit, and then four dataset requests, in that order. The sections are
 * closed in finally blocks, so the nesting stays balanced if a write throws.
 */
package com.valrinix.experimental;

import com.valrinix.util.AbstractWriter;

public class ModelWriter3 extends ModelSerializer {
  private static String label = decryptToString(toXorChars(""));

  public ModelWriter3( AbstractWriter writer ) {
    super( writer );
  }

  public void writeModel( com.valrinix.experimental.viewer.model.SeismicViewerModel model ) {
    int result = ProjectLoader2.loopGuard;

    openSection( label );
    try {
      for( com.valrinix.experimental.viewer.model.DataRequests request : model.requests ) {
        writeEntry( request, model );
        if( result != 0 ) {
          break;
        }
      }
    } finally {
      closeSection();
    }
  }

  private void writeEntry( com.valrinix.experimental.viewer.model.DataRequests request, com.valrinix.experimental.viewer.model.SeismicViewerModel model ) {
    openSection( request.getName() );
    try {
      writeBinding( request.timeRequest );
      writeSeismicUnit( request.depthRequest );
      writeDataset( request.sampleRequest );
      writeDataset( request.dataRequestN );
      writeDataset( request.dataRequestR );
      writeDataset( request.dataRequestA );
    } finally {
      closeSection();
    }
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length == 1)
      chars[0] ^= 75;
    return chars;
  }

  /**
   * Uses the same in-place XOR over a five-entry key as the other writers, but with this class's
   * own key, and interns the result.
   */
  private static String decryptToString( char[] chars ) {
    for (int i = 0, n = chars.length; i < n; i++) {
      chars[i] ^= new char[] { 37, 82, 116, 3, 75 }[i % 5];
    }
    return new String(chars).intern();
  }
}
