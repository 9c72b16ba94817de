package com.valrinix.earth.location.arbline;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Space;

import java.util.List;

/**
 * Interface class implemented by line representations in this package.
 */
public interface ArbLine extends Space
{
	/**
	 * Returns the geometry of this line.
	 *
	 * @return ArblinePath
	 */
	public ArblinePath getGeometry ();

	/**
	 * Returns the total length of this line.
	 *
	 * @return
	 */
	public double getLength ();
	
    /**
     * Clips the line to the supplied extent.
     *
     * @param extent Extent to clip to.
     */
	List clipPoints (Extent2 extent);
}
