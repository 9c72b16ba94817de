/*
 * Draws the six faces of a slice cube in OpenGL, stretched over the index ranges of a seismic
 * position model. The constructor builds the faces on a unit cube, derives the enabled flag, the
 * position model and several styling values from the settings form and the scene viewer, and hooks
 * every one of them to changeListener. init hands each face the GL context once, and drawFrame
 * reads all those values again on each frame. Nothing is drawn while the enabled value is false,
 * the position model is null or any axis has zero extent.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.lib.math.ColumnVector;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.viz.AxisScale;

import java.awt.Color;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.glu.GLU;

/**
 * 3D cube slice view
 *
 */
public class DataFilterOwner extends AbstractGLViewer {
    private GLU glu = new GLU();

    /**
     * The faces are indexed 0 to 5, and each index selects a direction and a vertex set from
     * ViewerGLUtils.
     */
    private SlicePlane face0, face2, face1, face3, face4, face5;

    private final ValueWrapper positionSource;
    private ValueWrapper enabledValue;
    private final ObservableValue tickCount;
    private ObservableValue secondaryColor;
    private ValueWrapper scaleValue;
    private ValueWrapper defaultColor;
    private ValueWrapper rowSource;
    private ValueWrapper thicknessValue;

    public DataFilterOwner(
            SceneViewer sceneViewer, final VolumeModel volumeModel, SettingsForm settingsForm) {
        DataFilterChildBinding matchSource = new DataFilterChildBinding(this, settingsForm.nameSetting, false);
        ValueWrapper outProperty = settingsForm.combined;
        // drawFrame unboxes this value as a Boolean and returns at once when it is false; a null
        // value would throw NullPointerException.
        enabledValue = Thunk.withDefault(outProperty, matchSource);
        // The name setting is mapped through MatchingDataFilter, and drawFrame casts the result to
        // SeismicPositionModel; a null result skips drawing.
        positionSource = settingsForm.nameSetting.map(new MatchingDataFilter(this, volumeModel));

        tickCount = settingsForm.sizeSetting;
        thicknessValue = sceneViewer.thicknessProperty;
        secondaryColor = sceneViewer.secondaryColorProperty;

        // Texture coordinates for the four corners of a face, running from (0,0) round to (0,1);
        // every face shares this one array.
        float[][] uvs = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};

        face0 = new SlicePlane(ViewerGLUtils.getAxisDirection(0), ViewerGLUtils.getFaceVertices(0), uvs);
        face2 = new SlicePlane(ViewerGLUtils.getAxisDirection(2), ViewerGLUtils.getFaceVertices(2), uvs);
        face1 = new SlicePlane(ViewerGLUtils.getAxisDirection(1), ViewerGLUtils.getFaceVertices(1), uvs);
        face3 = new SlicePlane(ViewerGLUtils.getAxisDirection(3), ViewerGLUtils.getFaceVertices(3), uvs);
        face4 = new SlicePlane(ViewerGLUtils.getAxisDirection(4), ViewerGLUtils.getFaceVertices(4), uvs);
        face5 = new SlicePlane(ViewerGLUtils.getAxisDirection(5), ViewerGLUtils.getFaceVertices(5), uvs);

        // Three values are derived from positionSource, so a change of position model can change
        // the line scale, the default colour and rowSource together.
        scaleValue = new SignalAdapter(this, positionSource);
        defaultColor = new ColorLookupProvider(this, positionSource);
        rowSource = new RowResultSource(this, positionSource);

        // Each value drawFrame reads is subscribed here, so a change to any of them reaches the
        // viewer's change listener.
        scaleValue.addListener(changeListener);
        defaultColor.addListener(changeListener);
        enabledValue.addListener(changeListener);
        rowSource.addListener(changeListener);
        tickCount.addListener(changeListener);
        thicknessValue.addListener(changeListener);
        secondaryColor.addListener(changeListener);
        positionSource.addListener(changeListener);

