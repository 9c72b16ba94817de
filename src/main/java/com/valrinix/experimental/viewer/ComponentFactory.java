/*
 * Turns a slice image view into its list of interaction handlers for the owner layer: one centre
 * marker and three point handles.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class ComponentFactory
    implements F
{
    final PhotoLayer owner;

    ComponentFactory(PhotoLayer photolayer)
    {
        owner = photolayer;
    }

    public List createComponents(com.valrinix.experimental.viewer.model.SliceImageView sliceimageview)
    {
        // A null view gives an empty list; otherwise the centre marker comes first, then point
        // handles built from the p1, p3 and p5 coordinates.
        if(sliceimageview == null)
            return Collections.emptyList();
        else
            return Arrays.asList(new InteractionHandler[] {
                new CenterMarker(owner, sliceimageview), new PointHandle(owner, sliceimageview, sliceimageview.p1X, sliceimageview.p1Y), new PointHandle(owner, sliceimageview, sliceimageview.p3X, sliceimageview.p3Y), new PointHandle(owner, sliceimageview, sliceimageview.p5X, sliceimageview.p5Y)
            });
    }

    @Override
    public Object f(Object obj)
    {
        return createComponents((com.valrinix.experimental.viewer.model.SliceImageView)obj);
    }
}
