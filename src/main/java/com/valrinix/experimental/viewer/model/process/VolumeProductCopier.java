/*
 * Rebuilds a VolumeProduct for TimeFrequencyDenoiseParams. It checks the input's runtime type and
 * builds a product of the matching kind from the input's source configuration. Each constructor
 * value is the input's derived holder written with one of the owner's bindings. The new product's
 * value holder is then bound to the owner's before the product is returned. Types are tested in
 * the order 2D, 2D gathers, 3D, 4D.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

// Helper for TimeFrequencyDenoiseParams
class VolumeProductCopier implements F{
    VolumeProductCopier(final TimeFrequencyDenoiseParams param0){
        super();
        this.owner = param0;
    }

    @Override public Object f(final Object param0){
        return this.copyProduct((VolumeProduct) param0);
    }

    public VolumeProduct copyProduct(final VolumeProduct param0){
        final int skipFlag = ViewerProcessBase.skipFlag;

        VolumeProduct param1 = null;

        if ((param0 instanceof Volume2DProduct)) {
            // The source configuration is cast to VolumeViewModel, so a 2D input with another
            // configuration type throws ClassCastException.
            param1 = new Volume2DProduct(
                    (VolumeViewModel) param0.getSourceConfig(),
                    param0.derived.writeBooleanBinding(TimeFrequencyDenoiseParams.getFreqRangeBinding(owner)));

            if (skipFlag == 0) {
                // Binding the value holder makes the copy follow the owner's value. Each branch
                // does this itself before returning.
                param1.valueHolder.bindListener(owner.valueHolder);
                return param1;
            }
        }

        if ((param0 instanceof Volume2DGathersProduct)) {
            // A 2D gathers input is rebuilt as a plain Volume2DProduct, using the threshold
            // binding in place of the frequency range.
            param1 = new Volume2DProduct(
                    (VolumeViewModel) param0.getSourceConfig(),
                    param0.derived.writeBooleanBinding(TimeFrequencyDenoiseParams.getThresholdBinding(owner)));

            if (skipFlag == 0) {
                param1.valueHolder.bindListener(owner.valueHolder);
                return param1;
            }
        }
        if ((param0 instanceof Volume3DProduct)) {
            // 3D inputs need a VolumeModel configuration. The denoise binding fills both the first
            // and fourth arguments, with the low-cut and high-cut bindings between them.
            param1 = new Volume3DProduct(
                    (VolumeModel) param0.getSourceConfig(),
                    param0.derived.writeBooleanBinding(TimeFrequencyDenoiseParams.getDenoiseBinding(owner)),
                    param0.derived.writeBooleanBinding(TimeFrequencyDenoiseParams.getLowCutBinding(owner)),
                    param0.derived.writeBooleanBinding(TimeFrequencyDenoiseParams.getHighCutBinding(owner)),
                    param0.derived.writeBooleanBinding(TimeFrequencyDenoiseParams.getDenoiseBinding(owner)));

            if (skipFlag == 0) {
                param1.valueHolder.bindListener(owner.valueHolder);
                return param1;
            }
        }
        if ((param0 instanceof Volume4DProduct)) {
            // All four arguments of the 4D copy are written from the same output binding.
            param1 = new Volume4DProduct(
                    (VolumeModel) param0.getSourceConfig(),
                    param0.derived.writeBooleanBinding(TimeFrequencyDenoiseParams.getOutputBinding(owner)),
                    param0.derived.writeBooleanBinding(TimeFrequencyDenoiseParams.getOutputBinding(owner)),
                    param0.derived.writeBooleanBinding(TimeFrequencyDenoiseParams.getOutputBinding(owner)),
                    param0.derived.writeBooleanBinding(TimeFrequencyDenoiseParams.getOutputBinding(owner)));

            if (skipFlag == 0) {
                param1.valueHolder.bindListener(owner.valueHolder);
                return param1;
            }
        }

        // Reached when no type test matched, including for a null input, since instanceof is false
        // for null.
        throw (new UnsupportedOperationException(encodedName));
    }

    final TimeFrequencyDenoiseParams owner;

    /**
     * Initialised once at class load and used as the exception message.
     */
    private static String encodedName = fromXorChars(toXorChars(""));

    /**
     * Only a single-character input is altered, XORed with 118.
     */
    private static char[] toXorChars(final String param0){
        char[] chars = param0.toCharArray();
        final boolean flag0 = chars.length == 1;
        if(flag0){
            chars[0] ^= 118;
        }
        return chars;
    }

    // Decodes the characters with a cycling XOR key
    private static String fromXorChars(final char[] param0){
        final char[] raw = param0;
        for(int i = 0; i < raw.length; ++i) {
            final char ichar = raw[i];
            int rotator;
            // The key cycles every five characters. For example, index 5 wraps to selector 0 and
            // key 0x5D.
            final int selector = i % 5;
            switch (selector){
                case 0:
                    rotator = 0x5D;
                    break;
                case 1:
                    rotator = 0x6D;
                    break;
                case 2:
                    rotator = 0x78;
                    break;
                case 3:
                    rotator = 0x4E;
                    break;
                default:
                    rotator = 0x76;
                    break;
            }
            raw[i] = (char) (ichar ^ rotator);
        }
        return (new String(raw)).intern();
    }
}
