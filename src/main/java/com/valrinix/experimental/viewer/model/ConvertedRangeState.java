/*
 * Computes the converted range once in the constructor, then subscribes to the source so that each
 * later change recomputes it. The listener field is declared below the constructor but initialised
 * before the constructor body runs, so it is non-null when registered. RefreshListener2 reaches
 * the private updateRange through the static refresh helper.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;

import javax.swing.event.ChangeListener;

/**
 * ObservableValue whose Range2 value is derived by converting a source
 * Range2 through a Transformation whenever the source changes.
 */
class ConvertedRangeState extends ObservableValue
{
    final ObservableValue source;
    final Transformation converter;
    final SeismicViewerModel owner;

    ConvertedRangeState(final SeismicViewerModel owner, final String id, final ObservableValue source, final Transformation converter)
    {
        super(id);
        this.owner = owner;
        this.source = source;
        this.converter = converter;
        updateRange();
        source.addChangeListener(listener);
    }

    private void updateRange()
    {
        // The source must hold a non-null Range2, or getMin throws. Min and max are converted
        // separately: a converter that doubles values turns [1, 3] into [2, 6], while one that
        // negates gives [-1, -3], with min above max.
        final Range2 r = (Range2) source.getValue();
        setValueNotify(new Range2(converter.apply(r.getMin()),
                                  converter.apply(r.getMax())));
    }

    private final ChangeListener listener = new RefreshListener2(this);

    static void refresh(final ConvertedRangeState node)
    {
        node.updateRange();
    }
}
