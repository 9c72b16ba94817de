/*
 * Confirms a window close through the application's quit prompt and ends the process only when the
 * user agrees; otherwise the window stays open.
 */
package com.valrinix.nostradamus;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handles close events and prompts the user as appropriate
 */
class CloseHandler extends WindowAdapter
{
    final DistillApplication app;

    CloseHandler(final DistillApplication distillApplication)
    {
        this.app = distillApplication;
    }

    @Override
    public void windowClosing(final WindowEvent e)
    {
        if (app.quitPrompt())
        {
            System.exit(0);
        }
    }
}
