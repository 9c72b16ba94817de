/*
 * Exposes a Horizon and one HorizonAttribute as a renderer source. It yields index iterables whose
 * kind depends on the horizon's concrete type, selection-clipped grid values, layer views along a
 * sampled path, and per-sample attribute values. The grid field caches the horizon as an
 * AbstractHorizonModel when it is one, and isCompatible compares that grid's inline and crossline
 * series. Both transform methods return a one-element array that is reused, so each call
 * overwrites the previous result. The surface interpolator is created on the first transformFloats
 * call and kept from then on.
 */
package com.valrinix.earth;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.GridIterables;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.KdTreeHorizon;

import java.awt.Shape;
import java.util.Collections;

public class HorizonIterableSource extends AbstractRenderer {
    private final Horizon horizon;
    private final HorizonAttribute horizonTag;
    /**
     * Null for any horizon that is not an AbstractHorizonModel, which makes isCompatible return
     * false for such sources.
     */
    private AbstractHorizonModel grid;
    /**
     * Reused result buffer for transformInts; callers must copy the value before the next call.
     */
    private final float[] outValue = new float[1];
    /**
     * Reused result buffer for transformFloats, with the same overwrite behaviour as outValue.
     */
    private final float[] outPair = new float[1];
    /**
     * Built lazily with a second argument of 0.0F and never rebuilt afterwards.
     */
    private Surface interpolator;
    /**
     * Prefix for the message thrown on unsupported horizon types.
     */
    private static String prefix = decode(stringToChars(""));

    public HorizonIterableSource(Horizon horizon) {
        // Defaults to the horizon's default product type as the attribute.
        this(horizon, horizon.getDefaultProductType());
    }

    public HorizonIterableSource(Horizon horizon, HorizonAttribute horizonTag) {
        this.horizon = horizon;
        this.horizonTag = horizonTag;
        this.grid = horizon instanceof AbstractHorizonModel ? (AbstractHorizonModel) horizon : null;
        // Registers the inherited bindings listener on the horizon's units property.
        horizon.unitsProperty.addListener(this.bindings);
    }

    @Override
    public Iterable getValues(SeismicSelection selection) {
        // Requires the horizon to be an AbstractHorizonModel; any other type fails the cast with
        // ClassCastException.
        return this.iterableClipped(selection, (AbstractHorizonModel) this.horizon);
    }

    @Override
    public Iterable getIndices(SeismicSelection selection) {
        // The grid check comes first, so a horizon matching several of these types is always
        // handled as a grid.
        if (this.horizon instanceof AbstractHorizonModel) {
            return this.iterableGrid(selection, (AbstractHorizonModel) this.horizon);
        } else if (this.horizon instanceof HorizonLayer) {
            return this.iterableLines(selection, (HorizonLayer) this.horizon);
        } else if (this.horizon instanceof KdTreeHorizon) {
            return this.iterablePoints(selection, (KdTreeHorizon) this.horizon);
        } else {
            // The message is the prefix followed by the horizon's runtime class.
            throw new UnsupportedOperationException(prefix + this.horizon.getClass());
        }
    }

    private Iterable iterablePoints(SeismicSelection selection, KdTreeHorizon horizon) {
        return new SampleIterable3(this, selection, horizon);
    }

    private Iterable iterableLines(SeismicSelection selection, HorizonLayer horizon) {
        return new HorizonIterable(this, selection, horizon);
    }

    private Iterable iterableGrid(SeismicSelection selection, AbstractHorizonModel horizon) {
        // Only an InlineCrosslineHorizonModel supplies an auxiliary dataset; otherwise the
        // projection passed on is null.
        GeoReference grid = horizon instanceof InlineCrosslineHorizonModel ? ((InlineCrosslineHorizonModel) horizon).getAuxiliaryDataset() : null;
        AxisSpec transform = grid == null ? null : grid.getProjection();
        DataVolume gridI = horizon.getCurrentSlice();
        DataVolume gridJ = horizon.getSliceFor(this.horizonTag);
        // The attribute slice gridJ only decides whether anything is returned; the ranges and
        // values all come from the current slice gridI.
        if (gridI != null && gridJ != null) {
            Series rangeI = gridI.getInlineSeries();
            Series rangeJ = gridI.getCrosslineSeries();
            return new SampleIterable4(this, selection, transform, rangeI, rangeJ, gridI);
        } else {
            // If either slice is missing, an empty list is returned instead of null.
            return Collections.EMPTY_LIST;
        }
    }

