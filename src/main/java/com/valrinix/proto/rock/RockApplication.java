/*
 * Main Swing panel of the rock application, which holds one document model and shows it as a tree
 * beside a data view. The static block installs settings, exception handling, logging and Swing
 * setup once at class load, and main builds the UI through RockLauncher on the event thread. The
 * constructor wires the split pane, opens the start file and creates the recent-files menu.
 * initWindow has to run after the constructor, because the menu bar it builds reads that
 * recent-files menu. loadDocument installs a model into both views, while save, export, copy and
 * serialisation all write the same model with ReportWriter2.
 */
package com.valrinix.proto.rock;

import com.valrinix.UpdateChecker;
import com.valrinix.util.AppEnvironment;
import com.valrinix.util.BindingRegistry;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.IndentingWriter;
import com.valrinix.util.OgdlDocument;
import com.valrinix.util.ValidationException;
import com.valrinix.util.WindowSettings;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.logging.LogConfig;
import com.valrinix.util.swing.AboutDialogs;
import com.valrinix.util.swing.AppFrame;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.FileAssignmentPanel;
import com.valrinix.util.swing.SwingSetup;
import com.valrinix.util.swing.ProgressDialog;
import com.valrinix.util.swing.ProjectEntry;
import com.valrinix.util.swing.SplitGridPanel;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.LicenseMenus;
import com.valrinix.util.ui.MethodAction;
import com.valrinix.util.ui.ScreenCapture;
import com.valrinix.util.ui.SettingsStore;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.license.LicenseManager2;
import com.valrinix.proto.PropertyPair;
import com.valrinix.proto.WellLogTrack;
import com.valrinix.viz.captaincook.viewer.RecentFilesMenu;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class RockApplication extends JPanel {
	public static final String wrongFileTypeMessage = unscrambleToString(toCharArrayXor(""));
	public static final String vendorName = unscrambleToString(toCharArrayXor(""));
	/**
	 * Static fields are initialised in declaration order, so this is already set when the static
	 * block below reads it.
	 */
	public static final String licenseTitle = unscrambleToString(toCharArrayXor(""));
	public static final String openDialogDirectory = unscrambleToString(toCharArrayXor(""));
	public static final String exportDialogDirectory = unscrambleToString(toCharArrayXor(""));
	/**
	 * Labels, titles, messages and path fragments looked up by fixed index throughout the class,
	 * so inserting or reordering entries shifts the meaning of every later index.
	 */
	private static String[] stringTable = new String[] { unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")), unscrambleToString(toCharArrayXor("")),
			unscrambleToString(toCharArrayXor("")) };
	/**
	 * Appended to every window title by buildTitle, with the build's display version at the end.
	 */
	private static final String titleSuffix = unscrambleToString(toCharArrayXor("")) + BuildInfo.displayVersion;
	private static final Image appIcon = IconType.ROCK.getImageIcon().getImage();
	/**
	 * Static, so it is shared by all instances; it stays null until initWindow runs, and
	 * getLicenseManager returns it as is.
	 */
	private static LicenseManager2 licenseManager;
	private JFrame frame;
	/**
	 * Document path shown in the title; set from the constructor argument or a fallback entry, and
	 * replaced by the path of each save that completes.
	 */
	private String currentFilePath;
	/**
	 * Document currently shown; null before the first load and after close, which saveCurrent and
	 * quitPrompt check for.
	 */
	private TreeModelBuilder model;
	/**
	 * Data panel of the current document; buildContentView and close call update on it before it
	 * is replaced or dropped.
	 */
	private RockDataPanel treeView;
	private final JScrollPane scrollPane = new JScrollPane();
	private final ContentPanel contentList = new ContentPanel();
	private JDialog aboutDialog;
	/**
	 * Created during field initialisation, so the helper receives this panel before the
	 * constructor body has run.
	 */
	private BindingRegistry historyManager = new RockAppHelper(this);
	private SplitGridPanel splitPane;
	private RecentFilesMenu recentFilesMenu;

	/**
	 * Construction is deferred to the event dispatch thread by handing the arguments to
	 * RockLauncher.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new RockLauncher(args));
	}

	static {
		// Runs once when the class loads, after the static fields above; placed above them, it
		// would read licenseTitle as null.
		SettingsStore.getNamed(licenseTitle);

		SwingDialogs.installDefaultExceptionHandler();
		LogConfig.install();
		SwingSetup.install();
	}

	/**
	 * The descriptor is registered globally and the update check started before any UI exists.
	 * openFile runs while frame is still null, so its dialogs have no parent frame.
	 */
	public RockApplication(String filePath) {
		RockAppDescriptor descriptor = new RockAppDescriptor(this);
		AppEnvironment.setInstance(descriptor);
		UpdateChecker.start(descriptor);

		// Without a path, the title uses the same fallback entry that buildTitle uses for a null
		// path.
		currentFilePath = filePath != null ? filePath : stringTable[47];

		JPanel actionPanel = new JPanel(new BorderLayout());
		actionPanel.add(scrollPane);

		// The left cell holds the tree viewport and the right cell the scrollable content panel.
		splitPane = SplitGridPanel.gridOf(new Component[] { actionPanel, new JScrollPane(contentList) });
		splitPane.addPropertyChangeListener(stringTable[49], new RockPropertyListener(this));

		if (model != null) {
			// Restores the divider from the model's stored dividerLocation through
			// setPositionsLater; the outer array gives one position for the first dimension and
			// none for the second.
			splitPane.setPositionsLater(new int[][] { { ((Integer) model.getModel().dividerLocation.getValue()).intValue() }, {} });
		}

		setLayout(new BorderLayout());
		add(splitPane);
		openFile(filePath);
		// Created last, yet createMenuBar reads it, so the menu bar can only be built once
		// construction has finished.
		recentFilesMenu = createRecentFiles();
	}

	/**
	 * Installs a model: a fresh root node and tree replace the left view and a new data panel the
	 * right. The binding registry is then refreshed and reapplied, and the divider is restored
	 * from the new model.
	 */
	private void loadDocument(TreeModelBuilder model) {
		this.model = model;

		RockRootNode rootNode = new RockRootNode(model);

		ContextTree tree = new ContextTree(rootNode);
		Component component = buildContentView(model);
		scrollPane.setViewportView(tree);
		contentList.setContent(component);

		// frame is null until initWindow runs, so a load before then leaves the title alone.
		if (frame != null) {
			frame.setTitle(buildTitle(stringTable[5]));
		}

		historyManager.refreshValues();
		historyManager.applyAll(null);

		if (this.model != null) {
			splitPane.setPositionsLater(new int[][] { { ((Integer) this.model.getModel().dividerLocation.getValue()).intValue() }, {} });
		}
	}

	/**
	 * Updates the outgoing panel before dropping it, then builds a new RockDataPanel from the
	 * model with its velocity pairs as extra properties.
	 */
	private Component buildContentView(TreeModelBuilder model) {
		if (treeView != null) {
			treeView.update();
		}

		PropertyPair[] extraProperties = model.getModel().getVelocityPairs();
		treeView = new RockDataPanel(model, extraProperties, true);
		return treeView.getComponent();
	}

	private void initWindow() {
		aboutDialog = AboutDialogs.createDialog(frame, licenseTitle, IconType.ROCK);
		frame = new AppFrame(stringTable[37], buildTitle(stringTable[5]));
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(this);
		frame.setIconImage(appIcon);

		// Closing the window does nothing by itself; QuitOnCloseListener decides what happens.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new QuitOnCloseListener(this));

		// On macOS, the application and About handlers are bound by reflection to the no-argument
		// methods named by entries 35 and 36; a failed lookup is only printed.
		if (MethodAction.isMacOsx()) {
			try {
				MethodAction.addApplicationHandler(this,
						getClass().getDeclaredMethod(stringTable[35], (Class<?>[]) null));
				MethodAction.setAboutHandler(this,
						getClass().getDeclaredMethod(stringTable[36], (Class<?>[]) null));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// The dialog and manager refer to each other: the dialog is built first, handed to the
		// manager, then given the manager as its callback. The menu bar is built after this
		// because the Help menu reads licenseManager, and verify runs last.
		LicenseDialog licenseDialog = new LicenseDialog(this, frame, licenseTitle);
		licenseManager = new LicenseManager2(licenseTitle, licenseDialog);
		licenseDialog.setCallback(licenseManager);
		frame.setJMenuBar(createMenuBar());
		licenseManager.verify();
	}

	/**
	 * Returns the user's yes/no answer; the message depends on whether a loaded model has data.
	 */
	public boolean quitPrompt() {
		if (model != null && model.hasData()) {
			return ErrorDialogs.confirmYesNo((Component) this, (Object) stringTable[42]);
		}
		return ErrorDialogs.confirmYesNo((Component) this, (Object) stringTable[43]);
	}

	public void showAbout() {
		aboutDialog.setVisible(true);
	}

	/**
	 * Picks in the recent-files menu are handled by FileOpenHandler.
	 */
	private RecentFilesMenu createRecentFiles() {
		return new RecentFilesMenu(stringTable[3], stringTable[2], new FileOpenHandler(this));
	}

	/**
	 * Needs aboutDialog, licenseManager and recentFilesMenu to be set already.
	 */
	private JMenuBar createMenuBar() {
		JMenu fileMenu = new JMenu(stringTable[13]);
		fileMenu.setMnemonic('F');
		fileMenu.add(new NewFileAction(this, stringTable[20], stringTable[23], 78,
				IconType.FILE.getImageIcon()));
		fileMenu.add(recentFilesMenu.getMenu());
		fileMenu.add(new OpenFileAction(this, stringTable[17], stringTable[29], 79,
				IconType.OPEN_FILE.getImageIcon()));
		fileMenu.addSeparator();
		fileMenu.add(new OpenRockAction(this, stringTable[33], stringTable[32], 83,
				IconType.SAVE_AS_SMALL.getImageIcon()));
		fileMenu.add(new SaveRockAction(this, stringTable[15], stringTable[14], 83,
				IconType.SAVE_SMALL.getImageIcon()));
		fileMenu.addSeparator();
		fileMenu.add(new RockToolAction(this, stringTable[18], stringTable[24], 83,
				IconType.SAVE_AS_SMALL.getImageIcon()));

		fileMenu.add(new RockAction(this, stringTable[11], stringTable[12], 69,
				IconType.EXPORT.getImageIcon()));
		fileMenu.add(new ApplicationAction(this, stringTable[21], IconType.EXPORT.getImageIcon()));
		fileMenu.add(new ApplicationAction2(this, stringTable[22], stringTable[19], 84,
				IconType.EXPORT.getImageIcon()));
		String quitLabel = stringTable[25];
		if (MethodAction.isMacOsx()) {
			quitLabel = stringTable[27];
		}

		fileMenu.add(ToolAction.createAction(quitLabel, quitLabel, new RockQuitListener(this)));

		JMenu viewMenu = new JMenu(stringTable[28]);
		viewMenu.setMnemonic('W');

		// One View item per key in RockView.REGISTRY, each handled by a MenuItemAction that
		// carries its name.
		for (String name : RockView.REGISTRY.keySet()) {
			JMenuItem item = createMenuItem(name);
			viewMenu.add(item);

		}

		JMenu toolsMenu = new JMenu(stringTable[34]);
		toolsMenu.setMnemonic('A');

		toolsMenu.add(ScreenCapture.createCaptureAction(this));
		toolsMenu.add(ToolAction.createAction(stringTable[16], stringTable[31],
				new ResetActionListener(this)));

		JMenu helpMenu = new JMenu(stringTable[26]);

		JMenuItem logTab = new JMenuItem(stringTable[30]);
		logTab.addActionListener(new AppActionListener(this));
		helpMenu.add(logTab);
		helpMenu.add(LicenseMenus.createMenuItem(licenseManager));
		helpMenu.add(AboutDialogs.createMenuItem(aboutDialog, licenseTitle));

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(viewMenu);
		menuBar.add(toolsMenu);
		menuBar.add(helpMenu);
		return menuBar;
	}

	/**
	 * Lets the user pick a curve and writes a copy of the document that keeps only the selected
	 * curve.
	 */
	protected void exportSelectedItems() {
		try {
			final List<JRadioButton> components = new ArrayList<JRadioButton>();
			DefaultFormBuilder patternBuilder = new DefaultFormBuilder(new FormLayout(stringTable[39]));
			patternBuilder.appendSeparator(stringTable[40]);
			// The buttons share one ButtonGroup, so at most one can be selected; components is
			// filled in curve order, so index i matches curveList index i.
			ButtonGroup group = new ButtonGroup();
			ExtendedList<WellLogTrack> curveList = (ExtendedList<WellLogTrack>) model.getData().openDocuments.getValue();
			for (WellLogTrack curve : curveList) {
				JRadioButton comp = new JRadioButton(curve.getName());
				group.add(comp);
				components.add(comp);
				patternBuilder.append(comp, 3);
			}

			JPanel mainPanel = patternBuilder.getPanel();
			mainPanel.setPreferredSize(new Dimension(300, 600));

			if (!SwingDialogs.showDialog(this, mainPanel, stringTable[41])) {
				return;
			}

			// Curves are removed from a copy, so the shown document keeps all of its curves.
			TreeModelBuilder documentCopy = copyDocument();
			// Walks backwards so each removal leaves the indices still to visit unchanged.
			// Example: with three curves and only the second selected, i=2 and then i=0 are
			// removed, leaving the copy with just the second curve.
			for (int i = curveList.size() - 1; i >= 0; i--) {
				if (!components.get(i).isSelected()) {
					ExtendedList<WellLogTrack> itemList = (ExtendedList<WellLogTrack>) documentCopy.getData().openDocuments.getValue();
					WellLogTrack item = itemList.get(i);
					documentCopy.getData().removeEntry(item);
				}
			}

			File file = FileDialogs.chooseOpenFile(stringTable[7],
					FileNameFilter.ARCHIVE_FILTER_16, stringTable[6]);
			if (file == null) {
				return;
			}

			// Entry 10 in the chosen path is replaced by entry 9 before writing, as saveToFile
			// also does.
			String fileName = file.getAbsolutePath().replace(stringTable[10], stringTable[9]);
			ReportWriter2 writer = new ReportWriter2(new File(fileName));
			writer.writeDocument(documentCopy, new WindowSettings(frame), historyManager.getItems(), null);
			writer.closeWriter();
			System.out.println(stringTable[8] + file.getAbsolutePath());
		} catch (Exception exception) {
			// Any failure, including one while copying, is shown in an error dialog rather than
			// propagated.
			ErrorDialogs.handleError(this, stringTable[38], exception);
		}
	}

	/**
	 * Builds the copy by writing the model to text with ReportWriter2, parsing that text as OGDL
	 * and loading the result into a new TreeModelBuilder; the copy is built from the text, not
	 * from the live model objects.
	 */
	private TreeModelBuilder copyDocument() throws Exception {
		StringWriter string = new StringWriter();
		PrintWriter stringWriter = new PrintWriter(string);
		IndentingWriter indenter = new IndentingWriter(stringWriter);
		ReportWriter2 writer = new ReportWriter2(indenter);
		writer.writeDocument(model, new WindowSettings(frame), historyManager.getItems(), null);
		String string2 = string.toString();

		TreeModelBuilder newModel = new TreeModelBuilder();
		RockDocument rockDocument = new RockDocument(
				new OgdlDocument(OgdlDocument.parseGraphString(string2)));
		rockDocument.write(newModel, null);

		return newModel;
	}

	protected void saveToFile(String fileName) {
		// A path that is not absolute makes the user choose a file; cancelling returns without
		// saving.
		if (!FileUtil.isAbsolutePath(fileName)) {
			File file = FileDialogs.chooseOpenFile(stringTable[7],
					FileNameFilter.ARCHIVE_FILTER_16, stringTable[6]);
			if (file == null) {
				return;
			}
			fileName = file.getAbsolutePath();
		}

		String filePath = fileName.replace(stringTable[10],
				stringTable[9]);
		try {
			ReportWriter2 writer = new ReportWriter2(new File(filePath));
			writer.writeDocument(model, new WindowSettings(frame), historyManager.getItems(), null);
			// The new path, title, registry values and recent-files entry are updated only when
			// writeDocument returns without throwing.
			currentFilePath = filePath;
			frame.setTitle(buildTitle(stringTable[5]));
			historyManager.refreshValues();
			writer.closeWriter();
			System.out.println(stringTable[8] + filePath);
			recentFilesMenu.addRecent(filePath);
		} catch (Exception exception) {
			// Failures are rethrown unchecked, so the caller sees them rather than an error
			// dialog.
			ExceptionHandler.rethrowUnchecked(exception);
		}
	}

	private JMenuItem createMenuItem(String button) {
		JMenuItem comp = new JMenuItem(button);
		comp.addActionListener(new MenuItemAction(this, button, comp));
		return comp;
	}

	/**
	 * Updates the data panel and disposes the registry's items before dropping the model, then
	 * requests a garbage collection.
	 */
	protected void close() {
		if (treeView != null) {
			treeView.update();
		}
		historyManager.disposeAll();
		model = null;
		System.gc();
	}

	private void openFile(String path) {
		// A path ending in entry 10 is refused with the public wrong-type message.
		if (path != null && path.endsWith(stringTable[10])) {
			throw new ValidationException(wrongFileTypeMessage);
		}
		final RockDocument rockDocument;
		if (path != null && !path.endsWith(stringTable[10])) {
			File file = new File(path);
			try {
				rockDocument = new RockDocument(file);
			} catch (FileNotFoundException fileNotFound) {
				throw new ValidationException(fileNotFound);
			} catch (Exception exception) {
				throw new RuntimeException(exception);
			}
			List<ProjectEntry> entries = rockDocument.getNodes2();
			// If the document lists project entries, the user reviews them in a panel that starts
			// at the file's folder. Cancelling abandons the open, and each entry is refreshed
			// after confirmation.
			if (entries.size() > 0) {
				FileAssignmentPanel assignment = new FileAssignmentPanel(entries);
				assignment.setFile(file.getParentFile());
				if (!SwingDialogs.showDialog(frame, assignment.getPanel(), licenseTitle, false,
						null, null)) {
					return;
				}
				for (ProjectEntry entry : entries) {
					entry.refresh();
				}
			}
		} else {
			// A null path skips reading and hands a null document to FileOpenTask.
			rockDocument = null;
		}

		// Loading continues in FileOpenTask under a progress dialog.
		ProgressDialog.create(this, stringTable[48], new FileOpenTask(this, path, rockDocument));
	}

	/**
	 * The dialog runs asynchronously; ReportFileWriter handles the chosen file.
	 */
	public void showSaveDialog() {
		FileDialogs.saveAsync(stringTable[11], FileNameFilter.ARCHIVE_FILTER_3,
				exportDialogDirectory, this, new ReportFileWriter(this));
	}

	public void chooseDirectory() {
		File file;
		// Repeats until the user cancels or picks a directory; choosing a plain file shows a
		// warning and reopens the chooser. LogExporter then exports the current model to that
		// directory.
		while (true) {
			file = FileDialogs.chooseOpenFile(stringTable[1], openDialogDirectory, null,
					new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_46 });
			if (file == null) {
				return;
			}
			if (file.isDirectory()) {
				break;
			}
			ErrorDialogs.showWarning(null, stringTable[0]);
		}
		LogExporter.export(file, model);
	}

	private void saveCurrent() {
		// Without a model there is nothing to save, so no dialog opens.
		if (model == null) {
			return;
		}

		FileDialogs.openForReading(stringTable[44], FileNameFilter.ARCHIVE_FILTER_6,
				stringTable[45], this, new SaveDocumentTask(this));
	}

	/**
	 * Builds the title as document name, separator, label, separator and suffix. The document name
	 * is currentFilePath's file name after FileUtil.stripExtension, or the fallback entry when no
	 * path is set.
	 */
	private String buildTitle(String label) {
		String docName = currentFilePath == null ? stringTable[47] : FileUtil
				.stripExtension(new File(currentFilePath).getName());
		return docName + stringTable[46] + label + stringTable[46] + titleSuffix;
	}

	/**
	 * Serialises the model the same way copyDocument does; a write failure is swallowed, so
	 * whatever text was written up to that point is returned.
	 */
	public String serializeDocument() {
		// Presizes the buffer for ten million characters.
		StringWriter writer = new StringWriter(10000000);
		try {
			PrintWriter stringWriter = new PrintWriter(writer);
			IndentingWriter indenter = new IndentingWriter(stringWriter);
			ReportWriter2 writer2 = new ReportWriter2(indenter);
			writer2.writeDocument(model, new WindowSettings(frame), historyManager.getItems(), null);
		} catch (Exception e) {
			// whatever was written before the failure is still returned
		} finally {
			try {
				writer.close();
			} catch (IOException e1) {
				// Reached only if close throws; a table entry is then returned in place of the
				// text.
				return stringTable[4];
			}
		}
		return writer.toString();
	}

	/**
	 * Only a one-character string is changed, by XOR-ing its single char with 0x26; strings of any
	 * other length pass through unchanged.
	 */
	private static char[] toCharArrayXor(String string) {
		char[] chars = string.toCharArray();

		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 0x26);
		}
		return chars;
	}

	// XOR-decodes a string-table entry with a repeating five-value key
	private static String unscrambleToString(char[] buffer) {
		// The key value is chosen by offset % 5; for example, offset 7 gives 7 % 5 = 2 and key
		// 0x55. The buffer is overwritten in place and the result interned, so equal entries share
		// one String instance.
		int offset = 0;
		for (int length = buffer.length; offset < length; offset++) {
			char original = buffer[offset];
			int keyChar;
			switch (offset % 5) {
			case 0:
				keyChar = 0x2b;
				break;
			case 1:
				keyChar = 0x65;
				break;
			case 2:
				keyChar = 0x55;
				break;
			case 3:
				keyChar = 0x49;
				break;
			default:
				keyChar = 0x26;
			}
			buffer[offset] = (char) (original ^ keyChar);
		}
		return (new String(buffer)).intern();
	}


	/**
	 * Static forwarders and accessors let other classes in this package call private methods and
	 * read or replace private fields, such as model and currentFilePath, without making them
	 * public.
	 */
	static void initWindowFor(RockApplication application) {
		application.initWindow();
	}

	static void openFileFor(RockApplication application, String path) {
		application.openFile(path);
	}

	static void loadDocumentFor(RockApplication application, TreeModelBuilder model) {
		application.loadDocument(model);
	}

	static void saveCurrentFor(RockApplication application) {
		application.saveCurrent();
	}

	static String buildTitleFor(RockApplication application, String label) {
		return application.buildTitle(label);
	}

	static TreeModelBuilder getModel(RockApplication application) {
		return application.model;
	}

	/**
	 * Only sets the field: the tree and data panel are not rebuilt, unlike with loadDocument.
	 */
	static void setModel(RockApplication application, TreeModelBuilder model) {
		application.model = model;
	}

	static JFrame getFrame(RockApplication application) {
		return application.frame;
	}

	static String getCurrentFilePath(RockApplication application) {
		return application.currentFilePath;
	}

	/**
	 * Changes the path without updating the title; buildTitle uses the new path on its next call.
	 */
	static void setFilePath(RockApplication application, String path) {
		application.currentFilePath = path;
	}

	static BindingRegistry getHistoryManager(RockApplication application) {
		return application.historyManager;
	}

	static RecentFilesMenu getRecentFilesMenu(RockApplication application) {
		return application.recentFilesMenu;
	}

	static SplitGridPanel getSplitPane(RockApplication application) {
		return application.splitPane;
	}

	/**
	 * Null until some instance has run initWindow.
	 */
	static LicenseManager2 getLicenseManager() {
		return licenseManager;
	}

	static Image getAppIcon() {
		return appIcon;
	}
}
