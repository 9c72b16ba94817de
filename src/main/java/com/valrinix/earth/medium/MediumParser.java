/*
 * Turns a map of named sections into fluid layers and rock lithologies. load must run first: it
 * clears earlier results, requires a units section, then reads an optional medium section into a
 * default elastic medium. It then walks every section, building fluid layers and non-reservoir
 * rocks at once and holding reservoir sections back. Reservoir rocks are built last because each
 * one is bound to the fluid layer named by modelName. The units map read first drives every
 * quantity and trend function built afterwards, and the results are exposed through getLayers and
 * getRocks.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.rock.Rock;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.UnitLookup;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.CurveKey;
import com.valrinix.util.fileio.Key2;
import com.valrinix.util.fileio.Metric;
import com.valrinix.util.fileio.Section;
import com.valrinix.util.math.function.TemplateFunction;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.PorosityRatio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class MediumParser {

    /**
     * Holds one TrendyFluid per fluid section; findLayer casts each element, so nothing else may
     * be added here. rocks collects reservoir and non-reservoir lithologies alike.
     */
    final List layers = new ArrayList();
    final List rocks = new ArrayList();
    
    /**
     * Replaced by each load with the parsed units section and handed to UnitLookup whenever a
     * velocity, density, depth or porosity unit is needed.
     */
    private Map units = Collections.emptyMap();
    
    /**
     * Elastic medium from the optional medium section; createRock uses it as the starting grain
     * medium for every rock, and clear resets it to null.
     */
    private Medium reservoirMedium = null;
    
    static public final String DEFAULT_NAME = decode(encode(""));
    
    /**
     * Must be set before load so that reservoir rocks bind to the fluid layer of this name;
     * findLayer ignores case when matching it.
     */
    private String modelName = DEFAULT_NAME;
    
    /**
     * The view wraps the live list, so it reflects later loads instead of keeping the old
     * contents.
     */
    public List getLayers() {
        
        return Collections.unmodifiableList(layers);
    }
    
    public List getRocks() {
        
        return Collections.unmodifiableList(rocks);
    }
    
    /**
     * Each key's value goes through Unit.valueOf: a unit whose text form is empty is left out of
     * the map, and a value that fails to parse maps to the dimensionless Unit.ONE instead of
     * failing the load.
     */
    private static Map readUnits(Section section) {
        
        final Map map = new HashMap();
        for(Iterator all = section.getKeys().iterator(); all.hasNext();) {
            
            final String next = (String) all.next();
            try {
                
                final Unit unit = Unit.valueOf(section.getValue(next));
                if(unit.toString().length() > 0) {
                    map.put(next, unit);
                }
            }
            catch(IllegalArgumentException ex) {
                map.put(next, Unit.ONE);
            }
        }
        
        return map;
    }
    
    public void setModelName(String modelNameIn) {
        modelName = modelNameIn;
    }

    public void load(Map markup_in) {
        clear();
        
        // load the units first
        final Section unitSection = (Section) markup_in.get(strings[0]);
        // Without a units section, no quantity could be given a unit, so the load stops before
        // anything is built.
        if(null == unitSection) {
            throw new ValidationException(strings[5]);
        }
        
        units = readUnits(unitSection);
        
        // now load the medium
        final Section mediumSection = (Section) markup_in.get(strings[4]);
        if(null != mediumSection) {
            // Read before any rock is built, so every rock in this load starts from this medium
            // unless its own grain series replaces it.
            reservoirMedium = readMedium(mediumSection, strings[4], units);
        }
        
        // reservoir lithologies are deferred until all fluids are loaded
        final List deference = new ArrayList();
        
        // now process the lithology and fluids
        for(Iterator all = markup_in.values().iterator(); all.hasNext();) {
            
            // Every value in the markup map must be a Section, or the cast throws.
            final Section next = (Section) all.next();
            
            switch(next.getUnit()) {
                
                case fluid:
                    layers.add(createLayer(next));
                    break;
                    
                case reservoir:
                    // Held back because createRock for a reservoir section calls findLayer, and
                    // map iteration order gives no promise that fluid sections come first.
                    deference.add(next);
                    break;

                case nonreservoir:
                    rocks.add(createRock(next));
                    break;

                case unit:
                    // ignore
                    break;                    

                case none:
                    // ignore
                    break;

                default:
                    
                    // Any other section kind stops the load, while layers and rocks added before
                    // it stay in the lists.
                    throw new IllegalStateException(strings[1] + next.getUnit() + strings[2]);
                    
            }
        }
        
        // finally process the deferred reservoir rocks
        for(Iterator all = deference.iterator(); all.hasNext();) {
            
            final Section next = (Section) all.next();
            
            switch(next.getUnit()) {
                
                case reservoir:
                    rocks.add(createRock(next));
                    
                    break;
                    
                default:
                    // Only reservoir sections are ever put in deference, so this branch just
                    // guards that rule.
                    throw new IllegalStateException(strings[3]);
            }
        }
    }
    
    private void clear() {
        
        this.layers.clear();
        this.rocks.clear();
        
        units.clear();
        
        reservoirMedium = null;
    }

    /**
     * Every transform starts as a constant-zero default and is replaced only by a matching series;
     * if two series share a key, the later one wins.
     */
    private Rock createRock(Section sec_in) {
        
        // the model is defaulted
        TemplateFunction velTransform   = new FunctionFactory().createConstant(0.0, SI.METER_PER_SECOND, new double[] {0.0});
        TemplateFunction slowTransform  = new FunctionFactory().createConstantValue(0.0, SI.METER_PER_SECOND, new double[] {0.0});
        TemplateFunction densityXform   = new FunctionFactory().createConstantFunction(0.0, GeophysicsUnits.gramPerCubicCentimeter, new double[] {0.0});

        TemplateFunction porosityXform  = new FunctionFactory().createConstantZero(0.0, PorosityRatio.ratioUnit, new double[] {0.0});
        
        // We need the rock name
        final String name = sec_in.getName();
        
        // find the active medium
        Medium rockMedium = reservoirMedium;
        // Stays null unless a correlation series is present and all three of its coefficients are
        // numbers.
        Matrix correlation = null;
        
        // override the defaults from each series of the section
        for(Iterator iterator = sec_in.getAllSeries().iterator(); iterator.hasNext();) {
            
            final Metric metric = (Metric) iterator.next();
            switch(metric.getKey()) {
                
                case vp:
                    velTransform = createDepthFunction(metric, units);
                    break;
                    
                case vs:
                    slowTransform = createVelocityFunction(metric, units);
                    break;
                
                case phi:
                    porosityXform = createPorosityFunction(metric, units);
                    break;
                    
                case rho:
                    // The section kind picks the density model: a reservoir section gets a linear
                    // function, anything else a power function, as decided in
                    // createDensityFunction.
                    densityXform = createDensityFunction(metric, units, com.valrinix.util.fileio.SectionType.reservoir == sec_in.getUnit());
                    break;
                
                case grain:
                    rockMedium = readElasticMedium(metric, units);
                    break;

                case vpvsrhocorrelation:
                    correlation = MediumParser.createMatrix(metric);
                    break;

                default:
                    // An unknown series key aborts the build of this rock and the rest of the
                    // load.
                    throw new IllegalStateException(strings[8] + metric.getKey());
                    
            }
        }
        
        // finally create the transform and rock type
        final Rock rock;
        if(com.valrinix.util.fileio.SectionType.reservoir == sec_in.getUnit()) {
            // A reservoir rock needs both a fluid layer named modelName and a medium from either
            // the medium section or its own grain series, or it fails validation.
            final TrendyFluid layer = findLayer(modelName);
            
            if(null == layer) {
                throw new ValidationException(strings[6] + modelName + strings[9]);
            }
            else if(null == rockMedium) {
                throw new ValidationException(name + strings[7]);
            }
            
            rock = new TrendyReservoirLithology(name, velTransform, slowTransform, porosityXform, rockMedium, layer, null, correlation);
        }
        else {
            // Only this non-reservoir branch uses densityXform; the reservoir branch instead takes
            // the porosity transform, medium and fluid layer.
            rock = new TrendyNonReservoirLithology(name, velTransform, slowTransform, densityXform, null, correlation);
        }
        
        return rock;
    }

    /**
     * Builds a symmetric three-by-three matrix with ones on the diagonal. For example, p12=0.8,
     * p13=0.5 and p23=0.6 give rows [1,0.8,0.5], [0.8,1,0.6], [0.5,0.6,1]. A NaN in any of the
     * three yields null.
     */
    private static Matrix createMatrix(Metric metric) {
        
        final double p12 = metric.get(CurveKey._1_2);
        final double p13 = metric.get(CurveKey._1_3);
        final double p23 = metric.get(CurveKey._2_3);
        
        final Matrix result;
        if(Double.isNaN(p12) || Double.isNaN(p13) || Double.isNaN(p23)) {
            result = null;
        }
        else {
            result = new Matrix(new double[] {1.0, p12, p13,
                                              p12, 1.0, p23,
                                              p13, p23, 1.0}, 3, 3);
        }
        
        
        return result;
    }

    /**
     * Returns the first layer whose name matches, ignoring case, or null when none does;
     * createRock turns null into a validation error.
     */
    private TrendyFluid findLayer(String string_in) {

        for(Iterator all = layers.iterator(); all.hasNext();) {
            
            TrendyFluid layer = (TrendyFluid) all.next();
        
            if(layer.getName().equalsIgnoreCase(string_in)) {
                
                return layer;
            }
        }
        
        return null;
    }

    private TrendyFluid createLayer(Section section_in) {
            
        final String name = section_in.getName();
        
        // get the velocity function
        final Metric vel = section_in.getSeries(Key2.vp);
        final Double aVel = vel.get(CurveKey.value);
        final Double bVel = vel.get(CurveKey.error);
        // The series error is passed as the first argument and the value as the single
        // coefficient, giving a constant velocity for the layer.
        TemplateFunction velFun = new FunctionFactory().createConstant(bVel.doubleValue(), UnitLookup.getVelocityUnit(units), new double[] {aVel.doubleValue()});
    
        // Now the density
        final Metric density = section_in.getSeries(Key2.rho);
        final Double aRho = density.get(CurveKey.value);
        final Double bRho = density.get(CurveKey.error);
        // Unlike the velocity line above, the boxed values here are passed straight on and unboxed
        // by the compiler.
        TemplateFunction rhoFun = new FunctionFactory().createConstantFunction(bRho, UnitLookup.getDensityUnit(units), new double[] {aRho});
        
        TrendyFluid layer = new TrendyFluid(name, velFun, rhoFun);
        return layer;
    }

    private static Medium readMedium(Section section_in, String string_in, Map map_in) {
                
        final Medium medium;
        final Double velp = section_in.getSeries(Key2.vp).get(CurveKey.value);
        final Double vels = section_in.getSeries(Key2.vs).get(CurveKey.value);
        final Double rho = section_in.getSeries(Key2.rho).get(CurveKey.value);

        medium = buildMedium(string_in, velp.doubleValue(), vels.doubleValue(), rho.doubleValue(), map_in);
        return medium;
    }

    /**
     * Each quantity is built with zero error in the units from the map, and the three are combined
     * into a named IsotropicRock.
     */
    private static Medium buildMedium(String string_in, double aVelp, double aVels, double aRho, Map map_in) {
        final Velocity velocity = (Velocity) Quantity.valueOf(aVelp, 0, UnitLookup.getVelocityUnit(map_in));
        final Velocity shear = (Velocity) Quantity.valueOf(aVels, 0, UnitLookup.getVelocityUnit(map_in));
        
        final VolumetricDensity density = (VolumetricDensity) Quantity.valueOf(aRho, 0, UnitLookup.getDensityUnit(map_in));
        
        final IsotropicRock isotropic = new IsotropicRock(velocity, shear, density);
        isotropic.setName(string_in);
        
        return isotropic;
    }

    private static Medium readElasticMedium(Metric metric, Map map_in) {
        
        double p_vel = metric.get(CurveKey.vp);
        double s_vel = metric.get(CurveKey.vs);
        double density = metric.get(CurveKey.rho);
        
        // The grain medium takes the same name that load uses to look up the medium section, so
        // both kinds of medium carry one name.
        return buildMedium(strings[4], p_vel, s_vel, density, map_in);
    }

    private static TemplateFunction createPorosityFunction(Metric metric, Map map_in) {

        final Double a = metric.get(CurveKey.a);
        final Double b = metric.get(CurveKey.b);

        final Double distort = metric.get(CurveKey.error);
        
        // Coefficients are passed as b then a, mapping velocity units to porosity units.
        return new FunctionFactory().createLinearWithBaseUnit(distort.doubleValue(), UnitLookup.getPorosityUnit(map_in), UnitLookup.getVelocityUnit(map_in), new double[]{b.doubleValue(), a.doubleValue()});
    }

    private static TemplateFunction createVelocityFunction(Metric metric, Map map_in) {

        final Double a = metric.get(CurveKey.a);
        final Double b = metric.get(CurveKey.b);

        final Double distort = metric.get(CurveKey.error);
        
        // Coefficients are passed as b then a; the result is expressed in the velocity unit.
        return new FunctionFactory().createLinear(distort, UnitLookup.getVelocityUnit(map_in), b, a);
    }
    
    private static TemplateFunction createDepthFunction(Metric metric, Map map_in) {

        final Double a_in = metric.get(CurveKey.a);
        final Double b_in = metric.get(CurveKey.b);
        
        Double c_in = metric.get(CurveKey.c);
        // A missing third coefficient arrives as NaN and is treated as zero, so a two-term depth
        // trend still works; a and b get no such default.
        if(c_in.isNaN()) {
            c_in = 0.0;
        }

        final Double error = metric.get(CurveKey.error);
        
        return new FunctionFactory().createLinearPlusOneTermThree(error, UnitLookup.getVelocityUnit(map_in), UnitLookup.getDepthUnit(map_in), b_in, a_in, c_in);
    }

    /**
     * Public so other code can build the same density trend. With velocity_in true it builds a
     * linear function with coefficients b then a; otherwise a power function with the array {a,
     * b}, the reverse order.
     */
    public static TemplateFunction createDensityFunction(Metric metric, Map map_in, boolean velocity_in) {
        
        // This is dependent on the lithological unit.

        final Double a = metric.get(CurveKey.a);
        final Double b = metric.get(CurveKey.b);

        final Double error = metric.get(CurveKey.error);
        
        final TemplateFunction result;

        if(velocity_in) {
            result = new FunctionFactory().createLinearWithBaseUnits(error, UnitLookup.getDensityUnit(map_in), UnitLookup.getVelocityUnit(map_in), b, a);
        }
        else {
            result = new FunctionFactory().createPowerFunction(error, UnitLookup.getDensityUnit(map_in), UnitLookup.getVelocityUnit(map_in), new double[]{a, b});
        }
        
        return result;
    }
    
    /**
     * Message texts and section keys used by load and createRock, filled once in the static block
     * below; DEFAULT_NAME is set earlier through the same helpers and does not depend on this
     * array.
     */
    private static String[] strings;

    static {
        strings = new String[10];
        strings[9] = decode(encode(""));
        strings[8] = decode(encode(""));
        strings[7] = decode(encode(""));
        strings[6] = decode(encode(""));
        strings[5] = decode(encode(""));
        strings[4] = decode(encode(""));
        strings[3] = decode(encode(""));
        strings[2] = decode(encode(""));
        strings[1] = decode(encode(""));
        strings[0] = decode(encode(""));
    }
    /**
     * Alters only single-character input, flipping its one character with 123; longer strings pass
     * through unchanged.
     */
    private static char[] encode(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 1)
            ac[0] ^= 123;
        return ac;
    }
    /**
     * XORs each character with a key that repeats every five positions, then interns the result so
     * equal texts share one instance.
     */
    private static String decode(char ac[]) {
        int i = ac.length;
        for (int j = 0; j < i; j++)
            ac[j] ^= ((char) (j % 5 > 3 ? 123 : j % 5 > 2 ? 59 : j % 5 > 1 ? 91 : j % 5 <= 0 ? 112 : 52));

        return (new String(ac)).intern();
    }
}
