/*
 * Asks server.issueLicense for a license using the product name, edition and version of the
 * com.valrinix.license.LicenseRequest, always passing false as the last argument. The returned
 * string is wrapped in a LoginMessage for the client. A null result is turned into a
 * LicenseException2 with INTERNAL_ERROR instead of a reply.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.ErrorCode;
import com.valrinix.license.LicenseException2;
import com.valrinix.license.ProtocolField;
import com.valrinix.license.LoginMessage;

import java.net.SocketAddress;

/**
 * Issues a license for an issue request and returns it to the client.
 */
public class IssueHandler extends Settings {

  /**
   * Error text built once at class load for the null-result case.
   */
  private static String internalErrorMessage = fromXorChars(toXorChars(""));

  /** Initialize the current request upon entry. */
  public IssueHandler(LicenseIssuer server, com.valrinix.license.LicenseRequest req,
      SocketAddress remote) {
    super(server, req, remote);
  }

  @Override
  protected ProtocolField issue() throws LicenseException2 {
    String activated = server.issueLicense(
          ((com.valrinix.license.LicenseRequest) request).getProductName(),
          ((com.valrinix.license.LicenseRequest) request).getEdition(),
          ((com.valrinix.license.LicenseRequest) request).getVersion(), false);
  
      // issueLicense signals failure by returning null, and only that case is handled here; any
      // exception it throws passes straight through issue().
      if (activated == null) {
       throw new LicenseException2(
            ErrorCode.INTERNAL_ERROR, internalErrorMessage);
      }
  
      return new LoginMessage(activated);
  }


    /**
     * Only a one-character input is changed, by XOR with 0x19. Any other length is returned as its
     * plain char array.
     */
    private static char[] toXorChars(String text) {
	char[] chars = text.toCharArray();
        
        if (chars.length == 1) {
            chars[0]^=0x19;            
        }
        
	return chars;
    }
  
    /**
     * XORs each char in place with keys[index % 5] and interns the result.
     */
    private static String fromXorChars(char[] chars) {
	int[] keys = {0x51,0x46,0x4e,0x70,0x19};

	for (int ix = 0, len = chars.length; ix < len; ix++) {
	    chars[ix]^=keys[ix % keys.length];
	}
	return new String(chars).intern();
    }      

}
