/*
 * Turns each ResultRow into a trace by passing it to the owning SeismicFileIo's readTrace together
 * with a GeoTransform fixed at construction, so row conversion can run wherever a
 * commons-collections Transformer is expected.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.location.ilcl.GeoTransform;
import com.valrinix.romulus.core.ResultRow;

import org.apache.commons.collections.Transformer;

class LocationTransformer  implements Transformer
    {
        final GeoTransform locationContext;
        final SeismicFileIo owner;

        LocationTransformer(SeismicFileIo owner, GeoTransform context)
        {
            this.owner = owner;
            this .locationContext = context;
        }

        @Override
        public Object transform(Object o)
        {
            // The cast throws ClassCastException when the input is not a ResultRow.
            return owner.readTrace((ResultRow) o, locationContext);
        }
    }
