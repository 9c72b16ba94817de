package com.valrinix.license.server;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.string.StringDecoder;
import org.jboss.netty.handler.codec.string.StringEncoder;

public class StringPipelineFactory implements ChannelPipelineFactory {
	private final LicenseServerHandler handler;

	public StringPipelineFactory(LicenseServerHandler handler)
	  { this.handler = handler; }

	 @Override
	  public ChannelPipeline getPipeline() throws Exception {
	    ChannelPipeline pipeline = Channels.pipeline();
	    // The pipeline names come from the strings table and must be distinct, because addLast
	    // rejects a name already in the pipeline.
	    pipeline.addLast( strings[1], new StringDecoder()); // decode incoming bytes to strings
	    pipeline.addLast( strings[0], new StringEncoder()); // encode outgoing strings to bytes
	    // The handler must follow the decoder so that it receives strings rather than raw buffers.
	    pipeline.addLast( strings[2], handler);  // add request handler to the pipeline
	    return pipeline;
	  }
	 
	 private static String[] strings;
	    
	    static {
	    	strings = new String[]{
	    			decodeToString(decodeToChars("")),
           		 decodeToString(decodeToChars("")),
           		 decodeToString(decodeToChars("")),
	    	};
	}
	    
	    private static char[] decodeToChars(final String str) {
		final char[] charArray = str.toCharArray();
		if (charArray.length == 1) {
		    charArray[0] ^= 'Y';
		}
		return charArray;
	    }

	    private static String decodeToString(final char[] charArray) {
		String result = new String(charArray);
		final int count = charArray.length;
		for (int i = 0; i < count; i++) {
		    int ch = result.charAt(i);
		    switch (i % 5) {
		    default:
			ch ^= 'Y';
			break;
		    case 0:
			ch ^= '\"';
			break;
		    case 1:
			ch ^= 'y';
			break;
		    case 2:
			ch ^= '\004';
			break;
		    case 3:
			ch ^= 'A';
			break;
		    }
		    charArray[i] = (char) ch;
		    result = new String(charArray);
		}
		return result.intern();
	    }
}
