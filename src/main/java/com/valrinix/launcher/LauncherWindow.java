/*
 * Builds the launcher's Swing form frame and a separate tabbed output frame, and lets the
 * package's listener classes reach their parts through static accessors that take the window. The
 * constructor order matters: listeners, the help icon and the shared LauncherModel come first
 * because createMainPanel and createFrame read them. createFrame then publishes an AppEnvironment
 * that createHelpFrame and TextSaver read back. The tab content is built once in the constructor
 * but only placed in a frame when buildHelpFrame is called. All visible text and layout specs come
 * from the labels table by index.
 */
package com.valrinix.launcher;

import com.valrinix.Project;
import com.valrinix.util.AppEnvironment;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.swing.TabHeaderPanel;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.LinkFactory;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

class LauncherWindow
{
	/**
	 * Main launcher frame, built by createFrame and made visible only by show.
	 */
	private JFrame frame;
	/**
	 * Tab strip plus its button row, built in the constructor but only placed in a frame by
	 * createHelpFrame.
	 */
	private JPanel contentPanel;
	private JTabbedPane tabs;
	private ButtonGroup radioGroup;
	private JComboBox comboBox;
	private JButton launchButton;
	private ImageIcon helpIcon;
	/**
	 * Stays null after construction until another class stores a frame through setHelpFrame.
	 */
	private JFrame helpFrame;
	private JButton stacksButton;
	private FileChooserPanel dataPanel;

	private LauncherModel model;
	private LaunchController controller;
	/**
	 * Raw list of Integer values handed to other classes through getDelays, filled in ascending
	 * order in the constructor.
	 */
	private List delays;
	
	final DUG_Launcher launcher;
	
    public LauncherWindow(DUG_Launcher launcher)
    {
        super();
        boolean singlePass = DUG_Launcher.earlyExit;
        this.launcher = launcher;

        // Listeners must exist before createMainPanel and createTabsPanel run, because those
        // register them on the buttons they create; each listener keeps this window so it can use
        // the static accessors below.
        startListener = new LaunchActionListener(this);
        closeListener = new ShowHelpAction(this);
        stacksListener = new StackRequestListener(this);
        helpListener = new DialogLaunchListener(this);
        radioListener = new AddEntryListener(this);
        comboListener = new ApplySelectionListener(this);

        // The help icon and the model must be ready first: createMainPanel uses the icon for the
        // help button and the model's items for the radio buttons, and createFrame reads the
        // model's product id.
        loadHelpIcon();
        model = LauncherModel.getInstance(); 

        controller = new LaunchController(this, model);

        JPanel mainPanel = createMainPanel();

        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        // createFrame also installs the process-wide AppEnvironment, so it must run before
        // createHelpFrame or TextSaver call AppEnvironment.getInstance.
        frame = createFrame(mainPanel);

        contentPanel = createTabsPanel();

        helpFrame = null;

        // Four ascending values, 1500, 3000, 5000 and 7000, kept in this order for getDelays
        // callers.
        delays = new ArrayList();
        delays.add(Integer.valueOf(1500));
        delays.add(Integer.valueOf(3000));
        delays.add(Integer.valueOf(5000));
        delays.add(Integer.valueOf(7000));
        if(singlePass) { Memento.counter++; }
    }

    public void show()
	{
		frame.setVisible(true);
	}

    private JFrame createFrame(JPanel mainPanel)
    {

    	String productName = model.getProductId();
        // The title is labels[4], the product id, labels[2] and the display version, joined in
        // that order.
        JFrame frame = new JFrame(labels[4]
        					     + productName
        					  	 + labels[2]
        					  	 + BuildInfo.displayVersion
        					  	 );
        frame.getContentPane().add(mainPanel, labels[0]);
        // INSIGHT is the fallback when the product id matches neither labels[1] nor labels[3]. A
        // match on labels[1] picks DUG_WELL and normally leaves the block; only with earlyExit set
        // does it go on to test labels[3], which can then replace the choice with ROCK.
        IconType iconType = IconType.INSIGHT;
        selectIcon: {
            if(productName.equals(labels[1])) {
            	iconType = IconType.DUG_WELL;
            	if(!DUG_Launcher.earlyExit)
            		break selectIcon;
            }
            if(productName.equals(labels[3]))
            	iconType = IconType.ROCK;
        }

        frame.setIconImage(iconType.getImageIcon().getImage());

        // Publishes the product id, version and chosen icon as the global AppEnvironment;
        // createHelpFrame takes its icon from here and TextSaver does nothing while none is set.
        AppEnvironment.setInstance(new AppEnvironment(productName, BuildInfo.displayVersion, iconType));
        
        // Closing the frame is sent to the controller's exit through WindowCloseHandler.
        frame.addWindowListener(new WindowCloseHandler(this));
        // pack sizes the frame to the form before it is locked against resizing and centered, so
        // centering uses the final size.
        frame.pack();
        frame.setResizable(false);
        SwingDialogs.centerOnScreen((Component) frame);
        return frame;
    }

