/*
 * Writes the products of a SeismicViewerModel as nested sections: one outer section holding one
 * section per product, named by the product's element name. Each product section starts with its
 * file type and file, followed by type-specific settings. Shape files add line colour, thickness
 * and a visibility flag; point files a metric option and threshold; horizon images a zoom; slice
 * views their settings, line reference, plane points and six affine coefficients. Every section is
 * closed in a finally block, so sections stay balanced when a write throws.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.FileBasedProduct;
import com.valrinix.experimental.viewer.model.HorizonImage;
import com.valrinix.experimental.viewer.model.PointFileModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ShapeFileModel;
import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.util.AbstractWriter;

import java.awt.geom.AffineTransform;
import java.util.Iterator;

//writes the seismic viewer model's products to a project file
public class ModelSerializer3
    extends ModelSerializer {

    public ModelSerializer3(final AbstractWriter writer) {
        super(writer);
    }

    public void writeDocument(final SeismicViewerModel document) {

        openSection(ModelSerializer3.names[0]);
        try {

            //write objects
            for (final Iterator iterator = document.getProductModel().getProducts().iterator(); iterator.hasNext();) {
                // Each product is cast to FileBasedProduct, so any other type ends the loop with a
                // ClassCastException after the outer section is closed.
                writeElement((FileBasedProduct) iterator.next());
            }

        } finally {
            closeSection();
        }

    }

    private void writeElement(final FileBasedProduct product) {

        // The type checks below run in order and only the first match writes its extras; a product
        // of none of the four types gets only its file type and file.
        openSection(product.getElementName());
        try {

            //write file type
            writeAttribute(ModelSerializer3.names[11], product.getFileType());

            //write file path
            writeFile(ModelSerializer3.names[10], product.getFile());

            //write styles
            if (product instanceof ShapeFileModel) writeStyled((ShapeFileModel) product);
            else if (product instanceof PointFileModel) writeSized((PointFileModel) product);
            else if (product instanceof HorizonImage) writeLinked((HorizonImage) product);

            //write transform
            else if (product instanceof SliceImageView) writeTransform((SliceImageView) product);

        } finally {
            closeSection();
        }

    }

    public void writeStyled(final ShapeFileModel product) {

        //write shape accessors
        writeColour(ModelSerializer3.names[12], product.getLineColour());
        writeAttribute(ModelSerializer3.names[13], product.getLineThickness());

        //write flag accessors
        writeFlag(product.visibleSetting);

    }

    public void writeSized(final PointFileModel product) {

        writeNamedOption(ModelSerializer3.names[8], product.primaryMetric);
        writeNamedValue(ModelSerializer3.names[9], product.threshold);

    }

    public void writeLinked(final HorizonImage product) {

        writeNamedValue(ModelSerializer3.names[7], product.zoom);

    }

    /**
     * Writes the slice fields, the line reference through SeismicLine.factory, the three plane
     * points p0, p2 and p4 as strings, then the affine coefficients.
     */
    private void writeTransform(final SliceImageView slice) {

        //write slice settings
        writeValue(slice.opacity);
        writeKind(slice.sliceKind);
        writeDataset(slice.dataset);
        writeValue(slice.lineWidth);
        writeValue(slice.sourceProduct);

        //write line and surface
        writeReference(slice.line2D, SeismicLine.factory);
        writeValue(slice.surface);

        //write plane definition
        writeBindingToString(slice.p0X);
        writeBindingToString(slice.p0Y);
        writeBindingToString(slice.p2X);
        writeBindingToString(slice.p2Y);
        writeBindingToString(slice.p4X);
        writeBindingToString(slice.p4Y);

        //write affine transform
        final AffineTransform affine = slice.getTransform();
        // Writes the coefficients as scaleX, scaleY, shearX, shearY, translateX and translateY,
        // each under its own name, so a reader must look them up by the same names.
        writeDouble(ModelSerializer3.names[3], affine.getScaleX());
        writeDouble(ModelSerializer3.names[2], affine.getScaleY());
        writeDouble(ModelSerializer3.names[5], affine.getShearX());
        writeDouble(ModelSerializer3.names[1], affine.getShearY());
        writeDouble(ModelSerializer3.names[6], affine.getTranslateX());
        writeDouble(ModelSerializer3.names[4], affine.getTranslateY());

    }

    /**
     * Element names built once at class load by passing each literal through toXorChars and then
     * decryptToString.
     */
    private static String[] names = {
        decryptToString(toXorChars("")), decryptToString(toXorChars("")),
        decryptToString(toXorChars("")), decryptToString(toXorChars("")),
        decryptToString(toXorChars("")), decryptToString(toXorChars("")),
        decryptToString(toXorChars("")), decryptToString(toXorChars("")),
        decryptToString(toXorChars("")), decryptToString(toXorChars("")),
        decryptToString(toXorChars("")), decryptToString(toXorChars("")),
        decryptToString(toXorChars("")), decryptToString(toXorChars(""))
    };

    /**
     * Copies the literal into a char array, XORing a one-character input with 28.
     */
    private static char[] toXorChars(final String input) {

        final char[] result = input.toCharArray();
        final int length = result.length;
        if (length == 1) {
            result[0] ^= 28;
        }
        return result;

    }

    /**
     * XORs each char in place with a key picked by its index mod 5, cycling 40, 53, 85, 12, 28,
     * and interns the result.
     */
    private static String decryptToString(final char[] input) {

        final char[] result = input;
        for (int i = 0; i < result.length; i++) {
            result[i] = ((char) (result[i] ^ ((i % 5) != 0 ? ((i % 5) != 1 ? ((i % 5) != 2 ? ((i % 5) != 3 ? 28 : 12) : 85) : 53) : 40)));
        }
        return new String(result).intern();

    }
}
