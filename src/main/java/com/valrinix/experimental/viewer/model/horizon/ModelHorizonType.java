/*
 * A horizon attribute tied to an attribute kind. When built with a non-null kind, the instance
 * registers itself under that kind in the shared HorizonAttribute registry. getHorizon returns
 * that kind.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.horizon.AttributeKind;
import com.valrinix.experimental.seismic.SentinelBase;

public class ModelHorizonType
    extends HorizonAttribute
{
    private final AttributeKind horizon;

    ModelHorizonType( String s, String s1, AttributeKind seismickind ) {
        super( s, s1, SentinelBase.DEFAULT );
        horizon = seismickind;
        if ( horizon != null )
            HorizonAttribute.getRegistry().put( horizon, this );
    }

    public AttributeKind getHorizon() {
        return horizon;
    }

}
