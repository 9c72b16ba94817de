package de.lannovan.uno.wrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Reflection {

	/**
		map with java primitive data types as keys and their associated java
		class as values
	 */
	public static final Map PRIMITIVE_DATA_TYPES;

	static {
		// Lets paramsAssignable compare a primitive parameter type with the boxed class of an
		// argument.
		PRIMITIVE_DATA_TYPES = new HashMap();
		PRIMITIVE_DATA_TYPES.put(Boolean.TYPE, Boolean.class);
		PRIMITIVE_DATA_TYPES.put(Byte.TYPE, Byte.class);
		PRIMITIVE_DATA_TYPES.put(Character.TYPE, Character.class);
		PRIMITIVE_DATA_TYPES.put(Short.TYPE, Short.class);
		PRIMITIVE_DATA_TYPES.put(Integer.TYPE, Integer.class);
		PRIMITIVE_DATA_TYPES.put(Long.TYPE, Long.class);
		PRIMITIVE_DATA_TYPES.put(Float.TYPE, Float.class);
		PRIMITIVE_DATA_TYPES.put(Double.TYPE, Double.class);
	}


	// Nested Types

	/**
		class in which the result of an invocation is stored
	 */
	public static final class MethodResultContainer {

		/**
		 * Only one of these is set after invoke: the exception on failure, or the declared return
		 * type on success.
		 */
		public Throwable exception = null;

		public Class type = null;
	}


	// Services

	/**
		Calls a method using the Java Reflection API.

		@param thisObject The object supposed to contain the requested method.
		@param name The name of the method to be called.
		@param params The parameters for the sought method, if any. If the
						method is parameterless, an empty array is expected.
		@param mrc A reference to a container object to store the result of the
					method call in (and an exception thrown by the Reflection
					API, if any).

		@return The object that is returned by the method (which may by NULL),
					if the latter is not void. If the method is void or if an
					exception is thrown by Reflection API, the value is
					undefined.
	 */
	public static final Object invoke(Object thisObject,
									  String name,
									  Object[] params,
									  MethodResultContainer mrc) {

		// params must not be null, and neither may any element, because each argument's runtime
		// class selects the method. A parameterless call needs new Object[0].
		Class[] paramTypes = new Class[params.length];
		Object result = null;

		for (int i = 0; i < params.length; i++) {
			paramTypes[i] = params[i].getClass();
		}

		try {
			// On any failure result stays null. The error goes into mrc, or to System.err when mrc
			// is null, and is never thrown.
			Method theMethod = findMethod(thisObject.getClass(), name, paramTypes);

			try {
				result = theMethod.invoke(thisObject, params);

				if (mrc != null)
					mrc.type = theMethod.getReturnType();
			} catch (IllegalAccessException iae) {
				if (mrc != null)
					mrc.exception = iae;
				else {
					System.err.println("IllegalAccessException at lannovan.util.Common.invoke");
					iae.printStackTrace(System.err);
				}
			} catch (InvocationTargetException ite) {
				if (mrc != null)
					mrc.exception = ite;
				else {
					System.err.println("InvocationTargetException at lannovan.util.Common.invoke");
					ite.printStackTrace(System.err);
				}
			}
		} catch (NoSuchMethodException nsme) {
			if (mrc != null)
				mrc.exception = nsme;
			else {
				System.err.println("NoSuchMethodException at lannovan.util.Common.invoke");
				nsme.printStackTrace(System.err);
			}
		}

		return result;
	} // invoke


	// Utility Services

	/**
		Tries to locate the method with the given name and parameters in the
		given source using the Java Reflection. If the sought method cannot be
		found, a NoSuchMethodException is thrown.
	 */
	private static final Method findMethod(Class source,
										   String name,
										   Class[] paramTypes)
		throws NoSuchMethodException {

		try {
			// An exact match on the argument classes is tried first. It fails for declared
			// supertypes or primitives, for example setVisible(boolean) called with a Boolean.
			Method method = source.getMethod(name, paramTypes);

			return method;
		} catch (NoSuchMethodException nsme) {
			// Fallback: the first public method in getMethods() order with the same name and arity
			// whose declared types accept the argument classes. With several matching overloads
			// the pick follows that order.
			Method[] methods = source.getMethods();

			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName()
					.equals(name) && methods[i].getParameterTypes()
					.length == paramTypes.length)
					if (paramsAssignable(methods[i].getParameterTypes(), paramTypes))
						return methods[i];
			}

			throw new NoSuchMethodException();
		}
	} // findMethod

	/**
		Determines if the given types of parameters can be assigned to the given
		dest types (if evenutally the type of some source or dest parameter is
		primitive Java data type, the equivalence to its representing class form
		the <E>java.lang</E> package will be used for the assignability test).
	 */
	private static final boolean paramsAssignable(Class[] source, Class[] destination) {

		// source holds the method's declared types and destination the argument classes. Both
		// arrays must have the same length, which findMethod ensures.
		for (int i = 0; i < source.length; i++) {
			Class current = source[i];

			if (current.isPrimitive())
				current = (Class) PRIMITIVE_DATA_TYPES.get(current);

			if (!current.isAssignableFrom(destination[i]))
				return false;
		}

		return true;
	} // paramsAssignable
} // Reflection
