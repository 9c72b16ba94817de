/*
 * Gathers seismic traces for a property in one of two modes, fixed by the constructor used. With
 * extents, sample reads every row the property writes within its own bounds, narrowed to this
 * sampler's inline and crossline extents. Without extents, it walks the wells given to setSources
 * and samples along the first non-null 2D line each well lists for the project, stepping sequence
 * numbers at the line's spacing times scale. Both modes turn each result row into a trace through
 * SeismicFileIo. Both print the elapsed time to standard error only when the logger accepts FINE.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.project.ProjectItem;
import com.valrinix.earth.project.Survey2D;
import com.valrinix.earth.project.Survey2DLine;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.well.Well3;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.RecordCollector;
import com.valrinix.util.logging.LabelledProgressReporter;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.Range2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * Class to sample trace data from extent objects
 */
public class CurveSampler {

   private static final Logger log = Logger.getLogger(CurveSampler.class.getName());

   /**
    * Null only when the object is built from a scale; sample uses this to choose between the
    * extent path and the per-well line path.
    */
   private final Extent2 extents;
   /**
    * Multiplier on a line's sequence step in the per-well path; the extent constructor fixes it at
    * 1.
    */
   private final int scale;

   // List of Well3 objects
   private List sources = Collections.EMPTY_LIST;

   private final Range2 projection;

   /**
    * Constructor - builds object from an extent
    * @param extents
    * @param projection 
    */
   public CurveSampler(Extent2 extents, Range2 projection) {
      this.extents = extents;
      this.projection = projection;
      this.scale = 1;
   }

   /**
    * Constructor - builds object without initialising extent objects
    * @param scale
    * @param projection 
    */
   public CurveSampler(int scale, Range2 projection) {
      // With extents left null, sample always takes the per-well path, so callers must then pass a
      // Survey2D and an AbstractProperty2.
      this.scale = scale;
      this.projection = projection;
      this.extents = null;
   }

   public Range2 getProjection() {
      return projection;
   }

   public Extent2 getExtents() {
      return this.extents;
   }

   /**
    * Sets extent source list
    * @param sources 
    */
   public void setSources(List sources) {
      // The list is kept as given, and each element is cast to Well3 while sampling. Until this is
      // called, the empty default makes the per-well path return no traces.
      this.sources = sources;
   }

   /**
    * Provide string information on source(s)
    */
   @Override
   public String toString() {
      String description = strings[3];
      if (this.extents != null) {
         description += strings[6];
         // Reads entries 0 and 1, so the extents must hold at least two entries.
         final Extent first = (Extent) this.extents.get(0);
         final Extent last = (Extent) this.extents.get(1);
         description += first.getSequence() +"" +last.getSequence();
      }
      else {
         description += strings[4];
         description += this.scale +strings[5] +this.sources;
      }
      return description;
   }

   /**
    * Samples traces for the given project and property
    * @param project
    * @param property
    * @return List of traces
    */
   public List sample(ProjectItem project, FixedDimensionResult property) {
      // The casts in the else branch throw ClassCastException if the project or the property is of
      // another type.
      if (this.extents != null) {
         return sampleExtents(project, property);
      }
      else {
         return sampleSources((Survey2D) project, (AbstractProperty2) property);
      }
   }

   /**
    * Samples traces along the first line of each source in the given project.
    * @param project
    * @param property
    */
   private List sampleSources(Survey2D project, AbstractProperty2 property) {
      long startTime = 0;
      if (log.isLoggable(Level.FINE)) {
         // The start time is taken only when FINE is on, matching the check that prints the
         // elapsed time below.
         startTime = System.nanoTime();
      }
      final List traces = new ArrayList();
      for (Iterator it=this.sources.iterator(); it.hasNext();) {
         final Well3 wellLog = (Well3) it.next();
         // The keys of the well's distance map for this project are the lines it is linked to.
         for (Iterator it0=wellLog.getDistancesByProject(project).keySet().iterator(); it0.hasNext();) {
            final Survey2DLine line = (Survey2DLine) it0.next();
            if (line != null) {
               final Extent sequence = (Extent) line.getExtents().get(0);
               final DoubleRange seqRange = sequence.getSequence();
               // Keeps the line's start and last bound but widens the step; for example, a spacing
               // of 2 with scale 5 samples every 10 sequence units.
               final DoubleRange scaledRange = new DoubleRange(seqRange.getStart(), 
                       seqRange.getLastBound(), seqRange.absStep()*this.scale);
               for (Iterator itr = scaledRange.iterator(); itr.hasNext();) {
                  final Double sequenceNumber = (Double) itr.next();
                  // Each sequence number becomes a position on the line with its second coordinate
                  // fixed at 0.0, and the property is sampled there.
                  final Position position = line.getLine().createPosition(sequenceNumber.doubleValue(), 0.0);
                  log.fine(String.format(strings[1], line.getName(), position));
                  final ResultRow row = property.sampleAt(position);
                  traces.add(SeismicFileIo.getInstance().readTrace(row));
               }
               // Only the first non-null line of each well is sampled; the break moves on to the
               // next well.
               break;
            }
         }
      }
      if (log.isLoggable(Level.FINE)) {
         // The difference is in nanoseconds, so the 1e-6 factor prints it as milliseconds.
         final long seconds = (System.nanoTime()-startTime);
         System.err.printf(strings[0], seconds*1e-6, traces.size(), this.scale);
      }
      return traces;
   }

