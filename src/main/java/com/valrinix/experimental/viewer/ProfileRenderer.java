/*
 * Draws one well track into a shared OpenGL scene: a label and cone at the well origin, a tube
 * around the path coloured from grid values, the path as a line strip, and overlay markers. It
 * also turns mouse positions into depths along the path. The constructor wires model and scene
 * observables to listeners and to the queued base renderer. Each frame, drawFrame rebuilds the
 * tube buffer and the path buffer when needsRebuild is set or they are missing, clears the flag,
 * then draws marker, tube, path and overlays in that order. The tube's index buffer is static,
 * shared by every instance and built in init for the current scene and render mode, while
 * renderItem projects the path to window space and hands the picked depth to the track model.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.earth.well.WellBase;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.DisplaySettings;
import com.valrinix.experimental.viewer.model.LabelMode;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.lib.math.ColumnVector;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.math.Vector3;
import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.util.ui.GraphicsUtils;
import com.sun.opengl.util.GLUT;

import fj.F;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.swing.event.ChangeListener;

/**
 * Renderer for a well trajectory track.
 *
 * Responsibilities:
 *   - Draw the well path as a GL_LINE_STRIP.
 *   - Draw a tube around the path, coloured by the attached grid values.
 *   - Draw overlay markers along the path.
 *   - Draw a cone marker and the label at the well position.
 *   - Handle mouse → depth conversion in picking mode.
 */
public class ProfileRenderer extends QueuedGlRenderer {
    /** Run-time switches the code reads; off unless set. */
    public static int guardCounter;
    public static int instanceCount;


    /** Shared viewer context. */
    protected final SceneViewer scene;

    /** Trail model: depth axis + value samples + derived grid. */
    protected final AbstractCurveModel track;

    /** Well location for which to render the path. */
    protected final WellBase wellLocation;

    /** Model obtained from the viewer context. */
    protected SeismicViewerModel viewState;

    /**
     * GLUT instance used for the label text and for the cone at the well origin.
     */
    final GLUT glut2 = new GLUT();

    /** Max samples uploaded to the GPU buffer (clamp for huge wells). */
    private static final int MAX_SAMPLES = 16384;

    /** True when the GPU trail buffer needs to be rebuilt from model data. */
    protected boolean needsRebuild = true;

    // GPU buffer layout
    private int vertexCount;
    /**
     * Id of this track's tube buffer; 0 means none exists, which makes drawTrail return and makes
     * drawFrame rebuild. The buffer holds the centre line, the ring positions and the colours in
     * that order, at the three offsets below.
     */
    private int trailBufferId;
    private int vertexOffset;  // byte offset of the centre-line positions
    private int pointOffset;   // byte offset of the ring vertex positions
    private int colorOffset;   // byte offset of the per-vertex colours

    /** Cached path vertices (x, y, depth), regenerated on demand. */
    private FloatBuffer pathBuffer;

    // ── Drawing parameters ───────────────────────────────────────────

    /* VBO-based trail rendering parameters */
    private static final int CIRCLE_SEGMENTS = 8;
    /**
     * Samples drawn per glDrawElements call; the shared index buffer holds exactly one batch of
     * tube segments, so a longer track is drawn in several calls that shift the vertex and colour
     * pointers.
     */
    private static final int BATCH_SIZE = 2048;
    /**
     * Angle step between ring vertices, 2π/8 = π/4, so eight vertices at 0°, 45°, … 315° make up
     * each ring.
     */
    private static final float QUARTER_PI = (float) (2 * Math.PI / CIRCLE_SEGMENTS);

    /* GPU buffer handles */
    private static int indexBufferId = 0;
    /**
     * Both ids are static, built by initCircleBuffers and shared by every instance; the index
     * buffer holds the strip indices for one batch, and the circle buffer holds BATCH_SIZE copies
     * of the unit ring (sin, cos, 0).
     */
    private static int circleBufferId = 0;

    /**
     * Render mode and scene the shared buffers were last built for; init compares them to decide
     * whether to rebuild. The scene is held weakly, so this cache does not keep a scene reachable.
     */
    private static int sceneVersion = 0;
    private static WeakReference cachedScene = null;

    /* Marker radius, derived from the widest tube section */
    private float markerRadius;

    /** Display configuration for this track. */
    protected DisplaySettings displaySettings;

    /** Value → RGB color function. May be {@code null}. */
    private DerivedProperty colorMapProvider;

    /** Layer model this renderer belongs to. */
    final BaseViewerModel layerContext;

    /** Overlay markers drawn along the path. */
    public final ItemListTask overlays = new ItemListTask(this);

    /**
     * Set in the constructor from the track's value source and pickFunction; nearestParameter
     * accepts segments farther than 10 px from the mouse whenever this holds a non-null value.
     */
    public ValueWrapper pickSelector;
    public final ValueWrapper pickFunction = new ObservableValue(null,
            createPicker());

    /** Listener registered on the scene's camera matrix. */
    ChangeListener sceneListener = new ChangeRefresher(this);

    /**
     * Added by attachListeners to every observable passed to it from the constructor; getDelegate
     * hands it to other package code.
     */
    protected final ChangeListener propertyListener = new RefreshListener10(this);

    // ────────────────────────────────────────────────────────────────

