package com.valrinix.experimental;

import com.valrinix.util.math.MathUtil;

import java.awt.geom.Point2D;

public class PointOrder
{
    /** Orders by descending x; points with nearly equal x are ordered by ascending y. */
    public static boolean isBefore(Point2D a, Point2D b)
    {
        if (MathUtil.almostEqual(a.getX(), b.getX()))
        {
            return a.getY() < b.getY();
        }
        else
        {
            return a.getX() > b.getX();
        }
    }
}