        if (ViewerOptions.checkMode)
            Memento.counter++;
    }

    @Override
    public void init(GLAutoDrawable glAutoDrawable) {
        GL gl = glAutoDrawable.getGL();

        // The faces are rendered in the same order that drawFrame later draws them.
        face0.render(gl, glu);
        face2.render(gl, glu);
        face3.render(gl, glu);
        face1.render(gl, glu);
        face4.render(gl, glu);
        face5.render(gl, glu);
    }

    @Override
    public void drawFrame(GLAutoDrawable glAutoDrawable) {
        if (!(Boolean) enabledValue.getValue()) return;

        SeismicPositionModel positionModel = (SeismicPositionModel) positionSource.getValue();

        if (positionModel == null) {
            return;
        }

        GL gl = glAutoDrawable.getGL();

        // Each axis gets its lower and upper bound from the model, and these become the three
        // ranges, the scale factors and the translation below.
        int iMin = positionModel.getInline();
        int xMin = positionModel.getLeft();
        int iMax = positionModel.getCrossline();
        int xMax = positionModel.getRight();
        int tMax = positionModel.getLocationY();
        int tMin = positionModel.getLocationX();

        Range2 startRange = new Range2(iMin, iMax);
        Range2 xRange = new Range2(xMin, xMax);
        Range2 timeRange = new Range2(tMin, tMax);
        GeoReference sectionModel = positionModel.getSectionModel();
        int tickCount = (Integer) this.tickCount.getValue();
        float thicknessValue = (Float) this.thicknessValue.getValue();
        ProbeSet probes = null;

        // If there is an associated map and a non-zero tick
        // count, then generate a suitable set of probes.
        if (sectionModel != null && tickCount > 0) {
            RegularAxis inl = AxisScale.createTicks(sectionModel.xAxis, tickCount, startRange);
            RegularAxis xline = AxisScale.createTicks(sectionModel.yAxis, tickCount, xRange);
            RegularAxis time = AxisScale.createTicks(sectionModel.yAxis, tickCount, timeRange);

            probes = new ProbeSet(startRange, xRange, timeRange, inl, xline, time);
        }

        // The extent of each axis; for example, inline 100 to 300 gives iScale 200.
        float iScale = iMax - iMin;
        float xScale = xMax - xMin;
        float tScale = tMax - tMin;

        // A zero extent on any axis returns here, before any blending is enabled or any matrix is
        // pushed, so there is nothing to undo.
        if (iScale == 0 || xScale == 0 || tScale == 0) return;

        // Build transform matrix.
        float[] m = {
                iScale, 0, 0, 0,
                0, xScale, 0, 0,
                0, 0, tScale, 0,
                iMin, xMin, tMin, 1
        };

        // The assert runs only with assertions enabled, and it expects the caller to have turned
        // depth testing on.
        assert gl.glIsEnabled(GL.GL_DEPTH_TEST);

        // A locked position is drawn in red, and otherwise in the derived default colour.
        Color manipulationColor =
                (Boolean) positionModel.lockedFlag.getValue() ? Color.RED : (Color)defaultColor.getValue();
        Color secondaryColor = (Color)this.secondaryColor.getValue();
        // Example: a scale value of 1 gives a line scale of 2, or 6 when the position is locked.
        float lineScale = (Float) scaleValue.getValue() + 1;

        // Increase the thickness of lines if they are locked in place.
        if ((Boolean) positionModel.lockedFlag.getValue()) lineScale *= 3;

        // Allow shape blending.
        gl.glEnable(GL.GL_BLEND);
        // Standard alpha blending, where the result is the source times its alpha plus the
        // destination times one minus that alpha.
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

        // m is in column-major order, as glMultMatrixf expects, so the unit cube corner (0,0,0)
        // maps to (iMin,xMin,tMin) and (1,1,1) maps to (iMax,xMax,tMax). For example, inline 0.5
        // maps to 200 for a range of 100 to 300.
        gl.glPushMatrix();
        try {
            // Apply matrix transform to drawing space.
            gl.glMultMatrixf(m, 0);

            // The camera position is fetched once per frame and shared by all six faces.
            ColumnVector cameraPos = ViewerGLUtils.getCameraPosition();

            face0.drawSlice(gl, glu, cameraPos, probes, manipulationColor, thicknessValue, secondaryColor, lineScale);
            face2.drawSlice(gl, glu, cameraPos, probes, manipulationColor, thicknessValue, secondaryColor, lineScale);
            face3.drawSlice(gl, glu, cameraPos, probes, manipulationColor, thicknessValue, secondaryColor, lineScale);
            face1.drawSlice(gl, glu, cameraPos, probes, manipulationColor, thicknessValue, secondaryColor, lineScale);
            face4.drawSlice(gl, glu, cameraPos, probes, manipulationColor, thicknessValue, secondaryColor, lineScale);
            face5.drawSlice(gl, glu, cameraPos, probes, manipulationColor, thicknessValue, secondaryColor, lineScale);
        }
        finally {
            // The finally block restores the caller's matrix and blend state even if a face throws
            // while drawing.
            gl.glPopMatrix();
            gl.glDisable(GL.GL_BLEND);
        }
    }
}
