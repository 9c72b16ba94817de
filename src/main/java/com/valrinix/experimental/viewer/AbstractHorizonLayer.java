/*
 * Builds and draws a horizon as a band of vertices that follows each seismic line, colored by a
 * surface value at each point. The constructor binds meshProperty to the horizon's sample source
 * through the function from createFunction and makes the offset, scene bounds, model map and color
 * map invalidate it. drawableProperty is derived from meshProperty and enabled. drawFrame polls it
 * asynchronously, swaps GL buffers when a different GLBufferSet arrives and draws from the vertex,
 * normal, color and index buffers. Subclasses supply the samples per line, the coloring surface
 * and whether the layer is translucent.
 */
package com.valrinix.experimental.viewer;


import cern.colt.list.ByteArrayList;
import cern.colt.list.FloatArrayList;
import cern.colt.list.IntArrayList;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;
import com.valrinix.util.ui.ByteColorMap;

import fj.F;
import fj.data.Option;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

public abstract class AbstractHorizonLayer extends AbstractGLLayer {
    protected final HorizonLayer horizon;
    protected final ValueWrapper enabled;
    protected final Thunk meshProperty;
    protected final Thunk drawableProperty;

    /**
     * The mesh whose GL buffers currently exist on the context; drawFrame deletes its buffers
     * before replacing it with a different result.
     */
    private GLBufferSet cachedMesh;
    /**
     * Per-layer render configuration: specular is fixed at zero in the constructor, while showAxes
     * and showLabels are refreshed on every frame.
     */
    protected final ConfigModel renderState = new ConfigModel();

    private static String label = fromXorChars(toXorChars(""));

    public AbstractHorizonLayer(SceneViewer context, HorizonLayer horizon) {
        super(context);

        // Capture inputs.
        this.horizon = horizon;

        // drawFrame casts the combined value to Boolean, so this combination has to yield a
        // Boolean.
        enabled = Thunk.combine(horizon.valueProperty, horizon.sourceProperty);

        // The mesh is computed from the sample source by the function createFunction returns,
        // passed through wrapFunction together with label.
        meshProperty = Thunk.eagerOptions().create().bind(horizon.sampleSource, wrapFunction(label, createFunction()));
        // buildMesh reads the offset and color map directly, so a change to either must trigger a
        // rebuild.
        meshProperty.addDependencies(new ChangeSource[] {horizon.offsetProperty, context.sceneBounds, context.modelMap, horizon.colorMapValue});

        // drawFrame polls this property with evaluateAsync on every frame instead of waiting for a
        // mesh build to finish.
        drawableProperty = Thunk.threadedOptions().orElse(meshProperty, enabled);

        renderState.specular.setValue(Float.valueOf(0.0F));

        // Register with context.
        attachSources(new Observable2[] {enabled, drawableProperty.getOutput(), context.selectable});
    }

    /**
     * Supplies the values that buildMesh maps through the color map at each sample's map position;
     * a null result makes buildMesh return no mesh.
     */
    protected abstract Surface createSurface(HorizonAttribute ha, Float horizonOffset);

    /**
     * Each key must be a SeismicLine and each value a Grid2D of picks along it, with NaN marking
     * gaps; an empty map makes buildMesh return null.
     */
    protected abstract Map collectSamples(SeismicUnit seismicAxis);

    /**
     * Copied into renderState.showLabels on every frame.
     */
    protected abstract boolean isTranslucent();

    private F createFunction() {
        return new HorizonLayerMapper(this);
    }

    /**
     * Drops the mesh reference without deleting its buffers, so the next drawFrame sees any
     * non-null result as new and creates buffers for it again.
     */
    @Override
    public void drawGL(final GL gl) {
        renderState.reset();

        cachedMesh = null;
    }

    /**
     * Same reset as drawGL; the mesh is uploaded again on the first frame after initialisation.
     */
    @Override
    public void init(GLAutoDrawable gLDrawable) {
        renderState.reset();

        cachedMesh = null;
    }

