/*
 * Answers a SingleKeyMessage by revoking by the string form of its host info. The int result of
 * revokeByNode is returned as decimal text in a LicenseNameMessage.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.LicenseException2;
import com.valrinix.license.LicenseNameMessage;
import com.valrinix.license.ProtocolField;
import com.valrinix.license.SingleKeyMessage;

import java.net.SocketAddress;

public class TokenIssuanceTask extends Settings
{
  public TokenIssuanceTask(LicenseIssuer server, SingleKeyMessage request,
      SocketAddress remoteAddress)
  {
    super(server, request, remoteAddress);
  }
  
  @Override
  protected ProtocolField issue() throws LicenseException2
  {
    // A result of 3 is sent as the text "3". getHostInfo() must not be null, since toString is
    // called on it.
    String result = Integer.toString(server.revokeByNode(((SingleKeyMessage)super.request).getHostInfo().toString()));
   
    return new LicenseNameMessage(result);
  }
}
