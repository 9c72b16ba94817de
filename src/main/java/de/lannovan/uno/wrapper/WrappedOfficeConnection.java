/*
 * Reflective adapter around the office bean's LocalOfficeConnection, so neither of its two known
 * class names is referenced at compile time. The constructor loads whichever class exists,
 * preferring OFFICE_CONNECTION_OOo2x, creates an instance and, when a pipe name is given, points
 * it at that pipe. Each public method calls the same-named method on that instance through
 * Reflection.invoke. Any reflective failure recorded in the result container is rethrown as
 * OOWrapperException.
 */
package de.lannovan.uno.wrapper;

import com.sun.star.uno.XComponentContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WrappedOfficeConnection {

	private Object officeConnection;

	private static final String ADD_EVENT_LISTENER_METHOD_NAME = "addEventListener";

	private static final String GET_COMPONENT_CONTEXT_METHOD_NAME = "getComponentContext";

	private static final String CREATE_OFFICE_WINDOWS_METHOD_NAME = "createOfficeWindow";

	private static final String DISPOSE_METHOD_NAME = "dispose";

	private static final String OFFICE_CONNECTION_OOo11x =
		"com.sun.star.beans.LocalOfficeConnection";

	private static final String OFFICE_CONNECTION_OOo2x =
		"com.sun.star.comp.beans.LocalOfficeConnection";


	public WrappedOfficeConnection(String pipeName) {

		Class officeConnectionClass;

		try {
			// An UnsatisfiedLinkError from loading the native library is not caught here.
			System.loadLibrary("awt");
			officeConnectionClass = Class.forName(OFFICE_CONNECTION_OOo2x);
		} catch (ClassNotFoundException cnfe) {
			try {
				// Reached only when the OFFICE_CONNECTION_OOo2x class is missing; if this class is
				// missing too, construction fails with the lookup error as cause.
				officeConnectionClass = Class.forName(OFFICE_CONNECTION_OOo11x);
			} catch (ClassNotFoundException e) {
				throw new OOWrapperException("unable to load LocalOfficeConnection class for OfficeBean",
											 e);
			}
		}

		try {
			// newInstance needs an accessible no-argument constructor; its checked reflective
			// errors are rethrown unchecked.
			officeConnection = officeConnectionClass.newInstance();
			setUnoUrl(officeConnectionClass, officeConnection, pipeName);
		} catch (InstantiationException e) {
			throw new OOWrapperException("unable to instantiate LocalOfficeConnection for OfficeBean",
										 e);
		} catch (IllegalAccessException e) {
			throw new OOWrapperException("unable to instantiate LocalOfficeConnection for OfficeBean",
										 e);
		}
	} // WrappedOfficeConnection

	private void setUnoUrl(Class officeConnectionClass, Object officeConnection, String pipeName) {

		// A null pipe name leaves the connection's default URL untouched. For example, pipe name
		// "p1" yields "uno:pipe,name=p1;urp;StarOffice.ServiceManager".
		if (pipeName != null) {
			try {
				Method method = officeConnectionClass.getMethod("setUnoUrl", new Class[] { String.class });
				method.invoke(officeConnection, new Object[] { "uno:pipe,name=" + pipeName + ";urp;StarOffice.ServiceManager" });
			} catch (SecurityException e) {
				// Each failure is only printed to standard error, so the constructor still returns
				// and the connection keeps its previous URL.
				System.err.println("Unable to set uno url to office connection due to a SecurityException");
				e.printStackTrace(System.err);
			} catch (NoSuchMethodException e) {
				System.err.println("Unable to set uno url to office connection due to a NoSuchMethodException");
				e.printStackTrace(System.err);
			} catch (IllegalArgumentException e) {
				System.err.println("Unable to set uno url to office connection due to an IllegalArgumentException");
				e.printStackTrace(System.err);
			} catch (IllegalAccessException e) {
				System.err.println("Unable to set uno url to office connection due to an IllegalAccessException");
				e.printStackTrace(System.err);
			} catch (InvocationTargetException e) {
				System.err.println("Unable to set uno url to office connection due to a InvocationTargetException");
				e.printStackTrace(System.err);
			}
		}
	} // setUnoUrl

	public void addEventListener(OOWrapperBean bean) {

		Reflection.MethodResultContainer methodResultContainer =
			new Reflection.MethodResultContainer();
		// Reflection.invoke first looks up addEventListener with the exact parameter type
		// OOWrapperBean. If that fails, it accepts any public one-parameter overload whose type is
		// assignable from the bean, such as an XEventListener parameter.
		Reflection.invoke(officeConnection, ADD_EVENT_LISTENER_METHOD_NAME,
						  new Object[] { bean }, methodResultContainer);

		if (methodResultContainer.exception != null)
			throw new OOWrapperException("unable to add event listener to OfficeConnection",
										 methodResultContainer.exception);

	} // addEventListener

	public XComponentContext getComponentContext() {

		Reflection.MethodResultContainer methodResultContainer =
			new Reflection.MethodResultContainer();
		// When invocation fails the result is null, and the recorded exception is thrown before
		// that null is returned.
		XComponentContext result =
			(XComponentContext) Reflection.invoke(officeConnection, GET_COMPONENT_CONTEXT_METHOD_NAME,
												  new Object[0], methodResultContainer);

		if (methodResultContainer.exception != null)
			throw new OOWrapperException("unable to get component context from OfficeConnection",
										 methodResultContainer.exception);

		return result;
	} // getComponentContext

	public WrappedOfficeWindow createOfficeWindow(OOWrapperBean bean) {

		Reflection.MethodResultContainer methodResultContainer =
			new Reflection.MethodResultContainer();
		Object result =
			Reflection.invoke(officeConnection, CREATE_OFFICE_WINDOWS_METHOD_NAME,
							  new Object[] { bean }, methodResultContainer);

		if (methodResultContainer.exception != null)
			throw new OOWrapperException("unable to create office window from OfficeConnection",
										 methodResultContainer.exception);

		// The raw window object is wrapped without a null check; a null result surfaces only when
		// a WrappedOfficeWindow method is called.
		return new WrappedOfficeWindow(result);
	} // createOfficeWindow

	public void dispose() {

		Reflection.MethodResultContainer methodResultContainer =
			new Reflection.MethodResultContainer();
		Reflection.invoke(officeConnection, DISPOSE_METHOD_NAME, new Object[0], methodResultContainer);

		if (methodResultContainer.exception != null)
			throw new OOWrapperException("unable to dispose OfficeConnection",
										 methodResultContainer.exception);

	} // dispose
} // WrappedOfficeConnection
