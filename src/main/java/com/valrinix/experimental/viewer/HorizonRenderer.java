/*
 * Renders a horizon as a textured triangle mesh in an OpenGL scene. The constructor wires chains
 * of lazily evaluated Thunks: subclass-supplied primary, secondary and tertiary inputs feed
 * functions that yield a RenderState for the texture and IndexedBuffers for the geometry, and each
 * chain falls back to the default grid. Each frame, drawFrame polls both chains asynchronously. A
 * changed sample's size, sampling and byte buffer go to the texture and shader state, and changed
 * geometry replaces the GPU vertex and index buffers. The mesh is then drawn under the selection
 * transform (modelview) and the combined transform (texture matrix).
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.AdaptiveQuadTree;
import com.valrinix.experimental.ChainedTransform;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.SampleVisitor;
import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.SmoothedGrid;
import com.valrinix.experimental.TransformFactory;
import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.ConstantGrid;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.VolumeTransforms;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.GridField;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.LevelClipper;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import fj.F;
import fj.F2;
import fj.data.Option;

import java.awt.geom.Point2D;
import java.nio.ByteBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.swing.event.ChangeListener;

/**
 * Subclasses supply the three input Thunks and may override the grid override, coverage mask,
 * default grid, opacity and flip hooks.
 */
public abstract class HorizonRenderer extends AbstractFunctionWrapper {

   /**
    * Each entry passes a literal through toXorChars and then fromXorChars. Entries are used only
    * as the first argument of wrapFunction or wrapFunction2: index 0 in wrapGrid, 1 for the
    * secondary chain, 2 for the third chain and 3 for the coordinate chain.
    */
   private static String[] strings = {fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
         fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};

   /**
    * Only a one-character string is changed, by flipping its single character with 0x0A; any other
    * length comes back as the unchanged array from toCharArray.
    */
   private static char[] toXorChars(String string) {
      char[] result = string.toCharArray();
      if (result.length == 1) {
         result[0] ^= 0x0A;
      }
      return result;
   }

   /**
    * Overwrites the given array in place, so the caller's array is changed too, and interns the
    * result so equal strings share one instance.
    */
   private static String fromXorChars(char[] value) {
      char[] result = value;
      // The key repeats every five positions: for example position 7 uses case 7 % 5 = 2.
      for (int i = 0, len = result.length; i < len; i++) {
         int order;
         switch (i % 5) {
            case 0:
               order = 0x54; // 'T'
               break;
            case 1:
               order = 0x44; // 'D'
               break;
            case 2:
               order = 0x51; // 'Q'
               break;
            case 3:
               order = 0x22; // '"'
               break;
            default:
               order = 0x0A; // '\n'
               break;
         }
         result[i] = (char) (result[i] ^ order);
      }
      return new String(result).intern();
   }

