/*
 * Menu action that, when performed, passes its selection model and viewer item to
 * SliceView.attach.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisplayAction extends AbstractAction {
    final SeismicSelectionModel context;
    final BaseViewer item;

	DisplayAction(String name, SeismicSelectionModel context, BaseViewer item) {
        super(name);
        this.context = context;
        this.item = item;
    }

	@Override
	public void actionPerformed(ActionEvent event) {
        SliceView.attach(context, item);
    }
}
