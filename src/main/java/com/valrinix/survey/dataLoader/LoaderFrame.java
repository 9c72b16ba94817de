/*
 * Runs and displays a header-scanning load over the file groups of a data-loader wizard. The
 * constructor registers the frame with the loader's change support and with the wizard, then
 * builds the toolbar and log panel and registers one candidate header model per offset and value
 * type with the loader. When a wizard page is entered, refreshSteps picks a file group and
 * showStep starts a FileLoadTask for it; the toolbar buttons start the other workers. Workers
 * report through showBusyOf and hideBusyOf, and busyCount makes sure navigation comes back only
 * after the last running worker ends. Package-level static accessors give the helper listener and
 * worker classes access to private state.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.project.ProjectType;
import com.valrinix.romulus.HeaderSchema;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.survey.dataLoader.wizard.BaseDataLoaderPage;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.survey.dataLoader.wizard.WizardListener;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.commons.lang.mutable.MutableInt;

/**
 * This frame is displayed during the import process, showing the progress and any errors.
 */
public class LoaderFrame extends JFrame implements WizardListener, PropertyChangeListener {

	/**
	 * Text of the preview checkbox. It is decoded once during class initialization.
	 */
	private static final String checkLabel;

	/**
	 * Decoded UI texts, looked up by position. Class initialization fills this array before any
	 * instance exists, so instance field initializers such as the action fields can read it.
	 */
	private static String[] strings;

	static {
		// Each entry is passed through toXorChars and then xorDecode. The array is published to
		// strings only after all 46 slots are filled.
		String[] decoded = new String[46];
		checkLabel = xorDecode(toXorChars(""));
		decoded[0] = xorDecode(toXorChars(""));
		decoded[1] = xorDecode(toXorChars(""));
		decoded[2] = xorDecode(toXorChars(""));
		decoded[3] = xorDecode(toXorChars(""));
		decoded[4] = xorDecode(toXorChars(""));
		decoded[5] = xorDecode(toXorChars(""));
		decoded[6] = xorDecode(toXorChars(""));
		decoded[7] = xorDecode(toXorChars(""));
		decoded[8] = xorDecode(toXorChars(""));
		decoded[9] = xorDecode(toXorChars(""));
		decoded[10] = xorDecode(toXorChars(""));
		decoded[11] = xorDecode(toXorChars(""));
		decoded[12] = xorDecode(toXorChars(""));
		decoded[13] = xorDecode(toXorChars(""));
		decoded[14] = xorDecode(toXorChars(""));
		decoded[15] = xorDecode(toXorChars(""));
		decoded[16] = xorDecode(toXorChars(""));
		decoded[17] = xorDecode(toXorChars(""));
		decoded[18] = xorDecode(toXorChars(""));
		decoded[19] = xorDecode(toXorChars(""));
		decoded[20] = xorDecode(toXorChars(""));
		decoded[21] = xorDecode(toXorChars(""));
		decoded[22] = xorDecode(toXorChars(""));
		decoded[23] = xorDecode(toXorChars(""));
		decoded[24] = xorDecode(toXorChars(""));
		decoded[25] = xorDecode(toXorChars(""));
		decoded[26] = xorDecode(toXorChars(""));
		decoded[27] = xorDecode(toXorChars(""));
		decoded[28] = xorDecode(toXorChars(""));
		decoded[29] = xorDecode(toXorChars(""));
		decoded[30] = xorDecode(toXorChars(""));
		decoded[31] = xorDecode(toXorChars(""));
		decoded[32] = xorDecode(toXorChars(""));
		decoded[33] = xorDecode(toXorChars(""));
		decoded[34] = xorDecode(toXorChars(""));
		decoded[35] = xorDecode(toXorChars(""));
		decoded[36] = xorDecode(toXorChars(""));
		decoded[37] = xorDecode(toXorChars(""));
		decoded[38] = xorDecode(toXorChars(""));
		decoded[39] = xorDecode(toXorChars(""));
		decoded[40] = xorDecode(toXorChars(""));
		decoded[41] = xorDecode(toXorChars(""));
		decoded[42] = xorDecode(toXorChars(""));
		decoded[43] = xorDecode(toXorChars(""));
		decoded[44] = xorDecode(toXorChars(""));
		decoded[45] = xorDecode(toXorChars(""));
		strings = decoded;
	}

