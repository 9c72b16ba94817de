/*
 * Swing text area editing a PipeDocument that gives two keys special handling. Ctrl+D closes the
 * document's output stream, and Escape flushes the document's pending input. All other keys go to
 * the normal JTextArea handling.
 */
package com.valrinix.skippy;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JTextArea;

public class EditorTextArea extends JTextArea {
    
    private static final long serialVersionUID = 684935066518690433L;
    PipeDocument editor;
    
    public EditorTextArea(PipeDocument editor) {
        super(editor);
        this.editor = editor;
        setLineWrap(true);
        setFont(new Font(null, Font.PLAIN, 16));
    }
    
    @Override
    protected void processKeyEvent(KeyEvent e) {
        if ((e.getKeyChar() == 'd') && (e.getModifiers() == KeyEvent.CTRL_DOWN_MASK)) {
            // Consumed so the keystroke is not also handled as typed text.
            e.consume();
            try {
                editor.getOutputStream().close();
            } catch (IOException x) {
                // close may throw IOException, which processKeyEvent cannot declare, so it is
                // rethrown unchecked.
                throw new RuntimeException(x);
            }
        } else {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                e.consume();
                editor.flushInput();
                // When ScatterPlot.loopGuard is 0, the Escape event ends here; otherwise it also
                // reaches the default handler below.
                if (ScatterPlot.loopGuard == 0)
                    return;
            }
            super.processKeyEvent(e);
        }
    }
}
