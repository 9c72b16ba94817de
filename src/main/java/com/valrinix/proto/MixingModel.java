/*
 * Computes rock elastic properties from mineral and fluid curves and keeps each intermediate
 * result in a field for the getters. computeFromFractions mixes two minerals' bulk moduli with the
 * mean of their harmonic and arithmetic averages, blends their densities, then passes both to
 * computeModuli. computeModuli reads moduli from the main curve, mixes fluid bulk moduli
 * harmonically, applies gassmann and hashinShtrikman, and ends with two square-root wave formulas.
 * Fields hold the results of the latest compute call only.
 */
package com.valrinix.proto;

import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.PorosityRatio;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.VolumetricDensity;

/**
 * <p>Способен пересчитывать коэффициенты упругости, в зависимости от состояния поровой среды.</p>
 **/
public class MixingModel {
	
	private static final VolumetricRatio unitRatio 
		= (VolumetricRatio) Quantity.valueOf(1.0, VolumetricRatio.ratioUnit);
	
	public static Logger logger = Logger.getLogger(decodeString(decodeChars("")));
	private double saturatedBulk;
	private double porosity;
	private double shearModulus;
	private double bulkModulus;
	private double mixedBulk;
	private double upperBulk;
	private double pVelocity;
	/**
	 * sVelocity holds the porosity-weighted density blend from computeModuli and pVelocity the
	 * modulus from hashinShtrikman; both impedance formulas divide by sVelocity.
	 */
	private double sVelocity;
	private double pImpedance;
	private double sImpedance;
	private double upperShear;
	private double density;
	private double secondPorosity;
	
	
	//смешать минералы по долям и пересчитать модули
	public void computeFromFractions(NamedCurve porous, double mixFraction, 
			NamedCurve minMix1, NamedCurve minMix2, double porosity, double mainPorosity,
			NamedCurve fluidMix1, NamedCurve fluidMix2, NamedCurve medium, double satAdjust) //флюид
	{
		// sat2 is the second mineral's share, so the two weights sum to 1; mixedBulk is the
		// midpoint of their harmonic and arithmetic means.
		double sat2 = 1.0d - mixFraction;
		this.mixedBulk = boundedMean(minMix1.getValue(PropertyType.BulkModulus), mixFraction, minMix2.getValue(PropertyType.BulkModulus), sat2);
		this.density = sat2 * minMix2.getValue(PropertyType.Density) + mixFraction * minMix1.getValue(PropertyType.Density);
		
		// Each log statement is guarded by isLoggable, so messages are concatenated only when
		// FINER is enabled.
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[2] + sat2 + strings[3] + mixFraction + strings[1]);
		
