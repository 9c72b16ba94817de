/*
 * Holds the ElasticModel for each tree node at one depth, with the depth kept in an observable
 * value. Slices order by that depth, which lets SliceTable sort them in a TreeSet and search them.
 * get also pushes the node's current name into the model it returns.
 */
package com.valrinix.proto;

import com.valrinix.util.ObservableValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DepthSlice implements Comparable
{
    public DepthSlice(double depth)
    {
        key.setValueNotify(depth);
    }

    public final ObservableValue key = new ObservableValue(null, 0.0);
    /**
     * Raw map from NamedTreeNode to ElasticModel.
     */
    private final Map entries = new HashMap();

    public ElasticModel get(NamedTreeNode node)
    {
        ElasticModel value = (ElasticModel)entries.get(node);

        // Each lookup copies the node's current name into the model, so a node rename shows on its
        // next read. A missing node returns null and has no side effect.
        if (value != null) value.node.setValueNotify(node.getName());

        return value;
    }

    public void put(NamedTreeNode node, ElasticModel value)
    {
        entries.put(node, value);
    }

    public int compareByKey(DepthSlice slice)
    {
        Double lhsDepth = (Double)key.getValue();
        Double rhsDepth = (Double)slice.key.getValue();
        // Both keys must hold Double or the casts fail. For example, 100.0 against 250.0 gives a
        // negative result.
        return lhsDepth.compareTo(rhsDepth);
    }
    public Set<NamedTreeNode> keys()
    {
        // The TreeSet copy sorts nodes by natural ordering, so NamedTreeNode must be Comparable.
        // Callers also cannot change the map through the returned set.
        return new TreeSet(entries.keySet());
    }
    @Override
    public String toString()
    {
        return prefix + key;
    }
    @Override
    public int compareTo(Object o)
    {
        // Equal depths compare as 0, so SliceTable.setSlices keeps only one of two slices at the
        // same depth.
        return compareByKey((DepthSlice) o);
    }

    private static char[] toScrambled(String arg)
    {
        char[] data = arg.toCharArray();
        if (data.length ==  1)
        {
            data[0] = (char)(data[0] ^ 0x2c);
        }
        return data;
    }

    private static String fromScrambled(char[] data)
    {
        int lim = data.length;
        char[] decoded = data;
        for (int i = 0; i < lim; i++)
        {
            decoded[i] = (char)(decoded[i] ^ scrambleKey[i % 5]);
        }

        return new String(decoded).intern();
    }

    private static char[] scrambleKey = { 27, 115, 61, 105, 44 };
    private static String prefix = fromScrambled(toScrambled(""));

}
