package com.valrinix.process.function;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 1 - prod(1 - exp(-3 r^2)), r scaled by sigmaXY across and sigmaZ down; the layer sums over products as LayerStack builds them. */
public class GaussianFunctionTest {

	private static final double E3 = Math.exp(-3);

	@Test
	public void eachCentreCountsOnceWithItsOwnScales() {
		GaussianFunction g = new GaussianFunction(new double[] { 0, 2 }, new double[] { 0, 0 }, new double[] { 0, 0 }, 1, 2);
		assertEquals(1 - (1 - E3) * (1 - E3), g.evaluate(new double[] { 1, 0, 0 }), 1e-12);
		GaussianFunction one = new GaussianFunction(new double[] { 0 }, new double[] { 0 }, new double[] { 0 }, 2, 4);
		assertEquals(E3, one.evaluate(new double[] { 0, 2, 0 }), 1e-12);
		assertEquals(E3, one.evaluate(new double[] { 0, 0, 4 }), 1e-12);
		assertEquals(1, one.evaluate(new double[] { 0, 0, 0 }), 0);
	}

	@Test
	public void layerSumOfProductsWithMissingDimensionsTakenAsZero() {
		Function2 y2 = new BivariateFunctionAdapter(new YSquaredFunction("y"));
		Function2 z2 = new TrivariateFunctionAdapter(new ZSquaredFunction4D("z"));
		Function2 sum = new SumFunction(new Function2[] { new ProductFunction(y2, Function2.EXP), new ProductFunction(z2, Function2.IDENTITY) });
		assertEquals(9 * Math.exp(1) + 16 * 1, sum.evaluate(new double[] { 1, 3, 4 }), 1e-12);
		assertEquals(0, z2.evaluate(new double[] { 1, 3 }), 0);
	}
}
