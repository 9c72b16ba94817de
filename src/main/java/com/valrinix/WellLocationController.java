/*
 * Holds the observable settings of a well-location view and wires them into a chain of derived
 * values. The source item yields the geometry model, which with the count and enabled flag yields
 * the point sink. The given source, mapped by LocationMapper, feeds the depth model together with
 * the title and the passed binding. The point sink, depth model and mode then give the viewer
 * binding. A points list stored on the controller is read by helper classes, and setting it
 * refreshes that binding.
 */
package com.valrinix;

import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.location.core.impl.FixedSurfaceCS;
import com.valrinix.earth.location.ilcl.AffineTranslator;
import com.valrinix.earth.location.timedepth.DatumDepthCS;
import com.valrinix.earth.medium.lithofluid.LithoFluidFiles;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.Labelled;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.SourceBinding;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;

import java.awt.geom.Point2D;
import java.util.List;

public class WellLocationController {

    private static final float MM_TO_INCH = 0.003937008F;
    private List points;
    private static final com.valrinix.earth.medium.lithofluid.LithoFluidFiles lithofluid;
    public ObservableValue sourceItem;
    public ObservableValue maxCount;
    public ObservableValue tolerance;
    public ObservableValue enabled;
    public ObservableValue label;
    public ObservableValue mode;
    public ObservableValue title;
    /** The settings under the names the project writer (ProjectWriter) writes them by, in the loader's order; layers the result (the points second). */
    public ObservableValue position, size, opacity, visible, colourFunction, colour;
    public final Thunk layers;
    final Thunk depthModel;
    public ObservableValue startValue;
    public ObservableValue endValue;
    public final Observable2 selection;
    /** The order the points are shown in (a List of their indices), or null for their own order. */
    public final ObservableValue selectionIndices = new ObservableValue();
    public final ValueWrapper geometryModel;
    public final ValueWrapper pointSource;
    private final ValueWrapper pointSink;
    public final Thunk viewerBinding;
    /** The depth model's file (title) and the (depth model, layers, colour map) of the view (viewerBinding), as the settings dialogs read them. */
    public final ObservableValue fileProperty;
    /** The sample count, as the model dialog titles show it. */
    public final ObservableValue indexProperty;
    public final Thunk signalProperty;
    private Thunk cachedBinding;
    public static int creationCount = 0;
    /**
     * Names for the settings and derived values, picked by index in the constructor. Each entry
     * goes through toXorChars and then xorDecode when the class loads. Entry 8 names both
     * startValue and endValue.
     */
    private static String[] encodedStrings = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    public WellLocationController(ValueWrapper source, SourceBinding binding) {
        // This is read before anything else, so Memento.counter is bumped at the end only if
        // creationCount was already non-zero when construction began.
        int count = creationCount;
        this.sourceItem = new ObservableValue(encodedStrings[3]);
        this.maxCount = new ObservableValue(encodedStrings[5], 19);
        this.tolerance = new ObservableValue(encodedStrings[6], 3.5F);
        this.enabled = new ObservableValue(encodedStrings[0], false);
        this.label = new ObservableValue(encodedStrings[2]);
        this.mode = new ObservableValue(encodedStrings[11], Mode.Manual);
        this.title = new ObservableValue(encodedStrings[1]);
        this.startValue = ObservableValue.create(encodedStrings[8]);
        this.endValue = ObservableValue.create(encodedStrings[8]);
        this.selection = new ChainedObservable(new ChangeSource[0]);
        // Each derived value lists its inputs and then the helper that computes it from them, and
        // every helper is handed this controller.
        this.geometryModel = Thunk.builder(encodedStrings[9]).toValue(this.sourceItem, new FileLoader(this));
        this.pointSink = Thunk.derivedBuilder(encodedStrings[10]).toValue(this.geometryModel, this.maxCount, this.enabled, new LithofluidCopier(this));
        // The point source is the only value taken from the passed-in wrapper rather than from a
        // setting of this controller.
        this.pointSource = source.map(new LocationMapper(this));
        this.depthModel = Thunk.builder(encodedStrings[4]).toThunk(this.title, this.pointSource, binding, new ModelLoader(this));
        this.viewerBinding = Thunk.derivedBuilder(encodedStrings[7]).toThunk(this.pointSink, this.depthModel,
                this.mode, new LithofluidSelector(this));
        // Asks for the viewer binding's result once, before the alias fields below are assigned.
        this.viewerBinding.getResult();
        this.fileProperty = this.title;
        this.indexProperty = this.maxCount;
        // These are second names for existing objects, not copies. signalProperty, layers and
        // viewerBinding are one thunk, and each name on the next line shares its partner's value,
        // so a change made through either name is seen through both.
        this.signalProperty = this.layers = this.viewerBinding;
        position = sourceItem; size = maxCount; opacity = tolerance; visible = enabled; colourFunction = label; colour = title;
        if (count != 0) {
            Memento.counter++;
        }
    }

