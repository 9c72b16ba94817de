/*
 * Shows the scene model in a GLJPanel and draws optional co-ordinate axes. The constructor builds
 * the panel with one stencil bit, routes mouse input to a forwarder and to the navigation
 * adapter's key state, hands ten model observables to attachSources, and registers the viewer as
 * the panel's GL event listener. On GL initialisation it sets depth testing and colour material
 * and writes the context's texture size limits back into the model. On reshape, the model gets the
 * new viewport and projection before the layer group reshapes. Each frame, canDraw clears to the
 * model's background colour, draws the axes if enabled, and applies the model-view and light;
 * drawFrame then lets the layer group draw and sends runtime errors to ExceptionHandler.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.Observable2;
import com.valrinix.util.serialisation.Memento;
import com.sun.opengl.util.GLUT;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLJPanel;
import javax.swing.JPanel;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeListener;

/**
 * Renders the scene model into a GLJPanel and draws the optional co-ordinate axes.
 */
public class GLViewer extends GLLayerGroup
{
	private final static Logger logger = Logger.getLogger(GLViewer.class.getName());
	final private GLJPanel glPanel;
	final private SceneViewer model;
	final private KeyboardNavigationAdapter interactor;
	final private ContextMenuBuilder selector;
	/**
	 * Registered on the layer group's changeSource in the constructor.
	 */
	final private ChangeListener viewportListener = new ChangeForwarder2(this);
	/**
	 * Added to the input handler in the constructor, then called once directly so it syncs before
	 * any change arrives.
	 */
	final private ChangeListener inputListener = new KeyBindingSynchronizer(this);
	/**
	 * Becomes the layer group's root and is also registered as its rectangle listener.
	 */
	final public AbstractGlRenderable projectionListener = new GLDrawableProvider(this);
	/**
	 * Only set when FINE logging is on, otherwise zero; afterDisplay reads it only under the same
	 * condition.
	 */
	private long frameStartNanos;
	/**
	 * Starts true, so the first onSetup forces one display; setPendingDisplay can arm it again.
	 */
	private boolean pendingDisplay = true;

	/**
	 * Wraps the single listener in an array for GlPanelCleanupListener, which the constructor
	 * attaches as an ancestor listener on the same panel.
	 */
	private static AncestorListener createCleanupListener(GLJPanel panel, GLEventListener listener)
	{
		GLEventListener[] listeners = {listener};
		return new GlPanelCleanupListener(panel, listeners);
	}

	public GLViewer(SceneViewer model)
	{
		super();
		this.model = model;

		GLCapabilities glCapabilities = new GLCapabilities();

		glCapabilities.setStencilBits(1);

		glPanel = new GLJPanel(glCapabilities);
		// Frames come from explicit display() calls such as refresh and onSetup rather than from
		// AWT paint requests.
		glPanel.setIgnoreRepaint(true);
		glPanel.setName(strings[3]);

		interactor = new KeyboardNavigationAdapter(this.model);

		// The context menu builder gets two range sources: the model's rangeProvider and this
		// viewer itself.
		selector = new ContextMenuBuilder(glPanel, new IntRangeProvider[]{model.rangeProvider, this});

		MouseForwarder forwarder = new MouseForwarder(this, null);
		glPanel.addMouseListener(forwarder);
		glPanel.addMouseMotionListener(forwarder);
		glPanel.addMouseWheelListener(forwarder);

		glPanel.addMouseListener(interactor.keyState);
		glPanel.addMouseMotionListener(interactor.keyState);
		glPanel.addMouseWheelListener(interactor.keyState);
		getInputHandler().addChangeListenerFirst(inputListener);
		changeSource.addChangeListener(viewportListener);
		setRoot(projectionListener);
		registerRectangleListener(projectionListener);

		// canDraw reads backgroundColor and axesVisible from this set at draw time.
		attachSources(new Observable2[]{
				model.cameraMatrix, model.axesVisible, model.showAxes,
				model.sampleSource, model.showScale, model.cameraSource,
				model.boundsSource, model.backgroundColor, model.getModel2().displayMode, this.model.lineWidth});

		// Added only after every field and listener is set, so GL callbacks never see a half-built
		// viewer.
		glPanel.addGLEventListener(this);
		glPanel.addAncestorListener(createCleanupListener(glPanel, this));
		inputListener.stateChanged(null);

		createTimer(this).start();
		if (Memento.counter != 0) debug = !debug;
	}

	@Override protected void onSetup()
	{
		// The flag is cleared before display() so that an onSetup re-entered during that display
		// does not display again.
		if (pendingDisplay) {pendingDisplay = false; glPanel.display();}
	}

