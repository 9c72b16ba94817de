/*
 * Groups child GL viewers so they draw as one layer. Children come in through addListener and its
 * aliases, or leave by predicate through removeListeners; each change attaches or detaches the
 * shared viewEventListener and asks the root to redraw. The GL callbacks pass the work on to the
 * children: init initialises them, drawFrame first draws anything in pendingRemovals, then
 * initialises children added since the last frame and displays the children in sorted order, and
 * reshape passes on the new size. Changes to the child set run under the group's monitor, while GL
 * work iterates copies taken under that lock. Mouse, key and range properties come from the
 * ViewerInteraction built over eventQueue.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.media.opengl.GLAutoDrawable;

import org.apache.commons.collections.Predicate;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.RectangleListener;

public abstract class GLLayerGroup extends AbstractGLViewer implements IntRangeProvider {

    private AbstractGlRenderable root;

    /**
     * Children added since the last init or drawFrame. drawFrame initialises them with the current
     * drawable before they are displayed, so a child added between frames gets its GL setup first.
     * The LinkedHashSet keeps insertion order and holds a child added twice only once.
     */
    private final Set pendingAdds = new LinkedHashSet();
    /**
     * Viewers drawn once more at the start of the next drawFrame and then cleared. Other classes
     * fill it through pendingRemovalsOf, and drawFrame locks on this set, not on the group, while
     * it reads it.
     */
    private final Set pendingRemovals = new LinkedHashSet();
    /**
     * The live child set. It is guarded by the group's monitor and is read for drawing only
     * through copies from copyListeners.
     */
    protected final Set listeners3 = new LinkedHashSet();
    /**
     * Holds two entries per mapper in registerEvents, the WeakCacheListener followed by its list,
     * which keeps strong references to both from this group.
     */
    private final List pendingRegistrations = new ArrayList();
    public final Observable2 repaintTrigger = new LayerGroupObservable(this);
    protected final Thunk eventQueue = new ListBinding(this);


    private final ViewerInteraction inputHandler;

    protected final RectangleListener viewEventListener = new ViewportListener(this);

    static final boolean assertionsDisabled;

    static {
        // True when assertions are disabled for this class, so the membership check in
        // updateListeners runs only with assertions on.
        assertionsDisabled = !GLLayerGroup.class.desiredAssertionStatus();
    }


    public GLLayerGroup(AbstractGlRenderable root) {
        // this() must run first so that inputHandler and its runner dependency exist before the
        // root is stored.
        this();
        setRoot(root);
    }

    public GLLayerGroup() {
        inputHandler = new ViewerInteraction(eventQueue);
        // Makes the handler's enabled state a runner dependency, in the same way addRepaintSources
        // adds other sources.
        runner.addDependencies(new ChangeSource[]{inputHandler.enabledState});
    }

    /** The interaction over this group's layers. */
    protected ViewerInteraction getInputHandler() {
        return inputHandler;
    }

    /** addNode as the 3-D viewer names it: the listener hears when this group's area must be drawn again. */
    public void registerRectangleListener(RectangleListener listener) {
        addNode(listener);
    }

    public void setRoot(AbstractGlRenderable root) {
        this.root = root;
    }

    public synchronized void addListener(AbstractGLViewer listener) {

        // The child gets the group's single viewEventListener instance, the same one that
        // removeListeners and updateListeners later detach.
        listener.addNode(viewEventListener);
        listeners3.add(listener);
        eventQueue.refresh();
        // Queued so that the next drawFrame calls init on it. setRoot must have been called by
        // now, because getRoot().redraw() runs with no null check.
        pendingAdds.add(listener);
        getRoot().redraw();
        repaintTrigger.fireStateChanged();
    }

    /** Callers name addListener also addRenderer, addLayer and update, and removeListeners also enqueue. */
    public void addRenderer(AbstractGLViewer renderer) {
        addListener(renderer);
    }

    public void addLayer(AbstractGLViewer layer) {
        addListener(layer);
    }

    /** Sources whose changes draw the group again. */
    protected void addRepaintSources(ChangeSource[] sources) {
        runner.addDependencies(sources);
    }

    public void update(AbstractGLViewer layer) {
        addListener(layer);
    }

    public void enqueue(Predicate predicate) {
        removeListeners(predicate);
    }

    /** A layer made by mapper for each item of items (see registerEvents). */
    public void bind(ObservableList items, Mapper2 mapper) {
        registerEvents(items, new Mapper2[] {mapper});
    }

    /**
     * Iterator.remove drops matching children from the live set during iteration without a
     * ConcurrentModificationException, and each removed child loses viewEventListener. Removed
     * children are not put into pendingRemovals here.
     */
    public synchronized void removeListeners(Predicate predicate) {
        boolean debug = AbstractGLViewer.debug;
        Iterator i = listeners3.iterator();

        do {

            if (!i.hasNext())
                break;
            AbstractGLViewer listener = (AbstractGLViewer) i.next();
            if (predicate.evaluate(listener)) {
                i.remove();
                listener.removeNode(viewEventListener);
            }

        } while (!debug);


        getRoot().redraw();
        repaintTrigger.fireStateChanged();
    }

    protected void beforeInit(GLAutoDrawable drawable) {
    }

    public abstract boolean canDraw(GLAutoDrawable glautodrawable);

    public abstract void afterDisplay(GLAutoDrawable glautodrawable);

    @Override
    public final void init(GLAutoDrawable drawable) {
        boolean debug = AbstractGLViewer.debug;

        try {

            beforeInit(drawable);
            ArrayList v;
            synchronized (this) {

                v = copyListeners();
                pendingAdds.clear();

            }

            Iterator iterator = v.iterator();

            do {

                if (!iterator.hasNext())
                    break;
                AbstractGLViewer o = (AbstractGLViewer) iterator.next();
                o.init(drawable);

            } while (!debug);
        } catch (Exception e) {

            // The first child whose init throws is passed to ExceptionHandler, and the children
            // after it in the snapshot are not initialised in this call.
            ExceptionHandler.handleError(e);
        }

    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {

        boolean debug = AbstractGLViewer.debug;
        try {

            // The size check without a lock is a cheap fast path. The set is then locked on itself
            // while its viewers are drawn and it is cleared.
            if (pendingRemovals.size() != 0) {


                synchronized (pendingRemovals) {

                    Iterator iterator1 = pendingRemovals.iterator();
                    do {

                        if (!iterator1.hasNext())
                            break;
                        AbstractGLViewer glep3 = (AbstractGLViewer) iterator1.next();
                        glep3.drawGL(drawable.getGL());

                        if (debug) {

                            break;
                        }

                    } while (true);


                    // Cleared after drawing, so each queued viewer gets one final draw.
                    pendingRemovals.clear();

                }
            }


            // When canDraw is false, this frame skips both init and display, but pending adds stay
            // queued, and afterDisplay still runs through the finally block.
            if (canDraw(drawable)) {


                ArrayList v;
                ArrayList rv;

                synchronized (this) {


                    // Pending adds and the display snapshot are taken under one lock. Any child in
                    // rv was therefore either initialised in an earlier call or is in v and gets
                    // init just before its first display.
                    if (!pendingAdds.isEmpty() || debug) {
                        v = new ArrayList(pendingAdds);
                        pendingAdds.clear();
                    } else
                        v = null;


                    rv = copyListeners();
                }

                if (v != null) {

                    Iterator i = v.iterator();
                    do {

                        if (!i.hasNext())
                            break;

                        AbstractGLViewer el = (AbstractGLViewer) i.next();
                        el.init(drawable);
                        if (debug) {

                            break;
                        }

                    } while (true);

                }


                // The sort uses the children's natural ordering, so they must be Comparable, and
                // it fixes the display order again on each frame.
                Collections.sort(rv);
                Iterator iterator = rv.iterator();
                do {

                    if (!iterator.hasNext())
                        break;

                    AbstractGLViewer o = (AbstractGLViewer) iterator.next();
                    // nanoTime is read only when FINE logging is on. The elapsed nanoseconds times
                    // 1e-06 give milliseconds, which are printed to System.err with the class name
                    // and layer order.
                    long startTime = logger.isLoggable(Level.FINE) ? System.nanoTime() : 0L;
                    o.display(drawable);
                    if (logger.isLoggable(Level.FINE))
                        System.err.printf(logFormat, o.getClass().getCanonicalName(), Double.valueOf((System.nanoTime() - startTime) * 1e-06), Integer.valueOf(o.getLayerOrder()));
                    if (debug) {

                        break;
                    }

                } while (true);
            }

        } finally {

            // afterDisplay runs even when a child throws. Unlike init, drawFrame does not catch
            // the exception, so it propagates afterwards.
            afterDisplay(drawable);
        }
    }

    @Override
    public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {

        boolean debug = AbstractGLViewer.debug;

        // Iterates a copy, so changes to the child set during reshape don't affect this loop. Each
        // child's failure is handled on its own, so the remaining children still get the new size.
        Iterator i = copyListeners().iterator();


        do {

            if (!i.hasNext())
                break;

            AbstractGLViewer o = (AbstractGLViewer) i.next();


            try {

                o.reshape(drawable, x, y, width, height);
            } catch (Exception e) {

                ExceptionHandler.handleError(e);
            }


            if (debug) {

                break;
            }

        } while (true);

    }

    /**
     * The snapshot is taken under the monitor, so callers can iterate it while other threads
     * change the group.
     */
    public synchronized ArrayList copyListeners() {

        return new ArrayList(listeners3);
    }

    /**
     * Recurses into nested groups and returns their leaf viewers in place of the group. For
     * example, children [A, G], where G holds [B, C], give [A, B, C].
     */
    public synchronized ArrayList flattenListeners() {

        boolean debug = AbstractGLViewer.debug;

        ArrayList list = new ArrayList();
        Iterator iterator = listeners3.iterator();

        do {

            if (!iterator.hasNext())
                break;

            AbstractGLViewer aglviewer = (AbstractGLViewer) iterator.next();
            if (aglviewer instanceof GLLayerGroup) {

                list.addAll(((GLLayerGroup) aglviewer).flattenListeners());
                if (debug)
                    list.add(aglviewer);
            } else
                list.add(aglviewer);

            if (debug) {

                break;
            }

        } while (true);
        return list;
    }

    /**
     * Attaches one WeakCacheListener per mapper to the list. With two mappers,
     * pendingRegistrations gains four entries: listener, list, listener, list.
     */
    public void registerEvents(ObservableList observable, Mapper2[] events) {

        boolean debug = AbstractGLViewer.debug;

        Mapper2[] aobserver = events;

        int i = aobserver.length;
        int j = 0;

        do {

            if (j >= i)
                break;
            Mapper2 o = aobserver[j];
            WeakCacheListener event = new WeakCacheListener(this, o);
            observable.addListener(event);
            pendingRegistrations.add(event);
            pendingRegistrations.add(observable);
            j++;

            if (debug) {

                break;
            }

        } while (true);

    }


    /**
     * Removals run before adds, so a viewer found in both sets ends up as a child. Each removed
     * viewer is detached from viewEventListener before the assertion checks that it was actually a
     * child.
     */
    public synchronized void updateListeners(Set adds, Set removed) {

        boolean debug = AbstractGLViewer.debug;
        if (removed != null) {

            Iterator e = removed.iterator();

            do {

                if (!e.hasNext())
                    break;

                AbstractGLViewer o = (AbstractGLViewer) e.next();
                boolean exists = listeners3.remove(o);
                o.removeNode(viewEventListener);

                if (!GLLayerGroup.assertionsDisabled && !exists) {

                    throw new AssertionError();
                }

                if (debug) {

                    break;
                }

            } while (true);

            // Refreshed once after all removals. Adds refresh eventQueue themselves inside
            // addListener.
            eventQueue.refresh();
        }


        if (adds != null) {

            Iterator i = adds.iterator();


            do {

                if (!i.hasNext())
                    break;

                AbstractGLViewer o = (AbstractGLViewer) i.next();
                addListener(o);

                if (debug) {

                    break;
                }

            } while (true);

        }

        refresh();
    }

    @Override
    public synchronized void stop() {

        // The input handler is notified before the base class stops.
        inputHandler.notifyListeners();
        super.stop();
    }

    @Override
    protected boolean hasActiveThreads() {

        // The group counts as active while the input handler is enabled, even if the base class
        // has no active threads.
        return super.hasActiveThreads() || inputHandler.isEnabled();
    }

    public AbstractGlRenderable getRoot() {

        return root;
    }

    @Override
    public ValueWrapper getLeftProperty() {

        // The cast requires the handler's range source to be a ValueWrapper; otherwise it throws
        // ClassCastException. getRightProperty has the same requirement for the layer source.
        return (ValueWrapper) inputHandler.getRangeSource();
    }

    @Override
    public ValueWrapper getRightProperty() {

        return (ValueWrapper) inputHandler.getLayerSource();
    }

    @Override
    public KeyListener getKeyListener() {

        return inputHandler.getKeyListener();
    }

    @Override
    public MouseListener getMouseListener() {

        return inputHandler.getMouseListener();
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {

        return inputHandler.getMouseMotionListener();
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {

        return inputHandler.getMouseWheelListener();
    }

    @Override
    public List getItemsAt(int x, int y) {

        return inputHandler.getItemsAt(x, y);
    }

    /**
     * A static accessor that gives other classes in this package the private pendingRemovals set.
     */
    static Set pendingRemovalsOf(GLLayerGroup l) {
        return l.pendingRemovals;
    }

    /**
     * Each char is XORed with a five-char key, chosen by index modulo the key length, and the
     * resulting string is interned.
     */
    private static String fromXorChars(char xord[]) {
        char key[] = {
                48, 16, '\037', 'h', '6'
        };
        int i = 0;

        for (int length = xord.length; i < length; i++) {
            char xor = key[i % key.length];
            xord[i] = (char) (xord[i] ^ xor);
        }

        return (new String(xord)).intern();
    }

    private static char[] toXorChars(String s) {
        char xord[] = s.toCharArray();
        // A one-char input gets an extra XOR before fromXorChars applies the key.
        if (xord.length ==  1)
            xord[0] = (char) (xord[0] ^ 0x36);
        return xord;
    }

    private static String logFormat;

    static {
        logFormat = fromXorChars(toXorChars(""));
    }
}