    /**
     * Without a GeoReference the surface is plain UTM XY. With one, the first three corner
     * entries, each a Point2D array of at least two points, give an affine translator, and the X
     * and Y limits, stepped by 1.0, bound the surface. Fewer corners or shorter arrays throw an
     * index exception. Either way, the surface is composed with the default datum depth system.
     */
    protected com.valrinix.earth.location.core.Space buildLocation(Labelled labelled) {
        com.valrinix.earth.location.core.CoordinateSystem surface = UTMXYSurfaceCS.getInstance();
        if (labelled instanceof GeoReference) {
            GeoReference reference = (GeoReference) labelled;
            java.util.List corners = reference.getCorners();
            Point2D p00 = ((Point2D[]) corners.get(0))[0];
            Point2D p01 = ((Point2D[]) corners.get(0))[1];
            Point2D p10 = ((Point2D[]) corners.get(1))[0];
            Point2D p11 = ((Point2D[]) corners.get(1))[1];
            Point2D p20 = ((Point2D[]) corners.get(2))[0];
            Point2D p21 = ((Point2D[]) corners.get(2))[1];
            surface = FixedSurfaceCS.create(new AffineTranslator(p00, p01, p10, p11, p20, p21),
                    DoubleRange.of(reference.minX, reference.maxX, 1.0D), DoubleRange.of(reference.minY, reference.maxY, 1.0D));
        }
        com.valrinix.earth.location.core.Space space = CoordinateFactory.compose(
                new com.valrinix.earth.location.core.Space[]{surface, DatumDepthCS.getDefault()});
        return space;
    }

    static {
        // A single LithoFluidFiles instance serves the whole class and is returned to every caller
        // of getLithofluid.
        lithofluid = new LithoFluidFiles();
    }

    public void setPoints(List m) {
        // The list is stored before the refresh so that the recomputed viewer binding sees it.
        this.points = m;
        this.viewerBinding.refresh();
    }

    // Accessors used by the helper function classes of this controller.
    static List assignPoints(WellLocationController controller, List points) {
        // Returns the list just assigned, so a caller can store it and use it in one expression.
        return controller.points = points;
    }

    static List getPoints(WellLocationController controller) {
        return controller.points;
    }

    static LithoFluidFiles getLithofluid() {
        return lithofluid;
    }

    private static char[] toXorChars(String s) {
        char[] chs = s.toCharArray();

        // Only a one-character string is masked with 25 here; all other strings pass through
        // unchanged to xorDecode.
        if (chs.length == 1) {
            chs[0] ^= (char) 25;
        }

        return chs;
    }

    // Undoes the position-dependent XOR masking of the string table.
    private static String xorDecode(char[] chs) {
        for (int i = 0, len = chs.length; i < len; ++i) {
            char x = 0;

            // The key cycles with period 5 over the position. For example, index 7 gives 7 % 5 = 2
            // and key 84, while index 9 falls to the default key, 25.
            switch (i % 5) {
                case 0:
                    x = (char) 13;
                    break;
                case 1:
                    x = (char) 66;
                    break;
                case 2:
                    x = (char) 84;
                    break;
                case 3:
                    x = (char) 16;
                    break;
                default:
                    x = (char) 25;
            }

            chs[i] ^= x;
        }

        // The passed array is changed in place, and the result is interned, so equal decoded
        // strings are one shared instance.
        return new String(chs).intern();
    }
}
