package com.valrinix.util.math;

public class LineSegment2 extends BoundedLine {
    protected final Point3D start;
    protected final Point3D end;
    private double length = -1;

    public LineSegment2(Point3D o, Point3D e1) {
        super(o, o.vectorTo(e1), 0, 1);
        this.start = o;
        this.end = e1;
    }

    /**
     * Two segments are equal if they have the same endpoints in either order.
     */
    public boolean equals(Object o) {
        if (o instanceof LineSegment2) {
            LineSegment2 segment = (LineSegment2) o;
            return (segment.start.equals(start) && segment.end.equals(end)) || (segment.start.equals(end) && segment.end.equals(start));
        }
        return false;
    }

    public double getLength() {
        if (length >= 0) {
            return length;
        }
        length = start.distance(end);
        return length;
    }

    public int hashCode() {
        return start.hashCode() + end.hashCode();
    }

    public String toString() {
        return '[' + start.toString() + ',' + end.toString() + ']';
    }

    public Point3D[] getEndpoints() {
        return new Point3D[]{start, end}
        ;
    }

    /** Callers name getEndpoints also getPoints. */
    public Point3D[] getPoints() {
        return getEndpoints();
    }

    public Point3D getStart() {
        return start;
    }

    public Point3D getEnd() {
        return end;
    }

    /**
     * Gets the midpoint of the line segment.
     *
     * @return the midpoint
     */
    public Point3D midpoint() {
        return start.translate(start.vectorTo(end).scale(.5));
    }

    /**
     * Splits the this line segment into two equal line segments.
     *
     * @return the 2 line children segments.
     */
    public LineSegment2[] split() {
        Point3D middle = midpoint();

        try {
            return new LineSegment2[]{new LineSegment2(start, middle),
                    new LineSegment2(middle, end)};
        } catch (MathException2 e) {
            return null;
        }

    }

    public Point3D accept(Triangle t) {
        return t.intersectLine(this);
    }

    public UnboundedInterval toQuery() {
        return new UnboundedInterval(start, end);
    }

}
