/*
 * Draws a horizontal ruler strip for a section header, 22 pixels tall and as wide as the axis
 * range model's length. It supplies the horizontal geometry hooks of AbstractRulerView: the clip
 * span comes from the rectangle's x extent, ticks sit on the strip's bottom edge, and mouse
 * positions are clamped to the component width. Mouse events move the viewport host's x location
 * and keep its current y.
 */
package com.valrinix.experimental.viewer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import com.valrinix.experimental.viewer.model.AxisRangeModel;

/**
 *  <p>Контрол шкалы для показа заголовка секции.
 *
 */
public class HeaderRuler extends AbstractRulerView {
    public HeaderRuler( final AxisRangeModel model, final ViewportHost viewModel ) {
        super( model, viewModel );
        setName( strings );
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension( model.getLength(), 22 );
    }

    @Override
    protected int clipEnd( final Rectangle r ) {
        return r.x + r.width;
    }

    @Override
    protected int clipStart( final Rectangle r ) {
        return r.x;
    }

    @Override
    protected void configureTick( final Graphics2D g, final float offset ) {
        // Ticks are drawn from the bottom edge (y = 22) at the given horizontal offset.
        g.translate( offset, 22.0 );
    }

    @Override
    protected int toCoordinate( final Point p ) {
        // Clamps x into [0, width]; with width 300, x = -5 gives 0 and x = 320 gives 300.
        return Math.min( Math.max( 0, p.x ), getWidth() );
    }

    @Override
    protected Rectangle rangeRect( final int shift, final int scaleW ) {
        return new Rectangle( shift, 0, scaleW, 22 );
    }

    @Override
    protected int getRulerLength() {
        // Ruler length comes from the host's x value, not from the model length used for the
        // preferred size.
        return viewModel.getX();
    }

    @Override
    protected void onMouseEvent( final MouseEvent e ) {
        // Only x follows the mouse; y is read back from the host, so the vertical position is
        // unchanged.
        viewModel.setLocation( e.getX(), viewModel.getPoint().y );
    }

    /**
     * Component name, built once at class load by the two char transforms below.
     */
    private static String strings = xorDecode( toXorChars( "" ) );

    // Декодирование строковых констант.
    private static char[] toXorChars( final String s ) {
        final char[] chars = s.toCharArray();
        // A single-character input gets an extra XOR with 0x4f before the cyclic pass; inputs of
        // any other length pass through unchanged.
        if ( chars.length ==  1 ) {
            chars[ 0 ] ^= 0x4f;
        }
        return chars;
    }

    private static String xorDecode( final char[] chars ) {
        // Each char is XORed with a key chosen by its index mod 5, so the key pattern repeats
        // every five characters; the result is interned.
        for ( int i = 0; i < chars.length; i++ ) {
            final int key;
            switch ( i % 5 ) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[ i ] = ( char )( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }
}
