/*
 * Turns property-volume requests into command strings for ExternalProcessSource and maps axis
 * names to Dimension2 values. readProperty orients and clips a Simplex, then either returns a NaN
 * grid or assembles clauses for the fixed axes plus ranges for the free primary and secondary
 * axes, and reads the matrix through the source. formatColumn picks each clause's column name,
 * appendOrdinate adds a min-to-max range, and buildGridQuery produces the line points and step
 * used by DugioPropertySource.sampleSegment. Every text constant comes from the strings array,
 * built once at class load through unmask and decode.
 */
package com.valrinix.earth.properties.source.dugio;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.arbline.ArbLine;
import com.valrinix.earth.location.arbline.ArblinePath;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.properties.source.reader.ResampledGrid;
import com.valrinix.earth.properties.source.reader.Simplex;
import com.valrinix.util.math.NumArrays;

//Builds data requests to the dugio server process
public class DugioRequestBuilder {

  // /////////////////////////////////////////////////////////////////////////////
  // Package access
  // /////////////////////////////////////////////////////////////////////////////
  /**
   * Read a property from the source, resampling to a simplex defined by the
   * specified coordinates.
   */
    static
      com.valrinix.earth.properties.source.reader.ResampledGrid 
        readProperty(Simplex simplex, ExternalProcessSource sourceToUse)
        {   
            int flag = ExternalProcessSource.interruptFlag;

            // Orienting first means the primary and secondary indices used below come from the
            // upward simplex; its space supplies the extents, and clipToStrict limits the request
            // to them.
            Simplex upward = simplex.ensureUpward();
            Extent2 dugioVolumeExtents = upward.getSpace()
                                                    .getExtents();
            Simplex clipped = upward.clipToStrict(dugioVolumeExtents);
    
            // The inside test uses the unclipped simplex, while the NaN matrix takes its size from
            // the clipped one, passed as secondaryLevel then primaryLevel.
            if (!upward.isInsideSpace()) {
                // The simplex is entirely outside the property space, so we
                // generate a
                // matrix filled with NaNs.
                float[][] matrix = NumArrays.filledFloatMatrix(clipped
                                                                    .secondaryLevel(),
                                                                    clipped.primaryLevel(),
                                                                    Float.NaN);
                return new com.valrinix.earth.properties.source.reader.ResampledGrid(clipped, matrix);
            } 
            else {
                // Request the fixed axes first, then add the ranges of the
                // primary and secondary axes when they are not fixed.
                int[] fixedIndices = clipped
                                            .getFixedIndices();
                double[] fixedValues = clipped
                                              .getFixedValues();
                // Vertex 0 and vertex 2 give the lower and upper ordinates for any axis that still
                // varies.
                Coordinate min = clipped
                                      .getVertex0();
                Coordinate max = clipped
                                      .getVertex2();
                // v1 and v2 record whether the primary or secondary axis is itself fixed, in which
                // case no range is added for it.
                boolean v1 = false, v2 = false;
                String extraColumns = "";
                for (int i = 0; i < fixedIndices.length; i++) {
                    int curAxis = fixedIndices[i];
                    if (fixedIndices[i] == upward
                                                      .getPrimaryIndex()) v1 = true;
                    if (fixedIndices[i] == upward
                                                      .getSecondaryIndex()) v2 = true;
                    double value = fixedValues[i];
                    String column = formatColumn(dugioVolumeExtents, curAxis);
                    // Fixed values are sent unrounded here, unlike the rounded values in
                    // sampleSegment.
                    extraColumns += "" + column + ""
                                    + value;
                    if (flag != 0) break;
                }
                // substring(1) drops the first character of the fixed-axis clauses, so the clipped
                // simplex is expected to have at least one fixed axis; with none the text is empty
                // and substring throws.
                extraColumns = extraColumns.substring(1);
                // Each free axis gets a range from vertex 0's ordinate to vertex 2's, primary
                // first and then secondary.
                if (!v1) extraColumns = appendOrdinate(	dugioVolumeExtents, min, max,
                																extraColumns,
                                											upward.getPrimaryIndex());
                if (!v2) extraColumns = appendOrdinate(	dugioVolumeExtents, min, max, 
                																extraColumns,
                                                        upward.getSecondaryIndex());

                // The read expects primaryLevel times secondaryLevel samples; a RuntimeException
                // after three failed tries passes straight to the caller.
                float[][] matrix = sourceToUse.readWithRetry( extraColumns, clipped
                                                                                        .primaryLevel(), 
                																																				clipped.secondaryLevel());

                return new com.valrinix.earth.properties.source.reader.ResampledGrid(	clipped, matrix );
            }
        }
  
  // Appends the minimum and maximum coordinates found along a specific index.
  private static 
    String 
      appendOrdinate( Extent2 dugioVolumeExtents,
                      Coordinate min,
                      Coordinate max,
                      String extraColumns,
                      int index
                    ){
        // Appends the column name, then the min and max ordinates on that axis unrounded; for
        // example axis 1 with min 120.0 and max 340.0 adds the column, 120.0 and 340.0.
        String column = formatColumn(dugioVolumeExtents, index);
        double value1 = min.getOrdinate(index);
        double value2 = max.getOrdinate(index);
        extraColumns += "" + column + ""
                        + value1 + "" + value2;
        return extraColumns;
  }
  
