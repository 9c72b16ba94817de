/*
 * Computes one synthetic trace per grid cell of a trace volume. The cell's axis values are mapped
 * to map coordinates, reflection coefficients and their depths are collected from the layer
 * intervals and the per-layer Vp and Rho surfaces, and a wavelet model turns them into trace
 * samples. The constructor passes the geometry, axis series and curve provider to the base class
 * and keeps the rest for every computeTraces call. Elapsed time is printed to standard error when
 * the owner's logger allows it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.seismic.WaveletModel;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.LayerInterval;
import com.valrinix.experimental.ParameterType;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.AbstractTraceVolume;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.util.math.MathUtil;

import java.awt.geom.Point2D;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

class ReflectionComputer extends AbstractTraceVolume
{
    /**
     * Sets the length of both the coefficient and top arrays, and the number of entries read from
     * layers, so layers must hold at least this many LayerInterval objects.
     */
    final int layerCount;
    final List layers;
    /**
     * Maps ParameterType.Vp and ParameterType.Rho to lists of Surface objects indexed in the same
     * order as layers.
     */
    final Map layerProperties;
    final WaveletModel solver;
    final Series sourceParams;
    final KrigingModel owner;
    /**
     * Format string for the timing printout, built once when the class loads.
     */
    private static String logFormat = decodeString(toCharBuffer(new String()));


    ReflectionComputer(final KrigingModel owner, final GeoReference g, final Series xw, final Series yw, final Series tw, final com.valrinix.experimental.interpolation.CurveProvider sentinel,
                       final int layerCount, final List layers,
                       final Map layerProperties,
                       final WaveletModel solver, final Series sourceParams)
    {
        super(g, xw, yw, tw, sentinel);
        this.owner = owner;

        this.layerCount = layerCount;
        this.layers = layers;
        this.layerProperties = layerProperties;
        this.solver = solver;
        this.sourceParams = sourceParams;
    }


    @Override
    protected double[] computeTraces(final int xi, final int yi)
    {
        // The search below is traced for a zero guard, where every or-ed guard term falls away and
        // the defined, thickness and crossing checks decide.
        int logCondition = AbstractVolumeLayer.loopGuard;
        long startTime = 0L;
        // FINER is a finer level than CONFIG, so whenever the later FINER print runs, CONFIG was
        // loggable and startTime was set.
        boolean logFlag = KrigingModel.getLogger().isLoggable(Level.CONFIG);
        if (logFlag)
            startTime = System.nanoTime();

        double aox = firstAxis.valueAt(xi);
        double aoy = secondAxis.valueAt(yi);

        // The axis values are grid coordinates. The geometry transform turns them into the x, y
        // position at which the layer and property surfaces are sampled.
        Point2D.Double pt = getGeometry().getTransform().transform(aox, aoy);

        double x = pt.x;
        double y = pt.y;

        // Both arrays start filled with zeros, so a layer with no qualifying partner contributes a
        // coefficient of 0 at depth 0.
        double[] coefficients = new double[layerCount];
        double[] tops = new double[layerCount];

        for (int i = 0; i < layerCount; i++)
        {
            LayerInterval upper = (LayerInterval) layers.get(i);
            double zl1 = upper.maxAt(x, y);
            double zu1 = upper.topAt(x, y);

            // Layer i takes part only where both of its bounds are defined at this point.
            if (!Double.isNaN(zl1) && !Double.isNaN(zu1) && ((zl1 != zu1) | logCondition != 0))
            {
                // Visits every other layer cyclically, starting just after i. For example, with
                // layerCount 4 and i = 2 the order is 3, 0, 1, and the loop stops before returning
                // to i.
                for (int j = (i + 1) % layerCount; j != i; j = (j + 1) % layerCount)
                {
                    LayerInterval lower = (LayerInterval) layers.get(j);

                    double zu2 = lower.topAt(x, y);
                    double zl2 = lower.maxAt(x, y);

                    if (!Double.isNaN(zu2) && !Double.isNaN(zl2) && (zu2 != zl2 | logCondition != 0))
                    {
                        // does layer-2 intersect layer-1
                        if (MathUtil.isCrossing(zl1, zu2) | logCondition != 0)
                        {
                            // Acoustic impedance is Vp times Rho, and the coefficient is (Z2 - Z1)
                            // / (Z2 + Z1). For example, Z1 = 4000 and Z2 = 6000 give 2000 / 10000
                            // = 0.2.
                            double vp1 = ((Surface) ((List) layerProperties.get(ParameterType.Vp)).get(i)).valueAt(x, y);
                            double vp2 = ((Surface) ((List) layerProperties.get(ParameterType.Vp)).get(j)).valueAt(x, y);
                            double rho1 = ((Surface) ((List) layerProperties.get(ParameterType.Rho)).get(i)).valueAt(x, y);
                            double rho2 = ((Surface) ((List) layerProperties.get(ParameterType.Rho)).get(j)).valueAt(x, y);

                            double coefficient = (vp2 * rho2 - vp1 * rho1) / (vp2 * rho2 + vp1 * rho1);

                            // A NaN coefficient, from a NaN surface value or from both impedances
                            // being zero, is skipped, and the search moves on to the next j.
                            if (!Double.isNaN(coefficient) | logCondition != 0)
                            {
                                // Each layer stores at most one coefficient, at its own index,
                                // with its max bound as the reflection depth. With a zero guard
                                // the break keeps the first matching j.
                                coefficients[i] = coefficient;
                                tops[i] = zl1;

                                if (logCondition == 0)
                                    break;
                            }
                        }
                    }

                    if (logCondition != 0)
                        break;
                }
            }

            if (logCondition != 0)
                break;
        }

        // Coefficients and tops are passed in layer order, without sorting by depth, together with
        // the map position and the source parameters.
        double[] result = solver.computeAtoms(x, y, coefficients, tops, sourceParams);

        // Multiplying elapsed nanoseconds by 1e-6 gives milliseconds; for example, 2,500,000 ns
        // prints as 2.5.
        if (KrigingModel.getLogger().isLoggable(Level.FINER))
            System.err.printf(logFormat, 1e-6 * (System.nanoTime() - startTime));

        return result;
    }

    /**
     * Returns the string's characters as an array, XOR-ing the character with a fixed key only
     * when the input has exactly one character.
     */
    private static char[] toCharBuffer(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 'i';
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, then returns the
     * interned string built from the result.
     */
    private static String decodeString(char[] chars)
    {
        int n = chars.length;
        int i = 0;
        while (i < n)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
            n = chars.length;
        }
        String decoded = new String(chars);
        return decoded.intern();
    }

}
