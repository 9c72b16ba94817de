/*
 * On each change event, rebinds the SourceBinding to whatever SourceBinding.sourceOf returns for
 * it.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderValueListener implements ChangeListener {

    SliderValueListener(SourceBinding s) {
        this.binding2 = s;
    }

    final SourceBinding binding2;

    @Override
    public void stateChanged(ChangeEvent e) {
        binding2.bindTo(SourceBinding.sourceOf(binding2));
    }
}
