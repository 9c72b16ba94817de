/*
 * Handles the mouse on the depth chart of a CurveEditorPanel. A right click on an interval view
 * opens a popup with select and clear actions. A left click either grabs the view under the cursor
 * or, when the domain setting allows resizing, creates a zero-thickness entry at the clicked depth
 * and grabs its top handle. Press, drag, move and release share the grabbed IntervalBinding in
 * pressedHandle: drags reshape it, moves pick the resize cursor and tooltip, and release drops it.
 * Other events go on through MouseForwarder2.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.NamedTreeNode;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.math.Range2;
import com.valrinix.util.swing.MouseForwarder2;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.util.ui.ToolAction;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class ChartMouseHandler extends MouseForwarder2 {
    // XOR-decodes an entry of the string table with a five-value key
    private static String decodeString(char[] s) {
	int n = s.length;
	// Key by index: 0 gives 28, 1 gives 10, 2 gives 8, 3 gives 83 and 4 gives 19, so index 8 gives
	// 8 % 5 = 3 and key 83.
	for (int i = 0; i < n; i++)
	s[i] ^= ( i % 5) != 0
	? ( i % 5) != 1 ? ( i % 5) != 2 ? ( i % 5) != 3 ? 19 : 83 : 8 : 10 : 28;
	return new String(s).intern();
    }
    private static char[] decodeChars(String s) {
	char[] dst = s.toCharArray();
	// Only a one-character input gets this extra XOR with 19.
	if (dst.length == 1)
	dst[0] ^= 19;
	return dst;
    }
    /**
     * Holds the interval being dragged, or null when no drag is in progress; a left press sets it,
     * a drag updates it and a release clears it.
     */
    private IntervalBinding pressedHandle;
    final CurveEditorPanel owner;
    private static String[] messages = {
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
    };

    public ChartMouseHandler(final CurveEditorPanel owner) {
	// The same chart canvas is passed as both arguments of the forwarder.
	super(CurveEditorPanel.getCurveTrack(owner).getChartCanvas(),
	      CurveEditorPanel.getCurveTrack(owner).getChartCanvas());
	this.owner = owner;
    }

    @Override public void mousePressed(final MouseEvent e) {
	final boolean trapEnabled = CurveEditorPanel.debugEnabled;
	final IntervalBinding pressed = CurveEditorPanel.findCurveViewAt(owner, e);
	// This Boolean setting allows creating and resizing intervals; the popup's select action also
	// depends on it.
	final boolean sizeable = (Boolean) CurveEditorPanel.getDomainSettings(owner).getValue();
	// A right click during a drag skips this branch and the left-click branch below, so it ends in
	// the beep.
	if (pressedHandle == null && InputEvents.isRightClick(e)) {
	    if (pressed != null) {
		pressed.interval.setSelected(true);
		final JPopupMenu menu = new JPopupMenu();
		// messages[1] and messages[0] label the select action, and messages[2] and messages[3]
		// label the clear action.
		if (sizeable) menu.add(ToolAction.createAction(
							       messages[1], IconType.CROSSLIGHT.getImageIcon(),
							       messages[0]
							       , new IntervalSelectAction(this, pressed)));
		menu.add(ToolAction.createAction(
						 messages[2], messages[3]
						 , new ClearActionListener(this)));
		menu.show(pressed.interval, e.getX(), e.getY());
		if (!trapEnabled) return;
	    }
	    // With no view under the cursor, the right click is passed to the forwarder.
	    super.mousePressed(e);
	    if (!trapEnabled) return;
	}
	if (InputEvents.isLeftClick(e)) {
	    // The do/while(false) is a block that break can leave; after it, pressedHandle tells
	    // whether anything was grabbed.
	    do {
		pressedHandle = null;
		if (pressed != null) {
		    pressedHandle = pressed;
		    if (!trapEnabled) break;
		}
		if (!sizeable) break;
		final double depth = CurveEditorPanel.getCurveTrack(owner).toPoint2D(e.getPoint()).getX();
		final Range2 depthRange = CurveEditorPanel.getLogTrackPanel(owner).getRange().getRange();
		// Clicks outside the track's current depth range are ignored.
		if (depth < depthRange.getLowerValue() || depth > depthRange.getUpperValue())
		return;
		final ModelNode source = (ModelNode) CurveEditorPanel.getLogSet(owner).secondarySelection.getValue();
		if (source == null) return;
		NamedTreeNode selectedSource = (NamedTreeNode) CurveEditorPanel.getLogSet(owner).sourceSelection.getValue();
		// A derived (ready) model needs a selected source before an entry can be created.
		if (source.isReady() && selectedSource == null) return;
		// Chart depth is in the well's depth unit, but the entry is stored in metric measured
		// depth.
		final double dep0 = UnitSystem.METRIC.convertFromUnit(PropertyType.MD, depth, CurveEditorPanel.getWell(owner).getDepthUnit());
		final WellPropertyModel newLog = CurveEditorPanel.getLogSet(
							   owner
							   ).addEntryAt(
									CurveEditorPanel.getWell(
										owner
										)
									, source.getProto(), selectedSource, dep0, dep0, null, ""
									);
		final DepthIntervalPanel view = CurveEditorPanel.addCurveView(owner, newLog);
		// Grabbing the Top handle lets the following drag stretch the new interval.
		pressedHandle = new IntervalBinding(view, IntervalHandle.Top);
	    } while (false);
	    if (pressedHandle == null) return;
	    pressedHandle.interval.setSelected(true);
	    if (!trapEnabled) return;
	}
	// Presses that neither branch above handles end here with a beep.
	Toolkit.getDefaultToolkit().beep();
    }

    @Override public void mouseDragged(final MouseEvent e) {
	if (pressedHandle == null) return;
	if ((Boolean) CurveEditorPanel.getDomainSettings(owner).getValue()) {
	    // dragInterval returns the handle still held; null ends the drag. Without the domain
	    // setting, drags are refused with a beep.
	    pressedHandle.detail = pressedHandle.interval.dragInterval(e.getPoint(), pressedHandle.detail);
	    if (pressedHandle.detail != null) return;
	    pressedHandle = null;
	    if (!CurveEditorPanel.debugEnabled) return;
	}
	Toolkit.getDefaultToolkit().beep();
    }

    @Override public void mouseReleased(final MouseEvent e) {
	// Clearing the handle first makes the next move fall back to the view under the cursor.
	pressedHandle = null;
	CurveEditorPanel.getViewPanel(owner).setCursor(Cursor.getDefaultCursor());
	forwardEvent(e);
    }

    @Override public void mouseMoved(final MouseEvent e) {
	final boolean trapEnabled = CurveEditorPanel.debugEnabled;
	IntervalHandle position = null;
	IntervalBinding source = null;
	if (pressedHandle != null) {
	    position = (source = pressedHandle).detail;
	} else {
	    source = CurveEditorPanel.findCurveViewAt(owner, e);
	    if (source != null)
		position = source.detail;
	}
	// The cursor follows the handle: Top gives north resize, Bottom gives south resize, Middle
	// gives move, and no handle gives the default cursor.
	if ((Boolean) CurveEditorPanel.getDomainSettings(owner).getValue()) {
	    Cursor cursor = Cursor.getDefaultCursor();
	    if (position != null)
		switch (position) {
		    case Top:
			cursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
			if (!trapEnabled) break;
		    case Bottom:
			cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
			if (!trapEnabled) break;
		    case Middle:
			cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		}
	    CurveEditorPanel.getViewPanel(owner).setCursor(cursor);
	}
	if (source != null) {
	    final String tip = source.interval.getTooltipText();
	    // The tooltip is set only when its text changes, so moving within one view does not reset
	    // it.
	    if (!tip.equals(CurveEditorPanel.getPlotLayer(owner).getToolTipText()))
		CurveEditorPanel.getPlotLayer(owner).setToolTipText(tip);
	    if (trapEnabled) CurveEditorPanel.getPlotLayer(owner).setToolTipText(null);
	} else CurveEditorPanel.getPlotLayer(owner).setToolTipText(null);
	forwardEvent(e);
    }

    /**
     * Lets package code read the current drag handle.
     */
    static IntervalBinding getPressedHandle(final ChartMouseHandler handler) {
	return handler.pressedHandle;
    }
}
