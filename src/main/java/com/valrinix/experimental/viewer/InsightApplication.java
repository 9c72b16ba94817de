/*
 * Runs a Swing desktop viewer for seismic sessions: a static initialiser fills the label table,
 * settings, logging, title suffix, icon and a daemon helper thread, and the constructor builds the
 * main frame, restores its saved size and location and verifies the license. Opening goes through
 * openFile, which checks for unsaved work with collectProblems, maps the chosen path to a session
 * folder, checks the header line, builds a new model and views through rebuildViewsAgain and hands
 * the data loading to a worker behind a progress dialog. saveSession writes into a temporary file
 * and then moves it into the session folder or into a temporary save folder inside it. Menus are
 * rebuilt from the current model whenever that model changes. Static access methods at the end let
 * the package's listener classes reach private state and methods.
 */
package com.valrinix.experimental.viewer;



import com.valrinix.experimental.seismic.SeismicType;
import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.HorizonModel;
import com.valrinix.experimental.viewer.model.UserPreferences;
import com.valrinix.util.swing.AboutDialogs;
import com.valrinix.util.SystemUtils;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeListener;

/**
 * Runs the viewer as a stand-alone application.
 */
public final class InsightApplication {
    /** Run-time switches the code reads; off unless set. */
    public static int stateCounter;


    /**
     * Set by the constructor to the most recently built application; null until the first
     * construction.
     */
    public static InsightApplication instance;

    /**
     * Used as the title of the about, help and message dialogs and as the name given to both
     * license managers.
     */
    public static final String appName = decode(toChars(""));
    /**
     * Taken from the first command-line argument only when debugFlag is zero, otherwise null; read
     * once by resolveInitialFile.
     */
    private final String initialPath;

    /**
     * Passed with sessionFileType to both RecentFilesMenu instances, so the open and save menus
     * share their naming.
     */
    private static final String viewerName = decode(toChars(""));
    /**
     * Given to the frame as its component name; buildTitle compares the requested title text
     * against it to choose how the title is assembled.
     */
    private static final String frameName = decode(toChars(""));
    /**
     * Menu labels for the edit menu built by createSessionMenu; sessionLabel is also compared in
     * buildTitle.
     */
    private static final String newSessionLabel = decode(toChars(""));
    private static final String openSessionLabel = decode(toChars(""));
    private static final String seismicLabel = decode(toChars(""));
    private static final String horizonLabel = decode(toChars(""));
    private static final String horizonEraseLabel = decode(toChars(""));
    private static final String horizonPickLabel = decode(toChars(""));
    private static final String horizonSaveLabel = decode(toChars(""));
    private static final String wellLabel = decode(toChars(""));
    private static final String faultLabel = decode(toChars(""));
    private static final String sessionLabel = decode(toChars(""));
    private static final String pageLabel = decode(toChars(""));
    private static final String devLabel = decode(toChars(""));
    private static final String predictLabel = decode(toChars(""));
    private static final String dataLabel = decode(toChars(""));
    private static final String recentLabel = decode(toChars(""));
    private static final String horizonDevLabel = decode(toChars(""));
    /**
     * Settings list key for recently used sessions; resolveInitialFile reads its first entry when
     * the special startup argument is given.
     */
    private static final String sessionFileType = decode(toChars(""));
    private static final String reservedLabel = decode(toChars(""));

    /**
     * Settings key under which saveWindowLocation stores the frame position and readWindowLocation
     * reads it back.
     */
    public static final String windowLocationKey = decode(toChars(""));
    /**
     * Settings key for the frame width and height, written by saveWindowSize and read by
     * readWindowSize.
     */
    public static final String windowSizeKey = decode(toChars(""));

    /**
     * Frame icon, taken from the icon set at class initialisation and set on the frame in the
     * constructor.
     */
    public static final Image appIcon;
    private static final Logger log;

    /**
     * Helper thread created here but started by the instance initializer; closeCurrentSession
     * wakes it through notifyLoader each time a session is torn down.
     */
    private static final Thread loaderThread;

    /**
     * Table of 84 labels and keys indexed throughout the class; the instance field initialisers
     * for the menus read it, so it must be filled before any instance exists, which the static
     * block guarantees.
     */
    private static String[] strings;

    static {
        // The table is filled completely in a local array and only then published to strings, so
        // no reader sees a partly filled table.
        String[] decoded = new String[84];
        decoded[0] = decode(toChars(""));
        decoded[1] = decode(toChars(""));
        decoded[2] = decode(toChars(""));
        decoded[3] = decode(toChars(""));
        decoded[4] = decode(toChars(""));
        decoded[5] = decode(toChars(""));
        decoded[6] = decode(toChars(""));
        decoded[7] = decode(toChars(""));
        decoded[8] = decode(toChars(""));
        decoded[9] = decode(toChars(""));
        decoded[10] = decode(toChars(""));
        decoded[11] = decode(toChars(""));
        decoded[12] = decode(toChars(""));
        decoded[13] = decode(toChars(""));
        decoded[14] = decode(toChars(""));
        decoded[15] = decode(toChars(""));
        decoded[16] = decode(toChars(""));
        decoded[17] = decode(toChars(""));
        decoded[18] = decode(toChars(""));
        decoded[19] = decode(toChars(""));
        decoded[20] = decode(toChars(""));
        decoded[21] = decode(toChars(""));
        decoded[22] = decode(toChars(""));
        decoded[23] = decode(toChars(""));
        decoded[24] = decode(toChars(""));
        decoded[25] = decode(toChars(""));
        decoded[26] = decode(toChars(""));
        decoded[27] = decode(toChars(""));
        decoded[28] = decode(toChars(""));
        decoded[29] = decode(toChars(""));
        decoded[30] = decode(toChars(""));
        decoded[31] = decode(toChars(""));
        decoded[32] = decode(toChars(""));
        decoded[33] = decode(toChars(""));
        decoded[34] = decode(toChars(""));
        decoded[35] = decode(toChars(""));
        decoded[36] = decode(toChars(""));
        decoded[37] = decode(toChars(""));
        decoded[38] = decode(toChars(""));
        decoded[39] = decode(toChars(""));
        decoded[40] = decode(toChars(""));
        decoded[41] = decode(toChars(""));
        decoded[42] = decode(toChars(""));
        decoded[43] = decode(toChars(""));
        decoded[44] = decode(toChars(""));
        decoded[45] = decode(toChars(""));
        decoded[46] = decode(toChars(""));
        decoded[47] = decode(toChars(""));
        decoded[48] = decode(toChars(""));
        decoded[49] = decode(toChars(""));
        decoded[50] = decode(toChars(""));
        decoded[51] = decode(toChars(""));
        decoded[52] = decode(toChars(""));
        decoded[53] = decode(toChars(""));
        decoded[54] = decode(toChars(""));
        decoded[55] = decode(toChars(""));
        decoded[56] = decode(toChars(""));
        decoded[57] = decode(toChars(""));
        decoded[58] = decode(toChars(""));
        decoded[59] = decode(toChars(""));
        decoded[60] = decode(toChars(""));
        decoded[61] = decode(toChars(""));
        decoded[62] = decode(toChars(""));
        decoded[63] = decode(toChars(""));
        decoded[64] = decode(toChars(""));
        decoded[65] = decode(toChars(""));
        decoded[66] = decode(toChars(""));
        decoded[67] = decode(toChars(""));
        decoded[68] = decode(toChars(""));
        decoded[69] = decode(toChars(""));
        decoded[70] = decode(toChars(""));
        decoded[71] = decode(toChars(""));
        decoded[72] = decode(toChars(""));
        decoded[73] = decode(toChars(""));
        decoded[74] = decode(toChars(""));
        decoded[75] = decode(toChars(""));
        decoded[76] = decode(toChars(""));
        decoded[77] = decode(toChars(""));
        decoded[78] = decode(toChars(""));
        decoded[79] = decode(toChars(""));
        decoded[80] = decode(toChars(""));
        decoded[81] = decode(toChars(""));
        decoded[82] = decode(toChars(""));
        decoded[83] = decode(toChars(""));
        strings = decoded;
        // Looks up the named settings store before logging is configured and before any window
        // settings are read.
        com.valrinix.util.ui.SettingsStore.getNamed(decode(toChars("")));
        com.valrinix.util.logging.LogConfig.install();
        // titleSuffix is declared further down; a plain assignment to it is allowed here before
        // its declaration, but reading it here would not compile. The suffix is appName when the
        // build suffix matches the decoded value, otherwise the product name from the build info.
        if (com.valrinix.util.ui.BuildInfo.buildSuffix.equals(decode(toChars("")))) {
            titleSuffix = appName;
        } else {
            titleSuffix = com.valrinix.util.ui.BuildInfo.productName;
        }
        appIcon = com.valrinix.util.ui.IconType.INSIGHT.getImageIcon().getImage();
        log = Logger.getLogger(InsightApplication.class.getName());
        // The thread is only created here; setDaemon and start happen in the instance initializer,
        // because a thread must be marked daemon before it is started.
        loaderThread = new Thread(new GcRunner(), decode(toChars("")));
    }

    /**
     * Window geometry settings that track the frame; saveSession and sessionAsText write them into
     * the session, and rebuildMenus re-attaches them to the frame.
     */
    private com.valrinix.util.WindowSettings seismicView;

