/*
 * Swing component that embeds an office document window in a Java UI. A caller first supplies a
 * WrappedOfficeConnection, which registers the bean as UNO event listener. openConnection, also
 * called by loadComponentFromUrl, replaces the placeholder label with the office window's AWT
 * component and builds a UNO frame appended to the desktop. loadComponentFromUrl loads a document
 * into that frame, wraps it through the JavaUnoWrapperImpl and keeps its XModifiable. When the
 * connection is disposed, the frame is closed and all fields are cleared, so a new connection must
 * be set before the bean is used again.
 */
package de.lannovan.uno.wrapper;

import com.sun.star.awt.XWindow;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.PropertyVetoException;
import com.sun.star.frame.FrameSearchFlag;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XController;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XFrames;
import com.sun.star.frame.XFramesSupplier;
import com.sun.star.io.IOException;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XEventListener;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.CloseVetoException;
import com.sun.star.util.XCloseable;
import com.sun.star.util.XModifiable;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Wrapped implementation of the UNO OOo11x OfficeBean class.
 *
 * @see "com.sun.star.lang.XEventListener"
 */
public class OOWrapperBean
	extends JComponent
	implements XEventListener {

	public static final String version = "$Id: OOWrapperBean.java 7332 2007-12-03 14:58:56Z devuser $";

	private WrappedOfficeConnection officeConnection;

	/**
	 * Non-null marks that openConnection has already built the window and frame; it is reset to
	 * null by cleanInstanceVariables.
	 */
	private WrappedOfficeWindow officeWindow;

	private XMultiServiceFactory serviceFactory;

	/**
	 * Used only to wrap each loaded document before it is stored and returned.
	 */
	private JavaUnoWrapperImpl juw;

	private String documentUrl;

	private XComponent documentComponent;

	/**
	 * Stays null until a loaded document supports XModifiable; while null, isModified reports
	 * false and setModified throws.
	 */
	private XModifiable modifiable;

	/**
	 * Created in initialize and named after its own toString, so loadComponentFromURL can find it
	 * by that name.
	 */
	private XFrame frame;

	private XDispatchProvider dispatchProvider;


	public OOWrapperBean(JavaUnoWrapperImpl juw) {

		// The label is only a placeholder until openConnection calls removeAll and adds the office
		// window in its place.
		setLayout(new BorderLayout());

		add(new JLabel("<html><body><h1>Java UNO Wrapper Bean</h1></body></html>"),
			java.awt.BorderLayout.CENTER);

		this.juw = juw;
	} // OOWrapperBean

	public WrappedOfficeConnection getOfficeConnection() {

		return officeConnection;
	} // getOfficeConnection

	public void setOfficeConnection(WrappedOfficeConnection officeConnection) {

		this.officeConnection = officeConnection;
		// After registration, disposing on this bean runs when the connection goes away.
		officeConnection.addEventListener(this);
	} // setOfficeConnection

	public boolean isModified() {

		if (modifiable != null && modifiable.isModified())
			return true;

		return false;
	} // isModified

	public void setModified(boolean modified) {

		// Fails before any document is loaded or after cleanup, because modifiable is null then.
		if (modifiable == null)
			throw new IllegalStateException("The document " + documentUrl + " is not modifable!");

		try {
			modifiable.setModified(modified);
		} catch (PropertyVetoException e) {
			// A UNO veto is rethrown as the unchecked OOWrapperException.
			throw new OOWrapperException(e);
		}
	} // setModified

	public void disposing(EventObject event) {

		connectionClosed();
	} // disposing

	private void connectionClosed() {

		try {
			XCloseable closeable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class, frame);
			closeable.close(true);
		} catch (CloseVetoException e) {
			new OOWrapperException(e);
		} finally {
			// The finally block clears the fields even when closing the frame is vetoed.
			cleanInstanceVariables();
		}
	} // connectionClosed

	private void cleanInstanceVariables() {

		officeConnection = null;
		officeWindow = null;
		serviceFactory = null;
		documentUrl = null;
		documentComponent = null;
		modifiable = null;
		frame = null;
		dispatchProvider = null;
		// Removes the office window's component from the Swing hierarchy.
		removeAll();
	} // cleanInstanceVariables

	public XComponent loadComponentFromUrl(String url, PropertyValue[] params) {

		try {
			openConnection();

			XComponentLoader componentLoader =
				(XComponentLoader) UnoRuntime.queryInterface(XComponentLoader.class, frame);

			// The controller is null before the first document is loaded, so a first load skips
			// the suspend and reset steps.
			XController controller = frame == null ? null : frame.getController();

			if (controller != null) {
				controller.suspend(true);
				setModified(false);
			}

			// The caller's parameters are shifted one slot to make room for MacroExecutionMode at
			// index 0. For example, two caller entries become a three-element array with the
			// caller's values at indexes 1 and 2. A null params array fails here.
			PropertyValue[] allParams = new PropertyValue[params.length + 1];
			allParams[0] = new PropertyValue();
			allParams[0].Name = "MacroExecutionMode";
			allParams[0].Handle = -1;
			allParams[0].Value = new Short((short) 3);
			System.arraycopy(params, 0, allParams, 1, params.length);

			// Search parent, self, children and siblings for the target frame
			XComponent component =
				componentLoader.loadComponentFromURL(url, frame.getName(), FrameSearchFlag.ALL, allParams);

			// On failure, the previous controller is resumed and marked modified before the
			// exception is thrown.
			if (component == null) {
				if (controller != null) {
					controller.suspend(false);
					setModified(true);
				}
				throw new OOWrapperException("Unable to load document at " + url);
			}

			documentUrl = url;
			// XModifiable is queried on the wrapped object, not on the raw component.
			documentComponent = (XComponent) juw.wrapUnoObject(component, juw);
			modifiable = (XModifiable) 
			               UnoRuntime.queryInterface(XModifiable.class, 
			                                         documentComponent);
			setVisible(true);
			officeWindow.setVisible(true);
			// The bean must already sit inside a top-level window, because getTopLevelAncestor
			// returns null otherwise.
			getTopLevelAncestor().validate();
		} catch (IOException e) {
			throw new OOWrapperException(e);
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			throw new OOWrapperException(e);
		}

		return documentComponent;
	} // loadComponentFromUrl

	public void openConnection() {

		// Repeated calls return here once a window exists, so the existing frame is reused. The
		// first call needs officeConnection to be set.
		if (officeWindow != null)
			return;
		serviceFactory =
			(XMultiServiceFactory) UnoRuntime.queryInterface(XMultiServiceFactory.class,
															 officeConnection.getComponentContext().getServiceManager());

		removeAll();
		// The bean stays hidden while its content is swapped; loadComponentFromUrl makes it
		// visible again.
		setVisible(false);
		officeWindow = officeConnection.createOfficeWindow(this);
		add(officeWindow.getAWTComponent(), java.awt.BorderLayout.CENTER);
		initialize();
	} // openConnection

	private void initialize() {

		try {
			XWindow window = 
				(XWindow) UnoRuntime.queryInterface(XWindow.class, 
				                                    officeWindow.getUNOWindowPeer());
			// Tries the Task service first and falls back to a plain Frame only when
			// createInstance returns null.
			Object service = serviceFactory.createInstance("com.sun.star.frame.Task");

			if (service == null)
				service = serviceFactory.createInstance("com.sun.star.frame.Frame");

			frame = (XFrame) UnoRuntime.queryInterface(XFrame.class, service);
			frame.initialize(window);
			frame.setName(frame.toString());

			service = serviceFactory.createInstance("com.sun.star.frame.Desktop");

			XFrames frames =
				((XFramesSupplier) UnoRuntime.queryInterface(XFramesSupplier.class,
															 service)).getFrames();
			// Appending registers the new frame with the desktop's frame list.
			frames.append(frame);
			dispatchProvider =
				(XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class, frame);

		} catch (com.sun.star.uno.Exception e) {
			// Any UNO failure clears all fields before rethrowing, so a later openConnection
			// starts from scratch.
			cleanInstanceVariables();
			throw new OOWrapperException(e);
		}
	} // initialize

	public String getDocumentUrl() {

		return documentUrl;
	} // getDocumentUrl

	public XDispatchProvider getDispatchProvider() {

		return dispatchProvider;
	} // getDispatchProvider

	public XComponent getDocumentComponent() {

		return documentComponent;
	} // getDocumentComponent
} // OOWrapperBean
