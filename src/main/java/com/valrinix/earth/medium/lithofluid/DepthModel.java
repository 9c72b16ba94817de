/*
 * Combines several lithology-fluid components, and optionally a composite baseline built from all
 * of them, into a model that turns a pair of curve values at a well position into per-component
 * probabilities plus a chosen component. The constructor builds the baseline, sorts the
 * components, publishes the evaluator through an observable holder and derives a validity range
 * from the components' priors. evaluateSeries walks two curves sample by sample and calls
 * evaluateAt, which uses evaluateWeights and evaluateBounds to normalise component weights and
 * pick either a winner or a fallback. setVisitor, setIncludeBaseline and validate change the
 * published evaluator, and setSampleCount truncates the components' priors once and then locks the
 * model.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.earth.well.WellData;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.GaussianDensity;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/** An instance of lithology and fluid properties of an earth medium */
public class DepthModel implements MementoProvider
{
    /** Initial density */
    private static final double INITIAL_SCALE = 3;
    /**
     * Value that clampProbability writes in place of a negative probability.
     */
    public static final float ZERO_LOW = +0;
    public static final float ZERO_HIGH = -0;
    /**
     * Warning thresholds only: clampProbability clamps anything outside [0, 1], but it logs only
     * beyond these limits, so small rounding overshoots pass silently.
     */
    private static final double LOWER_TOLERANCE = -1E-2;
    private static final double UPPER_TOLERANCE = 1 + 1E-2;
    /**
     * Used as the integer 1 both as the upper clamp in clampProbability and in the baseline
     * attribution offset in evaluateAt.
     */
    public static final int ONE = 1;
    /** Overall probability density */
    private double density = GaussianDensity.bivariateDensityWithMeans(INITIAL_SCALE, 0, 0, 0, 1, 1);

    /** Lithofluid models of the medium components, plus the baseline when it is included */
    private final List components = Collections.synchronizedList(new ArrayList());
    /** Holds the evaluator currently in effect */
    public final ObservableValue holder = new ObservableValue(strings[14], (LithofluidEvaluator) null);
    /** holder, as the views that depend on the model's evaluator name it. */
    public final ObservableValue changeSource = holder;
    /**
     * Decides whether the baseline sits in the component list and whether the published evaluator
     * is wrapped in a ScaledFluidModel; change it only through setIncludeBaseline so the list and
     * the holder stay in step.
     */
    private boolean includeBaseline = true;
    /**
     * Spread given to the constructor; it feeds the overall density and every ScaledFluidModel
     * wrapper, and the copy constructor passes it on.
     */
    private final double spread;
    /** Visitor evaluating the prior */
    private LithofluidEvaluator visitor;
    /** Lithofluid validity range, defined jointly by lithofluid models */
    private Range2 bounds;
    /** Set once a sample count has been applied to the priors */
    boolean locked = false;
    /** Number of supplied components in the model */
    private int count;
    /**
     * Built once in the constructor from the supplied components; it is added to or removed from
     * the list by identity, so isBaseline matches only this exact instance.
     */
    private CompositeMedium baseline;
    /**
     * True when the lower bound of the combined prior range has a unit compatible with metres;
     * evaluateSeries then drops samples whose depth below mudline falls outside that range.
     */
    private boolean lengthBased;

    /**
     * Texts looked up by index for exception messages, log formats and the holder's name; being
     * static, the array is filled at class load, before any instance field such as holder reads
     * it.
     */
    private static String[] strings = { decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };


    /**
     * Returns fresh LithoFluid copies of the prototype's components, skipping every
     * CompositeMedium so that the new model builds its own baseline from the copies.
     */
    private static Collection copyComponents(DepthModel lithofluidModel)
    {
        List components = new ArrayList();
        for (Object lithofluidComponentObject : lithofluidModel.getComponents())
        {
            LithoFluid lithofluidComponent = (LithoFluid) lithofluidComponentObject;
            if (!(lithofluidComponent instanceof CompositeMedium))
                components.add(new LithoFluid(lithofluidComponent));
        }
        return components;
    }

