/*
 * Two-argument function that renders a text string in a given colour into an image, using the well
 * curve renderer's label font.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.viz.TextImageFactory;

import fj.F2;

import java.awt.Color;
import java.awt.image.BufferedImage;

class LabelImageFunction implements F2 {

	final ViewerBindings factory;

	LabelImageFunction(ViewerBindings factory) {
		this.factory = factory;
	}

	public BufferedImage createLabelImage(String text, Color color) {
		return TextImageFactory.renderTextImage(WellCurveRenderer.labelFont, text, color);
	} 
	

	/**
	 * The first argument must be a String and the second a Color.
	 */
	public Object f(Object first, Object second) {
		return this.createLabelImage((String)first, (Color)second);
	} 
}
