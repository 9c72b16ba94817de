/*
 * Yields true for every interpolation method except Nearest; ViewerModel3 maps its interpolation
 * holder through it to derive nearestFlag.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.InterpolationMethod;

import fj.F;

class NearestFilter implements F<InterpolationMethod,Boolean> {
	final ViewerModel3 owner;
NearestFilter(ViewerModel3 owner) {
		super();
		this.owner=owner;
	}

@Override
public Boolean f(InterpolationMethod format){
		return (format!=InterpolationMethod.Nearest);
	}
}
