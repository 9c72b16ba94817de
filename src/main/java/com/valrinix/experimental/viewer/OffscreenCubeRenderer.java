/*
 * Renders a solid extruded outline into a texture held by an offscreen framebuffer object, then
 * draws that texture onto the screen as a flat quad. createFramebuffer builds the framebuffer with
 * a colour texture and a depth renderbuffer. renderCube recreates it when its id is not a live
 * framebuffer, draws the shape's side, top and bottom faces into it, then blends the texture
 * additively over the given bounds. The static block builds the top and bottom vertex copies, and
 * finalize deletes the three GL objects through the current context.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.serialisation.Memento;
import com.sun.opengl.util.GLUT;

import java.awt.Color;
import java.awt.Rectangle;
import java.nio.IntBuffer;
import java.util.Arrays;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class OffscreenCubeRenderer {

    private static final float HALF = 0.5f;
    /**
     * Size in pixels of the texture and depth buffer, and also of the quad drawn on screen.
     */
    private final int width;
    private final int height;
    /**
     * These GL names stay zero until createFramebuffer runs, which is the state ensureInitialized
     * tests.
     */
    private int framebufferId;
    private int renderbufferId;
    private int textureId;
    private final GLUT glut = new GLUT();
    /**
     * Entry i gives the normal for the side from outline point i to point i+1, so this needs at
     * least as many entries as VERTICES; both have seven.
     */
    private static final CubeFace[] FACES = {CubeFace.RIGHT, CubeFace.BACK, CubeFace.TOPRIGHT, CubeFace.TOPLEFT,
            CubeFace.BACK, CubeFace.LEFT, CubeFace.BACK};
    /**
     * Seven-point outline in the z = 0 plane shaped like an arrow along +y: a stem from y -2.5 to
     * 0.5 and a head whose tip is at y 2.5.
     */
    private static final float[][] VERTICES = {{1.0f, -2.5f, 0.0f}, {1.0f, 0.5f, 0.0f},
            {1.8f, 0.5f, 0.0f}, {0.0f, 2.5f, 0.0f}, {-1.8f, 0.5f, 0.0f}, {-1.0f, 0.5f, 0.0f},
            {-1.0f, -2.5f, 0.0f}};
    private static final float[][] topVertices;
    private static final float[][] bottomVertices;
    /**
     * s[1] prefixes the framebuffer status message and s[0] is what toString returns.
     */
    private static String[] s = {decodeString(toXorChars("")), decodeString(toXorChars(""))};

    static {
        // Extrude the outline half a unit above and below along z.
        topVertices = new float[VERTICES.length][];
        bottomVertices = new float[VERTICES.length][];
        for (int i = 0; i < VERTICES.length; ++i) {
            // Copying leaves VERTICES unchanged, and only index 2 (z) is shifted: (1.0, -2.5, 0.0)
            // becomes (1.0, -2.5, 0.5) on top and (1.0, -2.5, -0.5) below.
            topVertices[i] = Arrays.copyOf(VERTICES[i], VERTICES[i].length);
            bottomVertices[i] = Arrays.copyOf(VERTICES[i], VERTICES[i].length);

            for (int k = 0; k < VERTICES[0].length; ++k) {
                if (k == 2) {
                    topVertices[i][k] += 0.5f;
                    bottomVertices[i][k] -= 0.5f;
                }
            }
        }
    }

    public OffscreenCubeRenderer(int width1, int height1) {
        this.width = width1;
        this.height = height1;
    }

    /**
     * Creates the GL objects only while framebufferId is still zero; call it with a current
     * context before rendering.
     */
    public void ensureInitialized(GL gl, GLU glu) {
        if (this.framebufferId == 0) {
            this.createFramebuffer(gl, glu);
        }
    }

    public void renderCube(GL gl, GLU glu, Rectangle bounds, Color faceColour) {
        // glIsFramebufferEXT is false for id zero or for a name the current context does not know,
        // and either case rebuilds the objects.
        if (!gl.glIsFramebufferEXT(this.framebufferId)) {
            this.createFramebuffer(gl, glu);
        }
        // The offscreen pass must fill the texture before the quad samples it.
        this.drawCubeFaces(gl, faceColour);
        this.drawTexturedQuad(gl, bounds);
    }

    private void drawCubeFaces(GL gl, Color faceColour) {
        boolean countingEnabled = AzimuthCompassRenderer.countingEnabled;
        gl.glActiveTexture(GL.GL_TEXTURE0);
        // The target texture is bound to unit 0 so that the glGenerateMipmapEXT call at the end
        // rebuilds mipmaps for this texture.
        gl.glBindTexture(GL.GL_TEXTURE_2D, this.textureId);

        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, this.framebufferId);
        // Saves the caller's viewport so it can be restored after drawing at the texture's own
        // size.
        gl.glPushAttrib(GL.GL_VIEWPORT_BIT);
        gl.glViewport(0, 0, this.width, this.height);
        gl.glDepthMask(true);

        // GL clamps the alpha to 1.0, so the background is opaque black; under the later
        // SRC_ALPHA, ONE blend, black adds nothing to the screen.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 255.0f);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

        // One GL_QUADS batch holds every side face and the two quad caps; glEnd sits in finally so
        // Begin and End stay balanced if a call throws.
        gl.glBegin(GL.GL_QUADS);
        try {
            // The channels are cast to byte, but glColor3ub reads them as unsigned, so 200 still
            // means 200.
            gl.glColor3ub((byte) faceColour.getRed(), (byte) faceColour.getGreen(),
                    (byte) faceColour.getBlue());
            final int N = VERTICES.length;
            for (int i = 0; i < N; ++i) {
                setFaceNormal(gl, FACES[i]);
                // Side i joins outline points i and i+1 and wraps around, so side 6 joins point 6
                // back to point 0.
                this.drawQuad(gl, bottomVertices[i], bottomVertices[(i + 1) % N], topVertices[(i + 1) % N],
                        topVertices[i]);
                // While the shared AzimuthCompassRenderer flag is set, only the first side face is
                // drawn before the caps.
                if (countingEnabled)
                    break;
            }
            setFaceNormal(gl, CubeFace.TOP);
            // The stem cap is the quad 0, 1, 5, 6 and the head cap is the triangle 2, 3, 4; the
            // bottom copies list the points in reverse so they wind the other way.
            this.drawQuad(gl, topVertices[0], topVertices[1], topVertices[5], topVertices[6]);
            setFaceNormal(gl, CubeFace.BOTTOM);
            this.drawQuad(gl, bottomVertices[0], bottomVertices[6], bottomVertices[5], bottomVertices[1]);
        } finally {
            gl.glEnd();
        }
        gl.glBegin(GL.GL_TRIANGLES);
        try {
            setFaceNormal(gl, CubeFace.TOP);
            this.drawTriangle(gl, topVertices[2], topVertices[3], topVertices[4]);
            setFaceNormal(gl, CubeFace.BOTTOM);
            this.drawTriangle(gl, bottomVertices[4], bottomVertices[3], bottomVertices[2]);
        } finally {
            gl.glEnd();
        }
        // Restores the viewport and unbinds the framebuffer so later drawing goes to the window
        // again.
        gl.glPopAttrib();
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);

        // The texture's minification filter uses mipmaps, so they are rebuilt after each render;
        // without them the texture would be incomplete.
        gl.glGenerateMipmapEXT(GL.GL_TEXTURE_2D);
    }

    /**
     * Draws the texture as a quad in a pixel projection with its origin at top-left; the finally
     * block resets texture, depth and blend state whether or not drawing throws.
     */
    private void drawTexturedQuad(GL gl, Rectangle bounds) {
        try {
            gl.glDisable(GL.GL_LIGHTING);
            gl.glEnable(GL.GL_TEXTURE_2D);
            // SRC_ALPHA, ONE adds the texture onto what is already drawn, so its black background
            // leaves the scene unchanged.
            gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE);
            gl.glEnable(GL.GL_BLEND);

            // Depth writes are off while the quad is drawn.
            gl.glDepthMask(false);
            this.pushProjection(gl, bounds);
            gl.glBegin(GL.GL_QUADS);
            try {
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                // t runs from 1 at the top screen row to 0 at the bottom because the texture's row
                // 0 is its bottom, so the image appears upright in the top-down projection.
                gl.glTexCoord2f(0.0f, 1.0f);
                gl.glVertex2f(0.0f, 0.0f);
                gl.glTexCoord2f(0.0f, 0.0f);
                // The quad's size is the texture's width and height, not the bounds; bounds only
                // sizes the projection, so the quad sits at the top-left corner.
                gl.glVertex2f(0.0f, this.height);
                gl.glTexCoord2f(1.0f, 0.0f);
                gl.glVertex2f(this.width, this.height);
                gl.glTexCoord2f(1.0f, 1.0f);
                gl.glVertex2f(this.width, 0.0f);
            } finally {
                gl.glEnd();
            }
        } finally {
            this.popProjection(gl);

            gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
            gl.glDisable(GL.GL_TEXTURE_2D);

            gl.glEnable(GL.GL_DEPTH_TEST);
            gl.glDepthMask(true);
            gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
            gl.glDisable(GL.GL_BLEND);
        }
    }

    /**
     * Pushes and replaces both the projection and modelview matrices; popProjection must follow to
     * restore both, and modelview is left as the current mode.
     */
    private void pushProjection(GL gl, Rectangle bounds) {
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // Top is 0 and bottom is the bounds height, so y grows downward; with bounds 200 by 100,
        // pixel (0, 0) is top-left and (200, 100) is bottom-right.
        gl.glOrtho(0.0, bounds.getWidth(), bounds.getHeight(), 0.0, -1.0, 1.0);
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
    }

    /**
     * Pops in the same two modes that pushProjection pushed, ending in modelview mode.
     */
    private void popProjection(GL gl) {
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPopMatrix();
    }

    private void setFaceNormal(GL gl, CubeFace face) {
        gl.glNormal3f(CubeFace.normalX(face), CubeFace.normalY(face), CubeFace.normalZ(face));
    }

    /**
     * Emits vertices only, so callers must wrap it in glBegin(GL_TRIANGLES) and glEnd; drawQuad
     * likewise needs GL_QUADS.
     */
    private void drawTriangle(GL gl, float[] a, float[] b, float[] c) {
        gl.glVertex3f(a[0], a[1], a[2]);
        gl.glVertex3f(b[0], b[1], b[2]);
        gl.glVertex3f(c[0], c[1], c[2]);
    }

    private void drawQuad(GL gl, float[] a, float[] b, float[] c, float[] d) {
        gl.glVertex3f(a[0], a[1], a[2]);
        gl.glVertex3f(b[0], b[1], b[2]);
        gl.glVertex3f(c[0], c[1], c[2]);
        gl.glVertex3f(d[0], d[1], d[2]);
    }

    /**
     * Creates a framebuffer, a depth renderbuffer and a colour texture, all width by height, and
     * attaches them. On return the framebuffer is unbound and the texture is still bound to
     * GL_TEXTURE_2D.
     */
    private void createFramebuffer(GL gl, GLU glu) {
        IntBuffer framebufferIntBuffer = IntBuffer.allocate(1);
        gl.glGenFramebuffersEXT(1, framebufferIntBuffer);
        // get() reads index 0 of the one-element buffer that the generate call filled.
        this.framebufferId = framebufferIntBuffer.get();

        IntBuffer renderbufferIntBuffer = IntBuffer.allocate(1);
        gl.glGenRenderbuffersEXT(1, renderbufferIntBuffer);
        this.renderbufferId = renderbufferIntBuffer.get();

        IntBuffer textureIntBuffer = IntBuffer.allocate(1);
        gl.glGenTextures(1, textureIntBuffer);
        this.textureId = textureIntBuffer.get();

        gl.glBindTexture(GL.GL_TEXTURE_2D, this.textureId);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
        // This trilinear minification needs mipmap levels, hence the generate calls here and after
        // every render.
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR_MIPMAP_LINEAR);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_GENERATE_MIPMAP, GL.GL_TRUE);
        // Null data allocates level-0 storage without uploading any pixels.
        gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, this.width, this.height, 0, GL.GL_RGBA,
                GL.GL_UNSIGNED_BYTE, null);

        gl.glGenerateMipmapEXT(GL.GL_TEXTURE_2D);

        gl.glBindRenderbufferEXT(GL.GL_RENDERBUFFER_EXT, this.renderbufferId);
        // The depth renderbuffer gives the offscreen pass its own depth testing, and it matches
        // the texture's size because framebuffer attachments must agree in size.
        gl.glRenderbufferStorageEXT(GL.GL_RENDERBUFFER_EXT, GL.GL_DEPTH_COMPONENT, this.width,
                this.height);

        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, this.framebufferId);
        gl.glFramebufferRenderbufferEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_DEPTH_ATTACHMENT_EXT,
                GL.GL_RENDERBUFFER_EXT, this.renderbufferId);
        gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_COLOR_ATTACHMENT0_EXT,
                GL.GL_TEXTURE_2D, this.textureId, 0);

        // An incomplete framebuffer only prints a message; the ids are kept and rendering still
        // goes ahead.
        int framebufferStatus = gl.glCheckFramebufferStatusEXT(GL.GL_FRAMEBUFFER_EXT);
        if (framebufferStatus != GL.GL_FRAMEBUFFER_COMPLETE_EXT) {
            System.out.print(s[1] + glu.gluErrorString(framebufferStatus));
        }

        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);
    }

    /**
     * Deletes the three GL names through the context GLU.getCurrentGL returns on the finalizing
     * thread. When Memento.counter is non-zero, it also flips the shared flag that limits how many
     * side faces are drawn.
     */
    @Override
    public void finalize() {
        boolean countingEnabled = AzimuthCompassRenderer.countingEnabled;
        GL gl = GLU.getCurrentGL();
        gl.glDeleteTextures(1, new int[]{this.textureId}, 0);
        gl.glDeleteRenderbuffersEXT(1, new int[]{this.renderbufferId}, 0);
        gl.glDeleteFramebuffersEXT(1, new int[]{this.framebufferId}, 0);
        if (Memento.counter != 0)
            AzimuthCompassRenderer.countingEnabled = !countingEnabled;
    }

    /**
     * Returns s[0], the first decoded string.
     */
    @Override
    public String toString() {
        return s[0];
    }

    /**
     * Only a one-character input gets this extra XOR; any other length passes through unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x79;
        }
        return chars;
    }

    // Decodes a scrambled string constant.
    private static String decodeString(char[] chars) {
        // Each char is XORed in place with a key chosen by its index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