   /**
    * Reads traces at fixed inline/crossline locations with increasing sequence numbers.
    * @param project
    * @param property
    */
   private List sampleExtents(ProjectItem project, FixedDimensionResult property) {
      // Locate cross-sections at fixed inline/crossline numbers
      long startTime = 0;
      if (log.isLoggable(Level.FINE)) {
         startTime = System.nanoTime();
      }
      Extent inline = (Extent) this.extents.get(0);
      Extent xline  = (Extent) this.extents.get(1);
      // Keeps the property's own bounds and third extent but replaces the first two with this
      // sampler's inline and crossline, so the read covers the whole third axis at those fixed
      // positions.
      final Extent2 range = property.getExtents()
              .getBounds()
              .withSurfaces(new Extent[] { inline, xline, (Extent) property.getExtents().get(2) });
      // The collector receives the rows the property writes, and drainRecords then hands them over
      // as a list.
      RecordCollector collector = new RecordCollector(ReadOptions.newOptions());
      property.writeTo(new LabelledProgressReporter(log, Level.FINE, property.getName()), collector, range);
      final List rows = collector.drainRecords();
      List seismicTraces = new ArrayList();
      // One trace is read per row, in the order the collector returned them.
      for (Iterator it=rows.iterator(); it.hasNext();) {
         ResultRow row = (ResultRow) it.next();
         seismicTraces.add(SeismicFileIo.getInstance().readTrace(row));
      }
      if (log.isLoggable(Level.FINE)) {
         final long seconds = (System.nanoTime()-startTime);
         System.err.printf(strings[2], seconds*1e-6, rows.size(), property.getName(), inline, xline);
      }
      return seismicTraces;
   }

   /**
    * Determines if developer-supplied object is the same as this object.
    * @param o
    * @return true if the object is the same as this object
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (false == o instanceof CurveSampler) {
         return false;
      }
      CurveSampler other = (CurveSampler) o;
      final EqualsBuilder builder = new EqualsBuilder();
      // Equality looks only at extents and scale; projection and sources do not take part.
      builder.append(this.extents, other.extents);
      builder.append(this.scale, other.scale);
      return builder.isEquals();
   }
   
  private static String[] strings = new String[] {
decodeString(toKeyChars("")),
decodeString(toKeyChars("")),
decodeString(toKeyChars("")),
decodeString(toKeyChars("")),
decodeString(toKeyChars("")),
decodeString(toKeyChars("")),
decodeString(toKeyChars(""))};
   
   /**
    * A one-character input gets an extra XOR with a backslash before decoding; any other length
    * passes through unchanged.
    */
   private static char[] toKeyChars(String raw) {
      char[] keyChars = raw.toCharArray();
      if (keyChars.length == 1) {
         keyChars[0] ^= '\\';
      }
      return keyChars;
   }

   // XOR-decodes a string constant with a repeating five-value key
   private static String decodeString(final char[] encoded) {
      char[] decoded = encoded;
      // The key cycles by position modulo 5, so index 7 uses the case-2 key 125. The array is
      // changed in place before a String is built from it.
      for (int i=0, length=decoded.length; i<length; ++i) {
         int key = 0;
         switch (i%5) {
         case 0:
            key = 64;
            break;
         case 1:
            key = 7;
            break;
         case 2:
            key = 125;
            break;
         case 3:
            key = 56;
            break;
         default:
            key = 92;
            break;
         }
         decoded[i] ^= key;
      }
      return new String(decoded).intern();
   }
}
