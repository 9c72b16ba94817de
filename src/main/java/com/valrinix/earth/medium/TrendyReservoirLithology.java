package com.valrinix.earth.medium;

import com.valrinix.earth.rock.Rock;
import com.valrinix.earth.rock.RockLoader;
import com.valrinix.earth.rock.RockStiffness;
import com.valrinix.earth.rock.io.RockDataSet;
import com.valrinix.earth.rock.io.data.CurveType;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.math.function.FunctionEvaluator;
import com.valrinix.util.math.function.MarginFunction;
import com.valrinix.util.math.function.TemplateFunction;
import com.valrinix.util.math.function.TransformedFunction;
import com.valrinix.util.math.units.PorosityRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;

/**
 * Reservoir lithology with variable fluid content.
 */
public class TrendyReservoirLithology extends AbstractMedium implements MediumSource, Rock
{
	/**
	 * @noinspection FieldCanBeLocal
	 */
	private static String[] encryptedStrings =
			{decodeString(decodeKey("")),
					decodeString(decodeKey("")),
					decodeString(decodeKey("")),
					decodeString(decodeKey("")),
					decodeString(decodeKey("")),
					decodeString(decodeKey(""))};

	/**
	 * Porosity in function of P-wave velocity.
	 */
	private final TemplateFunction porosity;

	/**
	 * Mother medium.
	 */
	private final Medium medium;

	/**
	 * Fluid generator.
	 */
	private final TrendyFluid generator;

	/**
	 * Hash code cache.
	 */
	private transient int hash;

	/**
	 * Constructs a reservoir lithology with a porosity function.
	 * @param name Lithology name.
	 * @param rescaledPVelocityFunc Velocity P function.
	 * @param rescaledSVelocityFunc Velocity S function.
	 * @param porosityFunction porosity porosity function.
	 * @param medium Mother lithology.
	 * @param generator Fluid supplement injector.
	 * @param velocity Velocity passed to the base medium.
	 * @see #computeState(Quantity)
	 */
	public TrendyReservoirLithology(String name,
	                                TemplateFunction rescaledPVelocityFunc,
	                                TemplateFunction rescaledSVelocityFunc,
	                                TemplateFunction porosityFunction,
	                                Medium medium,
	                                TrendyFluid generator,
	                                Velocity velocity)
	{
		this(name, rescaledPVelocityFunc, rescaledSVelocityFunc, porosityFunction, medium, generator, velocity, null);
	}

	/**
	 * Constructor with tensor support.
	 * @param name Lithology name.
	 * @param rescaledPVelocityFunc Velocity P function.
	 * @param rescaledSVelocityFunc Velocity S function.
	 * @param medium Mother lithology.
	 * @param generator Fluid supplement injector.
	 * @param porosityFunction porosity porosity function.
	 * @param velocity Velocity passed to the base medium.
	 * @param matrix Stiffness tensor.
	 * @see #computeState(Quantity)
	 */
	public TrendyReservoirLithology(String name,
	                                TemplateFunction rescaledPVelocityFunc,
	                                TemplateFunction rescaledSVelocityFunc,
	                                TemplateFunction porosityFunction,
	                                Medium medium,
	                                TrendyFluid generator,
	                                Velocity velocity,
	                                final Matrix matrix)
	{
		super(name,
				selectFirstFunction(rescaledPVelocityFunc,
						rescaledSVelocityFunc,
						porosityFunction,
						medium,
						generator.computeFluidAt(Length.ZERO)),
				selectSecondFunction(rescaledPVelocityFunc,
						rescaledSVelocityFunc,
						porosityFunction,
						medium,
						generator.computeFluidAt(Length.ZERO)),
				velocity,
				matrix);

		this.porosity = selectPorosityFunction(rescaledPVelocityFunc,
				rescaledSVelocityFunc,
				porosityFunction,
				medium,
				generator.computeFluidAt(Length.ZERO));
		this.medium = medium;
		this.generator = generator;
	}

	private TemplateFunction selectPorosityFunction(TemplateFunction rescaledPVelocityFunc,
	                                                TemplateFunction rescaledSVelocityFunc,
	                                                TemplateFunction porosityFunction,
	                                                Medium medium,
	                                                FluidMedium anyFluid)
	{
		return porosityFunction;
	}

