/*
 * Base for issuance tasks run as Callables: each holds the issuing server, the request and the
 * remote address. execute calls persist, reload, the subclass's issue, then refresh on the server,
 * and logs the outcome. A LicenseException2 becomes a ProtoFormMessage chosen by its error code,
 * and any other throwable is logged and passed to ExceptionHandler.rethrowUnchecked. The static
 * debug flag makes the error-code cases fall through to the next one.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.IssuanceContext;
import com.valrinix.license.LicenseException2;
import com.valrinix.license.LogFormatter;
import com.valrinix.license.ProtoFormMessage;
import com.valrinix.license.ProtocolField;
import com.valrinix.util.ExceptionHandler;

import java.net.SocketAddress;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

public abstract class Settings implements Callable
{
  private static final Logger logger = Logger.getLogger(Settings.class.getName());

  protected final LicenseIssuer server;
  protected final ProtocolField request;
  protected final SocketAddress remoteAddress;
  
  /**
   * Shared by all instances; when true, every error-code case falls through to default, so the
   * response ends up as INTERNAL_ERROR and the unhandled-code message is logged as well.
   */
  public static boolean debug = false;
  
  private static String[] strings = new String[] { decryptString(xorToChars("")),
    decryptString(xorToChars("")), decryptString(xorToChars("")),
    decryptString(xorToChars("")), decryptString(xorToChars("")) };

  public Settings(LicenseIssuer server, ProtocolField request, SocketAddress remoteAddress)
  {
    this.server = server;
    this.request = request;
    this.remoteAddress = remoteAddress;
  }
  
  protected abstract ProtocolField issue() throws LicenseException2;
  
  /**
   * Order matters: persist and reload run before issue and refresh after a success. After a
   * handled failure refresh runs too, except when an internal error returns early outside debug
   * mode.
   */
  public ProtocolField execute() throws Exception
  {
    ProtocolField responseBody = null;
    
    try
    {
      server.persist();
      
      server.reload();
      
      ProtocolField issuedBody = issue();

      server.refresh();
      
      // strings[3] is a format that takes the request and the issued body.
      logger.info(LogFormatter.formatAddress(remoteAddress, IssuanceContext.SUCCESS, 
          String.format(strings[3], request, issuedBody.toString())));
      
      responseBody = issuedBody;
    }
    catch (LicenseException2 e)
    {
      logger.warning(LogFormatter.formatAddress(remoteAddress, IssuanceContext.FAILURE, e.detail));
      
      boolean debugCause = false;
      
      // Cases only fall through to the next one in debug mode
      switch (e.errorCode) {
        case TOKEN_ASSOCIATION_MISMATCH:
        	responseBody = new ProtoFormMessage(com.valrinix.license.ErrorCode.TOKEN_ASSOCIATION_MISMATCH, e.detail);
        	if (!debug) break;
        case UNKNOWN_TOKEN:
          responseBody = new ProtoFormMessage(com.valrinix.license.ErrorCode.UNKNOWN_TOKEN, e.detail);
          if (!debug) break;
        // Only this case sets debugCause, and it prints the cause's stack trace when there is one.
        case INTERNAL_ERROR:
          responseBody = new ProtoFormMessage(com.valrinix.license.ErrorCode.INTERNAL_ERROR, e.detail);
          if (e.getCause() != null) e.getCause().printStackTrace();
          debugCause = true;
          if (!debug) break;
        case PROTOCOL_ERROR:
          responseBody = new ProtoFormMessage(com.valrinix.license.ErrorCode.PROTOCOL_ERROR, e.detail);
          if (!debug) break;
        case INFO:
          responseBody = new ProtoFormMessage(com.valrinix.license.ErrorCode.INFO, e.detail);
          if (!debug) break;
        // Codes without a case of their own land here: the response becomes INTERNAL_ERROR and the
        // code and request are logged as severe.
        default:
          responseBody = new ProtoFormMessage(com.valrinix.license.ErrorCode.INTERNAL_ERROR, e.detail);
          logger.severe(LogFormatter.formatAddress(remoteAddress, IssuanceContext.FAILURE, 
              strings[0] + e.errorCode + strings[2] + request));
          
          break;
      }
      
      if (debugCause) {
        logger.severe(LogFormatter.formatAddress(remoteAddress, IssuanceContext.FAILURE, 
            String.format(strings[4], e.getMessage(), request, server.describe())));
        
        // Outside debug mode an internal error returns here, skipping the refresh below; in debug
        // mode it goes on to refresh.
        if (!debug) return responseBody;
      }
      
      server.refresh();
    }
    catch (Throwable e)
    {
      logger.severe(LogFormatter.formatAddress(remoteAddress, IssuanceContext.FAILURE, 
          String.format(strings[4], e.getMessage(), request, server.describe())));

      ExceptionHandler.rethrowUnchecked(e);
    
      // This fallback response is used only if rethrowUnchecked returns.
      responseBody = new ProtoFormMessage(com.valrinix.license.ErrorCode.INTERNAL_ERROR, strings[1]);
    }
    
    return responseBody;
  }
 
  /**
   * Lets an executor run the task; it yields execute's ProtocolField or propagates its exception.
   */
  @Override
  public Object call() throws Exception
  {
    return execute();
  }
  
  /**
   * Flips a lone character with a fixed value; other lengths pass through unchanged.
   */
  private static char[] xorToChars(String enc)
  {
    char[] data = enc.toCharArray();
    if (data.length == 1) data[0] ^= 'h';
    
    return data;
  }
  
  /**
   * XORs each character in place with a key chosen by index modulo 5, then interns the result.
   */
  private static String decryptString(char[] data)
  {
    int x = 0; int l = data.length;
    
    for (x = 0; x < l; x++) {
      switch(x%5) {
        case 0: data[x] ^= '8'; break;
        case 1: data[x] ^= ')'; break;
        case 2: data[x] ^= '2'; break;
        case 3: data[x] ^= '2'; break;
        case 4: data[x] ^= 'h'; break;
      }
    }
    
    return new String(data).intern();
  }
}
