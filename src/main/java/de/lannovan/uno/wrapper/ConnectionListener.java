package de.lannovan.uno.wrapper;

/**
 * <p>
 *      The listener listens on changes of the connection with the <code>OpenOffice.org</code>
 *      process.
 * </p>
 */
public interface ConnectionListener {

	/**
	 * Decision codes for connectionLost results: neutral is zero, a reconnect request is positive
	 * and a prohibition negative.
	 */
	static final public int NEUTRAL            = 0;
	static final public int REQUESTS_RECONNECT = 1;
	static final public int PROHIBIT_RECONNECT = -1;

	/**
	 * This event occur if the connection to the remote uno service is lost.
	 * <p>
	 *      That reason may be that <code>OpenOffice.org</code> was closed or a network error
	 *      occured. The listener can try to reconnect to the <code>OpenOffice.org</code> process.
	 * </p>
	 * @param event provides reason of for losing the connection.
	 * @return value for decision what to do with this event.
	 */
	int connectionLost(ConnectionEvent event);
	/**
	 * This event occur if the connection to an OpenOffice.org process was established. A reason
	 * for this can be that messageboxes will be shown.
	 *
	 * @param event provides an reason for support decisions.
	 */
	void connectionEstablished(ConnectionEvent event);
	/**
	 * This method will be called if the connection can't be restored.
	 * @param event provides reason.
	 */
	void connectionUnrestorable(ConnectionEvent event);
} // ConnectionListener