   protected final AbstractHorizonModel horizonModel;
   /**
    * The viewer's group value reduced with a position-model mapper; it is zipped with the viewer's
    * tick count to feed the coordinate function.
    */
   private final ValueWrapper mapperWrapper;
   /**
    * Set from createPrimaryField in the constructor; it feeds both thirdThunk and selectionValue.
    */
   protected final Thunk primaryField;
   /**
    * Set from createSecondaryField; it feeds secondaryThunk and so the texture chain.
    */
   protected final Thunk secondaryField;
   /**
    * Set from createTertiaryField; it takes part only as a dependency of coordinateThunk, so a
    * change to it forces the geometry to be recomputed.
    */
   protected final Thunk tertiaryField;
   /**
    * The primary value filtered through SampleTransformFunction; drawFrame reads it as the
    * AxisSpec applied to the modelview matrix and skips drawing while it is null.
    */
   private final Thunk selectionValue;
   private final Thunk firstValue;
   /**
    * selectionValue and firstValue joined by AxisSpec.combiner(); drawFrame loads it into the
    * texture matrix.
    */
   private final Thunk combinedValue;
   /**
    * Whatever createGridOverride returns, which is null unless a subclass overrides it.
    */
   protected final Thunk gridOverride;
   /** gridOverride (the horizon's GridField at its selected sample), as the scene layer's coverage reads it. */
   protected final Thunk gridHolder;
   /** gridHolder, as the propagation view reads its sample volume for the coverage. */
   protected final Thunk sampleWrapper;
   protected final Thunk thirdThunk;
   protected final Thunk selectableThunk;
   protected final Thunk coordinateThunk;
   /** Callers name coordinateThunk also coordinateFunction. */
   final Thunk coordinateFunction;
   protected final Thunk coordinateOrDefault;
   protected final Thunk secondaryThunk;
   protected final Thunk secondaryOrDefault;
   /**
    * Not read anywhere in this class.
    */
   private final int baseIndex = 0;
   /**
    * Built around this renderer; nothing in this class registers it.
    */
   protected final ChangeListener modelListener = new TabChangeListener(this);
   /**
    * Registered on the texture chain's value at the end of the constructor.
    */
   protected final ChangeListener selectionListener = new ResetOnChangeListener(this);
   /**
    * Joins the horizon model's value and source properties; by default it also serves as
    * defaultGrid.
    */
   protected final ValueWrapper pairProperty;
   /** pairProperty (the default grid), as the propagation view combines it with the horizon's update state. */
   protected final ValueWrapper gridBinding;
   /**
    * Combines pairProperty with the model's size start line and its update state.
    */
   protected final ValueWrapper combinedValues;
   /**
    * Fallback for both the texture and geometry chains and the third argument of the
    * TextureResource.
    */
   final ValueWrapper defaultGrid;
   private final ValueWrapper lowerBound;
   private final ValueWrapper upperBound;
   /**
    * Geometry whose GL buffer ids were filled in by updateBuffers; reset to null by init so the
    * next frame uploads again.
    */
   private IndexedBuffers cachedBuffers;
   /**
    * Compared by identity in updateSample, so an equal but new RenderState still triggers a
    * texture update.
    */
   private volatile RenderState lastSample;
   /**
    * Set from RenderState.isNormalized of the last non-null sample; getDisplayMode uses it to
    * choose mode 2 over mode 1.
    */
   private boolean lastSampleFlag;
   /**
    * Texture unit 0 whose upload step goes through GlUploadFunction.
    */
   private final GlTextureUnit textureSource;
   private final TextureResource renderState;
   /**
    * Holds the values sent to the shader: width and height (minIndex, maxIndex), sampling, display
    * mode, flip, opacity and the data bounds.
    */
   private final TileTextureGrid shaderState;

   /**
    * Read and written only through the static accessors below; marked volatile so a write is seen
    * by the thread that reads it next.
    */
   private volatile boolean frameReady;

