package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.Vector3;
import com.valrinix.util.math.Vector3D;

import javax.media.opengl.GL;

/**
 * The lighting state a mesh is drawn with: a directional light, the specular share of the material, which
 * face is lit, whether lighting is on and whether the mesh is translucent. Between begin (or apply) and
 * end the GL state it changes is saved; reset forgets it when the GL context is made anew.
 */
public class ConfigModel {
    public final ObservableValue direction = ObservableValue.ofValue(new Vector3(1, 1, 1));
    public final ObservableValue specular = ObservableValue.ofValue(Float.valueOf(0.5f));
    public final ObservableValue frontFace = ObservableValue.ofValue(Boolean.TRUE);
    /** Lighting on. */
    public final ObservableValue showAxes = ObservableValue.ofValue(Boolean.TRUE);
    /** Translucent: blended, without depth writes. */
    public final ObservableValue showLabels = ObservableValue.ofValue(Boolean.FALSE);
    /**
     * This counts glPushAttrib calls not yet popped. end pops only while it is positive.
     */
    private int saved;

    public void reset() {
        // A new GL context has an empty attribute stack, so there is nothing left to pop.
        saved = 0;
    }

    public void initialise() {
        reset();
    }

    public void begin(GL gl) {
        // This saves every group that apply may change, so end restores lighting, enables, polygon
        // mode, depth mask and blending.
        gl.glPushAttrib(GL.GL_LIGHTING_BIT | GL.GL_ENABLE_BIT | GL.GL_POLYGON_BIT | GL.GL_DEPTH_BUFFER_BIT | GL.GL_COLOR_BUFFER_BIT);
        saved++;
    }

    public void attach(GL gl) {
        begin(gl);
    }

    public void apply(GL gl) {
        // apply pushes only when nothing is saved yet, so a caller that skipped begin is still
        // restored by end.
        if (saved == 0) begin(gl);
        if (!Boolean.TRUE.equals(showAxes.getValue())) {
            gl.glDisable(GL.GL_LIGHTING);
        } else {
            Vector3D d = (Vector3D) direction.getValue();
            float s = ((Float) specular.getValue()).floatValue();
            gl.glEnable(GL.GL_LIGHTING);
            gl.glEnable(GL.GL_LIGHT0);
            gl.glEnable(GL.GL_NORMALIZE);
            // A w of 0 makes a directional light along d. The position is transformed by the
            // current modelview.
            gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, new float[] {(float) d.getX(), (float) d.getY(), (float) d.getZ(), 0f}, 0);
            gl.glLightfv(GL.GL_LIGHT0, GL.GL_SPECULAR, new float[] {s, s, s, 1f}, 0);
            gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_SPECULAR, new float[] {s, s, s, 1f}, 0);
            gl.glMaterialf(GL.GL_FRONT_AND_BACK, GL.GL_SHININESS, 32f);
            // Two-sided lighting is used only when frontFace is false, so that back faces are lit
            // too.
            gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE, Boolean.TRUE.equals(frontFace.getValue()) ? GL.GL_FALSE : GL.GL_TRUE);
            applyColor(gl);
        }
        if (Boolean.TRUE.equals(showLabels.getValue())) {
            gl.glEnable(GL.GL_BLEND);
            gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
            // Depth writes are turned off so translucent faces do not hide those drawn after them.
            // The depth test itself stays on.
            gl.glDepthMask(false);
        }
    }

    public void destroy(GL gl) {
        apply(gl);
    }

    /** The current colour is taken as the material's ambient and diffuse colour. */
    public void applyColor(GL gl) {
        gl.glColorMaterial(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT_AND_DIFFUSE);
        gl.glEnable(GL.GL_COLOR_MATERIAL);
    }

    public void end(GL gl) {
        // Extra end calls do nothing rather than pop an empty stack.
        if (saved > 0) {
            gl.glPopAttrib();
            saved--;
        }
    }

    public void unbind(GL gl) {
        end(gl);
    }

    public void restore(GL gl) {
        end(gl);
    }
}
