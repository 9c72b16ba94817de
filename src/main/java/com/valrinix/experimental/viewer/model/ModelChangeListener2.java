package com.valrinix.experimental.viewer.model;

/**
 * Forwards change events to the owning model, which then refreshes its layers.
 *
 */
class ModelChangeListener2 implements javax.swing.event.ChangeListener {

    /**
     * The model notified by this listener.
     */
    final BaseViewerModel owner;
    
    /** Creates a new instance. */
    ModelChangeListener2( final BaseViewerModel owner ) {
        this.owner=owner;
    }

    /**
     * Invoked when the target of the listener has changed its state.
     *
     * @param e a ChangeEvent object
     */
    @Override
    public void stateChanged( final javax.swing.event.ChangeEvent e ) {
        // Every state change triggers a full layer refresh; the event itself is never inspected.
        owner.refreshLayers();        
    }

    
}
