/*
 * Writes each polyline of a seismic viewer model as a named section through the inherited
 * DelegatingPrinter writers, and can also save each polyline's geometry to its own file. exportAll
 * opens one outer section and calls exportItem for each polyline. exportItem writes the label,
 * colour and thickness entries, and writes the geometry file when a directory is given. Labels
 * come from the static strings table, which is built once when the class loads.
 */
package com.valrinix.experimental;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.ValidationException;

import java.io.File;
import java.io.IOException;

public class ModelExporter2 extends DelegatingPrinter {
  private static String[] strings = new String[]{
    decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
  };

  public ModelExporter2( AbstractWriter writer ) {
    super( writer );
  }

  public void exportAll( com.valrinix.experimental.viewer.model.SeismicViewerModel model, File path ) {
    int result = ProjectLoader2.loopGuard;

    openSection( strings[0] );
    try {
      for( com.valrinix.experimental.viewer.model.PolylineModel polyline : (java.util.List<com.valrinix.experimental.viewer.model.PolylineModel>) model.getPolylines().getElements() ) {
        exportItem( polyline, path );
        if( result != 0 )
          return;
      }
    } finally {
      closeSection();
    }
  }

  public void exportItem( com.valrinix.experimental.viewer.model.PolylineModel polyline, File path ) {
    // Polylines with no geometry are skipped, so no empty section is written for them.
    if( polyline.getPolyline() == null )
      return;
    openSection( polyline.getName() );
    try {
      writePair( strings[3], polyline.getLabel() );
      writeColor( strings[1], polyline.getLineColour() );
      writeFloat( strings[2], polyline.getLineThickness() );
      if( path != null ) {
        try {
          // The file is resolved under path using the polyline's own file path; the dirty flag is
          // cleared only after the write returns normally.
          com.valrinix.experimental.viewer.ModelFileReader.writePolyline( polyline.getName(), polyline.getPolyline(), new File( path, polyline.getFilePath() ) );
          polyline.setDirty( false );
        } catch( IOException e ) {
          // The unchecked rethrow still runs the finally below, so the section is closed.
          throw new ValidationException(e);
        }
      }
    } finally {
      closeSection();
    }
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length == 1)
      chars[0] ^= 105;
    return chars;
  }

  /**
   * XORs each char in place with a five-entry key picked by index modulo 5, then interns the
   * result so equal entries share one String.
   */
  private static String decryptToString( char[] chars ) {
    for (int i = 0, n = chars.length; i < n; i++) {
      chars[i] ^= new char[] { 28, 14, 102, 82, 105 }[i % 5];
    }
    return new String(chars).intern();
  }
}