	/**
	 * Shared with the worker classes through getLoaderModel. fillHeaders holds its monitor while
	 * it registers models.
	 */
	private final CircularDataLoader loader;
	private final HeaderTableModel columnModel;
	private final DataLoaderModel wizard;

	/**
	 * Handed to the SampleTablePanel that getLogPanel creates.
	 */
	private final HeaderMappingPanel context;

	/**
	 * This variable is used to track how many background threads are running
	 */
	private final MutableInt busyCount = new MutableInt(0);
	private SampleTablePanel logPanel;
	private JDialog infoDialog;
	private JPanel pagePanel;
	private NumericTextField pageSpinner;
	private JProgressBar progressBar;
	private JButton closeButton;

	/**
	 * Position in keys of the step shown now. updateNav compares it with 0 and with keys.size() -
	 * 1, and showStepOf adds a delta to it.
	 */
	private int currentIndex;
	/**
	 * Snapshot of the wizard's file-group keys, rebuilt by each refreshSteps. It stays empty until
	 * the first page entry, and while it is empty showStep does nothing.
	 */
	private List keys = new ArrayList();

	public LoaderFrame(
			final HeaderMappingPanel context_,
			CircularDataLoader loader,
			Frame parent,
			final DataLoaderModel wizard_) {
		super();
		setTitle(strings[22]);
		setIconImage(IconType.INSIGHT.getImageIcon().getImage());

		context = context_;
		this.loader = loader;
		// Subscribes to a single named property on the loader's change support.
		loader.changeSupport.addPropertyChangeListener(strings[26], this);

		this.wizard = wizard_;
		wizard_.addListener(this);

		// Seven column titles from the string table describe the header statistics the loader
		// collects.
		columnModel =
				new HeaderTableModel(
						loader,
						new Object[] {
								strings[21],
								strings[32],
								strings[33],
								strings[25],
								strings[37],
								strings[36],
								strings[20]
						});

		// Instance field initializers, such as the buttons and actions, run right after super(),
		// so they already exist when initLayout builds the toolbar from them.
		initLayout();
	}

	/**
	 * index must lie between 0 and keys.size() - 1, because keys.get throws outside that range.
	 */
	private void showStep(int index) {
		if (keys.isEmpty()) return;
		currentIndex = index;
		final String key = (String) keys.get(index);

		// The label prefix depends on the project type: 3D surveys use one text and all other
		// cases (and test mode) use another, each followed by the key.
		if (wizard.getProjectType() == ProjectType.Survey3D && !testMode) {
			logPanel.getCountLabel().setText(strings[12] + key);
		} else {
			logPanel.getCountLabel().setText(strings[11] + key);
		}

		// The file collection stored for this key is scanned in the background. A failure while
		// creating or starting the task goes to the log panel.
		final Collection set = (Collection) wizard.getFilesByKey().get(key);

		try {
			new FileLoadTask(this, set).execute();
		} catch (Exception e) {
			showError(e);
		}
	}

	/**
	 * Read from the count field, which accepts 1 to 1000000 and starts at 10.
	 */
	public int getCount() {
		return getCountSpinner().getInt();
	}

	public void startLoad() {
		int count = getCount();
		try {
			// The checked flag, kept in step with the preview box by setChecked, selects the
			// indexed worker. Test mode always takes the ReleaseTask path.
			LockedWorker loadTask =
					checked && !testMode ? new IndexTask(this, count) : new ReleaseTask(this, count);
			loadTask.execute();
		} catch (Exception e) {
			showError(e);
		}
	}

	public void startImport() {
		int count = getCount();
		try {
			final LockedWorker reloadTask =
					checked && !testMode ? new IndexedTask(this, count) : new ReloadTask(this, count);
			reloadTask.execute();
		} catch (Exception e) {
			showError(e);
		}
	}

	/**
	 * Moves back one page but never below 0. For example, a field value of 3 loads page 2, while a
	 * value of 0 loads page 0 again.
	 */
	public void previousPage() {
		try {
			int page = getPageSpinner().getInt();
			if (page > 0) page--;
			loadPage(page);
		} catch (Exception e) {
			showError(e);
		}
	}

	/**
	 * The page is selected asynchronously. Unlike the other entry points, this method does not
	 * catch exceptions itself.
	 */
	public void loadPage(int i) {
		final SelectColumnWorker task = new SelectColumnWorker(this, i);
		task.execute();
	}

