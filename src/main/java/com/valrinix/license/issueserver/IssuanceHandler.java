/*
 * Receives each upstream message as a ProtocolField. It picks a task first by numeric type (1, 2
 * or 3) and then by name, and runs that task's execute(). It writes the result and closes the
 * channel once the write completes. An unknown type or name yields a PROTOCOL_ERROR message rather
 * than an exception, so the client still gets a reply. Exceptions thrown by a task reach
 * exceptionCaught, which logs them and closes the channel without writing a reply.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.AuthRequest;
import com.valrinix.license.ActivationMessage;
import com.valrinix.license.ActivationRecord;
import com.valrinix.license.ErrorCode;
import com.valrinix.license.LicenseMessage;
import com.valrinix.license.ProductLicenseMessage;
import com.valrinix.license.ProtoFormMessage;
import com.valrinix.license.ProtocolField;
import com.valrinix.license.KeyValueMessage;
import com.valrinix.license.SingleKeyMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

/**  
 * This handler identifies the request type, processes the request
 * and returns the result to the client.
 */
public class IssuanceHandler extends SimpleChannelUpstreamHandler {

  private static final Logger logger = 
      Logger.getLogger(IssuanceHandler.class.getName());

  /**
   * Shared by every task built in the dispatch methods below.
   */
  public final LicenseIssuer server;

  private static String[] strings = new String[] {fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};

  public IssuanceHandler(LicenseIssuer server) {
    this.server = server;
  }

  public void messageReceived(ChannelHandlerContext ctx, MessageEvent msge)
      throws Exception {
    boolean b = Settings.debug;
    
    // Determine the requested transaction type and process
    // the request.
    ProtocolField resp;
    // Throws ClassCastException if an upstream handler delivers anything other than a
    // ProtocolField.
    ProtocolField req = (ProtocolField) msge.getMessage();
    // Each case breaks only when Settings.debug is false. With debug set, control continues into
    // the following cases, and resp ends with the value assigned in default.
    switch (req.getType()) {
      case 1:
        resp = dispatchPrimary(req, msge);
        if (!b) {
          break;
        }
      case 2:
        resp = dispatchSecondary(req, msge);
        if (!b) {
          break;
        }
      case 3:
        resp = dispatchTertiary(req, msge);
        if (!b) {
          break;
        }
      // The unrecognized type number is appended to the error text, so a type 7 request reports 7.
      default:
        resp = new ProtoFormMessage(ErrorCode.PROTOCOL_ERROR,
            strings[8] +
            req.getType());
    }

    // Send the result and close the channel.
    msge.getChannel().write(resp).addListener(ChannelFutureListener.CLOSE);
  }

  /**
   * Logs the cause at SEVERE and closes the channel; no reply is written to the client.
   */
  public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent ee) {
    logger.log(Level.SEVERE, strings[7], ee.getCause());
    ee.getChannel().close();
  }

  /** Dispatch a type 1 message by its name. */
  private ProtocolField dispatchPrimary(ProtocolField req, MessageEvent msge) 
      throws Exception {
    // Names are compared with equals, so a null name throws NullPointerException. Each cast must
    // match the message class sent under that name, otherwise a ClassCastException reaches
    // exceptionCaught.
    if (req.getName().equals(strings[0])) {
      return new ActivationIssuanceTask(server, (KeyValueMessage) req,
          msge.getRemoteAddress()).execute();
    }
    if (req.getName().equals(strings[3])) {
      return new TrialIssuanceTask(server, (AuthRequest) req,
          msge.getRemoteAddress()).execute();
    }
    if (req.getName().equals(strings[1])) {
      return new KeyIssuanceTask(server, (ProductLicenseMessage) req,
          msge.getRemoteAddress()).execute();
    }
    if (req.getName().equals(strings[2])) {
      return new TokenIssuanceTask(server, (SingleKeyMessage) req,
          msge.getRemoteAddress()).execute();
    }
    return new ProtoFormMessage(ErrorCode.PROTOCOL_ERROR,
        strings[4] +
        req.getName());
  }


  /** Dispatch a type 2 message by its name. */
  private ProtocolField dispatchSecondary(ProtocolField req, MessageEvent msge) 
      throws Exception {
    // The same strings[0] and strings[3] names used for type 1 select different tasks here, so a
    // name only has meaning together with its type.
    if (req.getName().equals(strings[0])) {
      return new RenewalIssuanceTask(server, (ActivationMessage) req,
          msge.getRemoteAddress()).execute();
    }
    if (req.getName().equals(strings[3])) {
      return new UpgradeIssuanceTask(server, (ActivationRecord) req,
          msge.getRemoteAddress()).execute();
    }
    return new ProtoFormMessage(ErrorCode.PROTOCOL_ERROR,
        strings[9] +
        req.getName());
  }

  /** Dispatch a type 3 message by its name. */
  private ProtocolField dispatchTertiary(ProtocolField req, MessageEvent msge) 
      throws Exception {
    // The fully qualified com.valrinix.license.LicenseRequest is required because a different
    // LicenseRequest class exists in this package.
    if (req.getName().equals(strings[0])) {
      return new IssueHandler(server, (com.valrinix.license.LicenseRequest) req,
          msge.getRemoteAddress()).execute();
    }
    if (req.getName().equals(strings[6])) {
      return new EmailHandler(server, (LicenseMessage) req
          , msge.getRemoteAddress()).execute();
    }
    return new ProtoFormMessage(ErrorCode.PROTOCOL_ERROR,
        strings[5] +
        req.getName());
  }

    /**
     * Only a one-character input is changed, by XOR with 0x45. Any other length is returned as its
     * plain char array.
     */
    private static char[] toXorChars(String text) {
	char[] chars = text.toCharArray();
        
        if (chars.length == 1) {
            chars[0]^=0x45;            
        }
        
	return chars;
    }
  
    /**
     * XORs each char in place with keys[index % 5] and interns the result.
     */
    private static String fromXorChars(char[] chars) {
	int[] keys = {0x56,0x3b,0x48,0x50,0x45};

	for (int ix = 0, len = chars.length; ix < len; ix++) {
	    chars[ix]^=keys[ix % keys.length];
	}
	return new String(chars).intern();
    }      
  
}
