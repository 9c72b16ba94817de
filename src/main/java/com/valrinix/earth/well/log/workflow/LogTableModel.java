/*
 * Serves a Swing table by forwarding each column count, row count and cell request to the
 * LogSourcePanel held by the owning dialog. The model therefore stores no data of its own, and
 * each query reflects the panel's fields at that moment. Column names are built here: two fixed
 * names, then numbered option columns.
 */
package com.valrinix.earth.well.log.workflow;

import javax.swing.table.AbstractTableModel;

/**
 Table model over the rows of a LogSourcePanel.
 */
class LogTableModel extends AbstractTableModel
{

  private static final long serialVersionUID = 1L;
  /**
   * Read as owner.owner to get the panel; the dialog constructor sets its own owner before it
   * builds this model.
   */
  final LogSourceTableDialog owner;

  /**
   Construct the table model for the dialog.
   */
  private LogTableModel( LogSourceTableDialog owner )
  {
    super();
    this.owner = owner;
  }

  /**
   Implements AbstractTableModel; columns from index 2 on are numbered from 1.
   */
  public String getColumnName( int columnIndex )
  {
    String columnName = null;
    if( columnIndex == 0 )
    {
      columnName = strings[2];
    }
    else if( columnIndex == 1 )
    {
      columnName = strings[1];
    }
    else
    {
      // The number is columnIndex - 1 appended to strings[0]; column 4 gives the suffix 3.
      columnName = strings[0] + ( columnIndex -1 );
    }
    return columnName;
  }

  /**
   Implements AbstractTableModel.
   */
  public int getColumnCount()
  {
    // With no file loaded, the panel reports 2 columns and 0 rows, so the table shows headers
    // only.
    return LogSourcePanel.columnCountOf( owner.owner );
  }

  /**
   Implements AbstractTableModel.
   */
  public int getRowCount()
  {
    return LogSourcePanel.rowCountOf( owner.owner );
  }

  /**
   Implements AbstractTableModel.
   */
  public Object getValueAt( int rowIndex,
                            int columnIndex )
  {
    return LogSourcePanel.cellValueOf( owner.owner, rowIndex, columnIndex );
  }

  // ============================================================================================
  // STRING INITIALISER

  private static String[] strings = { decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )) };

  private static char[] decodeChars( String str ) {
    char[] chars = str.toCharArray();
    if( chars.length ==  1 ) {
      chars[0] = (char)((int)chars[0] ^ 0x7D);
    }
    return chars;
  }

  private static String decodeString( char[] chars )
  {
    for( int count= 0; count< chars.length; count++ ) {
      int key;
      switch( count % 5 ) {
        case 0:  key = 118; break;
        case 1:  key = 1;   break;
        case 2:  key = 15;  break;
        case 3:  key = 38;  break;
        default: key = 125; break;
      }
      chars[count] = (char)( chars[count] ^ key );
    }
    return new String( chars ).intern();
  }

  // Package-level constructor; the tag argument is unused.
  LogTableModel( LogSourceTableDialog owner, ConstructorTag constructorTag )
  {
    this( owner );
  }
}
