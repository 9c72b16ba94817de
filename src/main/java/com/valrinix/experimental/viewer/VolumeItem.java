/*
 * Holds one volume entry for sorting and selection: a sort key, an enabled flag, observable ranges
 * for x, y and z, and selectors derived from the x and y ranges. The constructor fills the ranges
 * from either a whole source, when line is null, or a single 2D or gathers line, and sets is3D to
 * match. compareTo orders entries by sortKey alone.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SampleSource;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

import org.apache.commons.lang.NotImplementedException;

public class VolumeItem implements Comparable {
 public boolean is3D;
 public final String sortKey;
 public final ObservableValue enabled;

 public final ObservableValue xRange;
 public final ObservableValue yRange;
 public final ObservableValue zRange;

 /**
  * Both selectors are built from xRange and yRange via map with LinearAxis.NEAREST_FN before the
  * ranges are filled below.
  */
 public final Thunk xSelector;
 public final Thunk ySelector;

 public VolumeItem(String sortKey, Object line, SeismicLine volume,
   SampleSource source) {
  boolean debugMode = VolumeExportPanel.debug;
  enabled = new ObservableValue(strings[2], Boolean.TRUE);
  xRange = new ObservableValue();
  yRange = new ObservableValue();
  zRange = new ObservableValue();
  xSelector = xRange.map(LinearAxis.NEAREST_FN);
  ySelector = yRange.map(LinearAxis.NEAREST_FN);

  this.sortKey = sortKey;
  // With no line the source decides: a Volume3D fills only x and z, and any other source is cast
  // to Volume4D for its gather axis, so a source of another type throws ClassCastException.
  if (line == null) {
   is3D = source instanceof Volume3D;
   VolumeExportPanel.setAxisRange(xRange, volume.getSampler());
   VolumeExportPanel.setSampleRange(zRange, source.getSampleAxis());
   if (is3D) {
    return;
   }
   VolumeExportPanel.setAxisRange(yRange, ((Volume4D) source).getGatherAxis());
   if (!debugMode) {
    return;
   }
  }

  // A 2D line counts as is3D and fills x and z; a gathers line counts as not 3D and also fills y
  // from its gather axis.
  if (line instanceof Volume2DLine) {
   is3D = true;
   VolumeExportPanel.setAxisRange(xRange, ((Volume2DLine) line).getTraceAxis());
   VolumeExportPanel.setSampleRange(zRange, ((Volume2DLine) line).getSampleAxis());
   if (!debugMode) {
    return;
   }
  }

  if (line instanceof Volume2DLineGathers) {
   is3D = false;
   VolumeExportPanel.setAxisRange(xRange, ((Volume2DLineGathers) line).getTraceAxis());
   VolumeExportPanel.setSampleRange(zRange, ((Volume2DLineGathers) line).getSampleAxis());
   VolumeExportPanel.setAxisRange(yRange,
     ((Volume2DLineGathers) line).getGatherAxis());
   if (!debugMode) {
    return;
   }
  }
  // Outside debugMode each handled case returns before here, so reaching this means line is of
  // another type; the message includes the line and its class.
  throw new NotImplementedException(strings[1] + line + strings[0]
    + line.getClass());
 }

 /**
  * Uses String.compareTo on sortKey, so items with equal keys compare as 0; compareTo casts its
  * argument and throws ClassCastException for any other type.
  */
 public int compareByKey(VolumeItem dst) {
  return sortKey.compareTo(dst.sortKey);
 }

 @Override
 public int compareTo(Object dst1) {
  return compareByKey((VolumeItem) dst1);
 }

 private static String[] strings;

 static {
  String[] strings0 = new String[3];

  strings0[0] = fromXorChars(toXorChars(""));
  strings0[1] = fromXorChars(toXorChars(""));
  strings0[2] = fromXorChars(toXorChars(""));

  strings = strings0;
 }
 /**
  * A one-character input is XORed with '\t' here before fromXorChars applies the key; longer
  * inputs are returned as the copy toCharArray made.
  */
 private static char[] toXorChars(String str) {
  char[] dst = str.toCharArray();
  if (dst.length == 1)
   dst[0] ^= '\t';
  return dst;
 }
 // XORs each char with a five-character repeating key
 private static String fromXorChars(char[] dst) {
  // The update clause XORs dst[i] with the key for i % 5, so positions 0 and 1 both use '3', and
  // position 5 starts the cycle again.
  for (int i=0, n=dst.length; i<n; dst[i] ^= (i % 5 == 0 ? '3' :
   i % 5 == 1 ? '3' :
   i % 5 == 2 ? '\\' :
   i % 5 == 3 ? '|' :
   '\t'), i++);
  return new String(dst).intern();
 }
}
