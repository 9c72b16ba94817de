/*
 * Describes one display layer as a data type, a product, and an optional horizon attribute, fluid
 * curve descriptor and well key, all held in final fields. createView turns a spec into the
 * matching renderer and points that renderer back at the spec through setModel. createPair builds
 * a TracePairSampler from two specs, of which at most one may refer to a ViewerModel. In that case
 * the other spec's source is reframed to that model's seismic unit. Labels, names and exception
 * texts are assembled from a static message table.
 */
package com.valrinix.earth;

import com.valrinix.experimental.ItemKey;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.ValidationException;

import fj.F;

import org.apache.commons.lang.NotImplementedException;

public class LayerSpec {
    public final DataType type;
    public final NamedModelItem product;
    public final HorizonAttribute horizonTag;
    public final CurveDescriptor fluid;
    public final ItemKey well;
    /**
     * Set when the JVM runs without assertions for this class, so the extent check in createPair
     * only runs with assertions enabled.
     */
    static final boolean assertionsDisabled = !LayerSpec.class.desiredAssertionStatus();
    /**
     * Decoded once at class load; entries are picked by index in createPair, createView, getName
     * and toString.
     */
    private static String[] messages = {
            decode(stringToChars("")),
            decode(stringToChars("")),
            decode(stringToChars("")),
            decode(stringToChars("")),
            decode(stringToChars("")),
            decode(stringToChars("")),
            decode(stringToChars(""))};
    /**
     * Assigned a ProductNameFunction in the static block, which runs after the message table is
     * built.
     */
    public static final F factory;

    public static TracePairSampler createPair(SeismicViewerModel model, LayerSpec first, LayerSpec second) {
        boolean use1 = first.getProduct() instanceof ViewerModel;
        boolean use2 = second.getProduct() instanceof ViewerModel;
        // A pair where both specs are ViewerModels has no data source to frame, so it is rejected
        // with ValidationException.
        if (use1 && use2) {
            throw new ValidationException(messages[1]);
        } else {
            // A ViewerModel spec gets no view of its own; its slot starts out null.
            SeismicSource t1 = use1 ? null : first.createView(model);
            SeismicSource t2 = use2 ? null : second.createView(model);
            if (use1 || use2) {
                SeismicSource framed = t1 != null ? t1 : t2;
                ViewerModel v = (ViewerModel) (use1 ? first.getProduct() : second.getProduct());
                // The non-ViewerModel source is reframed to the ViewerModel's seismic unit.
                framed = framed.withFrame(v.seismic);
                if (!assertionsDisabled && framed.getExtent() == null) {
                    throw new AssertionError();
                }

                // When the first spec is the ViewerModel, slot one gets the reframed copy of the
                // second spec's view and slot two keeps the original, giving [framed, original]
                // unless testMode also sets slot two to the framed copy. When the second spec is
                // the ViewerModel, the result is [first's view, its framed copy].
                if (use1) {
                    t1 = framed;
                    if (AbstractRenderer.testMode) {
                        t2 = framed;
                    }
                } else {
                    t2 = framed;
                }
            }

            TracePairSampler sampler = new TracePairSampler(new SeismicSource[]{t1, t2});
            return sampler;
        }
    }

    public static CrossplotType commonFluid(LayerSpec s1, LayerSpec s2) {
        // Returns null unless both specs carry a fluid descriptor.
        return s1.fluid != null && s2.fluid != null ? CrossplotType.of(s1.fluid, s2.fluid) : null;
    }

    public LayerSpec(DataType type, NamedModelItem product, HorizonAttribute horizonTag, CurveDescriptor fluid, ItemKey well) {
        this.type = type;
        this.product = product;
        this.horizonTag = horizonTag;
        this.fluid = fluid;
        this.well = well;
    }

    public LayerSpec(DataType type, NamedModelItem product, CurveDescriptor fluid) {
        this(type, product, null, fluid, null);
    }

    public LayerSpec(DataType type, String name, CurveDescriptor fluid, SeismicViewerModel model) {
        // Looks the product up by name in the type's product list with the default kind.
        // horizonTag and well are left null.
        this(type, (NamedModelItem) type.getProductList(model).findElement(name, ViewerItem.DEFAULT_KIND), fluid);
    }

    /**
     * Creates the source that renders this spec's product, chosen by its data type.
     */
    public SeismicSource createView(SeismicViewerModel model) {
        AbstractRenderer spec;
        // Cases are ordinal plus one, so case 1 is the DataType constant with ordinal 0; constants
        // beyond the fourth throw NotImplementedException.
        switch (this.type.ordinal() + 1) {
            case 1:
                spec = new Volume3DLayer((Volume3DProduct) this.product);
                // Each branch hands this spec to the renderer so it can report its model.
                spec.setModel(this);
                return spec;
            case 2:
                spec = new Volume2DModel((Volume2DProduct) this.product);
                spec.setModel(this);
                return spec;
            case 3:
                spec = new HorizonIterableSource((Horizon) this.product, this.horizonTag);
                spec.setModel(this);
                return spec;
            case 4:
                // A well layer is built from the well key alone, without the product.
                spec = new WellLogLayer(this.well);
                spec.setModel(this);
                return spec;
            default:
                throw new NotImplementedException(messages[0] + this.type);
        }
    }

    public String getName() {
        NamedModelItem product = this.getProduct();
        // With no product, a fixed fallback message is used as the name.
        return product == null ? messages[6] : product.getName();
    }

    public String getLabel() {
        String genericText = this.getName();
        if (this.horizonTag != null) {
            // The attribute text is appended with no separator.
            genericText = genericText + "" + this.horizonTag.toString();
        }

        // When a well is set, the label is replaced entirely by the well name plus mnemonic,
        // dropping the product name and attribute; a null part becomes an empty string.
        if (this.well != null) {
            String wellName = (String) this.well.descriptor.getWell().getName();
            Mnemonic key = this.well.wellId;
            genericText = (wellName == null ? "" : wellName) + "" + (key == null ? "" : key);
        }

        return genericText;
    }

    @Override
    public String toString() {
        // Interleaves fixed message fragments with the type, attribute, fluid and product name, in
        // that order.
        return messages[2] + this.type + messages[4] + this.horizonTag + messages[5] + this.fluid + messages[3] + this.product.getName();
    }

    public NamedModelItem getProduct() {
        return this.product;
    }

    public String getHorizonName() {
        // An empty string means no attribute was set.
        return this.horizonTag == null ? "" : this.horizonTag.getKey();
    }

    /**
     * A one-character input gets an extra XOR with 92 before decode runs.
     */
    private static char[] stringToChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 92;
        }

        return chars;
    }

    /**
     * Positional XOR over five masks chosen by index modulo 5, followed by interning.
     */
    private static String decode(char[] chars) {
        int xorMask = 92;
        int i = 0;

        for (int len = chars.length; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    xorMask = 44;
                    break;
                case 1:
                    xorMask = 72;
                    break;
                case 2:
                    xorMask = 66;
                    break;
                case 3:
                    xorMask = 43;
                    break;
                default:
                    xorMask = 92;
            }

            chars[i] = (char) (chars[i] ^ xorMask);
        }

        return (new String(chars)).intern();
    }

    static {
        factory = new ProductNameFunction();
    }
}
