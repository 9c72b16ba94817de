/*
 * Shader program wrapper holding eight uniform bindings for a tile texture grid: a point from the
 * grid's combined index, opacity, channel count, visibility, and four floats fed by the averageX,
 * averageY, minX and maxX holders. getStages exposes this fixed list to the inherited
 * AbstractGlProgram machinery. Each of the four package methods delegates to one inherited program
 * call.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

import java.util.Arrays;
import javax.media.opengl.GL;
import java.util.List;

class ItemsProvider extends AbstractGlProgram {
    private final List items;
    final TileTextureGrid model;

    /**
     * Uniform names decoded once at class load. Array order differs from use order; for example
     * strings[7] names the point uniform and strings[0] the averageX float.
     */
    private static String[] strings = new String[]{
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };

    public ItemsProvider(TileTextureGrid model, ShaderProgram shaderProgram, ValueWrapper averageX, ValueWrapper averageY, ValueWrapper minX, ValueWrapper maxX) {
        super(shaderProgram);
        this.model = model;
        // Arrays.asList yields a fixed-size list backed by the array. The uniforms are created
        // once per program and each keeps reading its own value holder.
        this.items = Arrays.asList(new ShaderUniformListener[] { new Point2DUniform(this, strings[7], TileTextureGrid.getCombinedIndex(model)), new FloatUniform(this, strings[2], model.opacity),
                new ChannelUniform(this, strings[6], model.dimensionCount), new BooleanUniform(this, strings[1], model.visible),
                new FloatUniform(this, strings[0], averageX), new FloatUniform(this, strings[4], averageY),
                new FloatUniform(this, strings[5], minX), new FloatUniform(this, strings[3], maxX)
        });
    }

    @Override
    public Iterable getStages() {
        return this.items;
    }

    /** The grid's names for attaching the program, validating it, unbinding it and relinking it on next use. */
    int upload(GL gl) { return attach(gl); }

    void render(GL gl) { destroy(gl); }

    void release(GL gl) { unbind(gl); }

    void refresh() { detach(); }

    /**
     * A one-character input is pre-XORed with 71; with decode's index-0 key of 33, the net XOR is
     * 102.
     */
    private static char[] toChars(String decode) {
        char[] buffer = decode.toCharArray();

        if (buffer.length ==  1) {
            buffer[0] = (char) (buffer[0] ^ 71);
        }
        return buffer;
    }

    // Restores a string constant by XOR with a repeating five-value key
    private static String decode(char[] buffer) {
        for (int i = 0, n = buffer.length; i < n; i++) {
            char raw = buffer[i];
            raw = (char) (raw ^ switch (i % 5) {
                case 0 -> 33;
                case 1 -> 4;
                case 2 -> 122;
                case 3 -> 12;
                default -> 71;
            });
            buffer[i] = raw;
        }

        return new String(buffer).intern();
    }
}
