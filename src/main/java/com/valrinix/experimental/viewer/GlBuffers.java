/*
 * Helpers for OpenGL buffer setup. genBuffer and genBuffers ask the driver for buffer object
 * names. The allocate methods create direct buffers in the platform's native byte order, which
 * OpenGL can read without conversion. Counts are element counts, and byte sizes are derived from
 * each element type.
 */
package com.valrinix.experimental.viewer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.media.opengl.GL;

// Generates OpenGL buffer ids and allocates native-order direct buffers.
public final class GlBuffers {

    public static int genBuffer(GL gl) {
        final int[] bufferId = new int[1];
        // glGenBuffers writes the new name into the array at offset 0.
        gl.glGenBuffers(1, bufferId, 0);
        return bufferId[0];
    }

    public static int[] genBuffers(GL gl, int count) {
        final int[] bufferIds = new int[count];
        gl.glGenBuffers(count, bufferIds, 0);
        return bufferIds;
    }

    public static ByteBuffer allocateBytes(int count) {
        return ByteBuffer.allocateDirect(count).order(ByteOrder.nativeOrder());
    }

    public static FloatBuffer allocateFloats(int count) {
        // Four bytes per float: 100 floats allocate 400 bytes. A count whose product exceeds int
        // range wraps around.
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public static ShortBuffer allocateShorts(int count) {
        return ByteBuffer.allocateDirect(count * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    public static IntBuffer allocateInts(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
    }
}
