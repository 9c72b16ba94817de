package com.valrinix.workflow;

import com.valrinix.util.ui.BrowserDialog;
import com.valrinix.util.ui.TextHolder;
import com.valrinix.util.ui.ValueHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} implementation which shows the help content of a
 * {@link ProcessNode} in a {@link BrowserDialog}.
 * 
 */
class ApplyDefaultsAction implements ActionListener {
	/**
	 * Indicates the {@link ProcessNode} this {@link ActionListener} was
	 * attached for. The holder is queried for the helper and defaults content.
	 */
	final ProcessNode context;

	/**
	 * The {@link WorkflowEntryPanel} this {@link ActionListener} is attached
	 * to.
	 */
	final WorkflowEntryPanel parent;

	/**
	 * Creates a new {@link ActionListener} for the content of a
	 * {@link ProcessNode}.
	 * 
	 * @param entryPanel
	 *            the panel this listener belongs to.
	 * @param holder
	 *            to query the content from.
	 */
	ApplyDefaultsAction(WorkflowEntryPanel entryPanel, ProcessNode holder) {
		this.context = holder;
		this.parent = entryPanel;
	}

	/* ************************************************************************
	 * Methods of interface ActionListener
	 *************************************************************************/
	/**
	 * The action performer. This method will query the holder for the helper
	 * and defaults content, put each available one on a {@link BrowserDialog}
	 * and reveal that dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		ValueHolder valueHolder = context.getHelper();
		if (valueHolder != null) {
			BrowserDialog halp = BrowserDialog.getInstance();
			halp.setContent(valueHolder.getValue());
			halp.reveal();
		}

		TextHolder helper = context.getDef();
		if (helper != null) {
			BrowserDialog browserDialog = BrowserDialog.getInstance();
			browserDialog.showPage(helper.getText());
			browserDialog.reveal();
		}
	}
}
