/*
 * Handles one signing request for a licensee ID. The POST body is decoded as query parameters
 * holding the ID, timestamp and nonce. When the server holds a record for that ID, the record is
 * restarted and a timestamp key built by LicenseKeys is signed with the shared LicenseSigner and
 * returned. Every path replies 200 OK with the same header, so a client tells failure apart only
 * by the body, which stays the kind-one key built at the start. call() runs handleRequest so the
 * router can invoke this task like the other Callable handlers.
 */
package com.valrinix.license.server;

import com.valrinix.license.IssuanceContext;
import com.valrinix.license.LicenseSigner;
import com.valrinix.license.LogFormatter;
import com.valrinix.util.serialisation.Memento;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.jboss.netty.handler.codec.http.QueryStringDecoder;
import org.jboss.netty.util.CharsetUtil;

/**
 * Answers a request for a licensee ID with a signed timestamp key.
 */
public class LicenseStatusTask implements Callable {
	private static final Logger log = Logger.getLogger(com.valrinix.license.server.LicenseStatusTask.class
			.getName());

	private final HttpRequest request;
	private final LicenseServer2 server;
	private final LicenseSigner cipher;
	/**
	 * Used only in log lines, never in the key or its signature.
	 */
	private final String clientAddress;

	private static String[] strings = { 
		xorDecode(xorChars("")),
		xorDecode(xorChars("")), 
		xorDecode(xorChars("")), 
		xorDecode(xorChars("")), 
		xorDecode(xorChars("")), 
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")), 
		xorDecode(xorChars("")), 
	};

	public LicenseStatusTask(HttpRequest request, LicenseServer2 server,
			LicenseSigner cipher, String clientAddress) {
		this.request = request;
		this.server = server;
		this.cipher = cipher;
		this.clientAddress = clientAddress;
	}

	public HttpResponse handleRequest() throws Exception {
		HttpResponse res;

		// Snapshot of the static flag taken at the start, so the logging below uses the value seen
		// on entry.
		boolean debugMode = LicenseServer2.debugMode;

		String body;

		// Default body, sent on every path except a successful signing, which replaces it.
		String response = LicenseKeys.buildKindOneKey();

		body = request.getContent().toString(CharsetUtil.UTF_8);

		// QueryStringDecoder parses its input as a URI, so the body is joined to strings[4] before
		// its parameters are read.
		QueryStringDecoder qs = new QueryStringDecoder(
				strings[4] + body);
		Map<String, List<String>> params = qs.getParameters();

		// Exactly three distinct parameter names are needed; with two or four, the default body is
		// returned and the count is logged. If a name other than the three read below is present,
		// params.get returns null, the .get(0) call throws, and the exception reaches the router's
		// exceptionCaught.
		if (params.size() != 3) {
			res = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);

			res.setHeader(strings[7], strings[8]);
			res.setContent(ChannelBuffers.copiedBuffer(response,
					CharsetUtil.UTF_8));

			log.severe(strings[5] + params.size());
			return res;
		}

		String nonce = params.get(strings[1]).get(0);
		String idString = params.get(strings[0]).get(0);
		String timestamp = params.get(strings[3]).get(0);

		if ((nonce != null) && (idString != null) && (timestamp != null)) {
			// Long.parseLong throws NumberFormatException for a non-numeric ID or timestamp, which
			// also propagates to the router.
			long requestId = Long.parseLong(idString);
			long millis = Long.parseLong(timestamp);

			// Only a known ID gets a signed key. The record is restarted first, then the key is
			// built from the ID and millis, signed, and rebuilt with the signature appended. For
			// ID 42 and millis 1000, both builders get 42 and 1000, and only the second also gets
			// the signature.
			ExpiryTask2 record = this.server.getRecord(requestId);
			if (record != null) {
				record.restart();
				String timestampStr = LicenseKeys.buildTimestampKey(requestId,
						millis);

				String signature = this.cipher.sign(timestampStr);
				response = LicenseKeys.buildTimestampKeyWithSuffix(requestId,
						millis, signature);

				if (debugMode)
					log.info(LogFormatter.formatText(clientAddress,
							IssuanceContext.FAILURE, String.format(
									strings[6], requestId)));
			} else {
				log.info(LogFormatter.formatText(clientAddress,
						IssuanceContext.FAILURE, String.format(
								strings[6], requestId)));
			}

			res = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);

			res.setHeader(strings[7], strings[8]);
			res.setContent(ChannelBuffers.copiedBuffer(response,
					CharsetUtil.UTF_8));

			if (Memento.counter != 0)
				LicenseServer2.debugMode = !debugMode;
			return res;
		}

		// Reached only when one of the three values is null; the reply carries the default body,
		// and strings[2] is logged.
		res = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);

		res.setHeader(strings[7], strings[8]);
		res.setContent(ChannelBuffers
				.copiedBuffer(response, CharsetUtil.UTF_8));

		log.severe(strings[2]);

		return res;
	}

	public Object call() throws Exception {
		return this.handleRequest();
	}

	/**
	 * Changes only a one-character string, XOR-ing its single char with 40; other input is
	 * returned as its unchanged char array.
	 */
	private static char[] xorChars(String s) {
		char[] result = s.toCharArray();
		if (result.length ==  1)
			result[0] = (char) (result[0] ^ 40);
		return result;
	}

	/**
	 * XORs each char in place with a key cycling every five positions (77, 121, 89, 53, 40);
	 * position 9 uses 9 % 5 = 4, giving 40.
	 */
	private static String xorDecode(char[] encoded) {
		char[] val = encoded;
		for (int i = 0, len = val.length; i < len; i++) {
			val[i] = (char) (val[i] ^ (i % 5 == 0 ? 77 : i % 5 == 1 ? 121 : i
					% 5 == 2 ? 89 : i % 5 == 3 ? 53 : 40));
		}
		return new String(val).intern();
	}
}