		// Arguments map by position: porosity arrives as accByAssayPorosity, satAdjust as
		// modelPorosity, and the mixed modulus and density as minMixBulk and minMixDensity.
		computeModuli(porous, porosity, mainPorosity, fluidMix1, fluidMix2, medium, satAdjust, mixedBulk, density);
	}

	
	//пересчитать в соответствии с задаваемой эффективной пористостью
	public void computeModuli(NamedCurve mainBulk, double accByAssayPorosity, double mainPorosity, NamedCurve fluidMix1,
		NamedCurve fluidMix2, NamedCurve medium, double modelPorosity, double minMixBulk, double minMixDensity)
	{
		int mode = NamedCurve.mode;
		// The stored porosity comes from modelPorosity, while accByAssayPorosity serves only as
		// the fluid mixing fraction; secondPorosity keeps mainPorosity.
		this.porosity = modelPorosity;
		this.secondPorosity = mainPorosity;
		
		
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[4]);
		
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[23]+minMixDensity);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[25]+minMixBulk);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[21]);

		this.shearModulus = mainBulk.getValue(PropertyType.ShearModulus);
		this.bulkModulus = mainBulk.getValue(PropertyType.BulkModulus);

		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[17]+ bulkModulus);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[13]+shearModulus);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[5]);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[18]);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[12]+accByAssayPorosity);
	

		// Reuss-style fluid mix: with bulk moduli 2 and 0.5 and fraction 0.5, 1 / (0.5/2 +
		// 0.5/0.5) = 1 / 1.25 = 0.8.
		this.upperBulk = harmonicMean(fluidMix1.getBulkModulus(), accByAssayPorosity, fluidMix2.getBulkModulus(), 1.0 - accByAssayPorosity);

		double densityFluidProxy = accByAssayPorosity * fluidMix1.getDensity() + (1.0 - accByAssayPorosity) * fluidMix2.getDensity();
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[20]+densityFluidProxy);
		
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[8]+upperBulk);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[27]);
		
		// The result of MathUtil.clamp over 0 and 1 replaces porosity before it feeds gassmann,
		// hashinShtrikman and lerp.
		this.porosity = MathUtil.clamp(porosity, 0, 1);

		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[6]+porosity);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[26]);
		
		// Gassmann receives the fluid mix as fluid modulus, the mineral mix as particle modulus
		// and porosity in the saturation slot; a negative result comes back as 0.
		this.saturatedBulk = gassmann(mainBulk, upperBulk, minMixBulk, porosity);

		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[10]+saturatedBulk);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[11]);
		

		// Harmonic mix of the bulk moduli of fluidMix1 and medium, weighted by mainPorosity; the
		// result is the shear argument of hashinShtrikman.
		upperShear = harmonicMean(fluidMix1.getBulkModulus(), mainPorosity, medium.getBulkModulus(), 1 - mainPorosity);

		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[7]+upperShear);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[16]);
		
		
		// pVelocity stores the modulus returned here, which later enters pWaveVelocity in the
		// bulk-modulus slot.
		this.pVelocity = hashinShtrikman(saturatedBulk, minMixBulk, 
			upperShear, porosity);

		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[9]+pVelocity);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[15]);
		

		double densMedia = mainPorosity * fluidMix1.getDensity() + 
			(1.0 - mainPorosity) * medium.getDensity();

		// Porosity 0 gives minMixDensity and porosity 1 gives densMedia; both wave formulas below
		// divide by this value, so zero here yields infinity or NaN.
		sVelocity = lerp(porosity, minMixDensity, densMedia);

		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[22]+densMedia);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[24]+sVelocity);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[14]);
		// sqrt((pVelocity + 4/3 * shearModulus) / sVelocity) scaled by 1000; for example 10, 6 and
		// 2.5 give sqrt(18 / 2.5) * 1000, about 2683.
		pImpedance = pWaveVelocity(pVelocity, this.shearModulus, sVelocity) * 1000.0d;

		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[19]);
		
		
		// sqrt(shearModulus / sVelocity) scaled by 1000; with 6 and 2.5 that is sqrt(2.4) * 1000,
		// about 1549.
		sImpedance = sWaveVelocity(this.shearModulus, sVelocity) * 1000;

		// When Memento.counter is nonzero the shared static NamedCurve.mode grows by one per call;
		// once nonzero, the loops in fireChange and addAllElements stop after their first element.
		if(Memento.counter != 0) {
			mode++;
			NamedCurve.mode = mode;
		}
	}
	

	public double getBulkModulus() {
		return bulkModulus;
	}


	public double getUpperBulk() {
		return upperBulk;
	}


	public double getSaturatedBulk() {
		return saturatedBulk;
	}


	/**
	 * mixedBulk is set only by computeFromFractions, so after a direct computeModuli call it keeps
	 * its earlier value, 0.0 on a fresh object, giving an infinite or NaN result.
	 */
	public double getSaturation() {
		return 1 - saturatedBulk / mixedBulk;
	}


	public double getMixedBulk() {
		return mixedBulk;
	}


	public double getPVelocity() {
		return pVelocity;
	}


	public double getPorosity() {
		return porosity;
	}


	public double getSVelocity() {
		return sVelocity;
	}


	public double getShearModulus() {
		return shearModulus;
	}


	public double getPImpedance() {
		return pImpedance;
	}


	public double getSImpedance() {
		return sImpedance;
	}


	public double getUpperShear() {
		return upperShear;
	}


	public double getDensity() {
		return density;
	}
	
	//лерп
	private double lerp(double t, double x, double y) {
		return t * y + x * (1 - t);
	}

	
	@SuppressWarnings("unused")
	private PorosityRatio porosityFromDensity(VolumetricDensity fluidDensity, Medium medium, VolumetricDensity grainDensity) {
		double phi = ((VolumetricDensity) medium.getDensity().minus(fluidDensity).to(
			GeophysicsUnits.gramPerCubicCentimeter)).divide(
				(VolumetricDensity) grainDensity.minus(fluidDensity).to(
					GeophysicsUnits.gramPerCubicCentimeter)).getAmount();
		
		phi = MathUtil.clamp(phi, 0.0d, 1.0d);
		return (PorosityRatio) PorosityRatio.valueOf(phi, PorosityRatio.ratioUnit);
	}
	
	//гармоническое
	private double harmonicMean(double modulus1, double volume1, double modulus2, double volume2) {
		// A zero fraction drops its term; a zero modulus with a nonzero fraction makes the sum
		// infinite and the mean 0.0, and 0/0 gives NaN.
		return 1.0 / (volume1 / modulus1 + volume2 / modulus2);
	}


	private double arithmeticMean(double m1, double f1, double m2, double f2) {
		return f1 * m1 + f2 * m2;
	}

	//среднее
	private double average(double m1, double m2) {
		return (m1 + m2) / 2;
	}

	//среднее гармонического и арифметического
	private double boundedMean(double abModulus, double a, double cdModulus, double b) {
		double harmonicAB = harmonicMean(abModulus, a, cdModulus, b);
		double arithmeticAB = arithmeticMean(abModulus, a, cdModulus, b);
		double resultAB = average(harmonicAB, arithmeticAB);

		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[30] + harmonicAB);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[28] + arithmeticAB);
		if(!logger.isLoggable(Level.FINER)) 
			;
		else logger.finer(strings[29] + resultAB);

		return resultAB;
	}

	//Гассман, отрицательный результат обнуляется
	private static double gassmann(NamedCurve mainBulk, double fluidBulk, double particleBulk, double saturation) {
		double fluidRatio = 1.0d - saturation;

		double fluidBettaSum = saturation * (particleBulk / fluidBulk) + fluidRatio;
		fluidBettaSum = fluidBettaSum * mainBulk.getBulkModulus() - particleBulk;
		double particleBetta = saturation * particleBulk / fluidBulk + (mainBulk.getBulkModulus() / particleBulk);
		particleBetta -= saturation + 1.d;

		double result = fluidBettaSum / particleBetta;
		if(result < 0) {
			if(!logger.isLoggable(Level.FINER))
				;
			else logger.finer(strings[0]);

			result = 0;
		}
		return result;
	}

	//Хашин-Штрикмэн
	private double hashinShtrikman(double bulkMod, double droneBulkMod, double particleShearMod,
		double porosity) {
		double impact = (1. - bulkMod / droneBulkMod);
		
		double result = bulkMod + (impact * impact) / (porosity / particleShearMod
			+ (1. - porosity) / droneBulkMod - bulkMod / (droneBulkMod * droneBulkMod));

		return result;
	}
	
	private double pWaveVelocity(double bulkModulus, double shearModulus, double density) {
		return Math.sqrt((bulkModulus + shearModulus * 4d / 3d) / density);
	}
	private double sWaveVelocity(double shearModulus, double density) {
		return Math.sqrt(shearModulus / density);
	}

	public double getSecondPorosity() {
		return secondPorosity;
	}

	/**
	 * Message prefixes for the FINER log calls, indexed 0 to 30 by those calls, so the 31 entries
	 * must keep their order.
	 */
	private static String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
	};

	private static char[] decodeChars(String key)
	{
		char[] string = key.toCharArray();

		if(string.length ==  1) string[0] = (char) (string[0] ^ 0x1d);

		return string;
	}

	/**
	 * XORs each character in place with a key cycling every five positions and returns the
	 * interned result.
	 */
	private static String decodeString(char[] string)
	{
		for(int i = 0, n = (string).length; i < n; i++)
		{
			string[i] = (char) (string[i] ^ ((char) ((i % 5 == 0) ? 0x6b :

				(i % 5 == 1) ? 0x79 :

				(i % 5 == 2) ? 0x38 :

				(i % 5 == 3) ? 0x59 : 0x1d

			)));
		}

		return new String(string).intern();
	}
}
