/*
 * Holds five observable properties, each wrapped in a named Property whose names come from a table
 * decoded at class load, plus a parent RockGroup set through setParent. Tree path, depth and sort
 * key all come from walking parent links, and ordering compares sort keys. Subclasses supply the
 * curve properties (which also supply the name), readiness, leaf and selectable flags, and size.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.NamedCurve;

import java.awt.Color;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Base class for nodes of the rock tree.
 */
public abstract class RockNode extends PropertyChangeSupport implements Comparable
{
    /**
     * Static and shared by every node. When true, getTreePath keeps only the direct parent, which
     * leaves getSortKey with no ancestors, so the key becomes the bare name.
     */
    public static boolean breakOnce;
    
    public final com.valrinix.util.ObservableValue   enabledProp;
    public final com.valrinix.util.ObservableValue   visibleProp;
    public final com.valrinix.util.ObservableValue   expandedProp;
    public final com.valrinix.util.ObservableValue   nameProp;
    public final com.valrinix.util.ObservableValue   colorProp;
    
    /**
     * Six names read by index in the universal constructor. The static block fills them, passing
     * each through encodeKey and then decodeString, before any constructor can run.
     */
    private static String[] strings;
    
    static
    {
        String[] ss = new String[] {
            "",
            "",
            "",
            "",
            "",
            ""
        };
        
        for ( int i = 0; i < ss.length; i++ )
        {
            ss[i] = decodeString( encodeKey( ss[i] ) );
        }
        strings = ss;
    }
    
    /**
     * Null for a detached node. getTreePath then returns null and getDepth returns 0.
     */
    private RockGroup parent;    
    
    
    /**
     * Creates a visible node with the given color.
     * @param enabled unused
     * @param color node color
     */
    public RockNode( boolean enabled, Color color )
    {
        // Delegates with visible set to true and expanded, enabled and selected all false; only
        // the color comes from the caller.
        this( color, true, false, false, false );
    }
    
    
    /**
     * Creates a node from plain initial values.
     * @param color node color
     * @param visible initial value of the visible property
     * @param expanded initial value of the expanded property
     * @param enabled initial value of the enabled property
     * @param selected initial value of the selected property
     */
    public RockNode( Color color, boolean visible, boolean expanded, boolean enabled, boolean selected )
    {
        // Each plain value is wrapped in an ObservableValue with a null first argument before the
        // universal constructor gives it a name.
        this( new com.valrinix.util.ObservableValue( null, color ),
                new com.valrinix.util.ObservableValue( null, Boolean.valueOf( visible ) ),
                new com.valrinix.util.ObservableValue( null, Boolean.valueOf( expanded ) ),
                new com.valrinix.util.ObservableValue( null, Boolean.valueOf( enabled ) ),
                new com.valrinix.util.ObservableValue( null, Boolean.valueOf( selected ) ) );
    }
    
    
    /**
     * Universal constructor; wraps each given value in a named property.
     */
    public RockNode( com.valrinix.util.ObservableValue color, com.valrinix.util.ObservableValue visible,
            com.valrinix.util.ObservableValue expanded, com.valrinix.util.ObservableValue enabled,
            com.valrinix.util.ObservableValue selected )
    {
        // The change-support source is a name from the table, not this node.
        super( strings[4] );

        visibleProp = new com.valrinix.util.Property( strings[2], visible );
        enabledProp = new com.valrinix.util.Property( strings[3], enabled );
        expandedProp = new com.valrinix.util.Property( strings[5], expanded );
        nameProp = new com.valrinix.util.Property( strings[0], selected );
        colorProp = new com.valrinix.util.Property( strings[1], color );
    }


    public abstract NamedCurve getProperties();

    abstract public boolean isReady();
    
    abstract public boolean isLeaf();
    
    abstract public boolean isSelectable();
    
    abstract public int getWidth();
    
