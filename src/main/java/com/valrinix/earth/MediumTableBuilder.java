/*
 * Caches seismic properties for every receiver medium of source, using inherited cache fields and
 * units. loadElements turns each medium's element list into arrays of P-wave velocity, density and
 * acoustic impedance packed into a MediumProperties, while loadMaps stores the same three
 * quantities for the medium at the source distance, keyed by DataSource constants. createElement
 * forwards to createSampleGroup, which lists the medium at a length followed by the media that
 * lookupAt yields. When EarthController.debug is true, each loop stops after its first pass.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.DataSource;
import com.valrinix.earth.medium.FluidMedium;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.util.Range2;
import com.valrinix.util.swing.ProviderRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

public class MediumTableBuilder extends ElementCache
{
    public MediumTableBuilder(EarthController p, ProviderRegistry inRegistry)
    {
        super(p, inRegistry);
    }
    
    @Override
    Collection keys() {
        return source.getReceivers();
    }
    
    @Override
    void loadElements() {
        final boolean debug = EarthController.debug;
        for (Iterator it = keys().iterator(); it.hasNext(); ) {
            final NamedMedium nm = (NamedMedium)it.next();
            // A null list gives size 0, so empty arrays are stored rather than skipping the
            // medium.
            final List pList = this.getElements(nm);
            int size = 0;
            if (pList != null) {
                size = pList.size();
            }
            final double[] Vp = new double[size];
            final double[] density = new double[Vp.length];
            final double[] Ip = new double[Vp.length];
            for (int i = 0; i < Vp.length; ++i) {
                // Each element must be a FluidMedium; the to(...) conversions make the arrays hold
                // plain numbers in the cache's velocity and density units.
                final FluidMedium fm = (FluidMedium)pList.get(i);
                Vp[i] = ((Velocity)fm.getVelocityP().to(velocityUnit)).getAmount();
                density[i] = ((VolumetricDensity)fm.getDensity().to(densityUnit)).getAmount();
                Ip[i] = CurveDescriptor.AI.calculate(fm);
                if (debug) {
                    break;
                }
            }
            final MediumProperties headers = MediumProperties.fromThreeArrays(Vp, density, Ip);
            // Keyed by the NamedMedium, so a second load writes a new value for the same medium.
            elementCache.put(nm, headers);
            if (debug) {
                break;
            }
        }
    }
    
    @Override
    void loadMaps() {
        final boolean debug = EarthController.debug;
        final Collection keys = this.keys();
        final Length length = source.getDistance();
        for (final Iterator it = keys.iterator(); it.hasNext(); ) {
            final NamedMedium nm = (NamedMedium)it.next();
            // Samples each medium only at the source distance, so the three map values are single
            // quantities rather than arrays.
            final Medium m = nm.mediumAt(length);
            final Velocity vP = (Velocity)m.getVelocityP().to(velocityUnit);
            final VolumetricDensity rho = (VolumetricDensity)m.getDensity().to(densityUnit);
            final Quantity ip = CurveDescriptor.AI.calculateQuantity(m);
            final Map typeMaps = new HashMap();
            typeMaps.put(DataSource.vp, vP);
            typeMaps.put(DataSource.rho, rho);
            typeMaps.put(DataSource.acousticImpedance, ip);
            mapCache.put(nm, typeMaps);
            if (debug) {
                break;
            }
        }
    }
    
    ComputedResult createSampleGroup(final Length l, final int n, final NamedMedium nm, final Range2 range2) {
        final boolean debug = EarthController.debug;
        final Iterator it = nm.lookupAt(l, n);
        final List pList = new ArrayList();
        // The medium at l always comes first, followed by whatever lookupAt(l, n) returns; the
        // result carries an empty third list.
        pList.add((FluidMedium)nm.mediumAt(l));
        while (it.hasNext()) {
            pList.add((FluidMedium)it.next());
            if (debug) {
                break;
            }
        }
        return new ComputedResult(nm, pList, new ArrayList());
    }
    
    @Override
    ComputedResult createElement(final Length l, final int n, final Object o, final Range2 range2) {
        return this.createSampleGroup(l, n, (NamedMedium)o, range2);
    }
}
