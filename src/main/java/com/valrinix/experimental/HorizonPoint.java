package com.valrinix.experimental;

/**
 * Where a well crosses a layer (LayerInterval.sampleSlice): its window, the top and bottom where it meets
 * the layer's surfaces, and the x and y of the well at the middle of that span.
 */
public class HorizonPoint {
    private final DepthWindow window;
    private final double top;
    private final double bottom;
    private final double x;
    private final double y;

    public HorizonPoint(DepthWindow window, double top, double bottom, double x, double y) {
        this.window = window;
        this.top = top;
        this.bottom = bottom;
        this.x = x;
        this.y = y;
        clock = window;
        startMillis = x;
        endSpeed = y;
    }

    /** The window, x and y under the names the kriging model reads them by; getEndMillis/getEndDistance are top and bottom. */
    public final DepthWindow clock;
    public final double startMillis, endSpeed;

    public double getEndMillis() { return top; }

    public double getEndDistance() { return bottom; }

    public DepthWindow getWindow() {
        return window;
    }

    public double getTop() {
        return top;
    }

    public double getBottom() {
        return bottom;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
