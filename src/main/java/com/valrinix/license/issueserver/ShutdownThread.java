/*
 * Runs the issuance server's shutdown steps in order. It closes every channel in
 * IssuanceServer.channels and waits without reacting to interrupts, then releases the channel
 * factory's external resources, then logs message through the logger returned by
 * IssuanceServer._access$000(). Because the wait comes first, the channels are closed before the
 * factory's resources are released.
 */
package com.valrinix.license.issueserver;

import org.jboss.netty.channel.ServerChannelFactory;

/**
 * Thread to shutdown the issuance server
 */
public class ShutdownThread extends Thread {

  private final ServerChannelFactory channelFactory;
  /**
   * Text logged once shutdown has finished, built once at class load.
   */
  private static String message = fromXorChars(toXorChars(""));

  public ShutdownThread(ServerChannelFactory cf) {
    channelFactory = cf;
  }

  @Override
  public void run() {
    // First shutdown the server sockets.
    IssuanceServer.channels.close().awaitUninterruptibly();
    // Then release any Netty resources.
    channelFactory.releaseExternalResources();

    IssuanceServer._access$000().info(message);
  }

    /**
     * Only a one-character input is changed, by XOR with 0x7. Any other length is returned as its
     * plain char array.
     */
    private static char[] toXorChars(String text) {
	char[] chars = text.toCharArray();
        
        if (chars.length == 1) {
            chars[0]^=0x7;            
        }
        
	return chars;
    }
  
    /**
     * XORs each char in place with keys[index % 5] and interns the result.
     */
    private static String fromXorChars(char[] chars) {
	int[] keys = {0x37,0x25,0x12,0x10,0x7};

	for (int ix = 0, len = chars.length; ix < len; ix++) {
	    chars[ix]^=keys[ix % keys.length];
	}
	return new String(chars).intern();
    }      
  
  
}