	/**
	 * @param original Function to clamp.
	 * @param left Lower clamping limit.
	 * @param right Upper clamping limit.
	 * @param inverted Function inversion flag.
	 * @return Clamped function.
	 */
	@SuppressWarnings({"UnusedDeclaration"})
	private static TemplateFunction createClampedFunction(final TemplateFunction original,
	                                                      final double left,
	                                                      final double right,
	                                                      final boolean inverted)
	{
		double[] coefficients = original.getCoefficients();
		double scale = original.getScale();

		TransformedFunction functionA =
				new TransformedFunction(original.getBasisFunction(), left, right, inverted);
		MarginFunction marginFunction = new MarginFunction(functionA,
				coefficients,
				original.getBasisFunction(),
				scale,
				left,
				right,
				inverted);

		FunctionEvaluator evaluator =
				new FunctionEvaluator(functionA,
						original.getBasis().getOutputUnit(),
						original.getBasis().getInputUnits());

		FunctionEvaluator rawEvaluator =
				new FunctionEvaluator(marginFunction,
						original.getBasis().getOutputUnit(),
						original.getBasis().getInputUnits());

		return new TemplateFunction(evaluator, rawEvaluator, scale, coefficients);
	}

	/**
	 * @param rescaledPVelocityFunc P velocity function
	 * @param rescaledSVelocityFunc S velocity function
	 * @param porosityFunction Porosity function
	 * @param medium Core rock
	 * @param anyFluid Any fluid
	 * @return The P velocity function.
	 */
	private static TemplateFunction selectFirstFunction(TemplateFunction rescaledPVelocityFunc,
	                                                    TemplateFunction rescaledSVelocityFunc,
	                                                    TemplateFunction porosityFunction,
	                                                    Medium medium,
	                                                    FluidMedium anyFluid)
	{
		return rescaledPVelocityFunc;
	}

	/**
	 * @param rescaledPVelocityFunc P velocity function
	 * @param rescaledSVelocityFunc S velocity function
	 * @param porosityFunction Porosity function
	 * @param medium Core rock
	 * @param anyFluid Any fluid
	 * @return The S velocity function.
	 */
	private static TemplateFunction selectSecondFunction(TemplateFunction rescaledPVelocityFunc,
	                                                     TemplateFunction rescaledSVelocityFunc,
	                                                     TemplateFunction porosityFunction,
	                                                     Medium medium,
	                                                     FluidMedium anyFluid)
	{
		return rescaledSVelocityFunc;
	}

	public TrendyReservoirLithology(String name,
	                                TemplateFunction rescaledPVelocityFunc,
	                                TemplateFunction rescaledSVelocityFunc,
	                                TemplateFunction porosityFunction,
	                                Medium medium,
	                                TrendyFluid generator)
	{
		this(name, rescaledPVelocityFunc, rescaledSVelocityFunc, porosityFunction, medium, generator, null);
	}

	/**
	 * @param original Reservoir rock
	 * @param velocity Velocity passed to the base medium.
	 * @see #TrendyReservoirLithology(String, TemplateFunction, TemplateFunction, TemplateFunction, Medium, TrendyFluid, Velocity, Matrix)
	 */
	public TrendyReservoirLithology(TrendyReservoirLithology original, Velocity velocity)
	{
		this(original.name,
				original.getFunction(),
				original.otherFunction,
				original.porosity,
				original.medium,
				original.generator,
				velocity,
				original.matrix);
	}

	@Override public MediumIterator lookupAt(final Quantity point, int radius)
	{
		return new MediumIterator(this, point, radius);
	}

