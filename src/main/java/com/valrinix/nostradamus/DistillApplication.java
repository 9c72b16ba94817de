/*
 * Builds the main window: a split pane with the workflow panel on the left and the crossplot panel
 * on the right, both wired to one shared controller, plus three menus backed by Action fields.
 * Class loading fills the label table before anything reads it. The constructor wires components
 * in dependency order, installs the close handler and the macOS hooks, and ends with a licence
 * check. Static accessors expose the private parts to other package classes.
 */
package com.valrinix.nostradamus;

import com.valrinix.license.LicenseDialog;
import com.valrinix.license.LicenseManager2;
import com.valrinix.nostradamus.workflow.NostradamusSession;
import com.valrinix.nostradamus.workflow.WorkflowBuilder;
import com.valrinix.util.AppEnvironment;
import com.valrinix.util.swing.AboutDialogs;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.CloseWindowAction;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.MethodAction;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.SettingsStore;
import com.valrinix.workflow.WorkflowCaretaker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The core class of the distillation environment.
 * 
 * Process for launching: <br/>
 * 1. Read settings; <br/>
 * 2. Set up static references; <br/>
 * 3. Set up components; <br/>
 * 4. Set up listener and monitor objects; <br/>
 * 5. Set up menu bar (with About/help dialog); <br/>
 * 6. Set app icon; <br/>
 * 7. Set up close handler; <br/>
 * 8. Wire up method action callbacks (as appropriate); <br/>
 * 9. Verify licence;
 */
public final class DistillApplication
{
	/**
	 * Label table, built once at class load. Entries are read by fixed index for actions, menus,
	 * dialogs and reflection lookups, so reordering entries changes which text each use gets.
	 */
	private static String[] strings = { decrypt(encode("")), decrypt(encode("")),
			decrypt(encode("")),
			decrypt(encode("")),
			decrypt(encode("")),
			decrypt(encode("")),
			decrypt(encode("")),
			decrypt(encode("")),
			decrypt(encode("")),
			decrypt(encode("")),
			decrypt(encode("")), decrypt(encode("")), decrypt(encode("")), decrypt(encode("")),
			decrypt(encode("")), decrypt(encode("")),
			decrypt(encode("")),
			decrypt(encode("")), decrypt(encode("")),
			decrypt(encode("")), decrypt(encode("")), decrypt(encode("")), decrypt(encode("")),
			decrypt(encode("")), decrypt(encode("")), decrypt(encode("")) };

	public final static String appName;

	private final JFrame frame;
	private final NostradamusWorkflowController model;
	private final WorkflowPanel leftPanel;
	private final CrossplotPanel rightPanel;

	private final WorkflowBuilder workflowFactory = new WorkflowBuilder();
	private final WorkflowCaretaker workflow = workflowFactory.createWorkflow();

	private final JMenuBar menuBar = new JMenuBar();

	private JDialog aboutDialog;
	/**
	 * Static and shared by all instances; it stays null until a constructor has run.
	 */
	private static LicenseManager2 license;

	/**
	 * Field initialisers run before the constructor body, so each action receives this instance
	 * while its frame, controller and panels are still null.
	 */
	final Action saveAction = new ExportAction(this, strings[2], strings[17], KeyEvent.VK_S,
			IconType.SAVE_SMALL.getImageIcon());
	final Action loadAction = new RefreshAction(this, strings[8], strings[4], KeyEvent.VK_L,
			IconType.OPEN_FILE.getImageIcon());
	final Action importAction = new DistillAction(this, strings[18], strings[3], KeyEvent.VK_T,
			IconType.OPEN_FILE.getImageIcon());
	final Action openAction = new ApplicationAction(this, strings[6], strings[5], KeyEvent.VK_C,
			IconType.OPEN_FILE.getImageIcon());
	final Action exportReportAction = new DistillAction2(this, strings[1], strings[16],
			KeyEvent.VK_E, IconType.EXPORT.getImageIcon());
	final Action exportDataAction = new DistillApplicationAction(this, strings[15], strings[7],
			KeyEvent.VK_E, IconType.EXPORT.getImageIcon());
	final Action exportSummaryAction = new DistillToolbarAction(this,
			strings[19], strings[7], KeyEvent.VK_E,
			IconType.EXPORT.getImageIcon());
	final Action expandAction = new DistillRunAction(this, strings[11],
			strings[9], KeyEvent.VK_V,
			IconType.EXPAND.getImageIcon());

	static
	{
		// Static initialisers run in textual order, so the strings table above is already filled
		// when this runs.
		appName = decrypt(encode("")) + BuildInfo.displayVersion;
	}

