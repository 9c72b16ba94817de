/*
 * Three-argument function that turns a viewer and two Double bounds into a ModelPair over
 * Range2(left, right), with null as the third part. It returns null when left == right.
 */
package com.valrinix.experimental.viewer;


import fj.F3;

import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.util.Range2;

class PairedResultFactory implements F3
{

    final SceneViewer owner;

    PairedResultFactory(final SceneViewer owner)
    {

        this.owner = owner;
    }


    public ModelPair createPair(final BaseViewer viewer, final Double left, final Double right)
    {

        return left == right ? null : new ModelPair(viewer, new Range2(left, right), null);
    }


    @Override
    public Object f(final Object a1, final Object a2, final Object a3)
    {

        // Each argument is cast, so a wrongly typed argument throws ClassCastException.
        return createPair((BaseViewer) a1, (Double) a2, (Double) a3);
    }


}
