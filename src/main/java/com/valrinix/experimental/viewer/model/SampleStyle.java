/*
 * Fill patterns, each drawn into one 32-pixel square tile: getPaint passes the constant to
 * Style.createPaint with white behind the given colour, and render switches on the constant and
 * draws with the line and dot helpers in the graphics' current colour and stroke. NONE, and any
 * constant without a case, draws nothing. The thinLine flag set in each constant is only reported
 * back by prefersThinLine.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * The lithology fill patterns. Each draws itself onto a 32 by 32 tile that {@link Style} repeats.
 */
public enum SampleStyle
{
    NONE(false),
    SAND(true),
    X_SHAPE(false),
    F_SHAPE(false),
    LINE(false),
    FINE_LINE(true),
    INVERTED_COMMAS(false),
    BRICK(false),
    CROSSHATCH(true),
    LAMINIATED(true),
    FELDSPAR(false),
    BOX(false),
    FRACTURE(false),
    SPOT(true),
    PETRO_BASEMENT(false),
    PETRO_FRACTURED_BASEMENT(false);

    /**
     * Every loop below stops before TILE, so each mark starts inside the square tile.
     */
    private static final int TILE = 32;

    private final boolean thinLine;

    SampleStyle(boolean thinLine)
    {
        this.thinLine = thinLine;
    }

    public boolean prefersThinLine()
    {
        return thinLine;
    }

    /** The pattern in the given colour over white. */
    public Paint getPaint(Color color)
    {
        return Style.createPaint(Color.WHITE, color, this);
    }

    /** Draws the pattern onto one tile with the graphics' colour and stroke. */
    public void render(Graphics2D g, float lineWidth)
    {
        switch (this) {
        case SAND:
            // Rows at y 2, 10, 18 and 26; odd rows shift by 4, so y=2 gives dots at x 2, 10, 18,
            // 26 and y=10 at x 6, 14, 22, 30, a staggered grid.
            for (int y = 2; y < TILE; y += 8)
                for (int x = (y / 8 % 2) * 4 + 2; x < TILE; x += 8)
                    dot(g, x, y, 1.5f);
            break;
        case SPOT:
            // Only rows y 4 and 20: y=4 gives x 4 and 20, y=20 gives x 12 and 28; the X, cross, F,
            // comma and feldspar marks use the same layout.
            for (int y = 4; y < TILE; y += 16)
                for (int x = (y / 16 % 2) * 8 + 4; x < TILE; x += 16)
                    dot(g, x, y, 3f);
            break;
        case X_SHAPE:
            for (int y = 4; y < TILE; y += 16)
                for (int x = (y / 16 % 2) * 8 + 4; x < TILE; x += 16) {
                    line(g, x - 3, y - 3, x + 3, y + 3);
                    line(g, x - 3, y + 3, x + 3, y - 3);
                }
            break;
        // The fractured basement adds one diagonal from the bottom-left corner to the top-right,
        // then falls through to the basement's crosses.
        case PETRO_FRACTURED_BASEMENT:
            line(g, 0, TILE, TILE, 0);
            // fall through: the crosses of the basement
        case PETRO_BASEMENT:
            for (int y = 4; y < TILE; y += 16)
                for (int x = (y / 16 % 2) * 8 + 4; x < TILE; x += 16) {
                    line(g, x - 3, y, x + 3, y);
                    line(g, x, y - 3, x, y + 3);
                }
            break;
        case F_SHAPE:
            for (int y = 4; y < TILE; y += 16)
                for (int x = (y / 16 % 2) * 8 + 4; x < TILE; x += 16) {
                    line(g, x, y - 4, x, y + 4);
                    line(g, x, y - 4, x + 3, y - 4);
                    line(g, x, y, x + 2, y);
                }
            break;
        case INVERTED_COMMAS:
            for (int y = 4; y < TILE; y += 16)
                for (int x = (y / 16 % 2) * 8 + 4; x < TILE; x += 16) {
                    line(g, x, y, x - 1, y + 3);
                    line(g, x + 3, y, x + 2, y + 3);
                }
            break;
        case LINE:
            for (int y = 0; y < TILE; y += 8)
                line(g, 0, y, TILE, y);
            break;
        case FINE_LINE:
            for (int y = 0; y < TILE; y += 4)
                line(g, 0, y, TILE, y);
            break;
        // Rows every 4 pixels: those at multiples of 8 are full lines, and those between (y 4, 12,
        // 20, 28) are dashes 4 long starting every 8.
        case LAMINIATED:
            for (int y = 0; y < TILE; y += 4)
                if (y % 8 == 0)
                    line(g, 0, y, TILE, y);
                else
                    for (int x = 0; x < TILE; x += 8)
                        line(g, x, y, x + 4, y);
            break;
        case BRICK:
            // Courses 8 high; the joints sit at x 0 and 16 on even courses and at 8 and 24 on odd
            // ones, each reaching down to the next course.
            for (int y = 0; y < TILE; y += 8) {
                line(g, 0, y, TILE, y);
                for (int x = (y / 8 % 2) * 8; x < TILE; x += 16)
                    line(g, x, y, x, y + 8);
            }
            break;
        case BOX:
            for (int i = 0; i < TILE; i += 16) {
                line(g, 0, i, TILE, i);
                line(g, i, 0, i, TILE);
            }
            break;
        case CROSSHATCH:
            for (int i = -TILE; i < TILE; i += 8) {
                line(g, i, 0, i + TILE, TILE);
                line(g, i, TILE, i + TILE, 0);
            }
            break;
        case FELDSPAR:
            for (int y = 4; y < TILE; y += 16)
                for (int x = (y / 16 % 2) * 8 + 4; x < TILE; x += 16)
                    g.draw(new java.awt.geom.Rectangle2D.Float(x - 2, y - 3, 4, 6));
            break;
        case FRACTURE:
            // One zigzag crack through the tile.
            line(g, 0, 8, 12, 20);
            line(g, 12, 20, 20, 14);
            line(g, 20, 14, TILE, 28);
            break;
        default:
            break;
        }
    }

    private static void line(Graphics2D g, float x0, float y0, float x1, float y1)
    {
        g.draw(new Line2D.Float(x0, y0, x1, y1));
    }

    /**
     * A filled circle of radius r centred on x, y.
     */
    private static void dot(Graphics2D g, float x, float y, float r)
    {
        g.fill(new Ellipse2D.Float(x - r, y - r, 2 * r, 2 * r));
    }
}
