package com.valrinix;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.util.math.Range2;

import fj.P3;

import java.util.List;

/**
 * Supplies the depth model, layer items, points and value ranges of a crossplot view.
 *
 * @see SeismicDisplayConfig
 */
public class WellLogPresenter {
    /** The session holding the mode and crossplot type selection */
    private final SeismicSession model;
    /** The view model providing the layer pair and the points */
    private final ProcessingViewModel context;
    /** Provides the value range of a descriptor */
    private final SeismicDisplayConfig mapper;
    /** Depth model taken from the view model when this presenter was created */
    private DepthModel fluid;
    /** Layer items taken from the view model when this presenter was created */
    private List items;

    /**
     * Constructor.
     *
     * @param model The session holding the selection
     * @param context The view model providing the layer pair and the points
     * @param mapper Provides the value range of a descriptor
     */
    public WellLogPresenter(SeismicSession model, ProcessingViewModel context, SeismicDisplayConfig mapper) {
        this.model = model;
        this.context = context;
        this.mapper = mapper;

        P3 p = (P3) context.locationController.viewerBinding.getValue();
        fluid = (DepthModel) p._1();
        items = (List) p._2();
    }

    /**
     * Returns the depth model.
     *
     * @return The depth model
     */
    public DepthModel getFluid() {
        return fluid;
    }

    /**
     * Returns the depth range for visualization.
     *
     * @return The range of depth values (0 to 10000)
     */
    public Range2 getDepthRange() {
        return new Range2(0.0, 10000.0);
    }

    /**
     * Returns the mode selected in the session.
     *
     * @return The selected mode
     */
    public ModeBase getSelection() {
        return (ModeBase) model.gridHolder.getValue();
    }

    /**
     * Returns the points of the view model.
     *
     * @return List of points
     */
    public List getPoints() {
        return context.cache.getElementList();
    }

    /**
     * Returns the first part of a crossplot.
     *
     * @param crossplot The crossplot type
     * @return The first descriptor of the crossplot
     */
    public CurveDescriptor getFirstPart(CrossplotType crossplot) {
        return crossplot.getFirstType();
    }

    /**
     * Returns the second part of a crossplot.
     *
     * @param crossplot The crossplot type
     * @return The second descriptor of the crossplot
     */
    public CurveDescriptor getSecondPart(CrossplotType crossplot) {
        return crossplot.getSecondType();
    }

    /**
     * Returns the value range for a descriptor.
     *
     * @param descriptor The descriptor to get range for
     * @return The range of values for this descriptor
     */
    public Range2 getRangeOf(CurveDescriptor descriptor) {
        return toRange(mapper.getFluidRange(descriptor));
    }

    /**
     * Converts a {@link com.valrinix.util.Range2} to a {@link Range2}.
     *
     * @param range The range to convert
     * @return Equivalent Range2
     */
    private Range2 toRange(com.valrinix.util.Range2 range) {
        return new Range2(range.getStart(), range.getEnd());
    }

    /**
     * Returns the layer items.
     *
     * @return List of layer items
     */
    public List getValues() {
        return items;
    }

    /**
     * Returns the crossplot type selected in the session.
     *
     * @return The current crossplot type
     */
    public CrossplotType getPrimaryPart() {
        return (CrossplotType) model.fluidHolder.getValue();
    }
}
