/*
 * Routes each decoded HTTP request to one of five handlers by comparing the URI path with entries
 * of a string table, writes the HttpResponse that handler returns, and closes the channel once the
 * write completes. One server object and one LicenseSigner are shared by every request this
 * handler sees; the signer goes only to the status and check routes. The status, check and renew
 * routes also receive the sender address from remoteAddress. Exceptions raised in the pipeline are
 * logged and close the channel.
 */
package com.valrinix.license.server;

import com.valrinix.license.LicenseSigner;

import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;

/**
 * Request handler for the license server. Simply defers to the individual
 * request classes after parsing the request URI.
 */
public class LicenseRequestHandler extends SimpleChannelUpstreamHandler {
	private static final Logger log = Logger
			.getLogger(com.valrinix.license.server.LicenseRequestHandler.class.getName());

	private LicenseServer2 server;
	/**
	 * Built once per handler instance and reused for every signing request routed through it.
	 */
	private final LicenseSigner cipher;
	private static String[] strings;

	static {
		// Nine entries, decoded in order; indices 0 to 4 are the paths compared in
		// messageReceived, 6 is a header name, 5 and 8 are log messages and 7 is the fallback
		// address.
		String[] rs = new String[9];
		rs[0] = xorDecode(xorChars(""));
		rs[1] = xorDecode(xorChars(""));
		rs[2] = xorDecode(xorChars(""));
		rs[3] = xorDecode(xorChars(""));
		rs[4] = xorDecode(xorChars(""));
		rs[5] = xorDecode(xorChars(""));
		rs[6] = xorDecode(xorChars(""));
		rs[7] = xorDecode(xorChars(""));
		rs[8] = xorDecode(xorChars(""));
		strings = rs;
	}

	public LicenseRequestHandler(LicenseServer2 server) {
		this.server = server;

		// server.getProvider() is dereferenced here, so the server must already return a provider
		// when the handler is constructed.
		this.cipher = new LicenseSigner(server.getProvider().getFirstContent());
	}

	/**
	 * Assumes the pipeline has already decoded the message into an HttpRequest, or the cast
	 * throws. Only the path selects a route, and only the key route receives the query. An
	 * unmatched path gets a 404 with no body. A malformed URI throws URISyntaxException, which
	 * Netty passes to exceptionCaught.
	 */
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)
			throws Exception {
		HttpRequest request = (HttpRequest) e.getMessage();
		HttpResponse res = null;
		URI uri = new URI(request.getUri());

		if (strings[4].equals(uri.getPath())) {
			res = (HttpResponse) new LicenseStatusTask(request, this.server, this.cipher, remoteAddress(e)).call();
		} else if (strings[0].equals(uri.getPath())) {
			res = (HttpResponse) new LicenseInfoHandler(request, this.server).call();
		} else if (strings[2].equals(uri.getPath())) {
			res = (HttpResponse) new LicenseCheckHandler(request, this.server, this.cipher, remoteAddress(e)).call();
		} else if (strings[3].equals(uri.getPath())) {
			res = (HttpResponse) new LicenseRenewHandler(request, this.server, remoteAddress(e)).call();
		} else if (strings[1].equals(uri.getPath())) {
			res = LicenseKeyResponder.handleKeyRequest(request, this.server, uri.getQuery());
		} else {
			res = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_FOUND);
		}

		ChannelFuture writeFuture = e.getChannel().write(res);

		// Closing after the write completes means each connection carries exactly one request and
		// response.
		writeFuture.addListener(ChannelFutureListener.CLOSE);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		// Logs the cause at WARNING with the strings[8] message; no response is written before the
		// channel closes.
		log.log(Level.WARNING, strings[8], e.getCause());
		e.getChannel().close();
	}

	/**
	 * Determines the address of the sender, with a fallback value if none is
	 * known.
	 * 
	 * @param e
	 * @return
	 */
	private String remoteAddress(MessageEvent e) {
		String ra = null;
		HttpRequest req = (HttpRequest) e.getMessage();

		// Read the last entry of the header, if present
		if (req.containsHeader(strings[6])) {
			String[] forwardedFor = req.getHeader(strings[6]).split("");
			if (forwardedFor.length > 0) {
				ra = forwardedFor[forwardedFor.length - 1];
			}
		}

		// The remote address of the channel is what is returned
		ra = e.getRemoteAddress().toString();

		// When no address is known, a severe message is logged and the strings[7] fallback is
		// returned.
		if (ra == null) {
			LicenseRequestHandler.log.severe(strings[5]);
			ra = strings[7];
		}

		return ra;
	}

	/**
	 * Changes only a one-character string, XOR-ing its single char with 81; other input is
	 * returned as its unchanged char array.
	 */
	private static char[] xorChars(String s) {
		char[] result = s.toCharArray();
		if (result.length ==  1)
			result[0] = (char) (result[0] ^ 81);
		return result;
	}

	/**
	 * XORs each char in place with a key cycling every five positions (45, 25, 85, 118, 81);
	 * position 3 uses 118 and position 8 does as well.
	 */
	private static String xorDecode(char[] encoded) {
		char[] val = encoded;
		for (int i = 0, len = val.length; i < len; i++) {
			val[i] = (char) (val[i] ^ (i % 5 == 0 ? 45 : i % 5 == 1 ? 25 : i
					% 5 == 2 ? 85 : i % 5 == 3 ? 118 : 81));
		}
		return new String(val).intern();
	}
}
