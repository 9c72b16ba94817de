/*
 * Sets the tree model's root once, in the constructor, to a MenuNode labelled with the class's
 * single string. Its children come from the builder's RockModel and from factory methods, and each
 * factory method receives both the builder and this model.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.NamedTreeNode;
import com.valrinix.proto.PrototypeNode;
import com.valrinix.proto.WellLogTrack;
import com.valrinix.util.swing.MenuNode;
import com.valrinix.util.swing.ObjectTreeModel;
import com.valrinix.util.swing.TreeStyle;

/**
 * Root of the rock tree: the model's reservoir, non-reservoir and either nodes,
 * followed by the editor and toolbar nodes.
 */
public class RockRootNode extends ObjectTreeModel
{
	/**
	 * Label of the root MenuNode.
	 */
	private static String strings = decodeStrings(xorChars(""));
	
	public RockRootNode( TreeModelBuilder builder )
		{
			RockModel	data ;

			data = builder.getData() ;
			
			// Children appear in array order. The three data nodes come first, and each of the
			// five factory entries gets this model as well as the builder.
			root = new MenuNode( strings, new TreeStyle[] {
				data.getReservoirNode(),
				data.getNonReservoirNode(),
				data.getEitherNode(),
				MaterialPanel.createEditor( builder, this ),				
				PrototypeNode.createToolbar( builder, this ),
				WellLogTrack.createAddButton( builder, this ),
				NamedTreeNode.createAddNode( builder, this ),
				PropertyNode.create( builder, this ),
				} ) ;
		}
    private static char[] xorChars(String text) { char[] chars = text.toCharArray(); if (chars.length == 1) { chars[0] ^= 100; } return chars; }
    private static String decodeStrings(char[] stringChars) { // Simple XOR decoder
        for (int i = 0, length = stringChars.length; i < length; i++) {
            stringChars[i] ^= (i % 5 == 0) ? 34 : ((i % 5 == 1) ? 83 : ((i % 5 == 2) ? 1 : ((i % 5 == 3) ? 87 : 100)));
        }
        return new String(stringChars).intern();
    }
}