	private DistillApplication()
	{
		// Set up components
		SettingsStore.getNamed(strings[20]);
		AppEnvironment.setInstance(new DistillToolAction(this));
		// The crossplot panel comes first because the controller takes it as an argument. The
		// panel then gets the controller as its callback, which closes the two-way link.
		rightPanel = new CrossplotPanel();
		model = new NostradamusWorkflowController(rightPanel);
		rightPanel.setCallback(model);
		leftPanel = new WorkflowPanel(model, workflow);
		// The left panel needs the controller, so the controller's context can only be set once
		// the panel exists.
		model.setContext(leftPanel.getController());

		// A zero minimum size lets the split pane's divider move all the way to either edge.
		Dimension minimumSize = new Dimension(0, 0);
		leftPanel.setMinimumSize(minimumSize);
		rightPanel.setMinimumSize(minimumSize);
		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		sp.setOneTouchExpandable(true);
		sp.setLeftComponent(leftPanel);
		sp.setRightComponent(rightPanel);
		sp.setDividerLocation(550);

		model.restartWith(leftPanel, new NostradamusSession(workflow));
		frame = new JFrame(appName);
		// The about dialog must exist before buildMenuBar runs, because the help menu builds its
		// item from it.
		aboutDialog = AboutDialogs.createAboutDialog(frame,
				strings[10], IconType.DISTILL);
		buildMenuBar();
		frame.getContentPane().add(sp);

		frame.setIconImage(IconType.DISTILL.getImageIcon().getImage());
		// Closing is left to CloseHandler, so the window stays open unless the quit prompt is
		// confirmed.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setSize(1200, 1000);
		frame.addWindowListener(new CloseHandler(this));

		if (MethodAction.isMacOsx())
		{
			try
			{
				// The handler methods are found by names from the table and take no parameters.
				// Any lookup or registration error is printed, and startup continues without the
				// handlers.
				final Method beforeHandler = this.getClass().getDeclaredMethod(strings[14],
						(Class[]) null);
				MethodAction.addQuitHandler(this, beforeHandler);
				final Method afterHandler = this.getClass().getDeclaredMethod(strings[13],
						(Class[]) null);
				MethodAction.setAboutHandler(this, afterHandler);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		// The dialog and the manager refer to each other, so the callback is set after both exist.
		// Verification runs last, once the window is fully built.
		final LicenseDialog licenseDialog = new LicenseDialog(frame, strings[10]);
		license = new LicenseManager2(strings[12], strings[10], licenseDialog);
		licenseDialog.setCallback(license);
		license.verify();
	}

	public boolean quitPrompt()
	{
		// Returns true only when the user answers yes; CloseHandler exits the process only in that
		// case.
		return ErrorDialogs.confirmYesNo((Component) frame, (Object) strings[0]);
	}

	public void showAbout()
	{
		aboutDialog.setVisible(true);
	}

	private void buildMenuBar()
	{
		menuBar.add(buildFileMenu());
		menuBar.add(buildViewMenu());
		menuBar.add(buildHelpMenu());
		frame.setJMenuBar(menuBar);
	}

	private JMenu buildViewMenu()
	{
		JMenu menu = new JMenu(strings[21]);
		menu.add(expandAction);
		return menu;
	}

	private JMenu buildHelpMenu()
	{
		JMenu result = new JMenu(strings[24]);
		JMenuItem dmi = new JMenuItem(strings[25]);
		dmi.addActionListener(new DistillActionListener(this));
		result.add(dmi);
		JMenuItem mi = AboutDialogs.createDialogMenuItem(aboutDialog, strings[10]);
		result.add(mi);
		return result;
	}

	private JMenu buildFileMenu()
	{
		JMenu result = new JMenu(strings[23]);
		result.add(importAction);
		result.add(openAction);
		result.addSeparator();
		result.add(exportReportAction);
		result.add(exportDataAction);
		result.add(exportSummaryAction);
		result.addSeparator();
		result.add(new CloseWindowAction(strings[22]));
		return result;
	}

	public String getCurrentContent()
	{
		// Serialises the processes currently shown in the left panel through the shared
		// controller.
		return model.serializeList(leftPanel.getProcesses());
	}

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new DistillLauncher());
	}

	/**
	 * These static accessors give other package classes the private frame, controller and panel
	 * without widening field visibility.
	 */
	static WorkflowPanel getLeftPanel(DistillApplication distillApplication)
	{
		return distillApplication.leftPanel;
	}

	static NostradamusWorkflowController getModel(DistillApplication distillApplication)
	{
		return distillApplication.model;
	}

	static JFrame getFrame(DistillApplication distillApplication)
	{
		return distillApplication.frame;
	}

	static LicenseManager2 getLicense()
	{
		return license;
	}

	// Package-level entry to the private constructor
	DistillApplication(ExportAction action)
	{
		// The action argument is never read, so construction is identical to the no-argument form.
		this();
	}

	// <editor-fold desc="String encryption">
	private static char[] encode(String value)
	{
		// Only a one-character input is changed, by XOR with a fixed key character. Empty or
		// longer inputs pass through unchanged.
		char[] array = value.toCharArray();
		if (array.length == 1)
		{
			array[0] ^= '5';
		}
		return array;
	}

	private static String decrypt(final char[] array)
	{
		// Each character is XORed in place with one of five key characters chosen by its index
		// modulo 5. For example, index 7 takes the third key.
		for (int i = 0, l = array.length; i < l; i++)
		{
			switch (i % 5)
			{
			case 0:
				array[i] ^= '7';
				break;
			case 1:
				array[i] ^= '\'';
				break;
			case 2:
				array[i] ^= ',';
				break;
			case 3:
				array[i] ^= '\n';
				break;
			default:
				array[i] ^= '5';
			}
		}
		return new String(array).intern();
	}
	// </editor-fold>
}
