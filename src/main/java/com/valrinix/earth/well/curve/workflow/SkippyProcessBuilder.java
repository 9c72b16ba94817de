/*
 * Lets the user choose between running a Skippy script from a file and running script text typed
 * into an editor, with an extra flag checkbox, and turns that choice into a parsed process. The
 * shared WorkflowSettings object drives the initial state of the widgets. collectSettings copies
 * the widget state back into that object, and applySettings pushes a new settings object out to
 * the widgets and swaps the visible card. buildProcess opens the chosen source, parses it with the
 * Skippy Interpreter and wraps the resulting tree in a SkippyProcess. Labels, layout
 * specifications, constraint names and messages all come from a static string table filled once
 * when the class loads.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.skippy.Interpreter;
import com.valrinix.skippy.PairNode5;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.workflow.WorkflowCaretaker;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Builds a Skippy process whose script comes either from a file or from
 * a script editing area. The radio button pair shows which source will
 * be used.
 */
public class SkippyProcessBuilder extends com.valrinix.workflow.AbstractWorkflow
{
  /**
   * Assigned in the static initializer before any instance exists.
   */
  private static Logger logger;

  private JPanel mainPanel;
  private JRadioButton skippyFileRadio;
  private JRadioButton scriptRadio;
  private FileChooserPanel fileChooser;
  private JCheckBox flagCheckBox;
  private JPanel scriptPanel;
  private JPanel filePanel;
  private JTextArea scriptArea;
  private JPanel cardPanel;
  /**
   * Shared state: read by the create methods while the interface is built, rewritten in place by
   * collectSettings and replaced outright by applySettings.
   */
  private WorkflowSettings settings;

  /**
   * Instance field initializers run right after the superclass constructor and before the
   * constructor body, so this listener already exists when buildUi attaches it to the radios and
   * checkbox.
   */
  ActionListener actionListener = new ModeSwitchListener(this);


  public SkippyProcessBuilder(WorkflowCaretaker careTaker)
  {
    // Starts from a default WorkflowSettings instance.
    this(careTaker, new WorkflowSettings());
    buildUi();
  }

  public SkippyProcessBuilder( WorkflowCaretaker caretaker, WorkflowSettings settings )
  {
    super( caretaker );
    // Must be set before buildUi, since every create method reads the settings to decide its
    // initial state.
    this.settings = settings;

    buildUi();
  }

  public JPanel getMainPanel()
  {
    return mainPanel;
  }

  /**
   * Returns the same settings instance it updates. In file mode it sets status and comment, and
   * the comment is null when no file is chosen. In script mode it sets status and label. If
   * neither radio is selected, only the flag is updated.
   */
  public WorkflowSettings collectSettings()
  {
    if( isFileSelected() )
    {
      settings.status = PointSet.EXECUTE_SKIPPY_FROM_FILE;
      settings.comment = getSelectedFilePath();

      // With stopFlag at zero, file mode returns here. Otherwise control falls through to the
      // script check and the same flag update below.
      if( WellCurveWorkflowClass.stopFlag == 0 )
      {
        settings.flagged = flagCheckBox.isSelected();
        return settings;
      }
    }

    if( isScriptSelected() )
    {
      settings.status = PointSet.TYPE_SKIPPY_SCRIPT;
      settings.label = getScriptText();
    }

    settings.flagged = flagCheckBox.isSelected();
    return settings;
  }

