package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.properties.PropertyField;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.math.DoubleRange;

/**
 * A property field whose values are read as rows from a header-indexed data source.
 *
 */
public interface TraceReader extends PropertyField {
   public int getFixedAxis();

   public double[] valuesFor(ResultRow row);

   public DataSource getQueryService();

   public DoubleRange getSampleAxis();

   public DoubleRange[] getAxes();

   public StandardHeader[] getHeaders();

   public int[] getHeaderIndices();
}
