/*
 * Paints horizon regions whose surfaces come from GeoBodyVelocityPropertySourceBuilder, fed with
 * its default settings, the node's lookup and colour model, the scale and the data rectangle. The
 * constructor adds the inherited change listener to the horizon's xAxisHolder, so axis changes
 * reach this painter.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;

import java.awt.Rectangle;

public class HorizonRenderer2 extends HorizonRegionPainter {
    public HorizonRenderer2(Horizon parentItem, ViewerSettings settings, boolean clear) {
        super(settings, parentItem, clear);
        parentItem.xAxisHolder.addListener(this.changeListener);
    }

    @Override
    protected Surface createRenderer(HorizonAttribute node, double scale, Rectangle dataRect) {
        return GeoBodyVelocityPropertySourceBuilder.build(node, GeoBodyVelocityPropertySourceBuilder.defaultSettings(), lookupFor(node),
                GeoBodyVelocityPropertySourceBuilder.getColorModel(node), scale, dataRect);
    }

}
