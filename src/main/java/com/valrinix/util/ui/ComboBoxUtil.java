/*
 * Swing component that paints a tiled PlanarImage, drawing only the tiles that meet the clip area,
 * shifted by a scroll offset and by the component's insets. updateFromSource caches the source's
 * sample model, colour model and tile grid in fields, and paintComponent reads only those cached
 * fields, so a new source has to go through setSource or setSourceAndOffset. While
 * transformEnabled is true, each tile first passes through a 256-entry byte lookup table that
 * setLookupOffset rebuilds. getInfoLabel lazily creates a label and registers the component as its
 * own mouse listener, after which presses, releases, moves and drags write the pointer position
 * into that label.
 */
package com.valrinix.util.ui;

import com.valrinix.util.serialisation.Memento;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ByteLookupTable;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.LookupOp;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ComboBoxUtil extends JComponent
    implements MouseListener, MouseMotionListener
{

    // Caches the geometry and tile layout of the current source image.
    private synchronized void updateFromSource()
    {
        // A null source leaves the previously cached values in place; paintComponent checks source
        // itself before it uses them.
        if(source == null)
            return;
        imageWidth = source.getWidth();
        imageHeight = source.getHeight();
        sampleModel = source.getSampleModel();
        colorModel = source.getColorModel();
        // With no colour model from the image, one is derived from the sample model; if that also
        // fails the setter throws IllegalArgumentException, with source already reassigned by the
        // caller.
        if(colorModel == null)
        {
            colorModel = PlanarImage.createColorModel(sampleModel);
            if(colorModel == null)
                throw new IllegalArgumentException(obfuscatedStrings[2]);
        }
        minTileX = source.getMinTileX();
        // Tile indices are inclusive: minTileX 0 with 4 tiles across gives maxTileX 3.
        // paintComponent clamps its tile range to these bounds.
        maxTileX = (source.getMinTileX() + source.getNumXTiles()) - 1;
        minTileY = source.getMinTileY();
        maxTileY = (source.getMinTileY() + source.getNumYTiles()) - 1;
        tileWidth = source.getTileWidth();
        tileHeight = source.getTileHeight();
        tileGridXOffset = source.getTileGridXOffset();
        tileGridYOffset = source.getTileGridYOffset();
    }

    /**
     * Creates a component with no source and a preferred size of 64 by 64; paintComponent fills it
     * with the background until a source is set.
     */
    public ComboBoxUtil()
    {
        int i = 0;
        boolean flag = debugFlag;
        offsetX = 0;
        offsetY = 0;
        locationX = 0;
        locationY = 0;
        infoLabel = null;
        transformOp = null;
        transformEnabled = false;
        lookupOffset = 0;
        source = null;
        // While debugFlag is false the loop fills all 256 entries so that entry i holds i, and a
        // lookup leaves samples unchanged, matching lookupOffset 0.
        lookupTable = new byte[256];
        do
        {
            if(i >= 256)
                break;
            lookupTable[i] = (byte)i;
            i++;
        } while(!flag);
        imageWidth = 64;
        imageHeight = 64;
        setPreferredSize(new Dimension(imageWidth, imageHeight));
        setOffset(0, 0);
        setTransformEnabled(false);
        if(Memento.counter != 0)
            debugFlag = !flag;
    }

    /**
     * Sets no preferred size: imageWidth and imageHeight come from the image through
     * updateFromSource, and a null image leaves them at 0.
     */
    public ComboBoxUtil(PlanarImage image)
    {
        int i = 0;
        boolean flag = debugFlag;
        offsetX = 0;
        offsetY = 0;
        locationX = 0;
        locationY = 0;
        infoLabel = null;
        transformOp = null;
        transformEnabled = false;
        lookupOffset = 0;
        source = image;
        updateFromSource();
        lookupTable = new byte[256];
        do
        {
            if(i >= 256)
                break;
            lookupTable[i] = (byte)i;
            i++;
        } while(!flag);
        setOffset(0, 0);
        setTransformEnabled(false);
    }

    /**
     * Sizes the painted area to width by height and lets layouts shrink the component to zero.
     */
    public ComboBoxUtil(int width, int height)
    {
        int i = 0;
        boolean flag = debugFlag;
        offsetX = 0;
        offsetY = 0;
        locationX = 0;
        locationY = 0;
        infoLabel = null;
        transformOp = null;
        transformEnabled = false;
        lookupOffset = 0;
        source = null;
        lookupTable = new byte[256];
        do
        {
            if(i >= 256)
                break;
            lookupTable[i] = (byte)i;
            i++;
            if(flag)
            {
                Memento.counter++;
                break;
            }
        } while(true);
        imageWidth = width;
        imageHeight = height;
        setPreferredSize(new Dimension(imageWidth, imageHeight));
        setMinimumSize(new Dimension(0, 0));
        setOffset(0, 0);
        setTransformEnabled(false);
    }

    /**
     * Refreshes the cached tile layout before repainting; assigning source alone would leave
     * paintComponent using the old grid.
     */
    public void setSource(PlanarImage image)
    {
        source = image;
        updateFromSource();
        repaint();
    }

    /**
     * Repaints through setOffset, which also applies the new scroll position.
     */
    public void setSourceAndOffset(PlanarImage image, int x, int y)
    {
        source = image;
        updateFromSource();
        setOffset(x, y);
    }

    public PlanarImage getSource()
    {
        return source;
    }

    /**
     * Creates the label and registers both mouse listeners together on the first call, so pointer
     * positions are reported only after some caller has asked for the label; later calls return
     * the same label and register nothing more. Alignment 0 centres it vertically and 2
     * left-aligns it (SwingConstants values).
     */
    public final JLabel getInfoLabel()
    {
        if(infoLabel == null)
        {
            infoLabel = new JLabel();
            infoLabel.setVerticalAlignment(0);
            infoLabel.setHorizontalAlignment(2);
            infoLabel.setText(" ");
            addMouseListener(this);
            addMouseMotionListener(this);
        }
        return infoLabel;
    }

    /**
     * Stores the negated offset: setOffset(10, 20) makes getOffsetX return -10 and getOffsetY -20,
     * and paintComponent negates again to draw every tile 10 pixels right and 20 down.
     */
    public final void setOffset(int x, int y)
    {
        offsetX = -x;
        offsetY = -y;
        repaint();
    }

    public int getOffsetX()
    {
        return offsetX;
    }

    public int getOffsetY()
    {
        return offsetY;
    }

    /**
     * The stored size adds the insets on both sides, and the position is moved by the last
     * setLocation coordinates; width 100 with left and right insets of 5 gives imageWidth 110.
     */
    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        Insets insets = getInsets();
        imageWidth = width + insets.left + insets.right;
        imageHeight = height + insets.top + insets.bottom;
        super.setBounds(x + locationX, y + locationY, imageWidth, imageHeight);
    }

    /**
     * Remembers the position so that later setBounds calls add it to their x and y.
     */
    @Override
    public void setLocation(int x, int y)
    {
        locationX = x;
        locationY = y;
        super.setLocation(x, y);
    }

    /**
     * Floor division puts pixels left of the grid origin in negative columns: with tileWidth 64
     * and offset 0, x = -1 gives column -1, not the 0 that integer division would give.
     */
    private final int tileColumn(int x)
    {
        return (int)Math.floor((double)(x - tileGridXOffset) / (double)tileWidth);
    }

    private final int tileRow(int y)
    {
        return (int)Math.floor((double)(y - tileGridYOffset) / (double)tileHeight);
    }

    /**
     * Inverse of tileColumn: column 2 with tileWidth 64 and offset 0 gives a left edge at 128.
     */
    private final int tileOriginX(int column)
    {
        return column * tileWidth + tileGridXOffset;
    }

    private final int tileOriginY(int row)
    {
        return row * tileHeight + tileGridYOffset;
    }

    private static final void log(String s)
    {
        System.out.println(s);
    }

    /**
     * Saturates to the unsigned byte range: 300 returns -1, whose bits read as 255 when unsigned,
     * -5 returns 0, and 0..255 pass through.
     */
    private final byte clampToByte(int value)
    {
        if(value > 255)
            return -1;
        if(value < 0)
            return 0;
        else
            return (byte)value;
    }

    /**
     * With debugFlag false, enabling creates an identity AffineTransformOp using interpolation
     * type 1 (nearest neighbour) and returns; every other case leaves transformOp null.
     */
    private final void setTransformEnabled(boolean flag)
    {
        transformEnabled = flag;
        if(transformEnabled)
        {
            transformOp = new AffineTransformOp(new AffineTransform(), 1);
            if(!debugFlag)
                return;
        }
        transformOp = null;
    }

    public final boolean isTransformEnabled()
    {
        return transformEnabled;
    }

    // Rebuilds the brightness lookup table shifted by the given offset.
    public final void setLookupOffset(int offset)
    {
        boolean flag = debugFlag;
        // Ignored while the transform is off, and lookupOffset then keeps its old value, so the
        // same offset requested after enabling still rebuilds the table.
        if(offset != lookupOffset && transformEnabled)
        {
            int j = 0;
            do
            {
                if(j >= 256)
                    break;
                // Entry j holds j + offset, saturated: with offset 40, entry 10 holds 50 and every
                // entry from 215 up holds 255 (stored as -1).
                lookupTable[j] = clampToByte(j + offset);
                j++;
                if(flag)
                    break;
            } while(true);
            lookupOffset = offset;
            repaint();
            return;
        }
    }

    /**
     * Synchronized like updateFromSource, so a paint does not read the cached layout while it is
     * being rewritten.
     */
    @Override
    public synchronized void paintComponent(Graphics graphics)
    {
        boolean flag = debugFlag;
        // Graphics that are not Graphics2D draw nothing.
        if(!(graphics instanceof Graphics2D))
            return;
        Graphics2D graphics2d = (Graphics2D)graphics;
        if(source == null)
        {
            graphics2d.setColor(getBackground());
            graphics2d.fillRect(0, 0, imageWidth, imageHeight);
            return;
        }
        int translateX = -offsetX;
        int translateY = -offsetY;
        Rectangle clip = graphics.getClipBounds();
        if(clip == null)
            clip = new Rectangle(0, 0, imageWidth, imageHeight);
        // The background is cleared only when the shifted image leaves part of the area uncovered.
        // With imageWidth 200 and a source 300 wide, translateX must lie between -100 and 0 to
        // avoid a gap.
        if(translateX > 0 || translateY > 0 || translateX < imageWidth - source.getWidth() || translateY < imageHeight - source.getHeight())
        {
            graphics2d.setColor(getBackground());
            graphics2d.fillRect(0, 0, imageWidth, imageHeight);
        }
        // Moves the clip from component to image coordinates so it can be mapped to tile indices.
        clip.translate(-translateX, -translateY);
        // (clip.x + clip.width) - 1 is the last covered pixel, not one past it; clamping keeps
        // getTile inside the tile grid even when the clip reaches past the image.
        int firstColumn = Math.min(Math.max(tileColumn(clip.x), minTileX), maxTileX);
        int lastColumn = Math.min(Math.max(tileColumn((clip.x + clip.width) - 1), minTileX), maxTileX);
        int firstRow = Math.min(Math.max(tileRow(clip.y), minTileY), maxTileY);
        int lastRow = Math.min(Math.max(tileRow((clip.y + clip.height) - 1), minTileY), maxTileY);
        Insets insets = getInsets();
        // Draw only the tiles that intersect the clip area.
        for(int row = firstRow; row <= lastRow; row++)
        {
            for(int column = firstColumn; column <= lastColumn; column++)
            {
                int tileX = tileOriginX(column);
                int tileY = tileOriginY(row);
                Raster raster = source.getTile(column, row);
                if(raster != null)
                {
                    DataBuffer databuffer = raster.getDataBuffer();
                    // Wraps the tile's data buffer in a raster with origin 0,0 using the cached
                    // sample model, so the tile can be drawn as a BufferedImage placed by a
                    // translation.
                    WritableRaster writableraster = Raster.createWritableRaster(sampleModel, databuffer, null);
                    BufferedImage image = new BufferedImage(colorModel, writableraster, colorModel.isAlphaPremultiplied(), null);
                    if(transformEnabled)
                    {
                        // The lookup writes into a fresh raster of the tile's size; a
                        // ByteLookupTable with offset 0 applies the same table to every band.
                        WritableRaster adjustedRaster = RasterFactory.createWritableRaster(sampleModel.createCompatibleSampleModel(raster.getWidth(), raster.getHeight()), null);
                        BufferedImage adjustedImage = new BufferedImage(colorModel, adjustedRaster, colorModel.isAlphaPremultiplied(), null);
                        ByteLookupTable bytelookuptable = new ByteLookupTable(0, lookupTable);
                        LookupOp lookupop = new LookupOp(bytelookuptable, null);
                        lookupop.filter(image, adjustedImage);
                        graphics2d.drawImage(adjustedImage, transformOp, tileX + translateX + insets.left, tileY + translateY + insets.top);
                        if(flag)
                            graphics2d.drawRenderedImage(image, AffineTransform.getTranslateInstance(tileX + translateX + insets.left, tileY + translateY + insets.top));
                    } else
                    {
                        // Each tile is drawn at its grid origin plus the scroll shift and the top
                        // and left insets.
                        graphics2d.drawRenderedImage(image, AffineTransform.getTranslateInstance(tileX + translateX + insets.left, tileY + translateY + insets.top));
                    }
                }
                if(flag)
                    break;
            }
            if(flag)
                return;
        }
    }

    @Override
    public final void mouseEntered(MouseEvent mouseevent)
    {
    }

    @Override
    public final void mouseExited(MouseEvent mouseevent)
    {
    }

    @Override
    public void mousePressed(MouseEvent mouseevent)
    {
        Point point = mouseevent.getPoint();
        mouseevent.getModifiers();
        if(infoLabel != null)
        {
            String s = obfuscatedStrings[0] + point.x + obfuscatedStrings[1] + point.y + "";
            infoLabel.setText(s);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent mouseevent)
    {
        Point point = mouseevent.getPoint();
        if(infoLabel != null)
        {
            String s = obfuscatedStrings[0] + point.x + obfuscatedStrings[1] + point.y + "";
            infoLabel.setText(s);
        }
    }

    @Override
    public final void mouseClicked(MouseEvent mouseevent)
    {
    }

    @Override
    public final void mouseMoved(MouseEvent mouseevent)
    {
        Point point = mouseevent.getPoint();
        if(infoLabel != null)
        {
            String s = obfuscatedStrings[0] + point.x + obfuscatedStrings[1] + point.y + "";
            infoLabel.setText(s);
        }
    }

    /**
     * A drag updates the label the same way a press does.
     */
    @Override
    public final void mouseDragged(MouseEvent mouseevent)
    {
        mousePressed(mouseevent);
    }

    /**
     * Changes only the area used for background fills and the uncovered-edge test; preferred size
     * and bounds stay as they were.
     */
    public void setImageSize(int width, int height)
    {
        imageHeight = height;
        imageWidth = width;
        repaint();
    }

    /**
     * Only one-character input gets its single character XORed with 0x51; longer input passes
     * through unchanged to decodeString.
     */
    private static char[] decodeChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x51;
        return chars;
    }

    // Reverses the rolling XOR mask applied to the string constants.
    private static String decodeString(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles by position modulo five, and each character is XORed in place, so the
            // caller's array is overwritten before the result is interned.
            switch(i % 5)
            {
            case 0:
                key = 96;
                break;
            case 1:
                key = 53;
                break;
            case 2:
                key = 41;
                break;
            case 3:
                key = 125;
                break;
            default:
                key = 81;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }

    protected PlanarImage source;
    protected SampleModel sampleModel;
    protected ColorModel colorModel;
    protected int minTileX;
    protected int maxTileX;
    protected int minTileY;
    protected int maxTileY;
    protected int tileWidth;
    protected int tileHeight;
    protected int tileGridXOffset;
    protected int tileGridYOffset;
    /**
     * Hold the negated values passed to setOffset.
     */
    protected int offsetX;
    protected int offsetY;
    protected int locationX;
    protected int locationY;
    protected JLabel infoLabel;
    /**
     * Painted area in pixels, set by the constructors, setBounds (insets included), setImageSize
     * or updateFromSource.
     */
    protected int imageWidth;
    protected int imageHeight;
    protected BufferedImageOp transformOp;
    protected boolean transformEnabled;
    protected int lookupOffset;
    protected byte lookupTable[];
    /**
     * Static, so its value is shared by every instance; the table-filling loops,
     * setTransformEnabled and the tile loops in paintComponent all branch on it.
     */
    public static boolean debugFlag;
    /**
     * Built once at class load; entries 0 and 1 frame the coordinates shown in the info label, and
     * entry 2 is the message updateFromSource throws.
     */
    private static String obfuscatedStrings[] = {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };

}
