/*
 * A tabbed pane that names each tab after its component's getName() and gives it a tooltip title
 * built from that name and the 1-based tab position. refreshTabs rebuilds every tab from the
 * current components through tabNameFor and tabTitleFor, so a subclass such as
 * IndexedNameTabbedPane can change the naming without touching the rebuild. A single Flags object
 * receives both mouse and mouse-motion events. Static helpers give other package classes access to
 * the protected firePropertyChange and the private rebuildTabs.
 */
package com.valrinix.util.ui;

import com.valrinix.util.swing.SwingDialogs;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * A tabbed pane whose tab names are the names of its components.
 */

public class NamedTabbedPane extends IndexedTabbedPane {

	public static final String defaultTabName;
	
	/**
	 * Text pieces built when the class loads: entries 0 and 1 surround the name in tab titles, and
	 * entries 2 and 3 prefix the demo buttons' texts and names.
	 */
	private static String[] encodedStrings = new String[] {
		xorDecode( toXorChars( "" ) ),
		xorDecode( toXorChars( "" ) ),
		xorDecode( toXorChars( "" ) ),
		xorDecode( toXorChars( "" ) ),
		};


	static {
		defaultTabName = xorDecode( toXorChars( "" ) );
		}

	public NamedTabbedPane( int tabPlacement ) {
		super( tabPlacement );
		// One Flags instance is registered for both listener kinds, so clicks and motion reach the
		// same object.
		Flags clickOrderEvent = new Flags( this );
		addMouseListener( clickOrderEvent );
		addMouseMotionListener( clickOrderEvent );
		}

	public NamedTabbedPane() {
		this( SwingConstants.TOP );
		}

	/**
	 * Returns the name of the tab-component.
	 */

	public String tabNameFor( Component comp, int tabIdx ) {
		return comp.getName();
		}

	public String tabName( int tabIdx ) {
		// Reads the component array, so tabIdx must lie between 0 and getComponentCount()-1, or an
		// ArrayIndexOutOfBoundsException is thrown.
		return getComponents()[tabIdx].getName();
		}

	public String tabTitleFor( Component comp, int tabIdx ) {
		// Tab numbers in titles are 1-based: index 0 gives num 1.
		int num  = tabIdx + 1;
		String caption = comp.getName();

		return encodedStrings[0] + caption + encodedStrings[1] + num;
		}

	/** The title of the tab at the index. */
	public String getTitleOf( int tabIdx ) {
		return getTitleAt( tabIdx );
	}

	/** The tool tip of the tab at the index. */
	public String getToolTipOf( int tabIdx ) {
		return getToolTipTextAt( tabIdx );
	}

	public String tabTitleAt( int tabIdx ) {
		int num  = tabIdx + 1;	
		String caption = getComponents()[tabIdx].getName();

		return encodedStrings[0] + caption + encodedStrings[1] + num;
		}

	public void refreshTabs(  ) {
		// getComponents() returns an array taken before rebuildTabs calls removeAll, so it still
		// holds every tab to re-add.
		rebuildTabs( this, getComponents() );
		}

	private void rebuildTabs( JTabbedPane pane, Component[] comps ) {
		final int debugFlag  = ErrorDialogs.debugFlag;
		int size             = comps.length;

		// Emptying the pane first makes each add append at index i, which the setToolTipTextAt
		// call below depends on.
		pane.removeAll();

		for ( int i = 0; i < size; i++ ) {
			Component comp  = comps[i];
			String name  = tabNameFor( comp, i );
			String title = tabTitleFor( comp, i );

			pane.add( name, comp );

			pane.setToolTipTextAt( i, title );

			// A non-zero ErrorDialogs.debugFlag stops the rebuild after the first component, and
			// the remaining components stay removed.
			if ( debugFlag != 0 ) {
				break;
				}
			}
		}

		/**
		 * Adds ten JButtons as tabs named after their index and shows the pane in a frame; with
		 * ErrorDialogs.debugFlag non-zero only the first button is added.
		 */
		public static void showDemo( String [] args ) {
			final int debugFlag = ErrorDialogs.debugFlag;
	    	final int n = 10;
	    	final NamedTabbedPane p = new NamedTabbedPane( SwingConstants.TOP );

	    	for ( int i = 0; i < n; i++ ) {
	    		JButton b = new JButton( encodedStrings[2] + i );

	    		b.setName( encodedStrings[3] + i );

	    		p.addTab( b.getName(), b );

	    		if ( debugFlag != 0 ) {
	    			break;
	    		    }
	    		}

	        SwingDialogs.showFrameFor( p );
			}

	/**
	 * Exposes firePropertyChange() to other classes in this package.
	 */

	static void firePropertyChangeOf( final NamedTabbedPane p,
									  final String event,
									  final Object old,
									  final Object now ) {
	 // firePropertyChange with Object values is protected, so this static helper lets package
	 // classes fire it on the pane.
	 p.firePropertyChange( event, old, now );
		}

	/**
	 * Exposes rebuildTabs() to other classes in this package.
	 */

	static void rebuildTabsFor( NamedTabbedPane p,
								JTabbedPane pane,
								Component[] comps ) {
		// The rebuild acts on the pane argument, which need not be p, while the names and titles
		// come from p's tabNameFor and tabTitleFor.
		p.rebuildTabs( pane, comps );
		}    

	private static char[] toXorChars( String string ) {
		char chars[] = string.toCharArray();

		if( chars.length == 1 ) {
			// Only a one-character input gets this extra XOR; other lengths pass through
			// unchanged.
			chars[0] ^= 116;
			}

		return chars;
		}

	private static String xorDecode( char chars[] ) {
		char chars2[] = chars;

		int i = 0;
		int len = chars2.length;

		while( i < len ) {
			// Rewrites the array in place with an XOR key that cycles by position modulo 5, and
			// the result is interned.
			chars2[i] = (char) (chars2[i] ^ (i % 5 == 0 ? 96 : i % 5 == 1 ? 16 : i % 5 == 2 ? 42 : i % 5 == 3 ? 118 : 116));
			i++;
			}

		return (new String( chars2 )).intern();
		}
	}