    private void loadHelpIcon()
    {
        helpIcon = IconType.HELP.getImageIcon();       
    }

    /**
     * Lays out the form row by row with a JGoodies builder: each append fills the next column and
     * nextLine starts a new row, so the call order is the on-screen order. Empty-string appends
     * make blank spacer rows.
     */
    private JPanel createMainPanel()
    {
	    boolean singlePass = DUG_Launcher.earlyExit;
	    FormLayout layout = new FormLayout(labels[26]);
	    DefaultFormBuilder builder = new DefaultFormBuilder(layout);

	    builder.append(new JLabel(labels[18]));
	    builder.append(LinkFactory.createLinkButton(labels[12], labels[15], false));
	    builder.nextLine();
	    
	    builder.append("");
	    builder.nextLine();

	    DefaultFormBuilder fileFormBuilder = new DefaultFormBuilder(
	    		new FormLayout(labels[9]));
	    // Kept in a field so other classes can reach it through getDataPanel.
	    dataPanel = Project.createChooserPanel();
		
	    fileFormBuilder.append("", dataPanel);
	    builder.append(fileFormBuilder.getPanel(), 3);
	    builder.nextLine();

	    builder.append(" ");
	    builder.nextLine();

	    builder.append(new JLabel(labels[23]));

	    builder.nextLine();

	    DefaultFormBuilder innerBuilder = new DefaultFormBuilder(new FormLayout(
	    		labels[6]
	    		));
	 
	    // One radio button per model entry, all in one ButtonGroup so at most one is selected.
	    // Each button's component name is set to the entry name, so the entry can be read back
	    // from the event source. An empty item list gives no buttons.
	    radioGroup = new ButtonGroup();
	    for(Iterator iter = model.getItems().iterator(); iter.hasNext(); )
	    {	    	
	    	LaunchEntry entry = (LaunchEntry) iter.next();
	    	String name = entry.getName();
	    	JRadioButton radioButton = new JRadioButton(name);
	    	radioButton.setName(name);
	    	radioButton.addActionListener(radioListener);
	    	radioGroup.add(radioButton);
	    	innerBuilder.append("", radioButton);
	    	innerBuilder.nextLine();
	    	// With earlyExit set, only the first entry gets a button.
	    	if(singlePass)
	    		break;
	    }
	    builder.append(innerBuilder.getPanel());

	    builder.nextLine();
	    
	    // The row label sits in a BorderLayout panel so the icon-only help button can be placed
	    // beside it as the row's second component.
	    JPanel labelComponentPanel = new JPanel(new BorderLayout());
	    labelComponentPanel.add(new JLabel(labels[8]), labels[21]);
		JButton helpButton = UiButtons.createButton(helpIcon, null); 
		helpButton.addActionListener(helpListener);
		builder.append(labelComponentPanel, helpButton);
		builder.nextLine();
		
		// Editable but disabled when built; other classes reach it through getComboBox.
		comboBox = new JComboBox();
		comboBox.setEditable(true);
		comboBox.setEnabled(false);
		comboBox.addActionListener(comboListener);
		innerBuilder = new DefaultFormBuilder(new FormLayout(
				labels[6]
				));
		innerBuilder.append("", comboBox);
		JPanel panel = innerBuilder.getPanel();
		panel.setName(labels[20]);
		builder.append(panel);
	    
		builder.nextLine();
		builder.append("");
		builder.nextLine();
		
		builder.append("");
		builder.nextLine();
		builder.append("");
		builder.nextLine();
		
		builder.append(new JLabel(labels[16]));
	    builder.append(LinkFactory.createLinkButton(labels[14], labels[25], false));
	    builder.nextLine();
	    builder.append("");
	    builder.nextLine();
	    
		// Launch starts disabled, with its listener already attached so it responds once something
		// enables the button.
		launchButton = new JButton(labels[19]);
		launchButton.addActionListener(startListener);
		launchButton.setToolTipText(labels[22]);
		launchButton.setEnabled(false);
		
		// The second button of the row is wired to closeListener, a ShowHelpAction, which asks the
		// controller to show output.
		JButton closeButton = new JButton(labels[5]);
		closeButton.addActionListener(closeListener);
		closeButton.setToolTipText(labels[10]);
		
		innerBuilder = new DefaultFormBuilder(new FormLayout(
				labels[7]));
		innerBuilder.append("", launchButton, closeButton);
		
		builder.append(innerBuilder.getPanel());
		builder.nextLine();
		
		builder.append("");
		builder.nextLine();
		
		builder.append("");
		builder.nextLine();
		
		// notePanel is the target of leftBuilder, so appending rightPanel through leftBuilder
		// nests the two-label column inside notePanel. notePanel then spans three columns at the
		// foot of the form.
		JPanel notePanel = new JPanel();

		FormLayout leftLayout = new FormLayout(labels[11]);
		
		DefaultFormBuilder leftBuilder = new DefaultFormBuilder(leftLayout, notePanel);
	    
		JPanel rightPanel = new JPanel();

		FormLayout rightLayout = new FormLayout(
				labels[24]
			);
		
		DefaultFormBuilder rightBuilder = new DefaultFormBuilder(rightLayout, rightPanel);
		rightBuilder.append(new JLabel(labels[17]));
		rightBuilder.nextLine();
		
		rightBuilder.append(new JLabel(labels[13]));
		
		
		leftBuilder.append(rightPanel);
	    
		
		builder.append(notePanel, 3);
		builder.nextLine();
		
		return builder.getPanel();
    }

    
    /**
     * Builds the content for the second frame: the tab strip on top, and below it a horizontal row
     * with the stacks button, a fixed 10-pixel gap and the hide button.
     */
    private JPanel createTabsPanel()
    {
    	JPanel contentPanel = new JPanel();
    	contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));

    	tabs = new JTabbedPane();
    	contentPanel.add(tabs);
    	JPanel buttonPanel = new JPanel();
    	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
    	stacksButton = new JButton(labels[29]);
    	stacksButton.addActionListener(stacksListener);
    	stacksButton.setToolTipText(labels[27]);
    	buttonPanel.add(stacksButton);
    	buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
    	JButton hide = new JButton(labels[28]);
    	hide.addActionListener(new HideDialogListener(this));
    	// Capping the maximum at the minimum size stops BoxLayout from stretching the hide button
    	// along the row.
    	hide.setMaximumSize(hide.getMinimumSize());
    	buttonPanel.add(hide);
    	contentPanel.add(buttonPanel, labels[30]);
    	return contentPanel;
    }
   
    /**
     * Appends a new last tab whose content is an empty BorderLayout panel, then replaces its
     * header with a TabHeaderPanel. getTabCount() - 1 is the index of the tab just added; for
     * example, the third tab lands at index 2. Returns the panel for the caller to fill.
     */
    private JPanel addTab(JTabbedPane tabbedPane, String name,
            				String tooltip, ImageIcon icon)
    {
    	JPanel p = new JPanel(new BorderLayout());
    	tabbedPane.addTab(name, icon, p, tooltip);
    	tabbedPane.setTabComponentAt(tabbedPane.getTabCount() - 1,
                						new TabHeaderPanel(tabbedPane));
    	return p;
    }

    /**
     * Puts a new text pane in a scroll pane inside the tab panel. TextSaver relies on exactly this
     * nesting (panel, scroll pane, viewport, text pane, each as child 0) when it reads the
     * selected tab.
     */
    private JTextPane addTextPane(JPanel p)
    {
    	JTextPane textPane = createTextPane();
    	p.add(new JScrollPane(textPane), labels[0]);
    	return textPane;
    }

    private JTextPane createTextPane()
    {
    	JTextPane textPane = new JTextPane();
    	textPane.setPreferredSize(new Dimension(250, 250));
    	textPane.setBorder(new BevelBorder(BevelBorder.LOWERED));

    	return textPane;
    }

    /**
     * Builds a new frame around contentPanel on each call; because a Swing component has only one
     * parent, adding it here takes it out of any frame made earlier. The icon comes from the
     * AppEnvironment set by createFrame. setSize after pack replaces the packed size with 800 by
     * 500.
     */
    private JFrame createHelpFrame()
    {
    	JFrame f = new JFrame();
    	f.getContentPane().add(contentPanel, labels[0]);
    	f.setIconImage(AppEnvironment.getInstance().icon); 
    	f.setTitle(labels[5]);
    	f.pack();
    	f.setSize(800, 500);
    	SwingDialogs.centerOnScreen((Component) f);
    	return f;
    }

    /**
     * The static methods below let the listener classes, which hold the window as their owner,
     * read and set its private parts and call its tab helpers.
     */
    static LaunchController getController(LauncherWindow window)
    {
    	return window.controller;
    }

    static JFrame getHelpFrame(LauncherWindow window)
    {
    	return window.helpFrame;
    }

    static JTabbedPane getTabs(LauncherWindow window)
    {
    	return window.tabs;
    }

    static JButton getStacksButton(LauncherWindow window)
    {
    	return window.stacksButton;
    }

    static LauncherModel getModel(LauncherWindow window)
    {
    	return window.model;
    }

    static JPanel addTabTo(LauncherWindow window, JTabbedPane tabbedPane, String name,
    						String tooltip, ImageIcon icon)
    {
    	return window.addTab(tabbedPane, name, tooltip, icon);
    }

    static JTextPane addTextPaneTo(LauncherWindow window, JPanel p)
    {
    	return window.addTextPane(p);
    }

    static List getDelays(LauncherWindow window)
    {
    	return window.delays;
    }

    static JComboBox getComboBox(LauncherWindow window)
    {
    	return window.comboBox;
    }

    static JButton getLaunchButton(LauncherWindow window)
    {
    	return window.launchButton;
    }

    /**
     * Returns its argument so a caller can store the frame and use it in one expression.
     */
    static JFrame setHelpFrame(LauncherWindow window, JFrame helpFrame)
    {
    	window.helpFrame = helpFrame;
    	return helpFrame;
    }

    static JFrame buildHelpFrame(LauncherWindow window)
    {
    	return window.createHelpFrame();
    }

    static JFrame getFrame(LauncherWindow window)
    {
    	return window.frame;
    }

    static FileChooserPanel getDataPanel(LauncherWindow window)
    {
    	return window.dataPanel;
    }

    static ButtonGroup getRadioGroup(LauncherWindow window)
    {
    	return window.radioGroup;
    }


	ActionListener startListener;
	ActionListener closeListener;
	ActionListener stacksListener;
	ActionListener helpListener;
	ActionListener radioListener;
	ActionListener comboListener;
	
	/**
	 * Text for the titles, labels, tooltips, layout specs and constraints used in this class,
	 * looked up by index. All 31 entries are computed once at class initialisation by passing each
	 * string through decodeChars and then decodeString.
	 */
	private static String[] labels = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};
    
    // decodes the obfuscated string constants
    private static char[] decodeChars(String s) {
        // Only a one-character input is changed, by XORing that char with 36; any other length
        // comes back unchanged. toCharArray returns a fresh array, so this in-place change never
        // alters the argument string.
        char c[] = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 36;
        }
        return c;
    }

    /**
     * XORs each char in place with one of five values chosen by position modulo 5 and cycling, so
     * index 7 gives 7 % 5 = 2 and uses 0x51. A one-character input is therefore XORed twice, first
     * in decodeChars and then with 0x56 here. The result is interned.
     */
    private static String decodeString(char c[]) {
        int l = c.length;
        for (int i = 0; i < l; i++) {
            c[i] ^= (i%5 == 0)? 0x56 :
            		(i%5 == 1)? 0x71 :
            		(i%5 == 2)? 0x51 :
            		(i%5 == 3)? 0x67 :
            					0x24;
        }
        return new String(c).intern();
    }
}