    @Override
    public void drawFrame(GLAutoDrawable gLDrawable) {
        // While disabled, nothing is drawn and the cached buffers are left as they are.
        if (!((Boolean)enabled.getValue()).booleanValue()) return;

        final GL gl = gLDrawable.getGL();

        // When the result is none, the mesh from earlier frames is drawn unchanged.
        Option result = drawableProperty.evaluateAsync();

        // Reference comparison, so buffers are rebuilt only for a different GLBufferSet object; a
        // result holding null (buildMesh found no samples or no surface) deletes the old buffers
        // and leaves nothing to draw.
        if (result.isSome() && result.some() != cachedMesh) {
            if (cachedMesh != null) {
                cachedMesh.deleteBuffers(gl);
            }

            cachedMesh = (GLBufferSet)result.some();

            if (cachedMesh != null) {
                cachedMesh.createBuffers(gl);
            }
        }

        if (cachedMesh == null) return;

        gl.glEnable(3042);
        gl.glBlendFunc(770, 771);

        // The polygon mode follows the viewer's wireframe flag and is chosen again on every frame.
        gl.glPolygonMode(1032, ((Boolean) viewer.wireframeFlag.getValue()).booleanValue() ? 6913 : 6914);

        gl.glShadeModel(7425);

        // Both flags are set before renderState is attached, so each frame uses the current
        // selectable state and the subclass's translucency.
        renderState.showAxes.setValue(viewer.selectable.getValue());
        renderState.showLabels.setValue(Boolean.valueOf(isTranslucent()));

        // The finally block undoes buffer bindings, client states, renderState and shared GL state
        // even if drawing throws, so this layer's settings do not carry into other drawing.
        try {
            initGL(gl);
            renderState.attach(gl);
            renderState.destroy(gl);

            // Activate vertex arrays.
            gl.glEnableClientState(32884);
            gl.glEnableClientState(32885);
            gl.glEnableClientState(32886);

            // Supply server state and draw.
            gl.glBindBuffer(34962, cachedMesh.vertexBufferId);
            // Three floats per vertex, tightly packed (stride 0) from the start of the bound
            // buffer, matching the layout buildMesh writes.
            gl.glVertexPointer(3, 5126, 0, 0L);

            gl.glBindBuffer(34962, cachedMesh.normalBufferId);
            gl.glNormalPointer(5126, 0, 0L);

            gl.glBindBuffer(34962, cachedMesh.flagBufferId);
            // Four bytes per vertex, matching the RGBA bytes buildMesh appends twice for each
            // sample.
            gl.glColorPointer(4, 5121, 0, 0L);

            gl.glBindBuffer(34963, cachedMesh.indexBufferId);
            // Reads indexCount indices from the bound index buffer; buildMesh adds four for each
            // pair of adjacent valid samples.
            gl.glDrawElements(7, cachedMesh.indexCount, 5125, 0L);
        }
        finally {
            // Clean up.
            gl.glBindBuffer(34962, 0);
            gl.glBindBuffer(34963, 0);

            // Deactivate vertex arrays.
            gl.glDisableClientState(32884);
            gl.glDisableClientState(32885);
            gl.glDisableClientState(32886);

            // Restore renderer state.
            renderState.unbind(gl);

            // Reset shared state.
            disposeGL(gl);
        }
    }

