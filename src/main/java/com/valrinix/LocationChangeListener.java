/*
 * Copies a well location, held as a pair of UTM point and reference height, from the owner's left
 * property into both the well metadata and the well bore's observable values each time a change
 * event fires.
 */
package com.valrinix;

import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.util.math.units.GeophysicsUnits;

import fj.P2;

import java.awt.geom.Point2D;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LocationChangeListener implements ChangeListener {
    final WellModel2 owner;

    LocationChangeListener(WellModel2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        P2 pair = (P2) owner.leftProperty.getValue();
        // A null pair means no location is set, so nothing is written.
        if (pair == null) {
            return;
        }
        Point2D utm = (Point2D) pair._1();
        float kb = ((Float) pair._2()).floatValue();

        owner.wellMeta.setLocationUTMX(utm.getX());
        owner.wellMeta.setLocationUTMY(utm.getY());
        // The height is taken as metres and converted before it is stored as the below-mud-level
        // reference length.
        owner.wellMeta.setReferenceLength(DepthKind.belowMudLevel,
                GeophysicsUnits.fromMeters(kb));

        owner.wellBore.location.position.setValue(utm);
        owner.wellBore.referenceHeight.setValue(Float.valueOf(kb));
    }
}
