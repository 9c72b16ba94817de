/*
 * Circle given by a center and a radius, stored as the bounding-box ellipse that Ellipse2D.Double
 * expects.
 */
package com.valrinix.viz.captaincook.commonui;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public class CircleShape extends Ellipse2D.Double {
	
	public CircleShape(double _x, double _y, double _r) {
		// Center (5, 5) with radius 2 gives a box at (3, 3) of size 4 by 4.
		super(_x-_r,_y-_r,_r*2.0,_r*2.0);
	}
	
	public CircleShape(Point2D _p, double _r) {
		this(_p.getX(),_p.getY(),_r);
	}
	
	/**
	 * Shared static counter: HelpViewerPanel raises it when Memento.counter is nonzero, and reads
	 * it before raising Memento.counter.
	 */
	public static int tickCount;
}
