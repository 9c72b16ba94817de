/*
 * Gives a JList toggle selection, turns off dragging, and adds a popup menu whose single item
 * clears the selection. showDemo shows a frame with a 20-item list decorated this way. The text of
 * the menu item and of the list items comes from the strings table, which xorDecode fills once
 * during class initialisation.
 */
package com.valrinix.util.swing;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ListDemo
{
  public static JList decorateList( JList list )
  {
    list.setSelectionModel( new ToggleSelectionModel() );

    list.setDragEnabled(false);

    JMenuItem clear = new JMenuItem( strings[1] );
    JPopupMenu menu = new JPopupMenu();
    menu.add(clear);

    clear.addActionListener( new ClearSelectionListener( list ) );

    list.addMouseListener( new ListPopupHandler(list,menu) );
    return list;
  }

  public static void showDemo( String[] params )
  {
    boolean loopBreak = SwingDialogs.loopBreak;
    String[] listData = new String[20];
    for( int i=0;  i<listData.length;  i++ )
    {
      // Each item's text is strings[0] followed by its index; for example, index 3 gives
      // strings[0] + 3.
      listData[i] = strings[0] + i;
      // When SwingDialogs.loopBreak is set, only the first item is filled and the other 19 stay
      // null.
      if( loopBreak ) break;
    }

    SwingDialogs.showFrameFor( decorateList( new JList( listData ) ) );
  }

	/**
	 * A one-character input gets an extra XOR with 0x29 before xorDecode, while longer inputs are
	 * copied unchanged.
	 */
	private static char[] toXorChars( String s )
	{
		char[] result = s.toCharArray();
		if ( result.length ==  1 )
			result[ 0 ] ^= 0x29;
		return result;
	}

	/**
	 * XORs each char in place with one of five keys chosen by i % 5, then returns the interned
	 * result.
	 */
	private static String xorDecode( char[] s )
	{
		int len = s.length;

		for( int i = 0; i < len; i++ )
		{
			int key = 0;
			switch( i % 5 )
			{
				case 0:
					key = 0x79;
					break;
				case 1:
					key = 0x2;
					break;
				case 2:
					key = 0x30;
					break;
				case 3:
					key = 0x1;
					break;
				default:
					key = 0x29;
			}
			s[ i ] ^= key;
		}

		return new String( s ).intern();
	}
	private static String[] strings = {
  xorDecode(toXorChars("")),
  xorDecode(toXorChars(""))
	};
}
