/*
 * Paints the view model's title as black text; the options' visibleFlag, attached as a source in
 * the constructor, decides whether anything is drawn.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ModelDisplayOptions;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Draws the view's title in its top-left corner while the session's display options show titles (visibleFlag). */
public class DisplayOptionsLayer extends AbstractBoundsNotifier implements OverlayRenderer2 {
    private final ViewModelBase model;
    private final ModelDisplayOptions options;

    public DisplayOptionsLayer(ViewModelBase model, ModelDisplayOptions options) {
        this.model = model;
        this.options = options;
        attachSources(options.visibleFlag);
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle area) {
        String title = model.getTitle();
        // Nothing is drawn when the flag is off or unset, or the view has no title.
        if (!Boolean.TRUE.equals(options.visibleFlag.getValue()) || title == null)
            return;
        graphics.setColor(Color.BLACK);
        // The baseline sits one font ascent plus 2 pixels below the area's top and 5 pixels in, so
        // the text stays inside; an ascent of 12 at area y 0 draws at y 14.
        graphics.drawString(title, area.x + 5, area.y + graphics.getFontMetrics().getAscent() + 2);
    }
}
