/*
 * Supplies a panel with a path field and a browse button, and turns the entered path into a
 * one-element list of LogSource when the process is built. The path field is tried first. If it
 * does not name a readable regular file, the default file is used; that file comes from a system
 * property at construction, or from setPath later. Validation fails if neither is usable. The
 * chooser, path field and default file are shared with other package classes through the static
 * accessors and their instance forms.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.IconType;
import com.valrinix.workflow.ProcessHost;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 Process host that builds a LogSource from a chosen file.
 */
public class LogSourceBuilder implements ProcessHost
{
  private JFileChooser fileChooser;
  private JTextField pathField = new JTextField();
  /**
   * Initialised from the system property keyed by strings[0]. The static strings array is filled
   * when the class initialises, so it is ready before any instance field initialiser runs.
   */
  private File defaultFile = new File( System.getProperty( strings[0] ));
  private Container entryPanel;

  /**
   Constructor.
   */
  public LogSourceBuilder()
  {
    fileChooser = new JFileChooser();
    // The panel is built once, and every getProcessDataEntryPanel call returns this same instance.
    entryPanel  = buildEntryPanel();
  }

  /**
   Implemented from ProcessHost.
   */
  public List buildProcess()
                    throws ValidationException2
  {
    List sources = null;

    // A path that is not a readable regular file, such as a directory, is replaced by the default
    // file.
    File file = new File( pathField.getText());
    if( file == null || !file.canRead() || !file.isFile())
    {
      file = defaultFile;
    }

    // The default is checked again because it may itself be missing or unreadable; in that case a
    // ValidationException2 carrying strings[4] is thrown rather than returning null.
    if( file != null && file.canRead() && file.isFile())
    {
      // Arrays.asList gives a fixed-size list, so callers cannot add sources to it or remove them.
      sources = Arrays.asList( new LogSource[] { new LogSource( file ) });
    }
    else
    {
      throw new ValidationException2( strings[4] );
    }
    return sources;
  }

  /**
   Build the file selection panel
   */
  private Container buildEntryPanel()
  {
    JPanel panel = new JPanel( new BorderLayout());
    // The text field and the button are placed with BorderLayout constraints taken from strings[1]
    // and strings[2]. The button's action receives this builder, the label strings[3] and the
    // open-file icon.
    panel.add( pathField, strings[1] );
    panel.add( new JButton( new BrowseFileAction(
            this,
            strings[3],
            IconType.OPEN_FILE.getImageIcon())),
               strings[2] );
    return panel;
  }

  /**
   Implemented from ProcessHost; nothing to release.
   */
  public void processClosing()
  {
    // nothing to do
  }

  /**
   Set the default path.
   */
  public void setPath( String path )
  {
    // Setting both means a later buildProcess finds this path in the field, and it still falls
    // back to the same path if the field is edited to something unusable.
    defaultFile = new File( path );
    pathField.setText( path );
  }

  /**
   Implemented from ProcessHost.
   */
  public Container getProcessDataEntryPanel()
  {
    return entryPanel;
  }

  /**
   Get the Memento for this file chooser process host.
   */
  public LogSourceBuilderMemento getBuilderMemento()
                                 throws SerialisationException
  {
    // The cast throws ClassCastException if Memento.getForInstance returns any other type.
    return (LogSourceBuilderMemento) Memento.getForInstance( this, LogSourceBuilderMemento.class );
  }

  /**
   Implemented from ProcessHost.
   */
  public Memento getMemento_2()
                 throws SerialisationException
  {
    return getBuilderMemento();
  }

  // =================================================================================================
  // ACCESSORS

  static JFileChooser getFileChooser( LogSourceBuilder builder )
  {
    return builder.fileChooser;
  }

  static File getDefaultFile( LogSourceBuilder builder )
  {
    return builder.defaultFile;
  }

  /**
   * Returns the file it was given, so a caller can assign and use it in one expression.
   */
  static File setDefaultFile( LogSourceBuilder builder, File defaultFile )
  {
    builder.defaultFile = defaultFile;
    return defaultFile;
  }

  static JTextField getPathField( LogSourceBuilder builder )
  {
    return builder.pathField;
  }

  // =================================================================================================
  // STRING INITIALISER

  private static String[] strings = { decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )),
                                      decodeString( decodeChars( "" )) };

  /**
   * A one-character input gets an extra XOR with 0x3C before decodeString runs, so that character
   * ends up XORed with both 0x3C and 34; longer inputs pass through unchanged.
   */
  private static char[] decodeChars( String str ) {
    char[] chars = str.toCharArray();
    if( chars.length ==  1 ) {
      chars[0] = (char)((int)chars[0] ^ 0x3C);
    }
    return chars;
  }

  private static String decodeString( char[] chars )
  {
    // Each character is XORed with a key chosen by its index modulo 5, so the keys repeat every
    // five characters; for index 7, 7 % 5 is 2 and the key is 54. The result is interned, so equal
    // strings share one instance.
    for( int count= 0; count< chars.length; count++ ) {
      int key;
      switch( count % 5 ) {
        case 0:  key = 34;  break;
        case 1:  key = 12;  break;
        case 2:  key = 54;  break;
        case 3:  key = 127; break;
        default: key = 60;  break;
      }
      chars[count] = (char)( chars[count] ^ key );
    }
    return new String( chars ).intern();
  }

  // Accessors in the form the callers use.
  File getDefaultFile() {
    return getDefaultFile(this);
  }
  JFileChooser getFileChooser() {
    return getFileChooser(this);
  }
  JTextField getPathField() {
    return getPathField(this);
  }
}
