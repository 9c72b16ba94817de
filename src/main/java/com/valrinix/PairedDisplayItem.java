/*
 * AsyncTaskBase whose input and output are both PointType.applyMappedGraph results over the same
 * curve. The input maps the product's node for the view kind, and the output maps the viewer's
 * series for that kind. The base class receives a final flag that is true only for ViewKind.abs.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.ValueWrapper;

public class PairedDisplayItem extends AsyncTaskBase
{
    private final ValueWrapper startAxis;
    private final ValueWrapper endAxis;
    private final ValueWrapper midAxis;

    public PairedDisplayItem(WellLogModel product, SeismicViewerModel viewer, CurveProvider curve, ViewKind kind)
    {
        super(product, viewer, false, kind == ViewKind.abs);

        // midAxis must be assigned before endAxis, because endAxis is derived from it.
        startAxis = PointType.applyMappedGraph(product.selectNode(kind), curve);
        midAxis = viewer.seriesFor(kind);
        endAxis = PointType.applyMappedGraph(midAxis, curve);
    }

    @Override
    public ValueWrapper createInput()
    {
        return startAxis;
    }

    @Override
    public ValueWrapper createOutput()
    {
        return endAxis;
    }
}