    abstract public int getHeight();

    
    public boolean isVisible()
    {
        Boolean b = ( Boolean )enabledProp.getValue();
        return b.booleanValue();
    }
    
    
    public Color getColor()
    {
        return ( Color )colorProp.getValue();
    }
    
    
    public boolean isSelected()
    {
        Boolean b = ( Boolean )nameProp.getValue();
        return b.booleanValue();
    }

    
    public boolean isExpanded()
    {
        Boolean b = ( Boolean )expandedProp.getValue();
        return b.booleanValue();
    }
    
    
    public boolean isEnabled()
    {
        Boolean b = ( Boolean )visibleProp.getValue();
        return b.booleanValue();
    }
    

    /**
     * The name comes from the subclass's curve properties, so getName and toString need
     * getProperties to return a non-null value.
     */
    public com.valrinix.util.ObservableValue getNameProperty()
    {
        return getProperties().node;
    }
    
    
    public String getName()
    {
        return ( String )getNameProperty().getValue();
    }
    
    
    public void setParent( RockGroup parent )
    {
        this.parent = parent;
    }
    
    
    /**
     * Builds the path from the root down to the parent and leaves this node out. Example: parent
     * B, whose parent A has no parent, gives B then A in the loop, and reversing yields [A, B].
     */
    public TreePath getTreePath()
    {
        boolean once = breakOnce;
        
        List<Object> list = new ArrayList<Object>();
        RockGroup node = parent;
        
        if ( node == null )
        {
            return null;
        }

        while ( node != null )
        {
            list.add( node );

            node = node.getParent();
            
            if ( once ) break;
        }
        
        // The walk collects the nearest ancestor first, so reversing puts the root at index 0.
        Collections.reverse( list );
        
        return new TreePath( list.toArray() );
    }


    public RockGroup getParent()
    {
        return parent;
    }
    
    
    /**
     * Counts ancestors only: 0 with no parent, 2 in the [A, B] example.
     */
    public int getDepth()
    {
        TreePath tp = getTreePath();
        
        return ( tp == null ? 0 : tp.getPathCount() );
    }
    

    /**
     * Orders nodes by String.compareTo on their sort keys. Nodes with the same ancestors below the
     * root therefore sort together, then by name.
     */
    public int compareNodes( RockNode other )
    {
        String a = getSortKey();
        String b = other.getSortKey();
        
        return a.compareTo( b );
    }
    

    @Override
    public String toString()
    {
        return getName();
    }
    
    
    /**
     * Joins each ancestor after the root, using its toString followed by a space, then appends
     * this node's name. For path [A, B] and name x, index 0 is skipped and the key is "B x".
     */
    public String getSortKey()
    {
        boolean once = breakOnce; 
        String path = "";
        TreePath tp = getTreePath();
        
        if ( tp != null )
        {
            Object[] o = tp.getPath();
            
            for ( int i = 1; i < o.length; i++ )
            {
                path += o[i] + " ";
                if ( once ) break;
            }
        }
        
        return path + getName();
    }
    

    /**
     * An argument that is not a RockNode throws ClassCastException.
     */
    @Override
    public int compareTo( Object o )
    {
        return compareNodes( ( RockNode )o );
    }
    
    
    /**
     * Only a one-character input is XORed with a fixed key; inputs of any other length pass
     * through unchanged.
     */
    private static char[] encodeKey(String s)
    {
        char[] chars = s.toCharArray();
        
        if ( chars.length == 1 )
        {
            final int xor = 0x0D;
            chars[0] ^= xor;
        }
        
        return chars;
    }


    /**
     * XORs each character in place with a key selected by index modulo 5, then interns the result
     * so equal names share one instance.
     */
    private static String decodeString(char[] encoded)
    {
        final int cou = encoded.length;
        for ( int i = 0; i < cou; ++i )
        {
            final char k;
            switch( i % 5 )
            {
                case 0: k = 0x3C; break;
                case 1: k = 0x50; break;
                case 2: k = 0x21; break;
                case 3: k = 0x3A; break;
                default: k = 0x0D; break;
            }
            encoded[i] ^= k;
        }
        
        return new String(encoded).intern();
    }
}
