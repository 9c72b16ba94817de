/*
 * Serves a four-axis property volume by turning requests into text commands and reading the float
 * matrices that come back from an ExternalProcessSource. sampleSegment and interpolateIndices
 * build their own commands, using DugioRequestBuilder.formatColumn for each axis column name,
 * while findReader and getDistribution hand a Simplex to DugioRequestBuilder.readProperty. One
 * reader, fixed at construction, carries every request and is also exposed through getSource,
 * getCurveList and getChildNodes. Axis 2 is read through getThirdAxis as the vertical axis, and
 * axis 3 is the realisation axis whose whole range may be requested.
 */
package com.valrinix.earth.properties.source.dugio;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.properties.BaselineComponent;
import com.valrinix.earth.properties.source.reader.SourceFileInfo;
import com.valrinix.earth.properties.source.reader.ResampledGrid;
import com.valrinix.earth.properties.source.reader.Simplex;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.PercentileStrategy;
import com.valrinix.util.math.QuantileUtils;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * A property source that reads its data through an
 * {@link ExternalProcessSource}.
 */
public class DugioPropertySource extends BaselineComponent {

    /**
     * Constructor.
     */
    public DugioPropertySource(Extent2 volumeCoordinateSpace,
                               ExternalProcessSource reader_) {
        super(volumeCoordinateSpace);
        this.source = reader_;
    }
    
  @Override
  public boolean acceptsSegment(Coordinate c1, Coordinate c2, Coordinate c3) {
    // Every triangle is accepted; triangles partly or wholly outside the volume are handled later
    // by the NaN-filled results of sampleSegment and readProperty.
    return true;
  }

  //Reading data for the simplex coordinates
  @Override
  public com.valrinix.earth.properties.source.reader.ResampledGrid findReader(Simplex simplex) {
  	// Upward orientation, clipping to the volume extents and the NaN result for a simplex outside
  	// the space are all done inside readProperty.
  	return DugioRequestBuilder.readProperty(simplex, source);
  }

  @Override
  public synchronized ResampledGrid sampleSegment( Coordinate c1,
                                              Coordinate c2,
                                              Coordinate c3,
                                              int w,
                                              int h) 
                                              {
    // The flag is read once, so every check in this call sees the same value.
    int flag = ExternalProcessSource.interruptFlag;
    // The query starts from axis 0 only: points along the arbitrary line between c1 and c2, spaced
    // for w samples; the axis clauses below are appended after it.
    String command = DugioRequestBuilder.buildGridQuery(c1, c2, w, getCoordinateSystem());
   
    Simplex s = new Simplex(this, c1, c2, c3).ensureUpward();
    // h2 is the number of rows actually requested, which can differ from h; the final resample
    // brings the result back to h.
    int h2 = h;
    int[] fixedIndices = s.getFixedIndices(); 
    double[] fixedValues = s.getFixedValues();

    String header = DugioRequestBuilder.formatColumn(getExtents(), 3);

    // A fixed realisation value is found by matching axis 3 in fixedIndices to the parallel
    // fixedValues array, then rounded to the nearest integer after its column name.
    if (ArrayUtils.contains(fixedIndices, 3)) {
        command +=  ("" + header + 
                    "" +
                    Math.round(fixedValues[ArrayUtils
                                   .indexOf(fixedIndices, 3)]));
    }
    // Realisation axis not fixed: request its whole range
    if (!ArrayUtils.contains(fixedIndices, 3) || flag != 0) {
        // Both ends of the realisation sequence are sent rounded, and h2 becomes the sequence size
        // so the read expects one row per realisation.
        DoubleRange rlzRange = ((Extent) getExtents()
                                    .get(3)).getSequence();
        command +=  ("" + header + 
                    "" + (Math.round(rlzRange.getMin()) +
                     "" + Math.round(rlzRange.getMax())));
        h2 = rlzRange.size();
    }
    
    if (!ArrayUtils.contains(fixedIndices, 2)) {
        double mdValue = getThirdAxis().value(c1.getOrdinate(2));
        // If c1 already sits at or above the vertical axis maximum, nothing is read and a NaN grid
        // of the caller's w by h is returned without contacting the process.
        boolean isValueOutsideRange = (mdValue >= getThirdAxis().getMax());
        
        if (isValueOutsideRange){
            return new ResampledGrid( new Simplex(this, c1, c2, c3),
                                        NumArrays.filledFloatMatrix(w, h, Float.NaN));
        }
        // The lower end is c3's ordinate clamped to the axis maximum and passed through
        // derivative; h2 counts axis samples between both ends inclusive, so indices 4 and 9 give
        // 9 - 4 + 1 = 6 rows.
        double depthValue = getThirdAxis().derivative(Math.min(c3.getOrdinate(2), getThirdAxis().getMax()));
        h2 = getThirdAxis().indexOfValue(depthValue) - getThirdAxis().indexOfValue(mdValue) + 1;
        
        header = DugioRequestBuilder
                                  .formatColumn(getExtents(), 2);

        command += ( "" + header + 
                     "" + (mdValue +
                     "" + depthValue) );
        // Clones leave the caller's coordinates untouched; the new simplex describes the span
        // actually requested, so the later resample maps the returned rows to the right depths.
        Coordinate d1 = (Coordinate) c1.clone();
        Coordinate d2 = (Coordinate) c2.clone();
        Coordinate d3 = (Coordinate) c3.clone();

        d1.setOrdinate(2, mdValue);
        d2.setOrdinate(2, mdValue);
        d3.setOrdinate(2, depthValue);
        s = new Simplex(this, d1, d2, d3);
        
    }
    // A fixed vertical value is appended rounded, the same way as the realisation value.
    if (ArrayUtils.contains(fixedIndices, 2) || flag != 0) {
        header = DugioRequestBuilder
                                  .formatColumn(getExtents(), 2);
        command += ( "" 
                     + header + 
                     "" +
                     (Math.round(fixedValues[ArrayUtils
                     .indexOf(fixedIndices, 2)])));
    }
    // readWithRetry throws a RuntimeException after three failed attempts; its matrix is w arrays
    // of h2 values, and resample maps it onto the caller's original triangle at w by h.
    float[][] matrix = source.readWithRetry(command, w, h2);
    return new ResampledGrid(s, matrix).resample(c1, c2, c3, w, h);
  }
  
