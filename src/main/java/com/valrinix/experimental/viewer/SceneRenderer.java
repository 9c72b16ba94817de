package com.valrinix.experimental.viewer;


import com.valrinix.experimental.MeshBuffers;
import com.valrinix.experimental.TriangleMesh;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.ChangeNotifier;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Triangle;
import com.valrinix.util.math.Vector3;

import fj.P2;
import fj.P3;
import fj.data.Option;

import java.awt.Color;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

public class SceneRenderer extends AbstractGLViewer implements PointFactory {
	private final SceneViewer projection;
	private final ViewerModel2 model;
	private final PickingTool interactor;
	private final Thunk dataSource;
	/** Mesh data combined with the current selection */
	private final Thunk segmentSource;

	private final ConfigModel meshState = new ConfigModel();
	private final ConfigModel axisState = new ConfigModel();
	 
	private final ClipPlaneRenderer surfaceRenderer;
	/**
	 * Creates a new rendering pipeline.
	 * 
	 * @param projection  viewer context
	 * @param model  viewer model
	 */
	public SceneRenderer(SceneViewer projection, ViewerModel2 model) {
		this.projection = projection;
		this.model = model;
		this.interactor = new PickingTool(projection, model);
		this.dataSource = Thunk.cachedOptions().transform(model.triangleGraph, new GraphToMeshFunction(this));
		this.dataSource.addDependencies(new ChangeSource[] {
			projection.viewChanges
		});
		
		ValueWrapper selectedRef = Thunk.combine(model.selection, model.selectionMode);
		this.segmentSource = Thunk.cachedThreadedOptions().combineRefs(dataSource, selectedRef);
		this.surfaceRenderer = new ClipPlaneRenderer(projection, this);

		addObservers(new ChangeNotifier[] {
			this.interactor.stateChanged,
			this.model.highlightedSegments,
			this.segmentSource,
			
			this.model.lineColor,
			this.model.lineWidth,
			this.model.meshOptions,
			this.model.axis
		});
		this.axisState.direction.setValue(new Vector3(0,0,1));
	}
	/**
	 * Gets the layer order.
	 * 
	 * @return the layer order
	 */
	@Override
	public int getLayerOrder() {
		return this.interactor.isHovering() ? 150 : 0;
	}
	
	/**
	 * Inits the specified drawable.
	 * 
	 * @param drawable  OpenGL drawable
	 */
	@Override
	public void init(GLAutoDrawable drawable) {
		this.meshState.initialise();
		this.axisState.initialise();
		
	}
	/** {@inheritDoc} */
	@Override
	public void drawFrame(GLAutoDrawable drawable) {
		if(!this.interactor.isReady()) {// Data not ready
			return;
		}
		GL gl = drawable.getGL();
		try {
			this.surfaceRenderer.render(gl);
			drawOverlays(gl);
		}
		finally { 
			this.surfaceRenderer.disableClipPlanes(gl);
		}
	}
	private Plane projectVector(Plane plane) {
		return this.projection.toWorldPlane(plane);
	}
	private Point3D projectPoint(Point3D point) {
		return this.projection.project(point);
	}
	
