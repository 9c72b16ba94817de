/*
 * Sends license requests to a license server and picks the best stored license for a user. The
 * constructor connects the LicenseService2 store and marks the client ready. Each send method
 * checks that flag and builds a message from the current machine key, client info and, for most
 * types, the build version. It then hands the message to transmit. transmit connects with Netty,
 * either through the proxy or to the listed hosts on port 80, writes the message and leaves
 * replies to a LicenseMessageHandler bound to the store and listener.
 */
package com.valrinix.license;

import com.valrinix.util.ProxySettings;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.BuildInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

/**
 * Communicates with the license server.
 */
public class LicenseClient {

    /**
     *
     * @param store the store for holding new licenses
     */
    public LicenseClient( LicenseService2 store ) {
        this.store = store;
        initialize();
    }

    /**
     * Connects the license store.
     */
    private void initialize() {
        store.connect();
        // Set only after store.connect returns, so the send methods' initialized checks pass only
        // once the store has been connected.
        initialized = true;
    }


    /**
     * Requests a license by user name alone; transmit gets null as the key, so nothing is logged
     * for it and the handler receives no key.
     */
    public void sendRequest( String userName, LicenseEventListener eventListener )
                throws LicenseException
    {
        if( !initialized )
            throw new LicenseException( messages[0] );
        transmit( new LicenseRequest( userName, LicenseKey2.getCurrent(), buildClientInfo(),
                BuildInfo.displayVersion ), eventListener, null );
    }


    /**
     * Sends the activation request to the server, with the given key.
     * @param drmKey    the key
     * @param userName  user name
     * @param eventListener listener for events
     */
    public void sendKeyedRequest( LicenseKey drmKey, String userName,
            LicenseEventListener eventListener) throws LicenseException
    {
        // The key goes into the ActivationRecord and is also passed to transmit, where it is
        // logged and handed to the response handler.
        if( !initialized )
            throw new LicenseException( messages[0] );
        transmit( new ActivationRecord( drmKey, userName, LicenseKey2.getCurrent(),
                buildClientInfo(), BuildInfo.displayVersion ), eventListener, drmKey );
    }


	/**
	 * Sends a LicenseMessage that carries product, customer, organization, contact and detail
	 * fields besides the usual user, machine, client info and version.
	 */
	public void sendDetailedRequest(String userName, String product,
            String customer, String organization, String contact,
            String detail, LicenseEventListener eventListener )
    throws LicenseException
    {
        if( !initialized )
            throw new LicenseException( messages[0] );
        transmit( new LicenseMessage( userName, LicenseKey2.getCurrent(),
            buildClientInfo(), BuildInfo.displayVersion, product,
                customer, organization, contact, detail ),
                eventListener, null );
    }

	/**
	 * Repeats the initialized check, then delegates unchanged to sendKeyedRequest.
	 */
	public void forwardKeyedRequest(LicenseKey drmKey,String userName, LicenseEventListener eventListener ) 
	throws LicenseException
    {
        if( !initialized )
            throw new LicenseException( messages[0] );
        sendKeyedRequest(drmKey, userName, eventListener);
    }


    /**
     * Sends a ProductLicenseMessage for the given key and current machine, with no user name or
     * version.
     */
    public void sendKeyRequest( LicenseKey drmKey, LicenseEventListener eventListener )
            throws LicenseException
    {
        if( !initialized )
            throw new LicenseException( messages[0] );
        transmit( new ProductLicenseMessage( drmKey, LicenseKey2.getCurrent(),
                buildClientInfo() ), eventListener, drmKey );
    }


	/**
	 * Sends only the current machine key, in a SingleKeyMessage, with no key for the handler.
	 */
	public void sendDefaultRequest(LicenseEventListener eventListener ) 
	throws LicenseException
    {
        if( !initialized )
            throw new LicenseException( messages[0] );
		transmit( new SingleKeyMessage( LicenseKey2.getCurrent() ), eventListener, null );			            
    }

    /**
     * Copies the store's entries into a new list in iteration order; the loop stops after the
     * first entry when LicenseException.debugMode is set.
     */
    public List getLicenses()
    {
        boolean debugMode = LicenseException.debugMode;
        
        List licenses = new ArrayList();
        for( Iterator it = store.getEntries(); it.hasNext(); ) {			    			    
			
			licenses.add(it.next());

			if( debugMode )
	            break;
        }
        
        return licenses;			    			    
    }

