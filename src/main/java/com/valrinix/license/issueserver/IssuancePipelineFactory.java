/*
 * Builds a new Netty channel pipeline for each connection. A request flows through HTTP decoding,
 * an HTTP handler bound to the issuer, and message decoding before it reaches the IssuanceHandler.
 * Replies travel back through license encoding and HTTP response encoding. Every pipeline shares
 * the one handler given to the constructor. Handler names come from a static array decoded once at
 * class load.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.LicenseEncoder;
import com.valrinix.license.MessageDecoder;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;

public class IssuancePipelineFactory implements ChannelPipelineFactory
{
  /**
   * The same instance goes into every pipeline, and its server field also feeds each new
   * HttpRequestHandler.
   */
  private IssuanceHandler handler;
  
  private static String[] strings = new String[] { decryptString(xorToChars("")), 
    decryptString(xorToChars("")), decryptString(xorToChars("")),  
    decryptString(xorToChars("")), decryptString(xorToChars("")),  
    decryptString(xorToChars("")) };
  
  public IssuancePipelineFactory(IssuanceHandler handler)
  {
    this.handler = handler;
  }
  
  public ChannelPipeline getPipeline() throws Exception
  {
    ChannelPipeline p = Channels.pipeline();
    
    // Order matters. Inbound events pass handlers in addLast order, and outbound writes pass them
    // in reverse, so LicenseEncoder runs before HttpResponseEncoder. addLast rejects a name
    // already in the pipeline, so the names used must be distinct.
    p.addLast(strings[1], new HttpRequestDecoder());
    p.addLast(strings[0], new HttpResponseEncoder());
    
    p.addLast(strings[3], new HttpRequestHandler(handler.server));
    
    p.addLast(strings[5], new MessageDecoder());
    p.addLast(strings[2], new LicenseEncoder());
    
    p.addLast(strings[4], handler);
    return p;
  }
  
  private static char[] xorToChars(String enc)
  {
    char[] data = enc.toCharArray();
    if (data.length == 1) data[0] ^= '~';
    
    return data;
  }

  /**
   * Cycles five XOR constants over the chars by index modulo 5, in place. For example, index 4
   * uses '~'.
   */
  private static String decryptString(char[] data)
  {
    int x = 0; int l = data.length;
    
    for (x = 0; x < l; x++) {
      switch(x%5) {
        case 0: data[x] ^= 'y'; break;
        case 1: data[x] ^= '<'; break;
        case 2: data[x] ^= 'Y'; break;
        case 3: data[x] ^= 'b'; break;
        case 4: data[x] ^= '~'; break;
      }
    }
    
    return new String(data).intern();
  }
}