	@Override
	public KeyListener getKeyListener() {
		
		return this.interactor;
	}
	/** {@inheritDoc} */
	@Override
	public MouseListener getMouseListener() {
		
		return this.interactor;
	}
	/** {@inheritDoc} */
	@Override
	public MouseMotionListener getMouseMotionListener() {
		
		return this.interactor;
	}
	/**
	 * Build meshes.
	 * 
	 * @param right  right graph
	 * @return the triangle mesh
	 */
	private TriangleMesh buildMeshes(Graph2 right) {
		TriangleMesh mesh = new TriangleMesh();
		// Collection of all triangles not yet fed into the mesh builder
		Set<Triangle> all = new HashSet<Triangle>(right.getKeys());
		// Edges still to visit
		LinkedList<LineSegment2> edges = new LinkedList<LineSegment2>();
		// Edges already crossed in the current block
		Set<LineSegment2> used = new HashSet<LineSegment2>();
		while(!all.isEmpty()) {
			if(edges.isEmpty()) {// Start a new connected block
				used.clear();
				
				Iterator<Triangle> it = all.iterator();
				// Remove to prevent duplicates
				Triangle source = it.next();
				
				it.remove();
				// Add source triangle
				addTriangle(mesh, source);
				// add all segments
				edges.addAll(source.getEdges());
			}
			LineSegment2 edge = edges.removeFirst();
			// Find an unused triangle sharing this edge
			Triangle next = null;
			Iterator<Triangle> it = right.getEdgesFrom(edge).iterator();
			while(it.hasNext()) {
				Triangle dest = it.next();
				if(all.contains(dest)) {// Found matching edge
					next = dest;
					all.remove(next);
					// Add edge that was used
					used.add(edge);
					break;
				}
			}
			if(next != null) {
				addTriangle(mesh, next);
				for(LineSegment2 seg : next.getEdges()) {
					if(!used.contains(seg)) {// Add if not contained yet
						edges.add(seg);
					}
				}
			}
		}
		return mesh;
	}
	static List<TriangleMesh> buildMeshesOf(SceneRenderer renderer, Graph2 graph) {
		return java.util.Collections.singletonList(renderer.buildMeshes(graph));
	}
	/**
	 * Adds the triangle.
	 * 
	 * @param mesh  triangle mesh
	 * @param dest  destination 
	 */
	private void addTriangle(TriangleMesh mesh, Triangle dest) {
		mesh.addTriangle(projectPoint(dest.getVertexA()), projectPoint(dest.getVertexB()), projectPoint(dest.getVertexC()));
	}
	private void drawOverlays(GL gl) {
		Option<MeshBuffers> data = this.segmentSource.getValueOption();
		if(data.isSome()) {
			drawSurface(gl, data.some());
		}
		if(this.model.showPolylines.getValue() || this.model.isMarkerMode()) {
			drawHighlight(gl);
		}
	}
	/**
	 * Draws the polylines, previewing a point inserted near the cursor.
	 * 
	 * @param gl  graphics context to be used for rendering
	 */
	private void drawHighlight(GL gl) {
		
		List<List<Point3D>> polys = this.interactor.segments.getValue();
		
		if(polys != null && !polys.isEmpty()) {
			
			int selectedIndex = this.interactor.getSelectedIndex();

			Point2D cursor = this.interactor.getMouseLocation();
			if(cursor != null && selectedIndex >= 0) {
				// Test for nearness
				P3<Point2D, AbstractFrame, Point3D> test = this.projection.pickAtScreen((int)cursor.getX(), (int)cursor.getY(), true);
				if(test != null) {
					Point3D testPoint = test._3();
					Plane testPlane = projectVector(test._2().getBounds());
					// Selected line, can add if distance near
					List<Point3D> selected = new ArrayList<Point3D>(polys.get(selectedIndex));
					boolean near = isNearAny(testPlane, selected);
					if(near) {
						// Modify the line points to add a point there
						polys = new ArrayList<List<Point3D>>(polys);
						Integer insert = this.model.insertIndex.getValue();
						if(insert != null && insert <= selected.size()) {
							selected.add(insert, testPoint);
							if(this.interactor.pressedHandle.getValue() != null) {// Modify
								int orig = insert == 0 ? 1 : (insert - 1);
								selected.remove(orig);
							}
							polys.set(selectedIndex, selected);
						}
					}
				}
			}
			drawPolylines(gl, polys);
			// Draw sample points if mode is set to marker
			if(this.model.isMarkerMode()) {
				drawMarkers(gl);	
			}
		}
	}