    /**
     * Construct the complete model.
     * @param componentStates models of rock intervals
     * @param visitor evaluator of the priors
     * @param applyBaseline apply prior knowledge models known at well position
     * @param spread density spread of baseline fluid, which has no probability curve associated
     */
    public DepthModel(Collection componentStates, LithofluidEvaluator visitor, boolean applyBaseline, double spread)
    {
        // Both checks run before any field is set, so a rejected call leaves no half-built model.
        if (visitor == null) throw new IllegalArgumentException(strings[16]);
        if (componentStates.size() == 0) throw new IllegalArgumentException(strings[15]);
        this.visitor = visitor;
        this.includeBaseline = applyBaseline;
        this.spread = spread;
        /** Model at all components at once, like porosity */
        this.baseline = new CompositeMedium(componentStates);
        // Replaces the initial density from INITIAL_SCALE with one built from the supplied spread;
        // evaluateAt compares a winner's density against this value when the baseline is excluded.
        this.density = GaussianDensity.bivariateDensityWithMeans(spread, 0 * spread, 0, 0, 1, 1);
        this.count = componentStates.size();
        if (includeBaseline) 
        {
            components.add(baseline);
            // Reassigns the parameter, not the field: this.visitor keeps the raw evaluator for
            // later rewrapping, while the holder is given the wrapped one below.
            visitor = new ScaledFluidModel(this.visitor, count, spread);
        }
        components.addAll(componentStates);
        // Sorting uses the components' natural ordering, so the baseline's position in the list
        // depends on that ordering and not on the order it was added.
        Collections.sort(components);
        this.holder.setValueNotify(visitor);
        // calculate complete valid range of all probability curves
        MinMaxRange combinedRange = new MinMaxRange();
        // Only the supplied components' priors feed the range; the baseline, which is built from
        // them, adds nothing new.
        for (Object componentState : componentStates)
        {
            for (Object spaceAssignment : ((LithoFluid) componentState).getPriors().entrySet())
            {
                StochasticLithologySpace spaceState = (StochasticLithologySpace) ((Map.Entry) spaceAssignment).getValue();
                combinedRange.addRange(spaceState.getDefinition());
            }
        }
        bounds = combinedRange.toRange();
        // The unit check is made once here, so lengthBased never changes for the life of the
        // model.
        lengthBased = ((Quantity) bounds.getLowerBound()).getUnit().isCompatible(SI.METER);
    }

    public DepthModel(Collection componentStates, boolean applyBaseline, double spread)
    {
        // With no evaluator given, a UniformLithoFluid over the same components is used.
        this(componentStates, new UniformLithoFluid(componentStates), applyBaseline, spread);
    }

    /** Deep copy constructor */
    public DepthModel(DepthModel prototype)
    {
        // The prototype's evaluator, sample-count truncation and lock flag are not carried over;
        // the new model starts unlocked with a UniformLithoFluid evaluator over the copies.
        this(copyComponents(prototype), prototype.includeBaseline, prototype.spread);
    }

