/*
 * Draws an orientation compass into the 3D viewport and writes a label with its heading. On each
 * frame where the enabled flag is on, it places an eye on the negative forward axis of the scene
 * camera at a fixed distance, looking at the origin, so the cube drawn by the offscreen renderer
 * turns with the view. It then switches to pixel coordinates for the label. The label combines a
 * compass sector, chosen from the view model's azimuth, with that azimuth in degrees. Changes to
 * the enabled flag or the colour trigger a redraw through the shared change listener.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.Rectangle;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

/**
 * Renders a small orientation compass with an azimuth label in the 3D viewport.
 */
public class AzimuthCompassRenderer extends AbstractGLViewer {
    private final SceneViewer viewModel;
    private final ValueWrapper enabledProperty;
    private final ValueWrapper colorProperty;
    /**
     * The eye sits 15 units from the origin, between the near plane at 1 and the far plane at 20
     * used by the projection.
     */
    private static final float cameraDistance = 15;
    private static final float fullCircleDegrees = 360.0f;
    /**
     * The modulo 8 below splits the circle into eight 45-degree sectors, and the half sector
     * shifts the boundaries so that each sector is centred on its heading.
     */
    private static final float sectorDegrees = 45f;
    private static final float halfSectorDegrees = sectorDegrees / 2f;
    private static final int textureWidth = 128;
    private static final int textureHeight = 128;
    private static final float fieldOfViewDegrees = 45.0f;
    private static final float aspectRatio = 4f / 3f;
    private static final float nearPlane = 1f;
    private static final float farPlane = 20f;
    /**
     * The same 128 by 128 size is used for the offscreen cube and for centring the label.
     */
    private final OffscreenCubeRenderer roseRenderer = new OffscreenCubeRenderer(textureWidth, textureHeight);
    public static boolean countingEnabled;

