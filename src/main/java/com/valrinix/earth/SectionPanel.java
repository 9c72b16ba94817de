/*
 * Draws a FaceTriangulator's mesh in a Swing component, and the mouse wheel zooms it.
 * paintComponent first fits every vertex position to the component, then paints in layers:
 * translucent path fills, segment edges, the left and right chains, and finally the vertices. The
 * helper methods all use the xScale and yScale fields that paintComponent sets first, so their
 * output matches only the current paint. Zooming changes only the preferred size, leaving the
 * enclosing layout to resize the panel and repaint it at the new scale.
 */
package com.valrinix.earth;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;

class SectionPanel extends JComponent
    implements MouseWheelListener
{
    SectionPanel(FaceTriangulator model)
    {
        preferredWidth = 1200;
        preferredHeight = 800;
        this.model = model;
        addMouseWheelListener(this);
    }

    protected void paintComponent(Graphics g0)
    {
        // When FaceTriangulator.singleStep is set, every loop in this method stops after its first
        // element.
        boolean flag = FaceTriangulator.singleStep;
        int w = getWidth();
        int h = getHeight();
        // An empty Rectangle2D.Double sits at the origin, and add() unions each point with it. The
        // fitted area therefore always includes (0, 0) as well as every vertex.
        java.awt.geom.Rectangle2D.Double modelRect = new java.awt.geom.Rectangle2D.Double();
        SeriesHolder series;
        java.util.Iterator iterator = FaceTriangulator.getVertexMap(model).values().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            series = (SeriesHolder)iterator.next();
            Point3D p = series.shape;
            modelRect.add(new java.awt.geom.Point2D.Double(p.getX(), p.getY()));
            if(flag)
            {
                Memento.counter++;
                break;
            }
        } while(true);
        // Leaves a 5-pixel margin on each side. For a 1210-pixel-wide panel and a model 600 units
        // wide, xScale is 1200 / 600 = 2.0.
        xScale = (double)(w - 10) / modelRect.getWidth();
        yScale = (double)(h - 10) / modelRect.getHeight();
        Graphics2D g = (Graphics2D)g0;
        g.setColor(Color.WHITE);
        g.fill(new Rectangle(w, h));
        GraphicsUtils.applyRenderingHints(g);
        // Shifts the origin so the model's minimum x and y land 5 pixels in from the top-left
        // corner.
        double tx = (double)5 + xScale * -modelRect.getMinX();
        double ty = (double)5 + yScale * -modelRect.getMinY();
        g.translate(tx, ty);
        // Rule 3 is SRC_OVER, so each fill is drawn at half opacity and overlapping paths stay
        // visible.
        g.setComposite(AlphaComposite.getInstance(3, 0.5F));
        // A path is bounded by several segments, and every segment is visited. The set ensures
        // that each coloured path is filled only once.
        Set polygons = new HashSet();
        label0:
        for(java.util.Iterator iterator5 = FaceTriangulator.getVertexMap(model).values().iterator(); iterator5.hasNext();)
        {
            series = (SeriesHolder)iterator5.next();
            for(java.util.Iterator iterator1 = series.entries.iterator(); iterator1.hasNext();)
            {
                RaySegment seg = (RaySegment)iterator1.next();
                if(seg.path != null && seg.path.color != null && polygons.add(seg.path))
                    drawPolygon(g, seg.path);
                if(flag)
                    break label0;
            }

            if(flag)
                break;
        }

        // Edges are drawn fully opaque over the fills.
        g.setComposite(AlphaComposite.SrcOver);
        RaySegment seg;
        label1:
        for(java.util.Iterator iterator6 = FaceTriangulator.getVertexMap(model).values().iterator(); iterator6.hasNext();)
        {
            series = (SeriesHolder)iterator6.next();
            for(java.util.Iterator iterator2 = series.entries.iterator(); iterator2.hasNext();)
            {
                seg = (RaySegment)iterator2.next();
                drawEdge(g, seg);
                if(flag)
                    break label1;
            }

            if(flag)
                break;
        }

        g.setColor(new Color(255, 0, 0, 128));
        SeriesHolder prev = null;
        for(java.util.Iterator iterator7 = FaceTriangulator.getLeftChain(model).iterator(); iterator7.hasNext();)
        {
            series = (SeriesHolder)iterator7.next();
            if(prev != null)
                drawSegment(g, prev, series);
            prev = series;
            if(flag)
                break;
        }

        g.setColor(new Color(0, 0, 255, 128));
        prev = null;
        for(java.util.Iterator iterator8 = FaceTriangulator.getRightChain(model).iterator(); iterator8.hasNext();)
        {
            series = (SeriesHolder)iterator8.next();
            if(prev != null)
                drawSegment(g, prev, series);
            prev = series;
            if(flag)
                break;
        }

        // Black vertices are drawn in a first pass and coloured ones in a second, so coloured
        // vertices end up on top.
        for(java.util.Iterator iterator9 = FaceTriangulator.getVertexMap(model).values().iterator(); iterator9.hasNext();)
        {
            series = (SeriesHolder)iterator9.next();
            if(series.color.equals(Color.BLACK))
                drawNode(g, series);
            if(flag)
                break;
        }

        for(java.util.Iterator iterator10 = FaceTriangulator.getVertexMap(model).values().iterator(); iterator10.hasNext();)
        {
            series = (SeriesHolder)iterator10.next();
            if(!series.color.equals(Color.BLACK))
                drawNode(g, series);
            if(flag)
                break;
        }

    }

    /**
     * Builds the outline from the vertices of the path's outgoing segments in order. It starts a
     * subpath at the first vertex and closes back to it.
     */
    private void drawPolygon(Graphics2D g, RayPath polygon)
    {
        boolean flag = FaceTriangulator.singleStep;
        java.awt.geom.Path2D.Double shape = new java.awt.geom.Path2D.Double();
        RaySegment seg;
        for(java.util.Iterator iterator = polygon.getOutgoing().iterator(); iterator.hasNext();)
        {
            seg = (RaySegment)iterator.next();
            java.awt.geom.Point2D.Double p = toScreenPoint(seg.value);
            if(shape.getCurrentPoint() == null)
            {
                shape.moveTo(p.x, p.y);
                if(flag)
                    shape.lineTo(p.x, p.y);
            } else
            {
                shape.lineTo(p.x, p.y);
            }
            if(flag)
                break;
        }

        shape.closePath();
        g.setColor(polygon.color);
        g.fill(shape);
    }

    /**
     * Fills a 4-pixel circle centred on the scaled vertex. No offset is added here because
     * paintComponent has already translated the graphics.
     */
    private void drawNode(Graphics2D g, SeriesHolder holder)
    {
        Point3D p = holder.shape;
        double x = xScale * p.getX();
        double y = yScale * p.getY();
        g.setColor(holder.color);
        g.fill(new java.awt.geom.Ellipse2D.Double(x - (double)2, y - (double)2, (double)4, (double)4));
    }

    /**
     * A black segment whose predecessor is coloured is skipped. Every other segment is drawn in
     * its own colour, from its vertex to its predecessor's vertex.
     */
    private void drawEdge(Graphics2D g, RaySegment seg)
    {
        if(seg.color.equals(Color.BLACK) && !seg.prev.color.equals(Color.BLACK))
        {
            return;
        } else
        {
            g.setColor(seg.color);
            drawSegment(g, seg.value, seg.getValue());
            return;
        }
    }

    private void drawSegment(Graphics2D g, SeriesHolder ph1, SeriesHolder ph2)
    {
        Point3D p1 = ph1.shape;
        double x1 = xScale * p1.getX();
        double y1 = yScale * p1.getY();
        Point3D p2 = ph2.shape;
        double x2 = xScale * p2.getX();
        double y2 = yScale * p2.getY();
        g.draw(new java.awt.geom.Line2D.Double(x1, y1, x2, y2));
    }

    private java.awt.geom.Point2D.Double toScreenPoint(SeriesHolder holder)
    {
        Point3D p = holder.shape;
        double x = xScale * p.getX();
        double y = yScale * p.getY();
        return new java.awt.geom.Point2D.Double(x, y);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(preferredWidth, preferredHeight);
    }

    /**
     * Negative rotation doubles the preferred size and positive rotation halves it. Integer
     * halving truncates, for example 1200 to 600 to 300, so repeated halving ends at 0. revalidate
     * lets the enclosing layout pick up the new size.
     */
    public void mouseWheelMoved(MouseWheelEvent e)
    {
        if(e.getWheelRotation() < 0)
        {
            preferredWidth *= 2;
            preferredHeight *= 2;
            revalidate();
            if(!FaceTriangulator.singleStep)
                return;
        }
        if(e.getWheelRotation() > 0)
        {
            preferredWidth /= 2;
            preferredHeight /= 2;
            revalidate();
        }
    }

    private double xScale;
    private double yScale;
    private int preferredWidth;
    private int preferredHeight;
    final FaceTriangulator model;
}