    /**
     * Component probabilities at a crossplot point, followed by the selected component,
     * its attribution and the fallback component.
     * @see #evaluateWeights(CrossplotType, Coordinate, Quantity, double, double)
     */
    public float[] evaluateAt(CrossplotType point, double bec, double res, com.valrinix.earth.location.core.Coordinate position, Quantity absoluteDepth)
    {
        // Row i of weights and of bounds both refer to component i in the current list order, so
        // the two arrays line up index by index.
        double weights[][] = evaluateWeights(point, position, absoluteDepth, bec, res);
        double[][] bounds = evaluateBounds(point, position, absoluteDepth);
        // Extent of the component bounds, used to normalise distances.
        double lambdaSquaredMinimum = Double.POSITIVE_INFINITY;
        double lambdaSquaredMaximum = Double.NEGATIVE_INFINITY;
        double muSquaredMinimum = Double.POSITIVE_INFINITY;
        double muSquaredMaximum = Double.NEGATIVE_INFINITY;
        for (double[] boundsEntry : bounds)
        {
            lambdaSquaredMinimum = Math.min(lambdaSquaredMinimum, boundsEntry[0]);
            lambdaSquaredMaximum = Math.max(lambdaSquaredMaximum, boundsEntry[0]);
            muSquaredMinimum = Math.min(muSquaredMinimum, boundsEntry[1]);
            muSquaredMaximum = Math.max(muSquaredMaximum, boundsEntry[1]);
        }
        // The spreads of the first and second bounds values across components scale the distance
        // below, so both axes count equally whatever their units.
        double lambdaSquaredRange = lambdaSquaredMaximum - lambdaSquaredMinimum;
        double muSquaredRange = muSquaredMaximum - muSquaredMinimum;
        // Floors the spread when every component shares the same bound, which avoids dividing by
        // zero; the distances then become very large but keep their order.
        if (lambdaSquaredRange < 1E-12)
            lambdaSquaredRange = 1E-12;
        if (muSquaredRange < 1E-12)
            muSquaredRange = 1E-12;
        // Finder of maximum probability weight.
        int maximumProbabilityIndex = -1;
        // Starting at zero means only a strictly positive probability can win; if none is positive
        // the no-winner branch below fills the trailing slots with zeros.
        double maximumProbability = 0;
        // Finder of the component nearest by normalised bounds distance.
        int bestGlomIndex = -1;
        int bestComponentIndex = -1;
        double bestComponentSquaredDistance = Double.POSITIVE_INFINITY;
        // Layout: one slot per component holding its Bayes probability, then three trailing slots
        // for the selected component, its attribution and the fallback component.
        float[] weights1 = new float[components.size() + 3];
        int baselineIndex = components.size() - 1;
        double glom;
        for (int componentIndex = 0; componentIndex < weights.length; componentIndex++)
        {
            double[] weightEntry = weights[componentIndex];
            glom = weightEntry[ProbabilityType.Bayes.ordinal()];
            weights1[componentIndex] = (float) glom; // direct numerical assignment
            // The stored slot keeps the value as computed, while the comparison uses the clamped
            // value; evaluateWeights has already clamped it to [0, 1], so this usually changes
            // nothing.
            glom = clampProbability(glom, bec, res, position, absoluteDepth);
            // When the baseline is included, the last index is kept out of both the winner search
            // and the nearest-bounds search, though its probability is still stored.
            boolean canBeBest = !includeBaseline || componentIndex < weights.length - 1; // exclude the baseline component from contention
            if (!canBeBest)
                continue;
            if (glom > maximumProbability)
            {
                maximumProbability = glom;
                maximumProbabilityIndex = componentIndex;
                if (componentIndex != baselineIndex)
                    bestGlomIndex = componentIndex;
            }
            double[] boundsEntry = bounds[componentIndex];
            // Squared distance in normalised units; for example, bounds spreads of 2 and 4 and
            // offsets of 1 and 2 give 0.5² + 0.5² = 0.5.
            double lambdaSqr = (bec - boundsEntry[0]) / lambdaSquaredRange;
            double muSqr = (res - boundsEntry[1]) / muSquaredRange;
            double componentSquaredDistance = lambdaSqr * lambdaSqr + muSqr * muSqr;
            if (componentSquaredDistance < bestComponentSquaredDistance)
            {
                bestComponentSquaredDistance = componentSquaredDistance;
                bestComponentIndex = componentIndex;
            }
        }
        // trailing slots: selected component, its attribution, fallback component
        int glomIndex = components.size();
        // Slot indices sit right after the per-component probabilities: with four components they
        // are 4, 5 and 6.
        int logUByGlomIndex = glomIndex + 1;
        int logUByComponentIndex = logUByGlomIndex + 1;
        String validity;
        if (maximumProbability > 0)
        { // compute Glom layer attribution from maximum probability component
            LithoFluid winningComponent = (LithoFluid) components.get(maximumProbabilityIndex);
            double winningComponentDensity = 1;
            // With the baseline included, the density stays 1 and the winner is judged against the
            // baseline's probability instead of against the model density.
            if (!includeBaseline)
            {
                // The winner's density is evaluated at the position's depth measured from
                // absoluteDepth, the same relative depth that evaluateBounds and
                // evaluateComponents use.
                Quantity relativeAbsoluteDepth = ((Length) position.getQuantity(com.valrinix.earth.location.core.Dimension2.DEPTH)).minus(absoluteDepth);
                winningComponentDensity = winningComponent.evaluateAt(point, relativeAbsoluteDepth, bec, res);
            }
            // pick the unique best component
            if ((includeBaseline && weights1[maximumProbabilityIndex] > weights1[baselineIndex]) || (!includeBaseline && winningComponentDensity > this.density))
            {
                validity = strings[8];
                weights1[glomIndex] = maximumProbabilityIndex + 1;
                // Stores the zero-based index plus the winning probability; index 2 with
                // probability 0.7 gives 2.7, while the selected slot holds 3.
                weights1[logUByGlomIndex] = (float) ((maximumProbabilityIndex + 1 - 1 + maximumProbability) * 1E+0);
                weights1[logUByComponentIndex] = +.0f;
            }
            else
            {
                if (includeBaseline)
                {
                    validity = strings[9];
                    weights1[glomIndex] = +.0f;
                    // Stores the baseline's probability shifted by minus one, so a baseline
                    // probability of 0.4 is written as -0.6, and the fallback slot names the last
                    // non-baseline winner found, or 0 when there was none.
                    weights1[logUByGlomIndex] = (float) (-ONE + weights[baselineIndex][ProbabilityType.Bayes.ordinal()] * 1E+0);
                    weights1[logUByComponentIndex] = bestGlomIndex + 1;
                }
                else
                {
                    validity = strings[9];
                    if (logger.isLoggable(Level.FINEST))
                        logger.finest(strings[10] + this.density + strings[13] + position);
                    weights1[glomIndex] = +.0f;
                    weights1[logUByGlomIndex] = +.0f;
                    // Without a baseline, the fallback is the component whose bounds lie nearest
                    // the point, stored one-based, so 0 means none was found.
                    weights1[logUByComponentIndex] = bestComponentIndex + 1;
                }
            }
        }
        else
        {
            // No component had a positive probability, so all three trailing slots stay zero.
            if (logger.isLoggable(Level.FINER))
                logger.finer(strings[12] + position);
            validity = strings[7];
            weights1[glomIndex] = +.0f;
            weights1[logUByGlomIndex] = +.0f;
            weights1[logUByComponentIndex] = +.0f;
        }
        if (logger.isLoggable(Level.FINEST))
            logger.finest(String.format(strings[11], point, position, absoluteDepth, validity, NumArrays.formatFloats(weights1)));
        return weights1;
    }

