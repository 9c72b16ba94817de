/*
 * A Netty channel handler that carries outgoing bytes inside an HTTP/1.1 POST and passes incoming
 * responses back as bytes. When a ChannelBuffer is written, writeRequested wraps it in a request
 * whose target comes from buildRequestPath. It adds headers for the remote host name and the body
 * length, and a Base64 credentials header when ProxySettings supplies credentials. When a response
 * arrives, messageReceived sends its content upstream if the status is 200. Other statuses raise
 * LicenseFailureException, with a separate message for 407.
 */
package com.valrinix.license;

import com.valrinix.util.ProxySettings;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.DownstreamMessageEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.UpstreamMessageEvent;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;

public class HttpProxyHandler extends SimpleChannelHandler {

  /**
   * This field is initialised before the strings table, which is safe because fromXorChars and
   * toXorChars never read that table.
   */
  private static final String requestPath = fromXorChars(toXorChars(""));

  @Override   // org.jboss.netty.channel.SimpleChannelHandler
  public void messageReceived(final ChannelHandlerContext context, final MessageEvent event) throws Exception {
    // The cast requires the incoming message to already be an HttpResponse; any other type throws
    // ClassCastException.
    final HttpResponse response = (HttpResponse) event.getMessage();
    if (response.getStatus().equals(HttpResponseStatus.OK)) {
      // The upstream event carries only the response body, so later handlers receive raw content
      // rather than the HTTP response.
      context.sendUpstream(new UpstreamMessageEvent(
          event.getChannel(), response.getContent(), event.getRemoteAddress()));
      if (!LicenseException.debugMode) {
        return;
      }
    }
    // A 407 status is thrown with strings[0] alone. Any other status is logged in full and thrown
    // with its reason phrase appended to strings[1].
    if (response.getStatus().equals(HttpResponseStatus.PROXY_AUTHENTICATION_REQUIRED)) {
      throw new LicenseFailureException(strings[0]);
    } else {
      logger.warning(strings[1] + response.toString());
      throw new LicenseFailureException(strings[1] + response.getStatus().getReasonPhrase());
    }
  }

  @Override   // org.jboss.netty.channel.SimpleChannelHandler
  public void writeRequested(final ChannelHandlerContext context, final MessageEvent event) {
    // Only ChannelBuffer writes are handled; other messages are neither wrapped nor passed
    // downstream by this method.
    if (event.getMessage() instanceof ChannelBuffer) {
      String serverName;
      try {
        // If the remote address is not an InetSocketAddress, the failure is logged with strings[4]
        // and the write goes no further.
        serverName = getRemoteHostName(event);
      } catch (final Exception e) {
        logger.severe(strings[4] + e.getMessage());
        return;
      }
      final ChannelBuffer buffer = (ChannelBuffer) event.getMessage();
      final String requestString = buildRequestPath();
      final HttpRequest request = new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.POST, requestString);
      request.addHeader(strings[3], serverName);
      // The length value is the buffer's writerIndex; for example, a fresh buffer with 120 bytes
      // written gives "120".
      request.addHeader(strings[6], String.valueOf(buffer.writerIndex()));
      final String authUserName = ProxySettings.getProxyCredentials();
      // With null credentials no header is added. Otherwise the string is encoded to bytes in the
      // platform default charset, Base64-encoded, and appended to the strings[7] prefix.
      if (authUserName != null) {
        request.addHeader(strings[5], strings[7] + new String(Base64.encodeBase64(authUserName.getBytes())));
      }
      request.setContent((ChannelBuffer) event.getMessage());
      context.sendDownstream(new DownstreamMessageEvent(event.getChannel(), event.getFuture(), request, event.getRemoteAddress()));
    }
  }

  private String buildRequestPath() {
    // With a proxy enabled, the target is strings[8], then the server address, then requestPath;
    // without a proxy it is requestPath alone.
    return ProxySettings.isProxyEnabled() ? strings[8] + LicenseClient.getServerAddress() + requestPath : requestPath;
  }

  private String getRemoteHostName(final MessageEvent event) throws Exception {
    final SocketAddress remoteAddress = event.getRemoteAddress();
    if (remoteAddress instanceof InetSocketAddress) {
      // getHostName may do a reverse name lookup when the address was built from a literal IP.
      return ((InetSocketAddress) remoteAddress).getHostName();
    }
    throw new Exception(strings[2]);
  }

  /**
   * Index use: 0 for the 407 message, 1 for the error prefix, 2 for the non-inet address message,
   * 3 for the host header name, 4 for the log prefix, 5 for the credentials header name, 6 for the
   * length header name, 7 for the credentials value prefix, 8 for the proxied path prefix.
   */
  private static String[] strings = {
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")) };

  /**
   * Converts the specified string to a char array, XOR-ing the character of a one-character string.
   *
   * @param in the String to convert
   * @return a char array object
   */
  private static char[] toXorChars(final String in) {
    final char[] out = in.toCharArray();
    // Only a one-character input is changed; for example, its char is XORed with 0x4A and then
    // with 0x4F in fromXorChars, a net XOR of 0x05.
    if (out.length == 1) {
      out[0] ^= 0x4A;
    }
    return out;
  }

  /**
   * Decodes a char[] array into an XOR'd String.
   *
   * @param in the char[] array to decode
   * @return a decoded String object
   */
  private static String fromXorChars(final char[] in) {
    // Changes the array in place. The key cycles through five values by index, so index 0 and
    // index 5 both use 0x4F, and index 1 uses 0x66.
    for (int i = 0, len = in.length; i < len; ++i) {
      in[i] ^= switch (i % 5) {
        case 0 -> 0x4F;
        case 1 -> 0x66;
        case 2 -> 0x3A;
        case 3 -> 0x79;
        default -> 0x4A;
      };
    }
    return new String(in).intern();
  }

  private static final Logger logger = Logger.getLogger(HttpProxyHandler.class.getName());

}
