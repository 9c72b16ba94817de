/*
 * Builds a budget-limited brick of samples from a seismic volume product, uploads it as a 3D
 * texture and draws it as blended, subdivided boxes with one of four shader programs. The
 * constructor wires reactive values: the slice position and the selected volume product are
 * reduced to a location box and a volume property, and brickRecipe zips them asynchronously
 * through BrickComputation on the shared pool. Each drawFrame polls brickSource, copies the new
 * brick's sizes, axes and value mapping into fields and hands its buffer to the texture unit, then
 * renderSlices sets up the texture matrix and uniforms and renderBrick draws the boxes. When
 * OpenGL reports an out-of-memory or invalid-operation error, memoryBudget is halved, which
 * re-runs brickRecipe so that buildBrick makes a smaller brick. init must run on each new GL
 * context before drawing, because it drops every GL-side resource the layer holds.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.MeshBuffers;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.TypeFilters;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.DisplayRange;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.SystemUtils;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import fj.F2;
import fj.data.Option;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

public class BrickRenderer extends RenderLayer {
    private static final long DEFAULT_BUDGET = 1024L * 1024L * 1024L;

    /**
     * Uniform names looked up by index in setupTexture, renderSlices and renderBrick; each entry
     * is built once at class load by passing a literal through toXorChars and then fromXorChars.
     */
    private static String[] decodedStrings = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };

    /**
     * Viewer that supplies the models, the worker pool, the tile limit, the safe-mode flag and the
     * camera point.
     */
    private final SceneViewer context;
    /**
     * Current SeismicPositionModel, found through PositionModelLookup from the scene state key.
     */
    private final ValueWrapper sliceOption;
    /**
     * Currently selected product, limited to VolumeProduct or AbstractVolumeProduct and matched
     * against the model by VolumeMatchPredicate.
     */
    private final ValueWrapper volumeOption;
    /**
     * Shared worker pool from the viewer, used both to build bricks and by the slice
     * TextureResource.
     */
    private final ValueWrapper pool;

    /**
     * Location box derived from the position model; it is the second input of brickRecipe and
     * bounds the region renderSlices draws.
     */
    private final ValueWrapper selectedLocation;
    /**
     * Value obtained from the product through AbstractVolumeProduct.toFunction; it is the first
     * input of brickRecipe.
     */
    private final ValueWrapper volumeProperty;
    /**
     * DisplayRange whose high and low ends are passed to the shader on every frame.
     */
    private final ValueWrapper displayProduct;
    /**
     * Byte budget for one brick. It is halved on GL memory errors while above 1024, and because
     * brickRecipe depends on it, each halving rebuilds the brick; buildBrick allows a quarter of
     * it as a sample count, at four bytes per float.
     */
    private final ObservableValue memoryBudget;

    /**
     * Asynchronous zip of volumeProperty and selectedLocation through createMerger; it also
     * recomputes when tileLimit or memoryBudget change.
     */
    private final Thunk brickRecipe;
    /**
     * Runs brickRecipe on the pool; drawFrame polls its result, and GL error paths call refresh on
     * it to request a new brick.
     */
    private final Thunk brickSource;

    /**
     * 3D texture unit 0, built with a GlBufferFunction bound to this renderer; drawFrame gives it
     * the current brick's buffer.
     */
    private final GlTextureUnit texture;
    /**
     * Last brick taken from brickSource, compared by identity so the same result is not processed
     * twice; uploadVolume reads its stride.
     */
    private SampleVolumeData currentBrick;

    /**
     * Sample counts of the current brick: depth is the inline count, height the crossline count
     * and width the time count; they turn sample indices into 0..1 texture coordinates.
     */
    private int depth;
    private int height;
    private int width;
    /**
     * Sample axes of the current brick, used to map between coordinate values and texel indices.
     */
    private Series xAxis;
    private Series yAxis;
    private Series zAxis;
    /**
     * Set in drawFrame when the brick's isLittleEndian flag is on or the selected region reaches
     * or passes any axis bound, and set by buildBrickSamples when it meets a missing sample; with
     * a gather 3D product it selects the clipped program.
     */
    private boolean hasNaN;
    /**
     * scale is the reciprocal of the factor encodeSamples applied and offset is the range minimum,
     * so together they undo the normalisation of stored texels.
     */
    private float scale;
    private float offset;

    /**
     * Holds the product's sample holder as a texture; drawing waits until it is ready, and it is
     * bound during renderSlices and drawn after it.
     */
    private TextureResource sliceRenderer;
    /**
     * The four programs that selectProgram chooses from, according to safe mode, platform and
     * clipping.
     */
    private final ShaderProgram plainProgram = PropertyGroups.groupD;
    private final ShaderProgram clippedProgram = PropertyGroups.groupE;
    private final ShaderProgram safeProgram = PropertyGroups.groupF;
    private final ShaderProgram safeClippedProgram = PropertyGroups.groupG;
    /**
     * Program in use for the current frame; renderSlices sets it before renderBrick reads it for
     * the per-box uniforms.
     */
    private int programId;
    /**
     * True when the modelview matrix mirrors space, so the front face is swapped and face culling
     * still removes the same sides of each box.
     */
    private boolean flipWinding;

    /**
     * Order matters here: memoryBudget must exist before brickRecipe names it as a dependency, and
     * sliceOption and volumeOption before the values reduced from them.
     */
    public BrickRenderer(SceneViewer context, final VolumeModel model) {
        // Starts at 1024 * 1024 * 1024 bytes; the halving paths stop at 1024.
        this.memoryBudget = ObservableValue.ofValue(1073741824L);
        this.context = context;

        this.sliceOption = Thunk.defaultOptions()
                .withSource(context.sceneState.key, new PositionModelLookup(this, model));

        this.volumeOption = Thunk.defaultOptions()
                .withSource(context
                        .getModel2()
                        .productSource
                        .filter(TypeFilters
                                .typeFilter(
                                        VolumeProduct.class,
                                        AbstractVolumeProduct.class)),
                        new VolumeMatchPredicate(this, model));

        this.pool = context.defaultPool;
        this.selectedLocation = sliceOption
                .reduceWith(SeismicPositionModel.createMapper());
        this.volumeProperty = volumeOption
                .reduceWith(AbstractVolumeProduct
                        .toFunction(context.getModel2()));
        this.displayProduct = volumeOption
                .reduceWith(VolumeProduct.newSampleReducer());

        this.brickRecipe = Thunk.eagerOptions()
                .evaluateAsync()
                .zip2Uncurried(volumeProperty, selectedLocation, createMerger());

        // A change in tile limit or budget re-runs the recipe even when volume and location stay
        // the same; this is how a halved budget yields a smaller brick.
        this.brickRecipe.addDependencies(new ChangeSource[] {
            context.tileLimit,
            memoryBudget
        });

        this.brickSource = Thunk.threadedOptions()
                .orElse(brickRecipe, pool);

        texture = GlTextureUnitFactory.create(0, new GlBufferFunction(this));

        // A second reduction of the selected product, consumed only by the slice TextureResource.
        final Thunk sampleHolder = volumeOption
                .reduceWith(VolumeProduct.newSampleCombiner());

        sliceRenderer = new TextureResource(this, sampleHolder, pool);

        // Registers the display range, safe mode and the brick source with the layer as the values
        // it observes.
        attachSources(new Observable2[] {
            displayProduct,
            context.safeMode,
            brickSource,
            brickSource.self()
        });
    }

    /**
     * Combiner that zip2Uncurried applies to the volume property and location, built around this
     * renderer.
     */
    private F2 createMerger() {
        return new BrickComputation(this);
    }

    /**
     * Generates one framebuffer name with the EXT entry point and returns it.
     */
    public static int genFramebuffer(GL gl) {
        int[] tmp = new int[1];
        gl.glGenFramebuffersEXT(1, tmp, 0);
        return tmp[0];
    }

    /**
     * Handles context (re)initialisation: old GL objects no longer exist, so the slice texture is
     * disposed, the texture unit reset and each program invalidated so none of them is reused.
     */
    @Override
    public void init(GLAutoDrawable drawable) {
        sliceRenderer.dispose();
        texture.reset();
        plainProgram.invalidate();
        clippedProgram.invalidate();
        safeProgram.invalidate();
        safeClippedProgram.invalidate();
    }

    /**
     * Uploads pending slice texture data, then releases the 3D texture unit.
     */
    @Override
    public void drawGL(GL gl) {
        sliceRenderer.upload(gl);
        texture.release(gl);
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        final GL gl = drawable.getGL();

        // An empty Option means no new result this frame; a present null value means there is no
        // brick, which clears the texture.
        final Option opt = brickSource.pollResult();

        if (opt.isSome()) {
            final SampleVolumeData brick = (SampleVolumeData) opt.some();
            // Identity test, so metadata is re-read and the buffer re-sent only when brickSource
            // gives a different brick.
            if (brick != currentBrick) {
                currentBrick = brick;
                if (brick == null) {
                    texture.setBuffer((ByteBuffer) null);
                } else {
                    final LocationBox region = SampleVolumeData
                            .getLocation(brick);
                    depth = SampleVolumeData.getInlineCount(brick);
                    height = SampleVolumeData.getCrosslineCount(brick);
                    width = SampleVolumeData.getTimeCount(brick);
                    xAxis = SampleVolumeData.getXAxis(brick);
                    yAxis = SampleVolumeData.getYAxis(brick);
                    zAxis = SampleVolumeData.getZAxis(brick);
                    // Example: if the region's minX equals xAxis's lower bound, the region touches
                    // the brick edge and hasNaN becomes true even without missing samples.
                    hasNaN = SampleVolumeData.isLittleEndian(brick)
                            || region.getMinX() <= xAxis.getLowerBound()
                            || region.getMaxX() >= xAxis.getUpperBound()
                            || region.getMinY() <= yAxis.getLowerBound()
                            || region.getMaxY() >= yAxis.getUpperBound()
                            || region.getMinZ() <= zAxis.getLowerBound()
                            || region.getMaxZ() >= zAxis.getUpperBound();
                    // Example: a sample range 0..10 gives scaleOf = 65534 / (65535 * 10), about
                    // 0.099998, so scale is about 10.00015 and offset is 0.
                    scale = (float) (1.0 / scaleOf(SampleVolumeData
                            .getSampleRange(brick)));
                    offset = SampleVolumeData.getSampleRange(brick)
                            .getMinFloat();
                    texture.setBuffer(SampleVolumeData.getBuffer(brick));
                }
            }
        }

        // Both returns come before any GL state is changed, so nothing needs restoring on these
        // paths.
        if (!sliceRenderer.isReady()) {
            return;
        }

        if (!texture.hasBuffer()) {
            return;
        }

        gl.glEnable(GL.GL_CULL_FACE);
        gl.glEnable(GL.GL_BLEND);
        gl.glEnable(GL.GL_ALPHA_TEST);
        // Fragments with zero alpha are discarded and the rest are blended source-over, so the
        // far-to-near draw order of renderBrick matters.
        gl.glAlphaFunc(GL.GL_GREATER, 0.0F);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

        // The finally block restores state even when renderSlices returns early or throws; the
        // slice texture is drawn only after the ray-casting program is unbound.
        try {
            renderSlices(gl);
        } finally {
            gl.glUseProgram(0);
            sliceRenderer.render(gl);

            texture.unbind(gl);

            gl.glMatrixMode(GL.GL_MODELVIEW);

            gl.glDisable(GL.GL_ALPHA_TEST);
            gl.glDisable(GL.GL_BLEND);
            gl.glDisable(GL.GL_CULL_FACE);
            // Restores the default front face, since renderSlices may have set clockwise for a
            // mirrored view.
            gl.glFrontFace(GL.GL_CCW);
            gl.glDisable(GL.GL_POLYGON_OFFSET_FILL);
        }
    }

    /**
     * Returns false to skip this upload when a smaller brick is wanted, and throws on any other GL
     * error. The first glGetError clears stale errors so later checks see only this method's
     * calls; the proxy target then tests whether a texture of these sizes can be made without
     * allocating one.
     */
    private boolean uploadVolume(final GL gl, final ByteBuffer buffer) {
        final javax.media.opengl.GL propertyGroup = ViewerGLUtils.unwrapGL(gl);
        final int[] texWidth = new int[1];
        propertyGroup.glGetError();
        propertyGroup.glTexImage3D(GL.GL_PROXY_TEXTURE_3D, 0, GL.GL_LUMINANCE16, width, height,
                depth, 0, GL.GL_LUMINANCE, GL.GL_FLOAT, null);
        if (propertyGroup.glGetError() != GL.GL_NO_ERROR) {
            return false;
        }
        final int[] params = {
            GL.GL_TEXTURE_WIDTH, GL.GL_TEXTURE_HEIGHT, GL.GL_TEXTURE_DEPTH
        };
        // One int slot is reused to read width, height and depth in turn; any of them being zero
        // means the proxy was rejected, so the budget is halved, or, when already at 1024, an
        // out-of-memory error is thrown.
        for (int param : params) {
            propertyGroup.glGetTexLevelParameteriv(GL.GL_PROXY_TEXTURE_3D, 0, param, texWidth, 0);
            if (texWidth[0] == 0) {
                if ((Long) memoryBudget.getValue() > 1024L) {
                    memoryBudget.setValueNotify((Long) memoryBudget.getValue() / 2L);
                    return false;
                }
                throw ViewerGLUtils.createErrorForCode(GL.GL_OUT_OF_MEMORY);
            }
        }
        // The sub-image extents come from the brick's stride and the axis sizes, while the storage
        // allocated below uses width, height and depth.
        final int rowCount = SampleVolumeData.getStride(currentBrick);
        final int sliceCount = yAxis.size();
        final int columnCount = xAxis.size();
        // Null data allocates the storage only; glTexSubImage3D fills it afterwards.
        propertyGroup.glTexImage3D(GL.GL_TEXTURE_3D, 0, GL.GL_LUMINANCE16, width, height, depth, 0, GL.GL_LUMINANCE,
                GL.GL_FLOAT,
                null);
        // Each error is checked right after its call so an allocation failure is told apart from
        // an upload failure.
        int errorCode = propertyGroup.glGetError();
        // Out of video memory: halve the budget so a smaller brick gets built.
        if ((errorCode == GL.GL_INVALID_OPERATION || errorCode == GL.GL_OUT_OF_MEMORY)
                && (Long) memoryBudget.getValue() > 1024L) {
            memoryBudget.setValueNotify((Long) memoryBudget.getValue() / 2L);
            brickSource.refresh();
            return false;
        }
        if (errorCode != GL.GL_NO_ERROR) {
            throw ViewerGLUtils.createErrorForCode(errorCode);
        }
        propertyGroup.glTexSubImage3D(GL.GL_TEXTURE_3D, 0, 0, 0, 0, rowCount, sliceCount, columnCount, GL.GL_LUMINANCE,
                GL.GL_FLOAT,
                buffer);
        errorCode = propertyGroup.glGetError();
        // Same rule after the data copy: a memory-type error with budget to spare asks for a
        // smaller brick, and any other error is thrown.
        if ((errorCode == GL.GL_INVALID_OPERATION || errorCode == GL.GL_OUT_OF_MEMORY)
                && (Long) memoryBudget.getValue() > 1024L) {
            memoryBudget.setValueNotify((Long) memoryBudget.getValue() / 2L);
            brickSource.refresh();
            return false;
        }
        if (errorCode != GL.GL_NO_ERROR) {
            throw ViewerGLUtils.createErrorForCode(errorCode);
        }
        return true;
    }

    /**
     * Returns false when the texture cannot be bound to the sampler uniform, which makes
     * renderSlices stop. Lookups outside the brick get transparent black and edges are clamped;
     * linear filtering is used only for an unclipped gather 3D product, and otherwise nearest
     * filtering keeps each texel's value unblended.
     */
    private boolean setupTexture(GL gl, int programId, boolean clipped) {
        if (!texture.bindToUniform(
                gl, programId, decodedStrings[3]))
            return false;
        gl.glTexParameterfv(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_BORDER_COLOR, new float[] {
            0, 0, 0, 0
        }, 0);
        gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_WRAP_R, GL.GL_CLAMP_TO_EDGE);
        if (((AbstractVolumeProduct) volumeOption.getValue()).isGather3DKind() && !clipped) {
            gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
            gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
        } else {
            gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
            gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);
        }
        return true;
    }

    /**
     * Sets up the texture matrix, program and uniforms once per frame, then hands the clamped
     * region to renderBrick; the finally block undoes the matrix push and texture binding on every
     * exit.
     */
    private void renderSlices(final GL gl) {
        gl.glActiveTexture(GL.GL_TEXTURE0);
        gl.glMatrixMode(GL.GL_TEXTURE);
        gl.glPushMatrix();
        try {
            // Calls apply to vertices in reverse: subtract the origin, divide by the step to get a
            // sample index, add 0.5 for the texel centre, then divide by the count. Example:
            // origin 100, step 4, value 108 gives index 2, then 2.5, and with a count of 10 the
            // coordinate 0.25.
            gl.glScaled(1.0 / depth, 1.0 / height, 1.0 / width);
            gl.glTranslated(0.5, 0.5, 0.5);
            gl.glScaled(1.0 / xAxis.getStep(), 1.0 / yAxis.getStep(), 1.0 / zAxis.getStep());
            gl.glTranslated(-xAxis.getOrigin(), -yAxis.getOrigin(), -zAxis.getOrigin());
            flipWinding = ViewerGLUtils.getModelViewMatrix().determinant() < 0.0;
            gl.glFrontFace(flipWinding ? GL.GL_CW : GL.GL_CCW);
            // The clipped program is chosen only for a gather 3D product whose brick has hasNaN
            // set.
            boolean clipped = ((AbstractVolumeProduct) volumeOption.getValue()).isGather3DKind() && hasNaN;
            final ShaderProgram p = selectProgram(clipped);
            programId = p.getProgram(gl);
            p.use(gl);
            final DisplayRange displayRange = (DisplayRange) displayProduct.getValue();
            gl.glUniform1f(gl.glGetUniformLocation(programId, decodedStrings[4]), displayRange.getHigh());
            gl.glUniform1f(gl.glGetUniformLocation(programId, decodedStrings[9]), displayRange.getLow());
            gl.glUniform1f(gl.glGetUniformLocation(programId, decodedStrings[10]), scale);
            gl.glUniform1f(gl.glGetUniformLocation(programId, decodedStrings[7]), offset);
            // In clipped mode the shader also gets the product's current index from its index
            // holder; otherwise it gets 0.
            final int index = clipped
                    ? ((Integer) ((AbstractVolumeProduct) volumeOption.getValue()).sampleHolder.indexHolder
                            .getValue()).intValue()
                    : 0;
            gl.glUniform1i(gl.glGetUniformLocation(programId, decodedStrings[11]), index);

            // Either return still runs the finally block below, so the texture matrix stays
            // balanced.
            if (!setupTexture(gl, programId, clipped))
                return;
            if (!sliceRenderer.setupTexture(gl, programId))
                return;
            // One texel's size in each dimension; uniform 5 gets them in time, crossline, inline
            // order and uniform 6 gets half of each.
            final float fx = 1.0f / depth;
            final float fy = 1.0f / height;
            final float fz = 1.0f / width;
            gl.glUniform3f(gl.glGetUniformLocation(programId, decodedStrings[5]), fz, fy, fx);
            gl.glUniform3f(gl.glGetUniformLocation(programId, decodedStrings[6]), fz / 2.0f, fy / 2.0f, fx / 2.0f);
            final Point3D eyeInModel = context.getCameraPoint();
            // The camera point goes through the inverse projection of the product's GeoReference
            // into volume coordinates, then through the same origin, step, half-texel and count
            // mapping as the texture matrix, ending in time, crossline, inline order.
            final Point3D vec = ((GeoReference) ((AbstractVolumeProduct) volumeOption
                    .getValue())
                    .getProductContext()
                    .getSource())
                    .getInverseProjection()
                    .transformPoint(eyeInModel);
            final double tz = ((vec.getX() - xAxis.getOrigin()) / xAxis.getStep() + 0.5) / depth;
            final double ty = ((vec.getY() - yAxis.getOrigin()) / yAxis.getStep() + 0.5) / height;
            final double tx = ((vec.getZ() - zAxis.getOrigin()) / zAxis.getStep() + 0.5) / width;
            gl.glUniform3f(gl.glGetUniformLocation(programId, decodedStrings[8]), (float) tx, (float) ty, (float) tz);

            p.validate(gl);
            LocationBox region = (LocationBox) selectedLocation.getValue();
            // With no selected region there is nothing to draw, though the program and uniforms
            // are already set.
            if (region == null)
                return;
            // The region is clamped to each axis's index range so boxes never reach beyond the
            // brick.
            final float minX = Math.max(region.getMinX(), xAxis.getMinIndex());
            final float maxX = Math.min(region.getMaxX(), xAxis.getMaxIndex());
            final float minY = Math.max(region.getMinY(), yAxis.getMinIndex());
            final float maxY = Math.min(region.getMaxY(), yAxis.getMaxIndex());
            final float minZ = Math.max(region.getMinZ(), zAxis.getMinIndex());
            final float maxZ = Math.min(region.getMaxZ(), zAxis.getMaxIndex());
            renderBrick(gl, minX, maxX, minY, maxY, minZ, maxZ, new Point3D(tz, ty, tx), vec);
        } finally {
            // Clears the 2D binding on unit 2, returns to unit 0 and pops the texture matrix
            // pushed above.
            gl.glActiveTexture(GL.GL_TEXTURE2);
            gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
            gl.glActiveTexture(GL.GL_TEXTURE0);
            gl.glMatrixMode(GL.GL_TEXTURE);
            gl.glPopMatrix();
        }
    }

    // Splits the box along its longest axis (more than 64 samples) and draws the far half first.
    private void renderBrick(final GL gl,
            final float minX, final float maxX, final float minY, final float maxY,
            final float minZ, final float maxZ,
            final Point3D eyeInModel, final Point3D vec) {
        // The d values count samples inclusively. Splits test z first, then y, then x, taking the
        // first axis with more than 64 samples rather than the longest one. Example: dz = 200
        // splits into about 100 and 100, then about 50 each, which are drawn directly.
        final float x1 = xAxis.indexOf(minX);
        final float x2 = xAxis.indexOf(maxX);
        final float y1 = yAxis.indexOf(minY);
        final float y2 = yAxis.indexOf(maxY);
        final float z1 = zAxis.indexOf(minZ);
        final float z2 = zAxis.indexOf(maxZ);
        float dx = x2 - x1 + 1;
        float dy = y2 - y1 + 1;
        float dz = z2 - z1 + 1;
        if (dz > 64) {
            final float mid = (minZ + maxZ) / 2;
            final Plane tp = new Plane(new Vector3(0.0, 0.0, 1.0), new Point3D(minX, minY, mid));
            // The sign of the eye position against the split plane picks the order: when negative
            // the mid-to-max half is drawn first, otherwise min-to-mid, so with blending the two
            // halves are drawn in an order set by the eye's side.
            if (tp.getNormal().innerProduct(vec) - tp.getDistance() < 0) {
                renderBrick(gl, minX, maxX, minY, maxY, mid, maxZ, eyeInModel, vec);
                renderBrick(gl, minX, maxX, minY, maxY, minZ, mid, eyeInModel, vec);
            } else {
                renderBrick(gl, minX, maxX, minY, maxY, minZ, mid, eyeInModel, vec);
                renderBrick(gl, minX, maxX, minY, maxY, mid, maxZ, eyeInModel, vec);
            }
        } else if (dy > 64) {
            final float mid = (minY + maxY) / 2;
            final Plane tp = new Plane(new Vector3(0.0, 1.0, 0.0), new Point3D(minX, mid, minZ));
            if (tp.getNormal().innerProduct(vec) - tp.getDistance() < 0) {
                renderBrick(gl, minX, maxX, mid, maxY, minZ, maxZ, eyeInModel, vec);
                renderBrick(gl, minX, maxX, minY, mid, minZ, maxZ, eyeInModel, vec);
            } else {
                renderBrick(gl, minX, maxX, minY, mid, minZ, maxZ, eyeInModel, vec);
                renderBrick(gl, minX, maxX, mid, maxY, minZ, maxZ, eyeInModel, vec);
            }
        } else if (dx > 64) {
            final float mid = (minX + maxX) / 2;
            final Plane tp = new Plane(new Vector3(1.0, 0.0, 0.0), new Point3D(mid, minY, minZ));
            if (tp.getNormal().innerProduct(vec) - tp.getDistance() < 0) {
                renderBrick(gl, mid, maxX, minY, maxY, minZ, maxZ, eyeInModel, vec);
                renderBrick(gl, minX, mid, minY, maxY, minZ, maxZ, eyeInModel, vec);
            } else {
                renderBrick(gl, minX, mid, minY, maxY, minZ, maxZ, eyeInModel, vec);
                renderBrick(gl, mid, maxX, minY, maxY, minZ, maxZ, eyeInModel, vec);
            }
        } else {
            // The step count is the box diagonal in samples plus 10. Example: dx = dy = dz = 40
            // gives sqrt(4800) = 69.28, truncated to 69, so 79 steps.
            final int stepCount =
                    (int) Math.sqrt(dx * dx + dy * dy + dz * dz) + 10;
            gl.glUniform1i(gl.glGetUniformLocation(programId, decodedStrings[0]), stepCount);
            final float tx = 0.5f;
            final float ty = 0.5f;
            final float tz = 0.5f;
            // Box bounds as texel-centre texture coordinates in time, crossline, inline order, for
            // uniforms 2 (lower) and 1 (upper).
            gl.glUniform3f(gl.glGetUniformLocation(programId, decodedStrings[2]),
                    (z1 + tx) / width, (y1 + ty) / height, (x1 + tz) / depth);
            gl.glUniform3f(gl.glGetUniformLocation(programId, decodedStrings[1]),
                    (z2 + tx) / width, (y2 + ty) / height, (x2 + tz) / depth);
            drawBox(gl, minX, maxX, minY, maxY, minZ, maxZ);
        }
    }

    /**
     * In safe mode on Linux the plain safe program is used even when clipping is requested;
     * otherwise clipped picks the clipped variant of the current mode.
     */
    private ShaderProgram selectProgram(final boolean clipped) {
        if ((Boolean) context.safeMode.getValue()) {
            if (SystemUtils.isRunningUnderLinux()) {
                return safeProgram;
            }
            return clipped ? safeClippedProgram : safeProgram;
        }
        return clipped ? clippedProgram : plainProgram;
    }

    /**
     * Corners 0 to 3 lie at minX and 4 to 7 at maxX; within each group the y and z bounds go round
     * the face, so selectFaceVertices can choose faces by index.
     */
    private void drawBox(final GL gl,
            final float minX, final float maxX,
            final float minY, final float maxY,
            final float minZ, final float maxZ) {
        final float[][] v = {
            {
                minX, minY, minZ
            },
            {
                minX, minY, maxZ
            },
            {
                minX, maxY, maxZ
            },
            {
                minX, maxY, minZ
            },
            {
                maxX, minY, minZ
            },
            {
                maxX, minY, maxZ
            },
            {
                maxX, maxY, maxZ
            },
            {
                maxX, maxY, minZ
            }
        };
        drawQuads(gl, v);
    }

    /**
     * Draws all six faces in one GL_QUADS batch. If a face throws, glEnd still closes the batch
     * and the GL error is checked: a memory-type error with budget to spare halves the budget,
     * refreshes and rethrows the original; another error is thrown in its place; with no error the
     * original is rethrown.
     */
    private void drawQuads(final GL gl, final float[][] v) {
        gl.glBegin(GL.GL_QUADS);
        try {
            drawQuad(gl, ViewerGLUtils.selectFaceVertices(v, 0));
            drawQuad(gl, ViewerGLUtils.selectFaceVertices(v, 2));
            drawQuad(gl, ViewerGLUtils.selectFaceVertices(v, 1));
            drawQuad(gl, ViewerGLUtils.selectFaceVertices(v, 3));
            drawQuad(gl, ViewerGLUtils.selectFaceVertices(v, 4));
            drawQuad(gl, ViewerGLUtils.selectFaceVertices(v, 5));
        } catch (Throwable e) {
            final javax.media.opengl.GL propertyGroup = ViewerGLUtils.unwrapGL(gl);
            propertyGroup.glEnd();
            final int errorCode = propertyGroup.glGetError();
            if ((errorCode == GL.GL_INVALID_OPERATION || errorCode == GL.GL_OUT_OF_MEMORY)
                    && (Long) memoryBudget.getValue() > 1024L) {
                memoryBudget.setValueNotify((Long) memoryBudget.getValue() / 2L);
                brickSource.refresh();
                throw e;
            }
            if (errorCode != GL.GL_NO_ERROR) {
                throw ViewerGLUtils.createErrorForCode(errorCode);
            }
            throw e;
        }
        // On success the same error check runs, but after halving the budget it returns quietly
        // and draws the next frame with a smaller brick.
        final javax.media.opengl.GL propertyGroup = ViewerGLUtils.unwrapGL(gl);
        propertyGroup.glEnd();
        int errorCode = propertyGroup.glGetError();
        if ((errorCode == GL.GL_INVALID_OPERATION || errorCode == GL.GL_OUT_OF_MEMORY)
                && (Long) memoryBudget.getValue() > 1024L) {
            memoryBudget.setValueNotify((Long) memoryBudget.getValue() / 2L);
            brickSource.refresh();
            return;
        }
        if (errorCode != GL.GL_NO_ERROR) {
            throw ViewerGLUtils.createErrorForCode(errorCode);
        }
    }

    /**
     * Vertex order sets the winding that glFrontFace and face culling act on.
     */
    private void drawQuad(final GL gl, final float[][] v) {
        gl.glVertex3fv(v[0], 0);
        gl.glVertex3fv(v[1], 0);
        gl.glVertex3fv(v[2], 0);
        gl.glVertex3fv(v[3], 0);
    }

    /**
     * Returns null when there is no tile limit or no usable region, and then drawFrame clears the
     * texture. Each bound is turned into an index by flooring the minimum and ceiling the maximum,
     * then clamped to the axis; a range lying wholly outside the volume ends the build.
     */
    private SampleVolumeData buildBrick(final Volume3D volume, final LocationBox location) {
        final Integer tileLimit = (Integer) context.tileLimit.getValue();
        if (tileLimit == null)
            return null;
        final int inlineNodeCount = volume.getInlineAxis().size() - 1;
        int indexI1 =
                Math.max(0, MathUtil.floorToInt(volume
                        .getInlineAxis().indexOf((float) location.getMinX())));
        int indexI2 = Math.min(inlineNodeCount, (int) MathUtil
                .ceilToInt(volume.getInlineAxis().indexOf((float) location.getMaxX())));

        if (indexI1 > inlineNodeCount || indexI2 < 0)
            return null;

        final int crosslineNodeCount = volume.getCrosslineAxis().size() - 1;
        int indexJ1 =
                Math.max(0, MathUtil.floorToInt(volume
                        .getCrosslineAxis().indexOf((float) location.getMinY())));
        int indexJ2 =
                Math.min(crosslineNodeCount, (int) MathUtil
                        .ceilToInt(volume
                                .getCrosslineAxis().indexOf((float) location.getMaxY())));

        if (indexJ1 > crosslineNodeCount || indexJ2 < 0)
            return null;

        LocationBox zRegion = location;
        // When the volume's unit differs from the location's seismic unit, the z bounds are taken
        // from the position model's location moved into the volume's unit; a missing model or
        // failed transfer means no brick.
        boolean zRegionSeismic = volume.getSourceUnit() != location.getSeismic();
        if (zRegionSeismic) {
            final SeismicPositionModel sceneState =
                    (SeismicPositionModel) sliceOption.getValue();
            if (sceneState == null)
                return null;
            zRegion =
                    sceneState
                            .transferCurrentLocation((SeismicUnit) volume.getSourceUnit());
            if (zRegion == null)
                return null;
        }

        // Unlike the inline and crossline counts, the time bound is clamped to size rather than
        // size - 1.
        final int timeNodeCount = volume.getTimeAxis().size();
        int indexT1 =
                Math.max(0, MathUtil.floorToInt(volume
                        .getTimeAxis().indexOf((float) zRegion.getMinZ())));
        int indexT2 =
                Math.min(timeNodeCount, (int) MathUtil.ceilToInt(volume
                        .getTimeAxis().indexOf((float) zRegion.getMaxZ())));
        if (indexT1 > timeNodeCount || indexT2 < 0)
            return null;

        // Widen the range by one sample on each side where possible.
        if (indexI1 > 0)
            --indexI1;
        if (indexI2 < inlineNodeCount)
            ++indexI2;
        if (indexJ1 > 0)
            --indexJ1;
        if (indexJ2 < crosslineNodeCount)
            ++indexJ2;
        if (indexT1 > 0)
            --indexT1;
        if (indexT2 < timeNodeCount)
            ++indexT2;

        // Inclusive widths; a non-positive width means an empty range, so no brick.
        final int widthI = indexI2 - indexI1 + 1;
        final int widthJ = indexJ2 - indexJ1 + 1;
        final int widthT = indexT2 - indexT1 + 1;
        if (widthI <= 0 || widthJ <= 0 || widthT <= 0)
            return null;

        // Sizes are rounded up to powers of two, with at least 4 in time, then halved until within
        // the tile limit. Example: widthI = 130 pads to 256, and a tile limit of 128 gives sizeI =
        // 128.
        final int paddedI = MathUtil.nextPow2(widthI);
        final int paddedJ = MathUtil.nextPow2(widthJ);
        final int paddedT = Math.max(4, MathUtil.nextPow2(widthT));
        int sizeI = paddedI;
        int sizeJ = paddedJ;
        int sizeT = paddedT;
        while (sizeI > tileLimit) {
            sizeI /= 2;
        }
        while (sizeJ > tileLimit) {
            sizeJ /= 2;
        }
        while (sizeT > tileLimit) {
            sizeT /= 2;
        }

        // Halve the coarser horizontal size until the brick fits the memory budget.
        long memAllow = (Long) memoryBudget.getValue() / 4L;
        while ((long) sizeI * (long) sizeJ * (long) sizeT > memAllow) {
            final float ri = widthI / (float) sizeI;
            final float rj = widthJ / (float) sizeJ;
            if (sizeI == 1 && sizeJ == 1) {
                sizeT /= 2;
                continue;
            }
            if (sizeI > 1 && (sizeJ == 1 || ri < rj)) {
                sizeI /= 2;
            } else {
                sizeJ /= 2;
            }
        }
        // Decimation stride per axis. Example: padded 256 over size 128 reads every second trace.
        final int stepSizeI = paddedI / sizeI;
        final int stepSizeJ = paddedJ / sizeJ;
        final int stepSizeT = paddedT / sizeT;

        final Axis2 iArray = createAxis(volume.getInlineAxis(), indexI1, widthI, stepSizeI);
        final Axis2 jArray =
                createAxis(volume.getCrosslineAxis(), indexJ1, widthJ, stepSizeJ);
        final int countI = iArray.size();
        final int countJ = jArray.size();

        // Seismic path: samples are resampled onto a time axis in the location's unit that spans
        // one unit beyond each z bound, using the product's interpolator and a transform between
        // the two units; a missing product or transform means no brick.
        if (zRegionSeismic) {
            final AbstractVolumeProduct volumeProduct = (AbstractVolumeProduct) volumeOption.getValue();
            if (volumeProduct == null)
                return null;
            final VolumeModel productContext = volumeProduct.getProductContext();
            final SeismicTransform trans =
                    context
                            .getModel2()
                            .createTransform(
                                    productContext,
                                    (SeismicUnit) volume.getSourceUnit(), location.getSeismic());
            if (trans == null)
                return null;
            Axis2 tArray =
                    Axis2.ofStep(location.getSeismic(), location.getMinZ() - 1, location
                            .getMaxZ() + 1, Math.max(4, sizeT));
            return buildBrickFromSeismic(volume, trans, volumeProduct.getSeismicDef(),
                    indexI1, indexJ1, countI, countJ,
                    sizeI, sizeJ, stepSizeI, stepSizeJ, iArray, jArray, tArray, location);
        }
        Axis2 tArray = createAxis(volume.getTimeAxis(), indexT1, widthT, stepSizeT);
        final int countT = tArray.size();
        // Pad the time dimension to a multiple of 4.
        int tc0 = countT % 4;
        if (tc0 != 0)
            tc0 = 4 - tc0;
        return buildBrickSamples(volume, indexI1, indexJ1, indexT1, countI, countJ, countT,
                sizeI, sizeJ, sizeT, stepSizeI, stepSizeJ, stepSizeT, iArray, jArray, tArray, tc0, location);
    }

    /**
     * Fills a count-sized grid by reading every step-th trace and sample, tracking the value range
     * over non-missing samples. A missing trace becomes a column of NaN, and any NaN sets the
     * hasNaN field; the padded tail is NaN too.
     */
    private SampleVolumeData buildBrickSamples(final Volume3D volume,
            final int indexI, final int indexJ, final int indexT,
            final int widthI, final int widthJ, final int widthT,
            final int sizeI, final int sizeJ, final int sizeT,
            final int stepSizeI, final int stepSizeJ, final int stepSizeT,
            final Axis2 iArray, final Axis2 jArray, final Axis2 tArray,
            final int tc0, final LocationBox location) {
        Range2 mR = Range2.EMPTY;
        final float[][][] data = new float[widthI][widthJ][widthT + tc0];
        for (int i = 0; i < widthI; ++i) {
            final int tracesI = indexI + i * stepSizeI;
            for (int j = 0; j < widthJ; ++j) {
                final float[] samples1;
                final int tracesJ = indexJ + j * stepSizeJ;
                final Grid2D f = volume.getTrace(tracesI, tracesJ);
                // Reads just the span the stride needs. Example: widthT = 5 and stepSizeT = 2 read
                // 9 floats and keep those at 0, 2, 4, 6 and 8.
                samples1 = (f == null) ? null : f.getRowFloats(indexT, (widthT - 1) * stepSizeT + 1);
                for (int t = 0; t < widthT; ++t) {
                    final float v = (samples1 == null) ? Float.NaN : samples1[t * stepSizeT];
                    data[i][j][t] = v;
                    if (Float.isNaN(v)) {
                        this.hasNaN = true;
                    } else {
                        mR = mR.extend(v);
                    }
                }
                for (int t = 0; t < tc0; ++t) {
                    data[i][j][widthT + t] = Float.NaN;
                }
            }
        }
        final ByteBuffer buffer = encodeSamples(widthI, widthJ, widthT + tc0, mR, data);
        return new SampleVolumeData(buffer, sizeI, sizeJ, sizeT, iArray, jArray, tArray, widthT + tc0,
                hasNaN, location, mR, null);
    }

    /**
     * Writes the grid into a native buffer of four bytes per sample with time varying fastest,
     * then crossline, then inline.
     */
    protected ByteBuffer encodeSamples(final int width, final int height, final int tColumnCount,
            final Range2 mR, final float[][][] data) {
        final float minFloat = mR.getMinFloat();
        final float f = (float) scaleOf(mR);
        final ByteBuffer buffer = MeshBuffers.allocateNativeBuffer(width * height * tColumnCount * 4);
        final FloatBuffer fb = buffer.asFloatBuffer();
        // Missing samples become 0; valid samples are offset just above 0.
        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                for (int t = 0; t < tColumnCount; ++t) {
                    final float v = data[i][j][t];
                    if (Float.isNaN(v)) {
                        fb.put(0.0F);
                    } else {
                        // With scaleOf, the minimum maps to the constant, which is 1/65535 to
                        // float precision, and the maximum maps to 1/65535 + 65534/65535 = 1,
                        // keeping valid values clear of the 0 used for missing ones.
                        fb.put(1.5259022e-05F + f * (v - minFloat));
                    }
                }
            }
        }
        fb.flip();
        return buffer;
    }

    /**
     * A zero-length range, where every value is the same, returns 1.0 to avoid dividing by zero;
     * otherwise the range is fitted into 65534/65535 of the unit interval.
     */
    public double scaleOf(final Range2 mR) {
        final double l = mR.getLength();
        if (l == 0.0)
            return 1.0;
        return 65534.0 / (65535.0 * l);
    }

    /**
     * Converts each trace into the location's unit through the transform at its inline and
     * crossline coordinate, reads only the rows covering tArray, and resamples them onto tArray.
     * Missing traces, failed transforms and unreadable rows become NaN columns; this path tracks
     * hasNaN in a local variable rather than the field.
     */
    private SampleVolumeData buildBrickFromSeismic(final Volume3D volume,
            final SeismicTransform trans,
            final FunctionFactories interpolator,
            final int indexI, final int indexJ,
            final int widthI, final int widthJ, final int sizeI, final int sizeJ,
            final int stepSizeI, final int stepSizeJ,
            final Axis2 iArray,
            final Axis2 jArray,
            final Axis2 tArray,
            final LocationBox location) {
        final int widthT = tArray.size();
        Range2 mR = Range2.EMPTY;
        final float[][][] data = new float[widthI][widthJ][widthT];
        boolean hasNaN = false;
        for (int i = 0; i < widthI; ++i) {
            final int tracesI = indexI + i * stepSizeI;
            final float inline = (float) volume.getInlineAxis().valueAt(tracesI);
            for (int j = 0; j < widthJ; ++j) {
                final float[] slice12 = data[i][j];
                final int idxJ = indexJ + j * stepSizeJ;
                final float crossline = (float) volume.getCrosslineAxis().valueAt(idxJ);
                final Grid2D trace = volume.getTrace(tracesI, idxJ);
                if (trace == null) {
                    fillNaN(slice12);
                    hasNaN = true;
                    continue;
                }
                final Grid2D f = trans.applyFunction(inline, crossline, trace);
                if (f == null) {
                    fillNaN(slice12);
                    hasNaN = true;
                    continue;
                }
                // Floor and ceiling indices keep the read span enclosing tArray so the
                // interpolator has samples on both sides, clamped to the transformed trace's axis.
                final int indexT1 = Math.max(0, f.getBase().floorIndexOf(tArray.getMinIndex()));
                final int indexT2 = Math.min(f.getBase().size() - 1, f.getBase().ceilIndexOf(tArray.getMaxIndex()));
                final float[] temp = f.getRowFloats(indexT1, indexT2 - indexT1 + 1);
                if (temp == null) {
                    fillNaN(slice12);
                    hasNaN = true;
                    continue;
                }
                final float[] v3 = ArrayOperations.resample(FloatSeries.fromValues(f.getBase().subAxisIndex(indexT1,
                        indexT2 - indexT1 + 1), f.getUnits(), temp), interpolator, tArray).toFloatArray();
                for (int t = 0; t < widthT; ++t) {
                    final float v = v3[t];
                    slice12[t] = v;
                    if (Float.isNaN(v)) {
                        hasNaN = true;
                        continue;
                    }
                    mR = mR.extend(v);
                }
            }
        }
        final ByteBuffer buffer = encodeSamples(widthI, widthJ, widthT, mR, data);
        return new SampleVolumeData(buffer, sizeI, sizeJ, widthT, iArray, jArray, tArray, widthT, hasNaN,
                location, mR, null);
    }

    /**
     * Marks the whole column missing, which encodeSamples then stores as 0.
     */
    private void fillNaN(final float[] a) {
        for (int t = 0; t < a.length; ++t) {
            a[t] = Float.NaN;
        }
    }

    /**
     * Uses ceil(width / step) samples, with the last index stepped back while it is past the
     * array. Example: index0 = 10, width = 7, step = 2 gives 4 samples, so index1 = 16; with 15
     * elements it drops to 14, giving an axis from the value at 10 to the value at 14 with spacing
     * step * 2.
     */
    private Axis2 createAxis(final Series array, final int index0, final int width,
            final int step) {
        int index1 = index0 + (width / step + ((width % step == 0) ? 0 : 1) - 1) * step;
        final int maxIndex = array.size() - 1;
        while (index1 > maxIndex) {
            index1 -= step;
        }
        return Axis2.of(array.getDomain(), array.valueAt(index0), array.valueAt(index1), array.getStepValue()
                * step);
    }

    /**
     * Package-level entry points to the private upload, context and brick-building members.
     */
    static boolean uploadVolumeOf(final BrickRenderer render, final GL propertyGroup, final ByteBuffer buffer) {
        return render.uploadVolume(propertyGroup, buffer);
    }

    static SceneViewer getContext(final BrickRenderer render) {
        return render.context;
    }

    static SampleVolumeData buildBrickOf(final BrickRenderer render, final Volume3D volume, final LocationBox location) {
        return render.buildBrick(volume, location);
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, then returns the
     * interned string.
     */
    private static String fromXorChars(final char[] a) {
        for (int i = 0; i < a.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 62;
                break;
            case 1:
                key = 91;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 18;
                break;
            default:
                key = 45;
                break;
            }

            a[i] = (char) (a[i] ^ key);
        }
        return new String(a).intern();
    }

    /**
     * A one-character string has its character XORed with 45 before fromXorChars runs; other
     * lengths pass through unchanged.
     */
    private static char[] toXorChars(final String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 45;
        return chars;
    }
}
