package com.valrinix.experimental.viewer;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.AbstractBoundsNotifier;
import com.sun.opengl.util.GLUT;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.lang.ref.WeakReference;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;

public abstract class AbstractGLViewer extends AbstractBoundsNotifier
   implements InteractionHandler2, GLEventListener, Comparable {
    /** Run-time switches the code reads; off unless set. */
    public static boolean bypassFlag;


  public static final int DEFAULT_FRAME_RATE = 20;
  /** The viewer itself, as the overlays attach the sources it is redrawn on. */
  protected final AbstractBoundsNotifier observable = this;
  /** changeSource, as the mesh renderers name it. */
  protected final com.valrinix.util.ChainedObservable changeSupport = changeSource;
  /** changeSource, as the overlays that redraw on their models' sources name it. */
  protected final com.valrinix.util.ChainedObservable redrawTrigger = changeSource;

  /** isReady, as the mesh renderers name it: whether no calculation of this layer is running. */
  protected boolean isReadyToDraw() {
    return isReady();
  }
  protected static final GLU glu = new GLU();
  protected static final GLUT glut = new GLUT();
  public static boolean debug;
  private static String label = fromXorChars(
     toXorChars(""));

  protected static Timer createTimer(final AbstractGLViewer viewer) {
    final WeakReference weak = new WeakReference(viewer);
    final Timer timer = new Timer(0, null);
    timer.addActionListener(new WeakRefTickListener(weak, timer));
    timer.setDelay(1000 / DEFAULT_FRAME_RATE);
    return timer;
  }

  @Override
  public final void display(final GLAutoDrawable drawable) {
    drawFrame(drawable);
  }

  public abstract void drawFrame(GLAutoDrawable contextable);

  public int getLayerOrder() {
    return 0;
  }

  @Override
  public void reshape(final GLAutoDrawable drawable,
                      final int x, final int y,
                      final int width, final int height) {
  }


  @Override
  public void init(final GLAutoDrawable drawable) {
  }

  public void displayChanged(final GLAutoDrawable drawable,
                             final boolean modeChanged,
                             final boolean deviceChanged) {
    assert false;
    System.out.println(label);
  }

  public int compareLayer(final AbstractGLViewer that) {
    return Integer.valueOf(getLayerOrder()).compareTo(that.getLayerOrder());
  }

  /** The listener that draws the layer again (changeListener), as the polyline viewer names it. */
  protected final ChangeListener repaintHandler = changeListener;

  protected ChangeListener bindChangeListener(final Thunk eval,
                                              final ValueWrapper enabled) {
    final EnabledRefreshListener refresh = new EnabledRefreshListener(this,
       enabled, eval);
    enabled.addChangeListener(refresh);
    eval.addChangeListener(refresh);
    final Boolean isEnabled = (Boolean) enabled.getValue();
    if (isEnabled) eval.reevaluate();
    return refresh;
  }

  /** Draws the layer again whenever one of the sources (change sources) changes. */
  protected void addObservers(final com.valrinix.util.ChangeNotifier[] sources) {
    for (final com.valrinix.util.ChangeNotifier source : sources) attachSources((com.valrinix.util.Observable2) source);
  }

  protected void onSetup() {

  }

  public void drawGL(final GL context) {

  }

  /** Asks the views showing this layer to draw it again (reset). */
  public void requestRedraw() {
    reset();
  }

  /** Drops what is being computed for this layer and starts it again. */
  public void refresh() {
    cancelAndReset();
  }

  @Override
  public ValueWrapper getLeftProperty() {
    return null;
  }

  @Override
  public ValueWrapper getRightProperty() {
    return null;
  }

  @Override
  public KeyListener getKeyListener() {
    return null;
  }

  @Override
  public MouseListener getMouseListener() {
    return null;
  }

  @Override
  public MouseMotionListener getMouseMotionListener() {
    return null;
  }

  @Override
  public MouseWheelListener getMouseWheelListener() {
    return null;
  }

  /** What the layer offers for the scene point under the pointer (its actions); none unless a layer picks. */
  public java.util.List pick(final int x, final int y) {
    return null;
  }

  @Override
  public int compareTo(final Object o) {
    return compareLayer((AbstractGLViewer) o);
  }

  private static char[] toXorChars(final String string) {
    final char[] chars = string.toCharArray();
    if (chars.length == 1) chars[0] ^= '8';
    return chars;
  }

  // Decodes the class's XOR-masked string constants with a five-character key.
  private static String fromXorChars(final char[] xors) {
    final char[] chars = xors;
    for (int i = 0, cLength = chars.length; i < cLength; i++) {
      final char c = chars[i];
      final int j = i;
      switch (i % 5) {
        case 0:
          chars[j] = (char) (c ^ '\017');
          break;
        case 1:
          chars[j] = (char) (c ^ '@');
          break;
        case 2:
          chars[j] = (char) (c ^ '.');
          break;
        case 3:
          chars[j] = (char) (c ^ '#');
          break;
        default:
          chars[j] = (char) (c ^ '8');
      }
    }
    return new String(chars).intern();
  }
}
