/*
 * Sits in a Netty 3 pipeline between HTTP messages and the issuance handlers. A POST whose URI
 * ends with postPath has its body sent upstream as a raw ChannelBuffer. A GET ending with getPath
 * gets a fixed text reply built here. A GET starting with strings[2] is answered by
 * StatusResponder.buildResponse using the URI's query. In the outgoing direction, writeRequested
 * wraps ChannelBuffer writes in HTTP 200 responses. A request matching none of these checks is
 * logged as a warning and gets no reply.
 */
package com.valrinix.license.issueserver;

import java.net.URI;
import java.util.logging.Logger;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.DownstreamMessageEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.UpstreamMessageEvent;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;

/**
 * This simple adapter passes the content of Http POST requests on as
 * ChannelBuffers and wraps outgoing ChannelBuffers in Http responses.
 */
public class HttpRequestHandler extends SimpleChannelHandler {

  private static final Logger logger =
      Logger.getLogger(HttpRequestHandler.class.getName());

  // The GET and POST paths
  private static final String getPath = fromXorChars(toXorChars(""));
  private static final String postPath = fromXorChars(toXorChars(""));


  /**
   * Passed to StatusResponder so that it can answer status queries.
   */
  private final LicenseIssuer server;

  private static String[] strings = new String[] {fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};

  public HttpRequestHandler(LicenseIssuer server) {
    this.server = server;
  }

  @Override
  public void messageReceived(ChannelHandlerContext ctx, MessageEvent msge)
      throws Exception {
    // Each branch returns after handling only when Settings.debug is false. When it is true, the
    // later checks still run and the closing warning is also logged.
    boolean b = Settings.debug;
    
    // Pass the content of the POST request upstream.
    HttpRequest request = (HttpRequest) msge.getMessage();
    HttpMethod method = request.getMethod();

    // The match uses endsWith, so any prefix before postPath is accepted. A URI carrying a query
    // string after the path does not match.
    if (request.getUri().endsWith(postPath)
        && method.equals(HttpMethod.POST)) {
      // Only the content buffer and the remote address go upstream; the HTTP headers and method
      // are dropped at this point.
      ctx.sendUpstream(new UpstreamMessageEvent(msge.getChannel(),
          request.getContent(), msge.getRemoteAddress()));
      if (!b) {
        return;
      }
    }

    // Answer the GET path with a fixed text.
    if (request.getUri().endsWith(getPath)
        && method.equals(HttpMethod.GET)) {
      String info = strings[4];
      // The dynamic buffer is taken from the channel's own buffer factory and grows as bytes are
      // written. getBytes() uses the platform default charset.
      ChannelBuffer buffer = ChannelBuffers.dynamicBuffer(msge
          .getChannel().getConfig().getBufferFactory());
      buffer.writeBytes(info.getBytes());

      HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1,
          HttpResponseStatus.OK);
      // The header value is the buffer's writerIndex, which is the number of bytes written; for
      // example, a 12-byte text gives "12".
      response.addHeader(strings[0], 
          String.valueOf(buffer.writerIndex()));
      response.setContent(buffer);
      ctx.sendDownstream(new DownstreamMessageEvent(msge.getChannel(), msge
          .getFuture(), response, msge.getRemoteAddress()));
      if (!b) {
        return;
      }
    }

    // Answer a query request.
    if (request.getUri().startsWith(strings[2])
        && method.equals(HttpMethod.GET)) {
      // A malformed URI makes new URI throw URISyntaxException, which leaves messageReceived.
      // getQuery returns the decoded query, or null when there is none.
      URI uri = new URI(request.getUri());
      HttpResponse response =
          StatusResponder.buildResponse(request, server, uri.getQuery());

      ctx.sendDownstream(new DownstreamMessageEvent(msge.getChannel(), msge
          .getFuture(), response, msge.getRemoteAddress()));

      logger.info(strings[3] +
          uri.getQuery());
      if (!b) {
        return;
      }
    }

    // This request is not handled.
    logger.warning(strings[5] +
        request.getUri() + strings[1] +
        method.getName() + "");
  }

  /**
   * Only ChannelBuffer messages are handled here. Each one becomes the content of an HTTP/1.1 200
   * response, with the strings[0] header set to the byte count as in the GET branch.
   */
  public void writeRequested(ChannelHandlerContext ctx, MessageEvent msge) {
    if (msge.getMessage() instanceof ChannelBuffer) {
      ChannelBuffer buffer = (ChannelBuffer) msge.getMessage();
      HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1,
          HttpResponseStatus.OK);
      response.addHeader(strings[0], String
          .valueOf(buffer.writerIndex()));
      response.setContent(buffer);
      ctx.sendDownstream(new DownstreamMessageEvent(msge.getChannel(), msge
          .getFuture(), response, msge.getRemoteAddress()));
    }
  }

    /**
     * Only a one-character input is changed, by XOR with 0xd. Any other length is returned as its
     * plain char array.
     */
    private static char[] toXorChars(String text) {
	char[] chars = text.toCharArray();
        
        if (chars.length == 1) {
            chars[0]^=0xd;            
        }
        
	return chars;
    }
  
    /**
     * XORs each char in place with keys[index % 5] and interns the resulting String.
     */
    private static String fromXorChars(char[] chars) {
	int[] keys = {0x4a,0x3b,0x3e,0x31,0xd};

	for (int ix = 0, len = chars.length; ix < len; ix++) {
	    chars[ix]^=keys[ix % keys.length];
	}
	return new String(chars).intern();
    }      
  
  
}