  private void applySettings( WorkflowSettings settings )
  {
    this.settings = settings;

    skippyFileRadio.setSelected( settings.status == PointSet.EXECUTE_SKIPPY_FROM_FILE );
    scriptRadio.setSelected( settings.status == PointSet.TYPE_SKIPPY_SCRIPT );
    flagCheckBox.setSelected( settings.flagged );

    // A null or empty comment leaves the chooser's current path as it is.
    if( settings.comment != null && !settings.comment.equals( "" ) )
      fileChooser.setSelectedPath( settings.comment );

    // A null label keeps whatever text the editor already shows.
    if( settings.label != null )
      scriptArea.setText( settings.label );

    // Clears the card holder first, so at most one of the file and script panels ends up inside
    // it.
    cardPanel.removeAll();

    if( settings.status == PointSet.EXECUTE_SKIPPY_FROM_FILE )
    {
      cardPanel.add( filePanel, strings[3] );

      // As in buildUi, a zero stopFlag returns after the file card is added. Otherwise the script
      // check runs too, and it only matches the script status.
      if( WellCurveWorkflowClass.stopFlag == 0 )
        return;
    }

    if( settings.status == PointSet.TYPE_SKIPPY_SCRIPT )
      cardPanel.add(scriptPanel, strings[2]);
  }

  private void buildUi()
  {
    // Must run first: createSelectionPanel creates cardPanel and the radios, which the lines below
    // rely on.
    mainPanel = createSelectionPanel();
    scriptPanel = createScriptPanel();
    filePanel = createFilePanel();

    // Both card panels are always built, but only the one matching the status is added. A status
    // matching neither leaves cardPanel empty.
    if( settings.status == PointSet.EXECUTE_SKIPPY_FROM_FILE )
    {
      cardPanel.add( filePanel, strings[3] );

      if( WellCurveWorkflowClass.stopFlag == 0 )
        return;
    }

    if( settings.status == PointSet.TYPE_SKIPPY_SCRIPT )
      cardPanel.add(scriptPanel, strings[2]);
  }

  public SkippyProcessBuilderMemento createMemento() throws SerialisationException
  {
    SkippyProcessBuilderMemento memento;
    memento = ( SkippyProcessBuilderMemento ) Memento.getForInstance( this, SkippyProcessBuilderMemento.class );
    return memento;
  }

  @Override
  public List buildProcess() throws ValidationException2
  {
    // The source is chosen by the file radio alone. If it is not selected, the editor text is used
    // even when the script radio is unselected too.
    List processes = new ArrayList();
    InputStream is;

    // decide whether to use the selected file, or the contents of the entry field

    if( isFileSelected() )
    {
      try
      {
        String fileName = getSelectedFilePath();
        // A null path means no file has been chosen or no chooser exists. That case fails with the
        // message strings[11], while a missing file fails with strings[10] followed by the
        // exception's message.
        if( fileName != null )
          is = new FileInputStream( fileName );
        else
          throw new ValidationException( strings[11] );
      } catch( FileNotFoundException e )
      {
        throw new ValidationException( strings[10] + e.getMessage() );
      }
    }
    else
    {  // might be empty!
      // Converts the text with the platform default charset. Empty text gives an empty stream,
      // which is still handed to the parser.
      byte[] bytes = getScriptText().getBytes();
      is = new ByteArrayInputStream( bytes );
    }

    // The ValidationException thrown above lies outside this try, so it propagates unchanged. Any
    // exception raised while parsing or building the process is wrapped in ValidationException2.
    try {
      WorkflowCaretaker careTaker = getWorkflowCareTaker();
      Interpreter interpreter = new Interpreter();
      // PushbackReader wraps an InputStreamReader that uses the platform default charset, so file
      // and editor bytes are decoded the same way.
      PairNode5 ast5 = interpreter.parseStream(new PushbackReader(new InputStreamReader(is)));
      // The flag is read when the process is built, not from the stored settings.
      boolean extractCanFlag = flagCheckBox.isSelected();
      processes.add( new SkippyProcess( careTaker, ast5, extractCanFlag ) );
    } catch( Exception e )
    {
      throw new ValidationException2( e );
    }

    return processes;
  }

  @Override
  public Container getProcessDataEntryPanel()
  {
    return mainPanel;
  }

