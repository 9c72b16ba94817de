/*
 * Reflective wrapper around the window object returned by
 * WrappedOfficeConnection.createOfficeWindow. It forwards visibility, AWT component and UNO window
 * peer requests by method name through Reflection.invoke, and rethrows any recorded reflective
 * failure as OOWrapperException.
 */
package de.lannovan.uno.wrapper;

import com.sun.star.awt.XWindowPeer;

import java.awt.Component;

public class WrappedOfficeWindow {

	private Object officeWindow;

	private static final String SET_VISIBLE_METHOD_NAME = "setVisible";

	private static final String GET_AWT_COMPONENT_METHOD_NAME = "getAWTComponent";

	private static final String GET_UNO_WINDOW_PEER_METHOD_NAME = "getUNOWindowPeer";


	public WrappedOfficeWindow(Object officeWindow) {
		this.officeWindow = officeWindow;
	} // WrappedOfficeWindow

	public void setVisible(boolean b) {

		Reflection.MethodResultContainer methodResultContainer =
			new Reflection.MethodResultContainer();
		// The flag is boxed to Boolean, so the exact lookup for setVisible(Boolean) misses a
		// setVisible(boolean) method. The fallback then matches it because PRIMITIVE_DATA_TYPES
		// maps boolean to Boolean, and Boolean is assignable from Boolean.
		Reflection.invoke(officeWindow, SET_VISIBLE_METHOD_NAME,
						  new Object[] { new Boolean(b) }, methodResultContainer);

		if (methodResultContainer.exception != null)
			throw new OOWrapperException("unable to set visibility property to LocalOfficeWindow",
										 methodResultContainer.exception);

	} // setVisible

	public Component getAWTComponent() {

		Reflection.MethodResultContainer methodResultContainer =
			new Reflection.MethodResultContainer();
		// The returned object must be an AWT Component, or this cast throws ClassCastException.
		Component result =
			(Component) Reflection.invoke(officeWindow, GET_AWT_COMPONENT_METHOD_NAME,
										  new Object[0], methodResultContainer);

		if (methodResultContainer.exception != null)
			throw new OOWrapperException("unable to get AWT-component from LocalOfficeWindow",
										 methodResultContainer.exception);

		return result;
	} // getAWTComponent

	public XWindowPeer getUNOWindowPeer() {

		Reflection.MethodResultContainer methodResultContainer =
			new Reflection.MethodResultContainer();
		// The result is cast to XWindowPeer directly, without UnoRuntime.queryInterface.
		XWindowPeer result =
			(XWindowPeer) Reflection.invoke(officeWindow, GET_UNO_WINDOW_PEER_METHOD_NAME,
											new Object[0], methodResultContainer);

		if (methodResultContainer.exception != null)
			throw new OOWrapperException("unable to get UNO-WindowPeer from LocalOfficeWindow",
										 methodResultContainer.exception);

		return result;
	} // getUNOWindowPeer
} // WrappedOfficeWindow
