/*
 * Swing panel that lets the user pick a workflow file, parses it with WorkflowParser and lays out
 * one input row per curve parameter and per input curve. loadUrl parses the file, stores the
 * result in the shared SkippyCanBuilder, and calls populateFromCurveSet to fill the settings'
 * builder lists. It then calls buildPanel, which reads those lists index by index, so the populate
 * step must come first. The constructor shows either an empty chooser layout, the options already
 * in settings, or a freshly loaded URL, depending on urlSet, skipComments and the stored URL.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.log.workflow.ZoneParameterProcess;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.FileSetListener2;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowModel;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JPanel;

class CurveFilePanel extends JPanel implements FileSetListener2 {
	
	/**
	 * State shared with the rest of the workflow. This panel reads url, urlSet and options from
	 * it, and writes options, url, inputBuilders, inputLists and bindingSource.
	 */
	final SkippyCanBuilder settings;
	FileChooserPanel fileChooser = null;
	/**
	 * Strings built once at class load. Indices 0, 1 and 3 are FormLayout specs, 2 is the URL
	 * prefix for chosen paths, 4 is the BorderLayout constraint, 5 is the error message, and 6 and
	 * 7 are the chooser arguments.
	 */
	private static String[] labels = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	public CurveFilePanel(SkippyCanBuilder settings) {
		this(settings, false);
	}

	/**
	 * With skipComments set, the listener is registered only after the panel for settings.options
	 * is added. Otherwise it is registered as soon as the chooser exists.
	 */
	public CurveFilePanel(SkippyCanBuilder settings, boolean skipComments) {
		super();

		this.settings = settings;

		setLayout(new BorderLayout());

		// A chooser is created only when settings.urlSet is false. Otherwise fileChooser stays
		// null, and both build methods leave it out.
		if (!settings.urlSet) {

			fileChooser = new FileChooserPanel(labels[7], labels[6], new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_10 });

			if (!skipComments) fileChooser.addFileListener(this);

			// Preselects the stored URL in the chooser. The URL must convert to a file URI.
			if (settings.url != null) {
				try {
					fileChooser.setSelectedFile(new File(settings.url.toURI()));
				} catch (URISyntaxException e) {
					// A URL that cannot become a URI is reported as an IllegalStateException
					// carrying labels[5].
					throw new IllegalStateException(labels[5]);
				}
			}
		}

		if (skipComments) {
			// Shows the options parsed earlier without reading the URL again.
			add(buildPanel(settings.options), labels[4]);

			if (fileChooser != null) {
				fileChooser.addFileListener(this);
			}
			// Returns here while WellCurveWorkflowClass.stopFlag is 0. Any other value falls
			// through to the URL load below.
			if (WellCurveWorkflowClass.stopFlag == 0) return;
		}

		if (settings.url != null) {
			loadUrl(settings.url);
			// The same stopFlag test applies here: at 0 the loaded panel is kept, and the empty
			// layout is not added.
			if (WellCurveWorkflowClass.stopFlag == 0) return;
		}
		// Reached when there is no stored URL, or past the returns above when stopFlag is nonzero.
		add(buildEmptyPanel(), labels[4]);
	}

	@Override
	public void fileSet(String filePath) {
		try {
			// labels[2] is put in front of the chosen path to form a URL. If the result is
			// malformed, the exception is rethrown unchecked.
			loadUrl(new URL(labels[2] + filePath));
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public void loadUrl(URL url) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		WorkflowParser schema = null;
		try {
			String[] parts = url.getPath().split("");
			String filename = parts[parts.length - 1];
			// WorkflowParser reads the opened stream. An IOException from it is rethrown
			// unchecked.
			schema = new WorkflowParser(reader, filename);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		// Both fields are written back before the rebuild, and the constructor reads them when a
		// panel is later built from the same settings.
		settings.options = schema;
		settings.url = url;
		// The old layout is cleared before populateFromCurveSet refills the lists that buildPanel
		// indexes.
		removeAll();

		populateFromCurveSet(schema);

		add(buildPanel(schema), labels[4]);
		revalidate();
		repaint();
	}

	/**
	 * Rebuilds settings.inputBuilders, inputLists and bindingSource from the parsed workflow.
	 * buildPanel expects these lists to line up index for index with workflow.curves and
	 * workflow.inputCurves.
	 */
	void populateFromCurveSet(WorkflowParser workflow) {

		WorkflowModel model = settings.getWorkflowCareTaker()
				.getCurrentWorkflow();

		TreeSelectionHandler2 inputSelector = new TreeSelectionHandler2(settings.getWorkflowCareTaker(), model, WellCurveWorkflowClass.instances);

		// One data-entry source is created per curve parameter, and it is titled with the
		// parameter's label when there is one.
		settings.inputBuilders = new ArrayList<DataEntryPanelSource>();
		// DataEntryPanelSource -- input fields
		for (int i = 0; i < workflow.curves.size(); i++) {
			WellCurveParameter options = workflow.curves.get(i);
			DataEntryPanelSource fieldSet = SkippyCanBuilder
					.createDataModel(options);
			if (options.label != null)
				fieldSet.setTitle(options.label.toString());

			settings.inputBuilders.add(fieldSet);
			if (WellCurveWorkflowClass.stopFlag != 0) break;
		}

		// WorkflowPanel -- curve inputs
		settings.inputLists = new ArrayList<WorkflowPanel>();
		for (int i = 0; i < workflow.inputCurves.size(); i++) {

			WellCurveWorkflowClass wellCurve = workflow.inputCurves.getCurveClass(i);
			WorkflowPanel list;
			// A null curve class gets a root selector rather than a node for a particular class.
			if (wellCurve == null) {
				list = inputSelector.createRoot();
				if (WellCurveWorkflowClass.stopFlag != 0) list = inputSelector.createNode(wellCurve);
			} else {
				list = inputSelector.createNode(wellCurve);
			}
			settings.inputLists.add(list);
			if (WellCurveWorkflowClass.stopFlag != 0) break;
		}

		// Only workflows with zone parameters get a bindingSource. buildPanel appends it under the
		// same test, so the two checks must stay matched.
		if (workflow.zoneParameters.size() > 0) {
			TreeSelectionHandler2 inputSelector2 = new TreeSelectionHandler2(settings.getWorkflowCareTaker(), model, ZoneParameterProcess.registeredKeys);
			settings.bindingSource = inputSelector2.createNode(ZoneParameterProcess.parametersKey);
		}

	}

	/**
	 * Layout holding only the file chooser, spanning 3 columns. With no chooser (the urlSet case)
	 * the panel is empty.
	 */
	JPanel buildEmptyPanel() {
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(CurveFilePanel.labels[0], CurveFilePanel.labels[1]));
		if (fileChooser != null) {
			builder.append(this.fileChooser, 3);
		}
		return builder.getPanel();
	}

	/**
	 * Lays out the chooser, then a label and component row for each curve and each input curve.
	 * settings.inputBuilders and inputLists must hold at least as many entries as the workflow
	 * has, or get(i) throws.
	 */
	JPanel buildPanel(WorkflowParser workflow) {
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(CurveFilePanel.labels[3], CurveFilePanel.labels[1]));
		if (fileChooser != null) {
			builder.append(this.fileChooser, 3);
		}
		if (workflow != null) {
			if (workflow.curves != null)
				for (int i = 0; i < workflow.curves.size(); i++) {
					String optionLabel = workflow.curves.get(i)
							.getDisplayName();
					Component strategy = settings.inputBuilders.get(i)
							.getPanel();

					builder.append(optionLabel);
					builder.append(strategy);
					if (WellCurveWorkflowClass.stopFlag != 0) break;
				}

			for (int i = 0; i < workflow.inputCurves.size(); i++) {

				builder.append(workflow.inputCurves.getCurveName(i));

				builder.append(settings.inputLists.get(i));
				if (WellCurveWorkflowClass.stopFlag != 0) break;

			}

			if (workflow.zoneParameters.size() > 0) {
				builder.append(settings.bindingSource, 3);
			}

		}

		return builder.getPanel();
	}
	/**
	 * Turns the text into a char array. A one-char input has its char XORed once before
	 * decodeString runs.
	 */
	private static char[] decodeChars(String k) {
  		char[] kc = k.toCharArray();
  		if (kc.length == 1) kc[0] ^= 'c';
  		return kc;
  	}
  	/**
  	 * XORs each char with one of five keys, chosen by its index modulo 5, and returns the interned
  	 * string.
  	 */
  	private static String decodeString(char[] c) {
  		for (int i = 0, l = c.length; i < l; i++) {
  			switch (i % 5) {
  			case 0: c[i] ^= 5; break;
  			case 1: c[i] ^= 16; break;
  			case 2: c[i] ^= 81; break;
  			case 3: c[i] ^= 101; break;
  			default: c[i] ^= 'c'; 
  			}
  		}
  		return new String(c).intern();
  	}
}
