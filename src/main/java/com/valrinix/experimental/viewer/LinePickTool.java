/*
 * Lets the user edit a picked line in a section document over a seismic view. Mouse events go to a
 * ViewerMouseHandler2, which reaches the tool's private helpers through the static accessors at
 * the end. paint draws the point handles and then the line. Edits such as deletePoint change the
 * handle list and then call addPoint, which projects the remaining points to model coordinates,
 * sorts them by y and stores the resulting series in the document. selectPoint and
 * moveSelectedPoint share minY and maxY, so a dragged point stays between its neighbours.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SectionDocument;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import javax.swing.Action;

public class LinePickTool extends ShapeInteractionBase implements InteractionHandler2, IntRangeProvider {
    private static final Color lineColor;
    private static final int pickRadius = 10;
    private static final Stroke lineStroke;

    static {
        lineColor = Color.BLACK;
        lineStroke = new BasicStroke(1.0f);
    }

    /**
     * One handler serves as both mouse listener and motion listener.
     */
    private final ViewerMouseHandler2 mouseHandler = new ViewerMouseHandler2(this);
    private PointHandle2 selectedPoint;

    /**
     * Vertical drag bounds for the selected point, set by selectPoint and applied by
     * moveSelectedPoint.
     */
    private int minY;
    private int maxY;

    protected final ObservableValue changeSource = new ObservableValue();
    /**
     * Supplies the current list of PointHandle2 handles, recomputed when the view model's change
     * source fires.
     */
    protected final Property pointsProvider;
    /**
     * Decides whether the context action is offered and whether the line is drawn with the
     * selected stroke.
     */
    protected final Property editableFlag;
    protected final Action deleteAction;
    /** The section document the tool edits, under the names its actions read it by. */
    final SectionDocument section, document;

    public LinePickTool(ViewModelBase viewModel, SectionDocument document) {
        super(viewModel, document);
        this.section = this.document = document;
        int i = ViewerFlags.loopGuard;

        pointsProvider = propertyFactory.wrap(new SamplePointMapper(this));
        editableFlag = propertyFactory.wrap(new ContainsPredicate(this));
        deleteAction = new SetPointAction(this, strings[0xF & 0]);

        // Points are tied to view model changes so the handles follow the view when it moves or
        // rescales.
        pointsProvider.addDependencies(viewModel.changeSource);
        document.changeHandler.attach(repaintListener);
        document.refreshHandler.attach(modelListener);
        if (Memento.loopGuard != 0) {
            i++;
            ShapeInteractionBase.loopGuard = i;
        }
    }

    @Override
    public MouseListener getMouseListener() {
        return mouseHandler;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return mouseHandler;
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        // No wheel handling.
        return null;
    }

    @Override
    public ValueWrapper getLeftProperty() { return null;
    }

    @Override
    public ValueWrapper getRightProperty() { return changeSource; }

    @Override
    public List getItemsAt(int x, int y) {
        Shape shape = getShape();
        if (shape == null)
            return null;

        // The flag is unboxed here, so it must hold a Boolean.
        if (!(boolean) (editableFlag.getValue())) {
            return null;
        }
        // A click within 4 pixels of the line offers only the delete action; otherwise the result
        // is null, not an empty list.
        return (ShapeUtils.isNearShape(x, y, shape, 4.0f)) ? Collections.singletonList(deleteAction) : null;
    }

    @Override
    public void paint(Graphics2D g, Rectangle rectangle) {
        int i = ViewerFlags.loopGuard;
        Shape shape = getShape();
        if (shape == null)
            return;

        // Handles are drawn only while the document has seismic enabled and a seismic source, and
        // a handle with no shape is skipped.
        if (isEditable()) {
            g.setColor(lineColor);
            g.setStroke(lineStroke);
            for (PointHandle2 pointHandle : (List<PointHandle2>) pointsProvider.getValue()) {
                if (PointHandle2.getHandle(pointHandle) != null) {
                    g.draw(PointHandle2.getHandle(pointHandle));
                }
                if (i != 0) {
                    break;
                }
            }
        }
        // The line is drawn after the handles so it lies on top of them.
        g.setColor(((SectionDocument) style).getColor());
        g.setStroke(((boolean) (editableFlag.getValue())) ? getSelectedStroke() : createStroke());
        g.draw(shape);
    }

    private boolean isEditable() {
        return ((SectionDocument) style).isSeismicEnabled() && ((SectionDocument) style).hasSeismicSource();
    }

    private void deletePoint(final MouseEvent event, final List list) {
        int i = ViewerFlags.loopGuard;
        // A click that hits no handle changes nothing.
        final int k = indexAt(event.getPoint(), list);
        if (k < 0) {
            return;
        }
        final int flags = event.getModifiersEx();

        // Ctrl with k > 0 keeps only the points before k; for example, index 2 of 5 keeps points 0
        // and 1. When the guard is zero this path ends here, so Ctrl takes precedence over Shift.
        final boolean flag1 = 0 != (flags & MouseEvent.CTRL_DOWN_MASK);
        final boolean flag2 = 0 != (flags & MouseEvent.SHIFT_DOWN_MASK);

        if (flag1 && k > 0) {
            // keep only the points before the clicked one
            ArrayList kept = new ArrayList<PointHandle2>(list.subList(0, k));
            list.clear();
            list.addAll(kept);

            if (i == 0) {
                addPoint(list, event);
                event.consume();
                return;
            }
        }
        // Shift keeps only the points after k; for example, index 2 of 5 keeps points 3 and 4.
        // Without a modifier, or at an end where the modifier does not apply, only point k is
        // removed.
        if (flag2 && k < list.size() - 1) {
            // keep only the points after the clicked one
            ArrayList kept = new ArrayList<PointHandle2>(list.subList(k + 1, list.size()));
            list.clear();
            list.addAll(kept);

            if (i != 0) {
                list.remove(k);
            }
        } else {
            list.remove(k);
        }
        // Every edit path rebuilds the stored series from what remains and consumes the event.
        addPoint(list, event);
        event.consume();
    }

    private boolean addPoint(List list, MouseEvent event) {
        int i = ViewerFlags.loopGuard;
        // If the document's sample kind does not match the view's kind, the selection is dropped,
        // the points are refreshed, an error is shown, and false is returned without consuming the
        // event.
        if (!(((SectionDocument) style).getSampleKind().equals(viewModel.getKind())))
        {
            selectedPoint = null;
            pointsProvider.refresh();
            resetSelection();

            ErrorDialogs.showError(event.getComponent(), strings[1]);
            return false;
        }
        event.consume();
        // Keys are the projected y values, so the series comes out sorted by y; two points with
        // the same y keep only the later point's x.
        TreeMap map = new TreeMap<Float, Float>();
        for (PointHandle2 pointHandle : (List<PointHandle2>) list) {
            if (PointHandle2.getPoint(pointHandle) == null) {
                continue;
            }
            Point2D point = viewModel.projectPoint(PointHandle2.getPoint(pointHandle));
            map.put(new Float((float) point.getY()), new Float((float) point.getX()));

            if (i != 0) {
                break;
            }
        }

        final Point2D.Double start = getStartLocation();
        // With no usable points, the sample at the start location is cleared rather than stored.
        if (map.size() == 0) {
            ((SectionDocument) style).clearSample(start.x, start.y);

            if (i == 0) {
                return true;
            }
        }
        ((SectionDocument) style).addSample(start.x, start.y, FloatSeries.fromSortedMap((SeismicUnit) viewModel.getSeismicUnit(), (SeismicKind) viewModel.getSeismicKind(), map));
        return true;
    }

    private Stroke getSelectedStroke() {
        // Line width comes from the document, with round caps and bevel joins.
        return new BasicStroke(((SectionDocument) style).getLineThickness(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL);
    }

    @Override
    public KeyListener getKeyListener() {
        return null;
    }

    /**
     * Returns the first handle whose bounds contain the point, or -1 for a null list or no hit.
     */
    private int indexAt(final Point point, final List list) {
        int i = ViewerFlags.loopGuard;
        if (list == null) {
            return -1;
        }

        int j = 0;
        while (j < list.size())
        {
            if (PointHandle2.getBounds((PointHandle2) list.get(j)).contains(point)) {
                return j;
            }
            j++;

            if (i != 0) {
                break;
            }
        }
        return -1;
    }

    private void selectPoint(int i, List list) {
        selectedPoint = (PointHandle2) list.get(i);
        // The bounds sit one pixel inside the neighbouring points; the ends fall back to 0 and the
        // secondary pixel height. For example, neighbours at y 100 and 180 allow y from 101 to
        // 179.
        minY = i > 0 ? (int) PointHandle2.getPoint((PointHandle2) list.get(i - 1)).getY() + 1 : 0;
        maxY = i < list.size() - 1 ? (int) PointHandle2.getPoint((PointHandle2) list.get(i + 1)).getY() - 1 : viewModel.getSecondaryPixelHeight();
    }

    /**
     * Returns the first index whose point lies below the click, which keeps the list ordered by y.
     * For example, with ys 50, 120 and 200, a click at y 130 returns 2, and a click below all
     * points returns the list size.
     */
    private int insertionIndex(final Point point, final List list) {
        int i = 0;
        final int k = ViewerFlags.loopGuard;
        while (i < list.size())
        {
            if (PointHandle2.getPoint((PointHandle2) list.get(i)).getY() > point.y) {
                return i;
            }
            i++;
            if (k != 0) {
                break;
            }
        }
        return list.size();
    }

    private void moveSelectedPoint(final Point point) {
        double x = point.getX();
        // Only y is clamped and x moves freely. For example, with bounds 101 to 179, a drag to y
        // 250 lands at 179.
        double y = MathUtil.clamp(point.getY(), (double) minY, (double) maxY);
        Point clamped = new Point((int) x, (int) y);
        selectedPoint.setPoint(clamped);
    }

    private Point2D.Double getStartLocation() {
        // The start location is the model point under the view origin, normalized.
        return viewModel.pointAt(0.0, 0.0).normalized().toPoint();
    }

    /**
     * Index 0 names the delete action and index 1 is the kind-mismatch error.
     */
    private static final String[] strings;

    // Decoding of the XOR-obfuscated string constants.
    private static char[] toXorChars(final String s)
    {
        // Only a one-character string is changed, with its character XORed with 0x77.
        final char[] arrayOfChar = s.toCharArray();
        if (arrayOfChar.length == 1)
        {
            arrayOfChar[0] ^= 0x77;
        }
        return arrayOfChar;
    } // toXorChars
    private static String fromXorChars(final char[] arrayOfChar) {
        int i = arrayOfChar.length;
        for (int j = 0; i > j; j++)
        {
            char[] arc = arrayOfChar;
            int k = j;
            char ch = arc[k];

            int xors;

            // The key cycles through five values by index mod 5; index 6 uses case 1 and key 52.
            switch (j % 5)
            {
                case 0 :
                    xors = 62;
                    break;
                case 1 :
                    xors = 52;
                    break;
                case 2 :
                    xors = 116;
                    break;
                case 3 :
                    xors = 119;
                    break;
                default:
                    xors = 119;
                    break;
            }
            arc[k] = (char) (ch ^ xors);
        }
        return (new String(arrayOfChar)).intern();
    } // fromXorChars

    static
    {
        strings = new String[] { fromXorChars(toXorChars("")), fromXorChars(toXorChars("")) };
    } // static constructor

    /**
     * Static accessors through which ViewerMouseHandler2 and the other helpers reach this tool's
     * private state.
     */
    static com.valrinix.experimental.viewer.model.ViewModelBase getModel(LinePickTool linePickTool) { return linePickTool.viewModel; }
    static com.valrinix.experimental.viewer.model.ViewModelBase getModelAlt(LinePickTool linePickTool) { return linePickTool.viewModel; }
    static Point2D.Double getStartLocationOf(LinePickTool linePickTool) { return linePickTool.getStartLocation(); }
    static boolean isEditableOf(LinePickTool linePickTool) { return linePickTool.isEditable(); }
    static int indexAtOf(LinePickTool linePickTool, final Point point, final List list) { return linePickTool.indexAt(point, list); }
    static void selectPointOf(LinePickTool linePickTool, int i, List list) { linePickTool.selectPoint(i, list); }
    static PointHandle2 getSelectedPoint(LinePickTool linePickTool) { return linePickTool.selectedPoint; }
    static PointHandle2 setSelectedPoint(LinePickTool linePickTool, PointHandle2 pointHandle) { return linePickTool.selectedPoint = pointHandle; }
    static boolean addPointOf(LinePickTool linePickTool, List list, MouseEvent event) { return linePickTool.addPoint(list, event); }
    static void moveSelectedPointOf(LinePickTool linePickTool, final Point point) { linePickTool.moveSelectedPoint(point); }
    static void resetSelectionOf(LinePickTool linePickTool) { linePickTool.resetSelection(); }
    static com.valrinix.experimental.viewer.model.ViewModelBase getModelOfG(LinePickTool linePickTool) { return linePickTool.viewModel; }
    static com.valrinix.experimental.viewer.model.ViewModelBase getModelOfH(LinePickTool linePickTool) { return linePickTool.viewModel; }
    static com.valrinix.experimental.viewer.model.ViewModelBase getModelOfI(LinePickTool linePickTool) { return linePickTool.viewModel; }
    /** The view's value axis (primaryAxis, the picks' x) and the view model (its trace kind), which a new section is started in (ViewerMouseHandler2). */
    static com.valrinix.experimental.viewer.model.AxisRangeModel getSourceSelection(LinePickTool linePickTool) { return linePickTool.viewModel.primaryAxis(); }
    static com.valrinix.experimental.viewer.model.AxisRangeModel getSectionSelection(LinePickTool linePickTool) { return linePickTool.viewModel.primaryAxis(); }
    static com.valrinix.experimental.viewer.model.ViewModelBase getKindSelection(LinePickTool linePickTool) { return linePickTool.viewModel; }
    static int insertionIndexOf(LinePickTool linePickTool, final Point point, final List list) { return linePickTool.insertionIndex(point, list); }
    static void deletePointOf(LinePickTool linePickTool, MouseEvent event, List list) { linePickTool.deletePoint(event, list); }
} // LinePickTool
