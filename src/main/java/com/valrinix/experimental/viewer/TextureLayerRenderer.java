/*
 * Draws image slices as textured quads in the GL scene. The constructor filters the context's
 * gather summaries into a list and builds a derived value over it. drawQuad walks that value's
 * SliceImageView list, takes each image's texture from a cache keyed by the view or uploads it,
 * and renders it with blending and alpha testing, restoring GL state afterwards. drawGL disposes
 * every cached texture and empties the cache, and init only empties it. drawFrame draws nothing.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueListener;
import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

public class TextureLayerRenderer extends AbstractGLLayer {

    private static final int BASE_INDEX = 0;
    private final ObservableList textureModel;
    private final Thunk textureValue;
    /**
     * Textures keyed by SliceImageView: each image is uploaded once and reused until the cache is
     * cleared.
     */
    private final Map textureCache = new HashMap();
    private final ValueListener updateListener = new TraceSelectionListener(this);

    public TextureLayerRenderer(AbstractModelController controller) {
        super(controller.getDataSource(), controller);
        textureModel = layerModel.getContext().gatherSummaries.filter(new ViewFilter(this));
        textureValue = Thunk.defaultOptions().create(textureModel, controller.getGatherSource(), java.util.Collections.emptyList());
        layerModel.addChangeListener(textureModel.changeSupport);
        textureModel.addListener(updateListener);
        attachSources(new Observable2[]{textureValue});
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
    }

    @Override
    public void init(GLAutoDrawable drawable) {
        textureCache.clear();
    }

    @Override
    public void drawGL(GL gl) {
        boolean debugEnabled = ViewerFlags.debugEnabled;
        for (Iterator iterator = textureCache.values().iterator(); iterator.hasNext();) {
            com.sun.opengl.util.texture.Texture texture = (Texture) iterator.next();
            texture.dispose();
            if (debugEnabled) {
                break;
            }
        }
        textureCache.clear();
    }

    @Override
    public void drawQuad(GL gl, AbstractFrame frame) {
        boolean debugEnabled = ViewerFlags.debugEnabled;
        for (Iterator iterator = ((List) textureValue.getValue()).iterator(); iterator.hasNext();) {
            SliceImageView image = (SliceImageView) iterator.next();
            Texture texture = getOrCreateTexture(image, gl);
            renderTexture(frame, image, texture, gl);
            if (debugEnabled) {
                break;
            }
        }
    }

    private Texture getOrCreateTexture(SliceImageView model, GL gl) {
        Texture texture = (Texture) textureCache.get(model);
        if (null == texture) {
            BufferedImage source = model.getImage();
            BufferedImage image = source;
            // Opaque images (Transparency.OPAQUE is 1) are redrawn into a TYPE_4BYTE_ABGR image
            // (type 6) so the texture gets an alpha channel; translucent sources are used
            // unchanged.
            if (source.getTransparency() == 1) {
                image = new BufferedImage(image.getWidth(), image.getHeight(), 6);
                Graphics2D g2d = (Graphics2D) image.getGraphics();
                g2d.drawImage(source, 0, 0, null);
                g2d.dispose();
            }
            Texture t;
            // 6408 is GL_RGBA; the third argument requests mipmaps, which the mipmapped
            // minification filter set in renderTexture samples.
            texture = t = TextureIO.newTexture(new TextureData(6408, 0, true, image));
            textureCache.put(model, t);
        }
        return texture;
    }

    private void renderTexture(AbstractFrame frame, SliceImageView model, Texture texture, GL gl) {
        AxisSpec axes = (AxisSpec) model.transformDelegate.getValue();
        try {
            gl.glActiveTexture(GL.GL_TEXTURE0);
            texture.enable();
            texture.bind();
            texture.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR_MIPMAP_LINEAR);
            texture.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
            // Clamping to a fully transparent border means coordinates outside the image show
            // nothing instead of stretched edge texels.
            texture.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_BORDER);
            texture.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_BORDER);
            texture.setTexParameterfv(GL.GL_TEXTURE_BORDER_COLOR, new float[]{0, 0, 0, 0}, BASE_INDEX);
            // White with the view's opacity as alpha; GL_MODULATE multiplies this into each texel,
            // so the opacity scales the texture's own alpha.
            gl.glColor4f(1, 1, 1, ((Float) model.opacity.getValue()).floatValue());
            gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
            gl.glEnable(GL.GL_ALPHA_TEST);
            // The alpha test discards fully transparent texels, the border included, so they write
            // no depth; blending mixes the rest by alpha.
            gl.glAlphaFunc(GL.GL_GREATER, 0);
            gl.glEnable(GL.GL_DEPTH_TEST);
            gl.glDepthFunc(GL.GL_LEQUAL);
            gl.glEnable(GL.GL_BLEND);
            gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
            gl.glEnable(GL.GL_POLYGON_OFFSET_FILL);
            // Pushes the quad back in depth so other geometry at the same depth draws over it.
            gl.glPolygonOffset(2, 0);
            drawTexturedQuad(gl, frame, axes);
        } finally {
            // Runs even if drawing throws: it resets the GL state set above, returns the texture
            // environment to GL_REPLACE and unbinds the texture.
            gl.glPolygonOffset(0, 0);
            gl.glDisable(GL.GL_POLYGON_OFFSET_FILL);
            gl.glDisable(GL.GL_ALPHA_TEST);
            gl.glDisable(GL.GL_BLEND);
            gl.glDisable(GL.GL_DEPTH_TEST);
            gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
            gl.glBindTexture(texture.getTarget(), 0);
            texture.disable();
        }
    }

    /**
     * Static accessor that gives other classes in the package the layer model.
     */
    static BaseViewer getModel(TextureLayerRenderer renderer) {
        return renderer.layerModel;
    }
}