    /**
     * The main window; its close operation is set to do nothing so the registered close listener
     * decides what happens.
     */
    final JFrame frame = new JFrame();
    /**
     * Holds the viewer panel and the menu bar; rebuildViewsAgain fills it and closeCurrentSession
     * empties it.
     */
    final JPanel contentPanel = new JPanel();
    private final JMenuBar menuBar = new JMenuBar();
    /**
     * Recent-files menu whose selection is handled by FileOpener; this field must be initialised
     * before the initializer block below uses it, which textual order ensures.
     */
    protected final com.valrinix.viz.captaincook.viewer.RecentFilesMenu openAction =
        new com.valrinix.viz.captaincook.viewer.RecentFilesMenu(viewerName, sessionFileType,
            new FileOpener(this));

    {
        // The open-recent submenu is added to the file menu but kept hidden.
        openAction.getMenu().setVisible(false);
    }

    /**
     * Second recent-files menu with the same list name, whose selection goes to SaveActionHandler;
     * addRecent always updates both menus together.
     */
    protected final com.valrinix.viz.captaincook.viewer.RecentFilesMenu saveAction =
        new com.valrinix.viz.captaincook.viewer.RecentFilesMenu(viewerName, sessionFileType,
            new SaveActionHandler(this));

    {
        // Runs on every construction after the field initialisers above; the daemon flag keeps the
        // helper thread from holding the JVM open once the frame is gone.
        loaderThread.setDaemon(true);
        loaderThread.start();
    }

    /**
     * Menus created once and emptied and refilled on every rebuild, so other code can keep
     * references to them across sessions.
     */
    protected final JMenu viewMenu = new JMenu(strings[41]);
    protected final JMenu editMenu = new JMenu(strings[37]);
    protected final JMenu horizonMenu = new JMenu(strings[45]);

    /**
     * The builder is bound to the frame, which is already initialised because it is declared
     * earlier.
     */
    private final ToolbarBuilder toolbarBuilder = new ToolbarBuilder(frame);
    /**
     * One shared item appended as the last entry of the edit menu on every rebuild of that menu.
     */
    private final JMenuItem aboutItem = toolbarBuilder.createItem();

    /**
     * Fallback frame height when no size is stored.
     */
    private final static int defaultHeight = 950;
    /**
     * Fallback frame width when no size is stored or the stored width is below 200.
     */
    private final static int minimumSize = 500;

    /**
     * Appended as the last part of every window title built by buildTitle.
     */
    public static String titleSuffix;

    private JDialog aboutDialog;
    private JDialog helpDialog;
    /**
     * Its base name appears in the window title; set only through accessSetCurrentFile.
     */
    File currentFile;
    private final com.valrinix.license.LicenseManager2 license;

    /**
     * Project used when the model has none; loaded from a system property in the constructor and
     * replaced after a session loads with a project.
     */
    com.valrinix.Project currentSession;
    /**
     * Session file or folder currently open, or null; its temporary save folder is what
     * saveSession, reloadCurrentSession and deleteTempFile work on.
     */
    private File pendingFile;

    // Model level fields
    com.valrinix.experimental.viewer.model.SeismicViewerModel model;
    /**
     * Its layoutModel points at the model's eastRange while a model exists and is cleared on
     * close.
     */
    final Workspace workspace = new Workspace();
    /**
     * Navigation menu controller for the current model; rebuilt by rebuildViewsAgain and
     * rebuildMenus and dropped on close.
     */
    private com.valrinix.experimental.viewer.model.NavigationMenuController modelMenus;
    /**
     * Set only through accessSetMonitor and hidden and cleared by stopMonitor.
     */
    private SeismicViewerFactory monitor;
    /**
     * Non-null while the horizon dialog is open; guarded by the synchronized start and stop
     * methods.
     */
    private ViewerDialog horizonTask;

    /**
     * Registry of items written into every saved session; cleared on close, filtered by
     * createSessionMenu and pruned by refreshOpenRecentMenu.
     */
    private final com.valrinix.util.BindingRegistry undoManager = new ViewerPanelFactory2(this);
    private TabbedViewerPanel viewerPanel;

    /**
     * Listener instances kept as fields so rebuildViewsAgain and closeCurrentSession can add and
     * then remove the very same objects from the model's collections.
     */
    private final com.valrinix.util.ValueListener fileListener = new ApplicationListChangeListener(this);
    private final com.valrinix.util.ValueListener pickListener = new ApplicationStateListener(this);
    private final com.valrinix.util.ValueListener horizonListener = new ApplicationUpdater(this);
    private final com.valrinix.util.ValueListener modelListener = new AppListChangeListener(this);
    private final ChangeListener changeListener = new ProjectChangeListener(this);

    /**
     * Guard that lets openInitialFile run its body only once.
     */
    private boolean sessionStarted = false;

    // View menu commands
    private final ActionListener nextPageAction = new NextOptionListener(this);
    /**
     * View menu actions are built once per application and reused by every rebuild of the view
     * menu.
     */
    private final ActionListener previousPageAction = new ApplicationActionListener(this);
    private final ActionListener nextPageData2Action = new ApplyActionListener(this);
    private final ActionListener previousPageData2Action = new OpenActionListener(this);
    private final ActionListener nextModelAction = new ShowHorizonsAction(this);
    private final ActionListener previousModelAction = new HorizonUpdateAction(this);
    /**
     * Fires every 300000 ms, that is every five minutes; started by openInitialFile, not by the
     * constructor.
     */
    private final Timer autoSaveTimer = new Timer(300000, new ThreadStartListener(this));

    /**
     * Read into a local named startLine in several methods; any non-zero value makes those methods
     * take their alternate branches, such as stopping loops after the first element.
     */
    public static int debugFlag;

    /**
     * Builds a license manager with a parentless license dialog, runs its verification and returns
     * it; independent of any application instance.
     */
    public static com.valrinix.license.LicenseManager2 createLicense() {
        com.valrinix.license.LicenseDialog factory =
            new com.valrinix.license.LicenseDialog(null,
                appName);
        com.valrinix.license.LicenseManager2 license =
            new com.valrinix.license.LicenseManager2(appName, factory);
        license.verify();
        return license;
    }

    /**
     * Only schedules the launch on the Swing event thread and returns at once; invokeLater itself
     * throws neither declared exception.
     */
    public static void main(String[] args) throws InterruptedException,
        InvocationTargetException {
        SwingUtilities.invokeLater(new LaunchTask(args));
    }

    /**
     * Prefers the project of the current model and falls back to currentSession when there is no
     * model or the model has no project.
     */
    protected com.valrinix.Project getActiveSession() {
        com.valrinix.Project session = (model == null) ? null : model.getProject();
        if (session == null) {
            session = currentSession;
        }
        return session;
    }

