/*
 * Treats each value it is handed as a volume layer and adds that layer's products to the owner's
 * cache.
 */
package com.valrinix.experimental.viewer.model;

class ViewerEventHandler extends com.valrinix.util.NullValueListener {

    final SeismicViewerModel owner;

    ViewerEventHandler(SeismicViewerModel owner) {
        this.owner = owner;
    }

    public void handleEvent(com.valrinix.experimental.viewer.AbstractVolumeLayer event) {
        owner.getCache().add(event.getProduct());
        // A GhostHorizonLayer adds three more products after the base product, so it puts four
        // entries into the cache in all.
        if(event instanceof com.valrinix.experimental.viewer.GhostHorizonLayer) {
            com.valrinix.experimental.viewer.GhostHorizonLayer seimicEvent = (com.valrinix.experimental.viewer.GhostHorizonLayer)event;
            owner.getCache().add(seimicEvent.getPimpProduct());
            owner.getCache().add(seimicEvent.getSimpProduct());
            owner.getCache().add(seimicEvent.getRhoProduct());
        }
    }

    @Override
    public void handleValue(Object arg) {
        // A value that is not an AbstractVolumeLayer throws ClassCastException.
        handleEvent((com.valrinix.experimental.viewer.AbstractVolumeLayer)arg);
    }
}
