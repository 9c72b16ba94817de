/*
 * Panel that paints a ramp image built from the ColorModel held in a ValueWrapper, either upright
 * or turned a quarter turn. A RepaintOnChange listener registered on that wrapper in the
 * constructor ties the panel to later changes of the setting.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ValueWrapper;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

final class RepaintTarget extends JPanel
{
    
    RepaintTarget(ValueWrapper valuewrapper, boolean flag)
    {
        super();
        setting = valuewrapper;
        rotated = flag;
        setName(setting.name);
        // Field initialisers run before this body, so changeListener is already set here.
        setting.addChangeListener(changeListener);
        setMinimumSize(PanelFactory.getDefaultSize());
        setPreferredSize(PanelFactory.getDefaultSize());
    }
    
    @Override
    public void paint(Graphics graphics)
    {
        super.paint(graphics);
        // The ramp is rebuilt on every paint, so a changed colour model shows at the next repaint.
        BufferedImage bufferedimage = PanelFactory.createRampImage((ColorModel)setting.getValue());
        // When rotated is true the ramp is painted upright and the method returns unless
        // PanelFactory.toggled is set, in which case the turned copy is painted over it.
        if(rotated)
        {
            ImageUtils.paintBackground(graphics, bufferedimage, getWidth(), getHeight());
            if(!PanelFactory.toggled)
                return;
        }
        
        // Paint the ramp turned a quarter turn counter-clockwise.
        Graphics2D graphics2d = (Graphics2D)graphics;
        graphics2d.translate(0, getHeight());
        graphics2d.transform(AffineTransform.getRotateInstance(-1.5707963267948966D));
        // Width and height are swapped because, after the rotation, the drawing x axis runs up the
        // panel's height.
        ImageUtils.paintBackground(graphics, bufferedimage, getHeight(), getWidth());
    }
    
    final ChangeListener changeListener = new RepaintOnChange(this);
    final ValueWrapper setting;
    final boolean rotated;
            
}
