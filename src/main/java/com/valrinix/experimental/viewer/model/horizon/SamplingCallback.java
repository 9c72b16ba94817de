/*
 * Visits points and widens an amplitude range. Each point is passed through the seismic transform,
 * and the result extends the range kept in the first slot of a shared array, so the caller can
 * read the total range after the traversal.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.nd.discrete.FloatPointConsumer3d;
import com.valrinix.util.Range2;
import com.valrinix.experimental.seismic.SeismicTransform;

class SamplingCallback
    implements FloatPointConsumer3d
{
    final SeismicTransform sampler;
    final Range2            amplitude[];
    final KdTreeHorizon     owner;

    SamplingCallback(KdTreeHorizon h0, SeismicTransform s0, Range2 r1[])
    {
        owner = h0;
        sampler = s0;
        amplitude = r1;
    }

    @Override
    public void accept(float x, float y, float z)
    {
        float a = sampler.applyAt(x, y, z);
        // extend returns the widened range, so its result is written back into slot 0 to carry it
        // over to the next point.
        amplitude[0] = amplitude[0].extend(a);
    }
}