    /**
     * Picks a license for userName whose status equals messages[4] or messag, ignoring case. The
     * first loop collects those candidates. The second loop drops candidates bound to another
     * machine, expired ones and invalid ones. It ranks the rest and returns null when none
     * survive.
     */
    public LicenseRecord selectLicense(String userName, String messag)
	    {
        boolean debugMode = LicenseException.debugMode;
        List candidates = new ArrayList();
        
        List licenses = getLicenses();

        for( Iterator it = licenses.iterator(); it.hasNext(); )
        {
            LicenseRecord lic = (LicenseRecord) it.next();
            String client = lic.getUserName(), status = lic.getStatus();
            
            // A record with a missing user name or status is logged as severe and skipped.
            if ((client == null) || (status == null)) {
                log.severe(messages[2]);
                if( !debugMode )
                    continue;
            }
        
            if (client.equalsIgnoreCase(userName)) {
            	if (status.equalsIgnoreCase(messages[4]) || status.equalsIgnoreCase(messag))
            	    candidates.add(lic);
            }
        
            if( debugMode )
                break;
        }

        LicenseRecord result = null;
		int licensesUnequal = 0;
		int expiredLicenses = 0;
                
        for (Iterator it = candidates.iterator(); it.hasNext(); )
        {
            LicenseRecord lic = (LicenseRecord) it.next();
        	// A non-float license must match the current machine key; float-edition licenses skip
        	// this check.
        	if (!lic.isFloatEdition() && !LicenseKey2.matchesCurrent(lic.getMachineId())) {
        	    ++licensesUnequal;
        	    if( !debugMode )
        	        continue;
        	}
            
        	Date today = new Date();
        	// An issue date earlier than now counts as expired here.
        	if (lic.getIssueDate().before(today)) {
        		++expiredLicenses;
        		if( !debugMode )
        		    continue;
        	}
        	
        	if( lic.getValidation().isInvalid() )
        	{
                log.info(messages[3] + lic + "");
                if( !debugMode )
                    continue;
        	}
        	
        	// The first surviving candidate becomes the result; later ones replace it only through
        	// the checks below, tried in order.
        	if( result == null )
        	{
                result = lic;
        		if( !debugMode )
        		    continue;
        	}
            // A non-trial candidate beats a trial result before editions or dates are compared, so
            // a trial result dated later still loses to a non-trial one.
            if( result.isTrial() && !lic.isTrial() ) 
            {
                result = lic;
        		if( !debugMode )
        		    continue;
        	}
            // When the editions differ, a non-float result is kept and a float result gives way to
            // the non-float candidate.
            if( result.isFloatEdition() != lic.isFloatEdition() )
            {
				if( !result.isFloatEdition() )
				    continue;
	            result = lic;
                if( !debugMode )
                    continue;
            }
            // Otherwise the candidate with the later issue date replaces the result.
            if( result.getIssueDate().before(lic.getIssueDate()) )
            {
                result = lic;
                if( !debugMode )
                    continue;
            }
            if( debugMode )
                break;
        }
                
        // Logs only when every candidate was rejected for machine mismatch or expiry. Three
        // candidates with two mismatched and one expired trigger it. Two mismatched and one
        // invalid do not, since invalid ones are not counted.
        if ((candidates.size() > 0) && (candidates.size() == (licensesUnequal + expiredLicenses)))
            log.info(String.format(messages[1], ((Object)candidates.size()), userName, messag, ((Object)licensesUnequal), ((Object)expiredLicenses)));
        
        if( Memento.flags != 0 )
            LicenseException.debugMode = !debugMode;
        return result;
    }

 
    /**
     * Joins, each followed by a space, the statuses of this user's licenses that have no machine
     * key or match the current one; two matches with statuses X and Y give "X Y ". Returns null if
     * a LicenseException is thrown inside the try.
     */
    public String getLicenseText( String userName )
    {
        boolean debugMode = LicenseException.debugMode;

        try {
		    LicenseKey2 currentMachine = LicenseKey2.getCurrent();
		    
	        List licenses = getLicenses();
	        StringBuilder status = new StringBuilder();
	        for( Iterator it = licenses.iterator(); it.hasNext(); ) {
	            LicenseRecord lic = (LicenseRecord) it.next();
			    LicenseKey2 machineKey = lic.getMachineId();
		        if (machineKey != null  && !machineKey.equals(currentMachine) && !debugMode)
		            continue;
	
	            if (lic.getUserName().equalsIgnoreCase(userName)) {
			        status.append(lic.getStatus() + " ");
			    }
	            if( debugMode )
	                break;            
            }
	        
	        return status.toString();
	    }
	    catch( LicenseException ex )
	    {
	    }

        return null;
    }


    /**
     * Save the entry for later.
     *
     * @param    license    the license
     * @throws   LicenseException
     */
    public void saveLicense( LicenseRecord license ) throws LicenseException
    {
        // Saving means activating the record in the store.
        store.activate( license );
    }

    /**
     * @return the host name and a system property, plus the appended information (if available)
     */
    private String buildClientInfo() {
        // Falls back to messages[6] when the local host name cannot be resolved; the system
        // property named by messages[8] gets the same fallback when it is unset.
        String host = messages[6];
        try
        { host = InetAddress.getLocalHost().getHostName(); }
        catch( UnknownHostException ex )
        {}

        String property = System.getProperty( messages[8] );
        if( property == null ) property = messages[6];

		// With appended info, formats three values with messages[7]; otherwise formats two with
		// messages[9].
		if (extraInfo.length() > 0)
			return String.format(messages[7], host, property, extraInfo.toString());
		else
			return String.format(messages[9], host, property);
    }

    private static final Logger log = Logger.getLogger( LicenseClient.class.getName() );