    /**
     * Creates a trail renderer for the given model, sharing the given scene.
     */
    public ProfileRenderer(SceneViewer scene,
                                 AbstractCurveModel track,
                                 BaseViewerModel layerContext) {
        // The layer's source holder goes to the base renderer, and the track is registered with it
        // before any listener is attached.
        super(scene, layerContext.sourceHolder);

        this.scene = scene;
        this.viewState = scene.getModel2();
        this.track = track;
        this.wellLocation = track.getWell();
        this.displaySettings = track.getStyle();
        this.layerContext = layerContext;

        layerContext.sourceHolder.register(track);

        // Field initialisers run before this body, so pickFunction already exists when it is
        // combined here.
        this.pickSelector = ActionBase.andThen(track.valueSource,
                pickFunction);

        // Colour map source wrapping the track's derived value; drawFrame frees the tube while it
        // yields null, and rebuildTrail casts its value to ByteColorMap.
        this.colorMapProvider = new ModelDataWrapper(this, track.derivedValue);
        this.overlays.addDependencies(new ChangeSource[] { track
                .itemsBinding });
        scene.cameraMatrix.addListener(sceneListener);
        // Runs after the overlays get their dependency on the items binding, so each overlay's
        // geometry is computed once during construction.
        initSetup();
        // Changes to any of these, including the colour map, the derived grid, point size, line
        // width and picking, reach the single propertyListener.
        attachListeners(new Observable2[] { this.colorMapProvider,
                track.derivedBinding, scene.pointSize, scene.pickEnabled, scene.lineWidth,
                scene.offsetX, scene.offsetY });
        attachSources(new Observable2[] { track.getWellCurveBinding(),
                track.itemsBinding, displaySettings.labelMode, displaySettings.color, displaySettings.lineWidth,
                displaySettings.markerSize, track.derivedBinding,
                scene.pickEnabled, layerContext.layerChange
        });
    }

    void attachListeners(Observable2[] listeners) {
        // One listener object serves every watched property, so adding a property here needs no
        // new listener.
        for (Observable2 listener : listeners) {
            listener.addChangeListener(this.propertyListener);
        }
    }

    /**
     * Converts millimetres to pixels using the screen resolution.
     */
    protected float toPixels(double v) {
        // Millimetres become centimetres by dividing by 10, then are multiplied by dots per
        // centimetre; e.g. 5 mm at 40 dots/cm gives 20 px.
        return (float) (v / 10 * GraphicsUtils.getDotsPerCm());
    }

    public F createPicker() {
        // A new lookup bound to this renderer on each call; the pickFunction field initialiser
        // calls this once.
        return new ModelLookup(this);
    }

    // ── Drawing ─────────────────────────────────────────────────────

    /**
     * Draws the well label and a cone marker at the well's (x, y) position.
     */
    void drawMarker(GL gl) {
        // The label goes at the well origin in the scene's cone colour, then a cone of radius and
        // height markerRadius is drawn in red. markerRadius is set only by rebuildTrail, so it is
        // 0 until a tube has been built.
        ColumnVector cameraPos = ViewerGLUtils.getCameraPosition();

        boolean wireframe = scene.coneWireframe.getValue();
        String label = (String) track.getWellCurveBinding().getValue();

        // The origin is in model coordinates; toWorldX and toWorldY put it in the same world space
        // as the path points.
        final Point2D chartOrigin = wellLocation.getOrigin();
        final float chartX = scene.toWorldX(chartOrigin.getX());
        final float chartY = scene.toWorldY(chartOrigin.getY());

        // Draw the well label at the well position.
        ViewerGLUtils.setGLColor(gl, scene.coneColor);

        float textSize = scene.textSize.getValue();
        int fontType = scene.fontIndex.getValue();
        ViewerGLUtils.drawTextAtPoint(gl, label, cameraPos, textSize, chartX, chartY, 0, this.glut2, fontType);

        // Equal radius and height give a cone whose side meets its axis at 45°.
        final float coneRadius = this.markerRadius;
        final float coneHeight = coneRadius;

        // Draw the cone geometry at the well position.
        gl.glColor3f(1, 0, 0);
        // Pushing and popping in try/finally keeps the translation from leaking into the tube and
        // path drawn after this.
        gl.glPushMatrix();
        try {
            gl.glTranslatef(chartX, chartY, 0);
            if (wireframe) {
                // A negative height makes GLUT place the apex at z = −coneHeight, below the
                // translated origin at depth 0.
                this.glut2.glutWireCone(coneRadius, -coneHeight, 11, 11);
            } else {
                this.glut2.glutSolidCone(coneRadius, -coneHeight, 11, 11);
            }
        } finally {
            gl.glPopMatrix();
        }
    }

    /**
     * Draws the tube around the well path from the trail buffer, in batches
     * through the shared index buffer, followed by its end caps.
     */
    void drawTrail(GL gl) {
        // Nothing is drawn when no buffer exists, the derived grid is absent, the border is
        // hidden, or no samples remain. Otherwise N rings are joined into N−1 tube segments, using
        // ring positions at pointOffset, colours at colorOffset and the shared index buffer once
        // per batch, and the two ends are closed with triangle fans.
        if (trailBufferId == 0 || track.derivedBinding.getValue() == null
                || !displaySettings.showBorder.getValue()) {
            return;
        }
        if (vertexCount == 0) {
            return;
        }

        try {
            // Blending lets samples with a NaN grid value, written with colour 0 and so alpha 0,
            // vanish from the tube; faces are culled with counter-clockwise fronts.
            gl.glEnable(GL.GL_BLEND);
            gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
            gl.glEnable(GL.GL_CULL_FACE);
            gl.glFrontFace(GL.GL_CCW);

            // Batches are needed because the shared index buffer covers only BATCH_SIZE segments.
            // Example: 5000 samples give 2 full batches and remainder 904, so 3 batches, the last
            // holding 904 samples.
            final int batchCount = vertexCount / BATCH_SIZE; // full batches
            final int remainder = vertexCount % BATCH_SIZE;  // samples left over
            final int lastBatchSize;
            int totalBatches;
            if (remainder > 0) {
                totalBatches = batchCount + 1;
                lastBatchSize = remainder;
            } else {
                totalBatches = batchCount;
                lastBatchSize = BATCH_SIZE;
            }

            // Shared index buffer and trail VBO
            gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, trailBufferId);
            gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL.GL_COLOR_ARRAY);

