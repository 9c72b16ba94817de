/*
 * Turns a BufferedImage into an in-memory byte array through an ImageIO writer, and turns bytes
 * back into an image through ImageIO.read. The writer is looked up by a format name taken from a
 * static string table: encode uses entry 0 with an explicit compression quality, and
 * encodeLossless uses entry 2 with the writer's default parameters. The two encoders also touch
 * shared static state: encode increments Memento.counter when pendingToggle was set on entry, and
 * encodeLossless flips pendingToggle when Memento.counter is non-zero.
 */
package com.valrinix.reporting.core;

import com.valrinix.util.serialisation.Memento;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class ImageCodec {

    /**
     * Built once at class initialisation by passing each literal through toXorChars and then
     * decodeXorString. Entries 0 and 2 are the format names for the two encoders, and entry 1 is
     * the prefix of the error message in createWriter.
     */
    private static String[] encodedStrings = {
        decodeXorString(toXorChars("")),
        decodeXorString(toXorChars("")),
        decodeXorString(toXorChars(""))
    };

    public static boolean pendingToggle;

    /**
     * Encodes the image with explicit compression at the given quality.
     *
     * @param image
     *            the image to encode
     * @param quality
     *            the compression quality
     * @return the encoded bytes
     */
    public static byte[] encode(BufferedImage image, float quality) throws IOException {
        // The flag is read before encoding, but the counter is only bumped after write returns, so
        // an IOException from the writer leaves Memento.counter unchanged.
        boolean previous = pendingToggle;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageWriter writer = createWriter(encodedStrings[0]);

        ImageWriteParam params = writer.getDefaultWriteParam();
        // ImageWriteParam throws IllegalStateException from setCompressionQuality unless the mode
        // is MODE_EXPLICIT, so this order is required; quality must lie in 0.0 to 1.0 or an
        // IllegalArgumentException follows.
        params.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        params.setCompressionQuality(quality);
        writer.setOutput(new MemoryCacheImageOutputStream(baos));
        writer.write(image);

        byte[] result = baos.toByteArray();
        if (previous) {
            Memento.counter++;
        }

        return result;
    }


    /**
     * Returns the first writer ImageIO has registered for the format name; if there is none, it
     * throws a RuntimeException whose message is table entry 1 followed by the format name.
     */
    private static ImageWriter createWriter(String format) {
        Iterator iter = ImageIO.getImageWritersByFormatName(format);

        if (iter.hasNext()) {
            return (ImageWriter) iter.next();
        } else {
            throw new RuntimeException(encodedStrings[1] + format);
        }
    }

    /**
     * No ImageWriteParam is passed, so the writer uses its default settings.
     */
    public static byte[] encodeLossless(BufferedImage image) throws IOException {
        boolean toggle = pendingToggle;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageWriter writer = createWriter(encodedStrings[2]);

        writer.setOutput(new MemoryCacheImageOutputStream(baos));
        writer.write(image);

        byte[] result = baos.toByteArray();
        if (Memento.counter != 0) {
            pendingToggle = !toggle;
        }

        return result;
    }


    /**
     * ImageIO.read returns null when no registered reader recognises the bytes, so callers must
     * handle a null image.
     */
    public static BufferedImage decode(byte[] bytes) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    /**
     * @see #decode(byte[])
     */
    public static BufferedImage decodeImage(byte[] internal) throws IOException {
        return decode(internal);
    }

    /**
     * Only a one-character input gets an extra XOR with 27 here; empty or longer inputs pass
     * through unchanged, and an empty input yields an empty array that decodeXorString leaves
     * empty.
     */
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 27;
        }

        return chars;
    }

    // XORs each character with a repeating five-value key.
    private static String decodeXorString(char[] chars) {
        // The key cycles on i % 5; for example index 7 gives 7 % 5 = 2 and so is XORed with 84.
        for (int i = 0, len = chars.length; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ ((((i % 5) == 0) ? 42 : (((i % 5) == 1) ? 55 : (((i % 5) == 2) ? 84 : (((i % 5) == 3) ? 58 : 27))))));
        }

        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