   /**
    * Creates a HorizonRenderer to render the given horizon model.
    *
    * @param viewer
    *        the SceneViewer
    * @param horizonModel
    *        the horizon model
    */
   public HorizonRenderer(SceneViewer viewer, AbstractHorizonModel horizonModel) {
      // The order of construction matters: pairProperty must exist before getDefaultGrid,
      // defaultGrid before the fallbacks that use it, and the subclass fields before the Thunks
      // built on them.
      super(viewer);

      this.horizonModel = horizonModel;
      mapperWrapper = viewer.groupValue.reduceWith(SeismicPositionModel.createMapper());
      pairProperty = Thunk.combine(this.horizonModel.valueProperty, this.horizonModel.sourceProperty);
      gridBinding = pairProperty;
      // Kept as combinedValues; no Thunk in this constructor depends on it.
      combinedValues = Thunk.combineAll(pairProperty, this.horizonModel.sizeProperty.startLine(), this.horizonModel.stateHolder.getState());
      // Must follow pairProperty, because the default getDefaultGrid returns that field.
      defaultGrid = getDefaultGrid();
      // These hooks run inside the super-class constructor, so an override must not rely on fields
      // of its own subclass, which are not yet assigned.
      primaryField = createPrimaryField();
      secondaryField = createSecondaryField();
      tertiaryField = createTertiaryField();
      gridOverride = createGridOverride();
      // gridHolder and sampleWrapper are plain aliases of the override, so all three hold the same
      // Thunk or null.
      gridHolder = sampleWrapper = gridOverride;
      // Geometry chain: tick count and the mapper value go through ComputeFunction, wrapped under
      // strings[3], and are evaluated eagerly.
      coordinateThunk = Thunk.eagerOptions().create().zip2(viewer.tickCount, mapperWrapper,
            wrapFunction2(strings[3], createCoordinateFunction()));
      coordinateThunk.addDependencies(new ChangeSource[]{tertiaryField});
      coordinateFunction = coordinateThunk;
      // The primary input mapped through ToFunctionAdapter; declaring scaleThunk as a dependency
      // makes a scale change re-evaluate it.
      thirdThunk = Thunk.eagerOptions().create().andThen(primaryField,
            wrapFunction(strings[2],
                  createThirdFunction()));
      thirdThunk.addDependencies(new ChangeSource[]{viewer.scaleThunk});
      // Yields thirdThunk's value, or the viewer's selectable value when thirdThunk has none;
      // buildTile reads it as the seismic DataVolume.
      selectableThunk = Thunk.eagerOptions().create().orElse(thirdThunk, viewer.selectable);
      // Texture chain: the secondary input through SampleDescriptorFunction. It is re-evaluated
      // when selectableThunk or the alpha level changes, since buildTile reads both.
      secondaryThunk = Thunk.eagerOptions()
            .create()
            .andThen(secondaryField, wrapFunction(strings[1],
                 createSecondFunction()));
      secondaryThunk.addDependencies(new ChangeSource[]{selectableThunk, viewer.alphaLevel});
      selectionValue = primaryField.valueWrapper().filter(createSelectionFunction());
      firstValue = secondaryThunk.valueWrapper().filter(createFirstFunction());
      // Cached so the combined transform is not rebuilt on every frame read.
      combinedValue = Thunk.cachedOptions()
         .zip2Uncurried(selectionValue, firstValue, AxisSpec.combiner());
      // Both halves of the combined transform depend on the viewer's change source, so a viewer
      // change re-filters them.
      selectionValue.addDependencies(new ChangeSource[]{viewer.changeSource});
      firstValue.addDependencies(new ChangeSource[]{viewer.changeSource});
      Thunk mapperValue = this.horizonModel.mapperSource.reduceWith(ViewerModel.createMapper());
      renderState = new TextureResource(this, mapperValue, defaultGrid
         );
      // The fallback options substitute defaultGrid when a chain has no value.
      coordinateOrDefault = Thunk.fallbackOptions()
            .orElse(coordinateThunk, defaultGrid);
      secondaryOrDefault = Thunk.fallbackOptions()
            .orElse(secondaryThunk, defaultGrid);
      lowerBound = this.horizonModel.dataBounds.lowerBound;
      upperBound = this.horizonModel.dataBounds.upperBound;
      // The selection listener is notified whenever the texture chain's value changes.
      secondaryOrDefault.valueWrapper().addChangeListener(selectionListener);
      textureSource = GlTextureUnitFactory.create(0, new GlUploadFunction(this));
      shaderState = new TileTextureGrid(renderState, textureSource,
            upperBound, lowerBound);
      // The tile grid is made visible from the start; drawFrame still skips drawing until the
      // texture resource is ready.
      shaderState.visible.setValue(true);
      // Registers every value whose change should refresh this layer: default grid, texture chain,
      // geometry chain, both data bounds and the selection transform.
      attachSources(defaultGrid, secondaryOrDefault.valueWrapper(), coordinateOrDefault.valueWrapper(),
            lowerBound, upperBound, selectionValue);
   }

   /**
    * Each factory builds a package helper around this renderer, so the helpers reach private steps
    * through the static accessors below.
    */
   private F createSelectionFunction() { return new SampleTransformFunction(this); }

   private F createFirstFunction() { return new SampleMapper(this); }

   private F createSecondFunction() { return new SampleDescriptorFunction(this); }

   private F createThirdFunction() { return new ToFunctionAdapter(this); }

   private F2 createCoordinateFunction() {
      return new ComputeFunction(this);
   }

   /**
    * Called from the constructor; an override may return a different fallback but runs before
    * subclass fields are set.
    */
   protected ValueWrapper getDefaultGrid() {
      return pairProperty;
   }

   /**
    * Creates the Thunk for the primary input.
    *
    * @return
    *         the Thunk
    */
   protected abstract Thunk createPrimaryField();

   /**
    * Creates the Thunk for the secondary input.
    *
    * @return
    *         the Thunk
    */
   protected abstract Thunk createSecondaryField();

   /**
    * Cached mapping of a value through SampleLoader, wrapped under strings[0]; subclasses can use
    * it to build their input Thunks.
    */
   protected Thunk wrapGrid(ValueWrapper valueWrapper) {
      return Thunk.cachedOptions().map(valueWrapper, wrapFunction(strings[0], new SampleLoader(this)));
   }

