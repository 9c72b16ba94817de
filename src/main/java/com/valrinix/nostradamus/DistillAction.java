/*
 * Toolbar action that, when triggered, clears the cache of the application's model and passes the
 * application's left panel to that clear call.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class DistillAction extends ToolAction {

	final DistillApplication application;

	DistillAction(DistillApplication application, String id, String caption, int ch, ImageIcon icon) {
		super(id, caption, ch, icon);
		this.application = application;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		DistillApplication.getModel(application).clearCache(DistillApplication.getLeftPanel(application));
	}

}