    /**
     * For each valid sample on each line it emits two vertices, one on either side of the line,
     * with the same color and normal. Consecutive valid samples are joined by four indices, and a
     * NaN sample breaks the band so no face spans the gap. It returns null when there are no
     * samples or no surface.
     */
    private GLBufferSet buildMesh(HorizonAttribute attribute) {
        int flag = ViewerFlags.state;
        SeismicUnit sliceLine = viewer.getModel2().getDisplayMode();
        Float horizonShift = (Float) this.horizon.offsetProperty.getValue();
        ByteColorMap colorMap = (ByteColorMap) this.horizon.colorMapValue.getValue();
        Map grids = collectSamples(sliceLine);
        if (grids.isEmpty()) return null;
        Surface horizon = createSurface(attribute, horizonShift);
        if (horizon == null) return null;
        // These are only initial capacities; the lists grow as needed and are trimmed before use.
        IntArrayList indexList = new IntArrayList(20000);
        FloatArrayList vertexList = new FloatArrayList(10000);
        FloatArrayList normalList = new FloatArrayList(10000);
        ByteArrayList colorList = new ByteArrayList(40000);
        // Counts vertices emitted so far across all lines, so indices stay global in the one
        // shared set of buffers.
        int offset = 0;
        Iterator i = grids.entrySet().iterator();

        while (i.hasNext()) {
            Entry currentEntry = (Entry)i.next();
            SeismicLine sline = (SeismicLine) currentEntry.getKey();
            PolylinePath spath = sline.getGeometry2();
            Grid2D smap = (Grid2D) currentEntry.getValue();
            // Non-null exactly when the previous sample and this one are both valid, which is what
            // allows a face back to the previous sample.
            Vector3 previousNormal = null;
            int limit = smap.size();
            for (int j = 0; j < limit; ++j) {
                float pickedT = smap.getFloat(j);
                // A gap emits no vertices and clears previousNormal, so the next valid sample does
                // not connect across it.
                if (Float.isNaN(pickedT)) {
                    previousNormal = null;
                    if (flag != 0) {
                        break;
                    }
                    continue;
                }
                // The grid's base coordinate is mapped to a path parameter u, which gives the map
                // position x, y used for both color and geometry.
                float u = sline.transform(smap.getBase().get(j));
                Point2D p;
                double x = (p = spath.pointAt(u)).getX();
                double y = p.getY();
                // The color comes from the surface value at the sample's map position, not from
                // the pick itself.
                int rgb = colorMap.getRGB((float) horizon.valueAt(x, y));
                Color c = new Color(rgb);
                byte red = (byte) c.getRed();
                byte green = (byte) c.getGreen();
                byte blue = (byte) c.getBlue();
                byte alpha = (byte) c.getAlpha();
                colorList.add(red);
                colorList.add(green);
                colorList.add(blue);
                colorList.add(alpha);
                // Appended a second time because each sample produces two vertices that share one
                // color.
                colorList.add(red);
                colorList.add(green);
                colorList.add(blue);
                colorList.add(alpha);
                Line2D segment = spath.segmentAt(u);
                // Horizontal direction perpendicular to the line segment.
                Vector3 sideways = new Vector3(segment.getY2() - segment.getY1(), segment.getX1() - segment.getX2(), 0.0d).normalize();
                Point3D center = viewer.pointAt(x, y, pickedT);
                // Offsets of -100 and +100 along sideways place the two vertices on opposite sides
                // of the line.
                Point3D left = center.translateScaled(sideways, -100.0d);
                Point3D right = center.translateScaled(sideways, 100.0d);
                vertexList.add((float) left.getX());
                vertexList.add((float) left.getY());
                vertexList.add((float) left.getZ());
                vertexList.add((float) right.getX());
                vertexList.add((float) right.getY());
                vertexList.add((float) right.getZ());
                // offset now points past this sample's pair: offset-2 is its left vertex and
                // offset-1 its right.
                offset += 2;
                // The last sample has no successor, so it is handled like one followed by a gap.
                float nextDepth = j == limit - 1 ? Float.NaN : smap.getFloat(j + 1);
                Vector3 nextNormal = null;
                if (!Float.isNaN(nextDepth)) {
                    float nextU = sline.transform(smap.getBase().get(j + 1));
                    Point2D next = spath.pointAt(nextU);
                    double dz = nextDepth - pickedT;
                    double dx = next.getX() - x;
                    double dy = next.getY() - y;
                    double length = Math.sqrt(dx * dx + dy * dy);
                    // The normal of the step to the next sample is the horizontal unit direction
                    // scaled by dz, with -length as z. For dx=3, dy=4 and dz=5 the length is 5,
                    // which gives (3, 4, -5) before normalizing.
                    nextNormal = new Vector3(dx / length * dz, dy / length * dz, -length).normalize();
                }
                // The default applies only when neither neighbouring step exists; otherwise the
                // one existing step's normal is used, or the normalized sum of both.
                Vector3 normal = new Vector3(0.0d, 0.0d, -1.0d);
                if ((previousNormal == null && nextNormal != null)) {
                    normal = nextNormal;
                }
                else if ((previousNormal != null && nextNormal == null)) {
                    normal = previousNormal;
                }
                else if ((previousNormal != null && nextNormal != null)) {
                    normal = previousNormal.add(nextNormal).normalize();
                }
                normalList.add((float) normal.getX());
                normalList.add((float) normal.getY());
                normalList.add((float) normal.getZ());
                normalList.add((float) normal.getX());
                normalList.add((float) normal.getY());
                normalList.add((float) normal.getZ());
                // Previous left, previous right, this right, this left: in this order the four
                // vertices go around the face instead of crossing it.
                if (previousNormal != null) {
                    indexList.add(offset - 4);
                    indexList.add(offset - 3);
                    indexList.add(offset - 1);
                    indexList.add(offset - 2);
                }
                // This step's normal becomes the previous one for the next sample; it is null when
                // the next sample is missing, so no face is built to it.
                previousNormal = nextNormal;
                if (flag != 0) {
                    break;
                }
            }
            if (flag != 0) {
                break;
            }
        }
        indexList.trimToSize();
        vertexList.trimToSize();
        normalList.trimToSize();
        colorList.trimToSize();
        // The lists were trimmed first so that their backing arrays match their sizes.
        return new GLBufferSet(vertexList, normalList, colorList, indexList);
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();

        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ '&');
        }

        return chars;
    }

    private static String fromXorChars(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 15 : i % 5 == 1 ? ' ' : i % 5 == 2 ? 28 : i % 5 == 3 ? 74 : '&'));
        }

        return new String(chars).intern();
    }

    /**
     * Gives other classes in the package access to the private mesh builder.
     */
    static GLBufferSet buildMesh(AbstractHorizonLayer layer, HorizonAttribute attribute) {
        return layer.buildMesh(attribute);
    }
}
