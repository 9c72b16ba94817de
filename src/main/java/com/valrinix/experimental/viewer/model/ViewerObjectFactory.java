/*
 * Action whose compute creates a new CurveSet for the seismic viewer model on each computation;
 * the message and change sources go to ActionBase unchanged.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.CurveSet;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

class ViewerObjectFactory extends ActionBase
{
    final SeismicViewerModel viewerModel;

    ViewerObjectFactory(SeismicViewerModel model, String message, ChangeSource[] sources)
    {
        super(message, sources);
        viewerModel = model;
    }

    protected CurveSet createCurveSet()
    {
        return new CurveSet(viewerModel);
    }

    @Override
    protected Object compute()
    {
        return createCurveSet();
    }
}
