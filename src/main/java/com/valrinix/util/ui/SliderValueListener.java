/*
 * Copies one slider's position into its StyledItem as a fraction of the owner's maxValue, then
 * calls owner.rebalance with this slider's index.
 */
package com.valrinix.util.ui;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderValueListener
    implements ChangeListener
{
    final JSlider slider;
    final StyledItem target; 
    final int index;
    final ProportionPanel owner;
    
    SliderValueListener(
        ProportionPanel owner,
        JSlider slider,
        StyledItem target,
        int index)
    {
        super();
        this.owner = owner;
        this.slider = slider;
        this.target = target;
        this.index = index;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(final ChangeEvent evt)
    {
        // Skips events while owner.adjusting is set and while the user is still dragging, so the
        // item is set once the slider settles.
        if (owner.adjusting || slider.getValueIsAdjusting())
        {
            return;
        }

        int value = slider.getValue();
        // Slider units are thousandths of maxValue: value 250 with maxValue 40 gives 10.0.
        double aRawValue = owner.maxValue * value / 1000.0; 

        target.setValue(aRawValue);
        owner.rebalance(index);
    }
}
