/*
 * Reads curve view settings from a settings graph into the CurveSet held by the model's
 * layerValue. applyViewSettings does nothing unless its top section opens. Inside, it loads the
 * set's own values, then replaces the group from the child nodes of one sub-section, then reads a
 * pair of ranges for each curve kind from another sub-section, and finally reads two flags. Every
 * section that opens is closed in a finally, so the reader returns to the enclosing node even when
 * a load throws.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.CurveKind;
import com.valrinix.experimental.viewer.CurveSet;
import com.valrinix.experimental.viewer.ValuePair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ogdl.IGraph;

/**
 * Reads curve view settings from a settings graph.
 */
public class ViewSettingsLoader extends com.valrinix.util.GraphReader
{
    // Encoded strings.
    private static String[] strings;

    static
    {
        // Three keys: index 0 names the top section, index 1 the per-kind sub-section and index 2
        // the group sub-section.
        String[] decodedStr = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
        };
        strings = decodedStr;
    }

    public ViewSettingsLoader(com.valrinix.util.GraphSource source)
    {
        super(source);
    }

    @SuppressWarnings("unchecked")
    public void applyViewSettings(com.valrinix.experimental.viewer.model.SeismicViewerModel model)
    {
        // When the shared loop guard is non-zero, each loop below stops after its first pass.
        final int mask = ProjectLoader2.loopGuard;

        if (openSection(strings[0]))
        {
            try
            {
                // The set is fetched only after the section opens, so a missing section leaves the
                // model untouched.
                final CurveSet curveSet = (CurveSet) model.layerValue.getValue();

                loadChoice(curveSet.primary, model.getViewSettings().colourmaps);
                loadInteger(curveSet.secondary);
                loadInteger(curveSet.tertiary);
                loadBoolean(curveSet.quaternary);
                loadBoolean(curveSet.septenary);
                loadItem(curveSet.octonary, model.getRegistry(), com.valrinix.experimental.viewer.model.CurveItem.defaultFlag);
                loadChoice(curveSet.kinds, CurveKind.values());

                if (openSection(strings[2]))
                {
                    try
                    {
                        // The list is filled completely and then handed to setAll in one call. If
                        // this sub-section is absent, the group keeps its current contents.
                        final List<NamedRegistryItem> drcColorMaps = new ArrayList<>();

                        for (final IGraph drcColorMapState : (List<IGraph>) getChildNodes())
                        {
                            // Only each child node's name is used, as the name passed to
                            // NamedRegistryItem.find. The child nodes' own contents are not read.
                            drcColorMaps.add(NamedRegistryItem.find(drcColorMapState.getName()));

                            if (mask != 0)
                            {
                                break;
                            }
                        }

                        curveSet.group.setAll((Collection) drcColorMaps);
                    }
                    finally
                    {
                        closeSection();
                    }
                }

                if (openSection(strings[1]))
                {
                    try
                    {
                        // Every CurveKind constant is tried in declaration order. applyLayer skips
                        // kinds that have no section of their name, so their pairs keep their
                        // values.
                        for (final CurveKind layer : CurveKind.values())
                        {
                            applyLayer(curveSet, layer);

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

                // These two flags are read at the curve section level, because both sub-sections
                // have been closed by this point.
                loadBoolean(curveSet.seventh);
                loadBoolean(curveSet.eighth);
            }
            finally
            {
                closeSection();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void applyLayer(CurveSet curvesMap, CurveKind kind)
    {
        // The section name is the enum constant's name, so renaming a constant changes the key it
        // is read from.
        if (openSection(kind.name()))
        {
            try
            {
                // The pair returned by find is used without a null check.
                final ValuePair valuePair = curvesMap.find(kind);

                loadFormatted(valuePair.first, com.valrinix.util.ValueFormat.STANDARD);
                loadFormatted(valuePair.second, com.valrinix.util.ValueFormat.STANDARD);
            }
            finally
            {
                closeSection();
            }
        }
    }

    private static char[] toXorChars(String input)
    {
        // A single-character input gets one extra XOR with 16. Longer and empty inputs pass
        // through unchanged.
        final char[] chars = input.toCharArray();

        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ 16);
        }

        return chars;
    }

    // Decodes an encoded string.
    private static String xorDecode(char[] data)
    {
        final int mask = 0x10;

        // The key cycles over five values by position modulo 5, with position 4 using the mask.
        // For example, index 6 gives 1 and is XORed with 123.
        for (int index = 0, length = data.length; index < length; index++)
        {
            data[index] = (char) (data[index] ^ switch (index % 5) {
                case 0 -> 106;
                case 1 -> 123;
                case 2 -> 17;
                case 3 -> 98;
                default -> mask;
            });
        }

        // Interning gives equal keys one shared instance.
        return new String(data).intern();
    }
}