   /**
    * Creates the Thunk for the tertiary input.
    *
    * @return the Thunk
    */
   protected abstract Thunk createTertiaryField();

   /**
    * Builds a new GridField over the sample's own x and y series with the identity curve.
    * StencilUpdater fills it while visiting every sample, and the filled grid is returned as a new
    * volume, so the input is left as it is.
    */
   private DataVolume normalizeSample(DataVolume sample) {
      final int rowCount = sample.rowCount();
      final int colCount = sample.colCount();
      CurveProvider curve = sample.getCurve();
      Series xSeries = sample.getXSeries();
      Series ySeries = sample.getYSeries();
      final GridField gridField = new GridField(xSeries, ySeries, CurveProvider.IDENTITY);
      final double stepX;
      final double stepY;
      // With a geo reference the inverse steps are per world unit: an x step of 2 with an x scale
      // of 0.5 gives stepX = 1 / (2 * 0.5) = 1.
      if (curve instanceof InlineOption) {
         GeoReference reference = ((InlineOption) curve).getValue();
         stepX = 1.0 / (xSeries.getDoubleStep() * reference.getXScale());
         stepY = 1.0 / (ySeries.getDoubleStep() * reference.getYScale());
      } else {
         stepX = 1.0 / xSeries.getDoubleStep();
         stepY = 1.0 / ySeries.getDoubleStep();
      }
      // The unboxing needs a Float; a null or other type throws.
      final double scale = ((Float) viewer.scaleThunk.getValue()).floatValue();
      sample.forEach(new StencilUpdater(this, sample, rowCount,
            colCount, gridField, stepX, stepY, scale));
      return gridField.toVolume();
   }

   /** Shading factor derived from the local gradient; lies in (0.5, 1]. */
   private float computeShade(float c, float l, float r, float t, float b, double stepX, double stepY, double scale) {
      float dx = safeDelta(l, c, r);
      float dy = safeDelta(t, c, b);
      // Gradient components are brought to world units and multiplied by the viewer scale before
      // the magnitude is taken.
      double sdx = dx * stepX * scale;
      double sdy = dy * stepY * scale;
      double squared = sdx * sdx + sdy * sdy;
      // With gradient magnitude g the shade is 1 - 0.5 * g / sqrt(g^2 + 1): flat ground (g = 0)
      // gives 1.0, g = 1 gives about 0.646, and steep slopes approach 0.5.
      double normalized = 1.0 - 0.5 * (Math.sqrt(squared) / Math.sqrt(squared + 1.0));
      // Checked only when assertions are enabled.
      assert normalized > 0.5 && normalized <= 1.0;
      return (float) normalized;
   }

   /** Central difference, falling back to a one-sided difference when a neighbour is NaN. */
   private float safeDelta(float left, float center, float right) {
      // A NaN centre does not matter while both neighbours are valid, since the central difference
      // ignores it.
      float delta = (right - left) / 2.0F;
      if (Float.isNaN(delta)) {
         boolean lNaN = Float.isNaN(left);
         boolean cNaN = Float.isNaN(center);
         boolean rNaN = Float.isNaN(right);
         // For example left NaN, centre 3, right 5 gives the forward difference 5 - 3 = 2; if no
         // two adjacent values are valid the slope is 0.
         if (!cNaN && !rNaN) {
            return right - center;
         }
         if (!lNaN && !cNaN) {
            return center - left;
         }
         delta = 0.0F;
      }
      return delta;
   }

