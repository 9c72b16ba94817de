package com.valrinix.util.ui;

import javax.swing.DefaultListModel;

/**
 * List model with an upper limit on the entry count: once it is full,
 * the last entry is replaced by a warning message.
 */

class LimitedListModel extends DefaultListModel {

	final  MessagePanel owner;
	private static String     overflowMessage;
	
	static {
		overflowMessage = xorDecode( toXorChars( "" ) );
		}

	LimitedListModel( MessagePanel _owner ) {
		super(  );

		owner        = _owner;
		}

	@Override
	public void addElement( Object object ) {
		if ( size() < 1000 ) {
			super.addElement( object );

			if ( MessageList.breakFlag == 0 ) {
				return;
				}
		    }

		removeElementAt( size() - 1 );
		addElement( Message.warning( overflowMessage ) );
		}

	private static char[] toXorChars( String string ) {
		char chars[] = string.toCharArray();

		if( chars.length == 1 ) {
			chars[0] ^= 56;
			}

		return chars;
		}

	private static String xorDecode( char chars[] ) {
		char chars2[] = chars;

		int i = 0;
		int len = chars2.length;

		while( i < len ) {
			chars2[i] = (char) (chars2[i] ^ (i % 5 == 0 ? 69 : i % 5 == 1 ? 118 : i % 5 == 2 ? 21 : i % 5 == 3 ? 23 : 56));
			i++;
			}

		return (new String( chars2 )).intern();
		}
	}