    /**
     * Construction order matters: the static instance, environment and exception handler are set
     * first, the frame and dialogs are built next, and the license is created and verified last,
     * after the macOS handlers and initialPath are set.
     */
    public InsightApplication(String[] args) {
        instance = this;
        // Tooltips stay visible for as long as the pointer rests on them.
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
        com.valrinix.util.AppEnvironment.setInstance(new InsightInfo(this));
        com.valrinix.util.swing.SwingDialogs.installDefaultExceptionHandler();
        // The starting project comes from a system property; it becomes the model's project in the
        // first rebuildViewsAgain.
        currentSession = com.valrinix.Project.load(System.getProperty(strings[36]));
        com.valrinix.util.ComponentFactory.applyFocusPolicy(frame);
        frame.addWindowListener(new MainWindowFocusListener(this));

        // Default window settings: 400 wide and 80% of the screen height, so a 1080-pixel-high
        // screen gives 864.
        seismicView = new com.valrinix.util.WindowSettings(400,
            (int) (Toolkit.getDefaultToolkit().getScreenSize().height * 0.8),
            0, 0, true);
        seismicView.trackComponent(frame, null);

        com.valrinix.earth.well.WellSettings.setStrict(true);

        JPanel overpanel = new JPanel(new BorderLayout());
        overpanel.setLayout(new BorderLayout());

        contentPanel.setLayout(new BorderLayout());
        overpanel.add(contentPanel);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(overpanel);
        // Restores the last stored location and size before the frame is shown; see
        // readWindowLocation and readWindowSize for the fallbacks.
        com.valrinix.util.swing.SwingDialogs.setLocationAt(frame, readWindowLocation());
        frame.setSize(readWindowSize());
        frame.setIconImage(appIcon);
        // Closing the window therefore only reaches MainWindowCloseListener, which has to decide
        // on quitting itself.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new MainWindowCloseListener(this));

        aboutDialog =
            com.valrinix.util.swing.AboutDialogs.createDialog(
                frame, appName,
                com.valrinix.util.ui.IconType.INSIGHT);
        helpDialog =
            ViewerDialogs.createInfoDialog(frame, appName,
                com.valrinix.util.ui.IconType.INSIGHT);

        // On macOS the quit and about handlers are found by reflection from method names in the
        // label table; getDeclaredMethod throws NoSuchMethodException when the name does not match
        // a method of this class, and that is caught and printed here.
        if (com.valrinix.util.ui.MethodAction.isMacOsx()) {
            try {
                com.valrinix.util.ui.MethodAction.addQuitHandler(this, getClass().getDeclaredMethod(
                    strings[46], (Class[]) null));
                com.valrinix.util.ui.MethodAction.setAboutHandler(this, getClass().getDeclaredMethod(
                    strings[42], (Class[]) null));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        frame.setName(frameName);
        // Schedules SessionMenuInitializer to run later on the event thread.
        initSessionMenuListeners();

        // With debugFlag non-zero the command-line path is ignored and nothing is opened at
        // startup from it.
        if (args.length > 0) {
            initialPath = debugFlag != 0 ? null : args[0];
        } else {
            initialPath = null;
        }

        // The activation dialog is built before the license manager it serves and receives it
        // afterwards through setCallback.
        ActivationDialog factory =
            new ActivationDialog(this,
                frame, appName);
        license = new com.valrinix.license.LicenseManager2(appName, factory);

        factory.setCallback(license);

        // Removes four license entries whose keys are built from a table prefix plus the build
        // suffix, version number or build label; any failure is ignored so startup goes on.
        try {
            license.removeLicense(strings[44] + com.valrinix.util.ui.BuildInfo.buildSuffix);
            license.removeLicense(strings[43] + com.valrinix.util.ui.BuildInfo.versionNumber);
            license.removeLicense(strings[40] + com.valrinix.util.ui.BuildInfo.buildSuffix);
            license.removeLicense(strings[39] + com.valrinix.util.ui.BuildInfo.buildLabel);
        } catch (Exception e) {
            // swallow exception
        }

        license.verify();
    }

    /**
     * Opens the file requested at startup; runs only once and starts the
     * auto-save timer.
     */
    private synchronized void openInitialFile() {
        // The synchronized check and set of sessionStarted make a second call return without
        // restarting the timer or reopening a file.
        if (sessionStarted) {
            return;
        }
        sessionStarted = true;
        autoSaveTimer.start();
        // This local shadows the currentSession field; it holds a File, not a project.
        File currentSession = resolveInitialFile();
        // With no startup file an empty session view is built; with debugFlag non-zero control
        // still reaches openFile, which returns at once for null.
        if (currentSession == null) {
            rebuildViewsAgain();
            if (debugFlag == 0) {
                return;
            }
        }
        openFile(currentSession);
    }

    /**
     * Resolves the initially requested session from the command-line argument.
     *
     * @return the file to open at startup, or null when none should be opened.
     */
    private File resolveInitialFile() {
        // Returns null when no path was given, a File for an ordinary path, and for the special
        // argument in strings[65] the first entry of the stored recent-sessions list, or null when
        // that list is empty.
        File currentSession = null;
        if (initialPath == null) {
            return currentSession;
        }
        if (!initialPath.equals(strings[65])) {
            return new File(initialPath);
        }
        ArrayList<String> list =
            new ArrayList<String>(com.valrinix.util.ui.SettingsStore.getInstance()
                .getList(sessionFileType));
        if (list.size() > 0) {
            return new File(list.get(0));
        }
        return currentSession;
    }

    /**
     * Asks whether the application may quit, listing unsaved work if there is any.
     *
     * @return true if quitting may go ahead, false otherwise
     */
    public boolean quitPrompt() {
        // collectProblems also clears the model selection as a side effect before the unsaved work
        // is listed.
        com.valrinix.util.ui.MessageList problems = collectProblems();

        // With unsaved work the message dialog replaces the plain confirmation: a blocking answer
        // cancels the quit, any other answer discards the temporary save folder of the open
        // session and allows quitting without a second question.
        if (problems != null && problems.size() != 0) {
            com.valrinix.util.swing.MessageDialog dialog =
                new com.valrinix.util.swing.MessageDialog(problems);
            dialog.showDialog(contentPanel, strings[2], false, true,
                strings[1], strings[0]);
            if (dialog.isBlocked()) {
                return false;
            }
            deleteTempFile(pendingFile);
            return true;
        }
        // Without unsaved work the user still gets a yes or no question.
        return com.valrinix.util.ui.ErrorDialogs.confirmYesNo((Component) frame, (Object) strings[3]);
    }

    /**
     * Shows the about dialog built in the constructor; the macOS about handler is looked up by
     * name through reflection.
     */
    public void showAbout() {
        aboutDialog.setVisible(true);
    }

    /** Stores the window size and location, then exits. */
    private void saveLayoutAndExit() {
        // The size and location are stored before exiting, because System.exit does not return and
        // nothing runs after it.
        saveWindowSize();
        saveWindowLocation();
        System.exit(0);
    }

    /** Loads the previous session's window size. */
    private Dimension readWindowSize() {
        // Reads the first and second fields of the stored value as width and height, falling back
        // to 500 and 950 when nothing is stored.
        String temp =
            com.valrinix.util.ui.SettingsStore.getInstance().getProperty(windowSizeKey);
        int width = (temp != null) ? Integer.valueOf(temp.split("")[0]) :
            minimumSize;
        int height = (temp != null) ? Integer.valueOf(temp.split("")[1]) :
            defaultHeight;
        // A stored width below 200 is replaced by 500; a stored height below 200 is replaced by
        // 80% of the screen height, for example 864 on a screen 1080 pixels high.
        if (width < 200) {
            width = minimumSize;
        }
        if (height < 200) {
            height = (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.8);
        }
        return new Dimension(width, height);
    }

    /**
     * Loads the last known position of the main application window.
     *
     * @return the location at which the window should be opened.
     */
    private Point readWindowLocation() {
        // Reads x and y from the first and second fields of the stored value and uses 0, 0 when
        // nothing is stored; an unparsable value throws NumberFormatException.
        String temp =
            com.valrinix.util.ui.SettingsStore.getInstance().getProperty(windowLocationKey);
        int x = (temp != null) ? Integer.valueOf(temp.split("")[0]) : 0;
        int y = (temp != null) ? Integer.valueOf(temp.split("")[1]) : 0;
        return new Point(x, y);
    }

    /**
     * Saves the current main window width and height to preferences.
     */
    private void saveWindowSize() {
        // Stores the current width and height as one string under windowSizeKey, in the form
        // readWindowSize reads back.
        String temp =
            String.valueOf(frame.getWidth()) + "" + String.valueOf(frame.getHeight());
        com.valrinix.util.ui.SettingsStore.getInstance().setProperty(windowSizeKey, temp);
    }

    /**
     * Saves the current main window position to preferences.
     */
    private void saveWindowLocation() {
        // Stores the frame's top-left corner in screen coordinates under windowLocationKey.
        Point location = frame.getLocation();
        String temp =
            String.valueOf(location.x) + "" + String.valueOf(location.y);
        com.valrinix.util.ui.SettingsStore.getInstance().setProperty(windowLocationKey, temp);
    }

    /**
     * Loads a session file or folder into a freshly built view.
     *
     * @param fileToOpen
     *            - the file to be opened
     */
    private void openFile(final File fileToOpen) {
        // The debug switch is read once into startLine so every later branch of this call sees the
        // same value.
        int startLine = debugFlag;
        if (fileToOpen == null) {
            return;
        }

        // Unsaved work is checked before anything is changed; a blocking answer leaves the current
        // session untouched.
        final com.valrinix.util.ui.MessageList progress = collectProblems();

        if (progress != null && progress.size() > 0) {
            final com.valrinix.util.swing.MessageDialog dialog =
                new com.valrinix.util.swing.MessageDialog(progress);
            dialog.showDialog(contentPanel, appName, false, true,
                strings[59],
                strings[0]);
            if (dialog.isBlocked()) {
                return;
            } else {
                deleteTempFile(pendingFile);
            }
        }

        // Choosing the session file itself inside a folder whose name ends with one of two
        // suffixes opens that folder instead.
        File fileToOpenFile = fileToOpen;
        if (strings[64].equalsIgnoreCase(fileToOpenFile.getName())) {
            final String potentialParent = fileToOpenFile.getParent();
            if (potentialParent != null) {
                if (potentialParent.toLowerCase().endsWith(strings[74])
                    || potentialParent.toLowerCase().endsWith(
                    strings[62])) {
                    fileToOpenFile = fileToOpenFile.getParentFile();
                }
            }
        }

        // A path ending in the temporary save suffix, the same suffix getSaveTempFile appends, is
        // mapped back to its parent session folder.
        if (fileToOpenFile.getName() != null
            && fileToOpenFile.getName().toLowerCase().endsWith(
            strings[62])) {
            if (fileToOpenFile.getParentFile() != null) {
                fileToOpenFile = fileToOpenFile.getParentFile();
            }
        }

        // May show a dialog that asks whether the saved session or its temporary copy should be
        // loaded; null means the user cancelled.
        final File fileToLoad = resolveSessionFile(fileToOpenFile);
        if (fileToLoad == null) {
            // After a cancel an empty session is shown only when nothing was open, so cancelling
            // keeps a session that is already loaded.
            if (pendingFile == null) {
                resetToEmptySession();
            }
            return;
        }

        // Only the first line is read, to check that it starts with the expected header before the
        // old session is torn down.
        LineNumberReader in = null;
        try {
            File versionFile = resolveViewFile(fileToLoad);
            in = new LineNumberReader(new FileReader(versionFile));
            String line = in.readLine();
            if (line == null || !line.startsWith(strings[68])) {
                com.valrinix.util.ui.ErrorDialogs.showError(frame, strings[71] + fileToLoad);
                resetToEmptySession();
                return;
            }
        } catch (IOException x) {
            // On a read error the message names the file and the exception text, and an empty
            // session is shown.
            String msgtemp = strings[73] + fileToLoad + strings[67] + x.getMessage() + strings[67] + strings[70];
            com.valrinix.util.ui.ErrorDialogs.showError(frame, msgtemp);

            resetToEmptySession();
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        // The pending file is the normalised path, not the temporary copy that may have been
        // chosen to load from.
        setPendingFile(fileToOpenFile);
        // A fresh model must exist before the loader below reads data into it.
        rebuildViewsAgain();
        System.out.printf(strings[75], fileToLoad);
        final com.valrinix.util.ui.MessageList progressNew =
            new com.valrinix.util.ui.MessageList();
        final com.valrinix.experimental.ProjectLoader loader;
        try {
            // The parsed document feeds the loader; if parsing throws, the error is reported and
            // the empty views built above stay in place.
            loader =
                new com.valrinix.experimental.ProjectLoader(com.valrinix.util.OgdlDocument.parseFileWith(resolveViewFile(fileToLoad),
                    progressNew));
        } catch (Exception x) {
            com.valrinix.util.ExceptionHandler.handleError(x);
            return;
        }
        // A non-null result describes a problem, and the user is then asked to choose a project
        // whose choice replaces the model's project.
        String problem = loader.loadDataFile(model, fileToLoad, progressNew);

        if (problem != null) {
            com.valrinix.Project chosen = com.valrinix.Project.chooseProjectWithTitle(frame, strings[66] + problem + strings[72]);
            model.setProject(chosen);
        }

        // With a project, its folder becomes the loader's base for resolving data paths.
        if (model.getProject() != null) {
            currentSession = model.getProject();
            loader.setBaseFile(model.getProject().getFolder((com.valrinix.SurveyConstants) null));
        }

        final List<?> loads = loader.collectLoaders(model);

        // When data files need locating, a panel lists them, starting in the project folder or,
        // without a project, in the grandparent of the loaded file; cancelling the dialog stops
        // the load.
        if (loads.size() > 0) {
            final com.valrinix.util.swing.LoaderPanel panel =
                new com.valrinix.util.swing.LoaderPanel(loads);
            if (model.getProject() == null) {
                panel.setFile(fileToLoad.getParentFile().getParentFile());
                if (startLine != 0) {
                    panel.setFile(model.getProject().getFolder((com.valrinix.SurveyConstants) null));
                }
            } else {
                panel.setFile(model.getProject().getFolder((com.valrinix.SurveyConstants) null));
            }

            if (!com.valrinix.util.swing.SwingDialogs.showDialog(frame, panel.getPanel(),
                appName, false, null, null)) {
                return;
            }
            // Loaders left without a file are removed from their container; the rest are
            // refreshed. With debugFlag non-zero the loop ends after the first loader.
            for (Iterator<?> iterator = loads.iterator(); iterator.hasNext();) {
                com.valrinix.util.swing.FileLoader loader1 = (com.valrinix.util.swing.FileLoader) iterator.next();
                if (loader1.getFile() == null) {
                    ((com.valrinix.util.RemovableItem) loader1).removeFromContainer();
                    if (startLine == 0) {
                        continue;
                    }
                }
                loader1.refresh();
                if (startLine != 0) {
                    break;
                }
            }
        }

        // The remaining load runs in FileLoadWorker while the progress dialog is shown.
        final com.valrinix.util.swing.ProgressDialog prog =
            new com.valrinix.util.swing.ProgressDialog(frame, strings[69]);
        prog.setTaskAndDisplay(new FileLoadWorker(this, loader, prog,
            fileToLoad, progressNew));
    }

    /** Clears the pending file and shows an empty view. */
    private void resetToEmptySession() {
        // Order matters: the pending file is cleared first, then fresh views are built, and
        // applyMessages then needs the new viewer panel.
        setPendingFile((File) null);
        rebuildViewsAgain();
        applyMessages(new com.valrinix.util.ui.MessageList());
    }

    /**
     * Plain files are returned unchanged; for a folder whose temporary save copy has a session
     * file, the user picks which one to load.
     */
    private File resolveSessionFile(final File fileToOpen) {
        File fileToLoad = fileToOpen;
        if (fileToLoad.isDirectory()) {
            File versionFile = resolveViewFile(fileToLoad);
            File tempFile = getSaveTempFile(fileToLoad);
            File tempViewFile = resolveViewFile(tempFile);
            if (tempViewFile.exists()) {
                long modDate = versionFile.lastModified();
                long tempModDate = tempViewFile.lastModified();
                // The newer copy is preselected; for example saved time 1000 and temporary time
                // 2000 preselect the temporary copy, and a missing saved session file counts as
                // time 0.
                boolean tempFileIsNewer = tempModDate > modDate;

                // lets the user pick between the saved session and the newer or older temporary copy
                com.valrinix.util.ObservableValue choice = com.valrinix.util.ObservableValue.of(Boolean.valueOf(tempFileIsNewer));
                ButtonGroup buttonGroup = new ButtonGroup();
                JRadioButton commitButton =
                    com.valrinix.util.ComponentFactory.createValueRadioButton(fileToLoad.getName(), choice, Boolean.FALSE,
                        buttonGroup);
                JRadioButton tempButton =
                    com.valrinix.util.ComponentFactory.createValueRadioButton(tempFile.getName(), choice, Boolean.TRUE,
                        buttonGroup);

                JLabel commitDate = createDateLabel(modDate);
                JLabel tempDate = createDateLabel(tempModDate);
                com.valrinix.util.swing.HelpLabel helpForTempFiles =
                    new com.valrinix.util.swing.HelpLabel(
                        strings[28]);
                DefaultFormBuilder builder =
                    new DefaultFormBuilder(new FormLayout(strings[27]));
                builder.append(helpForTempFiles, 3);
                builder.append(commitButton, commitDate);
                builder.append(tempButton, tempDate);
                boolean confirmed = com.valrinix.util.ComponentFactory.confirmDialog(frame, strings[26],
                        builder.getPanel());
                if (!confirmed) {
                    return null;
                }

                // The radio buttons write FALSE or TRUE into the shared choice, so TRUE selects
                // the temporary folder.
                boolean useTempAsModel = ((Boolean) choice.getValue()).booleanValue();
                return useTempAsModel ? tempFile : fileToLoad;
            }
        }
        return fileToLoad;
    }

    /**
     * Formats the time with long date and time styles in the default locale.
     */
    private JLabel createDateLabel(final long millis) {
        String dateText =
            DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(
                new Date(millis));
        return new JLabel(dateText);
    }

    /**
     * The old session is closed first so its listeners are detached before the new model gets the
     * same listener objects.
     */
    private void rebuildViewsAgain() {
        closeCurrentSession();
        model =
            new com.valrinix.experimental.viewer.model.SeismicViewerModel(license);
        model.changeSupport.addChangeListener(changeListener);
        model.setProject(currentSession);
        workspace.layoutModel = model.eastRange;
        modelMenus =
            new com.valrinix.experimental.viewer.model.NavigationMenuController(model);
        model.getFiles().addListener(fileListener);
        model.getPicks().addListener(pickListener);
        model.getHorizons().addListener(horizonListener);
        model.models.addListener(modelListener);

        viewerPanel =
            new TabbedViewerPanel(
                this, model);
        viewerPanel.addChangeListener(new ClearSelectionListener(this));
        // Both panels are placed with BorderLayout constraints from the label table; the menus are
        // built only after the model and panel exist, since createHelpMenu reads the model.
        contentPanel.add(viewerPanel.getPanel(), strings[35]);
        contentPanel.add(menuBar, strings[34]);

        contentPanel.revalidate();

        buildMenuBar();
        buildViewMenu();
    }

    /**
     * Does nothing when there is no model; otherwise it stops the monitor and horizon dialog,
     * detaches listeners, clears the registry and menus, moves focus away, and finally schedules
     * SplashTask and wakes the helper thread.
     */
    private void closeCurrentSession() {
        if (model == null) {
            return;
        }
        license.startActivation();
        stopMonitor();
        stopHorizonTask();
        model.getFiles().removeListener(fileListener);
        model.getPicks().removeListener(pickListener);
        model.getHorizons().removeListener(horizonListener);
        model.models.removeListener(modelListener);
        model = null;
        workspace.layoutModel = null;
        undoManager.clear();
        contentPanel.removeAll();
        viewerPanel = null;
        modelMenus = null;
        com.valrinix.util.swing.ShortcutEventQueue.getInstance().clear();
        menuBar.removeAll();
        editMenu.removeAll();
        horizonMenu.removeAll();
        viewMenu.removeAll();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        // Clearing the global focus owner and requesting focus on the empty panel keeps focus from
        // staying on removed components.
        contentPanel.requestFocus();
        runOnEventThread();
        notifyLoader();
    }

    private void stopMonitor() {
        // The field is read once into a local so the same monitor is hidden and then cleared.
        SeismicViewerFactory monitor = this.monitor;
        if (monitor != null) {
            monitor.hide();
            this.monitor = null;
        }
    }

    private static void notifyLoader() {
        // notify needs the thread object's monitor; calling it without holding that lock throws
        // IllegalMonitorStateException.
        synchronized (loaderThread) {
            loaderThread.notify();
        }
    }

    /**
     * Schedules SplashTask on the event thread.
     */
    private static void runOnEventThread() {
        com.valrinix.util.swing.SwingDialogs.invokeLaterSafe(new SplashTask());
    }

    /**
     * Writes the session into the target folder. When saving, it goes to the
     * temporary save folder only; otherwise it replaces the session file.
     */
    void saveSession(File targetFile, final boolean saving,
        final boolean remote) throws IOException {

        // Temporary names derive from the target: the prefix is a table string plus the base name,
        // and the suffix is the normalised path minus as many leading characters as the prefix
        // has, so a 20-character path and an 8-character prefix leave the last 12 characters.
        // File.createTempFile throws IllegalArgumentException if the prefix is shorter than three
        // characters.
        int startLine = debugFlag;

        String targetName = com.valrinix.util.fileio.FileUtil.normalize(targetFile.getPath());
        String targetSuffix = com.valrinix.util.fileio.FileUtil.getBaseName(targetName);
        String prefixName = strings[6] + targetSuffix;
        String suffixName = targetName.substring(prefixName.length());

        // A target that does not exist is created as a folder.
        boolean existed = targetFile.exists();
        if (!existed) {
            com.valrinix.util.fileio.FileUtil.mkdirs(targetFile);
        }

        // a plain session file is moved into a folder of the same name
        if ((existed || startLine != 0) && !targetFile.isDirectory()) {
            File tmpFolder = File.createTempFile(prefixName, suffixName, targetFile.getParentFile());
            com.valrinix.util.fileio.FileUtil.delete(tmpFolder);
            com.valrinix.util.fileio.FileUtil.mkdirs(tmpFolder);
            com.valrinix.util.fileio.FileUtil.move(targetFile, resolveViewFile(tmpFolder));
            com.valrinix.util.fileio.FileUtil.move(tmpFolder, targetFile);
        }

        File tmpSaveFile = null;
        // When saving, output goes into the temporary save folder inside the target, which is
        // created if needed.
        if (saving) {
            tmpSaveFile = getSaveTempFile(targetFile);
            if (!tmpSaveFile.exists()) {
                com.valrinix.util.fileio.FileUtil.mkdirs(tmpSaveFile);
            }
        }
        File tempFile = File.createTempFile(prefixName, suffixName, tmpSaveFile != null ? tmpSaveFile : targetFile);
        // The writer is closed in finally even when writing throws; the exception then leaves the
        // method before w is used.
        final FileWriter out = new FileWriter(tempFile);
        final com.valrinix.experimental.SessionWriter w;
        try {
            final com.valrinix.util.AbstractWriter p =
                new com.valrinix.util.IndentingWriter(new PrintWriter(out));

            if (model.getProject() != null) {
                p.setBasePath(model.getProject().getFolder((com.valrinix.SurveyConstants) null).getAbsolutePath());
            }
            w = new com.valrinix.experimental.SessionWriter(p);
            w.writeSession(model, seismicView,
                undoManager.getItems(), tmpSaveFile != null ? tmpSaveFile : targetFile, saving, remote);
        } finally {
            out.close();
        }

        // Problems reported by the session writer are gathered and later turned into an exception.
        com.valrinix.util.ui.MessageList problems = w.fireStateChanged();

        // A plain save commits straight to the session file; a temporary save commits only when
        // debugFlag is non-zero and the move into the save folder failed.
        boolean commit = tmpSaveFile == null;
        if (tmpSaveFile != null) {
            try {
                com.valrinix.util.fileio.FileUtil.move(tempFile, resolveViewFile(tmpSaveFile));
                log.info(strings[8] + targetFile);
            } catch (IOException ex) {
                log.info(strings[10] + targetFile + strings[7] + ex.getMessage());
                commit = startLine != 0;
            }
        }

        // A commit replaces the session file, clears the model's busy state and deletes the
        // temporary save folders of the target and of the pending session.
        if (commit) {
            try {
                com.valrinix.util.fileio.FileUtil.move(tempFile, resolveViewFile(targetFile));
                model.clearBusy();
                deleteTempFile(targetFile);
                deleteTempFile(pendingFile);
                System.err.println(strings[11] + targetFile);
            } catch (IOException ex1) {
                problems.addItemAt(0, com.valrinix.util.ui.Message.error(strings[9] + targetFile + strings[7]
                    + ex1.getMessage()));
            }
        }

        // Any problem, including writer problems after a successful move, is thrown as a
        // DataSetException.
        if (problems.size() > 0) {
            throw new com.valrinix.util.ui.DataSetException(problems);
        }
    }

    /**
     * Menu order is file, edit, view, help; createSessionMenu returns the shared edit menu after
     * refilling it.
     */
    protected void buildMenuBar() {
        menuBar.add(createFileMenu());
        menuBar.add(createSessionMenu());
        menuBar.add(viewMenu);
        menuBar.add(createHelpMenu());
    }

    /**
     * Builds a new file menu on each call; the two recent-files menus are reused, not recreated.
     */
    private JMenu createFileMenu() {
        final JMenu fileMenu =
            new JMenu(strings[57]);

        fileMenu.add(openAction.getMenu());
        fileMenu.add(saveAction.getMenu());

        fileMenu.add(createSaveSessionItem());
        fileMenu.add(createPrintItem());
        fileMenu.add(createPreferencesItem());
        fileMenu.addSeparator();
        fileMenu.add(createSaveItem());
        fileMenu.add(createSaveAsItem());
        fileMenu.addSeparator();
        fileMenu.add(createNewSessionItem());
        fileMenu.add(createOpenItem());
        fileMenu.addSeparator();
        // The quit entry comes from the shared target definitions; on macOS only its text is
        // replaced.
        JMenuItem quitItem = com.valrinix.util.swing.Target.EXIT.getMenuItem(new QuitListener(this), true);
        if (com.valrinix.util.ui.MethodAction.isMacOsx()) {
            quitItem.setText(strings[56]);
        }
        fileMenu.add(quitItem);

        return fileMenu;
    }

    /**
     * Reads model.getContext(), so it must be called only while a model exists, as buildMenuBar is
     * after rebuildViewsAgain creates one.
     */
    private JMenu createHelpMenu() {
        JMenu helpMenu =
            new JMenu(strings[12]);
        JMenuItem manualsItem = new JMenuItem(strings[13]);

        manualsItem.addActionListener(new LaunchActionListener(this));

        helpMenu.add(manualsItem);
        helpMenu.add(com.valrinix.util.ui.LicenseMenus.createMenuItem(model.getContext()));
        helpMenu.addSeparator();
        helpMenu.add(createHelpItem());
        helpMenu.addSeparator();
        helpMenu.add(com.valrinix.util.swing.AboutDialogs.createMenuItem(aboutDialog, appName));
        helpMenu.add(ViewerDialogs.createMenuItem(helpDialog, appName));

        return helpMenu;
    }

    /**
     * New session entry handled by NewSessionListener.
     */
    private JMenuItem createNewSessionItem() {
        JMenuItem newItem = new JMenuItem(strings[24]);
        newItem.addActionListener(new NewSessionListener(this));
        return newItem;
    }

    /**
     * Open entry handled by OpenFileAction.
     */
    private JMenuItem createOpenItem() {
        JMenuItem openItem = new JMenuItem(strings[50]);
        openItem.addActionListener(new OpenFileAction(this));
        return openItem;
    }

    /**
     * The print command goes through a tool action built from two table strings and PrintCallback.
     */
    private JMenuItem createPrintItem() {
        JMenuItem printItem = new JMenuItem(strings[4]);
        printItem.addActionListener(com.valrinix.util.ui.ToolAction.createAction(strings[4], strings[5], new PrintCallback(this)));
        return printItem;
    }

    /**
     * The preferences entry is built like the print entry, with PreferencesCallback.
     */
    private JMenuItem createPreferencesItem() {
        JMenuItem printItem = new JMenuItem(strings[78]);
        printItem.addActionListener(com.valrinix.util.ui.ToolAction.createAction(strings[78], strings[77], new PreferencesCallback(this)));
        return printItem;
    }

    private JMenuItem createSaveItem() {
        JMenuItem openItem = new JMenuItem(strings[49]);
        // Bound to S with the platform's primary modifier; the extra true argument sets this save
        // apart from the save-as entry below.
        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, com.valrinix.util.ui.InputEvents.primaryModifier));
        openItem.addActionListener(new SaveSessionAction(this, true));
        return openItem;
    }

    private JMenuItem createSaveAsItem() {
        JMenuItem openItem = new JMenuItem(strings[58]);
        // Save-as uses the same action class as save, without the extra flag.
        openItem.addActionListener(new SaveSessionAction(this));
        return openItem;
    }

    /**
     * Close entry handled by CloseListener.
     */
    private JMenuItem createCloseItem() {
        JMenuItem openItem = new JMenuItem(strings[51]);
        openItem.addActionListener(new CloseListener(this));
        return openItem;
    }

    /**
     * Exit entry sharing QuitListener with the file menu's quit entry.
     */
    private JMenuItem createExitItem() {
        JMenuItem exitItem = new JMenuItem(strings[76]);
        exitItem.addActionListener(new QuitListener(this));
        return exitItem;
    }

    /**
     * Write the session file to output
     *
     * @param w
     *            a Writer to write the session file to
     */
    private void writeSessionTo(Writer w) throws Exception {
        // Hands the model, window settings and registry items to SessionExport for writing.
        com.valrinix.experimental.SessionExport.write(w, model, seismicView, undoManager.getItems());
    }

    private void openSessionFile(final File file) {
        // SessionExport opens the file against this application and its current model.
        com.valrinix.experimental.SessionExport.open(file, this, model);
    }

    private void applyMessages(
        final com.valrinix.util.ui.MessageList messages) {
        // viewerPanel must exist, so this runs only after a rebuild; the messages reach the
        // registry after the panels and menus are refreshed.
        viewerPanel.refreshAllPanels();
        rebuildMenus();
        undoManager.applyAll(messages);
    }

    private JMenuItem createHelpItem() {
        JMenuItem helpItem = new JMenuItem(strings[83]);
        helpItem.addActionListener(new EntryPanel(this));
        return helpItem;
    }

    private JMenuItem createExportItem() {
        JMenuItem exportItem = new JMenuItem(strings[29]);
        exportItem.addActionListener(new ExportListener(this));
        return exportItem;
    }

    /** Maps a session folder to the session file inside it. */
    private File resolveViewFile(final File file) {
        // Decided by what is on disk: an existing folder maps to the session file inside it,
        // anything else, including a folder not yet created, is returned unchanged.
        if (file.isDirectory()) {
            return new File(file, strings[64]);
        }
        return file;
    }

    private void rebuildMenus() {
        // Refreshes what depends on the model's contents, meaning navigation, view, edit and
        // horizon menus, but not the file and help menus.
        modelMenus =
            new com.valrinix.experimental.viewer.model.NavigationMenuController(model);
        getSeismicViewMeta().trackComponent(frame, null);
        getSeismicViewMeta().captureFrom(frame);
        buildViewMenu();
        createSessionMenu();
        refreshOpenRecentMenu();
    }

    // Rebuilds the edit menu; until the model has an active file only the
    // basic session entries are shown.
    private JMenu createSessionMenu() {
        // With no active file the command list stays null, so the registry is not filtered;
        // debugFlag non-zero falls through and builds the full menu after the basic entries.
        editMenu.removeAll();
        boolean isLocked = model != null && model.getFiles().getActive() != null;

        if (!isLocked) {
            editMenu.add(createMenuItem(newSessionLabel,
                com.valrinix.experimental.EditorCommand.NEW_SESSION.getCommand(), null));
            editMenu.add(createMenuItem(recentLabel,
                    strings[18], null));
            editMenu.add(createRecentSessionItem());

            if (debugFlag == 0) {
                editMenu.addSeparator();
                editMenu.add(aboutItem);
                return editMenu;
            }
        }
        // ArrayList for shortcuts that will need to be made
        ArrayList<String> commands = new ArrayList<String>();

        editMenu.add(createMenuItem(newSessionLabel,
            com.valrinix.experimental.EditorCommand.NEW_SESSION.getCommand(),
            commands));
        editMenu.add(createMenuItem(openSessionLabel,
            com.valrinix.experimental.EditorCommand.OPEN_SESSION.getCommand(),
            commands));

        // The seismic entry appears when volumes exist and the seismic types include PRIMARY, or
        // when world data exists and its types include PRIMARY.
        if ((model.getVolumes().size() > 0
            && ((List<?>) model.seismicTypes.getValue())
            .contains(com.valrinix.experimental.seismic.SeismicType.PRIMARY)) || (model.getWorldData().count() > 0
            && ((List<?>) model.worldDataTypes.getValue())
            .contains(com.valrinix.experimental.seismic.SeismicType.PRIMARY))) {
            editMenu.add(createMenuItem(seismicLabel, com.valrinix.experimental.EditorCommand.SEISMIC.getCommand(),
                commands));
        }

        // Horizon entries need horizons; erase and pick also need volumes, and save further needs
        // PRIMARY among the seismic types.
        if (model.getHorizons().count() > 0) {
            editMenu.addSeparator();
            editMenu.add(createMenuItem(horizonLabel, com.valrinix.experimental.EditorCommand.HORIZON.getCommand(),
                commands));
            if (model.getVolumes().size() > 0) {
                editMenu.add(createMenuItem(horizonEraseLabel, com.valrinix.experimental.EditorCommand.HORIZON_ERASE.getCommand(),
                    commands));
                editMenu.add(createMenuItem(horizonPickLabel, com.valrinix.experimental.EditorCommand.HORIZON_PICK.getCommand(),
                    commands));
                if (((List<?>) model.seismicTypes.getValue())
                    .contains(com.valrinix.experimental.seismic.SeismicType.PRIMARY)) {
                    editMenu.add(createMenuItem(horizonSaveLabel, com.valrinix.experimental.EditorCommand.HORIZON_SAVE.getCommand(),
                    commands));
                }
            }
        }
        // Fault entries need faults; the well entry also needs world data.
        if (model.getFaultSet().count() > 0) {
            editMenu.addSeparator();
            editMenu.add(createMenuItem(faultLabel, com.valrinix.experimental.EditorCommand.FAULT.getCommand(),
                commands));
            if (model.getWorldData().count() > 0) {
                editMenu.add(createMenuItem(wellLabel, com.valrinix.experimental.EditorCommand.WELL.getCommand(),
                    commands));
            }
        }

        editMenu.add(createMenuItem(recentLabel, strings[18],
            commands));
        editMenu.addSeparator();
        editMenu.add(horizonMenu);
        editMenu.addSeparator();

        editMenu.add(createMenuItem(sessionLabel,
            strings[19], commands));
        editMenu.add(createSettingsItem());
        editMenu.addSeparator();
        editMenu.add(createMenuItem(pageLabel,
            strings[22], commands));
        editMenu.addSeparator();
        editMenu.add(createMenuItem(dataLabel,
            strings[21], commands));
        editMenu.add(createMenuItem(strings[15], strings[16], commands));

        if (model.hasFeature(com.valrinix.experimental.viewer.model.FeatureFlag.PREDICT)) {
            editMenu.addSeparator();
            editMenu.add(createMenuItem(predictLabel,
                strings[23], commands));
            editMenu.add(createMenuItem(strings[20],
                strings[17], commands));
        }
        // Every command added above plus devLabel is kept in the registry, and removeExcept drops
        // all other entries.
        commands.add(devLabel);
        undoManager.removeExcept(commands);

        editMenu.addSeparator();

        editMenu.add(aboutItem);

        return editMenu;
    }

    /**
     * The item's enabled state follows model.settingsEnabled through the binding, so it needs a
     * model.
     */
    protected JMenuItem createSettingsItem() {
        JMenuItem settingsItem = new JMenuItem(strings[14]);
        settingsItem.addActionListener(new SettingsListener(this));
        com.valrinix.util.ComponentFactory.bindAllEnabled(model.settingsEnabled, new JComponent[] { settingsItem });
        return settingsItem;
    }

    protected JMenuItem createHorizonMenuItem(final List<String> commands) {
        // This local shadows the model field; it is the horizon model of the active tool, whose
        // editingEnabled value drives the item.
        final HorizonModel model =
            ((ToolController) this.model.activeTool.getValue()).getHorizonModel();
        // Marked with ItemKind.Dev, so createMenuItem appends the kind to the label.
        JMenuItem item = createMenuItem(horizonDevLabel, strings[30], commands,
            ItemKind.Dev);
        com.valrinix.util.ComponentFactory.bindAllEnabled(model.editingEnabled, new JComponent[] { item });
        return item;
    }

    private synchronized void startHorizonTask() {
        // Returns at once when the dialog already exists; off the event thread the request is
        // posted to ApplicationStartTask and this call returns without creating anything.
        if (horizonTask != null) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new ApplicationStartTask(this));
            return;
        }
        horizonTask =
            new ViewerDialog(model);
    }

    private synchronized void stopHorizonTask() {
        // Closes and forgets the dialog so a later startHorizonTask can open a new one.
        if (horizonTask != null) {
            horizonTask.close();
            horizonTask = null;
        }
    }

    private JMenuItem createMenuItem(final String label, final String icon,
       final List<String> commands) {
        // Shorthand for a production item, whose label gets no suffix.
        return createMenuItem(label, icon, commands, ItemKind.Prod);
    }

    private JMenuItem createMenuItem(final String label, final String icon,
       final List<String> commands, final ItemKind kind) {
        // The command string is recorded so createSessionMenu can keep the matching registry
        // entries; with a null list nothing is recorded.
        if (commands != null) {
            commands.add(icon);
        }
        // Non-production kinds append a table string and the kind's name to the label.
        JMenuItem item =
            new JMenuItem(label
                + (kind == ItemKind.Prod
                ? ""
                : strings[63] + kind
                        + ""));
        item.addActionListener(new MenuActionListener(this, icon, label, item));
        return item;
    }

    /**
     * Recent session entry handled by RecentSessionListener.
     */
    private JMenuItem createRecentSessionItem() {
        JMenuItem item = new JMenuItem(strings[25]);
        item.addActionListener(new RecentSessionListener(this));
        return item;
    }

    /**
     * Synchronises the horizon menu with the model's components by name; for example, items A and
     * B with components B and C become B then C, and A is removed from the registry too.
     */
    private void refreshOpenRecentMenu() {
        int startLine = debugFlag;
        List<com.valrinix.experimental.DataViewModel> items =
            model.getComponents();
        ArrayList<String> itemsAlready = new ArrayList<String>();
        for (int i = 0; i < horizonMenu.getItemCount(); i++) {
            JMenuItem item = horizonMenu.getItem(i);
            String title = item.getText();
            boolean found = false;
            for (Iterator<com.valrinix.experimental.DataViewModel> iterator =
                items.iterator(); iterator.hasNext();) {
                com.valrinix.experimental.DataViewModel comp = iterator.next();
                if (comp.getName().equals(title)) {
                    found = true;
                    itemsAlready.add(title);
                    if (startLine != 0) {
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            // After removing an item the index steps back one so the item that moved into this
            // slot is not skipped.
            if (!found) {
                horizonMenu.remove(item);
                i--;
                undoManager.removeItem(title);
            }
        }

        for (final Iterator<com.valrinix.experimental.DataViewModel> iterator =
            items.iterator(); iterator.hasNext();) {
            final com.valrinix.experimental.DataViewModel comp = iterator.next();
            // Components whose names are not already present get a new item; with debugFlag
            // non-zero the first component is added whatever its name, and the loop stops.
            if (!(itemsAlready.contains(comp.getName())) || startLine != 0) {
                JMenuItem item = new ProductMenuItem(this,
                    comp.getName(), comp);
                item.addActionListener(new MenuItemListener(this, comp, item));
                horizonMenu.add(item);
                if (startLine != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Discards the command history and clears the pending session file.
     */
    private void clearSessionState() {
        // Disposes the registry's items and clears the pending file, which also schedules a title
        // update.
        undoManager.disposeAll();
        setPendingFile((File) null);
    }

    /**
     * Joins the optional session text, model name and project name with a table separator and ends
     * with titleSuffix.
     */
    private String buildTitle(final String sessionText) {
        String projectName = "";
        if (model != null) {
            com.valrinix.Project currentProj = model.getProject();
            // The project part is the project folder's name plus the separator, or empty with no
            // model or no project.
            projectName =
                currentProj == null ? projectName
                    : currentProj.folder.getName() + strings[80];
        }
        String modelName = strings[82];
        if (currentFile != null) {
            modelName =
                com.valrinix.util.fileio.FileUtil.getBaseName(currentFile.getName()) + strings[80];
        }
        String sessionTitle = sessionText;
        // The frame's own name puts the session text after the model and project parts; the
        // session label is swapped for another string, and any text with the given ending loses
        // its last five characters, so an eight-character text keeps its first three.
        if (frameName.equals(sessionText)) {
            return modelName + projectName + sessionText + strings[80]
                + titleSuffix;
        } else if (sessionLabel.equals(sessionText)) {
            sessionTitle = strings[79];
        } else if (sessionText.endsWith(strings[81])) {
            sessionTitle =
                sessionTitle.substring(0, sessionText.length() - 5);
        }
        return new StringBuilder().append(sessionTitle).append(strings[80]).append(modelName).append(
            projectName).append(titleSuffix).toString();
    }

    /**
     * Plain setter reached through accessSetCurrentFile.
     */
    private void setCurrentFileOf(final File file) {
        currentFile = file;
    }

    /**
     * Steps to the next option with wrap-around; with three options index 2 goes to 0, and a value
     * not in the list, index −1, goes to 0.
     */
    private void selectNextOption(final com.valrinix.util.ObservableValue choice,
        final com.valrinix.util.ItemCollection element) {
        List<?> options = element.getElements();
        if (options.isEmpty()) {
            return;
        }
        int currentIndex = options.indexOf(choice.getValue());
        int nextIndex = (currentIndex + 1) % options.size();
        choice.setValueNotify(options.get(nextIndex));
    }

    /**
     * Steps back with wrap-around: with three options index 0 goes to (0 + 3 − 1) % 3 = 2, and a
     * value not in the list gives (−1 + 2) % 3 = 1.
     */
    private void selectPreviousOption(final com.valrinix.util.ObservableValue choice,
        final com.valrinix.util.ItemCollection element) {
        List<?> options = element.getElements();
        if (options.isEmpty()) {
            return;
        }
        int currentIndex = options.indexOf(choice.getValue());
        int previousIndex =
            (currentIndex + options.size() - 1) % options.size();
        choice.setValueNotify(options.get(previousIndex));
    }

    private void buildViewMenu() {
        // Clears registered shortcuts before the menu items register theirs again; the clear is
        // repeated after removeAll.
        com.valrinix.util.swing.ShortcutEventQueue.getInstance().clear();
        viewMenu.removeAll();

        com.valrinix.util.swing.ShortcutEventQueue.getInstance().clear();
        viewMenu.add(com.valrinix.util.swing.Target.NEXT_PAGE.getMenuItem(nextPageAction, true));
        viewMenu.add(com.valrinix.util.swing.Target.PREVIOUS_PAGE.getMenuItem(
            previousPageAction, true));
        viewMenu.add(com.valrinix.util.swing.Target.NEXT_PAGE_DATA2.getMenuItem(
            nextPageData2Action, true));
        viewMenu.add(com.valrinix.util.swing.Target.PREVIOUS_PAGE_DATA2.getMenuItem(
            previousPageData2Action, true));

        viewMenu.add(com.valrinix.util.swing.Target.NEXT_MODEL.getMenuItem(nextModelAction,
            true));
        viewMenu.add(com.valrinix.util.swing.Target.PREVIOUS_MODEL.getMenuItem(
            previousModelAction, true));
        if (modelMenus != null) {
            modelMenus.addNavigationItems(viewMenu);
        }

        viewMenu.add(com.valrinix.util.swing.Target.SHOW_NAV_MARKERS.getMenuItem(new ShowNavMarkersListener(
            this), true));
        viewMenu.add(com.valrinix.util.swing.Target.SHOW_CROSSHAIRS.getMenuItem(new ShowCrosshairsListener(
            this), true));
        viewMenu.add(com.valrinix.util.swing.Target.SHOW_ARBCUT_MARKERS.getMenuItem(new ShowArbcutMarkersListener(
            this), true));
        viewMenu.add(com.valrinix.util.swing.Target.FLIP_2D_LINE_VIEW_ORIENTATION
            .getMenuItem(new FlipOrientationListener(this), true));
        // Colour bar entries are added with no listener of their own here.
        viewMenu.add(com.valrinix.util.swing.Target.COLOURBAR_RESET.getMenuItem(null, false));
        viewMenu.add(com.valrinix.util.swing.Target.COLOURBAR_HOTTER.getMenuItem(null, false));
        viewMenu.add(com.valrinix.util.swing.Target.COLOURBAR_COOLER.getMenuItem(null, false));
        viewMenu.add(com.valrinix.util.swing.Target.COLOURBAR_CYCLE.getMenuItem(null, false));
        // These targets get keyboard actions only, with no visible menu item.
        com.valrinix.util.swing.Target.HIDE_SHOW_CONTROL_PANEL.registerAction(new ControlPanelToggleListener(this));
        viewMenu.add(com.valrinix.util.swing.Target.TOGGLE_SNAPPING.getMenuItem(new SnappingToggleListener(
            this), true));
        com.valrinix.util.swing.Target.STOP_PICKING.registerAction(new StopPickingListener(this));
        com.valrinix.util.swing.Target.HORIZON_PICK_MODE.registerAction(new HorizonPickModeListener(this));
        com.valrinix.util.swing.Target.HORIZON_ERASE_MODE.registerAction(new HorizonEraseModeListener(this));
        com.valrinix.util.swing.Target.HORIZON_POLY_ERASE_MODE.registerAction(new HorizonPolyEraseModeListener(this));

        com.valrinix.util.swing.Target.SET_MAX_IO_REQUESTS.registerAction(new MaxIORequestsAction(this));
    }

    /**
     * With no model or no pending file nothing happens; with a busy model the session is written
     * to its temporary save folder, otherwise that folder is deleted; failures are only logged.
     */
    protected void reloadCurrentSession() {
        try {
            if (model == null) {
                return;
            } else if (pendingFile == null) {
                return;
            } else if (model.isBusy()) {
                // With debugFlag non-zero the temporary folder is deleted right after being
                // written.
                saveSession(pendingFile, true, false);
                if (debugFlag == 0) {
                    return;
                }
            }
            deleteTempFile(pendingFile);
        } catch (Exception e) {
            log.warning(strings[60] + e.getMessage());
        }
    }

    private File getSaveTempFile(final File file) {
        // The temporary save folder's name is a system property value plus a table suffix, placed
        // inside the given folder; with a null folder java.io.File resolves the name against the
        // working directory.
        return new File(file, System.getProperty(strings[61])
                + strings[62]);
    }

    private void deleteTempFile(final File toDelete) {
        // Deletes the temporary save folder and its contents when present; otherwise does nothing.
        File tempFile = getSaveTempFile(toDelete);
        if (tempFile.exists()) {
            com.valrinix.util.fileio.FileUtil.deleteRecursively(tempFile);
        }
    }

    /** Lists a session file as recently used in the open and save menus. */
    void addRecent(final File file) {
        // Both menus get the same absolute path so their lists stay in step.
        openAction.addRecent(file.getAbsolutePath());
        saveAction.addRecent(file.getAbsolutePath());
    }

    /**
     * The field changes at once, but the window title follows later on the event thread.
     */
    void setPendingFile(final File f) {
        this.pendingFile = f;
        SwingUtilities.invokeLater(new TitleUpdater(this, f));
    }

    private void initSessionMenuListeners() {
        // Runs SessionMenuInitializer later on the event thread.
        com.valrinix.util.swing.SwingDialogs.invokeLaterSafe(new SessionMenuInitializer(this));
    }

    private void chooseAndOpenSession() {
        // The file dialog starts in the model's sessions layer and filters with the shared
        // settings holder; cancelling returns null.
        File file =
            com.valrinix.util.fileio.FileDialogs.chooseOpenFile(strings[52],
                strings[53],
                contentPanel, model.getLayer(com.valrinix.SurveyConstants.sessions),
                new com.valrinix.util.fileio.FileNameFilter[] { com.valrinix.experimental.SettingsHolder.instance });
        if (file == null) {
            return;
        }

        // The path enters the recent lists only when the filter accepts it, whether or not the
        // open went ahead.
        openFile(file);
        if (com.valrinix.experimental.SettingsHolder.instance.accept(file)) {
            openAction.addRecent(file.getAbsolutePath());
            saveAction.addRecent(file.getAbsolutePath());
        }
    }

    private JMenuItem createSaveSessionItem() {
        JMenuItem openItem = new JMenuItem(strings[48]);
        // Bound to O with the primary modifier and handled by RefreshActionListener.
        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, com.valrinix.util.ui.InputEvents.primaryModifier));
        openItem.addActionListener(new RefreshActionListener(this));
        return openItem;
    }

    public com.valrinix.util.ui.MessageList collectProblems() {
        // Gives an empty list with no model; otherwise clears the selection first and adds a
        // warning for a busy model, one per pending edit and one per modified horizon.
        int startLine = debugFlag;
        com.valrinix.util.ui.MessageList problems =
            new com.valrinix.util.ui.MessageList();
        if (model != null) {
            model.setSelection((com.valrinix.experimental.viewer.model.ModelNode) null);
            if (model.isBusy()) {
                problems.addItem(com.valrinix.util.ui.Message.warning(strings[31]));
            }
            Iterator<com.valrinix.experimental.viewer.model.PendingEdit> horizons =
                ((Iterable<com.valrinix.experimental.viewer.model.PendingEdit>) model.getPendingEdits()).iterator();
            for (; horizons.hasNext();) {
                com.valrinix.experimental.viewer.model.PendingEdit item = horizons.next();
                problems.addItem(com.valrinix.util.ui.Message.warningFormatted(strings[32], new Object[] { item.getName() }));
                // With debugFlag non-zero only the first pending edit and the first horizon are
                // examined.
                if (startLine != 0) {
                    break;
                }
            }
            Iterator<?> model2D = model.getHorizons().iterator();
            for (; model2D.hasNext();) {
                com.valrinix.experimental.viewer.model.horizon.Horizon item =
                    (com.valrinix.experimental.viewer.model.horizon.Horizon) model2D.next();
                if (item.isModified()) {
                    problems.addItem(com.valrinix.util.ui.Message.warningFormatted(strings[33], new Object[] { item.getName() }));
                }
                if (startLine != 0) {
                    return problems;
                }
            }
        }
        return problems;
    }

    /**
     * Pushes the current license type to the model and viewer settings,
     * refreshes the viewer when it has more than two tabs and rebuilds the
     * edit menu.
     */
    public void onSessionChanged() {
        // The license type reaches the model only when one exists, but ViewerSettings always
        // receives it.
        if (model != null) {
            model.licenseState.setValueNotify(license.getLicenseType());
        }
        ViewerSettings.licenseType =
            license.getLicenseType();

        if (viewerPanel != null && viewerPanel.getTabCount() > 2) {
            refreshViewer();
            undoManager.refreshValues();
        }
        createSessionMenu();
    }

    /**
     * Refreshes the tabs of the viewer panel, so it needs one to exist.
     */
    private void refreshViewer() {
        viewerPanel.refreshTabs();
    }

    /**
     * Returns the window settings currently tracking the frame.
     */
    public com.valrinix.util.WindowSettings getSeismicViewMeta() {
        return seismicView;
    }

    public void setSeismicView(final com.valrinix.util.WindowSettings seismicView) {
        this.seismicView = seismicView;
    }

    public com.valrinix.util.BindingRegistry getUndoManager() {
        return undoManager;
    }

    /**
     * Writes the whole session into memory with no target file, flagged as a save and not remote,
     * and returns the text.
     */
    public String sessionAsText() {
        StringWriter w = new StringWriter();
        final com.valrinix.util.IndentingWriter p =
            new com.valrinix.util.IndentingWriter(new PrintWriter(w));
        final com.valrinix.experimental.SessionWriter writer =
            new com.valrinix.experimental.SessionWriter(p);
        writer.writeSession(model, seismicView,
            undoManager.getItems(), null, true, false);

        try {
            w.close();
        } catch (IOException ex) {
        }

        return w.toString();
    }

    private void reopenSession() {
        // Applies the same unsaved-work check as openFile before the registry and pending file are
        // cleared and empty views are built; unlike resetToEmptySession it does not call
        // applyMessages.
        final com.valrinix.util.ui.MessageList problems = collectProblems();

        if (problems != null && problems.size() > 0) {
            final com.valrinix.util.swing.MessageDialog dialog =
                new com.valrinix.util.swing.MessageDialog(problems);
            dialog.showDialog(contentPanel, appName, false, true,
                strings[59], strings[0]);
            if (dialog.isBlocked()) {
                return;
            } else {
                deleteTempFile(pendingFile);
            }
        }
        // clear undo queue model
        clearSessionState();
        rebuildViewsAgain();
    }

    /**
     * Opens the session at the given path.
     *
     * @param path the path of the session file or folder
     * @return false if the file is missing or the user declines after an error
     */
    public boolean openFilePath(final String path) {
        // A missing path shows an error and returns false without touching the current session.
        final File fileToOpen = new File(path);
        if (!fileToOpen.exists()) {
            com.valrinix.util.ui.ErrorDialogs.showError(contentPanel, strings[54]);
            return false;
        }

        // After an exception the answer to the yes or no prompt decides: yes returns false, no
        // falls through to true.
        try {
            openFile(fileToOpen);
        } catch (final Exception x) {
            com.valrinix.util.ExceptionHandler.handleError(x);
            if (com.valrinix.util.ui.ErrorDialogs.confirmYesNo((Component) contentPanel, (Object) strings[55]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the license manager created in the constructor.
     */
    public com.valrinix.license.LicenseManager2 getLicense() {
        return license;
    }

    // Bridges used by the listener classes of this package.

    static Thread getLoaderThread() {
        // Exposes the shared helper thread, whose monitor notifyLoader locks.
        return loaderThread;
    }

    /**
     * Lets listener classes build a title without reaching the private method.
     */
    static String accessBuildTitle(InsightApplication application, String sessionText) {
        return application.buildTitle(sessionText);
    }

    static void runSplashTask() {
        runOnEventThread();
    }

    static void accessRefreshViewer(InsightApplication application) {
        application.refreshViewer();
    }

    static JMenu accessCreateSessionMenu(InsightApplication application) {
        return application.createSessionMenu();
    }

    static void accessRefreshOpenRecentMenu(InsightApplication application) {
        application.refreshOpenRecentMenu();
    }

    static void accessStartHorizonTask(InsightApplication application) {
        application.startHorizonTask();
    }

    static void accessStopHorizonTask(InsightApplication application) {
        application.stopHorizonTask();
    }

    static void accessInitSessionMenuListeners(InsightApplication application) {
        application.initSessionMenuListeners();
    }

    static com.valrinix.license.LicenseManager2 accessLicense(InsightApplication application) {
        return application.license;
    }

    static void accessOpenInitialFile(InsightApplication application) {
        application.openInitialFile();
    }

    static void accessSaveLayoutAndExit(InsightApplication application) {
        application.saveLayoutAndExit();
    }

    static void accessRebuildViews(InsightApplication application) {
        application.rebuildViewsAgain();
    }

    static void accessApplyMessages(InsightApplication application, com.valrinix.util.ui.MessageList messages) {
        application.applyMessages(messages);
    }

    static void accessReopenSession(InsightApplication application) {
        application.reopenSession();
    }

    static void accessWriteSessionTo(InsightApplication application, Writer w) throws Exception {
        application.writeSessionTo(w);
    }

    static void accessOpenSessionFile(InsightApplication application, File file) {
        application.openSessionFile(file);
    }

    static Logger getLogger() {
        return log;
    }

    static SeismicViewerFactory accessMonitor(InsightApplication application) {
        return application.monitor;
    }

    static void accessStopMonitor(InsightApplication application) {
        application.stopMonitor();
    }

    static SeismicViewerFactory accessSetMonitor(InsightApplication application, SeismicViewerFactory monitor) {
        // Stores the monitor and returns it, so a caller can assign and use it in one expression.
        application.monitor = monitor;
        return monitor;
    }

    static com.valrinix.util.BindingRegistry accessUndoManager(InsightApplication application) {
        return application.undoManager;
    }

    /** The main window's panels, searched by name. */
    static com.valrinix.util.DockablePanel dockManager(InsightApplication application) {
        // A new DockablePanel is created over the frame's root pane on each call.
        return new com.valrinix.util.DockablePanel(application.frame.getRootPane());
    }

    static TabbedViewerPanel accessViewerPanel(InsightApplication application) {
        return application.viewerPanel;
    }

    static void accessSelectNextOption(InsightApplication application, com.valrinix.util.ObservableValue choice,
        com.valrinix.util.ItemCollection element) {
        application.selectNextOption(choice, element);
    }

    static void accessSelectPreviousOption(InsightApplication application, com.valrinix.util.ObservableValue choice,
        com.valrinix.util.ItemCollection element) {
        application.selectPreviousOption(choice, element);
    }

    static File accessPendingFile(InsightApplication application) {
        // Returns the pending file, which may be null.
        return application.pendingFile;
    }

    static void accessSetCurrentFile(InsightApplication application, File file) {
        application.setCurrentFileOf(file);
    }

    static void accessChooseAndOpenSession(InsightApplication application) {
        application.chooseAndOpenSession();
    }

    // Strings are stored XOR-masked and decoded at class initialisation.
    private static char[] toChars(String s) {
        // Changes the one character of a single-character string by XOR with 0x3d and leaves
        // longer strings as they are; toCharArray gives a fresh array, so decode can change it in
        // place.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3d;
        }
        return chars;
    }

    /**
     * Each character is XORed with one of five fixed keys chosen by its index modulo 5, so index 7
     * uses the key for case 2, which is 113; the result is interned, so equal results share one
     * String instance.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }
}
