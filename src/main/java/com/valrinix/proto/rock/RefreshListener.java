/*
 * Action listener that passes its fixed owner node to ModelNode.rebuildOf each time an action
 * fires.
 */
package com.valrinix.proto.rock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Rebuild the owner node
 */
class RefreshListener implements ActionListener
	{
		final ModelNode		owner;
		
		RefreshListener( ModelNode owner )
			{
				this.owner = owner;
			}

		public void actionPerformed( ActionEvent event )
			{
				ModelNode.rebuildOf( owner );
			}
	}
