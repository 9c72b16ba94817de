package com.valrinix.earth;

import com.valrinix.earth.medium.FluidMedium;
import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.ReservoirRock;
import com.valrinix.earth.rock.PorosityModel;
import com.valrinix.earth.rock.TemperaturePorosityModel;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.units.DimensionlessBugfix;
import com.valrinix.util.math.units.ElasticModulus;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.PorosityRatio;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Temperature;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Gassmann fluid substitution model
 *
 */
public class RockPhysicsModel {

	private static final VolumetricRatio unitRatio = (VolumetricRatio) Quantity.valueOf(1.0, VolumetricRatio.ratioUnit);
	public static Logger logger = Logger.getLogger(decode(""));
	
	/** What is the primary measurement units */
	public static final Unit primaryUnit = GeophysicsUnits.kilometerPerSecond;
	public static final Unit secondaryUnit = GeophysicsUnits.gramPerCubicCentimeter;
	public static final Unit elasticUnit = ElasticModulus.gigapascal;
	
	private static final boolean verbose = true;
	
	private Pressure dryBulkModulus;
	
	/** Porosity value**/
	private PorosityRatio porosityValueReal;

	/** Shear modulus of the matrix */
	private Pressure shearModulus;

	/** Bulk modulus of mineral matrix */
	private Pressure matrixBulkModulus;

	/** Bulk modulus of liquid */
	private Pressure fluidBulkModulus;

	private Pressure effectiveBulkModulus;

	/** Saturated bulk modulus */
	private Pressure saturatedBulkModulus;

	/** Saturated density */
	private VolumetricDensity saturatedDensity;

	private Velocity pWaveVelocity;

	private Velocity sWaveVelocity;

	private Pressure drySwitchMod;

	private VolumetricDensity fluidDensity;

	private Dimensionless secondFraction;

	private static boolean smoothingEnabled = false;

	private static double pow = 3.0;

	public static int invocationCount;
	
	public RockPhysicsModel() { 
	}

