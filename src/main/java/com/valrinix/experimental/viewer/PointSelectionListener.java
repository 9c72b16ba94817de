/*
 * Turns a selected screen point into a picked 3D point. On each change it reads the point and
 * picks at those coordinates in the view model. It then stores the converted hit in the binding's
 * selected value, or stores null.
 */
package com.valrinix.experimental.viewer;

import fj.P3;

import com.valrinix.util.math.Point3D;

import java.awt.geom.Point2D;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PointSelectionListener implements ChangeListener {
    PointSelectionListener(HorizonView hv) {
        owner = hv;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Point2D sel = (Point2D) HorizonView.titleModelOf(owner).getValue();
        // A missing selection, a disabled horizon or a horizon that is not ready all clear the
        // selection, without picking.
        if (sel != null && HorizonView.horizonOf(owner).isEnabled() && HorizonView.horizonOf(owner).isReady()) {
            P3 pick = HorizonView.viewModelOf(owner).pickAtScreen(sel.getX(), sel.getY(), true);
            // Null is also stored when nothing is hit, or when the hit's view state holds a model
            // other than the current value; the models are compared by identity.
            if (pick == null || ((ViewState2)pick._1()).getModel() != HorizonView.valueModelOf(owner).getValue()) {
                HorizonView.bindingOf(owner).selectedValue.setValueNotify(null);
            } else {
                HorizonView.bindingOf(owner).selectedValue.setValueNotify(HorizonView.viewPointOf(owner, (Point3D) pick._3()));
            }
        } else {
            HorizonView.bindingOf(owner).selectedValue.setValueNotify(null);
        }
    }

    final HorizonView owner;
}