    /**
     * Formats and sends the request.
     *
     * @param eventListener This callback is invoked when the license
     *  server has responded or could not be reached.
     * @throws LicenseException
     */
    private void transmit( ProtocolField pf, LicenseEventListener eventListener,
            LicenseKey drmKey ) throws LicenseException
    {

        boolean debugMode = LicenseException.debugMode;
        // Every call builds its own channel factory with two cached thread pools, and
        // releaseExternalResources frees them at the end.
        NioClientSocketChannelFactory csf = new NioClientSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool() );
        ClientBootstrap bootstrap = new ClientBootstrap(csf);
        // Server replies go to this handler, bound to the store, listener and key, not back to the
        // caller.
        LicenseMessageHandler handler =
                new LicenseMessageHandler( store, eventListener, drmKey );

        // Set up the event pipeline factory.
        HttpPipelineFactory pf2 = new HttpPipelineFactory( handler );
        bootstrap.setPipelineFactory( pf2 );

        if( drmKey != null )
            log.info(messages[12] + drmKey);

        Channel channel = null;
        // With a proxy enabled only the proxy address is tried; otherwise the hosts are tried in
        // order on port 80 until one connects.
        if (ProxySettings.isProxyEnabled()) {
            channel = connectTo(bootstrap, ProxySettings.getProxyAddress());
        }
        else
        {
            for ( String host : hosts )
            {
                channel = connectToHost(bootstrap, host, 80);
                if( channel != null && !debugMode )
                    break;
                if( debugMode )
                    break;
            }
        }

        if( channel != null )
        {
            // Writes the message, then waits up to 30 seconds for the server to close the
            // connection before waiting for the write itself and closing the channel.
            ChannelFuture future = channel.write( pf );

            // Wait until the server connection is closed or the connection
            // attempt fails.
            ChannelFuture cancelFuture = channel.getCloseFuture();
            cancelFuture.awaitUninterruptibly( 30000 );

            if( future != null )
                future.awaitUninterruptibly();

            channel.close().awaitUninterruptibly();
            if( debugMode )
                eventListener.onDone( ProxySettings.isProxyEnabled(), messages[11] );
        }
        else
            eventListener.onDone( ProxySettings.isProxyEnabled(), messages[11] );

		// Runs on both paths, so the thread pools built above are released whether or not a
		// connection was made.
		bootstrap.releaseExternalResources();

    }

	/**
	 * Blocks until the attempt ends; on failure it closes the channel and returns null, which
	 * transmit treats as no connection.
	 */
	private Channel connectTo(ClientBootstrap cb, InetSocketAddress addr)
	{
		ChannelFuture future = cb.connect(addr);
		    // Wait until the connection attempt succeeds or fails.
	    Channel channel = future.awaitUninterruptibly().getChannel();
	    if( !future.isSuccess() )
	    {
	        channel.close();
	        return null;
	    }
	    return channel;
	}

	private Channel connectToHost(ClientBootstrap bootstrap, String host, int port) {
	    // Start the connection attempt.
	    InetSocketAddress addr = new InetSocketAddress( host, port );
	    return connectTo(bootstrap, addr);
	}

	/**
	 * Adds an additional descriptive element to the computer information
	 * string.		
	 * @param info	the information to append
	 */
	public void appendInfo(String info) {
		// Joins entries with messages[5]: appendInfo("a") then appendInfo("b") gives "a", the
		// separator, then "b".
		if (extraInfo.length() > 0)
			extraInfo.append(messages[5]);
		extraInfo.append(info);
	}

	private boolean initialized = false;

    /**
     * Host names that transmit tries in order; hosts[0] also feeds getServerAddress.
     */
    public static String[] hosts =
    {   xorDecode(toXorChars(""))
    };
    private final LicenseService2 store;

    static {
        // Registers the Bouncy Castle security provider once, when the class loads.
        Security.addProvider( new BouncyCastleProvider() );
    }


    /**
     * Accumulates additional information appended through appendInfo.
     */
    private final StringBuilder extraInfo = new StringBuilder();

    /**
     * Exception texts, log formats, client-info formats and fallback values, used by index and
     * decoded with xorDecode when the class loads.
     */
    private static String[] messages = {   		xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars("")),
							xorDecode(toXorChars(""))};

	private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length == 1) { c[0] ^= 0x7d; }
        return c;
    }

    /**
     * Same scheme as elsewhere: each character is XORed with one of five keys chosen by its index
     * mod 5, then the result is interned.
     */
    private static String xorDecode(char[] i) {
        int m = i.length;
        char[] r = i;
        for (int l = 0; m > l; l++) {
            char c = r[l];
            char k;
            switch (l % 5) {
                case 0: k = 0x75;
                    break;
                case 1: k = 0x42;
                    break;
                case 2: k = 0x17;
                    break;
                case 3: k = 0x40;
                    break;
                default: k = 0x7d;
                	break;
            }
            r[l] = (char) (c ^ k);
        }
        return (new String(r).intern());
    }

	/**
	 * Formats messages[10] with hosts[0] and port 80, the port transmit connects to.
	 */
	public static String getServerAddress() {
    	return String.format(messages[10], hosts[0], 80);
    }


}