	private void initLayout() {
		setLayout(new BorderLayout());
		final JComponent p = buildToolbar();
		// The toolbar goes in the region named by strings[45]. The log panel is added without a
		// constraint, so BorderLayout places it in the center.
		add(p, strings[45]);
		add(getLogPanel());
		// Models are registered before refreshSummary so that the first summary already covers
		// them.
		fillHeaders();
		getLogPanel().refreshSummary();
	}

	/**
	 * For each byte offset 0 to 239, builds one candidate of each type: SHORT, INT, FLOAT,
	 * UNSIGNED_SHORT and IBM_FLOAT. A candidate is labelled only when the schema field at that
	 * offset has the same type, and it is registered only if offset plus width stays within 240.
	 * For example, a 4-byte type at offset 237 reaches 241 and is skipped.
	 */
	private void fillHeaders() {

		// Holding the loader's monitor makes the whole registration one block with respect to
		// other code that synchronizes on the loader.
		synchronized (loader) {

			for (int i = 0; i < 240; i++) {

				SegyHeaderField2 col = HeaderSchema.getField(i);

				String labelString =
						col != null && col.getHeaderType() == HeaderType.SHORT_TYPE
								? HeaderLabel.formatLabel(Column2.lookup(col), null)
								: "";

				// Test mode drops every label.
				if (testMode) labelString = "";

				SegyHeaderField2 e =
						new SegyHeaderField2(
								labelString,
								HeaderType.SHORT_TYPE,
								i,
								false);

				HeaderStats stats = new HeaderStats(e);

				// Width check: a 2-byte type fits up to offset 238, since 238 + 2 = 240.
				if ((i + HeaderType.SHORT_TYPE.numberOfBytes) <= 240)
					loader.addModel(stats);

				labelString =
						col != null && col.getHeaderType() == HeaderType.INT_TYPE
								? HeaderLabel.formatLabel(Column2.lookup(col), null)
								: "";

				if (testMode) labelString = "";

				e =
						new SegyHeaderField2(
								labelString,
								HeaderType.INT_TYPE,
								i,
								false);

				stats = new HeaderStats(e);

				if ((i + HeaderType.INT_TYPE.numberOfBytes) <= 240)
					loader.addModel(stats);

				labelString =
						col != null && col.getHeaderType() == HeaderType.FLOAT_TYPE
								? HeaderLabel.formatLabel(Column2.lookup(col), null)
								: "";

				if (testMode) labelString = "";

				e =
						new SegyHeaderField2(
								labelString,
								HeaderType.FLOAT_TYPE,
								i,
								false);
				stats = new HeaderStats(e);

				if ((i + HeaderType.FLOAT_TYPE.numberOfBytes) <= 240)
					loader.addModel(stats);

				labelString =
						col != null && col.getHeaderType() == HeaderType.UNSIGNED_SHORT_TYPE
								? HeaderLabel.formatLabel(Column2.lookup(col), null)
								: "";

				if (testMode) labelString = "";

				e =
						new SegyHeaderField2(
								labelString,
								HeaderType.UNSIGNED_SHORT_TYPE,
								i,
								false);

				stats = new HeaderStats(e);

				if ((i + HeaderType.UNSIGNED_SHORT_TYPE.numberOfBytes) <= 240)
					loader.addModel(stats);

				labelString =
						col != null && col.getHeaderType() == HeaderType.IBM_FLOAT_TYPE
								? HeaderLabel.formatLabel(Column2.lookup(col), null)
								: "";

				if (testMode) labelString = "";

				e =
						new SegyHeaderField2(
								labelString,
								HeaderType.IBM_FLOAT_TYPE,
								i,
								false);

				stats = new HeaderStats(e);

				if ((i + HeaderType.FLOAT_TYPE.numberOfBytes) <= 240)
					loader.addModel(stats);

				// In test mode only offset 0 is registered.
				if (testMode) break;
			}
		}
	}

	/**
	 * Lazily created. The method is synchronized so that concurrent callers share a single panel.
	 */
	private synchronized SampleTablePanel getLogPanel() {
		if (logPanel == null) {
			logPanel = new SampleTablePanel(context, columnModel, loader);
		}
		return logPanel;
	}

