/*
 * Answers an ActivationMessage by asking the issuer to issue a license from its name, edition and
 * version, with the flag true. The node lock comes back in a LoginMessage. A null node lock
 * becomes an INTERNAL_ERROR LicenseException2, whose message is decoded once at class load.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.ActivationMessage;
import com.valrinix.license.LicenseException2;
import com.valrinix.license.LoginMessage;
import com.valrinix.license.ProtocolField;

import java.net.SocketAddress;

public class RenewalIssuanceTask extends Settings
{
  private static String errorMessage = decryptString(xorToChars(""));
  
  public RenewalIssuanceTask(LicenseIssuer server, ActivationMessage request,
      SocketAddress remoteAddress)
  {
    super(server, request, remoteAddress);
  }
  
  @Override
  protected ProtocolField issue() throws LicenseException2
  {
    // Unlike the key/value activation task, the third argument here is the request's version
    // rather than null.
    String nodeLock = 
        server.issueLicense(((ActivationMessage)super.request).getName(), 
                            ((ActivationMessage)super.request).getEdition(), 
                            ((ActivationMessage)super.request).getVersion(), true);
    
    if (nodeLock == null) 
      throw new LicenseException2(com.valrinix.license.ErrorCode.INTERNAL_ERROR, errorMessage);
    
    return new LoginMessage(nodeLock);
  }

  private static char[] xorToChars(String enc)
  {
    char[] data = enc.toCharArray();
    if (data.length == 1) data[0] ^= 3;
    
    return data;
  }

  /**
   * XORs each char in place with a constant chosen by index modulo 5. Index 9, for example, falls
   * in case 4 and is XORed with 3. The result is interned.
   */
  private static String decryptString(char[] data)
  {
    int x = 0; int l = data.length;
    
    for (x = 0; x < l; x++) {
      switch(x%5) {
        case 0: data[x] ^= 'R'; break;
        case 1: data[x] ^= '#'; break;
        case 2: data[x] ^= '0'; break;
        case 3: data[x] ^= '\u0011'; break;
        case 4: data[x] ^= 3; break;
      }
    }
    
    return new String(data).intern();
  }
}
