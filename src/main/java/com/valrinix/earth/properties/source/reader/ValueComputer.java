package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Adapts a trace reader into a grid source. For a simplex that has exactly two free indices and
 * contains the reader's fixed axis, it queries the rows matching the remaining fixed coordinates
 * and lays their values into a matrix. covers decides whether a simplex can be served, normalize
 * rebuilds it as a three-vertex simplex, and sample runs the read on the normalised form. Each
 * read also writes a system property that records whether values were obtained.
 */
public class ValueComputer implements GridSource {
   private static Logger logger = Logger.getLogger(ValueComputer.class.getName());

   private final TraceReader source;

   public ValueComputer(TraceReader wrapped) {
      source = wrapped;
   }

   @Override
   public double[][] sample(Simplex ed) {
      // This assertion runs only with -ea. Without it, sample goes straight on to normalize and
      // the query even for an uncovered simplex.
      assert (covers(ed));
      return readValues(normalize(ed));
   }

   @Override
   public boolean covers(Simplex s) {
      // A simplex whose frame returns a non-null getArbLine is never covered.
      if (s.getFrame().getArbLine() != null)
         return false;
      
      Simplex s2;
      // Rebasing onto the domain centre puts the simplex in the reader's frame. It must then
      // contain the fixed axis, have exactly two free indices, and have only finite fixed values.
      return ((s2 = s.rebase(source.getDomain().getCentre())).containsIndex(source.getFixedAxis())
            && (s2.getFreeIndices().length == 2) && NumArrays.allFinite(s2.getFixedValues()));
   }

   private double[][] readValues(Simplex edge) {
      double[][] res = computeValues(edge);

      // The status property is written before the null check, so a failed read is recorded as
      // well.
      updateStatusProperty(res);

      if (res == null)
         return null;

      return res;
   }

   private void updateStatusProperty(double[][] res) {
      if (res == null) {
         // A null result stores messages[2] under the key messages[3]. A non-null result stores
         // messages[4].
         System.setProperty(messages[3], messages[2]);
         if (AbstractTraceInterpolator.bypassFlag == 0)
            return;
      }

      System.setProperty(messages[3], messages[4]);
   }