    private static String azimuthFormat = fromXorChars(toXorChars(""));

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x51;
        return chars;
    }

    /**
     * Rebuilds a string by XOR-ing each character with a key that repeats every five positions,
     * then interns the result.
     */
    private static String fromXorChars(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x63;
                    break;
                case 1:
                    key = 0x26;
                    break;
                case 2:
                    key = 0x76;
                    break;
                case 3:
                    key = 0x58;
                    break;
                default:
                    key = 0x51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public AzimuthCompassRenderer(SceneViewer viewModel) {
        // The static flag is read once on entry; when it is set, construction increments the
        // shared Memento counter.
        boolean doCount = countingEnabled;
        this.viewModel = viewModel;
        this.enabledProperty = viewModel.showMarkers;
        this.colorProperty = viewModel.yellowColor;
        enabledProperty.addChangeListener(changeListener);
        colorProperty.addChangeListener(changeListener);
        if (doCount)
            Memento.counter++;
    }

    @Override
    public void init(GLAutoDrawable drawable) {
        roseRenderer.ensureInitialized(drawable.getGL(), glu);
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        // The value is unboxed, so the enabled property must hold a non-null Boolean.
        if (!(Boolean) enabledProperty.getValue()) {
            return;
        }

        CameraState camera = viewModel.getCamera();
        GL gl = drawable.getGL();

        // Save all attributes we're about to modify
        gl.glPushAttrib(GL.GL_ALL_ATTRIB_BITS);
        // The finally block restores every attribute pushed above, even if rendering throws.
        try {
            gl.glEnable(GL.GL_CULL_FACE);
            gl.glEnable(GL.GL_LIGHTING);
            gl.glEnable(GL.GL_LIGHT0);
            gl.glEnable(GL.GL_COLOR_MATERIAL);
            gl.glShadeModel(GL.GL_SMOOTH);

            // Set up light
            gl.glLightfv(GL.GL_LIGHT0, GL.GL_AMBIENT, new float[]{0.3f, 0.3f, 0.3f, 1}, 0);
            gl.glLightfv(GL.GL_LIGHT0, GL.GL_DIFFUSE, new float[]{0.3f, 0.3f, 0.3f, 1}, 0);
            gl.glLightfv(GL.GL_LIGHT0, GL.GL_SPECULAR, new float[]{0.3f, 0.3f, 0.3f, 1}, 0);
            gl.glLightModelfv(GL.GL_LIGHT_MODEL_AMBIENT, new float[]{0, 0, 0, 1}, 0);

            gl.glColorMaterial(GL.GL_FRONT, GL.GL_AMBIENT_AND_DIFFUSE);
            gl.glMaterialfv(GL.GL_FRONT, GL.GL_SPECULAR, new float[]{1, 1, 1, 1}, 0);
            gl.glMaterialfv(GL.GL_FRONT, GL.GL_EMISSION, new float[]{0, 0, 0, 1}, 0);

            // Set up projection -- save and restore!
            gl.glMatrixMode(GL.GL_PROJECTION);
            gl.glPushMatrix();
            gl.glLoadIdentity();
            glu.gluPerspective(fieldOfViewDegrees, aspectRatio, nearPlane, farPlane);

            // Set up model-view
            gl.glMatrixMode(GL.GL_MODELVIEW);
            gl.glPushMatrix();
            gl.glLoadIdentity();
            // The eye is placed at minus forward times the distance and keeps the scene camera's
            // up vector, so the compass matches the main view's orientation but not its
            // translation.
            glu.gluLookAt(
                    camera.forward.getX() * -cameraDistance, camera.forward.getY() * -cameraDistance, camera.forward.getZ() * -cameraDistance,
                    0, 0, 0,
                    camera.up.getX(), camera.up.getY(), camera.up.getZ()
            );

            // Light position in world space
            gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, new float[]{0, 0, 5, 1}, 0);

            roseRenderer.renderCube(gl, glu, viewModel.getViewport(), (Color) colorProperty.getValue());

            // The modelview matrix is popped before the projection matrix, which undoes the pushes
            // in reverse order; drawLabel then sets its own matrix modes.
            gl.glPopMatrix();
            gl.glMatrixMode(GL.GL_PROJECTION);
            gl.glPopMatrix();

            // Disable states we enabled
            gl.glDisable(GL.GL_LIGHTING);
            gl.glDisable(GL.GL_LIGHT0);
            gl.glDisable(GL.GL_COLOR_MATERIAL);
            gl.glDisable(GL.GL_CULL_FACE);

            // Draw label outside the viewport matrices
            drawLabel(gl);
        } finally {
            gl.glPopAttrib();
        }
    }

    @Override
    public int getLayerOrder() {
        return 200;
    }

    /**
     * Draws the heading text in pixel units. The orthographic projection maps one unit to one
     * pixel with the origin at the bottom left, and both matrices are restored at the end.
     */
    private void drawLabel(GL gl) {
        Rectangle viewport = viewModel.getViewport();

        // Orthographic projection for text overlay
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glOrtho(0, viewport.getWidth(), 0, viewport.getHeight(), -1, 1);
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();

        Color color = (Color) colorProperty.getValue();
        String text = formatAzimuth();

        float scale = 0.1f;
        // The stroke length is scaled by the same 0.1 used for drawing. A 500-unit string gives 50
        // pixels and a left offset of (128 - 50) / 2 = 39, and the y offset places the baseline
        // 128 pixels below the top edge.
        int strokeWidth = (int)(glut.glutStrokeLength(0, text) * scale);
        // Center the label horizontally within the compass width
        gl.glTranslatef((textureWidth - strokeWidth) / 2f, (float) viewport.getHeight() - textureHeight, 0);
        gl.glScalef(scale, scale, 0);
        // Components from 128 to 255 become negative Java bytes, but glColor3ub reads them as
        // unsigned, so the colour is unchanged.
        gl.glColor3ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue());
        glut.glutStrokeString(0, text);

        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPopMatrix();
    }

    /**
     * For example, -π/2 radians gives -90 degrees, shifted to 270, and (270 + 22.5) / 45 = 6.5
     * gives sector 6. A value of 350 gives 8.28, which is 0.28 modulo 8, so sector 0. The index
     * stays within 0 to 7 only when the degrees fall within 0 to 360, and Context needs at least
     * eight values.
     */
    private String formatAzimuth() {
        float azimuth = toDegrees((Double) viewModel.modelViewSource.getValue());
        if (azimuth < 0) {
            azimuth += fullCircleDegrees;
        }
        int sectorIndex = (int)((azimuth + halfSectorDegrees) / sectorDegrees % 8);
        // azimuthFormat serves as the format pattern and receives the sector constant and the
        // degrees as its two arguments.
        return String.format(azimuthFormat, Context.values()[sectorIndex], azimuth);
    }

    private float toDegrees(Double radians) {
        // Converts radians to the fraction of a full turn, then to degrees, so 2π maps to 360.
        return (float)(radians / (2 * Math.PI)) * fullCircleDegrees;
    }
}
