/*
 * Provides the sample matrix of one 2D survey line as a cached property, read from a trace file.
 * The constructor opens the file through TraceFiles under the line's name, renames the reader's
 * midpoint header field, and derives extents from the line's geometry and extents together with
 * the reader. computeValues then places each trace in the row given by the position of its
 * midpoint number in the midpoint sequence. Mementos come from Memento.getForInstance with the
 * nested memento class.
 */
package com.valrinix.earth.project;

import com.valrinix.earth.properties.CachedValuesProperty;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Survey2DLineVolume extends CachedValuesProperty {

    static final Logger LOG = Logger.getLogger(Survey2DLineVolume.class.getName());

    private final DataSource reader;
    private final File file;

    public Survey2DLineVolume( File file, Survey2DLine line ) {
        super(line);
        this.file = file;
        this.reader = TraceFiles.openFileNamed(file,line.getName());
        // Done before the reader reaches SampleSetFactory, so the extents are built from a header
        // that already carries this name.
        this.reader.getHeader().setName( StandardHeader.COMMON_MIDPOINT, strings[2] );
        // The Extent[2] array is only a size hint; toArray returns a larger array if the line
        // holds more extents.
        this.setExtents(
        		SampleSetFactory.fromSourceAndHeaders(
        				line.getExtents().getGeometry()
        				, (Extent[]) line.getExtents().toArray( new Extent[2] )
        				, reader
        		)
        );
        this.setDirectory( FileNames.normalizePath(file.getAbsolutePath()) );
    }

   @Override
   protected float[][] computeValues() {
       int flag = ProjectFlags.flowFlag;
	   
       // The start time is taken only when FINE logging is on, and is 0 otherwise.
       long tim = LOG.isLoggable( Level.FINE ) ? System.nanoTime() : 0;
       // One row per midpoint position and one column per sample of the third extent, prefilled
       // with NaN so midpoints that get no trace stay NaN.
       float[][] samples = NumArrays.filledFloatMatrix(
                          	this.getExtents().getSurfaceAtAxis( Dimension2.COMMON_MIDPOINT ).getSampleCount(),
                          	( (Extent) this.getExtents().get( 2 ) ).getSampleCount(), 
                          	Float.NaN 
                          );
       final DoubleRange sequ = this.getExtents().getSurfaceAtAxis( Dimension2.COMMON_MIDPOINT ).getSequence();
       int idx;
       for ( ResultRow row : (Iterable<ResultRow>) reader ) {
           // A negative index means the trace's midpoint is not in the sequence, and that trace is
           // not stored.
           idx = sequ.indexOfValue( row.getInt( StandardHeader.COMMON_MIDPOINT ) );
           if ( idx > -1 ) {
               // The row is replaced by the trace's own array, so its length follows the trace
               // rather than the third extent's sample count.
               samples[idx] = row.getFloatSamples();
           } // if
           // Rows whose midpoint is not in the sequence are only logged.
           if ( idx < 0 || flag != 0 ) {
               if (LOG.isLoggable(Level.FINE)) {
                   LOG.fine(strings[1]);
               }
           }
           // A nonzero flowFlag ends reading after the first trace.
           if ( flag != 0 ) {
               break;
           }
       } // for
       
       if (LOG.isLoggable(Level.FINE)) {
           // Elapsed nanoseconds times 1e-06 give milliseconds, so 2,500,000 ns is logged as 2.5.
           LOG.fine(String.format(strings[0],(System.nanoTime() - tim)*1e-06,this.getName()));
       }
       
       return samples;
   }

        
   public Survey2DLineVolume$Survey2DLineVolumeMemento getSurvey2DLineVolumeMemento() throws SerialisationException {
       return (Survey2DLineVolume$Survey2DLineVolumeMemento) Memento.getForInstance(this, Survey2DLineVolume$Survey2DLineVolumeMemento.class);
   }

   @Override
   public Memento getMemento() throws SerialisationException {
       return this.getSurvey2DLineVolumeMemento();
   }

   static File getFile(Survey2DLineVolume volume) {
       return volume.file;
   }

   /**
    * Built at class load through toChars and decode, each using this class's own constant and key.
    */
   private static String[] strings = {
   		   decode(toChars(""))
   		   ,decode(toChars(""))
   		   ,decode(toChars(""))
   };
   
   private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x7a);
        return chars;
    }
    
    private static String decode(char s[])
    {
        int length = s.length;
        char decoded[] = s;
        for(int i = 0; i < length; i++)
        {
            decoded[i] = (char)(s[i] ^ "^_\037oz".charAt(i % 5));
        }

        return (new String(decoded)).intern();
    }
}