	/**
	 * The 4x3 grid fills row by row: up, down, close/preview controls; back, forward, option box;
	 * page label, page field, confidence form; count caption, count field, preview button.
	 */
	private synchronized JComponent buildToolbar() {

		final DefaultFormBuilder b = new DefaultFormBuilder(new FormLayout(strings[4]));

		b.append(strings[8], getConfidenceBox());
		b.append(strings[10]);

		final JPanel panel = b.getPanel();
		panel.setOpaque(false);

		final JButton back = new JButton(backAction);
		final JButton forward = new JButton(forwardAction);

		final JLabel rpmLabel = new JLabel(strings[6]);

		final JLabel searchCaption = new JLabel(strings[7]);

		final JPanel controlPanel = new JPanel(new BorderLayout());
		final JCheckBox b1 = getPreviewBox();
		controlPanel.add(b1, strings[9]);
		controlPanel.add(new JButton(closeAction), strings[5]);
		final JPanel panel1 = new JPanel(new GridLayout(4, 3, 10, 2));
		panel1.add(upButton);
		panel1.add(downButton);

		panel1.add(controlPanel);

		panel1.add(back);
		panel1.add(forward);

		panel1.add(getOptionBox());

		panel1.add(rpmLabel);
		panel1.add(getPagePanel());
		panel1.add(panel);

		panel1.add(searchCaption);
		panel1.add(getSpinnerPanel());
		panel1.add(new JButton(previewAction));

		return panel1;
	}