	/**
	 * Update my internal fluid model 
	 * @param solid
	 * @param saturationValue
	 * @param fClean
	 * @param fShale
	 * @param fCleanToShale
	 * @param wtShale
	 * @param pCleanFluid
	 * @param pShaleFluid
	 * @param fMix
	 * @param porosityValue
	 */
	public void initFluidMixture(Medium solid, 
			double saturationValue, 
			Medium fClean,
			Medium fShale, double fCleanToShale, double wtShale, 
			Medium pCleanFluid, Medium pShaleFluid, 
			Medium fMix, PorosityRatio porosityValue) {
		final double fShale11 = 1.0 - saturationValue;
		this.fluidBulkModulus = hillAverage(fClean.getBulkModulus(), saturationValue, fShale.getBulkModulus(), fShale11);
		
		/**
		 * Density of fluid mixture from clean and shale fluids
		 */
		this.fluidDensity = 
				(VolumetricDensity) fShale.getDensity().times(fShale11).plus(
						fClean.getDensity().times(saturationValue));
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[35] + fShale11 + strings[37]
					+ saturationValue + strings[36]);
		}
		
		this.computeModuli(solid, fCleanToShale, wtShale,
				pCleanFluid, pShaleFluid, fMix, porosityValue, 
				fluidBulkModulus,
				this.fluidDensity);
	}
	
	/**
	 * Same as {@link #initFluidMixture} with a given fluid bulk modulus
	 * 
	 * @param solid
	 * @param saturationValue
	 * @param fClean
	 * @param fShale
	 * @param fCleanToShale
	 * @param wtShale
	 * @param pCleanFluid
	 * @param pShaleFluid
	 * @param fMix
	 * @param porosityValue
	 * @param fluidBulkModulus{Pressure} mixture fluid bulk modulus
	 */
	public void initWithPressure(Medium solid, 
			double saturationValue, 
			Medium fClean,
			Medium fShale, double fCleanToShale, double wtShale, 
			Medium pCleanFluid, Medium pShaleFluid, 
			Medium fMix, PorosityRatio porosityValue,
			Pressure fluidBulkModulus) {
		
		final double fShale11 = 1.0 - saturationValue;
		
		// Mix the fluid
		this.fluidDensity = (VolumetricDensity) fShale.getDensity().times(fShale11)
		  .plus(fClean.getDensity().times(saturationValue));
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[35] + fShale11 + strings[37]
					+ saturationValue + strings[36]);
		}
		
		computeModuli(solid, fCleanToShale, wtShale, 
				pCleanFluid, pShaleFluid, fMix,
				porosityValue, fluidBulkModulus, fluidDensity);
	} // initWithPressure
	
	/**
	 * This is our Gassmann's equation based moduli computation
	 * 
	 * @param matrix
	 * @param fClean
	 * @param fShale
	 * @param fluidClean
	 * @param fluidShale
	 * @param fluidMix
	 * @param porosityV
	 * @param fluidBulkProjModulus
	 * @param fluidDens
	 */
	public void computeModuli(final Medium matrix, 
			final double fClean, final double fShale, 
			final Medium fluidClean, final Medium fluidShale, final Medium fluidMix,
			final PorosityRatio porosityV, final Pressure fluidBulkProjModulus,
			final VolumetricDensity fluidDens) {
		final int currentCall = RockPhysicsModel.invocationCount;
		
		// Reset internal data
		this.secondFraction = Dimensionless.valueOf(fShale);
		this.fluidBulkModulus = fluidBulkProjModulus;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[26]);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[14] + fluidDens);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[28] + fluidBulkProjModulus);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[8]);
		}
		this.shearModulus = matrix.getShearModulus();
		this.matrixBulkModulus = matrix.getBulkModulus();
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[7] + this.matrixBulkModulus);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[19] + this.shearModulus);
		}
		
		if (verbose) {
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(strings[15]);
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(strings[13]
						+fluidClean.getVelocityP().to(RockPhysicsModel.primaryUnit)
						+strings[25]
						+fluidClean.getVelocityS().to(RockPhysicsModel.primaryUnit)
						+strings[23]
						+fluidClean.getBulkModulus());
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(strings[16]
						+fluidShale.getVelocityP().to(RockPhysicsModel.primaryUnit)
						+strings[25]
						+fluidShale.getVelocityS().to(RockPhysicsModel.primaryUnit)
						+strings[23]
						+fluidShale.getBulkModulus());
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(strings[11]
						+fluidMix.getVelocityP().to(RockPhysicsModel.primaryUnit)
						+strings[25]
						+fluidMix.getVelocityS().to(RockPhysicsModel.primaryUnit)
						+strings[23]
						+fluidMix.getBulkModulus());
			}
		} /*if*/
		

		/*
		 * Gassmann's constants
		 */
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[2]);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[5] + fClean);
		}
		
		this.effectiveBulkModulus = harmonicMix(fluidClean.getBulkModulus(), fClean, fluidShale.getBulkModulus(), 1.0 - fClean);
		/**
		 * Clean-Shale fluid mixture density
		 */
		VolumetricDensity fluidDens2 = (VolumetricDensity) fluidClean.getDensity().times(fClean)
		   .plus(fluidShale.getDensity().times(1.0 - fClean));
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[24] + fluidDens2);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[27] + effectiveBulkModulus);
		}
		
		if(logger.isLoggable(Level.FINER)) {
			logger.finer(strings[22]);
		}
		this.porosityValueReal = porosityV; // may be null
		/**
		 * First try to decompose density value
		 */
		this.porosityValueReal = porosityFromDensity(fluidDens, matrix, fluidDens2);
		this.porosityValueReal = (PorosityRatio) MathUtil.clamp(this.porosityValueReal, 0.0, 1.0);
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[18] + this.porosityValueReal);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[21]);
		}
		dryBulkModulus = computeDryModulus(matrix, effectiveBulkModulus, fluidBulkProjModulus, this.porosityValueReal);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[29] + dryBulkModulus);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[17]);
		}
		/**
		 * Harmonic mix of the clean fluid and the mix fluid
		 */
		drySwitchMod = harmonicMix(fluidClean.getBulkModulus(), fShale,
				fluidMix.getBulkModulus(), 1.0 - fShale);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[3] + drySwitchMod);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[1]);
		}
		/**
		 * Saturated bulk modulus {@link #mixBulkModulus}
		 */
		saturatedBulkModulus = (Pressure) mixBulkModulus(dryBulkModulus, fluidBulkModulus, drySwitchMod, this.porosityValueReal);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[10] + saturatedBulkModulus);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[30]);
		}
		/**
		 * Saturated density
		 */
		fluidDens2 = (VolumetricDensity) fluidClean.getDensity().times(fShale).plus(fluidMix.getDensity().times(1.0 - fShale));
		this.saturatedDensity = (VolumetricDensity) mixDensity(this.porosityValueReal, 
				fluidDens, fluidDens2);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[0] + fluidDens2);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[12] + this.saturatedDensity);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[4]);
		}
		
		/*
		 * The list of pWaves
		 */
		this.pWaveVelocity = pVelocity(saturatedBulkModulus, shearModulus, saturatedDensity);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[9] + this.pWaveVelocity.to(
						SI.KILO(SI.METER).divide(SI.SECOND)));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[20]);
		}
		/**
		 * Swave velocity evaluation
		 */
		this.sWaveVelocity = sVelocity(shearModulus, saturatedDensity);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[6] + this.sWaveVelocity.to(SI.KILO(SI.METER).divide(SI.SECOND)));
		}
		
		/**
		 * Invocation counter
		 */
		if(0 != currentCall) {
			++Memento.counter;
		}
	} // computeModuli()
	
	/** Bulk modulus of mineral matrix */
	public Pressure getMatrixBulkModulus() {
		return matrixBulkModulus;
	}
	
	/**
	 * Bulk modulus of the mixed clean and shale fluids
	 */
	public Pressure getEffectiveBulkModulus() {
		return effectiveBulkModulus;
	}
	
	/** Dry bulk modulus */
	public Pressure getDryBulkModulus() {
		return dryBulkModulus;
	}
	
	/** Bulk modulus of the fluid */
	public Pressure getFluidBulkModulus() {
		return fluidBulkModulus;
	}
	
	/** Saturated bulk modulus */
	public Pressure getSaturatedBulkModulus() {
		return saturatedBulkModulus;
	}

	/**
	 * Porosity
	 */
	public PorosityRatio getPorosity() {
		return porosityValueReal;
	}
	
	public VolumetricDensity getSaturatedDensity() {
		return saturatedDensity;
	}
	
	/** Shear modulus of the matrix */
	public Pressure getShearModulus() {
		return shearModulus;
	}
	
	public Velocity getPWaveVelocity() {
		return pWaveVelocity;
	}
	
	public Velocity getSWaveVelocity() {
		return sWaveVelocity;
	}
	
	public Pressure getDrySwitchMod() {
		return drySwitchMod;
	}
	
	public VolumetricDensity getFluidDensity() {
		return fluidDensity;
	}
	
	/********************************************************************************** 
	 * Helper functions
	 */
	/**
	 * Porosity weighted density
	 * @param porosityValue
	 * @param matDense
	 * @param dFluid
	 * @return
	 */
	private VolumetricDensity mixDensity(PorosityRatio porosityValue, VolumetricDensity matDense, VolumetricDensity dFluid) {
		return (VolumetricDensity) ((VolumetricDensity) matDense.times(porosityValue.complement()).plus(dFluid.times(porosityValue)))
				.to(GeophysicsUnits.gramPerCubicCentimeter);
	}
	
	/**
	 * Compute the porosity of a medium with
	 * a known bulk density from the densities of
	 * the constituents.
	 *
	 * @param density  the bulk density
	 * @param matDense  the medium whose density is used as the mineral fraction
	 * @param fluidDensity the density of the fluid phase
	 * @return porosity fraction, clamped to the range [0.0, 1.0]
	 */
	private PorosityRatio porosityFromDensity(VolumetricDensity density, Medium matDense,
			VolumetricDensity fluidDensity) {
		return (PorosityRatio) PorosityRatio.valueOf(
				MathUtil.clamp(
						((Quantity) ((VolumetricDensity) matDense.getDensity().minus(density)
								.to(GeophysicsUnits.gramPerCubicCentimeter))
								.divide((VolumetricDensity) fluidDensity.minus(density)
										.to(GeophysicsUnits.gramPerCubicCentimeter)))
								.getAmount(), 0.0, 1.0),
				PorosityRatio.ratioUnit);

	} // porosityFromDensity
	

	/**
	 * Multiple by fractions of inverse value and then combine result inverses
	 * 
	 * @param f1
	 * @param value1
	 * @param f2
	 * @param value2
	 * @return
	 */
	private Pressure harmonicMix(Pressure f1, double value1, Pressure f2, double value2) {
		return (Pressure) ((Quantity)f1.inverse()).times(value1).plus(((Quantity)f2.inverse()).times(value2)).inverse();
	}

	/**
	 * Simple mixture 
	 * 
	 * @param f1
	 * @param value1
	 * @param f2
	 * @param value2
	 * @return
	 */
	private Pressure arithmeticMix(Pressure f1, double value1, Pressure f2, double value2) {
		return (Pressure) f1.times(value1)
				.plus(f2.times(value2))
				.to(ElasticModulus.gigapascal);
	}
	
	/**
	 * Quantity average
	 * 
	 * @param a{Pressure}
	 * @param b{Pressure}
	 * @return Pressure
	 */
	private Pressure averageModulus(Pressure a, Pressure b) {
		return (Pressure) a.plus(b).times(0.5);
	}
	
	/**
	 * Compute average
	 * 
	 * @param f1{Pressure}
	 * @param value1
	 * @param f2{Pressure}
	 * @param value2
	 * @return
	 */
	private Pressure hillAverage(Pressure f1, double value1, Pressure f2, double value2) {
		final Pressure harmonicValue = harmonicMix(f1, value1, f2, value2);
		final Pressure arithmeticValue = arithmeticMix(f1, value1, f2, value2);
		final Pressure hillValue = averageModulus(harmonicValue, arithmeticValue);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[34] + harmonicValue);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[33] + arithmeticValue);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(strings[32] + hillValue);
		}
		return (Pressure) hillValue.to(ElasticModulus.gigapascal);
	}
	
	/**
	 * Now let's compute the dry rock modulus Kdry.
	 *
	 * @param matrix   host mineral matrix.
	 * @param effectiveBulkModulus{Pressure} effective bulk modulus
	 * @param fluidBulkProjModulus{Pressure} modulus of the pore fluid
	 * @param porosityValue amount of the void space in the medium
	 */
	private static Pressure computeDryModulus(Medium matrix,
			Pressure effectiveBulkModulus, Pressure fluidBulkProjModulus, PorosityRatio porosityValue) {
		final int currentCall = RockPhysicsModel.invocationCount;
		PorosityRatio complementPorosity = porosityValue.complement();
		Dimensionless bruggemanM = (Dimensionless) DimensionlessBugfix.combinePower(complementPorosity,
				(Dimensionless) ((Quantity) complementPorosity.inverse()).times(pow));
		/**
		 * Fluid modulus scaled by (1 - porosity)^(pow / (1 - porosity))
		 */
		Pressure bruggemanNombre = (Pressure) bruggemanM.times(fluidBulkProjModulus)
				.to(fluidBulkProjModulus.getUnit());
		Pressure softPorePenalty = effectiveBulkModulus.equals(Pressure.ZERO) && currentCall == 0 ? matrix.getBulkModulus()
				: (Pressure) matrix.getBulkModulus()
						.times(porosityValue.times((Quantity) fluidBulkProjModulus.divide(effectiveBulkModulus))
						.plus(porosityValue.complement()))
						.minus(fluidBulkProjModulus)
						.divide(((Quantity) porosityValue.times(fluidBulkProjModulus).divide(effectiveBulkModulus))
							.plus((Quantity) matrix.getBulkModulus().divide(fluidBulkProjModulus))
							.minus(porosityValue.plus(Quantity.valueOf(1.0, PorosityRatio.ratioUnit))));

		if(softPorePenalty.isLessThan(Pressure.ZERO)) {
			/** 
			 * Negative values are clipped to zero
			 */
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(strings[38]);
			}
			softPorePenalty = Pressure.ZERO;
		}
		Dimensionless softPoreSwitch = (Dimensionless) ((Quantity) softPorePenalty.abs()).divide(bruggemanNombre.abs());
		Pressure dryPenalty = null;

		if (softPoreSwitch.getAmount() <= 0.0000001) {
			if (currentCall == 0) {
				dryPenalty = bruggemanNombre;
			} else {
				dryPenalty = bruggemanNombre;
				Dimensionless logA = DimensionlessBugfix.log(softPoreSwitch);
				Dimensionless pwr = (Dimensionless) logA.times(logA).divide(-2.0)
						.divide(0.1);
				Dimensionless expOfPwr = DimensionlessBugfix.exp(pwr);
				final Quantity poroNPwr = Dimensionless.ONE.minus(expOfPwr);
				dryPenalty = (Pressure) bruggemanNombre.times(poroNPwr).plus(softPorePenalty.times(expOfPwr));
			}
		} else {
			Dimensionless logA = DimensionlessBugfix.log(softPoreSwitch);
			Dimensionless pwr = (Dimensionless) logA.times(logA).divide(-2.0)
					.divide(0.1);
			Dimensionless expOfPwr = DimensionlessBugfix.exp(pwr);
			final Quantity poroNPwr = Dimensionless.ONE.minus(expOfPwr);
			dryPenalty = (Pressure) bruggemanNombre.times(poroNPwr).plus(softPorePenalty.times(expOfPwr));
		}

		return smoothingEnabled ? dryPenalty : softPorePenalty;
	}

	/** 
	 * Gassmann's equation: saturated bulk modulus from the dry bulk modulus
	 * 
	 * @param drySaturatedBulkModulus denotes the dry bulk modulus
	 * @param fluidBulkProjModulus denotes the bulk modulus of the mineral frame
	 * @param mineralMatrixMovablePwave denotes the bulk modulus of the fluid
	 * @param porosityValue porosity
	 * @return saturated bulk modulus
	 */
	private static Pressure mixBulkModulus( Pressure drySaturatedBulkModulus,
			Pressure fluidBulkProjModulus, Pressure mineralMatrixMovablePwave, PorosityRatio porosityValue) {
		/**
		 * Skip nullValue	
		 */
		if(mineralMatrixMovablePwave.equals(Pressure.ZERO)) {
			return drySaturatedBulkModulus;
		}
		Quantity onePlusDivision = ((Quantity) drySaturatedBulkModulus.divide(fluidBulkProjModulus)).opposite().plus(Dimensionless.ONE);
		Quantity porMineralComponent = (Quantity) porosityValue.divide(mineralMatrixMovablePwave);
		Quantity proFluidComponent = (Quantity) porosityValue.complement().divide(fluidBulkProjModulus);
		Quantity dryPerFluidComponent = (Quantity) drySaturatedBulkModulus.divide(fluidBulkProjModulus.pow(2));
		
		Quantity rightComponent = porMineralComponent.plus(proFluidComponent).minus(dryPerFluidComponent);

		
		return (Pressure) drySaturatedBulkModulus.plus((Quantity) ((Quantity) onePlusDivision.pow(2)).divide(rightComponent));
	}


	/**
	 * Velocity of pressure wave in a medium as computed from
	 * formula Vp = sqrt((Ksat+4/3*miu)/density) where miu is the shear modulus
	 * @return Velocity
	 */
	private Velocity pVelocity(Pressure satBulk, Pressure frameShear, VolumetricDensity satDens) {
		Quantity p = (Quantity) satBulk.plus(frameShear.times(4.0).divide(3.0)).divide(satDens);

		Velocity w = (Velocity) ((Velocity) p.sqrt()).to(SI.METER_PER_SECOND);
		return w;
	}


	/**
	 * Velocity of shear wave in a rock
	 * 
	 * @param frameShear shear modulus
	 * @param satDensity of the rock
	 * @return Velocity
	 */
	private Velocity sVelocity(Pressure frameShear, VolumetricDensity satDensity) {
		Quantity p = ((Quantity) frameShear.divide(satDensity)).sqrt();
		Velocity r = (Velocity) ((Velocity) p).to(SI.METER_PER_SECOND);
		return r;
	}
	
	public static IsotropicRock createRock(double pw, double pv, double d2) {
		return new IsotropicRock(
				(Velocity) Quantity.valueOf(pw, primaryUnit), 
				(Velocity) Quantity.valueOf(pv, primaryUnit), 
				(VolumetricDensity) Quantity.valueOf(d2, secondaryUnit)
				);
	}

	public Dimensionless getSecondFraction() {
		return secondFraction;
	}

	/**
	 * Compute dry bulk modulus
	 * 
	 * @param rock
	 * @return
	 */
	public static Pressure computeBulkModulus(ReservoirRock rock) {
		return computeDryModulus(rock, rock.getFluid().getBulkModulus(), rock.getBaseMedium().getBulkModulus(),
				rock.getPorosity());
	}

	/**
	 * Substitutes the fluid of the sample with {@link Medium#VACUUM}
	 * 
	 * @see #substituteFluid(ReservoirRock, FluidMedium)
	 * @param rock - underlying rock medium
	 * @return substituted medium
	 */
	public static ReservoirRock saturate(ReservoirRock rock) {
		return substituteFluid(rock, Medium.VACUUM);
	}

	/**
	 * Creates a new derived rock by substituting the fluid from one type of fluid medium to another
	 * 
	 * @param rock to be substituted
	 * @param newFluid to substitute in
	 * @return new fluid inserted rock
	 */
	public static ReservoirRock substituteFluid(ReservoirRock rock, FluidMedium newFluid) {
		final int currentCall = RockPhysicsModel.invocationCount;
		Pressure dryBulkModulus;
		/**
		 * Gassmann's equation based moduli computation
		 */
		dryBulkModulus = computeBulkModulus(rock);
		Medium baseMedium = rock.getBaseMedium();
		PorosityRatio porosityValue = rock.getPorosity();
		PorosityRatio complementPorosity = porosityValue.complement();
		VolumetricDensity fluidMixDensity = newFluid.getDensity();

		VolumetricDensity newDensity = (VolumetricDensity) baseMedium.getDensity().times(complementPorosity)
				.plus(fluidMixDensity.times(porosityValue));
		/**
		 * Saturated bulk modulus
		 */
		Pressure newBulkModulus = mixBulkModulus(dryBulkModulus, baseMedium.getBulkModulus(),
				newFluid.getBulkModulus(), porosityValue);
		Pressure newShear = rock.getShearModulus();

		Velocity pWaveVelocity = (Velocity) ((Quantity) newBulkModulus
				.plus(newShear.times((double) 4 / 3)).divide(newDensity)).sqrt();
		Velocity sWaveVelocity = (Velocity) ((Quantity) newShear.divide(newDensity)).sqrt();

		ReservoirRock newRock = ReservoirRock.create(rock.getName() + strings[31]
				+ newFluid.getName(), pWaveVelocity, sWaveVelocity, porosityValue, baseMedium, newFluid);
		/**
		 * Counter increment here
		 */
		if (Memento.counter != 0) {
			RockPhysicsModel.invocationCount = currentCall + 1;
		}
		return newRock;
	}

	/**
	 * Blend a pre-computed rock with a fluid substituted rock
	 * 
	 * @param newRockName
	 * @param zeroPoint
	 * @param zeroInjectedRock
	 * @param fullInjectedRock
	 * @param zeroFluid
	 * @param scale
	 * @return
	 */
	public static IsotropicRock blendRock(String newRockName, IsotropicRock zeroPoint, ReservoirRock zeroInjectedRock, FluidMedium fullInjectedRock, FluidMedium zeroFluid, VolumetricRatio scale) {
		RockPhysicsModel rpm = new RockPhysicsModel();
		if(scale.approxEquals(VolumetricRatio.ZERO)) {
			return zeroPoint;
		}
		
		final boolean errbg = false;
		
		Medium baseMedium = zeroInjectedRock.getBaseMedium();
		Pressure baseBulkModulus = baseMedium.getBulkModulus();
		VolumetricDensity baseDensity = baseMedium.getDensity();
		if (baseBulkModulus.doubleValue() == 0.0) {
			// Derive the bulk modulus from density and velocities
			baseBulkModulus = IsotropicRock.bulkModulusOf(baseMedium.getDensity(), baseMedium.getVelocityP(),
					baseMedium.getVelocityS());
		}
		//
		// Compute real-world fluid computation result in Gassmann equation
		rpm.computeModuli(zeroInjectedRock, 1.0, 0.0, fullInjectedRock, fullInjectedRock, zeroFluid, 
				zeroInjectedRock.getPorosity(), baseBulkModulus, baseDensity);
		Velocity PwaveVelocity, SwaveVelocity;
		PwaveVelocity = rpm.getPWaveVelocity();
		SwaveVelocity = rpm.getSWaveVelocity();
		VolumetricDensity saturatedDensity = rpm.getSaturatedDensity();
		if (!Double.isNaN(PwaveVelocity.doubleValue()) && !Double.isNaN(SwaveVelocity.doubleValue())
				&& Double.isNaN(saturatedDensity.doubleValue())) {
			// values are kept as computed
		}
		/**
		 * Optional re-application of the porosity model, disabled
		 */
		if(errbg) {
			PorosityModel porosityModel = new TemperaturePorosityModel((Temperature) Temperature.valueOf(50.0, SI.CELSIUS));
			ReservoirRock newRock = ReservoirRock.create(newRockName, PwaveVelocity, SwaveVelocity, zeroInjectedRock.getPorosity(), zeroInjectedRock.getBaseMedium(), zeroFluid);
			ReservoirRock r1 = porosityModel.applyPorosity(newRock, (PorosityRatio) newRock.getPorosity().times(1.0));
			
			saturatedDensity = r1.getDensity();
			PwaveVelocity = r1.getVelocityP();
			SwaveVelocity = r1.getVelocityS();
		}
		
		if((scale.approxEquals(unitRatio) || scale.isGreaterThan(unitRatio))) {
			return new IsotropicRock(newRockName, PwaveVelocity, SwaveVelocity, saturatedDensity);
		} else {
			//
			// return rock with 
			VolumetricDensity zeroDensity = zeroPoint.getDensity();
			Velocity ZeroPwaveVelocity, ZeroSwaveVelocity;
			ZeroPwaveVelocity = zeroPoint.getVelocityP();
			ZeroSwaveVelocity = zeroPoint.getVelocityS();
			//
			// Compute values
			VolumetricDensity newDensity = (VolumetricDensity) scale.times(saturatedDensity).plus(scale.complement().times(zeroDensity));
			Velocity newPwaveVelocity = (Velocity) ((Quantity) newDensity.times(
					((Quantity) scale.divide(
							saturatedDensity.times(PwaveVelocity).times(PwaveVelocity)
							))
							.plus((Quantity) scale.complement().divide(
									zeroDensity.times(ZeroPwaveVelocity).times(ZeroPwaveVelocity)
									)
									)
					)
					.inverse()).sqrt();
			Velocity newSwaveVelocity = (Velocity) ((Quantity) newDensity.times(
					((Quantity) scale.divide(
							saturatedDensity.times(SwaveVelocity).times(SwaveVelocity)
							))
							.plus((Quantity) scale.complement().divide(
									zeroDensity.times(ZeroSwaveVelocity).times(ZeroSwaveVelocity)
									)
							)
					)
					.inverse()).sqrt();
			//
			// Finally return rock to injected fluid
			return new IsotropicRock(newRockName, newPwaveVelocity, newSwaveVelocity, newDensity);
		}
	}
	
	/**
	 * Compute saturation factor of sample rock
	 * (known as fraction of medium)
	 * 
	 * @param rock
	 * @return
	 */
	public static double computeSaturationFactor(ReservoirRock rock) {
		double drySampleRock = ((Pressure) rock.getBulkModulus().to(SI.PASCAL)).getAmount();
		
		double media = ((Pressure) rock.getBaseMedium().getBulkModulus().to(SI.PASCAL)).getAmount();
		
		double midPartForSatBulk = (media / ((Pressure) rock.getFluid().getBulkModulus().to(SI.PASCAL)).getAmount() - 1.0) *
				rock.getPorosity().getAmount();
		double rockToMedia = drySampleRock / media;
		double rockToMediaLess = rockToMedia - 1.0;
		return (rockToMedia * midPartForSatBulk + rockToMediaLess) / (midPartForSatBulk + rockToMediaLess);
	}

	/**
	 * String constant decoding, first step
	 * 
	 * @param str
	 * @return
	 */
	private static char[] decodeChars(String str) {
		char[] chars = str.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 'J';
		}
		return chars;
	}
	private static String decodeString(char[] chars) {
		for(int i = 0, len = chars.length; len > i; i++) {
			chars[i] ^= i % 5 != 0 ? (i % 5 == 1 ? '$' : (i % 5 == 2 ? '.' : (i % 5 == 3 ? '=' : 'J')))  : '\n';
		}
		return new String(chars).intern();
	}
	
	/**
	 * String constants
	 */
	private static String decode(String str) {
		return decodeString(decodeChars(str));
	}
	private static String[] strings = new String[] {
		decode(""),decode(""),decode(""),
		decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),
		decode("")
	};
}
