package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.Range2;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.serialisation.Memento;

import java.util.HashMap;
import java.util.Map;

/**
 * Computes the value ranges of an {@link AbstractViewModel3}.
 *
 */
class ResultMapSupplier extends Thunk{
    final AbstractViewModel3 source;

    /**
     * Constructs a new instance for the given model.
     *
     * @param source the model to which this item belongs
     * @param items the sources whose changes invalidate the result
     */
    ResultMapSupplier( AbstractViewModel3 source,final ChangeSource [] items ) {
        super( items );
        this.source=source;
    }
    

    
    /**
     * Builds a map of ranges, including the union of the ranges of the first and last data volume.
     *
     * @return map of ranges
     */
    protected Map buildResultMap() {
        boolean altered =AbstractViewModel3.debugMode;
        final Map result = new HashMap();    
        // Start and end ranges are added even when the model holds no volumes.
        AbstractViewModel3.putRangeOf(source, result, source.getStartSample() );
        AbstractViewModel3.putRangeOf(source, result, source .getEndSample() );

        if (source.getCount() == 0) {
            return result;
        }

        // The union starts from empty, so a missing first or last volume simply adds nothing.
        Range2 range = Range2.EMPTY;
        final DataVolume cubeA = source.getHorizon( 0 );
        if( cubeA != null ) {
            range = range.union( cubeA.getBounds() );
        }

        final int max = source .getCount()- 1;

        // With a count of 1, the first and last volumes are the same one.
        final DataVolume dataVolume = max < 0 ? null : source .getSampleSet( max );        

        if( dataVolume != null ){
            range = range.union( dataVolume.getBounds() );
        }
        // The data type gets an entry only when some range was found.
        if( !range.isEmpty() ) {
            result.put( source .getDataType(), range );
        }

        // When the counter is non-zero, the debug flag is flipped, so it alternates on each build.
        if( Memento.counter!=0) { AbstractViewModel3.debugMode=!altered; }
        return result; 
    }

    @Override
    protected Object compute() {
        return buildResultMap();
    }

}