    /** Validate all components with the evaluator, then install it */
    public void validate(LithofluidEvaluator visitor, com.valrinix.earth.location.core.Coordinate position)
    {
        // Every component is tried before failing, so one ValidationException carries the messages
        // of all components that were rejected.
        List validityNotes = new ArrayList();
        for (Object componentObject : components)
        {
            LithoFluid component = (LithoFluid) componentObject;
            try
            {
                visitor.evaluate(component, position);
            }
            catch (ValidationException vex)
            {
                validityNotes.add(vex.getMessage());
            }
        }
        if (validityNotes.size() > 0)
        {
            throw new ValidationException(validityNotes);
        }
        // Installed only when all components pass; on failure the previous evaluator stays in
        // effect.
        setVisitor(visitor);
    }

    // <editor-fold defaultstate="collapsed" desc="Management of model components">
    public void setIncludeBaseline(boolean applyBaseline)
    {
        // Returns early on no change, so observers of holder are not notified twice for the same
        // state.
        if (applyBaseline == this.includeBaseline) return;
        includeBaseline = applyBaseline;
        LithofluidEvaluator entry;
        if (includeBaseline)
        {
            // The baseline is appended at the end without re-sorting.
            components.add(baseline);
            entry = new ScaledFluidModel(visitor, count, spread);
        }
        else
        {
            components.remove(baseline);
            entry = visitor;
        }
        // Observers are notified with the wrapped evaluator when the baseline is on, or with the
        // raw stored evaluator when it is off.
        holder.setValueNotify(entry);
    }

    /** setVisitor for the priors a source gives; none leaves the model's as they are. */
    public void apply(LithofluidEvaluator v)
    {
        if (v != null) setVisitor(v);
    }

