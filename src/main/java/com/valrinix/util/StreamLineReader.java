package com.valrinix.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamLineReader extends Thread {

	public StreamLineReader(final InputStream stream, 
			final StringCallback callback,
			final String stringEncoding){
		
		this.stream = stream;
		this.listener = callback;
	}
 
	/**
	 * may call arbitrary listener methods whatever they do.
	 */
	public void run(){
		try{
			readLines();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void readLines() throws IOException {
		final int loopBreakFlag = ValidationException.loopBreakFlag;
		 
		// does not support encoding yet
		final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		 
		String line = null;
		
		while ((line = reader.readLine())!= null ) {
		
			dispatchLine(line);
			if (loopBreakFlag != 0)
				break;
		}
			 
		reader.close();
	}

	/**
	 * Passes a line to the callback, if there is one.
	 * @param s the line
	 */
	private void dispatchLine(final String s) {
		
		if (listener != null) {
			listener.accept(s);
		}		
	}

	private InputStream  stream = null;
	private StringCallback listener = null;
}
