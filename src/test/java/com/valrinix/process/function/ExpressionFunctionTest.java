package com.valrinix.process.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

/** An expression over named functions takes each function's value at the point; its memento rebuilds expression and functions. */
public class ExpressionFunctionTest {

	@Test
	public void namedFunctionsAreEvaluatedAtThePointAndSurviveTheMemento() throws Exception {
		ExpressionFunction f = new ExpressionFunction();
		f.addFunction("a", new XSquaredFunction("x"));
		f.addFunction("b", new YSquaredFunction("y"));
		f.addFunction("c", new ConstantFunction(2));
		// Juxtaposition multiplies, so this reads a - b * c; at (3, 5) that is 9 - 25 * 2 = -41.
		f.setExpression("a - b c");
		assertEquals(9 - 25 * 2, f.evaluate(3, 5), 1e-12);
		// At (2, 1): 4 - 1 * 2 = 2.
		assertEquals(4 - 2, f.evaluate(2, 1), 1e-12);
		// The rebuilt function evaluates only if the memento carries the named functions as well
		// as the expression text.
		ExpressionFunction back = f.getMemento().buildOriginator(null);
		assertNotSame(f, back);
		assertEquals("a - b c", back.getExpression());
		assertEquals(9 - 25 * 2, back.evaluate(3, 5), 1e-12);
	}
}