    public void setVisitor(LithofluidEvaluator v)
    {
        // The raw evaluator is kept in the field so setIncludeBaseline can rewrap or unwrap it
        // later.
        if (v == null) throw new IllegalArgumentException(strings[16]);
        visitor = v;
        LithofluidEvaluator entry;
        if (includeBaseline) entry = new ScaledFluidModel(v, count, spread);
        else entry = v;
        holder.setValueNotify(entry);
    }

    @Override
    public String toString()
    {
        return String.format(strings[17], components, holder);
    }

    public Unit getUnit()
    {
        // Relies on the list never being empty; the constructor rejects an empty component
        // collection.
        return ((LithoFluid) components.get(0)).getUnit();
    }

    public List getComponents()
    {
        // Read-only view of the live list, so later additions, removals and sorts show through it.
        return Collections.unmodifiableList(components);
    }
    // </editor-fold>

    /** Per-component normalised (Bayes) and raw (conditional) probabilities at depth */
    double[][] evaluateWeights(CrossplotType point, com.valrinix.earth.location.core.Coordinate position, Quantity groundLevel, double bec, double res)
    {
        // normalise the component weights into probabilities
        double total = 0.0;
        double[] componentWeights = evaluateComponents(point, position, groundLevel, bec, res);
        double[][] componentProbabilities = new double[components.size()][ProbabilityType.values().length];
        // The sum includes the baseline when it is in the list, so the baseline takes a share of
        // the normalised probability.
        for (double weight : componentWeights) total += weight;
        for (int componentIndex = 0; componentIndex < componentProbabilities.length; componentIndex++)
        {
            double glom = componentWeights[componentIndex];
            // Normalises by the total, so weights 2 and 6 give 0.25 and 0.75; a zero total gives
            // every component 0 rather than dividing by zero.
            double gamma = total != 0 ? glom / total : 0;
            // The normalised value is computed before this clamp, so a negative raw weight can
            // still lower the others' share; the clamp affects only the stored conditional value.
            if (glom < 0)
            {
                logger.warning(components.get(componentIndex) + strings[28] + glom + strings[29]);
                glom = MathUtil.clamp(glom, 0, Double.MAX_VALUE);
            }
            if (gamma < 0 || gamma > 1)
            {
                logger.warning(components.get(componentIndex) + strings[27] + glom + strings[26]);
                gamma = MathUtil.clamp(gamma, 0, 1);
            }
            // Each row holds the normalised value in the Bayes slot and the raw, non-negative
            // weight in the Conditional slot.
            componentProbabilities[componentIndex][ProbabilityType.Bayes.ordinal()] = gamma;
            componentProbabilities[componentIndex][ProbabilityType.Conditional.ordinal()] = glom;
        }
        return componentProbabilities;
    }

    /** Crossplot bounds of each component (lithology/fluid model) at depth */
    private double[][] evaluateBounds(CrossplotType point, com.valrinix.earth.location.core.Coordinate position, Quantity groundLevel)
    {
        int pcomc = components.size();
        double[][] bounds = new double[pcomc][];
        // Depth is measured from groundLevel, so each component sees its bounds at the same
        // relative depth.
        Quantity relativeAbsoluteDepth = ((Length) position.getQuantity(com.valrinix.earth.location.core.Dimension2.DEPTH)).minus(groundLevel);
        for (int componentIndex = 0; componentIndex < pcomc; componentIndex++)
        {
            LithoFluid component = (LithoFluid) components.get(componentIndex);
            bounds[componentIndex] = component.getBounds(point, relativeAbsoluteDepth);
        }
        return bounds;
    }

    /** Get *not normalised* density scale for components (lithology/fluid models) */
    private double[] evaluateComponents(CrossplotType point, com.valrinix.earth.location.core.Coordinate position, Quantity groundLevel, double bec, double res)
    {
        int pcomc = components.size();
        double[] densities = new double[pcomc];
        Quantity relativeAbsoluteDepth = ((Length) position.getQuantity(com.valrinix.earth.location.core.Dimension2.DEPTH)).minus(groundLevel);
        for (int componentIndex = 0; componentIndex < pcomc; componentIndex++)
        {
            LithoFluid component = (LithoFluid) components.get(componentIndex);
            // Uses the evaluator published in holder, which is wrapped when the baseline is
            // included, not the raw evaluator field.
            densities[componentIndex] = component.evaluateWeighted(point, relativeAbsoluteDepth, bec, res, (LithofluidEvaluator) holder.getValue(), position);
        }
        return densities;
    }

