package com.valrinix.workflow;

import java.lang.reflect.Method;

/**
 * Reads the typed {@code process} method of a process class, to tell which
 * steps of a workflow can follow one another: the result of one step must fit
 * the input of the next, and the first step takes no input ({@link Void}).
 * A process that only has {@code process(Object)} fits anything.
 */
class MethodLookup {

	private static final String PROCESS = "process";

	private MethodLookup() {
	}

	/**
	 * The most specific one-argument {@code process} method of the class, or
	 * null if it has none.
	 */
	static Method processMethod(Class processClass) {
		Method found = null;
		Method[] methods = processClass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			// Bridge methods have the erased Object parameter and would hide the typed method.
			if (!PROCESS.equals(m.getName()) || m.getParameterTypes().length != 1 || m.isBridge())
				continue;
			// Keeps the first match unless it takes Object, so a typed process(X) wins over
			// process(Object) in any getMethods order.
			if (found == null || found.getParameterTypes()[0] == Object.class)
				found = m;
		}
		return found;
	}

	/** Whether a step of the given process class takes no input. */
	static boolean takesNoArgs(Class processClass) {
		if (processClass == null)
			return false;
		Method m = processMethod(processClass);
		return m != null && m.getParameterTypes()[0] == Void.class;
	}

	/**
	 * Whether a step of class {@code next} can take the result of a step of
	 * class {@code previous}; with no previous step, whether {@code next}
	 * takes no input.
	 */
	static boolean sameSignature(Class previous, Class next) {
		if (previous == null)
			return takesNoArgs(next);
		if (next == null)
			return false;
		Method out = processMethod(previous);
		Method in = processMethod(next);
		if (out == null || in == null)
			return false;
		Class result = out.getReturnType();
		Class input = in.getParameterTypes()[0];
		// A step that takes Void can only come first.
		if (input == Void.class)
			return false;
		// Object on either side fits anything. A String result fits a CharSequence input, but not
		// the other way round.
		return input == Object.class || result == Object.class || input.isAssignableFrom(result);
	}
}
