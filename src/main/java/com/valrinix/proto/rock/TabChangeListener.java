/*
 * On each action, finds the selected tab of its CurveTabPanel and calls refreshCurves on every
 * WellLogTrack key whose name equals that tab's title.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.WellLogTrack;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Set;

class TabChangeListener implements ActionListener
	{
		final CurveTabPanel		owner;
		
		TabChangeListener(CurveTabPanel owner )
			{
				this.owner = owner;
			}

		public void actionPerformed( ActionEvent event )
			{
				boolean	debug	= CurveEditorPanel.debugEnabled;
				int 	index;
				Map<WellLogTrack, ?> map;
				Set<WellLogTrack> keys;
				String title;
				
				index = CurveTabPanel.getTabs(owner).getSelectedIndex();
				// A negative index means no tab is selected, so nothing is refreshed.
				if (index >= 0)
				{
					title = CurveTabPanel.getTabs(owner).getTitleAt(index);
					map = CurveTabPanel.getTabPanels( owner );
					keys = map.keySet();
					
					for ( WellLogTrack prototype : keys )
					{
						if (prototype.getName().equals(title))
						{							
							prototype.refreshCurves();
						}
						
						if ( debug )
						{
							break;
						}
					}
				}				
			}
	}
