/*
 * A computed value that depends on the given change sources. It converts the owner's integer scale
 * source into a float by dividing by 100000, so 250000 becomes 2.5.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class ScaleFactorThunk extends Thunk {
    
    ScaleFactorThunk(SceneViewer o,ChangeSource[] cs) {
        super(cs);
        this.owner = o;
    }
    
    protected Float getScaleValue() {
        return ((Integer)owner.scaleSource.getValue()).intValue()/100000.f;
    }
    
    @Override
    protected Object compute() {
        return getScaleValue();
    }
    
    final SceneViewer owner;
}
