/*
 * Shows a chooser for archive files and a button that opens a table dialog, and holds the rows
 * read from the chosen file as the data behind that table. When the chooser reports a path through
 * fileSet, the sheet is read with OdfSheetReader, and the row count and the first row's option
 * count are cached. The private getColumnCount, getRowCount and getValueAt methods then serve
 * those rows, and other classes reach them only through the static accessors.
 * LogBlockingConfig.singleEntryMode decides in both setFile and fileSet whether a chosen file is
 * kept.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.OdfSheetReader;
import com.valrinix.util.OptionGroup;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.FileSetListener2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 A panel for log source files.
 */
class LogSourcePanel extends JPanel implements FileSetListener2
{
  private String currentPath = null;
  private final FileChooserPanel fileSelector;

  /**
   * Both counts are recomputed by fileSet and stay 0 until a file is set, so the table then shows
   * only the two fixed columns and no rows.
   */
  private int baseColumnCount = 0;
  private int rowCount = 0;

  private List records = new ArrayList();
  /**
   * Number of columns that come before the option columns: the row number at 0 and the name at 1.
   */
  private final static int COLUMN_OFFSET = 2;

  /**
   Construct the panel.
   */
  public LogSourcePanel()
  {
    this.fileSelector = new FileChooserPanel( strings[4], strings[3], new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_9 } );
    // Registering the panel as listener makes the chooser's selections arrive in fileSet.
    this.fileSelector.addFileListener( this );

    Component buttonPanel = buildButtonPanel();
    setLayout( new BorderLayout());

    this.add( fileSelector,  strings[1] );
    this.add( buttonPanel,   strings[2] );
  }

  /**
   Set the path; reports an error when the file does not exist.
   */
  public void setFile( String path )
  {
    // The early return happens only when the file exists and singleEntryMode is 0. A missing file,
    // or an existing file while singleEntryMode is nonzero, falls through to the error dialog.
    if( new File( path ).exists())
    {
      currentPath = path;
      fileSelector.setSelectedPath( path );
      if( LogBlockingConfig.singleEntryMode == 0 )
      {
        return;
      }
    }
    ErrorDialogTask task = new ErrorDialogTask( this, path );
    // The dialog task is queued on the event dispatch thread rather than run inline.
    SwingUtilities.invokeLater( task );
  }

  /**
   Build a JPanel with buttons.
   */
  private Component buildButtonPanel()
  {
    JPanel panel = new JPanel();

    JButton button;

    button = new JButton( strings[0] );
    button.addActionListener( new OpenDialogListener( this ));
    panel.add( button );

    return panel;
  }

  /**
   Implemented from FileSetListener2.
   */
  public void fileSet( String path )
  {
    currentPath = path;
    // The sheet is read whenever the file exists, but it is kept only when singleEntryMode is 0;
    // otherwise, as for a missing file, records becomes an empty list.
    boolean loaded = false;
    if( new File( currentPath ).exists())
    {
      records = OdfSheetReader.readSheet( currentPath );
      loaded = LogBlockingConfig.singleEntryMode == 0;
    }
    if( !loaded )
    {
      records = new ArrayList();
    }
    baseColumnCount = 0;
    rowCount = records.size();
    // Columns are sized from the first record alone; for example, three records whose first has
    // four options give rowCount 3 and a column count of 6.
    if( rowCount > 0 )
    {
      baseColumnCount = ((OptionGroup) records.get( 0 )).getOptionCount();
    }
  }

  // =================================================================================================
  // RENDERING MODEL METHODS

  /**
   The column count for the model: row number and name plus one column per option.
   */
  private int getColumnCount()
  {
    return baseColumnCount + COLUMN_OFFSET;
  }

  /**
   The convenience row count for the model.
   */
  private int getRowCount()
  {
    return rowCount;
  }

  /**
   The value at the specified row and column.
   */
  private Object getValueAt( int rowIndex,
                             int columnIndex )
  {
    Object value = null;

    // The record is fetched before the column test, so every column needs rowIndex within 0 to
    // rowCount - 1.
    OptionGroup optionGroup = (OptionGroup) records.get( rowIndex );

    if( columnIndex == 0 )
    {
      // Rows are numbered from 1 on screen: rowIndex 0 displays as 1.
      value = new Integer( rowIndex +1 ).toString();
    }
    else if( columnIndex == 1 )
    {
      value = optionGroup.getName();
    }
    else
    {
      // Option columns are shifted by COLUMN_OFFSET, so column 5 shows option 3.
      value = optionGroup.getOption( columnIndex -COLUMN_OFFSET ).toString();
    }
    return value;
  }

  // =================================================================================================
  // ACCESSORS

  /**
   * Get the current path of the given panel.
   */
  static String getCurrentPath( LogSourcePanel panel )
  {
    return panel.currentPath;
  }

  /**
   * These static accessors are how LogTableModel reaches the private model methods.
   */
  static int columnCountOf( LogSourcePanel panel )
  {
    return panel.getColumnCount();
  }

  static int rowCountOf( LogSourcePanel panel )
  {
    return panel.getRowCount();
  }

  static Object cellValueOf( LogSourcePanel panel, int rowIndex, int columnIndex )
  {
    return panel.getValueAt( rowIndex, columnIndex );
  }

  // =============================================================================================
  // STRING INITIALISER

  private static String[] strings = { decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )) };

  private static char[] decodeChars( String str ) {
    char[] chars = str.toCharArray();
    if( chars.length ==  1 ) {
      // A one-character input is first XORed with 0x24, then again with the index-0 key in
      // decodeString.
      chars[0] = (char)((int)chars[0] ^ 0x24);
    }
    return chars;
  }

  private static String decodeString( char[] chars )
  {
    // Keys cycle by index modulo 5 through five fixed values; index 6 gives 6 % 5 = 1 and uses key
    // 99. The result is interned.
    for( int count= 0; count< chars.length; count++ ) {
      int key;
      switch( count % 5 ) {
        case 0:  key = 21; break;
        case 1:  key = 99; break;
        case 2:  key = 7;  break;
        case 3:  key = 18; break;
        default: key = 36; break;
      }
      chars[count] = (char)( chars[count] ^ key );
    }
    return new String( chars ).intern();
  }
}