	@Override protected void beforeInit(GLAutoDrawable glAutoDrawable)
	{
		ViewerGLUtils.wrapDrawableGL(glAutoDrawable);
		// Incremented on every initialisation, so it changes each time a GL context is set up.
		model.renderMode++;
		GL gl = glAutoDrawable.getGL();
		if (logger.isLoggable(Level.FINE)) System.err.println(ViewerGLUtils.getGLDescription());

		gl.glClearDepth(1.0);                 // Depth buffer setup
		gl.glEnable(GL.GL_DEPTH_TEST);        // Enable depth testing
		// With a clear depth of 1.0 and LEQUAL, a fragment at the same depth as one already drawn
		// still passes, so coplanar lines drawn later stay visible.
		gl.glDepthFunc(GL.GL_LEQUAL);         // Type of depth test to do
		gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST); // Initialize GL_NICEST perspective
		// Lets the glColor calls in drawAxes set the material colour under lighting.
		gl.glEnable(GL.GL_COLOR_MATERIAL);

		// Record GL limits of the current context
		model.alphaLevel.setValueNotify(Integer.valueOf(ViewerGLUtils.queryGLInteger(gl, GL.GL_MAX_TEXTURE_SIZE)));
		// The maximum 2D texture size goes into alphaLevel and the maximum 3D texture size into
		// pickedState, both with notification.
		model.pickedState.setValueNotify(Integer.valueOf(ViewerGLUtils.queryGLInteger(gl, GL.GL_MAX_3D_TEXTURE_SIZE)));
	}

	@Override public void reshape(GLAutoDrawable glAutoDrawable, int x, int y, int width, int height)
	{
		// Viewport and projection are updated in the model before super.reshape, so layers
		// reshaped there see the new values.
		model.setViewport(x, y, width, height);
		model.applyProjection(glAutoDrawable.getGL());
		super.reshape(glAutoDrawable, x, y, width, height);
	}

	@Override public void drawFrame(GLAutoDrawable drawable)
	{
		// Only RuntimeException is caught; it goes to ExceptionHandler instead of leaving
		// drawFrame.
		try {super.drawFrame(drawable);}
		catch (RuntimeException ex) {ExceptionHandler.handleError(ex);}
	}

	@Override public boolean canDraw(GLAutoDrawable drawable)
	{
		frameStartNanos = logger.isLoggable(Level.FINE) ? System.nanoTime() : 0;
		GL gl = drawable.getGL();

		// Clear The Screen And The Depth Buffer
		Color backgroundColor = (Color) model.backgroundColor.getValue();
		// Color components run from 0 to 255 and are scaled to 0..1 for GL; for example, a red of
		// 128 gives about 0.502.
		gl.glClearColor(backgroundColor.getRed() / 255F, backgroundColor.getGreen() / 255F, backgroundColor.getBlue() / 255F,
			backgroundColor.getAlpha() / 255F);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

		// Casts and unboxes the value, so a null here would throw NullPointerException.
		if ((Boolean) model.axesVisible.getValue())
			renderScene(gl);

		// The model-view is applied after the axes, which draw inside their own pushed matrix. The
		// light is positioned after it, because GL transforms GL_POSITION by the current
		// model-view matrix.
		model.applyModelView(gl);
		setupLights(gl);
		int glError;
		// The assignment sits inside the assert, so glGetError is called only when assertions are
		// enabled; the method returns true either way.
		assert (glError = gl.glGetError()) == 0 : strings[2] + glError;
		return true;
	}

	private void renderScene(GL gl)
	{
		gl.glMatrixMode(GL.GL_MODELVIEW);        // Select The Modelview Matrix
		// The push is matched by the pop in finally, so the look-at transform never leaks into the
		// rest of the frame, even on an exception.
		gl.glPushMatrix();
		try
		{
			CameraState geometry = model.getViewMatrix();
			model.applyLookAt(gl, geometry);
			drawAxes(gl, geometry);
		}
		finally {gl.glPopMatrix();}
	}

	private void setupLights(GL gl)
	{
		gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, model.getLightVector(), 0);   // Position The Light
		// Ambient light is taken from the model's fogColor and diffuse light from lightColor; both
		// must hold float arrays.
		gl.glLightfv(GL.GL_LIGHT0, GL.GL_AMBIENT, (float[]) model.fogColor.getValue(), 0);
		gl.glLightfv(GL.GL_LIGHT0, GL.GL_DIFFUSE, (float[]) model.lightColor.getValue(), 0);  // Setup The Diffuse Light
	}

	@Override public void afterDisplay(GLAutoDrawable glAutoDrawable)
	{
		// Displays a message giving the frame rate in milliseconds per frame
		if (logger.isLoggable(Level.FINE))
		{
			// Nanoseconds times 1e-6 gives milliseconds, and 1000 divided by that gives frames per
			// second; for example, 20 ms gives 50.
			double elapsedTime = (System.nanoTime() - frameStartNanos) * 1e-6;
			System.out.printf(strings[5], strings[6], elapsedTime, 1000 / elapsedTime);
			System.out.println(strings[4]);
		}
	}

	public JPanel getPanel() {return glPanel;}

	public void refresh()
	{
		glPanel.display();
	}

	public KeyboardNavigationAdapter getInteractor() {return interactor;}

	@Override public String toString() {return strings[1];}

	/**
	 * Draws a set of three co-ordinate axes (RED=X, YELLOW=Y, BLUE=Z) around the given origin, with stroke text at the
	 * end of each axis.
	 */
	public void drawAxes(GL gl, CameraState settings)
	{
		// For example, a zoom of 40 gives a scalar of 1.0, so each axis runs from centre minus 1
		// to centre plus 1.
		float scalar = 0.025f * settings.getZoom();    // This allows the axes to be resized to fit
		// glEnd sits in finally so every glBegin is closed, even if a vertex call throws.
		gl.glBegin(GL.GL_LINES);
		try
		{
			gl.glColor3f(1.0f, 0.0f, 0.0f);                    // Set The Color To Red
			gl.glVertex3d(-scalar + settings.centerX, settings.centerY, settings.centerZ);
			gl.glVertex3d(+scalar + settings.centerX, settings.centerY, settings.centerZ);

			gl.glColor3f(1.0f, 1.0f, 0.0f);                    // Set The Color To yellow
			gl.glVertex3d(settings.centerX, -scalar + settings.centerY, settings.centerZ);                    // From bottom
			gl.glVertex3d(settings.centerX, +scalar + settings.centerY, settings.centerZ);                    // to top

			gl.glColor3f(0.0f, 0.0f, 1.0f);                    // Set The Color To Blue
			gl.glVertex3d(settings.centerX, settings.centerY, -scalar + settings.centerZ);
			gl.glVertex3d(settings.centerX, settings.centerY, +scalar + settings.centerZ);

		}
		finally {gl.glEnd();}                                // Done Drawing The Line
		// Draw GLUT Text
		GLUT glut = new GLUT();
		// With the scalar of 1.0 from a zoom of 40, fontScale is 0.004, so label size follows
		// zoom.
		float fontScale = scalar / 250.0f;                    // Scale font to a reasonable size
		gl.glPushMatrix();
		try
		{
			// Each label is placed at the positive end of its axis, and the scale is applied after
			// the translate so only the glyphs shrink.
			gl.glTranslated(scalar + settings.centerX, settings.centerY, settings.centerZ); // Position The Text
			gl.glScalef(fontScale, fontScale, fontScale);                    // Scale Text To A Reasonable Size
			glut.glutStrokeString(GLUT.STROKE_MONO_ROMAN, ""); // Draw The Word
		}
		finally {gl.glPopMatrix();}

		gl.glPushMatrix();
		try
		{
			gl.glTranslated(settings.centerX, scalar + settings.centerY, settings.centerZ); // Position The Text
			gl.glScalef(fontScale, fontScale, fontScale);                    // Scale Text To A Reasonable Size
			glut.glutStrokeString(GLUT.STROKE_MONO_ROMAN, ""); // Draw The Word
		}
		finally {gl.glPopMatrix();}

		gl.glPushMatrix();
		try
		{
			gl.glTranslated(settings.centerX, settings.centerY, scalar + settings.centerZ); // Position The Text
			gl.glScalef(fontScale, fontScale, fontScale);                    // Scale Text To A Reasonable Size
			glut.glutStrokeString(GLUT.STROKE_MONO_ROMAN, strings[0]); // Draw The Word
		}
		finally {gl.glPopMatrix();}
	}

	/**
	 * These static accessors give other classes in the package access to the private model, panel,
	 * selector and pending-display flag; setPendingDisplay returns the value it stored.
	 */
	static SceneViewer getModel(GLViewer viewer)
	{
		return viewer.model;
	}

	static GLJPanel getGLPanel(GLViewer viewer)
	{
		return viewer.glPanel;
	}

	static ContextMenuBuilder getSelector(GLViewer viewer)
	{
		return viewer.selector;
	}

	static boolean setPendingDisplay(GLViewer viewer, boolean pendingDisplay)
	{
		return viewer.pendingDisplay = pendingDisplay;
	}

	/**
	 * Entry 0 is the Z-axis label, 1 is toString, 2 prefixes the assertion message, 3 is the panel
	 * name, and 5 is the timing printf format with 6 as its first argument; 4 is printed after the
	 * timing line.
	 */
	private static String[] strings = new String[] {decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars(""))};

	// Decodes the XOR-obfuscated string table
	private static char[] toXorChars(String q) {char[] x = q.toCharArray(); if (x.length == 1) x[0] ^= 11; return x;}
	private static String decodeString(char[] x) {		for (int i = 0, siz = x.length; i < siz; i++)
		x[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 61 : i % 5 == 2 ? 102 : i % 5 == 3 ? 23 : 11;
		return new String(x).intern();}
}
