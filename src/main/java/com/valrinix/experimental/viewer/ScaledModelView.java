/*
 * Rectangle tool over the viewer context's volume model, fixed to the SliceAxis.cl slice axis. It
 * creates PairedModelView views, composes the viewer's transform with an axis swap, and labels and
 * sorts itself by scale. Its setup comes entirely from the constructor arguments passed to the
 * superclass.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.TraceViewModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ConstantProperty;

 public class ScaledModelView extends AbstractRectangleTool {
	 private static String suffix = decodeString(toXorChars(""));

     public
     ScaledModelView(SceneViewer presenter, final ViewerContext model) {
    	 // The experiment source goes in through ConstantProperty.of, while the scene transform
    	 // and enabled flag come from the presenter and the context.
    	 super(
    			 presenter,
    			 model,
    			 model.volumeModel,
    					  model.getVolumeModelData(),
    			         ConstantProperty.of(model.experiment.source),
    			         presenter.getModel2().sceneTransform,
    			         model.enabledFlag, SliceAxis.cl);

     }
 	  


 	
     @Override
     public ViewModelBase createView(AxisRangeModel hr,
    		 AxisRangeModel vr) {
         // If getModel returns any other kind of model, the TraceViewModel cast throws
         // ClassCastException.
         return new PairedModelView(this, (TraceViewModel) getModel(), hr, vr);
     }


    @Override
    public Matrix4Transform getTransform() {
        // This permutation matrix swaps the second and third axes and keeps the first and
        // homogeneous ones, so (x, y, z) becomes (x, z, y); it is its own transpose, so row or
        // column order gives the same matrix.
        final Matrix4Transform unit = Matrix4Transform.of(1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0,
                0, 1);
        return this.getViewer().getTransform().compose(unit);
    }

    @Override
    public String getLabel() {
        // The label is the name, a space, the decoded suffix, then the scale converted to text by
        // string concatenation.
        return getName() + " " + suffix + getScale();
    }


	@Override
	public double getSortValue() {
		// Sorting uses the same scale value that the label ends with, so list order matches the
		// numbers shown.
		return getScale();
	}

    /**
     * Only a one-character input gets this extra XOR; any other length passes through unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x67;
        }
        return chars;
    }

    // Decodes a scrambled string constant.
    private static String decodeString(char[] chars) {
        // Each char is XORed in place with a key chosen by its index modulo 5, so the keys repeat
        // every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
 }
