/*
 * Maps a row object to a property. A Horizon yields its availableProductTypes. An ItemKey yields
 * its well's curve-set notifier source, mapped through IdentifierMapper for that model and
 * descriptor. Null or any other object yields the empty constant property. f only delegates to
 * convert, so the class can be used as an untyped fj function.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ViewModelFunction implements F {
    final PropertyRow source;

    ViewModelFunction( PropertyRow source ) {
        this.source = source;
    }
    public ValueWrapper convert( final Object a ) {
        final ValueWrapper nullValue = ConstantProperty.getEmpty();
        if( a==null )
            return nullValue;
        if( a instanceof Horizon )
            return ((Horizon)a).availableProductTypes;
        if( a instanceof ItemKey ) {
            final ItemKey pk = (ItemKey) a;
            final BaseViewerModel model = pk.model;
            final AbstractCurveModel pm = pk.descriptor;
            return pm.getWell().curveSet.notifier.asSource().map( new IdentifierMapper( this, model, pm ) );
        }
        return nullValue;
    }
    @Override
    public Object f( final Object a ) {
        return convert(a);
    }
}
