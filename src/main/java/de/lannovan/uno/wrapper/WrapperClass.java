package de.lannovan.uno.wrapper;

public interface WrapperClass {
	// Services
	/**
	 * Delivers the <code>JavaUnoWrapper</code> that initialized this wrapper class.
	 *
	 * @return the <code>JavaUnoWrapper</code> of this wrapper class.
	 */
	public JavaUnoWrapper getJavaUnoWrapperServiceManager();

	/**
	 * Returns the wrapped object untyped, so each implementation decides its concrete type.
	 */
	public Object getService();
}
