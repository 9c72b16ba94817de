/*
 * Presents a FlattenerProcess as a dimensionless velocity-model unit. The velocity function and
 * depth model are read from the owner's selectedSeismic and lineInput on each call rather than
 * stored. The name shown is the owner's display name. The object serves as its own seismic unit
 * and curve system.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NamedUnit;
import com.valrinix.experimental.seismic.DiscreteVelocityFunction;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityModel;

import javax.measure.unit.Unit;

class NamedProcessData extends NamedUnit implements VelocityModel {
    final FlattenerProcess owner;
    private static String label = NamedProcessData.unmaskString(NamedProcessData.unmaskChars(""));

    /**
     * The name passed to super is a fixed class label, yet getName and toString report the owner's
     * display name instead.
     */
    public NamedProcessData(FlattenerProcess flattenerProcess) {
        super(label, Unit.ONE);
        this.owner = flattenerProcess;
    }

    @Override
    public DiscreteVelocityFunction velocityFunction() {
        // Throws ClassCastException if the selected seismic value is not a
        // DiscreteVelocityFunction.
        return (DiscreteVelocityFunction)this.owner.selectedSeismic.get();
    }

    @Override
    public SeismicUnit toSeismicUnit() {
        return this;
    }

    @Override
    public String getName() {
        return this.owner.getDisplayName();
    }

    @Override
    public String toString() {
        return this.getName();
    }

    @Override
    public SeismicUnit depthModel() {
        // The owner's line input is cast to SeismicUnit on every call.
        return (SeismicUnit)this.owner.lineInput.get();
    }

    @Override
    public CurveProvider getSystem() {
        // Returns this object, by way of toSeismicUnit.
        return this.toSeismicUnit();
    }

    private static char[] unmaskChars(String string) {
        char[] arrc = string.toCharArray();
        if (arrc.length ==  1) {
            arrc[0] = (char)(arrc[0] ^ 87);
        }
        return arrc;
    }

    private static String unmaskString(char[] arrc) {
        int n = arrc.length;
        char[] arrc2 = arrc;
        int n2 = 0;
        while (n > n2) {
            int n3 = n2++;
            arrc2[n3] = (char)(arrc2[n3] ^ (n3 % 5 == 0 ? '<' : (n3 % 5 == 1 ? ')' : (n3 % 5 == 2 ? '=' : (n3 % 5 == 3 ? 'v' : 'W')))));
        }
        return new String(arrc2).intern();
    }
}