   /**
    * Width comes from minIndex and height from maxIndex, both set by updateSample from the current
    * RenderState. The buffer is read as RGB floats into a 16-bit-per-channel RGB texture, and the
    * method returns true in every case.
    */
   private Boolean uploadTexture(GL gl, ByteBuffer buffer) {
      gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGB16,
                      (Integer) shaderState.minIndex.getValue(), (Integer) shaderState.maxIndex.getValue(), 0,
                      GL.GL_RGB, GL.GL_FLOAT, buffer
      );
      return true;
   }

   /**
    * Drops every GL-side resource and reference, so the next drawFrame uploads texture and
    * geometry again, then starts both chains evaluating in the background.
    */
   @Override
   public void init(GLAutoDrawable drawable) {
      renderState.dispose();
      textureSource.reset();
      shaderState.refreshTiles();
      lastSample = null;
      cachedBuffers = null;
      secondaryOrDefault.evaluateAsync();
      coordinateOrDefault.evaluateAsync();
   }

   @Override
   public void drawGL(GL gl) {
      {
         // Pending texture data is uploaded before the texture unit is released.
         renderState.upload(gl);
         textureSource.release(gl);
      }
   }

   @Override
   public void drawFrame(GLAutoDrawable drawable) {
      GL gl = drawable.getGL();
      {
         // Both updates run before the readiness check, so new data is applied even on frames
         // where nothing is drawn.
         updateSample();
         updateBuffers(gl);
         // A geometry value of null (no buffers) or a texture resource still loading skips the
         // frame.
         if (textureSource == null || cachedBuffers == null || !renderState.isReady()) {
            return;
         }
         AxisSpec axis = (AxisSpec) selectionValue.getValue();
         AxisSpec transform = (AxisSpec) combinedValue.getValue();
         if (axis == null || transform == null) {
            return;
         }
         // The texture matrix is saved and replaced by the combined transform; the outer finally
         // restores it.
         gl.glActiveTexture(GL.GL_TEXTURE0);
         gl.glMatrixMode(GL.GL_TEXTURE);
         gl.glPushMatrix();
         try {
            gl.glLoadIdentity();
            ViewerGLUtils.multiplyTransform(gl, transform);
            gl.glMatrixMode(GL.GL_MODELVIEW);
            gl.glPushMatrix();
            try {
               // Shader values are set before bind so the bound shader sees this frame's mode,
               // flip and opacity.
               shaderState.colIndex.setValue(getDisplayMode());
               shaderState.depthIndex.setValue(isFlipped() ? 1 : 0);
               shaderState.opacity.setValue(getOpacity());
               shaderState.bind(gl);
               // The selection transform is applied to the modelview matrix after the shader is
               // bound and before drawing.
               ViewerGLUtils.multiplyTransform(gl, axis);
               gl.glEnable(GL.GL_BLEND);
               gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
               gl.glPolygonMode(GL.GL_FRONT_AND_BACK, ((Boolean) viewer.wireframeFlag.getValue()).booleanValue() ? GL.GL_LINE : GL.GL_FILL);
               gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
               // Vertices are three tightly packed floats each; the indices are unsigned ints read
               // as triangles.
               gl.glBindBuffer(GL.GL_ARRAY_BUFFER, cachedBuffers.firstIndex);
               gl.glVertexPointer(3, GL.GL_FLOAT, 0, 0L);
               gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, cachedBuffers.lastIndex);
               gl.glDrawElements(GL.GL_TRIANGLES, cachedBuffers.indexCount, GL.GL_UNSIGNED_INT, 0L);
            } finally {
               // Runs even if drawing throws, restoring buffer bindings, client state, blending
               // and fill mode and popping the modelview matrix.
               gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
               gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
               gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
               gl.glDisableClientState(GL.GL_NORMAL_ARRAY);
               shaderState.unbind(gl);
               gl.glDisable(GL.GL_BLEND);
               gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_FILL);
               gl.glPopMatrix();
            }
         } finally {
            // Pops the texture matrix and leaves modelview as the current matrix mode for the next
            // layer.
            gl.glActiveTexture(GL.GL_TEXTURE0);
            gl.glMatrixMode(GL.GL_TEXTURE);
            gl.glPopMatrix();
            gl.glMatrixMode(GL.GL_MODELVIEW);
         }
      }
   }

   private void updateBuffers(GL gl) {
      // None (still computing) keeps the current buffers. A different object, compared by
      // identity, replaces them: the old GL buffers are deleted first, and Some(null) leaves no
      // geometry.
      Option buffersOption = coordinateOrDefault.evaluateAsync();
      if (buffersOption.isSome()) {
         IndexedBuffers newBuffers = (IndexedBuffers) buffersOption.some();
         if (newBuffers != cachedBuffers) {
            if (cachedBuffers != null) {
               gl.glDeleteBuffers(1, new int[]{cachedBuffers.firstIndex}, 0);
               gl.glDeleteBuffers(1, new int[]{cachedBuffers.lastIndex}, 0);
            }
            cachedBuffers = newBuffers;
            if (cachedBuffers != null) {
               // The GL ids are written into the new IndexedBuffers object itself, which drawFrame
               // binds and this method later deletes.
               cachedBuffers.firstIndex = ViewerGLUtils.uploadFloatVertexBuffer(gl, cachedBuffers.vertices);
               cachedBuffers.lastIndex = ViewerGLUtils.uploadIndexBuffer(gl, cachedBuffers.indices);
            }
         }
      }
   }

   /**
    * None keeps the current texture. A new RenderState updates the shader's width, height and
    * sampling and hands its buffer to the texture unit, and null clears the texture buffer.
    */
   private void updateSample() {
      Option sampleOption = secondaryOrDefault.evaluateAsync();
      if (sampleOption.isNone()) {
         return;
      }
      final RenderState seismicSample = (RenderState) sampleOption.some();
      if (seismicSample == lastSample) {
         return;
      }
      lastSample = seismicSample;
     if (seismicSample != null) {
         lastSampleFlag = RenderState.isNormalized(seismicSample);
         shaderState.minIndex.setValue(RenderState.getWidth(seismicSample));
         shaderState.maxIndex.setValue(RenderState.getHeight(seismicSample));
         shaderState.scaleMode.setValue(RenderState.getSampling(seismicSample));
         textureSource.setBuffer(RenderState.getBuffer(seismicSample));
      } else {
         textureSource.setBuffer((ByteBuffer) null);
      }
   }

   /**
    * Sent to the shader on every frame; subclasses override it to change the layer's opacity.
    */
   protected float getOpacity() {
      return 0.0F;
   }

   protected boolean isFlipped() { return false; }

   /**
    * Mode 0 when the viewer is not selectable, otherwise 2 or 1 depending on the last sample's
    * normalized flag; a null selectable value throws on unboxing.
    */
   private int getDisplayMode() {
      if (!(Boolean) viewer.selectable.getValue()) {
         return 0;
      } else {
         return lastSampleFlag ? 2 : 1;
      }
   }


   /**
    * Builds the render state for the given sample.
    *
    * @param sample
    *        the sample
    *
    * @return
    *         the RenderState, or null if there is nothing to render
    */
   protected RenderState buildTile(final DataVolume sample) {
      // The alpha level is the per-axis sample limit passed on to buildRenderState.
      final Integer level = (Integer) viewer.alphaLevel.getValue();
      if (sample == null || level == null) {
         return null;
      }
      DataVolume seismicSample = sample.getOriginal();
      if (seismicSample == null) {
         return null;
      }
      // When a seismic volume is selected, the data surface maps the horizon's grid to the frame,
      // then through the seismic's frame axis, then its domain transform.
      final DataVolume seismic = (DataVolume) selectableThunk.getValue();
      Surface coverage = null;
      if (seismic != null) {
         coverage = axisSpecOf(seismicSample.getXSeries(), seismicSample.getYSeries())
            .combineWith(sampleToFrame(seismic))
            .combineWith(VolumeTransforms.DOMAIN.transformOf(seismic))
            ;
      }
      // A null mask from createCoverage becomes a constant grid in buildRenderState, as does a
      // null data surface.
      return buildRenderState(seismicSample, level.intValue(), createCoverage(), coverage
            );
   }

   /** Creates the optional override. */
   protected Thunk createGridOverride() { return null; }

   /** Creates the optional coverage. */
   protected Surface createCoverage() { return null; }

   public Horizon getHorizonModel() {
      return horizonModel;
   }

   /**
    * {@inheritDoc}
    *
    * @return
    *         90
    */
   @Override
   public int getLayerOrder() {
      return 90;
   }

   @Override
   public String describe() {
      return toString();
   }

   /**
    * Only the x series' curve is examined. A geo-referenced curve selects the viewer's transform
    * for that reference, and any other curve selects the viewer's base transform.
    */
   private AxisSpec axisSpecOf(Series effectiveXSeries, Series effectiveYSeries) {
      CurveProvider curve = effectiveXSeries.getCurve();
      if (curve instanceof InlineOption) {
         return viewer.transformFor(((InlineOption) curve).getValue());
      }
      return viewer.getBaseTransform();
   }

   private AxisSpec sampleToFrame(DataVolume sample) {
      return axisSpecOf(sample.getXSeries(),
                                                    sample.getYSeries()).toAxis();
   }

   private AxisSpec axisOf(Series effectiveXSeries, Series effectiveYSeries) {
      return axisSpecOf(effectiveXSeries, effectiveYSeries).toAxis();
   }

   /**
    * Obtains the transform for the given series.
    *
    * @param effectiveXSeries
    *        the effective x-series
    * @param effectiveYSeries
    *        the effective y-series
    *
    * @return
    *         the transform
    */
   private AxisSpec composedAxisOf(final Series effectiveXSeries, final Series effectiveYSeries) {
      return axisOf(effectiveXSeries, effectiveYSeries)
         .combineWith(TransformFactory.createTransform(effectiveXSeries, effectiveYSeries))
         .combineWith(TransformFactory2.createTransform(effectiveXSeries, effectiveYSeries));
   }

   /** Builds the geometry, clipped to the given bounds when a geo reference is available. */
   private IndexedBuffers buildBuffers(AdaptiveQuadTree tree, Integer level,
                                       LocationBox bounds) {
      if (tree == null) {
         return null;
      }
      DataVolume sample = tree.getSampleSource();
      GeometryBuilder builder = new GeometryBuilder(this, null);
      SampleVisitor visitor = builder;
      GeoReference section = null;
      if (bounds != null) {
         SeismicPositionModel positionModel = (SeismicPositionModel) viewer.groupValue.getValue();
         if (positionModel != null) {
            section = positionModel.getSectionModel();
         }
      }
      if (section != null) {
         // Maps the bounds from section coordinates into this sample's frame, including its domain
         // offset.
         final Mapping transform = viewer.transformFor(section)
            .combineWith(sampleToFrame(sample)
               .combineWith(sample.getDomainOffset()));
         // Three corners fix the two edge directions: dx1 runs from (minX, minY) to (maxX, minY)
         // and dx2 from there to (maxX, maxY).
         Point2D.Double point0 = transform.transformPoint(bounds.getMinX(), bounds.getMinY());
         Point2D.Double point2 = transform.transformPoint(bounds.getMaxX(), bounds.getMaxY());
         Point2D.Double point1 = transform.transformPoint(bounds.getMaxX(), bounds.getMinY());
         double dx1 = point1.x - point0.x;
         double dy1 = point1.y - point0.y;
         double dx2 = point2.x - point1.x;
         double dy2 = point2.y - point1.y;
         Point3D p0 = new Point3D(point0.x, point0.y, bounds.getMinZ());
         Point3D p1 = new Point3D(point2.x, point2.y, bounds.getMaxZ());
         // Six LevelClippers get a normal and a point: the edge directions and +z at the min
         // corner, and their negatives at the max corner. For an unmapped unit square this gives
         // normals (1,0,0), (0,1,0), (0,0,1) at (0, 0, minZ) and the opposites at (1, 1, maxZ).
         visitor = ChainedTransform.chain(visitor,
                 new LevelClipper(new Vector3(dx1,
                          dy1, 0.0)
                          .normalize(), p0),
                 new LevelClipper(new Vector3(dx2,
                          dy2, 0.0)
                          .normalize(), p0),
                 new LevelClipper(new Vector3(0.0, 0.0, 1.0), p0),
                 new LevelClipper(new Vector3(-dx1,
                          -dy1, 0.0)
                          .normalize(), p1),
                 new LevelClipper(new Vector3(-dx2,
                          -dy2, 0.0)
                          .normalize(), p1),
                 new LevelClipper(new Vector3(0.0, 0.0, -1.0), p1)
         );
      }
      // The tree feeds its samples at the given level to the visitor chain, and the builder then
      // returns the collected geometry.
      tree.evaluate(level.intValue(), visitor);
      return builder.build();
   }

   /**
    * Limits the image to the sample limit and samples the data and mask surfaces onto the reduced
    * grid. It packs the smoothed image, the smoothed data and the unsmoothed mask, in that order,
    * over the image bounds, and wraps the result with the grid sizes, series, bounds and whether a
    * data surface was given.
    */
   public static RenderState buildRenderState(final DataVolume imageField,
                                              final int limit, final Surface surfaceMask, final Surface surfaceData) {
      DataVolume mainVolume = limitSize(imageField, limit).asVolume();
      Series xSeries = mainVolume.getXSeries();
      Series ySeries = mainVolume.getYSeries();
      DataVolume defaultBufferWide = volumeOf(surfaceData, xSeries, ySeries, CurveProvider.IDENTITY);
      DataVolume surfaceBufferWide = volumeOf(surfaceMask, xSeries, ySeries, SharedSingleton.INSTANCE);
      Range2 range = mainVolume.getBounds();
      ByteBuffer bufferWide = TileTextureGrid.packSamplesWithFormat(new SmoothedGrid(mainVolume), range,
                                                               new DataVolume[]
                                                                  {
                                                                     new SmoothedGrid(defaultBufferWide), surfaceBufferWide
                                                                  }
      );
      RenderState state = new RenderState(
              xSeries.size(), ySeries.size(),
              bufferWide, surfaceData != null, xSeries, ySeries, range
      );
      return state;
   }

   /** Resamples the volume so that neither axis has more than the given number of samples. */
   private static DataVolume limitSize(DataVolume volume, int limit) {
      Series xSeries = volume.getXSeries();
      Series ySeries = volume.getYSeries();
      if (xSeries.size() <= limit && ySeries.size() <= limit) {
         return volume;
      }
      Axis2 xAxis = Axis2.ofCount(xSeries.getCurve(), xSeries.getStart(),
            xSeries.getEnd(), Math.min(xSeries.size(), limit));
      Axis2 yAxis = Axis2.ofCount(ySeries.getCurve(), ySeries.getStart(),
            ySeries.getEnd(), Math.min(ySeries.size(), limit));
      return ArrayOperations.resample(volume, VolumeTransforms.RESAMPLE, xAxis, yAxis).asVolume();
   }

   /**
    * An absent surface becomes a constant 1.0 grid on the given series, so a missing mask or data
    * surface is uniform.
    */
   protected static DataVolume volumeOf(Surface surface, Series xSeries, Series ySeries, CurveProvider curve) {
      return surface == null ? new ConstantGrid(xSeries, ySeries, curve, 1.0)
                             : ArrayOperations.sampleSurface(surface, xSeries, ySeries);
   }

   // Accessors used by the helper classes of this package.

   static boolean updateFrameReady(HorizonRenderer renderer, boolean ready) {
      renderer.frameReady = ready;
      return ready;
   }

   static boolean isFrameReady(HorizonRenderer renderer) {
      return renderer.frameReady;
   }

   // The listeners mark the coordinates for a refresh through the same flag.
   static void markDirty(HorizonRenderer renderer, boolean dirty) {
      updateFrameReady(renderer, dirty);
   }

   /**
    * Writes the same flag as markDirty and updateFrameReady, so marking dirty also reports the
    * frame as ready.
    */
   static void setDirty(HorizonRenderer renderer, boolean dirty) {
      updateFrameReady(renderer, dirty);
   }

   /**
    * Reads the same flag as isFrameReady.
    */
   static boolean isDirty(HorizonRenderer renderer) {
      return isFrameReady(renderer);
   }

   /**
    * Package-level entry points for the helper classes, each passing straight to the renderer's
    * private method.
    */
   static Boolean uploadTexture(HorizonRenderer renderer, GL gl, ByteBuffer buffer) {
      return renderer.uploadTexture(gl, buffer);
   }

   static AxisSpec axisSpecOf(HorizonRenderer renderer, Series xSeries, Series ySeries) {
      return renderer.axisSpecOf(xSeries, ySeries);
   }

   /** The renderer's mapping of a volume's bounds (its x and y series) to the frame. */
   static AxisSpec mapRange(HorizonRenderer renderer, Series xSeries, Series ySeries) {
      return renderer.axisSpecOf(xSeries, ySeries);
   }

   static AxisSpec composedAxisOf(HorizonRenderer renderer, Series xSeries, Series ySeries) {
      return renderer.composedAxisOf(xSeries, ySeries);
   }

   static DataVolume normalizeSample(HorizonRenderer renderer, DataVolume sample) {
      return renderer.normalizeSample(sample);
   }

   static IndexedBuffers buildBuffers(HorizonRenderer renderer, AdaptiveQuadTree tree, Integer level,
                                      LocationBox bounds) {
      return renderer.buildBuffers(tree, level, bounds);
   }

   static float computeShade(HorizonRenderer renderer, float c, float l, float r, float t, float b,
                             double stepX, double stepY, double scale) {
      return renderer.computeShade(c, l, r, t, b, stepX, stepY, scale);
   }
}
