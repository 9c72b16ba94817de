/*
 * Paints a BufferedImage stretched to the panel's current size and can show a formatted value in a
 * label. The image size is read once, in the constructor. paint scales each axis on its own, so
 * the aspect ratio is not kept. A ProgressMouseAdapter is registered for mouse motion. showValue
 * takes a value from the CircularDataLoader by index and writes it into the label while holding
 * the loader's monitor.
 */
package com.valrinix.survey.dataLoader;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel which scales an image to its own size to display it.
 */
class ScaledImagePanel extends JPanel {
	private final BufferedImage image;
    private int imageWidth;
    private int imageHeight;
    private final int itemIndex;
    private final JLabel percentLabel ;
    private final CircularDataLoader valueSource ; 
    private static String percentFormat = xorToString(xorChars("")) ; 
    ScaledImagePanel(BufferedImage image, int rowIndex, List row, JLabel percentLabel,  CircularDataLoader valueSource) {
        this.image = image;
        this.itemIndex = rowIndex ;
		this.percentLabel = percentLabel;
		this.valueSource = valueSource;
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        addMouseMotionListener( new ProgressMouseAdapter(this)) ; 
    }
    
	protected void showValue(int index) {
		// Locking the shared loader keeps forward and the label update from interleaving with
		// other code that locks the same object.
		synchronized(valueSource) {
			int value = valueSource.forward(index) ; 
			// percentFormat is applied with String.format to an int argument.
			percentLabel.setText( String.format(percentFormat, value) );
		}
		
	}
 
    /**
     * Do actual scaling and drawing of component.
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        int width = getWidth();
        int height = getHeight();
        // A 200 by 100 image in a 400 by 300 panel gives scaleX 2.0 and scaleY 3.0, so the image
        // fills the panel exactly.
        double scaleX = (double)width / imageWidth;
        double scaleY = (double)height / imageHeight;
        g2d.setBackground(Color.white);
        // Clearing to white first ensures nothing left from an earlier paint shows where the image
        // does not reach.
        g2d.clearRect(0, 0, width, height);
        AffineTransform transform = new AffineTransform();
        transform.scale(scaleX, scaleY);
        // A bicubic transform op is built on each paint from the panel's current size.
        AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);
        g2d.drawImage(image, op, 0, 0);
    }

	static int getImageWidth(ScaledImagePanel enclosingInstance) {
		return enclosingInstance.imageWidth;
	}


    /**
	 * XOR-decodes the string constants.
	 */
	private static char[] xorChars(String str){
		char[] chars = str.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x4D;
		return chars;
	}

	private static String xorToString(char[] chars){

		// Each character is XORed with one of five key bytes picked by its index mod 5, and the
		// result is interned.
		for(int i = 0; i < chars.length; i++){
			switch (i % 5) {
				case 0:
					chars[i] ^= 0x6F;
					break;
				case 1:
					chars[i] ^= 0x68;
					break;
				case 2:
					chars[i] ^= 0x5C;
					break;
				case 3:
					chars[i] ^= 0x23;
					break;
				default:
					chars[i] ^= 0x4D;
			}
		}

		return new String(chars).intern();
	}

}
