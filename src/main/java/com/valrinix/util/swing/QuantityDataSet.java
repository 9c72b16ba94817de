/*
 * Holds a list of quantities, optional extra quantities and an optional bounding rectangle, all
 * given at construction and returned by the getters as the stored references.
 */
package com.valrinix.util.swing;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

import org.jscience.physics.quantities.Quantity;

/**
 * A dataset of {@link org.jscience.physics.quantities.Quantity} values with
 * bounds.
 * 
 */
public class QuantityDataSet {

	private Rectangle2D bounds;

	private List quantities;

	/**
	 * Set only by the three-argument constructor; the other constructors leave it null.
	 */
	private List extraQuantities;

	public QuantityDataSet(Rectangle2D bounds, List quantities, List extra) {
		this.extraQuantities = extra;
		this.bounds = bounds;
		this.quantities = quantities;
	}

	public QuantityDataSet(Rectangle2D bounds, Quantity[] quantities) {
		// Arrays.asList gives a view of the array, so later changes to the array show in the list,
		// and the list cannot grow.
		this(bounds, Arrays.asList(quantities));
	}

	public QuantityDataSet(Rectangle2D bounds, List quantities) {
		this.bounds = bounds;
		this.quantities = quantities;
	}

	public QuantityDataSet(Quantity[] row) {
		this(null, row);
	}

	/**
	 * @return the bounds
	 */
	public Rectangle2D getBounds() {
		return bounds;
	}

	/**
	 * @return the quantities
	 */
	public List getQuantities() {
		return quantities;
	}

	/**
	 * @return the extraQuantities
	 */
	public List getExtraQuantities() {
		return extraQuantities;
	}

}
