/*
 * When focus leaves a watched component and the owner's fluid name is non-empty, clears the
 * owner's pressure input selection.
 */
package com.valrinix.earth.well.log.workflow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import org.apache.commons.lang.StringUtils;

class FocusLostAdapter extends FocusAdapter {
    final GassmanFluidSubstitutionProcessBuilder owner;
    FocusLostAdapter(GassmanFluidSubstitutionProcessBuilder owner) {
        this.owner = owner;
    }
    @Override
    public void focusLost(FocusEvent fe)
    {
        // StringUtils.isEmpty treats null and an empty name alike, so either one leaves the
        // selection in place.
        if (!StringUtils.isEmpty(owner.getFluidName())) {
            owner.pressureInput.clearSelection();
        }
    }
}
