/*
 * Manages one GL texture unit whose data follows a loader that combines a model resource and a
 * request value through orElse. A BufferChangeListener registered on that loader reaches the
 * loader, the texture and the viewer through the static accessors. During drawing, setupTexture
 * binds the unit to a uniform and sets its sampling, render unbinds it, and dispose resets it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import javax.media.opengl.GL;
import javax.swing.event.ChangeListener;

public class TextureResource {
    private final AbstractGLViewer model;
    private final Thunk loader;
    private final GlTextureUnit texture;
    /**
     * This field is set before the constructor body runs, so the listener already exists when the
     * constructor registers it.
     */
    private ChangeListener changeListener = new BufferChangeListener(this);

    public TextureResource(AbstractGLViewer model2, ValueWrapper modelResource, ValueWrapper request) {
        model = model2;
        texture = GlTextureFactory.create(1, GlTextureFactory.DEFAULT);
        loader = Thunk.defaultOptions().orElse(modelResource, request);
        loader.addChangeListener(changeListener);
        // The loader's value is read once, right after the listener is attached.
        loader.getValue();
    }

    public void dispose() {
        texture.reset();
    }

    public void upload(GL gl) {
        // Only releases the texture through the given GL context.
        texture.release(gl);
    }

    public boolean isReady() {
        return texture.hasBuffer();
    }

    public boolean setupTexture(GL gl, int index) {
        // If binding to the uniform named by the fixed string fails, this returns false and leaves
        // the texture parameters untouched.
        if (!texture.bindToUniform(gl, index, strings)) {
            return false;
        }
        // 1D texture: clamp to edge, linear filtering
        gl.glTexParameteri(3552, 10242, 33071);
        // Both the magnification filter (10240) and the minification filter (10241) are set to
        // linear (9729) on the 1D target (3552).
        gl.glTexParameteri(3552, 10240, 9729);
        gl.glTexParameteri(3552, 10241, 9729);
        return true;
    }

    public void render(GL gl) {
        texture.unbind(gl);
    }

    static Thunk getLoader(TextureResource textureResource) {
        return textureResource.loader;
    }

    static GlTextureUnit getTexture(TextureResource textureResource) {
        return textureResource.texture;
    }

    static AbstractGLViewer getModel(TextureResource textureResource) {
        return textureResource.model;
    }

    private static String strings = __dGameStrings(__dGameStrings(""));

    private static char[] __dGameStrings(String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1) {
            int index = 0;
            chars[index] = (char) (chars[index] ^ 'S');
        }
        return chars;
    }

    private static String __dGameStrings(char[] chars) {
        int length = chars.length;
        char[] strings = chars;

        for (int i = 0; i < length; i++) {
            strings[i] = (char) (strings[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 83 : 15 : 43 : 106 : 27));
        }
        return new String(strings).intern();
    }
}