   /**
    * Queries the trace source for the rows matching the fixed values of the simplex and collects
    * their values, one row per sample of the axis the simplex runs along.
    * 
    * @param localDomain the simplex to read along
    * @return the values, or null if a fixed value is not finite
    */
   public double[][] computeValues(Simplex localDomain) {
      double[][] sn;
      // This local named source shadows the field, which is reached as this.source.
      Simplex source = localDomain.rebase(this.source.getDomain().getCentre());
      assert (covers(source));

      double[] fixed = source.getFixedValues();

      // The domain has two more axes than there are fixed values; the two extra axes are the
      // simplex's free indices.
      assert ((fixed.length + 2) == this.source.getDomain().size()) : messages[0];

      // check for non-finite values
      double[] arrayOfDouble;
      int j = (arrayOfDouble = fixed).length;
      for (int i = 0; i < j; i++) {
         double dbl = arrayOfDouble[i];
         // Any NaN or infinite fixed value ends the read with null before any query is built.
         if (!MathUtil.isFinite(dbl)) {
            return null;
         }
      }

      HeaderToken axis = null;
      Extent tsax = null;

      Object scal = new HashMap();
      // Walks every domain axis except the reader's fixed axis. An axis the simplex contains
      // becomes the layout axis (tsax, axis) and, when bypassFlag is 0, takes no fixed value.
      // Every other axis maps its dimension kind to the next fixed value, rounded to int, and qi
      // advances only for these axes. Example: with 4 axes, fixed axis 3 and contained axis 1,
      // axes 0 and 2 get fixed[0] and fixed[1].
      for (int i = 0, qi = 0; i < this.source.getDomain().size(); i = i + 1) {
         if (i == this.source.getFixedAxis())
            continue;
         if (source.containsIndex(i)) {
            tsax = (Extent) this.source.getDomain().get(i);
            axis = tsax.getDimensionKind();
            if (AbstractTraceInterpolator.bypassFlag == 0)
               continue;
         }

         double val = fixed[(qi++)];
         ((Map) scal).put(((Extent) this.source.getDomain().get(i)).getDimensionKind(), Integer.valueOf(MathUtil.toRoundedInt(val)));
      }
      Criteria cri = Criteria.create();
      for (Iterator localIterator = ((Map) scal).entrySet().iterator(); localIterator.hasNext();) {
         Map.Entry entry = (Map.Entry) localIterator.next();
         cri.add(Criteria.forHeader((HeaderToken) entry.getKey(), ((Integer) entry.getValue()).intValue()));
         if (AbstractTraceInterpolator.bypassFlag != 0)
            break;
      }

      // The matrix has one row per sample of the layout axis and one column per interval of the
      // sample axis. It is prefilled with NaN, so rows that no trace reaches stay NaN.
      double[][] res = NumArrays.filledDoubleMatrix(tsax.getSampleCount(), this.source.getSampleAxis().countIntervals(), Double.NaN);
      // The clock is read only when FINE logging is enabled.
      long start = logger.isLoggable(Level.FINE) ? System.nanoTime() : 0L;
      for (ResultRow row : (Iterable<ResultRow>) this.source.getQueryService().query(cri)) {
         double[] vals = this.source.valuesFor(row);
         // Each row's header value on the layout axis is located with indexBefore. A negative
         // index drops the row; otherwise the array from valuesFor itself replaces that row, and a
         // later row with the same index overwrites an earlier one.
         int ri = tsax.getSequence().indexBefore(row.getInt(axis));
         if (ri >= 0)
            res[ri] = vals;
         if (AbstractTraceInterpolator.bypassFlag != 0)
            break;
      }
      if (logger.isLoggable(Level.FINE)) {
         // The elapsed time is converted from nanoseconds to milliseconds and logged with the row
         // count and the criteria.
         logger.fine(String.format(messages[1], new Object[] { Double.valueOf((System.nanoTime() - start) * 1.0E-06D), Integer.valueOf(res.length), cri }));
      }

      sn = res;
      return sn;
   }

   @Override
   public Simplex normalize(Simplex edge) {
      // Keeps the lower and upper vertices and adds a middle vertex: the upper vertex with its
      // fixed-axis ordinate taken from the lower one. Example: lower (10,20,0) and upper
      // (12,30,500) with fixed axis 2 give a middle vertex of (12,30,0).
      Simplex source = edge.rebase(this.source.getDomain().getCentre());

      // The vertices are cloned so that setOrdinate below leaves the rebased simplex's own
      // coordinates unchanged.
      Coordinate vert0 = (Coordinate) source.getLowerVertex().clone();
      Coordinate vertN = (Coordinate) source.getUpperVertex().clone();
      Coordinate vertNm1 = (Coordinate) source.getUpperVertex().clone();

      int fx = this.source.getFixedAxis();
      vertNm1.setOrdinate(fx, source.getLowerVertex().getOrdinate(fx));
      return new Simplex(this.source, vert0, vertNm1, vertN);
   }

   // BOILERPLATE BELOW
   private static char[] prepareKey(String key) {
      char[] kc = key.toCharArray();

      if (kc.length ==  1)
         kc[0] = (char)(kc[0] ^ 82);

      return kc;
   }

   private static String xorDecode(char[] ca) {
      for (int i = 0, l = ca.length; i < l; i = i + 1)
         ca[i] = (char)(ca[i] ^ (((i % 5) == 0) ? 59 : (((i % 5) == 1) ? 111 : (((i % 5) == 2) ? 8 : (((i % 5) == 3) ? 89 : 82)))));

      return new String(ca).intern();
   }

   private static String[] messages = { xorDecode(prepareKey("")), xorDecode(prepareKey("")), xorDecode(prepareKey("")),
         xorDecode(prepareKey("")), xorDecode(prepareKey("")) };
}
