/*
 * Wires mouse and key handling of a map viewer component to a shared pointer model, a zoom tool
 * and a view control. The constructor registers three listeners on the component, each given this
 * handler so they can reach the model, the tool and the view through it. zoomToBounds forwards a
 * rectangle to the view control, and the static accessors hand the pointer model to those helpers.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.viz.ViewControl;
import java.awt.Component;
import java.awt.Rectangle;

/** Mouse and key handling of a map view: pointer tracking (PointerMotionHandler), drag-box zoom (SelectionMouseAdapter2), Escape clearing the selection (EscapeKeyHandler). */
class MapInteractionHandler {
    final MapPointerModel model;
    final Component viewer;
    final MapZoomTool interaction, selectionState;
    private final ViewControl view;

    MapInteractionHandler(MapPointerModel model, Component viewer, MapZoomTool interaction, ViewControl view) {
        this.model = model;
        this.viewer = viewer;
        // The same zoom tool serves as both interaction and selectionState.
        this.interaction = selectionState = interaction;
        this.view = view;
        // view is assigned before any listener is registered, so a listener calling zoomToBounds
        // finds it set.
        viewer.addKeyListener(new EscapeKeyHandler(this));
        viewer.addMouseMotionListener(new PointerMotionHandler(this));
        SelectionMouseAdapter2 mouse = new SelectionMouseAdapter2(this);
        viewer.addMouseListener(mouse);
    }

    /**
     * Passes the rectangle unchanged to the view control.
     */
    void zoomToBounds(Rectangle bounds) {
        view.zoomTo(bounds);
    }

    /**
     * Each static accessor here returns the single pointer model given to the constructor,
     * whatever its name.
     */
    static MapPointerModel getMapModel(MapInteractionHandler h) { return h.model; }
    static MapPointerModel getVolumeModel(MapInteractionHandler h) { return h.model; }
    static MapPointerModel getVelocityModel(MapInteractionHandler h) { return h.model; }
    static MapPointerModel getAttributeModel(MapInteractionHandler h) { return h.model; }
    static MapPointerModel getLogModel(MapInteractionHandler h) { return h.model; }
    static MapPointerModel getSliceModel(MapInteractionHandler h) { return h.model; }
    static MapPointerModel getWellModel(MapInteractionHandler h) { return h.model; }
    static MapPointerModel getGridModel(MapInteractionHandler h) { return h.model; }
    static MapPointerModel getHorizonModel(MapInteractionHandler h) { return h.model; }
    static MapPointerModel getFaultModel(MapInteractionHandler h) { return h.model; }
    static MapPointerModel getSeismicModel(MapInteractionHandler h) { return h.model; }
}
