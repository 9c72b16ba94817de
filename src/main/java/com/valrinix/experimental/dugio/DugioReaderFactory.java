/*
 * Static entry points that open Dugio volumes from files. The reader methods all end in
 * openReaderFull, which wraps a DugioVolume from openWriterWithSystem in a DugioVolume3D with a
 * CurveProvider. Overloads supply CurveProvider.DEFAULT or take both dimensions from a
 * SeismicQuantity found for the file. The line-based methods go through openWriterForDnd, which
 * opens the file with the line's name, while openWriterWithSystem passes null as that name.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.SeismicUnit;

import java.io.File;
import java.io.IOException;

public class DugioReaderFactory {

  public static DugioVolume3D openReader(GeoReference p, File f)
      throws IOException {
    return openReaderWithType(p, f, CurveProvider.DEFAULT);
  }

  public static DugioVolume3D openReaderWithType(GeoReference p, File f, CurveProvider prototype) throws IOException {
    return openReaderFull(p, f, null, prototype);
  }

  public static DugioVolume3D openReaderFull(GeoReference p, File f,
      SeismicUnit yUnit, CurveProvider unit) throws IOException {
    // The volume is opened first, then wrapped with the reference and the CurveProvider.
    return new DugioVolume3D(p, unit, openWriterWithSystem(p, f, yUnit));
  }

  public static DugioVolume3D openReaderForFile(GeoReference p, File f)
      throws IOException {
    SeismicQuantity q = SeismicQuantity.forFile(f);
    return openReaderForDimensions(p, f, q);
  }

  public static DugioVolume3D openReaderForDimensions(GeoReference p, File f,
      SeismicQuantity q) throws IOException {
    // The quantity's vertical dimension becomes the SeismicUnit and its value dimension becomes
    // the CurveProvider.
    return openReaderFull(p, f, q.getVerticalDimension(), q.getValueDimension());
  }

  public static DugioVolume openWriter(File f, SeismicUnit y)
      throws IOException {
    return openWriterWithSystem(GeoReference.DEFAULT, f, y);
  }

  public static DugioVolume openWriterWithSystem(GeoReference p, File f, SeismicUnit y) {
    return DugioVolume.open(f, null);
  }

  /** openWriterWithSystem, as the exporters reopen their output. */
  public static DugioVolume open(GeoReference p, File f, SeismicUnit y) {
    return openWriterWithSystem(p, f, y);
  }
  public static DugioVolume openForLine(SeismicLine line, File f, SeismicUnit y) throws IOException {
    return openWriterForDnd(line, f, y);
  }

  /** openForLine, as the volume importer opens each line of a 2D volume. */
  public static DugioVolume openVolume(SeismicLine line, File f, SeismicUnit y) throws IOException {
    return openForLine(line, f, y);
  }

  public static DugioVolume openWriterForDnd(SeismicLine line, File f,
      SeismicUnit y) throws IOException {
    return DugioVolume.open(f, line.getName());
  }
}