    /**
     * Truncates the priors of all components to the given sample count; afterwards the model is locked.
     * @param spassz number of samples; must be odd
     */
    public synchronized void setSampleCount(int spassz)
    {
        // A count of 1 returns before the lock check, so it never truncates, never locks and never
        // fails.
        if (spassz == 1) return;
        if (locked) throw new IllegalStateException(strings[25]);
        // Even counts are rejected before any prior is touched.
        if ((spassz % 2) == 0) throw new ValidationException(strings[24]);
        // clamp definitions
        for (Object dbRockObject : components)
        {
            // Priors of every listed component are truncated, including the baseline's when it is
            // in the list.
            Map priors = ((LithoFluid) dbRockObject).getPriors();
            for (Object presetObject : priors.values())
            {
                StochasticLithologySpace probabilityRestriction = (StochasticLithologySpace) presetObject;
                try
                {
                    probabilityRestriction.truncate(spassz);
                }
                catch (IllegalArgumentException iex)
                {
                    // A failure here leaves priors already truncated as they are, and the model
                    // stays unlocked because the flag is set only after the full loop.
                    throw new ValidationException(iex);
                }
            }
        }
        // After this every later call with a count other than 1 throws IllegalStateException.
        locked = true;
    }

    /** Collect the crossplot types used by any component. */
    public CrossplotType[] getSpaces()
    {
        List components = getComponents();
        // A HashSet removes duplicates, so the order of the returned array is not defined.
        Set spaces = new HashSet();
        for (Object dbRockObject : components)
        {
            spaces.addAll(((LithoFluid) dbRockObject).getComponents());
        }
        // The cast to CrossplotType[] succeeds because toArray is given a CrossplotType[] to fill.
        return (CrossplotType[]) spaces.toArray(new CrossplotType[0]);
    }

    /** getSpaces, as the fluid list filters name it. */
    public CrossplotType[] getTypes()
    {
        return getSpaces();
    }

    public SortedSet getNames()
    {
        // A TreeSet returns the names sorted, and components sharing a name appear only once.
        SortedSet names = new TreeSet();
        for (Object componentModelObject : components)
        {
            LithoFluid componentModel = (LithoFluid) componentModelObject;
            names.add(componentModel.getName());
        }
        return names;
    }

    public LithoFluid findComponent(String name)
    {
        for (Object componentModelObject : components)
        {
            LithoFluid componentModel = (LithoFluid) componentModelObject;
            // Returns the first match in the current list order; returns null when no name
            // matches.
            if (componentModel.getName().equals(name)) return componentModel;
        }
        return null;
    }

    /**
     * Clamp a probability to [0, 1], warning when it lies beyond
     * LOWER_TOLERANCE or UPPER_TOLERANCE.
     */
    private double clampProbability(double p, double bec, double res, com.valrinix.earth.location.core.Coordinate position, Quantity groundLevel)
    {
        if (p < 0)
        {
            // For example, -0.005 is clamped silently while -0.02 is clamped and logged.
            if (logger.isLoggable(Level.WARNING) && p < LOWER_TOLERANCE)
                logger.warning(String.format(strings[22], LOWER_TOLERANCE, p, bec, res, groundLevel, position));
            p = ZERO_LOW;
        }
        if (p > 1)
        {
            if (logger.isLoggable(Level.WARNING) && p > UPPER_TOLERANCE)
                logger.warning(String.format(strings[23], UPPER_TOLERANCE, p, bec, res, groundLevel, position));
            // For example, 1.005 is clamped silently while 1.02 is clamped and logged.
            p = ONE;
        }
        return p;
    }

    /** Evaluator currently in effect, wrapped when the baseline is included */
    public LithofluidEvaluator getVisitor()
    {
        // Returns what holder publishes, which is the ScaledFluidModel wrapper when the baseline
        // is on, not necessarily what setVisitor was given.
        return (LithofluidEvaluator) holder.getValue();
    }

    public void printState()
    {
        // Writes to standard output rather than to the logger.
        System.out.println(strings[21]);
        System.out.printf(strings[18], this.density);
        System.out.printf(strings[19], components);
        System.out.printf(strings[20], holder);
    }

