/*
 * Paints the triangulator's graph in a Swing component. Every repaint first fits the bounding box
 * of all node positions into the component, then draws in layers: segments, half-transparent fills
 * of coloured shapes, edges, black nodes and then all other nodes, so later layers cover earlier
 * ones. The scale factors computed at the start of paintComponent are kept in fields and read by
 * every drawing helper. The helpers depend on the translation set on the graphics context in that
 * same pass.
 */
package com.valrinix.earth;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;

class MapCanvas extends JComponent
{
	/**
	 * Graph being drawn. Its vertexMap nodes supply positions and edges, and its vertexSet holds
	 * the SegmentEdge items drawn first.
	 */
	final Triangulator model;

	/**
	 * Pixels per model unit on each axis, recomputed on every paint. The two axes scale
	 * independently, so the aspect ratio is not kept.
	 */
	private double scaleX;
	private double scaleY;

	private int preferredWidth = 1200;
	private int preferredHeight = 800;

	MapCanvas(Triangulator model)
	{
		this.model = model;
	}

	@Override
	protected void paintComponent(final Graphics graphics)
	{
		// When Triangulator.testMode is set, every loop in this method stops after its first
		// element.
		boolean testMode = Triangulator.testMode;
		int canvasWidth = getWidth();
		int canvasHeight = getHeight();
		// determine bounds
		Rectangle2D region = new Rectangle2D.Double();

		for(Iterator i=model.vertexMap.values().iterator(); i.hasNext(); )
		{
			GraphNode currentNode = (GraphNode)i.next();
			region.add(currentNode.position);
			if(testMode)
			{
				Memento.counter++;
				break;
			}
		}

		// Example: a canvas 1210 pixels wide over positions from x=100 to x=300 gives scaleX =
		// 1200/200 = 6. The translation below, 5 + 6*-100 = -595, then puts x=100 at pixel 5 and
		// x=300 at pixel 1205.
		double regionWidth = region.getWidth();
		double regionHeight = region.getHeight();

		// we need some padding!
		scaleX = (canvasWidth-10)/regionWidth;
		scaleY = (canvasHeight-10)/regionHeight;

		Graphics2D g = (Graphics2D)graphics;
		g.setColor(Color.WHITE);
		g.fill(new Rectangle(canvasWidth, canvasHeight));
		GraphicsUtils.applyRenderingHints(g);
		// Shifts the origin so the scaled minimum corner lands 5 pixels in; the helpers then only
		// multiply by the scale factors.
		g.translate(5+(scaleX*-region.getMinX()), 5+(scaleY*-region.getMinY()));

		// draw original polylines
		for(Iterator i=model.vertexSet.iterator(); i.hasNext(); )
		{
			SegmentEdge segment = (SegmentEdge)i.next();
			drawSegment(g, segment);
			if(testMode) break;
		}

		// Shape fills are drawn at 50% opacity so the segments beneath stay visible.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

		// fill polygons
		Set set2 = new HashSet();
		for(Iterator i=model.vertexMap.values().iterator(); i.hasNext(); )
		{
			GraphNode currentNode = (GraphNode)i.next();
			for(Iterator i2=currentNode.edges.iterator(); i2.hasNext(); )
			{
				GraphNode2 edge = (GraphNode2)i2.next();
				if((edge.shape != null) && (edge.shape.color != null))
				{
					if(set2.add(edge.shape))
					{
						fillPolygon(g, edge.shape);
					}
				}
				if(testMode) break;
			}
			if(testMode) break;
		}

		// Restores full opacity for edges and nodes.
		g.setComposite(AlphaComposite.SrcOver);

		// draw boundary edges
		for(Iterator i=model.vertexMap.values().iterator(); i.hasNext(); )
		{
			GraphNode currentNode = (GraphNode)i.next();
			for(Iterator i2=currentNode.edges.iterator(); i2.hasNext(); )
			{
				GraphNode2 edge = (GraphNode2)i2.next();
				drawEdge(g, edge);
				if(testMode) break;
			}
			if(testMode) break;
		}

		// draw nodes belonging to boundary
		for(Iterator i=model.vertexMap.values().iterator(); i.hasNext(); )
		{
			GraphNode currentNode = (GraphNode)i.next();
			if(currentNode.color.equals(Color.BLACK))
			{
				fillPoint(g, currentNode);
			}
			if(testMode) break;
		}

		// draw nodes
		for(Iterator i=model.vertexMap.values().iterator(); i.hasNext(); )
		{
			GraphNode currentNode = (GraphNode)i.next();
			if(!currentNode.color.equals(Color.BLACK))
			{
				fillPoint(g, currentNode);
			}
			if(testMode) break;
		}
	}

	/**
	 * Builds a closed outline from the polygon's nodes in order, each a GraphNode2 whose key node
	 * gives the vertex, and fills it in the polygon's colour.
	 */
	private void fillPolygon(Graphics2D g, SequencePath polygon)
	{
		boolean testMode = Triangulator.testMode;
		Path2D.Double gonPath = new Path2D.Double();

		for(Iterator i = polygon.getNodes().iterator(); i.hasNext();)
		{
			GraphNode2 currEdge = (GraphNode2)i.next();
			Point2D.Double currPos = toScreenPoint(currEdge.key);

			// The first vertex starts the path; each later one adds a straight segment.
			if(gonPath.getCurrentPoint() == null)
			{
				gonPath.moveTo(currPos.x, currPos.y);

				if(testMode) { gonPath.lineTo(currPos.x, currPos.y); }
			}
			else
			{
				gonPath.lineTo(currPos.x, currPos.y);
			}
			if(testMode) break;
		}

		gonPath.closePath();
		g.setColor(polygon.color);
		g.fill(gonPath);

	}

	private void fillPoint(Graphics2D g, GraphNode node)
	{
		Point2D pos = node.position;
		double x = scaleX*pos.getX();
		double y = scaleY*pos.getY();
		g.setColor(node.color);
		// A 6-pixel circle centred on the scaled position.
		g.fill(new Ellipse2D.Double(x-3, y-3, 6, 6));
	}

	private void drawEdge(Graphics2D g, GraphNode2 edge)
	{
		// A black edge is drawn only when its target node is black as well; edges of any other
		// colour are always drawn.
		if(edge.color.equals(Color.BLACK))
		{
			if(!edge.target.color.equals(Color.BLACK)) { return; }
		}
		g.setColor(edge.color);
		drawLink(g, edge.key, edge.targetKey() );
	}

	private void drawSegment(Graphics2D g, SegmentEdge segment)
	{
		g.setColor(segment.color);
		drawLink(g, segment.startNode, segment.endNode);
	}

	/**
	 * Positions are scaled but not translated here, because the translation was already applied to
	 * the graphics context in paintComponent.
	 */
	private void drawLink(Graphics2D g, GraphNode node1, GraphNode node2)
	{
		Point2D pos1 = node1.position;
		double x1 = scaleX*pos1.getX();
		double y1 = scaleY*pos1.getY();

		Point2D pos2 = node2.position;
		double x2 = scaleX*pos2.getX();
		double y2 = scaleY*pos2.getY();

		g.draw(new Line2D.Double(x1, y1, x2, y2));
	}

	private Point2D.Double toScreenPoint(GraphNode node)
	{
		Point2D pos = node.position;
		double x = scaleX*pos.getX();
		double y = scaleY*pos.getY();
		return new Point2D.Double(x, y);
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(preferredWidth, preferredHeight);
	}

}
