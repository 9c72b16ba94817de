package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ValueWrapper;

/**
 * A product that yields a data surface over the seismic (a mute or mask), projected onto a section on demand.
 */
public interface ProductModel2
{
    /** The kind of sample the product's values are. */
    SeismicKind getSeismicSample();

    /** The seismic unit the product is located in. */
    SeismicUnit getSeismicLocation();

    /** The product's data, a {@link BinaryRealFunction}. */
    ValueWrapper getDataProperty();

    /** A property derived from the given one through this product. */
    ValueWrapper transformProperty(ValueWrapper source);

    /** The data projected onto the given unit and then through the reference's projection. */
    BinaryRealFunction createDataNodeWith(SeismicUnit unit, GeoReference reference);

    /** The data projected onto the given unit; null when there is none. */
    BinaryRealFunction createDataNode(SeismicUnit unit);

    /** The property holding the product's seismic unit. */
    ValueWrapper getResult();

    /** The colour the product's outline is drawn in. */
    java.awt.Color getLineColour();

    /** The width of the outline, and the properties a shape layer redraws on: whether it is shown, its width and colour. */
    float getLineThickness();

    /**
     * Whether the shape layer shows the outline. The layer redraws when this changes.
     */
    ValueWrapper getStyleProperty();

    /**
     * The outline width as a property, alongside the plain value that getLineThickness gives.
     */
    ValueWrapper getSizeProperty();

    /**
     * The outline colour as a property, alongside the plain value that getLineColour gives.
     */
    ValueWrapper getColorProperty();
}
