/*
 * Keeps one overlay renderer per element of an observable list, made by the subclass through
 * createChild and stored in insertion order. setModel moves both listeners from the old list to
 * the new one. updateValue and removeValue then add and drop renderers as elements arrive or
 * leave, and updateLists hands bulk changes to reset. An interaction tracker built around the same
 * change task is registered as a change source, counts as active work while enabled, and is
 * notified before the superclass handles an interruption.
 */
package com.valrinix.experimental.viewer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

// Abstract base class for viewers that maintain a live list
// of overlay renderers corresponding to the elements of a model.
public abstract class AbstractLayeredViewer extends com.valrinix.viz.AbstractBoundsNotifier
        implements OverlayRenderer2, com.valrinix.util.ValueListener {

    private com.valrinix.util.ObservableList model;
    /**
     * Iteration follows the order in which values were first added.
     */
    private final Map children = new LinkedHashMap();
    private final ViewerInteraction tracker;
    /**
     * The same task object serves as the tracker's callback and as the change listener attached to
     * the model.
     */
    private final com.valrinix.util.Thunk changeListener = new ValuesListTask(this);

    public AbstractLayeredViewer() {
        tracker = new ViewerInteraction(changeListener);
        // Adding the tracker's enabled state lets changes to it reach this viewer's change
        // listeners.
        changeSource.addSources(new com.valrinix.util.ChangeSource[] { tracker.enabledState });
    }

    @Override
    public synchronized void interruptOthers() {
        // The tracker is notified first, before the superclass's own interruption handling runs.
        tracker.notifyListeners();
        super.interruptOthers();
    }

    @Override
    protected boolean hasActiveThreads() {
        return super.hasActiveThreads() || tracker.isEnabled();
    }

    /**
     * Passing null detaches the old list and leaves the viewer without a model; the old list is
     * detached first so it stops calling back into this viewer.
     */
    protected void setModel(com.valrinix.util.ObservableList model) {
        if (this.model != null) {
            this.model.removeListener(this);
            this.model.asSource().removeChangeListener(changeListener);
        }

        this.model = model;

        if (this.model != null) {
            this.model.addListener(this);
            this.model.asSource().addChangeListener((ChangeListener) changeListener);
        }
    }

    protected com.valrinix.util.ObservableList getModel() {
        return model;
    }

    @Override
    public void updateLists(List removed, List added) {
        reset();
    }

    @Override
    public void updateValue(Object value) {
        // createChild may return null; such values are never stored, so a later removeValue for
        // them finds nothing.
        OverlayRenderer2 overlay = createChild(value);
        if (overlay != null) {
            overlay.addNode(boundsListener);
            children.put(value, overlay);
        }
    }

    @Override
    public void removeValue(Object value) {
        OverlayRenderer2 overlay = (OverlayRenderer2) children.remove(value);
        if (overlay != null) {
            overlay.removeNode(boundsListener);
        }
    }

    /** Before each layer of a paint: a paint interrupted by a newer one stops here. */
    protected void resetLayer() {
        checkInterrupted();
    }

    protected abstract OverlayRenderer2 createChild(Object model_object);

    protected OverlayRenderer2 getChild(Object model_object) {
        return (OverlayRenderer2) children.get(model_object);
    }

    /**
     * Returns the live map itself, so changes made through it affect this viewer directly.
     */
    static Map getChildren(AbstractLayeredViewer viewer) {
        return viewer.children;
    }
}
