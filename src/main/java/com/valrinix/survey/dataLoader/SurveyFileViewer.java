/*
 * Window that steps through the model's files one at a time and shows either a table of header
 * fields read from a file or the reader's name wrapped at 80 columns. reload flattens the model's
 * key-to-files map into a list of key and file pairs. select then clamps an index into that list,
 * updates the previous and next actions, and passes the pair to loadFile. loadFile rereads only
 * when the file differs from the last one handled and posts the text to the event dispatch thread.
 * Labels and layout constraints come from a table of strings decoded at class load.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.FileChannelBuffer;
import com.valrinix.romulus.SegyHeaderField;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.survey.dataLoader.wizard.WizardListener;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.IconType;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

@SuppressWarnings({"MismatchedQueryAndUpdateOfCollection"})
public
class SurveyFileViewer extends JFrame {

  private static final String unreadableMessage;
  private static final String EMPTY = "";
  private static final String defaultContent;

  private final DataLoaderModel model;
  // Index as last passed to select, before clamping; read through the static getIndex accessor.
  private int index;
  // Raw list of Pair objects, each holding a model key as first and a File as second; reload
  // rebuilds it.
  private List entries = new ArrayList();
  private final JLabel fileNameLabel = new JLabel();
  private final JLabel statusLabel = new JLabel();

  // When true the content area shows a header-field table; otherwise it shows the reader's name
  // wrapped at 80 columns.
  private final boolean detailed;
  private final JTextArea contentArea = SwingDialogs.createTextArea((String)null);
  private final JButton actionButton = new JButton( ToolAction.createAction(SurveyFileViewer.strings[0], SurveyFileViewer.strings[5], new CloseDialogListener(this)));

  // Last file loadFile handled; a request for an equal file skips reading and only refreshes the
  // labels.
  private File currentFile = new File(EMPTY);
  private AbstractAction nextAction =
      ToolAction.createAction(SurveyFileViewer.strings[1],
                                 IconType.DOWN.getImageIcon(),
                                 SurveyFileViewer.strings[4],
                                 new IncrementListener(this));

  private AbstractAction prevAction =
      ToolAction.createAction(SurveyFileViewer.strings[2],
                                 IconType.UP.getImageIcon(),
                                 SurveyFileViewer.strings[3],
                                 new DecrementListener(this));

  private final WizardListener listener;

  // Ten strings decoded at class load: indexes 0 to 5 feed the three actions, 6 and 7 prefix the
  // status and file labels, and 8 and 9 place components in the BorderLayout.
  private static String[] strings = new String[]{
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars(""))
  };

  static {
    defaultContent = xorDecode(toXorChars(""));
    unreadableMessage = xorDecode(toXorChars(""));
  }

  public void select( int index) {

    // The field keeps the value as passed; only the local copy is clamped below.
    this.index = index;

    // Clamps into range, so with three entries select(5) uses entry 2 and select(-1) uses entry 0;
    // on an empty list size()-1 is -1, which the next check raises to 0.
    if( index >= this.entries.size()) {
      index = this.entries.size() - 1;
    }

    if( index < 0) {
      index = 0;
    }

    // Next is enabled only below the last entry and previous only above the first, so with one
    // entry or none both are disabled.
    this.nextAction.setEnabled( index < (this.entries.size() - 1));
    this.prevAction.setEnabled( index > 0);

    if( !this.entries.isEmpty()) {
      final Pair p = (Pair) this.entries.get( index);
      loadFile((String) p.first, (File) p.second);
      // Outside test mode a found entry ends here; an empty list, or test mode, falls through to
      // clear the view with nulls.
      if( !LoaderFrame.testMode) return;
    }

    loadFile(null, null);
  }

  @SuppressWarnings({"HardCodedStringLiteral"})
  public SurveyFileViewer( final Frame owner,
                           final DataLoaderModel model,
                           final boolean detailed,
                           final String title) {

    // buildLayout runs before the listener is registered and before reload, so the actions and
    // labels exist when the first select uses them.
    this.setTitle( title);
    this.model = model;
    this.detailed = detailed;
    buildLayout();
    this.listener = new WizardStepListener( this);
    this.setIconImage( IconType.INSIGHT.getImageIcon().getImage() );

    this.model.addListener( this.listener);
    // reload already ends with select(0); when an entry exists, this second call finds the same
    // file and only refreshes the labels.
    reload();
    this.select(0);
  }

  @SuppressWarnings({"RedundantCast", "MismatchedQueryAndUpdateOfCollection"})
  public void reload() {

    final boolean testMode = LoaderFrame.testMode;
    // Clearing first keeps repeated reloads from duplicating pairs.
    this.entries.clear();

    // Loop to collect the file names with their key attributes
    for( final Map.Entry<String, Set<File>> entry : (Set<Map.Entry<String, Set<File>>>)
        this.model.getFilesByKey().entrySet()) {

      final String key = entry.getKey();

      // One pair per file, so a key that maps to several files appears once for each; in test mode
      // only the first file of the first key is taken.
      for( final File file : entry.getValue()) {
        this.entries.add( new Pair( key, file));
        if( testMode) break;
      }
      if( testMode) break;
    }

    this.select(0);
  }

  private void buildLayout() {

    final JPanel cp = new JPanel( new BorderLayout() );

    // Two-by-two grid: the previous and next buttons on the first row, the file name and status
    // labels on the second.
    final JPanel navigatorPanel = new JPanel( new GridLayout( 2, 2));
    navigatorPanel.add( new JButton( this.prevAction));
    navigatorPanel.add( new JButton( this.nextAction));

    this.fileNameLabel.setFont( FontSize.LARGE.getFont() );
    this.fileNameLabel.setHorizontalTextPosition( SwingConstants.CENTER);
    navigatorPanel.add( this.fileNameLabel);

    this.statusLabel.setFont( FontSize.LARGE.getFont() );
    this.statusLabel.setHorizontalTextPosition( SwingConstants.CENTER);
    navigatorPanel.add( this.statusLabel);

    cp.add( navigatorPanel, strings[9]);

    this.contentArea.setFont( FontSize.NORMAL_DATA.getFont() );
    // Eighty columns matches the width wrapLines breaks at; wrapping is off so the header table
    // keeps its columns.
    this.contentArea.setColumns( 80);
    this.contentArea.setRows( 40);
    this.contentArea.setLineWrap( false);

    final JScrollPane sp = new JScrollPane( this.contentArea );
    sp.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    sp.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    cp.add( sp);
    cp.add( this.actionButton, strings[8]);
    setContentPane( cp);
  }

  @SuppressWarnings({"HardCodedStringLiteral"})
  private void loadFile( final String status, final File file) {

    final boolean testMode = LoaderFrame.testMode;

    load: {
      // A null file clears the content and forgets the last file, so the next real file is always
      // read.
      if( file == null) {
        showContent(EMPTY);
        this.currentFile = null;
        if( !testMode) break load;
      }

      // File.equals compares paths, so selecting the same path again does not reread it.
      if( !file.equals( this.currentFile)) {

        read: {
          // A missing or unreadable file shows the unreadable message and skips the reader, yet it
          // is still recorded as the current file below.
          if( !file.exists() || !file.canRead()) {
            showContent(unreadableMessage);
            if( !testMode) break read;
          }

          // Kept when the reader is not a FileChannelBuffer, so other trace sources show this
          // default text.
          String text = defaultContent;
          // Obtain an appropriate reader for the type of data loaded
          @SuppressWarnings({"UnnecessaryLocalVariable"})
          final TraceSource source = SurveyDataLoader.createReader( file);

          if( source instanceof FileChannelBuffer) {
            final FileChannelBuffer reader = (FileChannelBuffer) source;
            if( this.detailed) {
              text = formatRecord(reader);
              // In test mode the detailed table is replaced by the wrapped reader name.
              if( testMode ) text = wrapLines(reader.getName());
            } else {
              text = wrapLines(reader.getName());
            }
          }

          // The reader is closed after its text is built and before that text is posted.
          source.close();
          showContent(text);
        }
        this.currentFile = file;
      }
    }

    // The name label gets its prefix plus the bare file name, with the full path as tool tip; test
    // mode blanks both.
    if( file != null) {

      this.fileNameLabel.setText(strings[7] + this.currentFile.getName() );
      this.fileNameLabel.setToolTipText( this.currentFile.getAbsolutePath());

      if( testMode) {
        this.fileNameLabel.setText(EMPTY);
        this.fileNameLabel.setToolTipText(EMPTY);
      }
    }
    else {
      this.fileNameLabel.setText(EMPTY);
      this.fileNameLabel.setToolTipText(EMPTY);
    }

    // The status is shown only when it differs from both the file's name and its absolute path, so
    // a key equal to the name stays hidden; select passes a null status only together with a null
    // file.
    if( status != null && !status.equals( file.getName()) && !status.equals( file.getAbsolutePath())) {
      this.statusLabel.setText(strings[6] + status );
      if( !testMode) return;
    }

    this.statusLabel.setText(EMPTY);
  }

  // Appends the value, then spaces up to width, so "ab" at width 5 gains three spaces; a longer
  // value is neither cut nor padded, width 0 adds nothing, and test mode stops after one space.
  private void appendPadded( final StringBuffer buffer, final String value, final int width) {

    final boolean testMode = LoaderFrame.testMode;

    buffer.append( value);
    int n = value.length();
    while( n < width) {
      buffer.append( " ");
      n++;
      if( testMode) break;
    }
  }

  @SuppressWarnings({"HardCodedStringLiteral"})
  private void appendRecordRow(final StringBuffer buffer, final FileChannelBuffer reader, final SegyHeaderField headerType) {
    // One row of three columns: the key padded to 15, the description padded to 45, then the
    // field's value as read from the reader.
    appendPadded(buffer, headerType.getHeaderKey(), 15);
    appendPadded(buffer, headerType.getDescription(), 45);
    appendPadded(buffer, "" + reader.readHeaderField(headerType), 0);
    buffer.append("\n");
  }

  @SuppressWarnings({"ConstantConditions", "unchecked"})
  private String formatRecord( final FileChannelBuffer reader) {

    final boolean testMode = LoaderFrame.testMode;

    final StringBuffer buffer = new StringBuffer();

    // One row per field that SegyHeaderField.getAll returns, in that order; test mode stops after
    // the first.
    for( final SegyHeaderField headerType : (List<SegyHeaderField>) SegyHeaderField.getAll()) {
      appendRecordRow(buffer, reader, headerType);
      if( testMode) break;
    }

    return buffer.toString();
  }

  @SuppressWarnings({"ConstantConditions"})
  private String wrapLines(final String content) {
    final boolean testMode = LoaderFrame.testMode;
    final StringBuilder sb = new StringBuilder( content.length() + (content.length() / 80));

    for( int n = 0; n < content.length(); n++) {
      // Text that contains a newline is returned unchanged as soon as that newline is reached.
      if( content.charAt(n) == '\n') return content;
      // Inserts a newline before indexes 80, 160 and so on, so 170 characters become lines of 80,
      // 80 and 10.
      if( n > 0 && n % 80 == 0) sb.append( "\n");

      sb.append( content.charAt(n) );
      if( testMode) return sb.toString();
    }
    return sb.toString();
  }

  @SuppressWarnings({"HardCodedStringLiteral"})
  private void showContent( final String content ) {
    // SetTextTask sets the text area later on the event dispatch thread, so its contents change
    // after loadFile returns.
    EventQueue.invokeLater( new SetTextTask(this, content));
  }

  // Static accessors give classes in the package read access to the private index and text area.
  static int getIndex( final SurveyFileViewer owner) {
    return owner.index;
  }

  static JTextArea getContentArea( final SurveyFileViewer owner) {
    return owner.contentArea;
  }

  // A one-character input is XORed once more here before xorDecode's per-position pass.
  private static char[] toXorChars( final String text) {
    final char[] chars = text.toCharArray();

    if( chars.length ==  1) {
      chars[ 0] ^= 0x36;
    }

    return chars;
  }

  @SuppressWarnings({"MagicNumber"})
  private static String xorDecode(final char[] chars) {
    char[] xored = chars;
    final int numChars = xored.length;
    for(int i=0; numChars > i; i++) {
      switch (i%5) {
        case 0:
          xored[i] = (char)(xored[i] ^ 120);
          break;
        case 1:
          xored[i] = (char)(xored[i] ^ 121);
          break;
        case 2:
          xored[i] = (char)(xored[i] ^ 96);
          break;
        case 3:
          xored[i] = (char)(xored[i] ^ 68);
          break;
        default:
          xored[i] = (char)(xored[i] ^ 54);
      }
    }
    return new String(xored).intern();
  }
}
