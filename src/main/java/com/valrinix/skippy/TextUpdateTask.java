/*
 * Runnable that appends its stored text to a PipeDocument when run. String.valueOf turns a null
 * text into "null". The owner field is stored but not read here.
 */
package com.valrinix.skippy;

class TextUpdateTask implements Runnable {
    
    final PumpThread owner;
    PipeDocument target;
    String text;
    
    public TextUpdateTask(
        final PumpThread owner,
        PipeDocument target,
        String text
    ) {
        this.owner = owner;
        this.target = target;
        this.text = text;
    }
    
    public void run() {
        target.appendText(String.valueOf(text));
    }
}
