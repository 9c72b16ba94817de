/*
 * Writes a RockModel session as nested sections through the ParamWriter helpers. The order is the
 * data model options, then the reservoir, non-reservoir and either groups, then the property
 * categories, and last every context entry. Each openSection is paired with a closeSection in a
 * finally block, so the nesting stays balanced even when a write throws. Groups recurse into their
 * sub-folders, and items write base bindings, curve settings and per-curve slot data. Child items
 * are written apart from the others, as tree paths. Section and key names come from a static table
 * that decryptToString builds once at class load.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.proto.Curve;
import com.valrinix.proto.DerivedModelList;
import com.valrinix.proto.MixedPropertySource;
import com.valrinix.proto.NamedCurve;
import com.valrinix.proto.PrototypeNode;
import com.valrinix.proto.PropertyDependencies;
import com.valrinix.proto.Status;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.collections.ExtendedList;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

class ProtoTreeWriter extends ParamWriter
{
    ProtoTreeWriter(final ReportWriter2 writer)
    {
        super(writer);
    }

    public void writeSession(final RockModel model)
    {
        // Options are written before enabled is switched off, so the options section records the
        // model's real enabled state.
        writeOptions(model.getDataModel());
        // The data model is hidden while the groups are written and restored afterwards.
        final Boolean writer = (Boolean)model.getDataModel().enabled.getValue();
        // The previous value is held in the local named writer and put back in the finally, even
        // if a group or category write throws.
        model.getDataModel().enabled.setValue(false);
        try
        {
            writeGroup(model.getReservoirNode());
            writeGroup(model.getNonReservoirNode());
            writeGroup(model.getEitherNode());
            writeCategories(model.getContext());
        }
        finally
        {
            model.getDataModel().enabled.setValue(writer);
        }
        // Contexts are read after the enabled flag is restored and written in list order, one
        // section per node.
        final ExtendedList<? extends PrototypeNode> list = model.contexts.getValue();
        this.openSection(ProtoTreeWriter.strings[20]);
        try
        {
            for (final PrototypeNode entry : list)
            {
                this.writeEntry(entry);
            }
        }
        finally
        {
            this.closeSection();
        }
    }

    void writeEntry(final PrototypeNode node)
    {
        // The title value is cast to String, so a title of another type throws ClassCastException.
        this.openSection((String) node.title.getValue());
        try
        {
            this.writeBindingValue(ProtoTreeWriter.strings[1], (ValueWrapper<Boolean>)node.expanded);
            this.writeColorValue(ProtoTreeWriter.strings[2], node.color);
        }
        finally
        {
            this.closeSection();
        }
    }

    void writeCategories(final PropertyDependencies deps)
    {
        // Writes one section per property in AccessorTag.PROPERTIES, each holding one boolean per
        // Status constant keyed by the status name; for example, 3 properties and 4 statuses give
        // 12 values.
        this.openSection(ProtoTreeWriter.strings[15]);
        try
        {
            for (final PropertyType type : AccessorTag.PROPERTIES)
            {
                this.openSection(type.name());
                try
                {
                    for (final Status status : Status.values())
                    {
                        this.writeBindingValue(status.name(), (ValueWrapper<Boolean>)deps.getEntry(type, status));
                    }
                }
                finally
                {
                    this.closeSection();
                }
            }
        }
        finally
        {
            this.closeSection();
        }
    }

    private void writeGroup(final RockGroup group)
    {
        // Recursive: sub-folder sections nest inside their parent's section, and a sub-folders or
        // items section is opened only when that list is non-empty.
        this.openSection(group.getName());
        try
        {
            this.writeBase((RockNode)group);
            if (group.getSubFolders().size() > 0)
            {
                this.openSection(ProtoTreeWriter.strings[21]);
                try
                {
                    for (final RockGroup sub : group.getSubFolders())
                    {
                        this.writeGroup(sub);
                    }
                }
                finally
                {
                    this.closeSection();
                }
            }
            // Used as a flag: it becomes 1 when any child item is seen, so the second pass over
            // the items runs only when there is something to write.
            int childs = 0;
            if (group.getItems().size() > 0)
            {
                this.openSection(ProtoTreeWriter.strings[23]);
                try
                {
                    for (final ModelNode item : group.getItems())
                    {
                        // Non-child items are written in full here; child items are left for the
                        // tree-path section below.
                        if (!item.isChild())
                        {
                            this.writeItem(item);
                        }
                        else
                        {
                            childs = 1;
                        }
                    }
                }
                finally
                {
                    this.closeSection();
                }
                // Child items are written as tree paths to their parents.
                if (childs != 0)
                {
                    this.openSection(ProtoTreeWriter.strings[22]);
                    try
                    {
                        for (final ModelNode item : group.getItems())
                        {
                            if (item.isChild())
                            {
                                // The item is appended to its parent's tree path; for example, a
                                // parent path [root, group, parent] gives [root, group, parent,
                                // item].
                                final Object[] path = ArrayUtils.add(item.getParent2().getTreePath().getPath(), (Object)item);
                                this.writeArray(ProtoTreeWriter.strings[24], path);
                            }
                        }
                    }
                    finally
                    {
                        this.closeSection();
                    }
                }
            }
        }
        finally
        {
            this.closeSection();
        }
    }

    private void writeItem(final ModelNode item)
    {
        this.openSection(item.getName());
        try
        {
            // Properties are cast to DerivedModelList only for ready items, and curve slots are
            // written only when the width is above 0.
            this.writeBase((RockNode)item);
            if (item.isReady())
            {
                final DerivedModelList load = (DerivedModelList)item.getProperties();
                final NamedCurve c = load.getModel();
                this.writeCurve(ProtoTreeWriter.strings[5], c);
                this.writeBindingValue(ProtoTreeWriter.strings[3], (ValueWrapper<Boolean>)load.proxyEnabled);
                this.writeBindingValue(ProtoTreeWriter.strings[4], (ValueWrapper<Boolean>)load.linearEnabled);
            }
            if (item.getWidth() > 0)
            {
                this.writeChildren(item);
            }
        }
        finally
        {
            this.closeSection();
        }
    }

    private void writeChildren(final ModelNode item)
    {
        // Each curve of the item's proto gets its own section and is cast to WellPropertyModel, so
        // any curve of another type throws ClassCastException.
        for (final Curve child : (Collection<Curve>)item.getProto().getCurves())
        {
            this.openSection(ProtoTreeWriter.strings[0]);
            try
            {
                this.writeSlot((WellPropertyModel)child);
            }
            finally
            {
                this.closeSection();
            }
        }
    }

    private void writeSlot(final WellPropertyModel slot)
    {
        // True when the slot's properties hold data.
        this.writeBoolean(ProtoTreeWriter.strings[13], !slot.getProperties().hasNoData());
        final Curve klass = slot.getParentNode();
        // For log-backed slots, the parent curve must be a MixedPropertySource; its model name is
        // written before the depths.
        if (slot.isLogBacked())
        {
            final MixedPropertySource ml = (MixedPropertySource)klass;
            this.writePair(ProtoTreeWriter.strings[11], ml.getModel().getName());
            ml.copy();
        }
        // Min and max depth come first, then one value per standard property keyed by its type
        // name.
        this.writeDouble(ProtoTreeWriter.strings[12], slot.getMinDepth());
        this.writeDouble(ProtoTreeWriter.strings[10], slot.getMaxDepth());
        for (final PropertyType type : StandardProperties.getStandardProperties())
        {
            this.writeDouble(type.name(), slot.getValue(type));
        }
        this.writeStringValue(ProtoTreeWriter.strings[14], slot.changeSupport);
        // Overrides go last; writeMap writes nothing for a null or empty map.
        this.writeMap(slot.getOverrides());
    }

    private void writeMap(final Map<PropertyType, Status> map)
    {
        // Returning early keeps an empty overrides section out of the output.
        if (map == null || map.size() == 0)
        {
            return;
        }
        this.openSection(ProtoTreeWriter.strings[16]);
        try
        {
            for (final Map.Entry<PropertyType, Status> entry : map.entrySet())
            {
                // Pairs are written in the map's iteration order, property name to status name.
                this.writePair(entry.getKey().name(), entry.getValue().name());
            }
        }
        finally
        {
            this.closeSection();
        }
    }

    private void writeBase(final RockNode node)
    {
        // Writes the five common node bindings; the color key is the same one writeEntry uses.
        this.writeBindingValue(ProtoTreeWriter.strings[1], node.visibleProp);
        this.writeBindingValue(ProtoTreeWriter.strings[18], node.enabledProp);
        this.writeBindingValue(ProtoTreeWriter.strings[17], node.expandedProp);
        this.writeBindingValue(ProtoTreeWriter.strings[19], node.nameProp);
        this.writeColorValue(ProtoTreeWriter.strings[2], node.colorProp);
    }

    void writeOptions(final MaterialPanel panel)
    {
        // Groups the enabled flag, velocity and density under one options section.
        this.openSection(ProtoTreeWriter.strings[6]);
        try
        {
            this.writeBindingValue(ProtoTreeWriter.strings[9], panel.enabled);
            this.writeDoubleValue(ProtoTreeWriter.strings[7], panel.velocity);
            this.writeDoubleValue(ProtoTreeWriter.strings[8], panel.density);
        }
        finally
        {
            this.closeSection();
        }
    }

    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        // Only a one-character input is changed, in place, by XOR with 'w'; any other length,
        // empty included, comes back unchanged.
        if (chars.length == 1)
            chars[0] ^= 'w';
        return chars;
    }

    // Decodes an entry of the XOR-encoded string table.
    private static String decryptToString(char[] encoded)
    {
        char[] chars = encoded;
        int length = encoded.length;
        // Each character is XORed with one of five fixed key characters chosen by its index mod 5;
        // for example, index 7 gives 7 % 5 = 2 and uses 'h', and the pattern repeats every five
        // characters.
        for (int i = 0; i < length; i++)
        {
            char c = chars[i];
            int key = i % 5;
            switch (key)
            {
                case 0:
                    key = '}';
                    break;
                case 1:
                    key = '$';
                    break;
                case 2:
                    key = 'h';
                    break;
                case 3:
                    key = ' ';
                    break;
                default:
                    key = 'w';
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        // The array is changed in place and the result is interned, so equal entries share one
        // String instance.
        return new String(chars).intern();
    }

    /**
     * Built once at class load with 25 entries; the writer methods index it from 0 to 24 for
     * section and key names.
     */
    private static String[] strings = new String[] {
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
            decryptToString(toXorChars("")), decryptToString(toXorChars(""))
    };
}