  /** Gets the field name to be used for the specified index number. */
  public static String formatColumn(Extent2 extents, int index) {
      Dimension2 header = ((Extent) extents.get(index)).getDimension();
      // Two names, compared case-insensitively with strings[1] and strings[2], are sent as the
      // dimension name; every other axis is sent as its header's toString. fromName maps those
      // same two constants to TIME and DEPTH.
      if (header.getName().equalsIgnoreCase(strings[1]) || header.getName().equalsIgnoreCase(strings[2]))
          return header.getName();
      else
          return header.getHeader().toString();
  }
  
  static String buildGridQuery(Coordinate min, Coordinate max, int count,
			      Space space) {
	    int flag = ExternalProcessSource.interruptFlag;
	    // Only axis 0 of min and max is used; the axis list's arbitrary line supplies the
	    // geometry, and the space supplies the coordinate system for positions.
	    ArbLine arbline = min.getAxisList().getArbLine();
	    CoordinateSystem csystem = CoordinateSystem.lookup(space);
	    
	    ArblinePath path = arbline.getGeometry();
	    double minimum = min.getOrdinate(0);
	    double maximum = max.getOrdinate(0);
	    double range = maximum - minimum;
	    // Each breakpoint between the two axis-0 values becomes a point on the line, is converted
	    // to a position, and contributes its first two ordinates.
	    double[] ordinate = path.breakpoints(minimum, maximum);
	    // For example, axis 0 from 0 to 100 with count 11 gives a step of 10; a count of 1 divides
	    // by zero in double arithmetic, giving infinity or NaN.
	    double step = range / ((double) count - 1);
	    String extraColumns = strings[0];
	
	    for (int i = 0; i < ordinate.length; i++) {
			Coordinate c = arbline.toPoint(new double[] {ordinate[i], 0});
			
			c = csystem.toPosition(c);
		
			extraColumns += c.getOrdinate(0) + ""
							+ c.getOrdinate(1);
			if(i != ordinate.length - 1){
				extraColumns+= "";
			}
			if (flag != 0) break;
	    }
	
	    // The step is appended once, after every point.
	    extraColumns += "" + step + "";
	   
	    return extraColumns;
	 }
  
  /** Gets a {@link Dimension2} from its name. */
  public static Dimension2 fromName(String name) {
      // Names match case-insensitively and the first matching branch wins, several dimensions
      // accepting two or three alternative names; an unknown name throws IllegalArgumentException
      // with strings[7] in front of it.
      if (name.equalsIgnoreCase(strings[10]) || name.equalsIgnoreCase(strings[6])
          ){ return Dimension2.OFFSET_DISTANCE;
          }
      else if (name.equalsIgnoreCase(strings[15]) || name.equalsIgnoreCase(strings[11])
              ){ 
              return Dimension2.FREQUENCY;
            }
      else if (name.equalsIgnoreCase(strings[14]) || name.equalsIgnoreCase(strings[3]) || name.equalsIgnoreCase(strings[4])
              ){ 
              return Dimension2.REALIZATION;
              }
      if (name.equalsIgnoreCase(strings[5])) return Dimension2.CHANNEL;
      else if (name.equalsIgnoreCase(strings[13])) return Dimension2.SEMBLANCE;
      else if (name.equalsIgnoreCase(strings[1])) return Dimension2.TIME;
      else if (name.equalsIgnoreCase(strings[2])) return Dimension2.DEPTH;
      else if (name.equalsIgnoreCase(strings[9]) || name.equalsIgnoreCase(strings[8])) return Dimension2.INLINE;
      else if (name.equalsIgnoreCase(strings[12]) || name.equalsIgnoreCase(strings[16])) return Dimension2.CROSSLINE;
      else
	    throw new IllegalArgumentException(strings[7] + name);
  }
  
  // Decoding of the obfuscated string constants
  private static char[] unmask(String param){
    char[] array = param.toCharArray();
    // Only a one-character input is XORed with this class's fixed mask; longer inputs pass through
    // unchanged.
    if(array.length == 1){
      array[0] ^= 0x59;
    }
    return array;
  }
  
  private static String decode(char[] chars){
    // Each character is XORed with one of five keys chosen by its position modulo 5, in place, and
    // the result is interned.
    for(int i = 0; i < chars.length; i++){
      int key;
      switch(i % 5){
        case 0:
          key = 116;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 69;
          break;
        case 3:
          key = 114;
          break;
        default:
          key = 89;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    
    return new String(chars).intern();
  }
  /**
   * Seventeen constants, built at class load: 0 starts the grid query, 1 and 2 are shared by
   * formatColumn and fromName, and 7 prefixes the fromName error.
   */
  private static String[] strings = 
  new String[]{decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")),
      decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")),
      decode(unmask(""))
  };        
    
}