            for (int batch = 0; batch < totalBatches; batch++) {
                int itemsThisBatch = BATCH_SIZE;
                if (batch == totalBatches - 1) {
                    // N rings give N−1 segments, so the final batch draws one fewer than it holds,
                    // 904 → 903. Full batches draw all 2048 because their last segment joins the
                    // first ring of the next batch.
                    itemsThisBatch = Math.min(lastBatchSize, BATCH_SIZE) - 1;
                }
                // Each segment uses (8 + 1) × 2 = 18 indices, one pair per ring vertex plus the
                // closing pair; 903 segments need 16254 indices.
                int vertsThisBatch = itemsThisBatch * (CIRCLE_SEGMENTS + 1) * 2;

                // Byte offset of this batch in the colour data; positions take three times as much.
                final int startOffset = batch * BATCH_SIZE * CIRCLE_SEGMENTS * 4;
                // Example: batch 1 starts at sample 2048, which is 2048 × 8 × 4 = 65536 colour
                // bytes in and 196608 bytes into the ring positions, since a ring vertex has 12
                // position bytes against 4 colour bytes. Index values stay relative to the batch
                // start.
                gl.glVertexPointer(3, GL.GL_FLOAT, 0, pointOffset + startOffset * 3);
                gl.glColorPointer(4, GL.GL_UNSIGNED_BYTE, 0, colorOffset + startOffset);
                gl.glDrawElements(GL.GL_TRIANGLE_STRIP, vertsThisBatch, GL.GL_UNSIGNED_INT, 0L);
            }

            // Draw the end caps
            gl.glVertexPointer(3, GL.GL_FLOAT, 0, pointOffset);
            // The caps read the first ring and ring vertexCount−1 directly by array index from the
            // start of the position and colour data.
            gl.glColorPointer(4, GL.GL_UNSIGNED_BYTE, 0, colorOffset);

            if (vertexCount > 1) {
                // The two caps face opposite ways along the path while their ring vertices share
                // the same order, so the front-face winding is flipped between them for culling to
                // treat them alike.
                gl.glFrontFace(GL.GL_CW);
                gl.glDrawArrays(GL.GL_TRIANGLE_FAN, 0, CIRCLE_SEGMENTS);

                gl.glFrontFace(GL.GL_CCW);
                gl.glDrawArrays(GL.GL_TRIANGLE_FAN, CIRCLE_SEGMENTS * (vertexCount - 1), CIRCLE_SEGMENTS);
            }

