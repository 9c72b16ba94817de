/*
 * On each change event, relabels the open action's menu and title from the active project's folder
 * name when a project is active. It shows the open menu only with a project and the save menu only
 * without one, then rebuilds the session menu through the application.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.Project;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProjectChangeListener
implements ChangeListener
{
	/**
	 * Two prefixes built once at class load: index 1 prefixes the menu text and index 0 prefixes
	 * the title.
	 */
	private static String[] strings = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
    final InsightApplication app;

    ProjectChangeListener(InsightApplication insightapplication)
    {
        super();
        app = insightapplication;
    }

    @Override
    public void stateChanged(ChangeEvent changeevent)
    {
        Project project = app.getActiveSession();
        
        if (project != null)
        {
            String s = project.folder.getName();
            app.openAction.getMenu().setText((new StringBuilder()).append(strings[1]).append(s).append("").toString());
            app.openAction.setTitle((new StringBuilder()).append(strings[0]).append(s).toString());
            // Refreshed after both texts are set, so it sees the new labels.
            app.openAction.refresh();
        }
        
        // Visibility is updated even with no project, so the two menus swap.
        app.openAction.getMenu().setVisible(project != null);
        app.saveAction.getMenu().setVisible(project == null);
        
        InsightApplication.accessCreateSessionMenu(app);
    }

    
    private static char[]	toXorChars(String string)
    {
    	char[] c = string.toCharArray();
    	
    	if (c.length == 1)
    		c[0] ^= 0x32;
    	
    	return c;
    }
    
    
    
    private static String	xorDecode(char[] c)
    {
		for (int i = 0, l = c.length; l > i; i++)
		{
			int xor = 0x00000032;
			switch (i%5)
			{
				case 0:
					xor = 0x00000010;
					break;
				case 1:
					xor = 0x00000022;
					break;
				case 2:
					xor = 0x00000047;
					break;
				case 3:
					xor = 0x00000018;
			}
			
			c[i] ^= xor;
		}
		
		return new String(c).intern();
    }

}