  @Override
  public double interpolateIndices(int index1, int index2, int index3, int index4) {
    // Each grid index is mapped through its axis to an axis value and rounded, so the command
    // names positions by axis value rather than by array index.
    int index5 = (int) Math.round(getAxis().boxedAt(index1).doubleValue());
    int index6 = (int) Math.round(getSecondAxis().boxedAt(index2).doubleValue());
    int index7 = (int) Math.round(getThirdAxis().boxedAt(index3).doubleValue());
    int index8 = (int) Math.round(getAxisW().boxedAt(index4).doubleValue());
    
    // The template strings[0] receives the column name and value of each axis in order 0 to 3.
    String command = String.format(
        strings[0], DugioRequestBuilder.formatColumn(getExtents(), 0), index5,
        DugioRequestBuilder.formatColumn(getExtents(), 1), index6,
    		DugioRequestBuilder.formatColumn(getExtents(), 2), index7,
    		DugioRequestBuilder.formatColumn(getExtents(), 3), index8);
    		
    float[][] matrix = source.readWithRetry(command, 1, 1);
    return matrix[0][0];
  }

  @Override
  public PercentileStrategy getDistribution() {
      // Builds a triangle spanning axis 0 and axis 2 from minimum to maximum, with axes 1 and 3
      // held at their rounded extent lengths, reads it through findReader and builds the
      // percentile function from every returned value.
      int flag = ExternalProcessSource.interruptFlag;
      int ia = (int) Math.round(((Extent) getExtents().get(0))
                                                 .getMinValue());
      int ib = (int) Math.round(((Extent) getExtents().get(0))
                                                 .getMaxValue());
      int i2 = (int) Math.round(((Extent) getExtents().get(1))
                                                 .getLength());
      int id = (int) Math.round(((Extent) getExtents().get(2))
                                                 .getMinValue());
      int ie = (int) Math.round(((Extent) getExtents().get(2))
                                                 .getMaxValue());
      int ig = (int) Math.round(((Extent) getExtents().get(3))
                                                 .getLength());

      Coordinate a = getCoordinateSystem().toPoint(new double[] { ia, i2, id, ig });
      Coordinate b = getCoordinateSystem().toPoint(new double[] { ib, i2, id, ig });
      Coordinate c = getCoordinateSystem().toPoint(new double[] { ib, i2, ie, ig });

      ResampledGrid data = findReader(new Simplex(this, a, b, c));
      PercentileStrategy function = QuantileUtils
                                                            .createQuantileFunction(data.getDoubles());
      if (flag != 0) {
          int counter = Memento.counter;
          counter++;
          Memento.counter = counter;
      }
      return function;  
  }

  @Override
  public Memento getMemento() throws SerialisationException {
      // Serialisation state is captured through Dugio4DVolumeMemento.
      return Memento.getForInstance(this, Dugio4DVolumeMemento.class);
  }
  
  public ExternalProcessSource getSource(){
  	return source;
  }
  
  @Override
  public List getCurveList(){
  	List files = new ArrayList();
  	
     // The list holds one description of the reader's file, labelled with strings[1].
     files.add(SourceFileInfo.describeFile(strings[1], source
                                                            .getFile()));
     return files;
  }
  
  @Override
	public DataSource getChildNodes() {
      // Child nodes come from opening the reader's file directly, not from the running process.
      return TraceFiles.openFile(source.getFile());
  }
  
  private final ExternalProcessSource source;
  /**
   * Two constants built once at class load: strings[0] is the interpolateIndices template and
   * strings[1] the getCurveList label.
   */
  private static String[] strings = 
  	new String[]{
  		decode(unmask("")),
  		decode(unmask(""))
  };

  // Decoding of the obfuscated string constants
  private static char[] unmask(String param){
      char[] array = param.toCharArray();
      // Only a one-character input is XORed with the fixed mask; longer inputs pass through
      // unchanged to decode.
      if(array.length == 1){
          array[0] ^= 0x7c;
      }
      return array;
  }
  
  private static String decode(char[] chars){
      // Each character is XORed with one of five keys chosen by its position modulo 5, changing
      // the array in place; the resulting string is interned.
      for(int i = 0; i < chars.length; i++){
          int key;
          switch(i % 5){
              case 0:
                  key = 107;
                  break;
              case 1:
                  key = 32;
                  break;
              case 2:
                  key = 88;
                  break;
              case 3:
                  key = 44;
                  break;
              default:
                  key = 124;
                  break;
          }
          chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
  }
}
