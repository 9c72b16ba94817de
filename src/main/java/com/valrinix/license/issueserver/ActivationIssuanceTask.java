/*
 * Answers one KeyValueMessage by asking the LicenseIssuer to issue a license and sending the
 * returned node lock back in a LoginMessage. A null node lock becomes an INTERNAL_ERROR
 * LicenseException2. Its message text is built once, when the class loads, by the two static
 * helpers below.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.KeyValueMessage;
import com.valrinix.license.LicenseException2;
import com.valrinix.license.LoginMessage;
import com.valrinix.license.ProtocolField;

import java.net.SocketAddress;

public class ActivationIssuanceTask extends Settings
{
  private static String errorMessage = decryptString(xorToChars(""));
  
  public ActivationIssuanceTask(LicenseIssuer server, KeyValueMessage request,
      SocketAddress remoteAddress)
  {
    super(server, request, remoteAddress);
  }
  
  @Override
  protected ProtocolField issue() throws LicenseException2
  {
    // The casts rely on the stored request being the KeyValueMessage passed to the constructor.
    // The key and value go first, then null and true.
    String nodeLock = server.issueLicense(((KeyValueMessage)super.request).getKey(), 
                                        ((KeyValueMessage)super.request).getValue(), null, true);
    
    if (nodeLock == null) throw new LicenseException2(com.valrinix.license.ErrorCode.INTERNAL_ERROR, errorMessage);
    
    return new LoginMessage(nodeLock);
  }

  private static char[] xorToChars(String enc)
  {
    char[] data = enc.toCharArray();
    if (data.length == 1) data[0] ^= '<';
    
    return data;
  }

  /**
   * XORs each char in place with one of five constants, picked by index modulo 5. Index 7, for
   * example, uses the case 2 constant. The result is interned.
   */
  private static String decryptString(char[] data)
  {
    int x = 0; int l = data.length;
    
    for (x = 0; x < l; x++) {
      switch(x%5) {
        case 0: data[x] ^= '\u0019'; break;
        case 1: data[x] ^= 'D'; break;
        case 2: data[x] ^= '+'; break;
        case 3: data[x] ^= '|'; break;
        case 4: data[x] ^= '<'; break;
      }
    }
    
    return new String(data).intern();
  }
}
