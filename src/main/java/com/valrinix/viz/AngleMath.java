package com.valrinix.viz;

import java.awt.geom.Point2D;

/** Angles of screen lines, for rotating labels along them. */
public final class AngleMath {

    private AngleMath() {
    }

    /** The angle in radians of the line from p0 to p1, as Graphics2D.rotate takes it. */
    public static double angle(Point2D p0, Point2D p1) {
        // Screen y grows downward, so a line going down the screen gives a positive angle.
        return Math.atan2(p1.getY() - p0.getY(), p1.getX() - p0.getX());
    }
}
