package com.valrinix.viz;

import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.Thunk;
import com.valrinix.util.serialisation.Memento;

import java.awt.Rectangle;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Notifies weakly registered rectangle listeners of bounds changes.
 */
public abstract class AbstractBoundsNotifier extends ThreadInterruptGuard implements ViewControl
{
	private final Set listeners = new LinkedHashSet();

	protected final Logger logger = Logger.getLogger( this.getClass().getName() );

	protected final AbstractEventListener changeListener = new RefreshEventHandler( this );

	/**
	 * the listener for plot bounds
	 */
	protected final RectangleListener boundsListener = new RectangleForwarder( this );

	public static boolean debugMode = false;

	/**
	 * The sources whose changes concern this view: its own guard's runner, and what subclasses attach.
	 */
	public final ChainedObservable changeSource = new ChainedObservable( new ChangeSource[] { runner } );

	/**
	 * Follows the guard's runner, refreshed on every change of {@link #changeSource}: viewers depend on it to
	 * redraw when this view or its sources change.
	 */
	public final Thunk changeNotifier = Thunk.defaultOptions().create( runner, new ChangeSource[] { changeSource } );

	/** Stops the calculations running for this view. */
	public void stop()
	{
		interruptOthers();
	}

	/** Whether no calculation of this view is running. */
	protected boolean isReady()
	{
		return isSatisfied();
	}

	/** Marks the start of a paint of this view (a calculation the guard follows). */
	protected void beginPaint()
	{
		enter();
	}

	/** Marks the end of a paint started with {@link #beginPaint()}. */
	protected void endPaint()
	{
		exit();
	}

	private static String strings = decodeString( decodeChars( "" ) );

	@Override
	public void addNode( RectangleListener listener )
	{
		synchronized ( this.listeners )
		{
			this.listeners.add( new WeakReference( listener ) );
		}
	}

	@Override
	public void removeNode( RectangleListener bl )
	{
		boolean assertions = debugMode; 
			synchronized ( this.listeners )
			{
				Iterator i = this.listeners.iterator();

				while ( i.hasNext() )
				{
					RectangleListener aBl = (RectangleListener) ( (WeakReference) i.next() ).get();
					if ( aBl == null || aBl == bl )
					{
						i.remove();
					}
					if ( assertions )
					{
						break;
					}
				}
			}

		if ( Memento.counter != 0 )
		{
			debugMode = !assertions;
		}
	}

	@Override
	public void reset()
	{
		zoomTo( null );
	}

	@Override
	public void zoomTo( Rectangle bounds )
	{

		boolean assertions = debugMode;
		if ( this.logger.isLoggable( Level.FINER ) )
		{
			this.logger.finer( AbstractBoundsNotifier.strings + bounds + "" );
		}
		// copy the live listeners so they are notified outside the lock
		List tmp = null;

	synchronized ( listeners )
		{
			tmp = new ArrayList( listeners.size() );
			for ( Iterator iterator = listeners.iterator(); iterator.hasNext(); )
			{
				RectangleListener listener = (RectangleListener) ( (WeakReference) iterator.next() ).get();
				if ( listener == null )
				{
					iterator.remove();
					if ( assertions )
					{
						Memento.counter++;
						tmp.add( listener );
					}
				}
				else
				{
					tmp.add( listener );
				}
				if ( assertions )
					break;
}
		}

		for ( Iterator<RectangleListener> i2 = tmp.iterator(); i2.hasNext(); )
		{
			RectangleListener l = i2.next();
			l.onRectangleChanged( bounds );
			if ( assertions )
			{
				break;
			}
		}
	}

	/**
	 * observe
	 *
	 * @param sources
	 */
	public void attachSources( Observable2... sources )
	{
		boolean assertions = debugMode ;
		for ( final Observable2 observable2 : sources )
		{
			observable2.addChangeListener( this.changeListener );
			if ( assertions )
			{
				break;
			}
		}
	}

	/**
	 * stop observing
	 *
	 * @param sources
	 */
	public void detachSources( Observable2... sources )
	{
		boolean assertions = debugMode;
		for ( final Observable2 observable2 : sources )
		{
			observable2.removeChangeListener( this.changeListener );
			if ( assertions )
			{
				break;
			}
		}
	}

	/**
	 * cancels the running calculations, then resets the listeners
	 */
	protected void cancelAndReset()
	{
		// cancel the old calculations
		this.interruptOthers();
		reset();
	}

	private static char[] decodeChars( String hash )
	{
		char[] buffer = hash.toCharArray();
		if ( buffer.length ==  1 )
		{
			buffer[ 0 ] ^= 0x79;
		}
		return buffer;
	}

	private static String decodeString( char[] buffer )
	{
		for ( int i = 0; i < buffer.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 60;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 121;
					break;
			}
			buffer[ i ] = (char) ( buffer[ i ] ^ key );
		}
		return new String( buffer ).intern();
	}
}
