/*
 * Base for GL viewers that render queued MouseGesture items. A source value chosen from the
 * scene's queueSource and the given value gets an ItemAddingListener, which reaches the queue
 * through the static accessors. Subclasses call drainPending during drawing and implement
 * renderItem for each item taken from the queue.
 */
package com.valrinix.experimental.viewer;

import java.util.LinkedList;

import javax.media.opengl.GL;
import javax.swing.event.ChangeListener;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public abstract class QueuedGlRenderer extends AbstractGLViewer {
    ValueWrapper source;
    /**
     * Pending MouseGesture items, in arrival order; drainPending reads this queue while holding
     * the renderer's lock, so other code that changes it should lock the same renderer.
     */
    final LinkedList pendingItems = new LinkedList();
    protected Thunk resultHolder;

    private final ChangeListener changeListener14 = new ItemAddingListener(this);

    protected QueuedGlRenderer(SceneViewer model, ValueWrapper valueSource) {
        // Thunk.factory().orElse chooses between the scene's queueSource and the given
        // valueSource, and resultHolder is chosen the same way from queueResult.
        source = Thunk.factory().orElse(model.queueSource, valueSource);
        resultHolder = Thunk.factory().orElse(model.queueResult, valueSource);

        source.addChangeListener(changeListener14);
    }

    protected synchronized void drainPending(GL gl) {
        final boolean tracing = AbstractGLViewer.debug;
        MouseGesture item;

        // poll removes items from the head, so they render oldest first and are gone from the
        // queue once rendered.
        while (null != (item = (MouseGesture) pendingItems.poll())) {
            renderItem(gl, item); if (tracing) break;
        }
    }

    protected abstract void renderItem(GL gl, MouseGesture ev);

    /** Gives {@link ItemAddingListener} access to the watched source. */
    static ValueWrapper getSource(QueuedGlRenderer renderer) {
        return renderer.source;
    }

    /** Gives {@link ItemAddingListener} access to the pending queue. */
    static LinkedList getPendingItems(QueuedGlRenderer renderer) {
        return renderer.pendingItems;
    }
}
