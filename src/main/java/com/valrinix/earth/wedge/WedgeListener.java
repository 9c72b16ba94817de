/*
 * Receives the wedge model each time its inputs or derived caches change.
 */
package com.valrinix.earth.wedge;

import com.valrinix.util.Visitable;

public interface WedgeListener extends Visitable {
    
    public void onModelChanged(WedgeModel model);

}