	/**
	 * Draw surface.
	 * 
	 * @param gl  the gl
	 * @param direct  direct representation
	 */
	private void drawSurface(GL gl, MeshBuffers direct) {
		if(direct == null || direct.getIndices().capacity() == 0) {
			return;
		}
		try {
			// Set up
			this.meshState.begin(gl);
			boolean wireframe = this.projection.fillMode.getValue();// True to show wireframe data
			gl.glPolygonMode(GL.GL_FRONT, wireframe ? GL.GL_LINE : GL.GL_FILL);
			gl.glEnable(GL.GL_CULL_FACE);
			if(this.interactor.isHovering()) {
				gl.glEnable(GL.GL_BLEND);
			}
			gl.glLineWidth(1f);
			ViewerGLUtils.applyColorProperty(gl, this.model.lineColor);
			gl.glEnable(GL.GL_POLYGON_OFFSET_FILL);
			gl.glPolygonOffset(1f, 0f);
			gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL.GL_NORMAL_ARRAY);
			this.meshState.apply(gl);
			// Draw front first
			this.meshState.frontFace.setValue(true);
			
			gl.glVertexPointer(3, GL.GL_FLOAT, 0, direct.getVertices());
			gl.glNormalPointer(GL.GL_FLOAT, 0, direct.getNormals());
			gl.glDrawElements(GL.GL_TRIANGLES, direct.getIndices().capacity(), GL.GL_UNSIGNED_INT, direct.getIndices());
			// Draw back side
			this.meshState.frontFace.setValue(false);
			gl.glFrontFace(GL.GL_CW);
			gl.glDrawElements(GL.GL_TRIANGLES, direct.getIndices().capacity(), GL.GL_UNSIGNED_INT, direct.getIndices());
		}
		finally {
			this.meshState.end(gl);
			gl.glFrontFace(GL.GL_CCW);
			gl.glDisable(GL.GL_CULL_FACE);
			gl.glDisable(GL.GL_BLEND);
			gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_FILL);
			gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL.GL_NORMAL_ARRAY);
			gl.glPolygonOffset(0f, 0f);
			gl.glDisable(GL.GL_POLYGON_OFFSET_FILL);
		}
		
	}

	/**
	 * Draw polylines.
	 * 
	 * @param gl  the gl
	 * @param paths  paths
	 */
	private void drawPolylines(GL gl, List<List<Point3D>> paths) {
		
		if(paths == null || paths.isEmpty()) {
			return;
		}
		try {// Enable blend when hovering
			if(this.interactor.isHovering()) {
				gl.glEnable(GL.GL_BLEND);
				// Antialiased lines
				gl.glEnable(GL.GL_LINE_SMOOTH);
				gl.glHint(GL.GL_LINE_SMOOTH_HINT, GL.GL_NICEST);
				
			}
			ViewerGLUtils.applyColorProperty(gl, this.model.highlightColor); 
			float width = (Float)this.model.lineWidth.getValue() + 0.001f;
			gl.glLineWidth(width);
			
			List<Integer> highlight = this.model.highlightedSegments.getValue();
			for(int i = 0; i < paths.size(); i++) {// Draw the polyline
				if(this.interactor.isIndexHighlighted(i, highlight)) {
					gl.glLineWidth(width * 5f);
				}
				else {
					gl.glLineWidth(width);
				}
				List<Point3D> poly = paths.get(i);
				gl.glBegin(GL.GL_LINES);
				try {// Draw individual segments
					for(int j = 0; j < poly.size() - 1; j++) {
						Point3D start = poly.get(j);
						Point3D end = poly.get(j + 1);
						// Add manual offset
						gl.glVertex3d(projection.toWorldX(start.getX()), projection.toWorldY(start.getY()), start.getZ());
						gl.glVertex3d(projection.toWorldX(end.getX()), projection.toWorldY(end.getY()), end.getZ());
					}
				}
				finally {
					gl.glEnd();
				}
				
			}
		}
		finally {
			gl.glLineWidth(1f);
			gl.glDisable(GL.GL_LINE_SMOOTH);
			gl.glDisable(GL.GL_BLEND);
		}
	}

	/**
	 * Draw markers.
	 * 
	 * @param gl  the gl
	 */
	private void drawMarkers(GL gl) {
		
		List<PointHandle4> coords = interactor.getItems();
		if(coords.isEmpty()) {
			return;
		}
		gl.glPushMatrix();
		try {
			Color colour = (Color)model.highlightColor.getValue();
			for(PointHandle4 item : coords) {
				Point3D point = item.getPoint();
				if(this.interactor.pressedHandle.getValue() == item) {
					point = this.interactor.getHandlePoint(item.getLocationIndex());
					if(point == null) {
						continue;
					}
				}
				point = projectPoint(point);
				float size = model.getPointSize() / 10f;
				projection.drawSphere(gl, size, point.getX(), point.getY(), point.getZ(), colour);
			}
		}
		finally {
			gl.glDisable(GL.GL_CULL_FACE);
			gl.glPopMatrix();
		}
	}

	/**
	 * Checks if is near any of given points.
	 * 
	 * @param test  test point
	 * @param points  list of points
	 * @return true, if is near
	 */
	private boolean isNearAny(Plane test, List<Point3D> points) {
		for(Point3D item : points) {
			if(isNear(test, item)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Checks if is near.
	 * 
	 * @param test  test point
	 * @param points  points
	 * @return true, if is near
	 */
	private boolean isNear(Plane test, Point3D points) {
		double near =  test.signedDistance(points);
		return near < 10D;
	}
	/**
	 * Creates a point from screen coordinates.
	 *
	 * @param mx  the mx
	 * @param my  the my
	 * @return the point
	 */
	@Override
	public P2 createPoint(int mx, int my) {
		
		return this.interactor.createPoint(mx, my);
	}
}