	/**
	 * Computes reservoir-state at specified TVDSS.
	 * The differences between the scaled and the unscaled P velocity, S velocity and porosity
	 * are normalized, transformed and rescaled back onto the unscaled values.
	 * @param relativeDepthTvdss TVDSS
	 * @return Reservoir state at given TDVSS.
	 */
	protected ReservoirRock computeState(final Quantity relativeDepthTvdss)
	{
		final Velocity velocityP = getVelocity(relativeDepthTvdss);
		final Velocity velocityS = (Velocity)this.otherFunction.evaluate(new Velocity[]{velocityP});
		final PorosityRatio porosity = (PorosityRatio)this.porosity.evaluate(new Velocity[]{velocityP});
		final FluidMedium medium = this.generator.computeFluid(relativeDepthTvdss);

		final Velocity bulkVpLimit = getBulkVelocity(relativeDepthTvdss);
		final Velocity bulkVsLimit = (Velocity)this.otherFunction.evaluateUnscaled(new Velocity[]{velocityP});
		final PorosityRatio porosityLimit = (PorosityRatio)this.porosity.evaluateUnscaled(new Velocity[]{velocityP});

		final double vpScale = this.densityFunction.getScale();
		final double vsScale = this.otherFunction.getScale();
		final double porosityScale = this.porosity.getScale();

		double normalizedVpLimit         = (velocityP.minus(bulkVpLimit).to(SI.METER_PER_SECOND)).getAmount()/vpScale;
		double normalizedVsLimit         = (velocityS.minus(bulkVsLimit).to(SI.METER_PER_SECOND)).getAmount()/vsScale;
		double normalizedPorosityLimit   = (porosity.minus(porosityLimit)).getAmount()/porosityScale;

		// The porosity delta is inverted when the mother medium is denser than the fluid.
		if (this.medium.getDensity().isGreaterThan(medium.getDensity()))
		{
			normalizedPorosityLimit *= -1;
		}

		double[] result = transform(normalizedVpLimit, normalizedVsLimit, normalizedPorosityLimit);

		if (this.medium.getDensity().isGreaterThan(medium.getDensity())) result[2] *= -1;

		Velocity vpLimitChange           = Velocity.valueOf(result[0]*vpScale, SI.METER_PER_SECOND);
		Velocity vsLimitChange           = Velocity.valueOf(result[1]*vsScale, SI.METER_PER_SECOND);
		Quantity porosityLimitChange     = Quantity.valueOf(result[2]*porosityScale, porosity.getUnit());

		Velocity vp                      = (Velocity)bulkVpLimit.plus(vpLimitChange);
		Velocity vs                      = (Velocity)bulkVsLimit.plus(vsLimitChange);
		PorosityRatio modifiedPorosity   = (PorosityRatio)porosityLimit.plus(porosityLimitChange);

		return ReservoirRock.create(this.name, vp, vs, modifiedPorosity, this.medium, medium);
	}

	/**
	 * Evaluates at given TVDSS a synthetic reservoir medium with un-clamped properties.
	 * @param relativeDepthTVDSS TVDSS
	 * @return Synthetic reservoir medium.
	 */
	public ReservoirRock evaluateAt(final Quantity relativeDepthTVDSS)
	{
		final Velocity bulkVp = getBulkVelocity(relativeDepthTVDSS);
		final Velocity bulkVs = (Velocity)this.otherFunction.evaluateUnscaled(new Velocity[]{bulkVp});
		final PorosityRatio bulkPorosity = (PorosityRatio)this.porosity.evaluateUnscaled(new Velocity[]{bulkVp});

		FluidMedium medium = this.generator.computeFluidAt(relativeDepthTVDSS);
		return ReservoirRock.create(name, bulkVp, bulkVs, bulkPorosity, this.medium, medium);
	}

	public int compareWith(LithologyLabel o)
	{
		return this.getName().compareTo(o.getName());
	}

	public Medium getMedium()
	{
		return this.medium;
	}

	public TemplateFunction getPorosityFunction()
	{
		return this.porosity;
	}

	public TrendyReservoirLithology$TrendyReservoirLithologyMemento getMemento() throws SerialisationException
	{
		return (TrendyReservoirLithology$TrendyReservoirLithologyMemento) Memento.getForInstance(this, TrendyReservoirLithology$TrendyReservoirLithologyMemento.class);
	}

	@Override public boolean equals(final Object obj)
	{
		if (!(obj instanceof TrendyReservoirLithology))
		{
			return false;
		}

		final TrendyReservoirLithology rhs = (TrendyReservoirLithology) obj;

		return new EqualsBuilder()
				.appendSuper(super.equals(obj))
				.append(this.porosity, rhs.porosity)
				.append(this.medium, rhs.medium)
				.isEquals();
	}

	@Override public int hashCode()
	{
		int result = this.hash;

		if (result == 0)
		{
			result = new HashCodeBuilder()
					.appendSuper(super.hashCode())
					.append(this.porosity)
					.append(this.medium)
					.toHashCode();
			this.hash = result;
		}

		return result;
	}

	/**
	 * @return Fluid generator.
	 * @see #computeState(Quantity)
	 */
	public TrendyFluid getGenerator()
	{
		return this.generator;
	}