	/**
	 * Indeterminate, and hidden until showBusy.
	 */
	private synchronized JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setIndeterminate(true);
			progressBar.setVisible(false);
		}
		return progressBar;
	}

	private synchronized JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton(cancelAction);

			closeButton.setVisible(false);
		}
		return closeButton;
	}

	/**
	 * Every call must be paired with hideBusy, otherwise the count never returns to zero and
	 * navigation stays disabled.
	 */
	private void showBusy() {
		synchronized (busyCount) {
			busyCount.setValue(busyCount.intValue() + 1);
			getProgressBar().setVisible(true);
			getCloseButton().setVisible(true);
			disableNav();
		}
	}

	/**
	 * Navigation is restored only when the last worker ends. For example, with two workers running
	 * the first decrement leaves 1 and does nothing; the second reaches 0, clamps any negative
	 * value, clears CircularDataLoader.cancelled, refreshes the summary and shows the loader head
	 * plus one in the page field (head 4 shows 5).
	 */
	private void hideBusy() {
		synchronized (busyCount) {
			busyCount.setValue(busyCount.intValue() - 1);

			if (busyCount.intValue() <= 0) {
				busyCount.setValue(0);
				CircularDataLoader.cancelled = false;

				getLogPanel().refreshSummary();
				getPageSpinner().setText(Integer.toString(1 + (loader.getHead())));

				getProgressBar().setVisible(false);
				getCloseButton().setVisible(false);
				updateNav();
			}
		}
	}

	private void disableNav() {
		backAction.setEnabled(false);
		forwardAction.setEnabled(false);
		upAction.setEnabled(false);
		downAction.setEnabled(false);
	}

	/**
	 * Up is enabled unless the first key is shown and down unless the last key is shown. With 3
	 * keys at index 2, up is on and down is off. With no keys, size - 1 is -1, so down is off.
	 * Test mode turns both on.
	 */
	private void updateNav() {
		if (currentIndex <= 0) {
			upAction.setEnabled(false);
			if (testMode) {
				upAction.setEnabled(true);
			}
		} else {
			upAction.setEnabled(true);
		}
		if (currentIndex >= keys.size() - 1) {
			downAction.setEnabled(false);
			if (testMode) {
				downAction.setEnabled(true);
			}
		} else {
			downAction.setEnabled(true);
		}

		backAction.setEnabled(true);
		forwardAction.setEnabled(true);
	}

	/**
	 * The close action starts disabled when the box is first built, and the box starts out
	 * matching checked.
	 */
	private synchronized JCheckBox getPreviewBox() {
		if (previewBox == null) {
			previewBox = new JCheckBox(checkLabel);
			previewBox.setOpaque(false);
			previewBox.addActionListener(new ToggleListener(this));
			closeAction.setEnabled(false);
			previewBox.setSelected(checked);
		}
		return previewBox;
	}

	private NumericTextField countSpinner;

	private synchronized JComponent getSpinnerPanel() {
		if (spinnerPanel == null) {
			spinnerPanel = new JPanel(new BorderLayout());
			spinnerPanel.add(getCountSpinner());
			spinnerPanel.setOpaque(false);
		}
		return spinnerPanel;
	}

	private JPanel spinnerPanel;

	private synchronized NumericTextField getCountSpinner() {
		if (countSpinner == null) {
			countSpinner = NumericTextField.createRangeIntField(1, 1000000, false);
			countSpinner.setValue(10);
		}
		return countSpinner;
	}

	private synchronized JComponent getPagePanel() {
		if (pagePanel == null) {
			pagePanel = new JPanel(new BorderLayout());
			pagePanel.add(getPageSpinner());
			pagePanel.add(new JButton(resetAction), strings[5]);
			pagePanel.setOpaque(false);
		}
		return pagePanel;
	}

	/**
	 * Unbounded page number field that starts at 1 and shows one-based page numbers.
	 */
	private synchronized NumericTextField getPageSpinner() {
		if (pageSpinner == null) {
			pageSpinner =
					NumericTextField.createRangeIntField(Integer.MIN_VALUE, Integer.MAX_VALUE, true);
			pageSpinner.setValue(1);
		}
		return pageSpinner;
	}

	public void showError(Throwable e) {
		getLogPanel().showError(e);
	}

	@Override
	public void onLeave(BaseDataLoaderPage page) {
	}

	@Override
	public void onBack(BaseDataLoaderPage page) {
	}

	/**
	 * Each page entry rebuilds the step list from the wizard's current file groups.
	 */
	@Override
	public void onEnter(final BaseDataLoaderPage page) {
		refreshSteps();
	}

	@Override
	public void onExit(BaseDataLoaderPage page) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
	}

	@Override
	public void visit(BaseDataLoaderPage page) {
	}

	@Override
	public void onNext(BaseDataLoaderPage page) {
	}

	/**
	 * Sets the button texts for the project type and hides the last button for 3D surveys. It then
	 * shows the first key whose file set is non-empty, or index 0 if there is none. For example,
	 * with keys [a, b, c] where a is empty and b is not, index 1 is shown. In test mode only key 0
	 * is examined.
	 */
	public void refreshSteps() {
		if (wizard.getProjectType() == ProjectType.Survey3D && !testMode) {
			downButton.setText(strings[0]);
			upButton.setText(strings[1]);
			lastButton.setEnabled(false);
			lastButton.setVisible(false);
		} else {
			downButton.setText(strings[3]);
			upButton.setText(strings[2]);
			lastButton.setEnabled(true);
			lastButton.setVisible(true);
		}

		// The order follows the map's key iteration order. Values must be Sets because of the cast
		// below.
		keys = new ArrayList<Object>(wizard.getFilesByKey().keySet());
		int index = 0;

		for (int i = 0; i < keys.size(); i++) {
			final String key = (String) keys.get(i);
			if (!((Set) wizard.getFilesByKey().get(key)).isEmpty()) {
				index = i;
				if (!testMode) break;
			}
			if (testMode) break;
		}
		showStep(index);
	}

	/**
	 * The dialog is created once and reused on later calls.
	 */
	protected void showHelp() {
		final JDialog dialog = getInfoDialog();
		dialog.setVisible(true);
	}

	private synchronized JDialog getInfoDialog() {
		if (infoDialog == null) {
			infoDialog = new GridPlotDialog(GraphicsUtils.getAncestorFrame(this), wizard, loader, strings[18]);

			infoDialog.addWindowListener(new WindowCloseListener(this));
		}
		return infoDialog;
	}

	/**
	 * These action fields are initialized per instance, after the static block has filled strings.
	 */
	private AbstractAction previewAction =
			ToolAction.createAction(
					strings[29],
					IconType.PREVIEW.getImageIcon(),
					strings[29],
					new RefreshListener3(this));

	private AbstractAction upAction =
			ToolAction.createAction(
					strings[34],
					IconType.UP.getImageIcon(),
					strings[41],
					new ExecuteActionListener4(this));

	private AbstractAction downAction =
			ToolAction.createAction(
					strings[38],
					IconType.DOWN.getImageIcon(),
					strings[23],
					new WorkerStarter(this));

	private AbstractAction lastAction =
			ToolAction.createAction(
					strings[30],
					IconType.DOWN.getImageIcon(),
					strings[44],
					new ExecuteActionListener(this));

	private JComboBox confidenceBox;

	/**
	 * These buttons must stay declared below upAction, downAction and lastAction, because field
	 * initializers run in text order.
	 */
	private final JButton upButton = new JButton(upAction);
	private final JButton downButton = new JButton(downAction);
	private final JButton lastButton = new JButton(lastAction);
	private JCheckBox previewBox;

	private AbstractAction backAction =
			ToolAction.createAction(
					strings[35],
					IconType.BACK.getImageIcon(),
					strings[27],
					new RefreshListener4(this));

	private AbstractAction forwardAction =
			ToolAction.createAction(
					strings[43],
					IconType.FORWARD.getImageIcon(),
					strings[39],
					new ActionForwarder2(this));

	private AbstractAction closeAction =
			ToolAction.createAction(
					strings[31],
					IconType.CLOSE.getImageIcon(),
					strings[40],
					new ExecuteActionListener2(this));

	private AbstractAction cancelAction =
			ToolAction.createAction(
					strings[28], IconType.CLOSE.getImageIcon(), strings[24], new TaskStartListener(this));

	private AbstractAction resetAction =
			ToolAction.createAction(strings[42], "", new ExecuteActionListener3(this));

	/**
	 * Index 0 is selected and filterMode is set to LIKELY to match it. The item listener is added
	 * last, so the initial selection does not fire it.
	 */
	private synchronized JComboBox getConfidenceBox() {
		if (confidenceBox == null) {
			confidenceBox =
					new JComboBox(
							new Object[] {
								strings[13],
								strings[14],
								strings[16],
								strings[17],
								strings[15]
							});
			ComboBinder.configure(confidenceBox);
			confidenceBox.setSelectedIndex(0);
			getLogPanel().filterMode = ConfidenceLevel.LIKELY;
			confidenceBox.addItemListener(new FilterItemListener2(this));
		}
		return confidenceBox;
	}

	private JCheckBox optionBox;

	/**
	 * Starts selected.
	 */
	private synchronized JCheckBox getOptionBox() {
		if (optionBox == null) {
			optionBox = new JCheckBox(strings[19]);
			optionBox.setSelected(true);
			optionBox.setOpaque(false);
      optionBox.addActionListener(new ToggleStateListener(this));
		}
		return optionBox;
	}

	/**
	 * Static, so it applies to every frame in the process.
	 */
	public static boolean testMode;

	/** Turns the encoded text into chars, flipping a single char with 0x5b. */
	private static char[] toXorChars(final String in) {
		// Inputs longer than one character are returned unchanged. toCharArray returns a new
		// array, so the in-place decoding never touches the source string.
		char[] chars = in.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5b;
		}
		return chars;
	}

	/** XORs each char with a five-step repeating key and interns the result. */
	private static String xorDecode(final char[] s) {
		// Decodes the passed array in place; the key repeats every five positions, so index 6 uses
		// key 46. Interning lets equal texts share one instance.
		char[] result = s;
		for (int i = 0, count = s.length; i < count; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 91;
					break;
			}
			result[i] = (char) (result[i] ^ key);
		}
		return new String(result).intern();
	}

	private static final Object lock = new Object();

	/**
	 * Written through setChecked and read by startLoad and startImport.
	 */
	private boolean checked = false;

	/**
	 * Accessors for the helper listener and worker classes in this package.
	 */
	static CircularDataLoader getLoaderModel(LoaderFrame frame) {
		return frame.loader;
	}

	static SampleTablePanel getLogPanelOf(LoaderFrame frame) {
		return frame.getLogPanel();
	}

	/**
	 * Shows the step delta places from the current one. For example, index 2 with delta -1 shows
	 * step 1. The result must stay within the key range.
	 */
	static void showStepOf(LoaderFrame frame, int delta) {
		frame.showStep(frame.currentIndex + delta);
	}

	static JCheckBox getOptionBoxOf(LoaderFrame frame) {
		return frame.getOptionBox();
	}

	static JCheckBox getPreviewBoxOf(LoaderFrame frame) {
		return frame.getPreviewBox();
	}

	static AbstractAction getCloseActionOf(LoaderFrame frame) {
		return frame.closeAction;
	}

	static NumericTextField getCountSpinnerOf(LoaderFrame frame) {
		return frame.getCountSpinner();
	}

	static boolean isCheckedOf(LoaderFrame frame) {
		return frame.checked;
	}

	static void setChecked(LoaderFrame frame, boolean checked) {
		frame.checked = checked;
	}

	static void setInfoDialog(LoaderFrame frame, JDialog dialog) {
		frame.infoDialog = dialog;
	}

	/** LockedWorker: the frame shows its progress bar and disables navigation while a worker runs */
	static void showBusyOf(LoaderFrame frame) {
		frame.showBusy();
	}

	static void hideBusyOf(LoaderFrame frame) {
		frame.hideBusy();
	}
}
