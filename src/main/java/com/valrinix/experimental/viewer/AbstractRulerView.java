/*
 * Paints a ruler strip for one axis of a viewer: it clears the clip area, shades the span between
 * two drag points, then draws a tick mark and a formatted label at each multiple of the model's
 * step that falls near the visible area. Orientation lives in subclasses, which map clip
 * rectangles and mouse points to a pixel position along the ruler and place each tick's local
 * origin in configureTick. The constructor hooks repaints to changes of the model's scale and
 * range and of a value derived from maxIndex, and ties mouse handling to logFlag. Package-level
 * static accessors let helper classes read and set the drag points.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.viz.AxisScale;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

import com.valrinix.experimental.viewer.model.AxisRangeModel;

public abstract class AbstractRulerView extends JComponent {
    public static final int RULER_SIZE = 22;
    /**
     * Label font; drawTick measures labels with this same font, so the centering and baseline
     * offsets match the text that is drawn.
     */
    public static final Font RULER_FONT = new Font(decodeString(toXorChars("")), Font.PLAIN, 10);
    public static final Color BACKGROUND_COLOR = Color.LIGHT_GRAY;

    protected static final Color TICK_COLOR = Color.GRAY;
    protected static final int TICK_LENGTH = 4;

    protected final AxisRangeModel model;
    protected final ViewportHost viewModel;
    /**
     * Value derived from model.maxIndex through a KindLabelFunction bound to this view; its
     * changes repaint the ruler.
     */
    protected final ValueWrapper transform;
    protected final ChangeListener repaintListener = new RepaintOnChange(this);
    protected final ChangeListener redrawListener = new OwnerRedrawListener(this);

    private static final int MIN_SIZE = 20;
    protected AbstractOverlayViewport overlayViewport;
    /**
     * Drag end points in component coordinates; both are null outside a drag, and paintComponent
     * shades a range only while both are set.
     */
    private Point dragStart;
    private Point dragEnd;
    protected final MouseInputAdapter mouseHandler = new ViewerMouseAdapter(this);

    public AbstractRulerView(AxisRangeModel model, ViewportHost viewModel) {
        boolean z = debugRecursion;
        this.model = model;
        this.viewModel = viewModel;
        this.transform = Thunk.defaultOptions().map(
                model.maxIndex, new KindLabelFunction(this));

        model.logFlag.addChangeListenerFirst(redrawListener);

        installMouseListeners();

        model.scale.addChangeListenerFirst(repaintListener);
        model.range.addChangeListenerFirst(repaintListener);
        transform.addChangeListenerFirst(repaintListener);
        if (Memento.counter != 0) {
            debugRecursion = !z;
        }
    }

    private void installMouseListeners() {
        // Registers the shared handler for clicks, motion and wheel while logFlag holds true, and
        // unregisters it from all three otherwise.
        if (((Boolean) model.logFlag.getValue()).booleanValue()) {
            addMouseListener(mouseHandler);
            addMouseMotionListener(mouseHandler);
            addMouseWheelListener(mouseHandler);
            if (!debugRecursion) {
                return;
            }
        }
        removeMouseListener(mouseHandler);
        removeMouseMotionListener(mouseHandler);
        removeMouseWheelListener(mouseHandler);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Rectangle r = graphics.getClipBounds();
        graphics.setColor(BACKGROUND_COLOR);
        graphics.fillRect(r.x, r.y, r.width, r.height);
        // The shaded band starts at the smaller drag coordinate and runs for the drag span in
        // pixels, drawn before the ticks so they sit on top.
        if (!(dragStart == null || dragEnd == null)) {
            graphics.setColor(TICK_COLOR);
            ((Graphics2D) graphics).fill(rangeRect(getDragMin(), getDragSpan()));
        }
        graphics.setFont(RULER_FONT);
        graphics.setColor(Color.BLACK);
        drawTicks(graphics);
    }

    public void drawTicks(Graphics graphics) {
        boolean z = debugRecursion;
        Rectangle r = graphics.getClipBounds();
        // Widening the clip by 50 pixels per side also draws ticks just off screen, so labels cut
        // by the clip edge still show their visible part.
        r.grow(50, 50);
        int margin = model.getMargin();
        Range2 range = (Range2) model.minIndex.getValue();
        int size = model.getLength() - margin * 2;
        // scaler is data units per pixel over the usable length, and offset is the data value at
        // pixel 0: range 0..100, length 220 and margin 10 give size 200, scaler 0.5 and offset -5.
        // getLength must exceed twice the margin.
        double scaler = range.getLength() / ((double) size);
        double offset = range.getMin() - scaler * ((double) margin);
        double tickStep = model.getStep();
        // first and last are tick indices bracketing the widened clip; the int cast truncates, and
        // last adds one so the tick past the end is included. With step 10, clip pixels 0 to 100
        // map to values -5..45, giving n from 0 to 5.
        int first = (int) ((((double) clipStart(r)) * scaler + offset) / tickStep);
        int last = ((int) ((offset + scaler * ((double) clipEnd(r))) / tickStep)) + 1;
        for (int n = first; n <= last; n++) {
            // Tick n sits at value n*step and at pixel (value - offset) / scaler; in the example,
            // n = 2 gives value 20 at pixel 50.
            drawTick(graphics, tickStep, ((double) n) * tickStep, (float) ((((double) n) * tickStep - offset) / scaler));
            if (z) {
                int i = Memento.counter;
                Memento.counter = i + 1;
                return;
            }
        }
    }

    protected void drawTick(Graphics graphics, double tickStep, double tickValue, float coordinate) {
        String tickValueStr = AxisScale.formatTick(tickValue, tickStep);
        // Works on a copy so the transform set by configureTick does not leak into the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D gr = (Graphics2D) graphics.create();
        GraphicsUtils.applyRenderingHints(gr);
        configureTick(gr, coordinate);
        // The mark runs TICK_LENGTH pixels along negative y from the tick origin. The label sits
        // beyond it, centered on the origin, with its baseline raised by the font descent so
        // descenders clear the mark.
        gr.draw(new Line2D.Float(0.0f, 0.0f, 0.0f, (float) (-TICK_LENGTH)));
        FontMetrics fontMetrics = gr.getFontMetrics(RULER_FONT);
        gr.drawString(
                tickValueStr,
                (-fontMetrics.stringWidth(tickValueStr)) / 2,
                -TICK_LENGTH - fontMetrics.getDescent()
        );
        gr.dispose();
    }

    private int getDragMin() {
        return Math.min(toCoordinate(dragStart), toCoordinate(dragEnd));
    }

    private int getDragSpan() {
        // Inclusive pixel width: drag points at 10 and 13 give 4, and equal points still give a
        // one-pixel band.
        return Math.abs(toCoordinate(dragEnd) - toCoordinate(dragStart)) + 1;
    }

    public AxisRangeModel getModel() {
        return model;
    }

    protected abstract int clipEnd(Rectangle r);

    protected abstract int clipStart(Rectangle r);

    protected abstract void configureTick(Graphics2D graphics2D, float coordinate);

    protected abstract int toCoordinate(Point p);

    protected abstract Rectangle rangeRect(int z, int length);

    protected abstract int getRulerLength();

    protected abstract void onMouseEvent(MouseEvent event);

    public boolean isAuto() {
        return ((Boolean) model.autoFlag.getValue()).booleanValue();
    }

    /**
     * Package-level static accessors expose the private drag state and listener setup to helper
     * classes; the setters return the point they store.
     */
    static void refreshMouseListeners(AbstractRulerView view) {
        view.installMouseListeners();
    }

    static Point setDragStart(AbstractRulerView view, Point dragStart) {
        view.dragStart = dragStart;
        return dragStart;
    }

    static Point getDragStart(AbstractRulerView view) {
        return view.dragStart;
    }

    static Point setDragEnd(AbstractRulerView view, Point dragEnd) {
        view.dragEnd = dragEnd;
        return dragEnd;
    }

    static int dragSpanOf(AbstractRulerView view) {
        return view.getDragSpan();
    }

    static int dragMinOf(AbstractRulerView view) {
        return view.getDragMin();
    }

    private static char[] toXorChars(String s) { char[] c=s.toCharArray();if(c.length== 1)c[0]^=76;return c;}
    private static String decodeString(char[] c) { for(int i=0,n=c.length;i<n;i++)c[i]^=i%5==0?32:i%5==1?88:i%5==2?85:i%5==3?86:76;return new String(c).intern();}

    public static boolean debugRecursion = false;
}