    /** {@link #evaluateSeries} over the loaded well data (a Well3) a viewer well shows. */
    public double[][] compute(com.valrinix.earth.curve.Curve firstCurve, com.valrinix.earth.curve.Curve secondCurve, com.valrinix.earth.well.Well well, CrossplotType point,
                              com.valrinix.earth.location.core.Space coordLocation)
    {
        // Reads the well data from the well's title property and hands it, together with the
        // curves, to evaluateSeries.
        return evaluateSeries(firstCurve, secondCurve, (WellData) well.getTitleProperty().getValue(), point, coordLocation);
    }

    /** Compute lithofluid values for Curve. */
    public double[][] evaluateSeries(com.valrinix.earth.curve.Curve firstCurve, com.valrinix.earth.curve.Curve secondCurve, WellData well, CrossplotType point,
                                     com.valrinix.earth.location.core.Space coordLocation)
    {
        com.valrinix.earth.location.core.Space wellLocation = well.getLocation();
        // The mudline depth is the reference that every sample's relative depth is measured from.
        Length mudlineDepth = well.timeDepthToLength(com.valrinix.earth.location.timedepth.DepthKind.belowMudLevel);
        // A well without a mudline depth is logged and treated as having its mudline at zero, so
        // samples are still evaluated.
        if (mudlineDepth == null)
        {
            logger.warning(strings[6] + well.getName() + strings[2]);
            mudlineDepth = Length.ZERO;
        }
        Length mudlineDepthMetres = (Length) mudlineDepth.to(SI.METER);
        double mudlineMetres = mudlineDepthMetres.getAmount();
        final int HEADER_SIZE = 3; // selected component, attribution, fallback component
        final int compc = components.size();
        final int pxcomc = HEADER_SIZE + compc;
        int sLen = firstCurve.getSize();
        // Row r holds slot r of evaluateAt's output and column s holds sample s of the first
        // curve, so the component rows come first and the three trailing slots last.
        double[][] fluidModel = new double[pxcomc][sLen];
        Range2 wellSampling = well.getSampling();
        double lambdaMu = 0.0D, resistivity = 0.0D, relativeDepth = 0.0D;
        Duration px = null;
        for (int sIdx = 0; sIdx < sLen; sIdx++)
        {
            try
            {
                px = (Duration) firstCurve.getDisplayQuantity(sIdx);
                // The second curve is matched on the same display quantity; a sample missing there
                // gives -1 and a NaN column.
                int ec2Index = secondCurve.indexOf(px);
                // Samples outside the well's sampling range, missing from the second curve, or
                // with no evaluator published become NaN columns instead of failing the whole
                // series.
                if (!wellSampling.contains(px) || ec2Index == -1 || getVisitor() == null)
                {
                    fillNaN(pxcomc, fluidModel, sIdx);
                    continue;
                }
                // The sample's time is converted to a coordinate in the well's space, which
                // supplies the spatial distance; normalising again into coordLocation supplies the
                // depth.
                com.valrinix.earth.location.core.Coordinate position = wellLocation.normalize(com.valrinix.earth.location.timedepth.DatumTimeCS.getDefault().atDuration(px));
                lambdaMu = position.getOrdinateFor(com.valrinix.earth.location.core.Dimension2.SPATIAL_DISTANCE);
                position = coordLocation.normalize(position);
                resistivity = position.getOrdinateFor(com.valrinix.earth.location.core.Dimension2.DEPTH);
                // Depth below mudline in metres, the quantity checked against the model's validity
                // range.
                relativeDepth = resistivity - mudlineMetres;
                // Inconsistent ordinates are only logged; evaluation of the sample still goes
                // ahead.
                if (lambdaMu < resistivity || relativeDepth > resistivity)
                {
                    logger.warning(strings[0] + well.getName() + strings[5] + lambdaMu + strings[1] + resistivity + strings[4] + relativeDepth);
                }
                if (lengthBased)
                {
                    // Only when the priors are in length units is the sample's relative depth
                    // checked against the combined prior range; otherwise every sample reaches
                    // evaluateAt.
                    if (!bounds.contains(GeophysicsUnits.fromMeters(relativeDepth)))
                    {
                        fillNaN(pxcomc, fluidModel, sIdx);
                        continue;
                    }
                }
                // The mudline depth in metres is passed as the reference depth, so evaluateAt
                // measures component depths from the mudline as well.
                float[] compositeWeights = evaluateAt(point, firstCurve.getValue(sIdx), secondCurve.getValue(ec2Index), position, mudlineDepthMetres);
                for (int resultIndex = 0; resultIndex < pxcomc; resultIndex++)
                {
                    fluidModel[resultIndex][sIdx] = compositeWeights[resultIndex];
                }
            }
            catch (Exception ex)
            {
                String msg = String.format(strings[3], NumberFormatter2.formatAuto(px),
                        resistivity,
                        relativeDepth,
                        ex.getMessage());
                logger.warning(msg);
                logger.log(Level.FINE, msg, ex);
                // Any failure on one sample is logged and turns just that column into NaN; the
                // remaining samples are still computed.
                fillNaN(pxcomc, fluidModel, sIdx);
            }
        }
        return fluidModel;
    }