            if (vertexCount == 1) {

                // A single sample gives one disc and no tube, so culling is switched off to show
                // it from either side.
                gl.glDisable(GL.GL_CULL_FACE);
                gl.glDrawArrays(GL.GL_TRIANGLE_FAN, 0, CIRCLE_SEGMENTS);
            }
        } finally {
            // Client state, bindings, blending, culling, program and line width are reset even if
            // a draw call throws, so the path and overlays drawn next start from defaults.
            gl.glDisableClientState(GL.GL_NORMAL_ARRAY);
            gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL.GL_COLOR_ARRAY);
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
            gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
            gl.glDisable(GL.GL_BLEND);
            gl.glDisable(GL.GL_CULL_FACE);
            gl.glUseProgram(0);
            gl.glLineWidth(1);
        }
    }

    /**
     * Draws the well path from {@link #pathBuffer} as a line strip.
     */
    void drawPath(GL gl) {
        // The line strip has capacity/3 points in the scene's cursor colour; nothing is drawn
        // while the axis is hidden or the buffer is missing or empty, and an empty buffer is what
        // fillPathBuffer leaves when the track has no sample.
        boolean showAxis = displaySettings.showAxis.getValue();
        if (!showAxis || pathBuffer == null || pathBuffer.capacity() == 0) {
            return;
        }

        // Use line smoothing when the line width is > 2
        int lineWidth = scene.lineCount.getValue();
        // Smoothing is turned on only for lines wider than 2; the finally block turns it off again
        // in every case.
        if (lineWidth > 2) {
            gl.glEnable(GL.GL_LINE_SMOOTH);
            gl.glHint(GL.GL_LINE_SMOOTH_HINT, GL.GL_NICEST);
        }

        Color lineColor = scene.cursorStyle.getValue();
        gl.glColor3f(lineColor.getRed() / 255f, lineColor.getGreen() / 255f,
                lineColor.getBlue() / 255f);

        try {
            // The pointer must start at the first (x, y, depth) triple.
            pathBuffer.rewind();
            gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
            gl.glVertexPointer(3, GL.GL_FLOAT, 0, pathBuffer);
            gl.glLineWidth(lineWidth);
            gl.glDrawArrays(GL.GL_LINE_STRIP, 0, pathBuffer.capacity() / 3);
        } finally {
            gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
            gl.glLineWidth(1.0f);
            gl.glDisable(GL.GL_LINE_SMOOTH);
        }
    }

    /**
     * Draws the overlay markers along the path.
     */
    void drawOverlays(GL gl) {
        // Overlay labels are drawn only in MARKER_AND_LABEL mode.
        final LabelMode labelMode = track.getStyle().getLabelMode();
        // Guard: skip if no overlays
        if (!track.hasMarker() && !layerContext.hasGather()) {
            return;
        }

        // Compute circle radius from current point size.
        float radius = this.markerRadius;
        // markerRadius is 0 before any tube rebuild; the radius then comes from the point size,
        // e.g. point size 4 gives 4 × 4 / 2 = 8.
        if (Float.isNaN(radius) || radius == 0) {
            final float ptSize = scene.pointSize.getValue();
            radius = ptSize * ptSize / 2.0f;
        }

        for (FocusCircleOverlay entry : this.overlays.getValue()) {
            entry.draw(gl, radius, labelMode == LabelMode.MARKER_AND_LABEL);
        }

        drainPending(gl);
    }

    // ── GlRenderer overrides ────────────────────────────────────────

    @Override
    public void init(GLAutoDrawable drawable) {
        final GL gl = drawable.getGL();
        // Clearing the id makes drawFrame build the tube again in this context on its next call.
        trailBufferId = 0;

        // Re-initialise buffers if the scene reference or mode changed.
        SceneViewer currentScene = cachedScene == null ? null : (SceneViewer)cachedScene.get();
        // The shared buffers are rebuilt when this scene differs from the cached one, the cached
        // scene has been collected, or the render mode changed; a second renderer on the same
        // scene and mode reuses them.
        if (currentScene != scene || sceneVersion != scene.renderMode) {
            initCircleBuffers(gl);
            sceneVersion = scene.renderMode;
            cachedScene = new WeakReference(scene);
        }
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        // Nothing, not even the marker, is drawn until the layer is ready.
        if (!layerContext.isReady()) {
            return;
        }
        GL gl = drawable.getGL();

        // Make sure we have a colour map and derived data before trying to rebuild
        if (colorMapProvider.getValue() == null || !track.derivedBinding.hasValue2() || !displaySettings.showBorder.getValue()) {
            // Without a colour map, derived grid or visible border the tube buffer is freed, so
            // turning the border back on forces a rebuild through trailBufferId == 0.
            deleteTrailBuffer(gl);
        } else {

            boolean rebuildTrailBuffer = needsRebuild;

            // Rebuild when the geometry changed or no buffer exists yet.
            if (rebuildTrailBuffer || trailBufferId == 0) {
                // When rebuildTrail returns early (no sample, key mismatch, zero samples or an
                // empty depth range) trailBufferId stays 0, so the rebuild is attempted again on
                // the next frame.
                rebuildTrail(gl, scene.pickEnabled.getValue());
            }
        }

        // The path buffer is filled only while the axis is shown.
        if (displaySettings.showAxis.getValue() && (needsRebuild || pathBuffer == null)) {
            // Geometry changed — rebuild the path.
            fillPathBuffer(gl);
        }

        // The flag is cleared only after both rebuild checks have read it, so one change triggers
        // the tube and path rebuilds in the same frame.
        needsRebuild = false;

        // Order is marker, tube, path, overlays; the tube and path reset the GL state they change
        // in their finally blocks.
        drawMarker(gl);
        drawTrail(gl);
        drawPath(gl);
        drawOverlays(gl);
    }

    /**
     * Fills {@link #pathBuffer} with the well path as (x, y, depth) triples,
     * resampled along the axis when there are more than {@link #MAX_SAMPLES} samples.
     */
    private void fillPathBuffer(GL gl) {
        // Each point becomes a (worldX, worldY, depth) triple; the axis value goes straight into
        // z, so the line shares the tube's depth coordinate.
        SampleView sampleView = track.getSample();
        if (sampleView == null) {
            this.pathBuffer = GlBuffers.allocateFloats(0);
            return;
        }

        // The interpolating function over the sample is used only when the axis has to be
        // resampled.
        NullableRealFunction valueFunc = FunctionFactories.CONSTANT_C.toFunctionWith(sampleView, WeightedMeans.kernelA);

        // An axis of 20000 samples is cut to 16384 points; one of 300 samples keeps all 300 as
        // they are.
        final int sampleCount = Math.min(MAX_SAMPLES, sampleView.getAxis().getSampleCount());
        this.pathBuffer = GlBuffers.allocateFloats(3 * sampleCount);

        for (int i = 0; i < sampleCount; i++) {
            float param;
            Point2D valueSample;

            if (sampleCount == sampleView.getAxis().getSampleCount()) {
                param = (float) sampleView.getAxis().valueAt(i);
                valueSample = (Point2D)sampleView.pointAt(i);
            } else {
                // Points are spaced evenly from the first axis value toward the last; with start
                // 0, last value 4000 and 16384 points, point 8192 sits at depth 2000.
                param = sampleView.getAxis().getFloatStart() + ((float)i / (float)sampleCount) * ((float) sampleView.getAxis().valueAt(sampleView.getAxis().getSampleCount() - 1) - sampleView.getAxis().getFloatStart());
                valueSample = (Point2D)valueFunc.value(param);
            }
            // Both branches yield a model-space point, converted to world x and y here.
            final float chartX = scene.toWorldX(valueSample.getX());
            final float chartY = scene.toWorldY(valueSample.getY());
            this.pathBuffer.put(chartX);
            this.pathBuffer.put(chartY);
            this.pathBuffer.put(param);

        }

        // The next reader has to start at the first triple.
        this.pathBuffer.rewind();
    }

    /**
     * Rebuilds the GPU vertex buffer from model data.
     */
    private void rebuildTrail(GL gl, boolean enablePicker) {
        // Any old buffer is deleted first, so each early return below leaves trailBufferId at 0
        // and drawTrail draws nothing.
        if (trailBufferId != 0) {
            int[] idArray = new int[] { trailBufferId };
            gl.glDeleteBuffers(1, idArray, 0);
            trailBufferId = 0;
        }
        SampleView sampleView = track.getSample();
        Grid2D grid = (Grid2D) track.derivedBinding.getValue();
        // vertexCount is zeroed on these returns because drawTrail tests it.
        if (sampleView == null || grid == null) {
            this.vertexCount = 0;
            return;
        }
        // The sample and the grid must carry the same key; a mismatched pair yields no tube.
        if (sampleView.getKey() !=  grid.getKey()) {
            this.vertexCount = 0;
            return;
        }
        // The ring count follows the denser of the two axes, capped at 16384; e.g. 900 axis
        // samples and 1200 grid samples give 1200 rings.
        this.vertexCount = Math.min(MAX_SAMPLES, Math.max(sampleView.getAxis().getSampleCount(), grid.getBase().getSampleCount()));
        if (vertexCount == 0) {
            return;
        }
        // The rings are spaced over this range, found from the grid's base axis storage against
        // the sample axis storage; a missing or empty range ends the rebuild with no buffer.
        Range2 depthRange = grid.getBase().getStorage().findRange(sampleView.getAxis().getStorage());
        if (depthRange == null || depthRange.isEmpty()) {
            return;
        }

        NullableRealFunction valueFunc = FunctionFactories.CONSTANT_C.toFunctionWith(sampleView, WeightedMeans.kernelA);
        Evaluable colorFunc = FunctionFactories.CONSTANT_C.toFunction(grid);

        // lineWidth acts as the vertical stretch of the ring frame and pointSize, squared, as the
        // tube width; point size 3 adds 9 to the base half-width of 2.
        final float heightScale = scene.lineWidth.getValue();
        final float widthScale = scene.pointSize.getValue();
        final float scaleSquared = widthScale * widthScale;

        // All three arrays are sized for vertexCount: centre points at 3 floats each, ring
        // positions at 8 × 3 floats each (named normals), ring colours at 8 × 4 bytes each.
        FloatBuffer vertices = GlBuffers.allocateFloats(3 * vertexCount); // base
        FloatBuffer normals = GlBuffers.allocateFloats(3 * vertexCount * (CIRCLE_SEGMENTS));
        ByteBuffer colorBuffer = GlBuffers.allocateBytes(vertexCount * (CIRCLE_SEGMENTS) * 4);

        ByteColorMap colorMap = (ByteColorMap) this.colorMapProvider.getValue();

        // Sine and cosine of the eight ring angles are computed once and reused for every ring.
        double[] sinCache = new double[CIRCLE_SEGMENTS];
        double[] cosCache = new double[CIRCLE_SEGMENTS];

        for (int i = 0; i < CIRCLE_SEGMENTS; i++) {
            sinCache[i] = Math.sin(QUARTER_PI * i);
            cosCache[i] = Math.cos(QUARTER_PI * i);
        }

        // Lower bound and span that normalise grid values into tube width in picking mode, both
        // read from the viewer model held by the track's data.
        final float minWidth = ((Double)((ViewerModel)track.data.modelHolder.getValue()).heightHolder.getValue()).floatValue();
        final float rangeWidth = ((Double)((ViewerModel)track.data.modelHolder.getValue()).widthHolder.getValue()).floatValue() - minWidth;

        // Leading NaN samples are dropped from the buffers; trailingNulls counts the NaN run at
        // the end and is reset by each valid value, so only the final run is trimmed.
        int skippedSamples = 0;
        int trailingNulls = 0;
        boolean inLeadingNulls = true;

        double maxHalfWidth = 0;
        Vector3[] tangents = new Vector3[vertexCount];
        Point3D[] points = new Point3D[vertexCount];

        assert grid.getKey() == sampleView.getKey();

        // Sample i sits at fraction i/vertexCount of the depth range, so fractions run from 0 up
        // to (N−1)/N.
        for (int i = 0; i < vertexCount; i++) {
            double depth = depthRange.interpolate((float) i / vertexCount);
            Point2D trailPt = (Point2D)valueFunc.value(depth);
            final double chartX = scene.toWorldX(trailPt.getX());
            final double chartY = scene.toWorldY(trailPt.getY());
            points[i] = new Point3D(chartX, chartY, depth);
        }
        // Interior tangents are central differences between neighbours; the two ends use one-sided
        // differences, and a single sample gets +z.
        if (vertexCount > 2) {
            for (int i = 1; i < vertexCount - 1; i++) {
                tangents[i] = points[i - 1].vectorTo(points[i + 1]);
                // A zero central difference, as from repeated points, takes over the previous
                // tangent.
                if (tangents[i].lengthSquared() == 0) {
                    tangents[i] = tangents[i - 1];
                }
            }
            // End tangents come from the outermost segments.
            tangents[0] = points[0].vectorTo(points[1]);
            tangents[vertexCount - 1] = points[vertexCount - 2].vectorTo(points[vertexCount - 1]);
        } else if (vertexCount > 1) {
            tangents[0] = points[0].vectorTo(points[1]);
            tangents[1] = tangents[0];
        } else {
            tangents[0] = new Vector3(0, 0, 1);
        }
        // Seed axis for the ring frame; it only has to be non-parallel to the first tangent, since
        // only its cross products are used.
        Vector3 startAxis = perpendicular(tangents[0]);
        for (int i = 0; i < vertexCount; i++) {
            Point3D trailCenter = points[i];

            // The frame is carried from sample to sample: each new side axis comes from the
            // previous one through two cross products with the current tangent, so ring
            // orientation turns only as much as the path does, with depth stretched by
            // heightScale.
            final Vector3 up = new Vector3(tangents[i].getX(), tangents[i].getY(), tangents[i].getZ() * heightScale);
            final Vector3 surface = startAxis.cross(up).normalize();
            startAxis = up.cross(surface).normalize();
            double chartX = trailCenter.getX();
            double chartY = trailCenter.getY();
            double trailDepth = trailCenter.getZ();
            // The grid value is taken at the same depth fraction as the ring centre; NaN marks a
            // gap.
            float levelValue = (float) colorFunc.value(depthRange.interpolate((float) i / vertexCount));
            int rgba;
            if (Float.isNaN(levelValue)) {
                if (inLeadingNulls) {
                    // Leading gaps are left out of the buffer.
                    skippedSamples++;
                    // The frame update above has already run, so the next kept ring still has a
                    // continuous orientation.
                    continue;
                }
                trailingNulls++;
                // A gap after the first valid value is kept with colour 0, whose alpha of 0 makes
                // it blend away.
                rgba = 0;
            } else {
                rgba = colorMap.getRGB(levelValue);
                trailingNulls = 0; // Not NaN, the remaining nulls don't count as trailing.
            }
            inLeadingNulls = false;
            // The colour map returns packed ARGB, reordered here to RGBA bytes; 0xFF336699 gives
            // red 0x33, green 0x66, blue 0x99, alpha 0xFF.
            int blue = rgba >>> 0 & 255;
            int green = rgba >>> 8 & 255;
            int red = rgba >>> 16 & 255;
            int alphaByte = rgba >>> 24 & 255;

            double halfWidth;
            if (enablePicker) {
                // In picking mode the width follows the value: (value − min)/range clamped to
                // 0..1, times scaleSquared, plus 2; min 0, range 100, value 50 and point size 3
                // give 0.5 × 9 + 2 = 6.5. A NaN value stays NaN through Math.max and Math.min.
                halfWidth = Math.min(Math.max((levelValue - minWidth) / rangeWidth, 0.0), 1.0) * scaleSquared + 2.0;
            } else if (!Float.isNaN(levelValue)) {
                // Outside picking mode every valid sample gets the same half-width, 2 +
                // scaleSquared.
                halfWidth = 2 + scaleSquared;
            } else {
                halfWidth = Double.NaN;
            }
            if (!Double.isNaN(halfWidth)) {
                // NaN widths are kept out because Math.max would otherwise turn the maximum into
                // NaN.
                maxHalfWidth = Math.max(maxHalfWidth, halfWidth);
            }
            vertices.put((float)chartX);
            vertices.put((float)chartY);
            vertices.put((float)trailDepth);
            for (int j = 0; j < CIRCLE_SEGMENTS; j++) {
                // Offset of this ring vertex from the centre line
                double sample2dx = halfWidth * (sinCache[j] * surface.getX() + cosCache[j] * startAxis.getX());
                // Ring vertex j lies halfWidth along sin·surface + cos·startAxis; the z part is
                // divided by heightScale to undo the depth stretch used when building the frame.
                double sample2dy = halfWidth * (sinCache[j] * surface.getY() + cosCache[j] * startAxis.getY());
                double sample2dz = halfWidth * (sinCache[j] * surface.getZ() + cosCache[j] * startAxis.getZ()) / heightScale;

                normals.put((float) (chartX + sample2dx));
                normals.put((float) (chartY + sample2dy));
                normals.put((float) (trailDepth + sample2dz));

                colorBuffer.put((byte)(red));
                colorBuffer.put((byte)(green));
                colorBuffer.put((byte)(blue));
                colorBuffer.put((byte)alphaByte);
            }
        }
        // The marker is 30 % wider than the widest ring, so a widest half-width of 6.5 gives 8.45;
        // the cone and the overlays use it.
        this.markerRadius = (float) (maxHalfWidth * 1.3f);

        // Skipped leading samples were never written and trailing gaps are cut by lowering each
        // buffer's limit, so drawTrail draws rings from the first valid value to the last.
        this.vertexCount = this.vertexCount - skippedSamples;
        if (trailingNulls != 0) {
            this.vertexCount = this.vertexCount - trailingNulls;
            colorBuffer.limit(colorBuffer.limit() - 4 * trailingNulls * (CIRCLE_SEGMENTS));
            normals.limit(normals.limit() - 3 * trailingNulls * (CIRCLE_SEGMENTS));
            vertices.limit(vertices.limit() - 3 * trailingNulls);
        }
        vertices.rewind();
        normals.rewind();
        colorBuffer.rewind();

        this.trailBufferId = GlBuffers.genBuffer(gl);
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, this.trailBufferId);
        // The buffer is sized for all three arrays up to their limits, with floats at 4 bytes,
        // before each array is copied in at its own offset.
        gl.glBufferData(GL.GL_ARRAY_BUFFER, (vertices.limit() + normals.limit()) * 4 + colorBuffer.limit(), null, GL.GL_STATIC_DRAW);
        gl.glFlush();

        this.vertexOffset = 0;
        this.pointOffset = vertexOffset + vertices.limit() * 4;
        this.colorOffset = pointOffset + normals.limit() * 4;
        gl.glBufferSubData(GL.GL_ARRAY_BUFFER, this.vertexOffset, vertices.limit() * 4, vertices);
        gl.glFlush();
        gl.glBufferSubData(GL.GL_ARRAY_BUFFER, this.pointOffset, normals.limit() * 4, normals);
        gl.glFlush();
        gl.glBufferSubData(GL.GL_ARRAY_BUFFER, this.colorOffset, colorBuffer.limit(), colorBuffer);
        gl.glFlush();

        // Both bindings are cleared so later drawing does not pick up this buffer.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * Builds shared index/circle buffers used by the tube-strip rendering.
     */
    private static void initCircleBuffers(GL gl) {
        // The new ids overwrite the static fields, so every instance uses the pair built by the
        // most recent init that rebuilt them.
        int[] buffers = GlBuffers.genBuffers(gl, 2);
        indexBufferId = buffers[0];
        circleBufferId = buffers[1];

        // Index buffer: two indices per ring vertex plus the closing pair, per sample
        IntBuffer indexBuf = GlBuffers.allocateInts(BATCH_SIZE * (CIRCLE_SEGMENTS + 1) * 2);
        // Unit circle vertices: 3 components per ring vertex
        FloatBuffer coneBuf = GlBuffers.allocateFloats(BATCH_SIZE * CIRCLE_SEGMENTS * 3);

        for (int i = 0; i < BATCH_SIZE; i++) {
            // For segment i, nextSample is the first vertex of ring i and currentSample the first
            // of ring i+1, each ring being 8 consecutive vertices.
            int nextSample = i * CIRCLE_SEGMENTS;
            int currentSample = nextSample + CIRCLE_SEGMENTS;
            // The ring is walked from vertex 7 down to 0, zig-zagging between the two rings as one
            // triangle strip.
            for (int j = CIRCLE_SEGMENTS - 1; j >= 0; j--) {
                indexBuf.put(nextSample + j);
                indexBuf.put(currentSample + j);
                coneBuf.put((float) Math.sin(QUARTER_PI * j));
                coneBuf.put((float) Math.cos(QUARTER_PI * j));
                coneBuf.put(0);
            }
            // Wrap-around closing vertex
            indexBuf.put(nextSample + CIRCLE_SEGMENTS - 1);
            // Repeating vertex 7, the strip's first pair, closes the tube back to where it
            // started.
            indexBuf.put(currentSample + CIRCLE_SEGMENTS - 1);
        }

        // Both buffers must start at position 0 for glBufferData to copy them from the beginning.
        indexBuf.rewind();
        coneBuf.rewind();

        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        gl.glBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, indexBuf.limit() * 4, indexBuf, GL.GL_STATIC_DRAW);
        gl.glFlush();

        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, circleBufferId);
        gl.glBufferData(GL.GL_ARRAY_BUFFER, coneBuf.limit() * 4, coneBuf, GL.GL_STATIC_DRAW);
        gl.glFlush();

        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * Deletes the trail VBO and resets the GPU buffer ID.
     */
    void deleteTrailBuffer(GL gl) {
        // Returning when no buffer exists makes repeated calls from drawFrame and drawGL do
        // nothing.
        if (trailBufferId == 0) {
            return;
        }
        int[] idArray = new int[] { trailBufferId };
        gl.glDeleteBuffers(1, idArray, 0);
        trailBufferId = 0;
    }

    @Override
    public void drawGL(GL gl) {
        // Only the tube buffer is freed here; the next drawFrame builds it again if it is needed.
        deleteTrailBuffer(gl);
    }

    @Override
    protected void renderItem(GL gl, MouseGesture mouseState) {
        // A gesture that is already consumed is ignored.
        if (mouseState.isConsumed()) {
            return;
        }

        // The depth is NaN when the track has no sample or no segment was close enough, and it is
        // passed on as it is.
        double depth = nearestParameter(gl, mouseState.getX(), mouseState.getY());

        track.update(mouseState, depth, scene.viewport.getValue().height, this.overlays.getValue());
    }

    /**
     * Returns an arbitrary unit vector perpendicular to the given tangent,
     * using the axis that is least parallel to it.
     * This is used to construct the two lateral axes of the tube quad-strip.
     */
    private Vector3 perpendicular(Vector3 tangent) {
        // Picks the basis axis along which the tangent has the smallest absolute component,
        // preferring x then y on ties, so (0.2, −0.9, 0.1) gives z. The result is not exactly
        // perpendicular, only never parallel to a nonzero tangent, which is all the cross products
        // need.
        final Vector3 absT = new Vector3(Math.abs(tangent.getX()), Math.abs(tangent.getY()), Math.abs(tangent.getZ()));
        if (absT.getX() <= absT.getY() && absT.getX() <= absT.getZ()) {
            return new Vector3(1, 0, 0);
        } else if (absT.getY() <= absT.getX() && absT.getY() <= absT.getZ()) {
            return new Vector3(0, 1, 0);
        }
        return new Vector3(0, 0, 1);
    }

    /**
     * Transforms a buffer of world-space 3-D points into window coordinates
     * in-place using {@code gluProject}.
     */
    private static void projectToWindow(GL gl, FloatBuffer buf) {
        // The modelview, projection and viewport are read once, then each triple is replaced in
        // place by its window x, y and depth. Triples are addressed by absolute index from 0 to
        // capacity/3, so the buffer's position and limit do not matter.
        double[] winPos = new double[3];
        double[] modelView = new double[16];
        double[] projection = new double[16];
        int[] viewport = new int[4];

        gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, modelView, 0);
        gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projection, 0);
        gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);

        for (int i = 0; i < buf.capacity() / 3; i++) {
            glu.gluProject(buf.get(i * 3), buf.get(i * 3 + 1), buf.get(i * 3 + 2), modelView, 0, projection, 0, viewport, 0, winPos, 0);

            buf.put(i * 3, (float) winPos[0]);
            buf.put(i * 3 + 1, (float) winPos[1]);
            buf.put(i * 3 + 2, (float) winPos[2]);
        }
    }

    /** projectToWindow and the listener that rebuilds and redraws the profile (propertyListener), as its markers name them. */
    static void projectBuffer(GL gl, FloatBuffer buf) {
        // Gives package code access to the private projection helper.
        projectToWindow(gl, buf);
    }

    static ChangeListener getDelegate(ProfileRenderer renderer) {
        // Lets other package code reach the listener that every watched property reports to.
        return renderer.propertyListener;
    }

    /**
     * Finds the depth of the path axis segment nearest to the
     * given mouse/screen position, in the mouse coordinate plane.
     */
    double nearestParameter(GL gl, int mouseX, int mouseY) {
        // The path is projected to window space as a chain of segments starting at the well origin
        // at depth 0; the mouse distance to each is measured in pixels, and depth is interpolated
        // along the closest segment that qualifies.
        double[] winPoint1 = new double[3];
        double[] winPoint2 = new double[3];

        double[] modelView = new double[16];
        double[] projection = new double[16];
        int[] viewport = new int[4];

        gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, modelView, 0);
        gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projection, 0);
        gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);

        // Screen-space mouse position (OpenGL bottom-left → top-left origin).
        final int mouseY_flipped = viewport[3] - mouseY;
        // Mouse rows count from the top and viewport rows from the bottom; with viewport height
        // 600, mouse y 100 becomes 500.
        Vector2D mousePos = new Vector2D(new double[] { mouseX, mouseY_flipped });

        SampleView axisData = track.getSample();
        if (axisData == null) {
            return Double.NaN;
        }
        SampledAxis depthAxis = axisData.getAxis();

        final Point2D startPoint = wellLocation.getOrigin();
        final double chartX = scene.toWorldX(startPoint.getX());
        final double chartY = scene.toWorldY(startPoint.getY());
        // The first segment starts at the well origin at depth 0; only window x and y are
        // compared, never window depth.
        glu.gluProject(chartX, chartY, 0, modelView, 0, projection, 0, viewport, 0, winPoint1, 0);

        double bestDepth = 0;
        double minDist = -1;

        for (int k = 0; k < depthAxis.getSampleCount(); k++) {
            Point2D samplePt = (Point2D) axisData.pointAt(k);
            // Depth at the segment start is 0 for the first segment, which begins at the origin,
            // and the previous sample's depth otherwise.
            float depthSample1 = k == 0 ? 0.0f : (float) depthAxis.valueAt(k - 1);
            float depthSample2 = (float) depthAxis.valueAt(k);

            final double chartX2 = scene.toWorldX(samplePt.getX());
            final double chartY2 = scene.toWorldY(samplePt.getY());
            glu.gluProject(chartX2, chartY2, depthSample2, modelView, 0, projection, 0, viewport, 0, winPoint2, 0);
            Segment seg = new Segment(winPoint1[0], winPoint1[1], winPoint2[0], winPoint2[1]);
            double dist = seg.distanceToPoint(mousePos);
            // A segment qualifies within 10 px of the mouse, or at any distance while pickSelector
            // has a value; minDist < 0 means nothing has qualified yet.
            if ((dist <= 10.0 || this.pickSelector.getValue() != null) && (dist < minDist || minDist < 0)) {
                double frac = seg.projectParam(mousePos);
                // Depth is interpolated linearly by where the mouse projects onto the segment;
                // depths 100 and 200 with frac 0.25 give 125.
                bestDepth = (1.0 - frac) * depthSample1 + frac * depthSample2;
                minDist = dist;
            }

            // A copy is needed because the next gluProject writes into winPoint2, which would
            // otherwise move the segment start as well.
            winPoint1 = winPoint2.clone();
        }

        // The raw depth goes through track.scaleValue, and NaN comes back when no segment
        // qualified.
        return minDist < 0 ? Double.NaN : track.scaleValue(bestDepth);
    }

    /**
     * Updates the geometry of every overlay.
     */
    void initSetup() {
        // Called once from the constructor, after the listeners are in place.
        for (FocusCircleOverlay ovl : this.overlays.getValue()) {
            ovl.updateGeometry();
        }
    }

    /**
     * Gives callers outside the instance access to the private perpendicular helper.
     */
    static Vector3 perpendicularOf(ProfileRenderer renderer, Vector3 tangent) {
        return renderer.perpendicular(tangent);
    }
}
