package com.valrinix.util.swing;

import com.valrinix.util.AppEnvironment;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ListUtils2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.SystemUtils;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.ui.GraphicsUtils;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

/**
 * Common Swing dialog, frame and event dispatch helpers.
 */
public class SwingDialogs {

    /**
     * The logger for this class
     */
    private static Logger log = Logger.getLogger(SwingDialogs.class.getName());

    private static String[] labels = {decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars(""))};

    private static Dimension defaultSize = new Dimension(800, 600);

    /**
     * Flag consulted by loops and branches throughout this package; false by default.
     */
    public static boolean loopBreak;
    public static boolean flowFlag;
    public static boolean BF_LOOP_BREAKER;

    /**
     * Sets the position of a GUI component
     * @param c component
     * @param p position
     */
    public static void setLocationAt(Component c, Point p) {
        setLocationIfVisible(c, p.x, p.y);
    }

    /**
     * Moves the component to the given position if a screen contains it with a 200 pixel margin,
     * otherwise centers it on screen.
     */
    public static void setLocationIfVisible(Component c, int x, int y) {
        boolean loopBreak = SwingDialogs.loopBreak;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        int checkWidth = 200;
        int checkHeight = 200;

        for (int i = 0; i < ge.getScreenDevices().length; i++) {
            GraphicsDevice gde = ge.getScreenDevices()[i];
            Rectangle r = gde.getDefaultConfiguration().getBounds();

            if (r.contains(x, y) && r.contains(x + checkWidth, y + checkHeight)) {
                c.setLocation(x, y);
                return;
            }
            if (loopBreak) break;
        }
        centerOnScreen(c);
    }

    public static void fitWindowToScreen(Component comp) {
        Window wnd = getWindowOf(comp);
        if (wnd == null) return;
        Rectangle r = wnd.getBounds();

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        for (int i = 0; i < ge.getScreenDevices().length; i++) {
            GraphicsDevice gde = ge.getScreenDevices()[i];
            Rectangle scr = gde.getDefaultConfiguration().getBounds();

            if (scr.contains(r)) return; // is ok

            wnd.setSize(Math.min(r.width, scr.width), Math.min(r.height, scr.height));
            int x1 = Math.max(r.x, scr.x);
            int y1 = Math.max(r.y, scr.y);

            if (x1 + wnd.getWidth() > scr.getMaxX()) x1 = (int) scr.getMaxX() - wnd.getWidth();
            if (y1 + wnd.getHeight() > scr.getMaxY()) y1 = (int) scr.getMaxY() - wnd.getHeight();
            wnd.setLocation(x1, y1);

            return;
        }
    }

    public static Dimension getScreenSize2() {
        GraphicsEnvironment g = GraphicsEnvironment.getLocalGraphicsEnvironment();
        DisplayMode dm = g.getScreenDevices()[0].getDisplayMode();
        if (dm == null) return new Dimension(640, 480);

        return new Dimension(dm.getWidth(), dm.getHeight());
    }

    /**
     * Gets the Swing window a component participates in
     * @param c the component to search
     * @return the window or null if not a dialog/window participant
     */
    public static Window getWindowOf(Component c) {
        boolean loopBreak = SwingDialogs.loopBreak;
        if (c == null || c instanceof Window) return (Window) c;

        c = c.getParent();
        while (c != null) {
            if (c instanceof Window) return (Window) c;
            c = c.getParent();
            if (loopBreak) break;
        }
        return null;
    }

    /**
     * Gets the Swing dialog a component participates in
     * @param c the component to search
     * @return the dialog or null if not a dialog participant
     */
    public static JDialog getDialogOf(Component c) {
        boolean loopBreak = SwingDialogs.loopBreak;
        if (c == null || c instanceof JDialog) return (JDialog) c;

        c = c.getParent();
        while (c != null) {
            if (c instanceof JDialog) return (JDialog) c;
            c = c.getParent();
            if (loopBreak) break;
        }
        return null;
    }

    /**
     * Moves a rectangular component to the center of the screen
     * @param c the target component to center
     */
    public static void centerOnScreen(Component c) {
        final int width = c.getWidth();
        final int height = c.getHeight();
        Dimension screenSize = getScreenSize2();
        c.setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2);
    }

    /**
     * Creates the main frame as a custom class.
     * 
     * @return The main frame.
     */
    public static JFrame createAppFrame(String id, Component content, int closeOperation) {
        JFrame frame = new AppFrame(SwingDialogs.labels[10], id);
        return showInFrame(frame, content, closeOperation, defaultSize);
    }

    public static JFrame createFrame(String title, Component content, int closeOperation, Dimension size) {
        JFrame frame = new JFrame(title);
        return showInFrame(frame, content, closeOperation, size);
    }

    private static JFrame showInFrame(JFrame frame, Component content, int closeOperation, Dimension size) {
        Runnable r = new FrameShowTask(frame, content, size, closeOperation);
        invokeAndWaitSafe(r);
        return frame;
    }

    public static JFrame createFrame(String title, Component dlg, int closeOperation) {
        return createFrame(title, dlg, closeOperation, defaultSize);
    }

    public static JFrame createFrame(String title, Component dlg) {
        return createFrame(title, dlg, WindowConstants.EXIT_ON_CLOSE);
    }

    /** Shows the panel in a frame of its own with the title; closing the frame disposes of it. */
    public static JFrame showPanel(String title, JPanel panel) {
        return createFrame(title, panel, WindowConstants.DISPOSE_ON_CLOSE);
    }

    public static JFrame showFrameFor(Component dlg) {
        return createFrame(dlg.getClass().getSimpleName(), dlg);
    }

    public static JFrame createFrame(String title, Component dlg, Dimension size) {
        return createFrame(title, dlg, WindowConstants.EXIT_ON_CLOSE, size);
    }

    /**
     * Installs the exception handler into the current EDT thread
     */
    public static void installDefaultExceptionHandler() {
        setUncaughtHandler(new ExceptionHandler());
    }

    /** Callers name installDefaultExceptionHandler also initialize. */
    public static void initialize() {
        installDefaultExceptionHandler();
    }

    /**
     * Installs passed handler onto the dispatch queue
     * @param eh Custom exception handler
     */
    public static void setUncaughtHandler(Thread.UncaughtExceptionHandler eh) {
        invokeLaterSafe(new HandlerInstaller(eh));
    }

    /**
     * Installs a new default handler both globally and on the dispatch thread
     */
    public static void installGlobalHandler() {
        ExceptionHandler handler = new ExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        setUncaughtHandler(handler);
    }

    private static Runnable wrapWithTrace(Runnable action) {
        // Without the system flag the action runs unwrapped
        if (!SystemUtils.assertionsChecked)
            return action;

        final Exception ex = new Exception(SwingDialogs.labels[9]);
        return new SlowTaskMonitor(action, ex);
    }

    /** Callers name invokeLaterSafe also runLater. */
    public static void runLater(Runnable action) {
        invokeLaterSafe(action);
    }

    /**
     * Safely adds actions to the queue
     */
    public static void invokeLaterSafe(Runnable action) {
        invokeLater(action, true);
    }

    /**
     * Queues the action on the event dispatch thread, optionally wrapped with a trace
     * @param action
     */
    public static void invokeLater(Runnable action, boolean safe) {
        EventQueue.invokeLater(safe ? wrapWithTrace(action) : action);
    }

    /**
     * Runs the action directly when on the dispatch thread, otherwise queues it there.
     */
    public static void invokeAndWaitSafe(Runnable action) {
        if (EventQueue.isDispatchThread()) {
            wrapWithTrace(action).run();
            if (!loopBreak) return;
        }

        EventQueue.invokeLater(wrapWithTrace(action));
    }

    /** Callers name invokeAndWait also runSafely. */
    public static void runSafely(Runnable eventCode) {
        invokeAndWait(eventCode, true);
    }

    /**
     * Executes a task on the event dispatch queue in a safe manner.
     * @param eventCode The runnable to execute
     */
    public static void invokeAndWait(Runnable eventCode) {
        invokeAndWait(eventCode, true);
    }

    /**
     * Execute a non-swing specific piece of code on the event dispatch queue in a configurable manner
     * @param eventCode Runnable task
     * @param debug If true, will execute the code safely with additional traces
     */
    public static void invokeAndWait(Runnable eventCode, boolean debug) {
        final Runnable r = debug ? wrapWithTrace(eventCode) : eventCode;
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            try {
                EventQueue.invokeAndWait(r);
            } catch (InterruptedException e) {
                throw new WrappedInterruptedException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Execute an action that returns a value on the event dispatch queue and return that object safely to the caller
     * @param eventCode Action to execute
     * @param debug If true, will execute the code safely with additional traces
     * @return the object produced by and event on edt by calling the call method of the supplied callable.
     */
    public static Object callOnEdt(Callable eventCode, boolean debug) {

        final ObservableValue holder = new ObservableValue();
        final CallableRunner recipe = new CallableRunner(holder, eventCode);
        invokeAndWait(recipe, debug);
        return holder.getValue();
    }

    public static Object callOnEdt(Callable eventCode) {
        return callOnEdt(eventCode, true);
    }

    /** callOnEdt for a task that gives nothing back (the horizon panel closes its progress dialog so). */
    public static Object callOnEdt(Runnable task) {
        return callOnEdt(java.util.concurrent.Executors.callable(task));
    }

    public static boolean showDialog(Component owner, Component content, String id) {
        return showDialog(owner, content, id, null, null);
    }

    public static boolean showDialog(Component owner, Component content, String id, ActionListener closeListener) {
        return showDialog(owner, content, id, closeListener, null);
    }

    /**
     * Shows a dialog associated with the supplied
     * owner component
     * @param owner Shown in the center of, if not NULL
     * @param content Body of the dialog
     * @param id Dialog title
     * @param confirmListener Notified when OK button is clicked. May be NULL.
     * @param cancelListener  Notified when CANCEL button is clicked. May be NULL.
     * @return True if user clicks OK button
     */
    public static boolean showDialog(Component owner, Component content, String id, ActionListener confirmListener,
                                     ActionListener cancelListener) {
        return showDialog(owner, content, id, true, confirmListener, cancelListener);
    }

    public static boolean showDialog(Component owner, Component content, String id, boolean useScrolling, ActionListener confirmListener,
                                     ActionListener cancelListener) {
        final ObservableValue modalResult = new ObservableValue("", false);

        JDialog dlg = new JDialog(GraphicsUtils.getAncestorFrame(owner), id, true);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JButton okbutton = new JButton(labels[2]);
        JButton cancelButton = new JButton(labels[0]);

        okbutton.addActionListener(new DialogActionListener(
                confirmListener, id, modalResult, dlg, okbutton, cancelButton));
        cancelButton.addActionListener(new DialogCloseListener(cancelListener, id, modalResult, dlg, okbutton, cancelButton));

        JPanel bp = ButtonBarFactory.buildCenteredBar(okbutton, cancelButton);
        layoutDialog(owner, content, modalResult, dlg, bp, useScrolling);
        return (Boolean) modalResult.getValue();
    }

    public static boolean showChoiceDialog(Component owner, Component content, String id, ActionListener firstListener,
                                           ActionListener secondListener) {
        final ObservableValue modalResult = new ObservableValue("", false);

        JDialog dlg = new JDialog(GraphicsUtils.getAncestorFrame(owner), id, true);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JButton okbutton = new JButton(labels[2]);
        JButton cancelButton = new JButton(labels[1]);
        JButton middleButton = new JButton(labels[0]);

        okbutton.addActionListener(new DialogConfirmListener(
                firstListener, id, modalResult, dlg, okbutton, middleButton, cancelButton));
        cancelButton.addActionListener(new DialogButtonListener(
                firstListener, id, modalResult, dlg, okbutton, middleButton, cancelButton));
        middleButton.addActionListener(new InverseDialogButtonListener(
                secondListener, id, modalResult, dlg, okbutton, middleButton, cancelButton));

        JPanel bp = ButtonBarFactory.buildCenteredBar(cancelButton, okbutton, middleButton);

        layoutDialog(owner, content, modalResult, dlg, bp, true);
        return (Boolean) modalResult.getValue();
    }

    public static JDialog createDialog(Component owner, Component content, String id, ActionListener confirmListener,
                                       ObservableValue modalResult, boolean useScrolling, boolean modal) {
        JDialog dlg = new JDialog(GraphicsUtils.getAncestorFrame(owner), id, modal);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JButton okbutton = new JButton(labels[2]);
        okbutton.addActionListener(
                new ConfirmAction(confirmListener, id, modalResult, dlg, okbutton));

        JPanel bp = ButtonBarFactory.buildCenteredBar(okbutton);
        layoutDialog(owner, content, modalResult, dlg, bp, useScrolling);
        return dlg;
    }

    public static boolean showDialog(Component owner, Component content, String id, ActionListener confirmListener, boolean useScrolling) {
        final ObservableValue modalResult = new ObservableValue("", false);
        createDialog(owner, content, id, confirmListener, modalResult, useScrolling, true);
        return (Boolean) modalResult.getValue();
    }

    public static boolean showOkDialog(Component owner, Component content, String id, ActionListener confirmListener) {
        return showDialog(owner, content, id, confirmListener, true);
    }

    /**
     * Centers one component in the center of another
     */
    public static void centerOver(Component comp, Component onto) {
        if (onto == null) {
            centerOnScreen(comp);
            return;
        }

        Dimension dlgSize = comp.getPreferredSize();
        if (dlgSize == null) dlgSize = onto.getSize();

        Point ancLoc = new Point(0, 0);
        try {
            ancLoc = onto.getLocationOnScreen(); // may throw due to platform
            comp.setLocation(ancLoc);
        } catch (Exception e) {
            Frame frame = GraphicsUtils.getAncestorFrame(onto);
            if (frame != null) ancLoc = frame.getLocation();
            else ancLoc = onto.getLocation();
        }

        Point newLoc = new Point(
                ancLoc.x + (onto.getWidth() - dlgSize.width) / 2,
                ancLoc.y + (onto.getHeight() - dlgSize.height) / 2);

        setLocationAt(comp, newLoc);
        log.fine(SwingDialogs.labels[4] + newLoc);
    }

    /**
     * Lays out the content with its button bar, sizes and positions the dialog, then shows it
     */
    private static void layoutDialog(Component owner, Component content,
                                     ObservableValue modalResult, JDialog dlg, JPanel bp, boolean useScrolling) {
        Dimension dlgSize = new Dimension(700, 350);
        if (content.getPreferredSize() != null) {
            dlgSize = new Dimension(content.getPreferredSize().width + 35, content.getPreferredSize().height + 95);
            if (useScrolling) content.setPreferredSize(null);
        }

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(useScrolling ? new JScrollPane(content) : content);
        panel.add(bp, SwingDialogs.labels[5]);
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        dlg.setContentPane(panel);
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension scr = tk.getScreenSize();
        int wid = Math.min((scr.width * 4) / 5, dlgSize.width);
        int hgt = Math.min((scr.height * 4) / 5, dlgSize.height);
        Dimension dimension = new Dimension(wid, hgt);
        dlg.setSize(dimension);

        try {
            AppEnvironment conf = AppEnvironment.getInstance();
            if (conf.icon != null) dlg.setIconImage(conf.icon);
        } catch (RuntimeException e) {}

        if (owner == null) {
            centerOnScreen(dlg);
            if (!loopBreak) {
                dlg.setVisible(true);
                dlg.toFront();
                return;
            }
        }

        Point ancLoc = new Point(0, 0);
        try {
            ancLoc = owner.getLocationOnScreen(); // may throw due to platform
            dlg.setLocation(ancLoc);
        } catch (Exception e) {
            Frame frame = GraphicsUtils.getAncestorFrame(owner);
            if (frame != null) ancLoc = frame.getLocation();
            else ancLoc = owner.getLocation();
        }

        Point newLoc = new Point(
                ancLoc.x + (owner.getWidth() - dimension.width) / 2,
                ancLoc.y + (owner.getHeight() - dimension.height) / 2);

        setLocationAt(dlg, newLoc);
        log.fine(SwingDialogs.labels[4] + newLoc);
        dlg.setVisible(true);
        dlg.toFront();
    }

    /**
     * Disables all the components in arguments and runs the action behind a progress dialog
     */
    private static void disableAndRun(ActionListener runner, String caption,
                                      ObservableValue modalResult, JDialog dlg, ActionEvent evt,
                                      boolean useModalResult, boolean control, Component[] components) {

        boolean loopBreak = SwingDialogs.loopBreak;
        for (Component c : components) {
            c.setEnabled(false);
            if (loopBreak) break;
        }

        ProgressDialog.create(
                dlg, caption, new ButtonGroup2(runner, evt, components, modalResult, useModalResult, control, dlg));
    }

    /**
     * Sets passed background recursively to all children inside the parent
     * @param parent Root component whose background gets changed
     * @param backgroundColor New background
     */
    public static void setBackgroundRecursive(Container parent, Color backgroundColor) {
        boolean loopBreak = SwingDialogs.loopBreak;
        parent.setBackground(backgroundColor);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);

            if (c instanceof Container) {
                setBackgroundRecursive((Container) c, backgroundColor);
            }

            c.setBackground(backgroundColor);
            if (loopBreak) break;
        }
    }

    /**
     * Creates a read-only looking text area
     */
    public static JTextArea createTextArea(String value) {
        final JTextArea res = new JTextArea(value);
        makeReadOnly(res);
        return res;
    }

    /**
     * Puts the component into a borderless, transparent scroll pane without scroll bars
     */
    public static JComponent wrapInScrollPane(JComponent comp) {
        final JScrollPane scrollPane = new JScrollPane(comp,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        return scrollPane;
    }

    /**
     * Turns a normal text component into a text area that looks like a label
     */
    public static void makeReadOnly(JTextComponent comp) {
        comp.setEditable(false);
        comp.setOpaque(false);

        if (comp instanceof JTextArea) {
            ((JTextArea) comp).setWrapStyleWord(true);
            ((JTextArea) comp).setLineWrap(true);
        }
    }

    /**
     * Shows a demo choice dialog
     * @param a Ignored
     */
    public static void runDemo(String[] a) {
        ShortcutEventQueue.getInstance();
        JButton partialButton = new JButton(labels[7]);
        JPanel p = new JPanel();
        p.add(partialButton);
        partialButton.addActionListener(new ThrowingAction());
        PrintingListener listener = new PrintingListener();
        PrintActionListener2 listener2 = new PrintActionListener2();
        showChoiceDialog(new JFrame(), p, labels[6], listener, listener2);
    }

    public static void addCopyMenu(final JTextField target) {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem copyAll = new JMenuItem(labels[3]);
        copyAll.addActionListener(new CopyFieldAction(target));
        menu.add(copyAll);
        MouseListener mouseListener = new PopupMenuMouseAdapter(menu);
        target.addMouseListener(mouseListener);
    }

    /**
     * Runs passed action only after the component has been shown on screen.
     * @param c The component to await for
     * @param work To execute
     */
    public static void runWhenShowing(Component c, Runnable work) {
        if (c == null || c.isShowing()) {
            work.run();
            return;
        }

        Executor executor = ListUtils2.getExecutor();
        Runnable invoker = new TaskHolder(c, work);
        executor.execute(invoker);
    }

    /**
     * Convenience method for showing frames with titles
     * 
     * @param title The title to use
     * @param main The content component to show
     * @param toolbar The toolbar to use
     * @return The frame containing the component
     */
    public static JFrame createFrame(String title, Component main, Component toolbar) {
        return createFrame(title, main, toolbar, new Dimension(800, 400));
    }

    /**
     * Another convenience method for showing frames with titles 
     * 
     * @param title The title to use
     * @param main The content component to show
     * @param toolbar The toolbar to use
     * @param d The dimension to use for the frame size
     * @return The frame containing the component
     */
    public static JFrame createFrame(String title, Component main,
            Component toolbar, Dimension d) {
        JFrame frame = new JFrame(title);
        invokeLaterSafe(new ValueHolder(frame, toolbar, d, main));
        return frame;
    }

    /**
     * Forces the size of a provided Jcomponent to be the width and height in
     * arguments. Only use in super-special cases where things absolutely have
     * to be one fixed size.
     * 
     * @param comp
     *            The Jcomponent for which to fix a size
     * @param width
     *            The width to make the provided Jcomponent
     * @param height
     *            The preferred height for the provided Jcomponent
     */
    public static void setFixedSize(JComponent comp, int width, int height) {
        setFixedSize(comp, new Dimension(width, height));
    }

    /**
     * Forces the size of a provided Jcomponent to be the Dimension in arguments.
     * 
     * @param comp The Jcomponent for which to fix a size.
     * @param d The Dimension of Jcomponent that we want to set
     */
    public static void setFixedSize(JComponent comp, Dimension d) {
            comp.setPreferredSize(d);
            comp.setMinimumSize(d);
            comp.setMaximumSize(d);
            comp.setSize(d);
    }

    /**
     * Apply a Dimension to an array of Jcomponents.
     *
     * @param d The Dimension to apply to the Jcomponents
     * @param comps  The array of Jcomponents that are to be set to the passed Dimension
     */
    public static void setFixedSizes(Dimension d, JComponent[] comps) {
        boolean loopBreak = SwingDialogs.loopBreak;
        for (JComponent comp : comps) {
                setFixedSize(comp, d);
                if (loopBreak) break;
        }
    }

    /**
     * Attaches a property change listener to the parent component that
     * propagates changes to its children.
     * 
     * @param parent
     */
    public static void attachEnabledPropagator(Container parent) {
        parent.addPropertyChangeListener(labels[8],
                new EnabledPropagator(parent));
    }

    /**
     * Recursively set background color that include both containers/components children
     * @param parent Root container
     * @param backgroundColor Color to apply
     */
    public static void setBackgroundDeep(Container parent, Color backgroundColor) {
        boolean loopBreak = SwingDialogs.loopBreak;
        parent.setBackground(backgroundColor);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);

            if (c instanceof Container) {
                setBackgroundDeep((Container) c, backgroundColor);
                if (loopBreak) c.setBackground(backgroundColor);
            } else {
                c.setBackground(backgroundColor);
            }

            if (loopBreak) break;
        }
    }

    static Logger getLog() {
        return log;
    }

    static void runWithProgress(ActionListener runner, String caption,
        ObservableValue modalResult, JDialog dlg, ActionEvent evt,
        boolean useModalResult, boolean control, Component[] components) {
            disableAndRun(runner, caption, modalResult, dlg, evt, useModalResult, control, components);
    }

    private static char[] decodeChars(String input) {

        char[] chars = input.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x25;
        return chars;
    }

    private static String decodeString(char[] chars) {

        for (int i=0,toRead = chars.length; toRead > i; i++) {
            final char sti = chars[i];
            int u5 = sti ^ (i % 5 == 1 ? 0x49 : (i % 5 == 0 ? 0x01 : (i % 5 == 2 ? 0x22 : (i % 5 == 3 ? 0x18 : 0x25))));
            chars[i] = (char) u5;
        }
        return new String(chars).intern();
    }
}
