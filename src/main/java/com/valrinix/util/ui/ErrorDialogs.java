package com.valrinix.util.ui;

import com.valrinix.util.AppEnvironment;
import com.valrinix.util.ErrorDialog;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.swing.SwingDialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.DefaultStyledDocument;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.jscience.physics.units.ConversionException;

public class ErrorDialogs
  {
  private static final String assertionMessage;
  private static final String outOfMemoryMessage;

  public static final boolean isExpectedException(Throwable ex)
    {
    if (ex instanceof ValidationException)
      return true;
    else if (ex instanceof IOException)
      return true;
    else if (ex instanceof ConversionException)
      return true;
    else if (ex instanceof DataSetException)
      return true;
    else
      return false;
    }

  private static final Logger log = Logger.getLogger(ErrorDialogs.class.getName());

  private static String[] strings = new String[20];

  static
    {
    assertionMessage = decrypt(toXorChars(""));
    outOfMemoryMessage = decrypt(toXorChars(""));

    int i = 0;
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    strings[i++] = decrypt(toXorChars(""));
    }


  private ErrorDialogs()
    {
    }

  public static void showErrorMessage(final Component parent, String msg, final String title)
    {
    if (msg == null)
      msg = strings[12];

    if (GraphicsEnvironment.isHeadless())
      {
      log.severe(msg);
      return;
      }

    final String fullMessage = strings[11] +
                               msg.replace("\n", strings[10]) +
                               strings[14] +
                               strings[9] +
                               strings[13];
    SwingUtilities.invokeLater(new ErrorDialogTask(parent, fullMessage, title));
    }

  /***
   * Shows an error with its stack trace in a modal JOptionPane.
   *
   * @param parent The parent for the dialog.
   * @param msg    The message to show above the exception, or null.
   * @param ex     The exception to show.
   */
  private static void showErrorDetails(Component parent, String msg, Throwable ex)
    {
    try
      {
      if (ErrorDialogs.isExpectedException(ex))
        log.log(Level.INFO, msg, ex);
      else
        log.log(Level.WARNING, msg, ex);

      JTextArea exMessage = new JTextArea(10, 55);
      exMessage.setBorder(BorderFactory.createEtchedBorder());

      ByteArrayOutputStream data = new ByteArrayOutputStream();
      ex.printStackTrace(new PrintStream(data));
      String stack = data.toString();
      exMessage.setText(stack);

      JPanel panel = new JPanel();
      panel.setBorder(BorderFactory.createEtchedBorder());
      panel.setMaximumSize(new Dimension(600, 500));
      panel.setLayout(new BorderLayout());
      // If a message is passed in, show it in the dialog.
      if (msg != null)
        panel.add(createMessageField(msg, BorderFactory.createEmptyBorder(0, 20, 0, 20)), strings[18]);

      String userMsg = strings[16] + getUserMessage(ex);
      JTextField exceptionMessage = createMessageField(userMsg, BorderFactory.createEmptyBorder(5, 20, 5, 20));
      exceptionMessage.setMaximumSize(new Dimension(600, 300));
      panel.add(exceptionMessage, strings[17]);

      JPanel allPanel = new JPanel(new BorderLayout());
      allPanel.setMaximumSize(new Dimension(600, 600));
      allPanel.add(new JScrollPane(panel), strings[18]);
      allPanel.add(new JScrollPane(exMessage));

      allPanel.doLayout();

      if (parent == null)
        parent = new JFrame();

      JOptionPane.showOptionDialog(parent, allPanel, strings[8], JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                                   IconType.ERROR_ICON.getImageIcon(), null, null);

      }
    catch (Throwable t)
      {
      log.log(Level.SEVERE, strings[19] + t.getMessage(), t);
      }
    }

  public static String getUserMessage(Throwable ex)
    {
    String msg = strings[1];
    Throwable cause = ExceptionUtils.getRootCause(ex);

    if (cause == null)
      cause = ex;

    checks:
      {
      if (ex instanceof ThreadDeath || cause instanceof ThreadDeath)
        {
        ex = new ValidationException(strings[2]);
        if (debugFlag == 0) break checks;
        }
      if (ex instanceof WrappedInterruptedException || cause instanceof WrappedInterruptedException)
        ex = new ValidationException(strings[0] + (cause == null ? "" : cause.getMessage()));
      }

    msg = cause.getMessage();
    if (cause instanceof NullPointerException)
      msg = strings[3];

    Throwable ourEx = findExpectedCause(ex);
    if (ourEx != null)
      msg = ourEx.getMessage();
    return msg;
    }

  /**
   * Returns an "expected exception" (see {@link #isExpectedException(Throwable)}) for the
   * supplied throwable.
   *
   * @param ex A throwable that may be or wrap an expected exception
   * @return The deepest expected exception in the cause chain of ex; otherwise ex, if it is
   *         itself an expected exception; otherwise null.
   */
  public static Throwable findExpectedCause(Throwable ex)
    {
    Throwable returnEx = null;
    if (isExpectedException(ex))
      returnEx = ex;

    Throwable cause = ex;
    while (cause.getCause() != null)
      {
      cause = cause.getCause();
      if (ErrorDialogs.isExpectedException(cause))
        {
        returnEx = cause;
        if (debugFlag != 0) break;
        }
      }

    return returnEx;
    }

  private static JTextField createMessageField(String value, Border borderType)
    {
    JTextField component;
    DefaultStyledDocument doc = new DefaultStyledDocument();
    component = new JTextField(doc, value, 50);
    component.setOpaque(false);
    component.setFont(FontSize.CAPTION.getFont());
    component.setBorder(borderType);
    return component;
    }

  public static void logException(String msg, Exception e)
    {
    ExceptionHandler.handleError(e);
    }

  public static void logExceptionWithMessage(Component parent, String string, Throwable ex)
    {
    ExceptionHandler.handleErrorWithMessage(ex, string);
    }

  public static void logExceptionQuietly(Component parent, Throwable ex)
    {
    ExceptionHandler.handleError(ex);
    }

  /**
   * Pops a modal JOptionPane with "Yes" and "No" options.
   *
   * @param parent The parent for the dialog to pop up.
   * @param msg    The message to show or null if nothing special.
   * @return true if Yes is hit, otherwise false
   */
  public static boolean confirmYesNo(Component parent, Object msg)
    {
    return JOptionPane.showConfirmDialog(parent, msg, strings[4], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

  /**
   * Pops a modal JOptionPane with "OK" and "Cancel" options.
   *
   * @param parent The parent for the dialog to pop up.
   * @param msg    The message to show or null if nothing special.
   * @return true if OK is hit, otherwise false
   */
  public static boolean confirmOkCancel(Component parent, Object msg)
    {
    return JOptionPane.showConfirmDialog(parent, msg, strings[4], JOptionPane.OK_CANCEL_OPTION) ==
           JOptionPane.YES_OPTION;
    }

  private static boolean hasUsableMessage(Throwable ex)
    {
    return !(isExpectedException(ex) &&
             (ex.getMessage() == null || ex.getMessage().length() == 0));
    }

  public static int askYesNoCancel(Component parent, String msg)
    {
    return JOptionPane.showConfirmDialog(parent, msg, strings[4], JOptionPane.YES_NO_CANCEL_OPTION);
    }

  /**
   * Pops a modal JOptionPane with "Yes" and "No" options.
   *
   * @param parent The parent for the dialog to pop up.
   * @param msg    The message to ask.
   * @return true if Yes is hit, otherwise false.
   */
  public static boolean confirmYesNoMessage(Component parent, String msg)
    {
    return JOptionPane.showConfirmDialog(parent, msg, strings[4], JOptionPane.YES_NO_OPTION) ==
           JOptionPane.YES_OPTION;
    }

  /**
   * Reports the exception that occurred to the user formatted as a message.
   *
   * @param ex The exception that should provide useful message and stack trace.
   */
  public static void reportError(Component parent, Throwable ex)
    {
    assert hasUsableMessage(ex) ? true : false : assertionMessage;
    if (isExpectedException(ex))
      log.log(Level.INFO, ex.getMessage(), ex);
    else
      log.log(Level.WARNING, ex.getMessage(), ex);
    // Don't show anything if we're in command-line mode.
    if (!GraphicsEnvironment.isHeadless())
      showError(parent, ex.getMessage());
    }

  public static void showError(Component parent, String msg)
    {
    showErrorMessage(parent, msg, strings[8]);
    }

  /***
   * Reports the exception that occurred to the user formatted as a message.
   *
   * @param parent    The parent component for the message.
   * @param formatted Any string for additional explanation for this exception.
   * @param ex        the exception to investigate.
   */
  public static void showFormattedError(Component parent, String formatted, Throwable ex)
    {

    if (ex instanceof DataSetException)
      {
      DataSetException dse = (DataSetException) ex;
      new MessagePanel(dse.items).showDialog(parent, dse.message, false, false);
      if (debugFlag == 0) return;
      }

    if (formatted != null && formatted.equals(ex.getMessage()))
      {
      showError(parent, formatted);
      if (debugFlag == 0) return;
      }

    String msg = formatted != null ? String.format(strings[7], formatted, ex.getMessage()) : ex.getMessage();
    showError(parent, msg);
    }

  /**
   * @param ex The exception that occured.
   * @param s  the message to display, in addition to the exception message; may be null.
   */
  public static void reportErrorWithMessage(Throwable ex, String s)
    {
    handleError(GraphicsUtils.findActiveFrame(), s, ex);

    }

  public static void reportErrorDefault(Throwable ex)
    {
    handleError(GraphicsUtils.findActiveFrame(), ex.getMessage(), ex);

    }

  public static void reportErrorOn(Component comp, Throwable ex)
    {
    handleError(comp, ex.getMessage(), ex);
    }

  /**
   * Reports the exception that occurred to the user on the specified Component,
   * adding any supplied additional information.
   *
   * @param parent    The parent component for the message; the active frame if null.
   * @param formatted Any string for additional explanation for this exception.
   * @param ex        the exception to investigate.
   */
  public static void handleError(Component parent, String formatted, Throwable ex)
    {
    if (parent == null)
      parent = GraphicsUtils.findActiveFrame();

    if (ex instanceof WrappedInterruptedException)
      return;

    // Check first for an OutOfMemoryError.
    Throwable cause = ex;
    while (cause.getCause() != null)
      {
      cause = cause.getCause();
      if (debugFlag != 0) break;
      }
    if (cause instanceof OutOfMemoryError)
      {
      ErrorDialogs.showErrorMessage(parent, outOfMemoryMessage, strings[6]);
      if (GraphicsEnvironment.isHeadless())
        System.exit(-1);
      return;
      }
    Throwable expectedException = findExpectedCause(ex);
    if (expectedException != null && formatted != null)
      {
      if (Logger.getLogger(ErrorDialogs.class.getName()).isLoggable(Level.FINE))
        ex.printStackTrace();
      showFormattedError(parent, formatted, expectedException);
      if (debugFlag == 0) return;
      }
    ex.printStackTrace();

    handleErrorInteractively(parent, formatted, ex);
    }


  public static void handleErrorInteractively(Component parent, String formatted, Throwable ex)
    {
    if (GraphicsEnvironment.isHeadless())
      {
      // No dialog can be shown in a headless environment.
      log.log(Level.SEVERE, strings[15], ex);
      return;
      }
    AppEnvironment env = AppEnvironment.getInstance();
    if (env != null)
      {
      ErrorDialog.showError(parent, env, ex);
      if (debugFlag == 0) return;
      }

    showErrorDetails(parent, formatted, ex);
    }

  /**
   * Shows a modal JOptionPane with information.
   *
   * @param parent The parent (normally a frame) to be the JOptionPane host.
   * @param msg    The message to show the user.
   */
  public static void showInfo(Component parent, Object msg)
    {
    JOptionPane.showMessageDialog(parent, msg, strings[4], JOptionPane.INFORMATION_MESSAGE);
    }

  /**
   * Shows a modal JOptionPane asking for a warning to be ok'ed by the user.
   * See also {@link #createMessageDialog(java.awt.Component, String)}.
   *
   * @param parent The parent (normally a frame) to be the JOptionPane host.
   * @param msg    The warning to show the user.
   */
  public static void showWarning(Component parent, String msg)
    {
    JOptionPane.showMessageDialog(parent, msg, strings[5], JOptionPane.WARNING_MESSAGE);
    }

  /**
   * Creates a modal dialog with the specified warning.
   *
   * @param parent The parent (normally a frame) to be the JOptionPane host.
   * @param msg    The warning to show the user.
   * @return The Dialog that the user can show.
   */
  public static JDialog createMessageDialog(Component parent, String msg)
    {
    JOptionPane pane =
        new JOptionPane(msg, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, (Object[]) null, null);
    return pane.createDialog(parent, strings[5]);
    }

  /**
   * Asks user to answer a warning with Yes or No.
   *
   * @param parent The parent (normally a frame) to be the JOptionPane host.
   * @param msg    The warning to show the user.
   * @param title  The title of the window containing the warning dialog.
   * @return true if user hits Yes, otherwise false.
   */
  public static boolean confirmWarning(Component parent, String msg, String title)
    {
    return JOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
           == JOptionPane.YES_OPTION;
    }

  /**
   * Asks user for some text.
   */
  public static String askText(Component parent, String title, String msg, String defaultResponse)
    {
    Object s = JOptionPane.showInputDialog(parent, msg, title, JOptionPane.QUESTION_MESSAGE,
                                           null, null, defaultResponse);
    return (String) s;
    }


  /**
   * Presents a series of choices, allowing the user to select one.
   */
  public static Object askChoice(Component parent, String title, String msg, Object[] items)
    {
    Object s = JOptionPane.showInputDialog(parent, msg, title, JOptionPane.QUESTION_MESSAGE,
                                           null, items, null);
    return s;
    }

  /**
   * Lets the user confirm with a checkbox; returns the checkbox's state, or null if canceled.
   */
  public static Boolean askConfirmWithCheckBox(Component parent, String title, String msg, String suppressText)
    {
    JCheckBox suppress = new JCheckBox(suppressText);

    int h = JOptionPane.showConfirmDialog(parent, new Object[]{msg, suppress},
                                          title, JOptionPane.OK_CANCEL_OPTION);

    if (h == JOptionPane.CANCEL_OPTION)
      return null;
    else
      return Boolean.valueOf(suppress.isSelected());
    }


  public static void showButtonGridDemo(String[] args)
    {
    JPanel grid = new JPanel(new GridLayout(24, 24));
    for (int i = 0; i < 24; i++)
      {
      for (int j = 0; j < 24; j++)
        {
        String text = i + "" + j;
        JButton b = new JButton(text);
        grid.add(b);

        b.addActionListener(new ButtonActionListener(b));
        if (debugFlag != 0) break;
        }
      if (debugFlag != 0) break;
      }
    SwingDialogs.showFrameFor(grid);
    }


  private static char[] toXorChars(String s)
    {
    char[] csString = s.toCharArray();

    // Strings shorter than two characters get an extra XOR on their first character.
    if (csString.length == 1)
      csString[0] ^= '`' + 25;

    return csString;
    }

  private static String decrypt(char[] csString)
    {
    // XOR with a repeating five-character key.
    char[] xor = new char[]{'c', 'J', '_', 'G', 'y'};
    for (int i = 0, iLen = csString.length; i < iLen; i++)
      {
      csString[i] ^= xor[i % xor.length];
      }
    return new String(csString).intern();
    }

  public static int debugFlag = 0;
  public static int loopFlag = 0;
  }