    private Iterable iterableClipped(SeismicSelection selection, AbstractHorizonModel horizon) {
        GeoReference grid = horizon instanceof InlineCrosslineHorizonModel ? ((InlineCrosslineHorizonModel) horizon).getAuxiliaryDataset() : null;
        Series rangeI = horizon.getCurrentSlice().getInlineSeries();
        Series rangeJ = horizon.getCurrentSlice().getCrosslineSeries();
        // computeRange intersects the selection with the current slice's inline and crossline
        // series; a null region means no overlap, which gives an empty result.
        Region region = this.computeRange(selection, grid, rangeI, rangeJ);
        if (region == null) {
            return Collections.EMPTY_LIST;
        } else {
            // Chains the two clipped series into grid index tuples.
            Iterable gridIndices = GridIterables.chainOf(new Series[]{region.first, region.second});
            Shape mask = region.shape;
            // When the region carries a shape, the indices are filtered against it; without one,
            // the whole clipped rectangle is returned.
            return mask == null ? gridIndices : this.filterIterable(gridIndices, mask, rangeI, rangeJ);
        }
    }

    @Override
    public boolean isCompatible(SeismicSource other) {
        if (!(other instanceof HorizonIterableSource)) {
            return false;
        } else {
            HorizonIterableSource otherSource = (HorizonIterableSource) other;
            // Two sources match only if both hold grids whose current slices have equal inline and
            // equal crossline series.
            if (this.grid != null && otherSource.grid != null) {
                return this.grid.getCurrentSlice().getInlineSeries().equals(otherSource.grid.getCurrentSlice().getInlineSeries()) && this.grid.getCurrentSlice().getCrosslineSeries().equals(otherSource.grid.getCurrentSlice().getCrosslineSeries());
            } else {
                return false;
            }
        }
    }

    @Override
    public int getCount() {
        // One component per sample, matching the one-element arrays the transforms return.
        return 1;
    }

    @Override
    public String getName() {
        // Joins the horizon name and the attribute key with nothing between them.
        return this.horizon.getName() + "" + this.horizonTag.getKey();
    }

    @Override
    public Iterable getNeighbors(SeismicSelection selection) {
        ClippedRegion temp = selection.toGeometry();
        PolylinePath path = temp.source;
        Shape clip = temp.shape;
        // Samples the selection path at a spacing of 12.5.
        Axis2 zValues = path.sample(12.5D);
        // The top surface uses the default product type and the bottom uses this source's
        // attribute, both built with NaN as the second argument.
        Surface top = this.horizon.getSurface(this.horizon.getDefaultProductType(), Float.NaN);
        Surface bottom = this.horizon.getSurface(this.horizonTag, Float.NaN);
        return new LayerView(this, zValues, path, top, clip, bottom);
    }

    public Horizon getHorizon() {
        return this.horizon;
    }

    public HorizonAttribute getHorizonTag() {
        return this.horizonTag;
    }

    @Override
    public float[] transformInts(int[] originals, SeismicSelection selection) {
        // originals[0] and originals[1] index the attribute slice; a missing slice gives NaN. The
        // selection argument is not used.
        DataVolume slice = ((AbstractHorizonModel) this.horizon).getSliceFor(this.horizonTag);
        if (slice == null) {
            this.outValue[0] = Float.NaN;
        } else {
            this.outValue[0] = (float) slice.valueAt(originals[0], originals[1]);
        }

        return this.outValue;
    }

    @Override
    public float[] transformFloats(float[] xyz, Series grid) {
        if (this.interpolator == null) {
            // The surface is built once, so later changes to the horizon are not picked up by this
            // interpolator.
            this.interpolator = this.horizon.getSurface(this.horizonTag, 0.0F);
        }

        // Only the first two coordinates are read, and the grid argument is ignored.
        this.outPair[0] = this.interpolator.valueAt(xyz[0], xyz[1]);
        return this.outPair;
    }

    @Override
    public SeismicUnit getFrame() {
        return this.horizon.getHorizonType();
    }

    @Override
    public SeismicSource withFrame(SeismicUnit frame) {
        Horizon horizon = this.horizon;
        // The horizon maps the requested frame to the attribute the new source will use.
        HorizonAttribute horizonTag = this.horizon.productTypeFor(frame);
        HorizonIterableSource horizonSource = new HorizonIterableSource(horizon, horizonTag);
        // The attached LayerSpec is built with the three-argument constructor, so its horizonTag
        // is null even though the new source has one.
        horizonSource.setModel(new LayerSpec(DataType.HORIZON, this.horizon, null));
        return horizonSource;
    }

    @Override
    public ViewerItem getModel() {
        // Returns the horizon itself rather than a LayerSpec.
        return this.getHorizon();
    }

    /**
     * A one-character input gets an extra XOR with 77 before decode runs.
     */
    private static char[] stringToChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 77;
        }

        return chars;
    }

    /**
     * Same positional XOR scheme as in the other classes, with this class's own five masks.
     */
    private static String decode(char[] chars) {
        int xorMask = 77;
        int i = 0;

        for (int len = chars.length; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    xorMask = 2;
                    break;
                case 1:
                    xorMask = 107;
                    break;
                case 2:
                    xorMask = 21;
                    break;
                case 3:
                    xorMask = 61;
                    break;
                default:
                    xorMask = 77;
            }

            chars[i] = (char) (chars[i] ^ xorMask);
        }

        return (new String(chars)).intern();
    }
}
