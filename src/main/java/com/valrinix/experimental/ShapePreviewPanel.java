/*
 * Paints outlines for groups of shapes on behalf of a CrossplotPanel. Entries whose owner's
 * enabledFlag is false are skipped. The rest are colored by their owner's description value and
 * drawn with a 2-pixel stroke, after each shape is transformed through the panel's chart model.
 * getShapes lets other code fill the list.
 */
package com.valrinix.experimental;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

class ShapePreviewPanel //
		extends JPanel {
	/**
	 * Elements are ListOwner instances, cast as such in paintComponent.
	 */
	private final List shapes = new ArrayList();

	private final BasicStroke stroke = new BasicStroke(2);

	final CrossplotPanel owner;

	private ShapePreviewPanel(CrossplotPanel newWorker) {
		this.owner = newWorker;
	}

	@Override
	public void paintComponent(Graphics g) {
		// Drawing goes to a copy of the Graphics, so color and stroke changes don't leak into
		// other painting, and the copy is disposed in finally.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			for (Iterator it = this.shapes.iterator(); it.hasNext();) {
				ListOwner list = (ListOwner) it.next();

				if (!((Boolean) ListOwner.getOwner(list).enabledFlag.getValue()).booleanValue())
					continue;

				g2.setColor((Color) ListOwner.getOwner(list).description.getValue());
				g2.setStroke(this.stroke);

				for (Iterator it2 = ListOwner.getItems(list).iterator(); it2.hasNext();) {
					Shape shape = (Shape) it2.next();

					Shape screen = CrossplotPanel.getChartModel(this.owner).transformShape(shape);

					g2.draw(screen);
				}
			}
		} finally {
			if (g2 != null)
				g2.dispose();
		}
	}

	ShapePreviewPanel(CrossplotPanel panel, SelectionCollector collector) {
		this(panel);
	}

	static List getShapes(ShapePreviewPanel instance) {
		return instance.shapes;
	}
}
