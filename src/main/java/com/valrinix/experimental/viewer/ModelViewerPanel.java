/*
 * Window view that shows a viewer model's content for one of two type keys. setValue routes to
 * bindViewerModel, which stores the model and, on the first bind, gets a content factory from the
 * model's layer named after this view. createContent checks a feature in predict mode and builds
 * the content once. createFrame lays the model's watermark over the frame. A model must be bound
 * before content or a frame is created, because both dereference it.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.JFrame;

import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.license.LicenseManager2;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.ui.WatermarkGlassPane;

public class ModelViewerPanel extends AbstractWindowView
{

    /**
     * These are the two keys that isKnownType accepts; typeKeyA also switches on predict mode in
     * the constructor.
     */
    public static final String typeKeyA = decodeString(prepareChars(""));
    public static final String typeKeyB = decodeString(prepareChars(""));
    private DataPanelController contentFactory;
    private TabbedViewerPanel2 cachedContent;
    private final LicenseManager2 license;
    private final boolean predictMode;

    private static String label = decodeString(prepareChars(""));


    public static boolean isKnownType(final String value)
    {

        return typeKeyA.equals(value) || typeKeyB.equals(value);
    }


    public ModelViewerPanel(final String type, final LicenseManager2 license)
    {

        super(type);
        // type must not be null, or equals throws a NullPointerException after super(type) has
        // run.
        this.predictMode = type.equals(typeKeyA);
        this.license = license;
    }


    @Override
    public Component createContent()
    {

        if (predictMode) {
            ((SeismicViewerModel) value).requireFeature(FeatureFlag.PREDICT, label);
        }
        // Content is built only on the first call and reused afterwards, even if a different model
        // is bound later.
        if (cachedContent == null) {
            cachedContent = contentFactory.loadDataSet(state);
        }
        return cachedContent.getComponent();
    }


    public void bindViewerModel(final SeismicViewerModel model)
    {

        super.setValue(model);
        // Only the first bind creates a factory; later binds change the stored model but keep this
        // factory.
        if (contentFactory == null) {
            contentFactory = model.getLayer(getName()).createFactory(getName());
        }
    }


    @Override
    public void dispose2()
    {

        super.dispose2();
        // The model is cleared after super.dispose2, but cachedContent and contentFactory are
        // kept.
        super.setValue(null);
    }


    @Override
    protected JFrame createFrame(final String title)
    {

        final JFrame frame = super.createFrame(title);
        // The cast reads value, so calling this before a model is bound throws a
        // NullPointerException.
        WatermarkGlassPane.install(((SeismicViewerModel) value).watermark, frame);
        return frame;
    }


    @Override
    public void setValue(final Object model)
    {

        // A non-SeismicViewerModel argument throws ClassCastException. Null is stored, but while
        // no factory exists yet it fails at model.getLayer.
        bindViewerModel((SeismicViewerModel) model);
    }


    private static char[] prepareChars(String src)
    {

        final char[] chars = src.toCharArray();
        // A one-character string has that char XORed with 0x53; longer strings are left for
        // decodeString.
        if (chars.length > 0) chars[0] = (char) (chars.length < 2 ? chars[0] ^ 0x53 : chars[0]);
        return chars;
    }


    private static String decodeString(char[] chars)
    {

        int limit = chars.length;
        for (int i = 0; limit > i; i++) {
            // Each char is XORed in place with one of five keys picked by i % 5, and the result is
            // interned.
            chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 83 : 41 : 17 : 56 : 54));
        }
        return new String(chars).intern();
    }


}
