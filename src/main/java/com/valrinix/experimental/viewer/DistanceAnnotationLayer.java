/*
 * Draws distance measurements over a seismic view: a list of named, saved segments plus one live
 * segment between the model's pick start and pick end points, each drawn as a bracketed line with
 * a label centred on it. The saved list is a derived value that combines the model's annotations
 * with a thunk zipping the section model's primary and secondary values. attachSources registers
 * the pick points, that list and the selection source with the overlay. Mouse and key input go to
 * a drag listener and an Escape listener built around this layer, and getItemsAt offers
 * context-menu actions unless the view state is active.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NamedUnit;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.DistanceFormatter;
import com.valrinix.experimental.viewer.model.SeismicLocation;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Point3D;
import com.valrinix.viz.TextPainter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.MouseInputListener;

public class DistanceAnnotationLayer
extends AbstractOverlay
implements OverlayRenderer2,
InteractionHandler2,
IntRangeProvider {
    /**
     * Plain 12-point font set in the static initialiser; used both to draw labels and to measure
     * them in hitsLabel, so hit boxes match the drawn text.
     */
    private static final Font labelFont;
    /**
     * Viewer model from the view model base; supplies the pick points, the annotations and the
     * state holder behind hoverModel.
     */
    private final BaseViewer measureModel;
    /**
     * Derived list of NamedModel entries read by paint and getItemsAt; each entry has a segment
     * model with start and end points plus a name that serves as its label.
     */
    private final ValueWrapper lines;
    /**
     * State holder value mapped through BusyCursorFunction; exposed as the right property.
     */
    private final ValueWrapper hoverModel;
    private final MouseInputListener mouseHandler = new DragSelectionListener(this);
    private final KeyListener keyHandler = new EscapeKeyListener(this);
    /**
     * Text pieces set in the static initialiser: 0 separates the distance and vertical parts of a
     * label, 1 names the lines value, 2 is the add-action caption, and 4 plus 3 build the caption
     * of each per-segment action.
     */
    private static String[] strings;

    public DistanceAnnotationLayer(ViewModelBase viewModelBase) {
        super(viewModelBase);
        this.measureModel = viewModelBase.getModel();
        // The same thunk feeds lines and is also attached to the view model base at the end of the
        // constructor.
        Thunk thunk = Thunk.zip2(viewModelBase.getSectionModel().primaryValue, viewModelBase.getSectionModel().secondaryValue, new PairFunction(this));
        this.lines = Thunk.writeValue(strings[1]).combine(this.measureModel.annotations, thunk);
        this.hoverModel = this.measureModel.stateHolder.getValueProperty().map(new BusyCursorFunction(this));
        this.attachSources(new Observable2[]{this.measureModel.pickStart, this.measureModel.pickEnd, this.lines, viewModelBase.selectionSource});
        viewModelBase.attachThunk(thunk);
    }

    /**
     * Returns the location unchanged when the measure model is a ViewerLayerModel or the location
     * already belongs to the target unit. Returns null when the model does not support its
     * context, velocityPair has no transform between the units, or either endpoint fails to
     * transform. Otherwise each endpoint keeps its X and takes the Z of its transformed 3D point
     * as the new Y, so a start of (10, 200) that maps to Z 180 becomes (10, 180).
     */
    private SeismicLocation transformLine(SeismicLocation seismicLocation, SeismicUnit seismicUnit, VelocityPair velocityPair) {
        if (this.measureModel instanceof ViewerLayerModel) {
            return seismicLocation;
        }
        if (!this.model.supports(seismicLocation.context)) {
            return null;
        }
        if (seismicLocation.section.equals(seismicUnit)) {
            return seismicLocation;
        }
        SeismicTransform seismicTransform = velocityPair.transformBetween(seismicLocation.section, seismicUnit);
        if (seismicTransform == null) {
            return null;
        }
        Point3D point3D = seismicTransform.applyToVector(this.model.fromPoint(seismicLocation.start));
        if (point3D == null) {
            return null;
        }
        Point3D point3D2 = seismicTransform.applyToVector(this.model.fromPoint(seismicLocation.end));
        if (point3D2 == null) {
            return null;
        }
        return new SeismicLocation(seismicLocation.context, seismicUnit, new Point2D.Double(seismicLocation.start.getX(), point3D.getZ()), new Point2D.Double(seismicLocation.end.getX(), point3D2.getZ()));
    }

    /**
     * vertical starts at 0.0 and is only reassigned in the converter branch, so without a
     * converter the label's second part is built from 0.0.
     */
    private String buildLabel(Point2D point2D, Point2D point2D2) {
        double vertical = 0.0;
        double distance;
        // With a unit converter the horizontal distance and the vertical span are measured separately,
        // otherwise the planar distance between the model points is used.
        measured: {
            if (this.model.getUnitConverter() != null) {
                Transformation transformation = this.model.getConverter().getTransformation();
                distance = Math.abs(transformation.apply(point2D2.getX()) - transformation.apply(point2D.getX()));
                vertical = Math.abs(point2D.getY() - point2D2.getY());
                if (!ViewerFlags.cancelled) {
                    break measured;
                }
            }
            Point3D point3D = this.model.fromPoint(point2D);
            Point3D point3D2 = this.model.fromPoint(point2D2);
            // Only X and Y enter the planar distance; with dx 3 and dy 4 the distance is 5,
            // whatever the Z values are.
            double dx = point3D.getX() - point3D2.getX();
            double dy = point3D.getY() - point3D2.getY();
            distance = Math.sqrt(dx * dx + dy * dy);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Each part is appended only when MathUtil.isInvalid does not reject it; an empty result
        // makes paintSegmentWithLabel draw nothing.
        if (!MathUtil.isInvalid(distance)) {
            stringBuilder.append(DistanceFormatter.formatDistance(distance));
        }
        if (!MathUtil.isInvalid(vertical)) {
            if (stringBuilder.length() > 0) {
                // The separator is added only when the distance text is already present.
                stringBuilder.append(strings[0]);
            }
            // A new locale-default format is made on each call and capped at two fraction digits,
            // so 12.3456 prints as 12.35 where the decimal mark is a dot.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            SeismicUnit seismicUnit = this.model.getSeismicUnit();
            // The vertical span is converted into the model's current seismic unit, and that
            // unit's description follows the number with no space added.
            double converted = SeismicViewerModel.convertValue(seismicUnit, vertical);
            NamedUnit namedUnit = (NamedUnit)SeismicViewerModel.unitOf((CurveProvider)seismicUnit);
            stringBuilder.append(numberFormat.format(converted));
            stringBuilder.append(namedUnit.getDescription().toString());
        }
        return stringBuilder.toString();
    }

    /**
     * Static entry point that lets other classes in this package reach the private transformLine.
     */
    static SeismicLocation transformLineWith(DistanceAnnotationLayer layer, SeismicLocation seismicLocation, SeismicUnit seismicUnit, VelocityPair velocityPair) {
        return layer.transformLine(seismicLocation, seismicUnit, velocityPair);
    }

    /**
     * Static entry point to the private buildLabel.
     */
    static String formatLabel(DistanceAnnotationLayer layer, Point2D start, Point2D end) {
        return layer.buildLabel(start, end);
    }

    /**
     * True while the model state is active; getItemsAt then returns null instead of menu actions.
     */
    private boolean isLocked() {
        return this.model.getState().isActive();
    }

    @Override
    public void paint(Graphics2D graphics2D, Rectangle rectangle) {
        boolean bl = ViewerFlags.cancelled;
        // The copy is enlarged by 20 pixels on every side, so segments whose line passes within 20
        // pixels of the visible area are still drawn.
        Rectangle rectangle2 = new Rectangle(rectangle);
        rectangle2.grow(2 * 10, 2 * 10);
        Iterator iterator = ((List)this.lines.getValue()).iterator();
        while (iterator.hasNext()) {
            NamedModel namedModel = (NamedModel)iterator.next();
            // Saved segments are labelled with their stored name, not with a computed distance.
            this.paintSegmentWithLabel(graphics2D, rectangle2, namedModel.model.start, namedModel.model.end, namedModel.name);
            if (!bl) continue;
            break;
        }
        // The live pick segment is drawn last, on top of the saved ones, with a label from
        // buildLabel; paintSegment skips it while either pick point is null.
        this.paintSegment(graphics2D, rectangle2, (Point2D)this.measureModel.pickStart.getValue(), (Point2D)this.measureModel.pickEnd.getValue());
    }

    public void paintSegment(Graphics2D graphics2D, Rectangle rectangle, Point2D point2D, Point2D point2D2) {
        if (point2D == null || point2D2 == null) {
            return;
        }
        this.paintSegmentWithLabel(graphics2D, rectangle, point2D, point2D2, this.buildLabel(point2D, point2D2));
    }

    /**
     * Draws nothing for an empty label or when the screen-space line misses the rectangle. It
     * works on a copy of the Graphics that is moved to the screen midpoint and rotated along the
     * segment, so the line lies on the X axis from -d/2 to d/2 with 3-pixel ticks at both ends;
     * endpoints 100 pixels apart give a line from -50 to 50 with ticks from y -3 to 3.
     */
    public void paintSegmentWithLabel(Graphics2D graphics2D, Rectangle rectangle, Point2D point2D, Point2D point2D2, String string) {
        if (string.length() == 0) {
            return;
        }
        Point2D point2D3 = this.model.toScreen(point2D);
        Point2D point2D4 = this.model.toScreen(point2D2);
        if (!new Line2D.Double(point2D3, point2D4).intersects(rectangle)) {
            return;
        }
        Graphics2D graphics2D2 = (Graphics2D)graphics2D.create();
        try {
            graphics2D2.translate((point2D3.getX() + point2D4.getX()) / 2.0, (point2D3.getY() + point2D4.getY()) / 2.0);
            graphics2D2.rotate(TextPainter.angleBetween(point2D3, point2D4));
            double d = point2D3.distance(point2D4);
            double d2 = -d / 2.0;
            double d3 = d / 2.0;
            double d4 = 3.0;
            Path2D path2D = new Path2D.Double();
            path2D.moveTo(d2, 0.0);
            path2D.lineTo(d3, 0.0);
            path2D.moveTo(d2, -d4);
            path2D.lineTo(d2, d4);
            path2D.moveTo(d3, -d4);
            path2D.lineTo(d3, d4);
            // The path is stroked twice: a 3-pixel half-transparent white stroke first, then a
            // 1-pixel black one on top, so the black line keeps a light edge.
            graphics2D2.setColor(new Color(1.0f, 1.0f, 1.0f, 0.5f));
            graphics2D2.setStroke(new BasicStroke(3.0f));
            graphics2D2.draw(path2D);
            graphics2D2.setColor(Color.BLACK);
            graphics2D2.setStroke(new BasicStroke(1.0f));
            graphics2D2.draw(path2D);
            if (string.length() > 0) {
                graphics2D2.setFont(labelFont);
                Rectangle2D rectangle2D = graphics2D2.getFontMetrics().getStringBounds(string, graphics2D2);
                // The label is centred on the midpoint, with its bottom (maxY) one pixel above the
                // line; hitsLabel repeats this placement to find clicks.
                double d5 = -rectangle2D.getWidth() / 2.0;
                double d6 = -rectangle2D.getMaxY() - 1.0;
                TextPainter.drawStringWithBackground(graphics2D2, string, d5, d6, 0.5f);
            }
        }
        finally {
            // Disposing the copy in finally releases it even if drawing throws and leaves the
            // caller's Graphics transform untouched.
            graphics2D2.dispose();
        }
    }

    @Override
    public MouseListener getMouseListener() {
        // One handler object serves as both the mouse and the mouse-motion listener.
        return this.mouseHandler;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return this.mouseHandler;
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        return null;
    }

    @Override
    public ValueWrapper getLeftProperty() {
        return null;
    }

    @Override
    public ValueWrapper getRightProperty() {
        return this.hoverModel;
    }

    @Override
    public KeyListener getKeyListener() {
        return this.keyHandler;
    }

    /**
     * Returns a new list that starts with the add action and then holds one action for each saved
     * segment whose line or label is hit at (x, y). When more than one segment is hit, every such
     * action's caption also carries its segment's name so the entries can be told apart.
     */
    @Override
    public List getItemsAt(int x, int y) {
        boolean bl = ViewerFlags.cancelled;
        if (this.isLocked()) {
            return null;
        }
        List actions = new ArrayList();
        actions.add(this.createAddAction());
        Point point = new Point(x, y);
        List hits = new ArrayList();
        Iterator iterator = ((List)this.lines.getValue()).iterator();
        while (iterator.hasNext()) {
            NamedModel namedModel = (NamedModel)iterator.next();
            if (this.hitsLabel(point, namedModel)) {
                hits.add(namedModel);
            }
            if (bl) break;
        }
        boolean several = hits.size() > 1;
        Iterator iterator2 = hits.iterator();
        while (iterator2.hasNext()) {
            NamedModel namedModel = (NamedModel)iterator2.next();
            actions.add(this.createLabelAction(namedModel, several));
            if (bl) break;
        }
        return actions;
    }

    private Action createAddAction() {
        ButtonActionListener buttonActionListener = new ButtonActionListener(this, strings[2]);
        // Priority 50, one below the 51 given to segment actions, is passed to ContextMenuBuilder.
        ContextMenuBuilder.setActionPriority(buttonActionListener, 50);
        return buttonActionListener;
    }

    private Action createLabelAction(NamedModel namedModel, boolean bl) {
        String string = strings[4];
        if (bl) {
            // With several hits the caption becomes strings[4] + strings[3] + the segment name.
            string = string + strings[3] + namedModel.name + "";
        }
        SelectionAction selectionAction = new SelectionAction(this, string, namedModel);
        ContextMenuBuilder.setActionPriority(selectionAction, 51);
        return selectionAction;
    }

    /**
     * A hit means either that a 4-by-4 box around the point (two pixels each way) touches the
     * screen-space line, or that the point lies inside the label bounds moved and rotated exactly
     * as paintSegmentWithLabel places them. Those bounds are measured with labelFont in an
     * identity, antialiased, fractional-metrics render context rather than the Graphics used for
     * painting.
     */
    private boolean hitsLabel(Point point, NamedModel namedModel) {
        Rectangle rectangle = new Rectangle(point);
        rectangle.grow(2, 2);
        Point2D point2D = namedModel.model.start;
        Point2D point2D2 = namedModel.model.end;
        Point2D point2D3 = this.model.toScreen(point2D);
        Point2D point2D4 = this.model.toScreen(point2D2);
        if (new Line2D.Double(point2D3, point2D4).intersects(rectangle)) {
            return true;
        }
        String string = namedModel.name;
        Rectangle2D rectangle2D = labelFont.getStringBounds(string, new FontRenderContext(new AffineTransform(), true, true));
        AffineTransform affineTransform = new AffineTransform();
        affineTransform.translate((point2D3.getX() + point2D4.getX()) / 2.0, (point2D3.getY() + point2D4.getY()) / 2.0);
        affineTransform.rotate(TextPainter.angleBetween(point2D3, point2D4));
        affineTransform.translate(-rectangle2D.getWidth() / 2.0, -rectangle2D.getMaxY() - 1.0);
        return affineTransform.createTransformedShape(rectangle2D).contains(point);
    }

    /**
     * Second static entry point to transformLine for other classes in the package.
     */
    static SeismicLocation accessTransformLine(DistanceAnnotationLayer layer, SeismicLocation seismicLocation, SeismicUnit seismicUnit, VelocityPair velocityPair) {
        return layer.transformLine(seismicLocation, seismicUnit, velocityPair);
    }

    static String accessBuildLabel(DistanceAnnotationLayer layer, Point2D point2D, Point2D point2D2) {
        return layer.buildLabel(point2D, point2D2);
    }

    /**
     * Static entry point to the private isLocked.
     */
    static boolean accessIsLocked(DistanceAnnotationLayer layer) {
        return layer.isLocked();
    }

    /**
     * Static access to the private measureModel.
     */
    static BaseViewer accessMeasureModel(DistanceAnnotationLayer layer) {
        return layer.measureModel;
    }

    /**
     * XORs the lone character with 0x3D only for one-character input; other inputs come back
     * unchanged.
     */
    private static char[] toChars2(String string) {
        char[] cArray = string.toCharArray();
        if (cArray.length ==  1) {
            int n = 0;
            cArray[n] = (char)(cArray[n] ^ 0x3D);
        }
        return cArray;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String fromXorChars(char[] cArray) {
        int length = cArray.length;
        for (int i = 0; length > i; i++) {
            char c = cArray[i];
            int key;
            // The key repeats every five positions as 90, 61, 98, 52, 61; for example, index 9
            // gives 9 % 5 = 4 and uses 61.
            switch (i % 5) {
                case 0: {
                    key = 90;
                    break;
                }
                case 1: {
                    key = 61;
                    break;
                }
                case 2: {
                    key = 98;
                    break;
                }
                case 3: {
                    key = 52;
                    break;
                }
                default: {
                    key = 61;
                    break;
                }
            }
            cArray[i] = (char)(c ^ key);
        }
        return new String(cArray).intern();
    }

    static {
        // strings is filled before labelFont; both come from the same two helpers.
        strings = new String[]{DistanceAnnotationLayer.fromXorChars(DistanceAnnotationLayer.toChars2("")), DistanceAnnotationLayer.fromXorChars(DistanceAnnotationLayer.toChars2("")), DistanceAnnotationLayer.fromXorChars(DistanceAnnotationLayer.toChars2("")), DistanceAnnotationLayer.fromXorChars(DistanceAnnotationLayer.toChars2("")), DistanceAnnotationLayer.fromXorChars(DistanceAnnotationLayer.toChars2(""))};
        labelFont = new Font(DistanceAnnotationLayer.fromXorChars(DistanceAnnotationLayer.toChars2("")), 0, 12);
    }
}
