package com.valrinix.proto;

import static org.junit.Assert.assertEquals;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;

import org.junit.Test;

/** A rock model's cross-plot trends: Vp with depth and Vs with Vp fitted as lines, density with Vp as a power law, and the derived properties built on them. */
public class CurveCollectionTest {

    /** Five samples on exact trends: Vp = 2000 + z (+ scatter), Vs = Vp / 2 - 200, density = 0.31 Vp^0.25. */
    static ObservableModelList model(double... scatter) {
        ObservableModelList list = new ObservableModelList("model");
        for (int z = 100; z <= 500; z += 100) {
            // scatter[z / 100 - 1] maps depths 100..500 to indices 0..4, so a given scatter needs
            // five values.
            double vp = 2000 + z + (scatter.length == 0 ? 0 : scatter[z / 100 - 1]);
            // Vs and density are built from the scattered Vp, so the Vs line and the density power
            // law stay exact.
            list.addElement(new AbstractRockPropertiesTest.Sample().with(PropertyType.TVDBML, z).with(PropertyType.PVelocity, vp)
                    .with(PropertyType.SVelocity, vp / 2 - 200).with(PropertyType.Density, 0.31 * Math.pow(vp, 0.25)));
        }
        return list;
    }

    /**
     * The value of the fitted trend of y against depth, at depth z.
     */
    static double at(ObservableModelList m, PropertyType y, double z) {
        return m.getDefaultCurve(PropertyType.TVDBML, y).getDataSource().getFunction().evaluate(z);
    }

    @Test
    public void fittedTrendsReproduceTheSamples() {
        ObservableModelList m = model();
        // 350 lies between samples, so this reads the line: 2000 + 350.
        assertEquals(2350.0, at(m, PropertyType.PVelocity, 350), 1e-6);
        // The power-law fit reproduces 0.31 Vp^0.25 exactly at an unsampled Vp.
        assertEquals(0.31 * Math.pow(2300, 0.25), m.getDefaultCurve(PropertyType.PVelocity, PropertyType.Density).getDataSource().getFunction().evaluate(2300), 1e-9);
        // 2300 / 2 - 200 = 950.
        assertEquals(950.0, m.getDefaultCurve(PropertyType.PVelocity, PropertyType.SVelocity).getDataSource().getFunction().evaluate(2300), 1e-6);
    }

    @Test
    public void derivedPropertiesChainTheTrendsAtADepth() {
        // z = 300: Vp = 2300, Vs = 950, rho = 0.31 * 2300^0.25
        ObservableModelList m = model();
        double rho = 0.31 * Math.pow(2300, 0.25);
        // The impedance curve is the Vp trend times the density trend at the same depth.
        assertEquals(2300 * rho, at(m, PropertyType.PImpedance, 300), 1e-6);
        assertEquals(950 * rho, at(m, PropertyType.SImpedance, 300), 1e-6);
        assertEquals(2300.0 / 950.0, at(m, PropertyType.VpOverVs, 300), 1e-9);
        assertEquals((2300.0 * 2300 - 2 * 950.0 * 950) / (2 * (2300.0 * 2300 - 950.0 * 950)), at(m, PropertyType.PoissonRatio, 300), 1e-9);
        assertEquals(0.0, m.getDefaultCurve(PropertyType.TVDBML, PropertyType.PoissonRatio).getDataSource().getScalar(), 1e-9); // rms misfit of exact samples
    }

    @Test
    public void aFootBasedChartFitsAndDerivesInFeet() {
        ObservableModelList m = model();
        // A foot-based chart takes depth in feet and gives Vp in ft/s: 300 m = 984.25 ft, 2300 m/s
        // = 7545.93 ft/s.
        double ft = 0.3048, z = 300 / ft;
        assertEquals(2300 / ft, m.getCurveWithMode(PropertyType.TVDBML, PropertyType.PVelocity, UnitSystem.FOOT_BASED).getDataSource().getFunction().evaluate(z), 1e-6);
        // A ratio has no unit, so it is the same in either system.
        assertEquals(2300.0 / 950, m.getCurveWithMode(PropertyType.TVDBML, PropertyType.VpOverVs, UnitSystem.FOOT_BASED).getDataSource().getFunction().evaluate(z), 1e-9);
    }

    @Test
    public void bandsLieTwoErrorsOffTheTrends() {
        // scatter 1,-2,2,-2,1 is orthogonal to 1 and z: the line stays 2000 + z, its standard error sqrt(14 / (5 - 2))
        ObservableModelList m = model(1, -2, 2, -2, 1);
        // evaluate(2) shifts the trend by two standard errors: 2 * sqrt(14 / 3) = 4.32, giving
        // 2304.32.
        assertEquals(2300 + 2 * Math.sqrt(14.0 / 3), m.getDefaultCurve(PropertyType.TVDBML, PropertyType.PVelocity).getDataSource().evaluate(2).evaluate(300), 1e-6);
        // Vp/Vs: rms of trend minus sample ratios, vt/(vt/2-200) - vp/(vp/2-200) at the five depths, is 3.7687341e-4
        PropertySource ratio = m.getDefaultCurve(PropertyType.TVDBML, PropertyType.VpOverVs).getDataSource();
        // For a derived curve the scalar is the rms misfit, and the band is built from it.
        assertEquals(3.7687341e-4, ratio.getScalar(), 1e-11);
        // A negative factor puts the band below the trend.
        assertEquals(2300.0 / 950 - 2 * 3.7687341e-4, ratio.evaluate(-2).evaluate(300), 1e-9);
    }
}
