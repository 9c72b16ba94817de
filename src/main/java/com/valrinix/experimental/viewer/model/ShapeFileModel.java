/*
 * Keeps a fixed array of shapes and their combined bounds, worked out once in the constructor. Its
 * display settings are observable values, and the colour and width getters read them back.
 * loadFile passes the inner LineFileWriter to FileUtil, and that writer walks each shape's path
 * iterator to produce text.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.fileio.FileWriteAction;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

/**
 * Lines or polygons read from a shape or line file, drawn over the map in one colour and width; filled when
 * {@link #visibleSetting} is on.
 */
public class ShapeFileModel extends FileBasedProduct
{
    /**
     * titleSetting is the inherited name object itself, not a copy, so a change through either
     * field shows in both.
     */
    public final ObservableValue titleSetting = name;
    public final ObservableValue styleSetting = new ObservableValue("style", Style.DEFAULT);
    public final ObservableValue colorSetting = new ObservableValue("colour", Color.BLACK);
    /**
     * The width must stay a Float, because getLineThickness casts the value to Float and any other
     * Number type would fail there.
     */
    public final ObservableValue widthSetting = new ObservableValue("width", Float.valueOf(1.0F));
    public final ObservableValue visibleSetting = new ObservableValue("fill", Boolean.FALSE);

    private final Shape[] shapes;
    private final Rectangle bounds = new Rectangle();

    public ShapeFileModel(File file, Shape[] shapes)
    {
        super(file);
        // The array is kept as given, and getShapeList returns an Arrays.asList view backed by
        // that same array.
        this.shapes = shapes;
        // The first shape sets the bounds and each later one widens them: shapes (0,0,10,10) and
        // (20,5,5,5) give (0,0,25,10), while an empty array leaves the empty rectangle at the
        // origin.
        for (int i = 0; i < shapes.length; i++)
            if (i == 0)
                bounds.setBounds(shapes[i].getBounds());
            else
                bounds.add(shapes[i].getBounds());
    }

    public List getShapeList()
    {
        return Arrays.asList(shapes);
    }

    public boolean isVisible()
    {
        return !isHidden();
    }

    public Color getLineColour()
    {
        return (Color) colorSetting.getValue();
    }

    public float getLineThickness()
    {
        return ((Float) widthSetting.getValue()).floatValue();
    }

    @Override
    public Rectangle getBounds3()
    {
        // A copy is returned, so callers cannot change the stored bounds.
        return new Rectangle(bounds);
    }

    /** Writes the shapes as a line file: one 'x y' line a vertex, an empty line after each path. */
    @Override
    public void loadFile(File file)
    {
        try {
            FileUtil.writeFile(file, new LineFileWriter());
        } catch (Throwable e) {
            ExceptionHandler.rethrowUnchecked(e);
        }
    }

    private final class LineFileWriter implements FileWriteAction
    {
        @Override
        public void write(FileWriter writer) throws IOException
        {
            PrintWriter out = new PrintWriter(writer);
            // currentSegment can fill up to six values, three points for a cubic segment, but only
            // the first x, y pair of each segment is written.
            double[] coords = new double[6];
            for (Shape shape : shapes) {
                boolean open = false;
                for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
                    int type = it.currentSegment(coords);
                    // A move-to after points have been written starts a new subpath, so an empty
                    // line separates it, and the open flag stops a blank line before the first
                    // point.
                    if (type == PathIterator.SEG_MOVETO && open)
                        out.println();
                    // Close segments carry no coordinates, so they write nothing.
                    if (type != PathIterator.SEG_CLOSE) {
                        out.println(coords[0] + " " + coords[1]);
                        open = true;
                    }
                }
                out.println();
            }
            // Flushing pushes the buffered text into the FileWriter before FileUtil is done with
            // it.
            out.flush();
        }
    }
}
