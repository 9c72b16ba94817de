/*
 * Displays and edits a shared colour gradient as a vertical bar with a marker strip on its east
 * side. The bar paints itself row by row from the gradient. The popup actions, the mouse listener
 * and the file reader and writer reach its private state through the static helpers at the end.
 * Changes to stops go through reloadImage, which queues a ComponentReplacer on the event thread.
 * setMarkerPanel swaps in a new strip and keeps the current controls visibility.
 */
package com.valrinix.viz.captaincook.colourbar;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.math.Range2;
import com.valrinix.util.ui.ColourGradient;
import com.valrinix.util.ui.PropertyListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.File;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A vertical colour bar: paints a colour gradient from its first stop (bottom) to its last (top) over a value
 * range, with a strip of draggable stop markers on its right. Its popup menu opens, saves, resets and inverts
 * the gradient; a double click on the bar adds a stop of a chosen colour there.
 */
public class ColourBarPanel extends JPanel {

	/** Set to a non-zero value to skip the low clamp of a dragged stop (a debugging switch). */
	public static int breakFlag = 0;

	private static final int BAR_WIDTH = 24;

	private final ColourGradient colourBar;
	/**
	 * May be null, which clears the tooltip. Here only the tooltip and getRange read it.
	 */
	private Range2 range;
	private MarkerPanel markerPanel;
	private final JPopupMenu popupMenu;
	private boolean controlsVisible = true;
	/**
	 * The last file opened or saved, where the choosers start. While it is null, JFileChooser uses
	 * its default directory.
	 */
	private File file;

	public ColourBarPanel(ColourGradient gradient, Range2 range) {
		super(new BorderLayout());
		this.colourBar = gradient;
		this.range = range;
		this.markerPanel = new MarkerPanel(gradient);
		add(markerPanel, BorderLayout.EAST);
		// Adds half a marker height of empty space above and below. paintComponent draws only
		// inside these insets.
		setBorder(javax.swing.BorderFactory.createEmptyBorder(ColourMarker.HEIGHT / 2, 0, ColourMarker.HEIGHT / 2, 0));
		setPreferredSize(new Dimension(BAR_WIDTH + ColourMarker.WIDTH, 200));

		popupMenu = new JPopupMenu();
		popupMenu.add(new OpenFileAction(this, "Open", "Open a colour bar file", 0, null));
		popupMenu.add(new SaveFileAction(this, "Save", "Save the colour bar to a file", 0, null));
		popupMenu.add(new ResetColoursAction(this, "Reset", "Reset to white-black", 0, null));
		popupMenu.add(new ClearAction(this, "Invert", "Invert the colour bar", 0, null));
		addMouseListener(new ColourBarMouseListener(this, (SaveFileAction) null));
		updateToolTip();
	}

	public void addModelListener(PropertyListener listener) {
		colourBar.addListener(listener);
	}

	public void setControlsVisible(boolean visible) {
		controlsVisible = visible;
		// revalidate lets the layout give the strip's width back to the bar. paintComponent
		// subtracts the strip's width only while the strip is visible.
		markerPanel.setVisible(visible);
		revalidate();
	}

	public void setRange(Range2 range) {
		this.range = range;
		updateToolTip();
		repaint();
	}

	public Range2 getRange() {
		return range;
	}

	private void updateToolTip() {
		setToolTipText(range == null ? null : range.getLower() + " - " + range.getUpper());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets in = getInsets();
		int width = getWidth() - in.left - in.right - (markerPanel.isVisible() ? markerPanel.getWidth() : 0);
		int height = getHeight() - in.top - in.bottom;
		if (width <= 0 || height <= 0 || colourBar.stopCount() == 0) {
			return;
		}
		for (int row = 0; row < height; row++) {
			// The top row maps to 1 and the bottom row to 0. With height 101, row 0 gives 1.0, row
			// 50 gives 0.5 and row 100 gives 0.0. A one-row bar takes 0 rather than dividing by
			// zero.
			float value = height == 1 ? 0f : (float) (height - 1 - row) / (height - 1);
			g.setColor(colourBar.colorAt(value));
			g.drawLine(in.left, in.top + row, in.left + width - 1, in.top + row);
		}
		g.setColor(Color.GRAY);
		g.drawRect(in.left, in.top, width - 1, height - 1);
	}

	private void reloadImage() {
		SwingUtilities.invokeLater(new ComponentReplacer(this, colourBar));
	}

	private void pickColour(float value) {
		// The dialog starts at the bar's colour at the value clamped to 0..1, but the stop is
		// added at the value as given. A cancelled dialog returns null and adds nothing.
		Color colour = JColorChooser.showDialog(this, null, colourBar.colorAt(Math.max(0f, Math.min(1f, value))));
		if (colour != null) {
			colourBar.addStop(colour, value);
			reloadImage();
		}
	}

	private JFileChooser chooser() {
		JFileChooser chooser = new JFileChooser(file);
		final ColourBarFileFilter filter = new ColourBarFileFilter();
		chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
			@Override
			public boolean accept(File f) {
				// Directories are accepted so the user can still browse into them.
				return f.isDirectory() || filter.accept(f);
			}

			@Override
			public String getDescription() {
				return null;
			}
		});
		return chooser;
	}

	private void openFile() {
		JFileChooser chooser = chooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			// The file is remembered before the read starts, so the next chooser opens there.
			FileDialogs.readFile(file, null, this, new ColourBarReader(this));
		}
	}

	private void saveFile() {
		JFileChooser chooser = chooser();
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			FileDialogs.writeTextAsync(null, this, new ColourBarWriter(this), file);
		}
	}

	static ColourGradient getColourBar(ColourBarPanel panel) {
		return panel.colourBar;
	}

	static JPopupMenu getPopupMenu(ColourBarPanel panel) {
		return panel.popupMenu;
	}

	static void invokeReloadImage(ColourBarPanel panel) {
		panel.reloadImage();
	}

	/** Whether the bar is editable (its controls are shown). */
	static boolean invokeIsFlipped(ColourBarPanel panel) {
		return panel.controlsVisible;
	}

	static void invokePickColour(ColourBarPanel panel, float value) {
		panel.pickColour(value);
	}

	static void invokeOpenFile(ColourBarPanel panel) {
		panel.openFile();
	}

	static void invokeSaveFile(ColourBarPanel panel) {
		panel.saveFile();
	}

	static void setMarkerPanel(ColourBarPanel panel, MarkerPanel markerPanel) {
		// The old strip is removed first so that BorderLayout.EAST holds only the new one, which
		// takes over the current visibility.
		panel.remove(panel.markerPanel);
		panel.markerPanel = markerPanel;
		markerPanel.setVisible(panel.controlsVisible);
		panel.add(markerPanel, BorderLayout.EAST);
		panel.revalidate();
		panel.repaint();
	}
}
