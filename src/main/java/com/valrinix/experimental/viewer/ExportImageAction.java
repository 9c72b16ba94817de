/*
 * Renders the presenter's panel into an offscreen image, tiles a watermark over it when the
 * volume's watermark flag is set, and passes the image to an ImageFileWriter through
 * FileDialogs.saveAsync. The four strings for the dialog are built once at class load by the two
 * private helpers.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.WatermarkGlassPane;

class ExportImageAction implements ActionListener
{
    final SeismicViewerPresenter owner;
    /**
     * The save call uses these by index: entry 2 first, then a filter built from entry 3 whose
     * only extension entry is 1, then entry 0.
     */
    private static String[] exportLabels = {decode(toMaskedChars("")), decode(toMaskedChars("")),
            decode(toMaskedChars("")), decode(toMaskedChars(""))};

    ExportImageAction(SeismicViewerPresenter owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The image takes the panel's current width and height, so the export matches the size
        // shown on screen.
        BufferedImage buffer = (BufferedImage) owner.panel.createImage(owner.panel.getWidth(),
                                                                         owner.panel.getHeight());
        Graphics2D graphics = buffer.createGraphics();
        owner.panel.paint(graphics);

        if ((Boolean) SeismicViewerPresenter.getVolume(owner).watermark.getValue())
        {
            // The watermark is painted after the panel so that it lies on top of the content.
            WatermarkGlassPane.paintTiled(graphics, owner.panel.getBounds());
        }

        FileDialogs.saveAsync(exportLabels[2], new FileNameFilter(
                exportLabels[3], new String[]{exportLabels[1]}), exportLabels[0],
                                              owner.panel, new ImageFileWriter(ExportImageAction.this, buffer));
    }

    // Decodes an encoded string constant.
    private static char[] toMaskedChars(String s)
    {
        // Only a one-character string gets this extra XOR with 0x6f; longer strings pass through
        // unchanged before decode.
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x6f;
        }
        return chars;
    }

    private static String decode(char[] chars)
    {
        // Each character is XORed in place with a key chosen by its index mod 5 from 14, 16, 26,
        // 99 and 111; for example, index 7 gives 7 % 5 = 2 and so key 26. The result is interned.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 14;
                break;
            case 1:
                key = 16;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 99;
                break;
            default:
                key = 111;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