  private JPanel createSelectionPanel()
  {
    JPanel panel = new JPanel(new BorderLayout());

    JPanel buttonsPanel = new JPanel();
    FormLayout layout = new FormLayout( strings[7] );
    DefaultFormBuilder builder = new DefaultFormBuilder( layout, buttonsPanel );

    // The ButtonGroup keeps at most one of the two radios selected. Both radios and the checkbox
    // share the mode-switch listener.
    ButtonGroup buttonGroup = new ButtonGroup();
    String fileString = strings[5];
    skippyFileRadio = new JRadioButton( fileString );
    skippyFileRadio.addActionListener(actionListener);
    buttonGroup.add(skippyFileRadio);
    builder.append( skippyFileRadio );
    builder.nextLine();
    String scriptString = strings[4];
    scriptRadio = new JRadioButton( scriptString );
    scriptRadio.addActionListener(actionListener);
    buttonGroup.add(scriptRadio);
    builder.append( scriptRadio );
    builder.nextLine();

    // The initial radio comes from the settings status. A status matching neither constant leaves
    // both radios unselected.
    if( settings.status == PointSet.EXECUTE_SKIPPY_FROM_FILE )
      skippyFileRadio.setSelected( true );

    if( settings.status == PointSet.TYPE_SKIPPY_SCRIPT )
      scriptRadio.setSelected(true);

    String flagString = strings[6];
    flagCheckBox = new JCheckBox( flagString );
    flagCheckBox.addActionListener(actionListener);

    if( settings.flagged )
      flagCheckBox.setSelected( true );

    builder.append( flagCheckBox );
    builder.nextLine();
    // Appends an empty label as a spacer row beneath the checkbox.
    builder.append( "" );
    builder.nextLine();

    // panel that holds either the file panel or the script panel
    cardPanel = new JPanel(new BorderLayout());

    // The radio panel and the card holder sit in the BorderLayout under constraint names taken
    // from the string table.
    panel.add( buttonsPanel, strings[3] );
    panel.add( cardPanel, strings[2] );

    return panel;
  }

  public JPanel createFilePanel()
  {
    JPanel panel = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    // The third column and second row carry all the spare weight, so extra width goes to column 2
    // and extra height to row 1.
    layout.columnWeights = new double[] {0.0, 0.0, 1.0};
    layout.rowWeights = new double[] {0.0, 1.0};
    panel.setLayout( layout );

    fileChooser = new FileChooserPanel( strings[16], strings[15],
        new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_10 } );

    // layout
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // The chooser starts at cell 0,0, spans five columns and fills its cell in both directions.
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    panel.add( fileChooser, gridBagConstraints );

    // Restores a previously chosen path only when the settings hold a non-empty one.
    if( settings.comment != null && !settings.comment.equals( "" ) )
    {
      fileChooser.setSelectedPath( settings.comment );
    }

