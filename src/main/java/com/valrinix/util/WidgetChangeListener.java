/*
 * On every change, whatever the event holds, asks BoundedSlider to refresh the owning slider.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WidgetChangeListener implements ChangeListener {

    WidgetChangeListener(BoundedSlider boundedslider) {
        owner = boundedslider;
    }

    final BoundedSlider owner;


    @Override
    public void stateChanged(ChangeEvent changeevent) {
        BoundedSlider.refresh(owner);
    }
}