    private void fillNaN(final int pxcomc, double[][] fluidModel, int sIdx)
    {
        // Marks every output row of one sample as NaN so callers can tell skipped samples from
        // zero probabilities.
        for (int outIdx = 0; outIdx < pxcomc; outIdx++)
        {
            fluidModel[outIdx][sIdx] = Double.NaN;
        }
    }

    public void sortBy(Comparator comparator)
    {
        // Reordering changes which row and slot index each component gets in evaluateAt and
        // evaluateSeries results, and the one-based indices stored in the trailing slots.
        Collections.sort(components, comparator);
    }

    public LithoFluidModel$LithoFluidModelMemento getModelMemento() throws SerialisationException
    {
        // Builds the memento through Memento.getForInstance, asking for the
        // LithoFluidModel$LithoFluidModelMemento class.
        return (LithoFluidModel$LithoFluidModelMemento) Memento.getForInstance(this, LithoFluidModel$LithoFluidModelMemento.class);
    }

    /** The components, as the views that colour by class count them (also getDepths, as the palette export names them). */
    public List getLevels()
    {
        return getComponents();
    }

    public List getDepths()
    {
        return getComponents();
    }

    /** isIncludeBaseline, as the class views shift their colour range by one for the baseline (also hasOffset). */
    public boolean isDescending()
    {
        return isIncludeBaseline();
    }

    public boolean hasOffset()
    {
        return isIncludeBaseline();
    }

    /** Test if this model used the baseline fluid */
    public boolean isIncludeBaseline()
    {
        return this.includeBaseline;
    }

    /**
     * Compares by identity, so a copied or equal baseline from another model does not count.
     */
    public boolean isBaseline(LithoFluid component)
    {
        return component == baseline;
    }

    public boolean isLengthBased()
    {
        // Fixed in the constructor from the unit of the combined prior range.
        return lengthBased;
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        // Same memento that getModelMemento returns, exposed through the MementoProvider
        // interface.
        return getModelMemento();
    }

    /**
     * Package access to the live, modifiable list, unlike the unmodifiable view that getComponents
     * returns.
     */
    static List componentsOf(DepthModel model)
    {
        return model.components;
    }

    private static final Logger logger = Logger.getLogger(DepthModel.class.getName());
    /**
     * A one-character string has its character XORed with a fixed value; longer strings are
     * returned as plain character arrays.
     */
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 54;
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo five, then interns the
     * resulting string.
     */
    private static String decodeString(char[] chars) {
        int xorByte = 0;
        for(int tI = 0, tLim = chars.length; tLim > tI; tI++) {
            switch(tI % 0x5) {
            	case 0: xorByte = 0x58; break;
                case 1: xorByte = 0x78;  break;
                case 2: xorByte = 0x26;  break;
                case 3: xorByte = 0x6c;  break;
                default: xorByte = 0x36; break;
            }
            chars[tI] = (char) (chars[tI] ^ xorByte);
        }
        return new String(chars).intern();
    }

    /**
     * Same live list as componentsOf, returned under a second name.
     */
    static List lithoFluidsOf(DepthModel model) {
        return model.components;
    }
}
