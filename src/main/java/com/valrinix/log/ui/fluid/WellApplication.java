/*
 * Main application window for the fluid workflow and log view. main queues a Launcher on the Swing
 * event thread, and the Launcher's run calls the constructor. The constructor installs logging and
 * Swing setup, registers the app environment, starts the update check, creates the frame and chart
 * panel, then hands a LicenseDialog to a LicenseManager2 and calls verify. The window body is
 * built later, when that dialog's onStarted calls initWindow, which creates the workflow,
 * controller, split pane and menus. Listener classes in this package reach back into the instance
 * through the static accessors.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.UpdateChecker;
import com.valrinix.license.LicenseManager2;
import com.valrinix.util.AppEnvironment;
import com.valrinix.util.Platform;
import com.valrinix.util.logging.LogConfig;
import com.valrinix.util.swing.AboutDialogs;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.swing.SwingSetup;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.LicenseMenus;
import com.valrinix.util.ui.MethodAction;
import com.valrinix.util.ui.SettingsStore;
import com.valrinix.util.ui.WatermarkGlassPane;
import com.valrinix.workflow.ProcessEditorPanel;
import com.valrinix.workflow.WorkflowCaretaker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class WellApplication {
    /**
     * Static, so it is shared by every instance; it is assigned in the constructor and read by
     * buildWindow, buildMenus and getLicense.
     */
    private static LicenseManager2 license;
    public static final String appTitle;
    /**
     * Computed in the static block and passed to the license manager, the license dialog and the
     * about dialog and menu item; it is also joined into the data file paths.
     */
    public static final String appFolder;



    private final JFrame frame;
    /**
     * Null until buildWindow runs, like dataPanel and workflow; the accessors and getTitle rely on
     * it being set.
     */
    private ProcessEditorPanel workflowPanel;
    private WellLogController dataPanel;
    private final LogViewPanel chartPanel;
    private final FluidWorkflowBuilder workflowFactory = new FluidWorkflowBuilder();
    private WorkflowCaretaker workflow;
    private final JMenuBar menuBar = new JMenuBar();
    private JDialog aboutDialog;

    /**
     * Entries 0 and 1 are method names looked up by reflection for the about and quit handlers, 2
     * is the data file name, 3 is the quit question, and 4 to 21 are menu and action texts.
     */
    private static String[] strings;

    static {
        // The array is created before any entry is filled; appFolder and appTitle are final and
        // are each assigned exactly once in this block.
        strings = new String[22];
        appFolder = xorDecode
                (xorChars(""));
        strings[0] = xorDecode
                (xorChars(""));
        strings[1] = xorDecode
                (xorChars(""));
        strings[2] = xorDecode
                (xorChars(""));
        strings[3] = xorDecode
                (xorChars(""));
        strings[4] = xorDecode
                (xorChars(""));
        strings[5] = xorDecode
                (xorChars(""));
        strings[6] = xorDecode
                (xorChars(""));
        strings[7] = xorDecode
                (xorChars(""));
        strings[8] = xorDecode
                (xorChars(""));
        strings[9] = xorDecode
                (xorChars(""));
        strings[10] = xorDecode
                (xorChars(""));
        strings[11] = xorDecode
                (xorChars(""));
        strings[12] = xorDecode
                (xorChars(""));
        strings[13] = xorDecode
                (xorChars(""));
        strings[14] = xorDecode
                (xorChars(""));
        strings[15] = xorDecode
                (xorChars(""));
        strings[16] = xorDecode
                (xorChars(""));
        strings[17] = xorDecode
                (xorChars(""));
        strings[18] = xorDecode
                (xorChars(""));
        strings[19] = xorDecode
                (xorChars(""));
        strings[20] = xorDecode
                (xorChars(""));
        strings[21] = xorDecode
                (xorChars(""));
        // The returned settings store is discarded; only the lookup by name happens here.
        SettingsStore.getNamed(xorDecode
                (xorChars("")));
        // Taken from BuildInfo.fullTitle and used as the frame title.
        appTitle = BuildInfo.fullTitle;
    }


    /**
     * Looks for appFolder/strings[2] in the log directory and then in the user data directory, and
     * returns the candidates that exist in that order, so the list holds zero, one or two files.
     * When LogViewPanel.debug is set, only the log directory is checked.
     */
    public static List findDataFiles() {
        boolean debug = LogViewPanel.debug;
        Platform platform = Platform.getInstance();
        List fileCandidates = new ArrayList();
        File[] locations = new File[]{platform.getLogDir(), platform.getUserDataDir()};

        for (File location : locations) {
            File candidate = new File(location, appFolder +
                                                File.separator + strings[2]);
            if (candidate.exists()) {
                fileCandidates.add(candidate);
            }
            if (debug) break;
        }
        return fileCandidates;
    }

    /**
     * Runs once per application, on the event thread through Launcher. The frame must exist before
     * the chart panel and license dialog, which both take it. The dialog gets the manager as its
     * callback before verify is called, and buildWindow is reached only through that dialog's
     * onStarted, via initWindow.
     */
    private WellApplication() {
        LogConfig.install();
        SwingSetup.install();
        WellDescriptor ad = new WellDescriptor(this);
        AppEnvironment.setInstance(ad);
        UpdateChecker.start(ad);
        SwingDialogs.installDefaultExceptionHandler();
        // The frame title is appTitle.
        this.frame = new JFrame(appTitle);

        frame.setIconImage(IconType.DUG_WELL.getImageIcon().getImage());
        this.chartPanel = new LogViewPanel(frame);
        com.valrinix.license.LicenseDialog ldb = new LicenseDialog(this, frame, appFolder);
        license = new LicenseManager2(appFolder, ldb);
        // Links the dialog back to the manager before verify, so the callback is in place whatever
        // verify triggers.
        ldb.setCallback(license);
        license.verify();
    }


    /**
     * Reads the static license, so the constructor must have run first. The same controller is set
     * on the chart panel and registered as a workflow panel listener, which links the two panels.
     * aboutDialog is created before buildMenus, because the help menu takes it.
     */
    private void buildWindow() {
        this.workflow = workflowFactory.buildWorkflow(license);
        dataPanel = new WellLogController(chartPanel, workflow);
        this.chartPanel.setController(dataPanel);
        this.workflowPanel = new ProcessEditorPanel(workflow);
        workflowPanel.addListener(dataPanel);

        // One zero-size Dimension serves as the minimum for both panes, so the split pane divider
        // can move all the way to either side.
        Dimension ximensiune = new Dimension(0, 0);
        workflowPanel.setMinimumSize(ximensiune);
        chartPanel.setMinimumSize(ximensiune);
        JSplitPane specialContent = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        specialContent.setOneTouchExpandable(true);

        specialContent.setLeftComponent(workflowPanel);
        specialContent.setRightComponent(chartPanel);
        // The workflow panel starts 550 pixels wide, and the chart panel takes the rest of the
        // 1200-pixel frame.
        specialContent.setDividerLocation(550);
        aboutDialog =
        AboutDialogs.createDialog(frame, appFolder, IconType.DUG_WELL);
        this.buildMenus();


        frame.getContentPane().add(specialContent);
        frame.setGlassPane(new WatermarkGlassPane());
        frame.getGlassPane().setVisible(true);
        // Closing is left to WindowCloseListener, which exits only when quitPrompt returns true,
        // so a no answer leaves the window open.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowCloseListener(this));
        JFrame.setDefaultLookAndFeelDecorated(true);
        frame.pack();
        // pack lays out the components first, then the size is fixed at 1200 by 1000.
        frame.setSize(1200, 1000);
        if (MethodAction.isMacOsx()) {
            // hands two of this class's methods, looked up by name, to MethodAction
            try {
                // getDeclaredMethod throws unless this class declares a no-argument method with
                // that name. Both lookups share one try, so a failed quit lookup also skips the
                // about handler, and the failure is only printed.
                MethodAction.addQuitHandler
                        (this, this.getClass().getDeclaredMethod
                         (strings[1], (Class[]) null));
                MethodAction.setAboutHandler
                        (this, this.getClass().getDeclaredMethod
                         (strings[0], (Class[]) null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the user answers yes to the strings[3] question shown over the frame.
     */
    public boolean quitPrompt() {
        return ErrorDialogs.confirmYesNo((Component) frame, (Object) strings[3]);
    }

    /**
     * aboutDialog is created in buildWindow, so this works only after initWindow has run.
     */
    public void showAbout() {
        this.aboutDialog.setVisible(true);
    }

    /**
     * Needs workflowPanel, workflow and aboutDialog, so it runs inside buildWindow after they are
     * created. The bar order is the strings[17] menu, the workflow panel's own menu, then the
     * layout, add and help menus.
     */
    private void buildMenus() {
        boolean debug = LogViewPanel.debug;
        JMenu configMenu = workflowPanel.buildMenu();
        // The save and load actions get their texts from strings pairs and the key codes S and L.
        JMenuItem saveItem = new JMenuItem
                (new ApplicationAction
                         (this, strings[9], strings[13], KeyEvent.VK_S,
                          null));
        JMenuItem loadItem = new JMenuItem
                (new ApplicationMenuAction
                         (this, strings[11], strings[8], KeyEvent.VK_L,
                          null));
        JMenu layoutMenu = new JMenu(strings[18]);
        layoutMenu.add(saveItem);
        layoutMenu.add(loadItem);
        layoutMenu.addSeparator();
        // Adds the chart panel's menu items under the save and load entries, and only the first of
        // them when debug is set.
        for (JMenuItem addItem : this.chartPanel.getMenuItems()) {
            layoutMenu.add(addItem);
            if (debug) break;
        }


        JMenuItem openItem = new JMenuItem
                (new OpenLogAction
                         (this, strings[14], strings[10], KeyEvent.VK_A,
                          null));
        JMenu addMenu = new JMenu(strings[7]);
        addMenu.add(openItem);


        JMenuItem saveGraphItem = new JMenuItem
                (new ProcessAction
                         (this, strings[4], strings[21],
                          KeyEvent.VK_S, null));
        JMenuItem examineItem = new JMenuItem
                (new DisplayAction
                         (this, strings[6], strings[20],
                          KeyEvent.VK_O, null));
        JMenu specialMenu = new JMenu(strings[17]);
        specialMenu.add(examineItem);
        specialMenu.add(saveGraphItem);
        specialMenu.addSeparator();
        JMenu coordMenu = new JMenu(strings[5]);


        // One item per resource map key, from buildMapMenuItems, placed in the strings[5] submenu.
        for (Object o : buildMapMenuItems()) {
            JMenuItem ele = (JMenuItem) o;
            coordMenu.add(ele);
            if (debug) break;
        }
        specialMenu.add(coordMenu);


        JMenuItem exitItem = new JMenuItem(strings[19]);
        exitItem.addActionListener(new ExitActionListener(this));
        JMenu helpMenu = new JMenu(strings[12]);


        JMenuItem cmdItem = new JMenuItem(strings[15]);
        cmdItem.addActionListener(new CommandActionListener(this));
        helpMenu.add(cmdItem);

        JMenuItem wizardItem = new JMenuItem(strings[16]);
        wizardItem.addActionListener(new WellActionListener(this));
        helpMenu.add(wizardItem);


        helpMenu.add(LicenseMenus.
                    createMenuItem(license));



        helpMenu.add
                (AboutDialogs.createMenuItem(aboutDialog, appFolder));


        // A second separator sets the exit item apart at the bottom of the first menu.
        specialMenu.addSeparator();
        specialMenu.add(exitItem);
        menuBar.add(specialMenu);
        menuBar.add(configMenu);
        menuBar.add(layoutMenu);
        menuBar.add(addMenu);
        menuBar.add(helpMenu);

        frame.setJMenuBar(menuBar);
    }


    /**
     * Builds one menu item per key of the resource map from FluidWorkflowLoader, each labelled
     * with its key. Every item's MapItemListener gets the whole map plus that key. Keys are cast
     * to String, so any other key type throws a ClassCastException, and items follow the map's key
     * iteration order.
     */
    private List buildMapMenuItems() {
        boolean debug = LogViewPanel.debug;
        List items = new ArrayList();

        Map resources =
                FluidWorkflowLoader.buildResourceMap(this.workflow);
        for (Object o : resources.keySet()) {
            String key = (String) o;
            JMenuItem tmpItem = new JMenuItem(key);

            tmpItem.addActionListener
                    (new MapItemListener(this, resources, key));
            items.add(tmpItem);
            if (debug) break;
        }
        return items;
    }

    public static void main(String[] args) {
        // Only queues the Launcher; all construction happens later, on the event thread.
        SwingUtilities.invokeLater(new Launcher());
    }


    public String getTitle() {
        // Returns the controller's serialisation of the workflow panel's current processes. Both
        // fields are set in buildWindow, so this fails before initWindow has run.
        return this.dataPanel.serialise(this.workflowPanel.getProcesses());
    }


    /**
     * Called from LicenseDialog.onStarted; it builds the window body for the given instance.
     */
    static void initWindow(WellApplication ding) {
        ding.buildWindow();
    }


    /**
     * These static accessors give listener classes in this package the private fields; those
     * assigned in buildWindow return null before it runs.
     */
    static WellLogController getDataPanel(WellApplication ding) {
        return ding.dataPanel;
    }

    static ProcessEditorPanel getWorkflowPanel(WellApplication ding) {
        return ding.workflowPanel;
    }

    static JFrame getFrame(WellApplication ding) {
        return ding.frame;
    }

    static com.valrinix.license.LicenseManager2 getLicense() {
        return license;
    }

    static LogViewPanel getChartPanel(WellApplication ding) {
        return ding.chartPanel;
    }

    static WorkflowCaretaker getWorkflow(WellApplication ding) {
        return ding.workflow;
    }

    /**
     * Package constructor used by Launcher with null; the listener argument is ignored, and the
     * private constructor does all the work.
     */
    WellApplication(WindowCloseListener listener) {
        this();
    }


    /**
     * Only a one-char input has its char XORed, with 0x78; longer input is returned as it is.
     */
    private static char[] xorChars(String intrare) {
        char[] lista = intrare.toCharArray();
        if (lista.length ==  1) {
            lista[0] = (char) (lista[0] ^ 0x78);
        }
        return lista;
    }

    /**
     * XORs each char in place with keys cycling every five positions (98, 77, 67, 46, 120) and
     * returns the interned string.
     */
    private static String xorDecode(char[] leCaract) {
        int pc = 0;
        for (int n = leCaract.length; n > pc; pc++) {
            char o;
            switch (pc % 5) {
                case 0:
                    o = 98;
                    break;
                case 1:
                    o = 77;
                    break;
                case 2:
                    o = 67;
                    break;
                case 3:
                    o = 46;
                    break;
                default:
                    o = 120;
            }
            leCaract[pc] = (char) (leCaract[pc] ^ o);
        }
        return new String(leCaract).intern();
    }
}