    return panel;
  }

  public JPanel createScriptPanel()
  {
    JPanel panel = new JPanel( new BorderLayout() );
    scriptArea = new JTextArea();
    scriptArea.setEditable( true );
    // Shows the default text from strings[8], which a non-empty settings label replaces below.
    scriptArea.setText( strings[8] );

    // now wrap this in a scroller
    JScrollPane pane = new JScrollPane( scriptArea, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                         javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    panel.add( pane, strings[2]);
    panel.add( createButtonPanel(), strings[9]);

    if( !settings.label.equals( "" ) )
    {
      scriptArea.setText( settings.label );
    }

    return panel;
  }

  String getSelectedFilePath()
  {
    // Returns null when there is no chooser yet or no file is chosen. Otherwise it returns the
    // absolute path of the chosen file.
    String filePath = null;
    if( fileChooser != null )
    {
      File file = fileChooser.getSelectedFile();
      if( file != null )
        filePath = file.getAbsolutePath();
    }
    return filePath;
  }

  private JPanel createButtonPanel()
  {
    JPanel panel = new JPanel();

    JButton exportButton = new JButton( strings[13] );
    JButton browseButton = new JButton( strings[12] );

    FormLayout layout = new FormLayout( strings[14] );
    DefaultFormBuilder builder = new DefaultFormBuilder( layout, panel );

    // Two empty label rows come before the buttons, so browse and export share the third row.
    builder.append( "" );
    builder.nextLine();
    builder.append( "" );
    builder.nextLine();
    builder.append( browseButton );
    builder.append( exportButton );

    browseButton.addActionListener( new FileChooserListener(this));
    exportButton.addActionListener( new ExportFileListener(this));

    return panel;
  }

  boolean isScriptSelected() { return scriptRadio.isSelected(); }

  boolean isFileSelected() { return skippyFileRadio.isSelected(); }

  String getScriptText() { return scriptArea.getText(); }

  /**
   * Reads 1024-byte chunks until read returns -1. Each chunk is decoded with the platform default
   * charset, and stopFlag can end the loop early. On an IOException it logs strings[0] and returns
   * the text read so far, which may be empty.
   */
  private String readFile( String fileName )
  {
    byte[] bytes = new byte[1024];
    StringBuffer buffer = new StringBuffer();
    try
    {
      File file = new File( fileName );
      FileInputStream fis = new FileInputStream( file );

      int howMuch = fis.read( bytes );
      while( howMuch > 0 )
      {
        buffer.append( new String( bytes, 0, howMuch ));
        howMuch = fis.read( bytes );

        if( WellCurveWorkflowClass.stopFlag != 0 )
          break;
      }

      fis.close();
    }
    catch( IOException e )
    {
      String msg = strings[0];
      logger.warning(msg);
    }
    return buffer.toString();
  }

  private void writeFile( String fileName, String text )
  {
    try
    {
      File file = new File( fileName );
      FileOutputStream fos = new FileOutputStream( file );
      PrintWriter pw = new PrintWriter( fos );

      // println adds the platform line separator after the text.
      pw.println( text );
      pw.close();
    }
    catch( IOException e )
    {
      String msg = strings[0];
      logger.warning(msg);
    }

  }

  private JFrame createFrame( JPanel panel)
  {
    // The title is strings[1] followed by the build's display version.
    JFrame frame = new JFrame( strings[1] + BuildInfo.displayVersion );
    frame.getContentPane().add( panel, strings[2]);
    frame.addWindowListener( new DefaultCloseListener(this));
    frame.pack();
    // Called after pack, so the frame ends up at 600 by 400 whatever size pack chose.
    frame.setSize( 600, 400 );
    return frame;
  }

  @Override
  public void handleEvent(AbstractWriter eventSource) {

    // Hands the event source to a new SettingsWriter for this builder and writes its data.
    new SettingsWriter(this, eventSource).writeData();
  }

  @Override
  public void handleMessage(GraphSettingsStore settings) {
    // Hands the settings store to a new SWaveTerm for this builder and calls write.
    new SWaveTerm(this, settings).write();
  }


  // stand-alone runner showing the builder in a frame

  public static void main(String[] args)
  {
    // Shows a builder made from default WorkflowSettings in a frame of its own.
    WorkflowCaretaker caretaker = new WorkflowCaretaker();
    WorkflowSettings defaultSettings = new WorkflowSettings();

    WorkflowSettings fileSettings = new WorkflowSettings();

    fileSettings.status = PointSet.EXECUTE_SKIPPY_FROM_FILE;
    fileSettings.flagged = false;
    fileSettings.label = "";
    fileSettings.comment = strings[17];

    WorkflowSettings scriptSettings = new WorkflowSettings();

    scriptSettings.status = PointSet.TYPE_SKIPPY_SCRIPT;
    scriptSettings.flagged = true;
    scriptSettings.label = strings[18];
    scriptSettings.comment = "";

    SkippyProcessBuilder builder = new SkippyProcessBuilder(caretaker, defaultSettings);
    JFrame frame = builder.createFrame( builder.getMainPanel() );
    frame.setVisible(true);
  }

  @Override
  public Memento getMemento() throws SerialisationException {
    return createMemento();
  }

  /**
   * These static accessors give other classes in the package access to this builder's private
   * widgets and to its private file, settings and panel methods.
   */
  static JRadioButton getSkippyFileRadio(SkippyProcessBuilder skippyProcessBuilder) {
      return skippyProcessBuilder.skippyFileRadio;
  }

  static JPanel getCardPanel(SkippyProcessBuilder skippyProcessBuilder) {
      return skippyProcessBuilder.cardPanel;
  }

  static JPanel getFilePanelOf(SkippyProcessBuilder skippyProcessBuilder) {
      return skippyProcessBuilder.filePanel;
  }

  static JRadioButton getScriptRadio(SkippyProcessBuilder skippyProcessBuilder) {
      return skippyProcessBuilder.scriptRadio;
  }

  static JPanel getScriptPanelOf(SkippyProcessBuilder skippyProcessBuilder) {
      return skippyProcessBuilder.scriptPanel;
  }

  static JPanel getMainPanelOf(SkippyProcessBuilder skippyProcessBuilder) {
      return skippyProcessBuilder.mainPanel;
  }

  static String readFileOf(SkippyProcessBuilder skippyProcessBuilder, String filePath) {
      return skippyProcessBuilder.readFile(filePath);
  }

  static JTextArea getScriptArea(SkippyProcessBuilder skippyProcessBuilder) {
      return skippyProcessBuilder.scriptArea;
  }

  static void writeFileOf(SkippyProcessBuilder skippyProcessBuilder, String filePath, String text) {
      skippyProcessBuilder.writeFile(filePath, text);
  }

  static void applySettingsOf(SkippyProcessBuilder skippyProcessBuilder, WorkflowSettings settings) {
      skippyProcessBuilder.applySettings(settings);
  }

  static {
      logger = Logger.getLogger(SkippyProcessBuilder.class.getName());
      // Filled once at class load. Each entry runs through decodeChars and then decodeString, and
      // the code reads labels, layout specifications, constraint names and messages from this
      // table by index.
      strings = (new String[] {
          decodeString(decodeChars("")), decodeString(decodeChars("")),
          decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
          decodeString(decodeChars("")),
          decodeString(decodeChars("")), decodeString(decodeChars("")),
          decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
          decodeString(decodeChars("")),
          decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
          decodeString(decodeChars("")), decodeString(decodeChars("")),
          decodeString(decodeChars("")),
          decodeString(decodeChars("")) });
    }
    /**
     * Works on the fresh array that toCharArray returns. Only a one-character input is changed, by
     * XOR with 0x4F, and longer inputs come back as they are.
     */
    private static char[] decodeChars(String s) { char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            char before = chars[0];
            chars[0] = (char) (before ^ 0x4F);
        }
        return chars;
    }

    
    /**
     * Changes the array in place, XORing each character with a key picked by its position modulo
     * 5, so the five keys repeat in a cycle. For example, index 7 gives 7 % 5 = 2 and takes the
     * case 2 key. The result is interned, so equal outputs share one String instance.
     */
    private static String decodeString(char[] chars) {
        int len = chars.length;
        char[] out = chars;
        for (int i = 0; len > i; i++) {
            char before = chars[i];
            int key = 0;
            switch (i % 5 ) {
                case 0: {
                    key = 102;
                    break;
                }
                case 1: {
                    key = 32;
                    break;
                }
                case 2: {
                    key = 27;
                    break;
                }
                case 3: {
                    key = 1;
                    break;
                }
                default: {
                    key = 79;
                }
            }
            out[i] = (char) (before ^ key);
        }
        return new String( out ).intern();
    }

    /**
     * Assigned by the static initializer above. Because this declaration has no initializer of its
     * own, it does not reset that value.
     */
    private static String[] strings;
}
