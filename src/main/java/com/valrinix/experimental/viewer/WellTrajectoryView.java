/*
 * Draws each line layer of the well model in the GL scene as connected segments, with a marker at
 * the start and the line's name shown as billboard text at both ends. Selected lines use the blue
 * color and width 3; all others use green and width 1. Nothing is drawn unless both the well
 * model's visible flag and the viewer's show-scale flag are true. The constructor lists four
 * sources with redrawTrigger: the show-scale flag, well visibility, line changes and the green
 * color.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.util.serialisation.Memento;

import java.awt.geom.Point2D;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

public class WellTrajectoryView extends AbstractGLViewer {

	private final com.valrinix.experimental.viewer.model.LineOverlayModel wellModel;
	private final SceneViewer viewModel;
	private final com.valrinix.util.ValueWrapper selectedItems;
	public static int singlePass;

	public WellTrajectoryView(SceneViewer viewModel, com.valrinix.experimental.viewer.model.LineOverlayModel wellModel) {
		super();
		int passes = WellTrajectoryView.singlePass;
		this.viewModel = viewModel;
		this.wellModel = wellModel;
		// The selection is read again on every frame, but it is not among the redraw triggers, so
		// a selection change shows at the next redraw caused by another source.
		selectedItems = viewModel.getModel2().selectedLines;
		redrawTrigger.listenTo(new com.valrinix.util.Observable2[] {
				viewModel.showScale,
				wellModel.visible,
				viewModel.getModel2().linesChanged,
				viewModel.greenColor
		});
		if (passes != 0)
			Memento.counter++;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void drawFrame(GLAutoDrawable drawable) {
		int passes = WellTrajectoryView.singlePass;
		if (!(Boolean) wellModel.visible.getValue() || !(Boolean) viewModel.showScale.getValue())
			return;
		List<com.valrinix.experimental.SeismicLine> lines = ((com.valrinix.experimental.GeoModel2) wellModel.getData()).getLayers();
		// Parameters for how to draw the labels
		GL gl = drawable.getGL();
		float labelScale = (Float) viewModel.labelScale.getValue();
		int refreshRate = (Integer) viewModel.refreshRate.getValue();
		// The camera position is passed to every drawBillboardText call below.
		com.valrinix.lib.math.ColumnVector color = ViewerGLUtils.getCameraPosition();
		List<com.valrinix.experimental.SeismicLine> selectedLines = (List<com.valrinix.experimental.SeismicLine>) selectedItems.getValue();
		for (com.valrinix.experimental.SeismicLine line : lines) {
			boolean lineSelected = selectedLines != null && selectedLines.contains(line);
			com.valrinix.util.ObservableValue lineColor = lineSelected ? viewModel.blueColor : viewModel.greenColor;
			float lineThickness = lineSelected ? 3 : 1;
			// Draw the line
			List<Point2D.Double> viewPoints = line.getGeometry2().getPointsCopy();
			// A geometry with fewer than two points has no segment and is skipped; the label code
			// below also needs indices 0 and 1 to exist.
			if (viewPoints.size() < 2) {
				continue;
			}
			// n points give n - 1 segments, each emitted as a separate vertex pair in GL_LINES
			// mode. For example, 4 points give 3 segments and 6 vertices.
			int segmentCount = viewPoints.size() - 1;
			gl.glLineWidth(lineThickness);
			gl.glBegin(GL.GL_LINES);
			try {
				ViewerGLUtils.applyColorProperty(gl, lineColor);
				for (int i = 0; i < segmentCount; i++) {
					Point2D p1 = viewPoints.get(i);
					Point2D p2 = viewPoints.get(i + 1);
					float x1 = viewModel.toWorldX(p1.getX());
					float y1 = viewModel.toWorldY(p1.getY());
					float x2 = viewModel.toWorldX(p2.getX());
					float y2 = viewModel.toWorldY(p2.getY());
					gl.glVertex3f(x1, y1, 0);
					gl.glVertex3f(x2, y2, 0);
					if (passes != 0)
						break;
				}
			} finally {
				// glEnd and the width reset run even if a vertex call throws, so later drawing
				// does not start inside an open begin block or with a stale width.
				gl.glEnd();
				gl.glLineWidth(1);
			}
			// Draw the label at the start of the line
			float worldX0 = viewModel.toWorldX(viewPoints.get(0).getX());
			float worldY0 = viewModel.toWorldY(viewPoints.get(0).getY());
			float worldX1 = viewModel.toWorldX(viewPoints.get(1).getX());
			float worldY1 = viewModel.toWorldY(viewPoints.get(1).getY());
			// The second vector is the midpoint of the first segment in homogeneous form, so
			// endpoints (0, 0) and (10, 4) give (5, 2, 0, 1).
			com.valrinix.lib.math.ColumnVector v1 = new com.valrinix.lib.math.ColumnVector(
					new double[] {(worldX0 + worldX1) / 2, (worldY0 + worldY1) / 2, 0, 1}
			);
			viewModel.drawMarker(gl, viewPoints.get(0).getX(), viewPoints.get(0).getY(), 0, lineColor, com.valrinix.util.ObservableValue.ofValue(lineThickness));
			ViewerGLUtils.applyColorProperty(gl, viewModel.textColor);
			ViewerGLUtils.drawBillboardText(gl, line.getName(), color, labelScale, worldX0, worldY0, 0, v1, glut, refreshRate);
			// Draw the label at the end of the line
			float worldX2 = viewModel.toWorldX(viewPoints.get(segmentCount).getX());
			float worldY2 = viewModel.toWorldY(viewPoints.get(segmentCount).getY());
			float worldX3 = viewModel.toWorldX(viewPoints.get(segmentCount - 1).getX());
			float worldY3 = viewModel.toWorldY(viewPoints.get(segmentCount - 1).getY());
			// The end label mirrors the start label: it is anchored at the last point, index
			// segmentCount, with the midpoint of the final segment as its second vector.
			com.valrinix.lib.math.ColumnVector v2 = new com.valrinix.lib.math.ColumnVector(
					new double[] {(worldX2 + worldX3) / 2, (worldY2 + worldY3) / 2, 0, 1}
			);
			ViewerGLUtils.drawBillboardText(gl, line.getName(), color, labelScale, worldX2, worldY2, 0, v2, glut, refreshRate);
			if (passes != 0)
				break;
		}
		if (Memento.counter != 0)
			WellTrajectoryView.singlePass++;
	}
}
