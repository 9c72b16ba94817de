/*
 * Draws the active frames over the scene in a GL pass ordered at 130. Two CompositeLayers, fed by
 * the scene's primary and secondary layer sources, render each frame they accept. Slice list
 * events are routed to one calculator and frame list events to two. Frozen frames, when present,
 * take the place of the current selection, and a translucent outline can be drawn around each
 * frame that is rendered.
 */
package com.valrinix.experimental.viewer;

import fj.data.Option;

import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableList;

/** Provides some 'convenience' rendering of the active {@link AbstractFrame}s.
 */
public class IntersectionOverlayRenderer extends GLLayerGroup {
    protected final SceneViewer model;

    public IntersectionOverlayRenderer(SceneViewer _model, AbstractGlRenderable owner) {
        super(owner);
        model = _model;

        initBindings();

        // Repaints when outlines are switched on or off and when the frame selection changes.
        addRepaintSources(new ChangeSource[]{model.showOutlines, model.frameSelection.getSelected()});
    }

    private void initBindings() {
        ICalculator f = new FrameListCalculator(this);
        ICalculator g = new FrameOrderCalculator(this);
        ICalculator h = new SliceListCalculator(this);


        addLayer(new CompositeLayer(model.primaryLayerSource));
        addLayer(new CompositeLayer(model.secondaryLayerSource));
        // The slice list drives only SliceListCalculator; the frame list drives both
        // FrameListCalculator and FrameOrderCalculator.
        registerEvents(ObservableList.from(model.sliceList), new ICalculator[]{h});
        registerEvents(ObservableList.from(model.frameList), new ICalculator[]{f, g});
    }

    @Override
    public void afterDisplay(GLAutoDrawable drawable) {
        final boolean tracing = ViewerFlags.debugEnabled;
        final List<CompositeLayer> layers = copyListeners();
        final Option frozen = model.frameSelection.getFrozenFrames();
        // Frozen frames take priority over the live selection, so a frozen set stays on screen
        // while the selection changes.
        final List<AbstractFrame> items = frozen.isSome() ?
                (List<AbstractFrame>)frozen.some() : (List<AbstractFrame>)model.frameSelection.getSelected().getValue();

        // With nothing to draw, the method returns before touching GL state, so blending is never
        // turned on.
        if (null == items || items.isEmpty())
            return;

        final GL gl = drawable.getGL();

        gl.glEnable(GL.GL_BLEND);
        // Standard alpha blending: the source is weighted by its alpha and the destination by one
        // minus that alpha, so translucent layers mix with what is already drawn.
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

        try {
            for (final AbstractFrame item : items) {
                for (final CompositeLayer layer : layers) {
                    // A frame is drawn once by each layer that accepts it, and the outline is
                    // drawn once for each such layer.
                    if (layer.accepts(item)) {
                        layer.render(gl, item);

                        if (((Boolean)model.showOutlines.getValue()).booleanValue())
                            drawQuad(gl, item);
                    }

                    if (tracing)
                        break;
                }

                if (tracing)
                    break;
            }
        } finally {
            // Blending is turned off in finally, so a failing layer does not leave it enabled for
            // later passes.
            gl.glDisable(GL.GL_BLEND);
        }
    }

    private void drawQuad(GL gl, AbstractFrame item) {
        final boolean tracing = ViewerFlags.debugEnabled;

        // Dark blue at alpha 0.2, drawn one pixel wide.
        gl.glColor4f(0f, 0f, 0.8f, 0.2f);
        gl.glLineWidth(1f);
        // Depth writes are off while the outline is drawn and turned back on in finally, so the
        // outline does not hide geometry drawn after it.
        gl.glDepthMask(false);
        gl.glBegin(GL.GL_LINE_LOOP);

        try {
            // Emits the first four entries of the frame's coordinate array as the corners of a
            // closed loop; each entry is read from offset 0 as a three-float vertex.
            for (int i = 0, j = 4; i < j; ++i) {
                gl.glVertex3fv(item.getCoordinates()[i], 0);

                if (tracing) break;
            }
        } finally {
            gl.glEnd();
            gl.glDepthMask(true);
        }
    }

    @Override
    public boolean canDraw(GLAutoDrawable drawable) {
        return true;
    }

    @Override
    public int getLayerOrder() {
        return 130;
    }
}
