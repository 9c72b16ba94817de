/*
 * Public entry type with no behaviour of its own: each constructor forwards its arguments
 * unchanged to the matching JavaUnoWrapperImpl constructor. The overloads differ in how the office
 * is reached: by host and port, by an existing UNO component context, or by a script context. Each
 * form can add an optional generator environment and wrapper configuration.
 */
package de.lannovan.uno.wrapper;

import com.sun.star.script.provider.XScriptContext;
import com.sun.star.uno.XComponentContext;

/**
 * <code>JavaUnoWrapper</code> is the main access of the wrapper.
 * <p>
 *      It is based on the <code>JavaUnoWrapperImpl</code> class, so it inherits all the methods.
 * </p>
 */
public class JavaUnoWrapper
	extends JavaUnoWrapperImpl {

	/**
	 * Relies on the superclass no-argument constructor and leaves every setting at its inherited
	 * default.
	 */
	public JavaUnoWrapper() {
		// nothing to do
	}

	// Construcors

	public JavaUnoWrapper(GeneratorEnvironment generatorEnvironment,
						  WrapperConfiguration config) {
		super(generatorEnvironment, config);
	}

	public JavaUnoWrapper(GeneratorEnvironment generatorEnvironment) {
		super(generatorEnvironment);
	}

	/**
	 * The host and port overloads declare OOWrapperException, which is unchecked. They pass
	 * through whatever the superclass constructor throws while reaching the office at that
	 * address.
	 */
	public JavaUnoWrapper(String host,
						  int port,
						  GeneratorEnvironment generatorEnvironment,
						  WrapperConfiguration config)
		throws OOWrapperException {
		super(host, port, generatorEnvironment, config);
	}

	public JavaUnoWrapper(String host, int port, GeneratorEnvironment generatorEnvironment)
		throws OOWrapperException {
		super(host, port, generatorEnvironment);
	}

	public JavaUnoWrapper(String host, int port)
		throws OOWrapperException {
		super(host, port);
	}

	/**
	 * The component context overloads reuse an already established UNO context instead of opening
	 * a connection by host and port.
	 */
	public JavaUnoWrapper(XComponentContext componentContext,
						  GeneratorEnvironment generatorEnvironment,
						  WrapperConfiguration config) {
		super(componentContext, generatorEnvironment, config);
	}

	public JavaUnoWrapper(XComponentContext componentContext,
						  GeneratorEnvironment generatorEnvironment)
		throws OOWrapperException {
		super(componentContext, generatorEnvironment);
	}

	public JavaUnoWrapper(XComponentContext componentContext)
		throws OOWrapperException {
		super(componentContext);
	}

	/**
	 * The script context overloads take the context handed to a script running inside the office.
	 */
	public JavaUnoWrapper(XScriptContext scriptContext,
						  GeneratorEnvironment generatorEnvironment,
						  WrapperConfiguration config) {
		super(scriptContext, generatorEnvironment, config);
	}

	public JavaUnoWrapper(XScriptContext scriptContext, GeneratorEnvironment generatorEnvironment) {
		super(scriptContext, generatorEnvironment);
	}

	public JavaUnoWrapper(XScriptContext scriptContext) {
		super(scriptContext);
	}
} // JavaUnoWrapper
