/*
 * Adjusts a display range using the horizons chosen in the first and last display configs. The
 * given unit decides whether those horizons are measured in milliseconds or as distance.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.util.Range2;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.util.DoubleRange;

import fj.F3;

import java.util.List;

class HorizonRangeCalculator implements F3<SeismicUnit, DoubleRange, List<SeismicDisplayConfig>, Range2> {

	public Range2 computeRange( SeismicUnit seismicUnit , DoubleRange range2 , List< SeismicDisplayConfig > seismicDisplayConfigs )
    {
        double minRange = range2.getMin();
        double maxRange = range2.getMax();
        // With no configs, the input range comes back unchanged as a Range2.
        if ( seismicDisplayConfigs.isEmpty() )
        {
            return new Range2( minRange , maxRange );
        }

        // Only a unit equal to MillisecondUnit.DEFAULT selects the millisecond attribute; any
        // other unit reads horizon ranges as distance.
        HorizonAttribute horizonAttribute = seismicUnit.equals( MillisecondUnit.DEFAULT ) ?
        		HorizonAttribute.MILLISECOND : HorizonAttribute.DISTANCE;

        SeismicDisplayConfig config = seismicDisplayConfigs.get( 0 );
        Horizon firstHorizon = ( Horizon ) config.horizonProperty.getValue();
        if ( firstHorizon != null )
        {
            Range2 horizonRange2 = firstHorizon.rangeFor( horizonAttribute );
            if ( !horizonRange2.isEmpty() )
            {
                int index = ( Integer ) config.indexProperty.getValue();
                // Example: for a range of 100..500, a first config with index 20 and a horizon max
                // of 80 give a new minimum of 100 + 20 - 80 = 40.
                minRange += index - horizonRange2.getMaxFloat();
            }
        }

        // With a single config, that same config adjusts both ends.
        config = seismicDisplayConfigs.get( seismicDisplayConfigs.size() - 1 );
        Horizon lastHorizon = ( Horizon ) config.horizonProperty.getValue();
        if ( lastHorizon != null )
        {
            Range2 horizonRange = lastHorizon.rangeFor( horizonAttribute );
            if ( !horizonRange.isEmpty() )
            {
                int index = ( Integer ) config.indexProperty.getValue();
                // Example: index 30 and a horizon min of 10 move a maximum of 500 to 520. A null
                // horizon or an empty horizon range leaves that end as given.
                maxRange += index - horizonRange.getMinFloat();
            }
        }

        return new Range2( minRange , maxRange );
    }
	
	HorizonRangeCalculator( FlattenerProcess owner )
    {
        this.owner = owner;
    }

    final FlattenerProcess owner;

	@Override
	public Range2 f(SeismicUnit a, DoubleRange b, List<SeismicDisplayConfig> c) {
		return this.computeRange(a, b, c);		
	}

}
