/*
 * Builds a dialog holding a scrollable JTable whose model reads every value from the owning
 * LogSourcePanel, so the table shows the panel's current rows. The constructor creates the table
 * and lays the dialog out. showDialog then installs the renderers and makes the dialog visible,
 * relying on the table the constructor built. update is an empty Observer implementation.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.ui.IconType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 Dialog showing the rows of the panel's log source file in a table.
 */
class LogSourceTableDialog extends JDialog implements Observer
{

  private static final long serialVersionUID = 1L;
  private JTable table;
  /**
   * The panel that supplies the rows; LogTableModel reads it through this field.
   */
  final LogSourcePanel owner;

  LogSourceTableDialog( LogSourcePanel owner )
  {
    super();
    // The owner is set before buildContent, because the model created there reads the panel
    // through this field.
    this.owner = owner;

    Component contentPanel = buildContent();
    getContentPane().add( contentPanel, strings[1] );

    setTitle( strings[0] );
    setIconImage( IconType.DUG_WELL.getImageIcon().getImage());

    // pack lays out the components first, then setSize replaces the packed size with a fixed 600
    // by 400.
    pack();
    setSize( 600, 400 );
  }

  /**
   Launch this dialog.
   */
  public void showDialog()
  {
    // New renderers are created on every showDialog call.
    CenteredGrayCellRenderer headerRenderer = new CenteredGrayCellRenderer();
    ShadedCellRenderer renderer = new ShadedCellRenderer();

    // JTable finds columns by identifier, which for columns created from the model is the model's
    // column name, so strings[2] must match a name returned by LogTableModel.
    TableColumn column = table.getColumn( strings[2] );
    if( column != null ) {
      column.setCellRenderer( renderer );
    }
    table.getTableHeader().setDefaultRenderer( headerRenderer );
    toFront();
    setVisible( true );
  }

  /**
   Build the visual elements of this dialog.
   */
  private Component buildContent()
  {
    JPanel contentPanel = new JPanel( new BorderLayout());

    // The null ConstructorTag only selects the package-level constructor; the model keeps this
    // dialog so it can reach the panel.
    LogTableModel model = new LogTableModel( this, null );
    table = new JTable( model );

    table.setShowHorizontalLines( true );
    table.setShowVerticalLines( true );

    JScrollPane localScrollPane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    // The table goes straight into the viewport, and scroll bars appear only when the table
    // outgrows the 600 by 400 dialog.
    localScrollPane.getViewport().add( table );

    contentPanel.add( localScrollPane,  strings[1] );
    return contentPanel;
  }

  // ===============================================================================================
  // OBSERVABLE SUPPORT

  /**
   Implement Observer; do nothing.
   @param observed  the Observable.
   @param arg       the arguments passed from the Observable.
   */
  public void update( Observable observed, Object arg )
  {
    // nothing to do
  }

  // ===============================================================================================
  // STRING INITIALISER

  private static String[] strings = { decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )) };

  private static char[] decodeChars( String str ) {
    char[] chars = str.toCharArray();
    if( chars.length ==  1 ) {
      chars[0] = (char)((int)chars[0] ^ 0x77);
    }
    return chars;
  }

  private static String decodeString( char[] chars )
  {
    for( int count= 0; count< chars.length; count++ ) {
      int key;
      switch( count % 5 ) {
        case 0:  key = 102; break;
        case 1:  key = 63;  break;
        case 2:  key = 16;  break;
        case 3:  key = 69;  break;
        default: key = 119; break;
      }
      chars[count] = (char)( chars[count] ^ key );
    }
    return new String( chars ).intern();
  }
}