	/**
	 * Obtains a freshly calculated stiffness tensor at specified depth.
	 * @param relativeTVDSS TVDSS.
	 * @return Combined-medium stiffness tensor.
	 * @see Matrix
	 */
	@Override public Matrix combineAt(Quantity relativeTVDSS)
	{
		if (!(relativeTVDSS instanceof Length))
		{
			throw new UnsupportedOperationException(encryptedStrings[5]);
		}

		Length tvdss = (Length)relativeTVDSS;

		Velocity vp = (Velocity)this.getFunction().evaluateUnscaled(new Length[]{tvdss});

		double vpAmount = vp.getAmount();
		double vsAmount = ((Velocity)getFunctionB().evaluateUnscaled(new Velocity[]{vp})).getAmount();
		double density = ((VolumetricDensity)getDensityFunction().evaluateUnscaled(new Velocity[]{vp})).getAmount();

		double vpScale = getFunctionA().getScale();
		double vsScale = getFunctionB().getCoefficients()[1];
		double vsOffset = getFunctionB().getScale();

		double densityScale = getDensityFunction().getScale();
		double densityOffset = getDensityFunction().getCoefficients()[0];
		double densitySlope = getDensityFunction().getCoefficients()[1];

		return RockStiffness.buildTensorA(vpAmount,
		                                  vsAmount,
		                                  density,
		                                  vpScale,
		                                  vsScale,
		                                  vsOffset,
		                                  densitySlope,
		                                  densityScale);
	}

	/**
	 * @return Density function calculated from the porosity function.
	 */
	public TemplateFunction getDensityFunction()
	{
		return RockLoader.rescaleDensity(getPorosityFunction(),
				getMedium().getDensity(),
				getGenerator().computeFluidAt(Length.ZERO).getDensity());
	}

	@Override public RockDataSet getIoModel()
	{
		LithologyDescription series = new LithologyDescription(getName(), true);
		series.setRock((IsotropicRock)getMedium());

		RockDataSet ioModel = new RockDataSet(series);

		ioModel.putCurve(CurveType.VP_vs_TVDBML,   this.getFunctionA().evaluateNamed(encryptedStrings[4], encryptedStrings[0]));
		ioModel.putCurve(CurveType.VS_vs_VP,       this.getFunctionB().evaluateNamed(encryptedStrings[3], encryptedStrings[4]));
		ioModel.putCurve(CurveType.POROSITY_vs_VP, this.getPorosityFunction().evaluateNamed(encryptedStrings[2], encryptedStrings[4]));
		ioModel.putCurve(CurveType.RHOB_vs_VP,     this.getDensityFunction().evaluateNamed(encryptedStrings[1], encryptedStrings[4]));
		return ioModel;
	}

	@Override public boolean isFluid()
	{
		return true;
	}

	@Override protected IsotropicRock computeRaw(final Quantity point)
	{
		return this.computeState(point);
	}

	@Override public NamedMedium getModel()
	{
		return this.getGenerator();
	}

	/**
	 * @param TVDSS True vertical depth.
	 * @return Obtains the reservoir rock state at supplied depth.
	 * @see #evaluateAt(Quantity)
	 */
	@Override public Medium mediumFor(Quantity TVDSS)
	{
		return evaluateAt(TVDSS);
	}

	@Override public Medium mediumAt(Quantity point)
	{
		return super.evaluate(point);
	}

	@Override public Memento createMemento() throws SerialisationException
	{
		return getMemento();
	}

	/**
	 * @param o Reference object.
	 * @return Comparison result.
	 */
	@Override public int compareTo(Object o)
	{
		return compareWith((LithologyLabel)o);
	}

	static TemplateFunction peekPorosity(TrendyReservoirLithology t)
	{
		return t.porosity;
	}

	static TrendyFluid peekGenerator(TrendyReservoirLithology t)
	{
		return t.generator;
	}

	static Medium peekMedium(TrendyReservoirLithology t)
	{
		return t.medium;
	}

	private static char[] decodeKey(final String encoded)
	{
		final char[] data = encoded.toCharArray();
		if (data.length == 1) data[0] ^= 0xf;
		return data;
	}

	private static String decodeString(final char[] data)
	{
		final int len = data.length;
		char result[] = data;

		for (int i = 0; i < len; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:  key = '^';  break;
				case 1:  key = 'Q';  break;
				case 2:  key = '5';   break;
				case 3:  key = '\37'; break;
				default: key = '\17';
			}

			result[i] ^= key;
		}

		return new String(result).intern();
	}

}
