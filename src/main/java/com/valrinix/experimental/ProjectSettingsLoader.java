/*
 * Writes the scene settings of a model's SceneViewer into one section of a settings graph, each
 * value under a key taken by index from the strings table. applyProjectSettings opens that section
 * and writes colours, numbers and flags in a fixed sequence. It then writes the geometry, but only
 * when the scene's geometry is not the default, followed by a form sub-section and one sub-section
 * per volume model. Every openSection is matched by a closeSection in a finally block, so the
 * writer's nesting stays balanced even when a write throws. key(i) hands out the same table by
 * index.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.ViewerContext;
import com.valrinix.experimental.viewer.GeometrySettings;
import com.valrinix.experimental.viewer.SceneViewer;
import com.valrinix.experimental.viewer.SettingsForm;

import java.util.Map;

/**
 * Writes the scene settings of a model to a settings graph.
 */
public class ProjectSettingsLoader extends ModelSerializer
{
    // Encoded strings.
    private static String[] strings;

    /**
     * Builds the key table once, when the class loads. It holds 34 entries, and the writes below
     * use indices 0 to 33.
     */
    static
    {
        String[] decodedSceneStrs = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
        };
        strings = decodedSceneStrs;
    }

    /** The key of entry i, as the reader of these settings (GraphProductExporter) finds them. */
    static String key(int i)
    {
        // There is no bounds check, so an index outside 0 to 33 throws
        // ArrayIndexOutOfBoundsException.
        return strings[i];
    }

    public ProjectSettingsLoader(com.valrinix.util.AbstractWriter sink)
    {
        super(sink);
    }

    @SuppressWarnings("unchecked")
    public void applyProjectSettings(com.valrinix.experimental.viewer.model.SeismicViewerModel model)
    {
        // The cast assumes sceneValue holds a SceneViewer. A null value fails at the first field
        // read inside the try, after the section is opened, and the finally still closes it.
        final SceneViewer scene = (SceneViewer) model.sceneValue.getValue();

        openSection(strings[15]);

        try
        {
            writeBindingValue(strings[12], scene.backgroundColor);
            writeInteger(strings[21], (com.valrinix.util.SettingProperty) scene.angle);
            applyGeometry(scene);
            writeDouble(strings[17], (com.valrinix.util.SettingProperty) scene.lineWidth);
            writeBoolean(strings[9], (com.valrinix.util.SettingProperty) scene.showAxes);
            writeBoolean(strings[7], (com.valrinix.util.SettingProperty) scene.showScale);
            writeBoolean(strings[5], (com.valrinix.util.SettingProperty) scene.showMarkers);

            writeBindingValue(strings[3], scene.greenColor);
            writeBindingValue(strings[0], scene.darkColor);
            writeBindingValue(strings[11], scene.yellowColor);
            writeInteger(strings[4], (com.valrinix.util.SettingProperty) scene.pointSize);

            writeBoolean(strings[19], (com.valrinix.util.SettingProperty) scene.pickEnabled);
            writeInteger(strings[1], (com.valrinix.util.SettingProperty) scene.lineCount);
            writeBindingValue(strings[2], scene.cursorStyle);
            writeBoolean(strings[16], (com.valrinix.util.SettingProperty) scene.selectable);

            writeInteger(strings[6], (com.valrinix.util.SettingProperty) scene.tickCount);

            // This overload takes no key, so the name it is written under comes from the writer
            // and the property, not from the strings table.
            writeInteger((com.valrinix.util.SettingProperty) scene.sliceCount);
            writeBoolean(strings[22], (com.valrinix.util.SettingProperty) scene.showLegend);
            writeBoolean(strings[18], (com.valrinix.util.SettingProperty) scene.showGrid);
            writeBoolean((com.valrinix.util.SettingProperty) scene.showLabels);
            writeBoolean(strings[20], (com.valrinix.util.SettingProperty) scene.showOutline);
            writeBoolean(strings[14], (com.valrinix.util.SettingProperty) scene.showTitle);
            writeBoolean((com.valrinix.util.SettingProperty) scene.showCursor);
            writeBoolean(strings[10], (com.valrinix.util.SettingProperty) scene.showBorder);
            writeBoolean((com.valrinix.util.SettingProperty) scene.showWells);
            writeBoolean((com.valrinix.util.SettingProperty) scene.showHorizons);

            writeBindingValue(strings[13], scene.cursorColor);
            writeInteger(strings[8], (com.valrinix.util.SettingProperty) scene.cursorSpeed);

            // Both calls open their own sections before closeSection below runs, so their output
            // is nested inside this section.
            applyExtraEntry(scene.settingsForm);
            // The unchecked cast assumes contextMap holds a Map keyed by VolumeModel. A null value
            // throws at keySet in applyMapEntries.
            applyMapEntries((Map) scene.contextMap.getValue());
        }
        finally
        {
            closeSection();
        }
    }

    private void applyGeometry(SceneViewer scene)
    {
        // For a default geometry none of the four point keys is written, so their absence marks
        // the default.
        if (scene.isDefaultGeometry())
        {
            return;
        }

        final GeometrySettings state = scene.getGeometry();

        // The centre comes from getCenter(), while origin, extent and rotation are read directly
        // as fields.
        writePoint(strings[30], state.getCenter());
        writePoint(strings[32], state.origin);
        writePoint(strings[31], state.extent);
        writePoint(strings[33], state.rotation);
    }

    // Writes one node per volume model with its context flags.
    private void applyMapEntries(Map<com.valrinix.experimental.viewer.model.VolumeModel, ViewerContext> contextMap)
    {
        // The loop guard is read once. When it is non-zero, only the first volume model is
        // written.
        final int mask = ProjectLoader2.loopGuard;

        openSection(strings[25]);

        try
        {
            // Each value is looked up by its key. A model mapped to a null context throws at
            // context.visibleFlag.
            for (final com.valrinix.experimental.viewer.model.VolumeModel volumeModel : contextMap.keySet())
            {
                final ViewerContext context = contextMap.get(volumeModel);

                // Each child section is named after its model, so two models with the same name
                // give two sections with the same name.
                openSection(volumeModel.getName());

                try
                {
                    writeBoolean(strings[23], (com.valrinix.util.SettingProperty) context.visibleFlag);
                    writeBoolean(strings[24], (com.valrinix.util.SettingProperty) context.enabledFlag);
                }
                finally
                {
                    closeSection();
                }

                if (mask != 0)
                {
                    break;
                }
            }
        }
        finally
        {
            closeSection();
        }
    }

    @SuppressWarnings("unchecked")
    private void applyExtraEntry(SettingsForm entry)
    {
        openSection(strings[29]);

        try
        {
            writeBoolean(strings[28], (com.valrinix.util.SettingProperty) entry.enabledFlag);

            // The name is written only when the setting holds a value. The cast assumes that value
            // is a SeismicPositionModel, and its debugLabel is written.
            if (entry.nameSetting.getValue() != null)
            {
                writeString(strings[27], ((com.valrinix.experimental.viewer.model.SeismicPositionModel) entry.nameSetting.getValue()).debugLabel);
            }

            writeBoolean(strings[26], (com.valrinix.util.SettingProperty) entry.visibleFlag);
        }
        finally
        {
            closeSection();
        }
    }

    /**
     * Copies the input into a new array. A single-character input gets one extra XOR with 49,
     * while longer and empty inputs pass through unchanged.
     */
    private static char[] toXorChars(String input)
    {
        final char[] chars = input.toCharArray();

        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ 49);
        }

        return chars;
    }

    // Decodes an encoded string.
    private static String xorDecode(char[] data)
    {
        final int mask = 0x31;

        // Each character is XORed with one of five values chosen by its position modulo 5, with
        // position 4 using the mask. For example, index 7 gives 7 % 5 = 2 and is XORed with 118.
        // Applying the same loop twice restores the input.
        for (int index = 0, length = data.length; index < length; index++)
        {
            data[index] = (char) (data[index] ^ switch (index % 5) {
                case 0 -> 107;
                case 1 -> 16;
                case 2 -> 118;
                case 3 -> 18;
                default -> mask;
            });
        }

        // Interning returns one shared instance for equal keys.
        return new String(data).intern();
    }
}
