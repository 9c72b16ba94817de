/*
 * Answers an AuthRequest by calling removeToken with its key, user, mode and machine. It replies
 * with the returned key, in a LoginMessage for a redemption or update and in a LoginMessage2
 * otherwise.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.AuthRequest;
import com.valrinix.license.LicenseException2;
import com.valrinix.license.LoginMessage;
import com.valrinix.license.LoginMessage2;
import com.valrinix.license.ProtocolField;

import java.net.SocketAddress;

public class TrialIssuanceTask extends Settings
{
  public TrialIssuanceTask(LicenseIssuer server, AuthRequest request,
      SocketAddress remoteAddress)
  {
    super(server, request, remoteAddress);
  }
  
  @Override
  protected ProtocolField issue() throws LicenseException2
  {
    LicenseRequest request = server.removeToken(((AuthRequest)super.request).getKey(), 
                                                ((AuthRequest)super.request).getUser(), 
                                                ((AuthRequest)super.request).getMode(), 
                                                ((AuthRequest)super.request).getMachine());
    
    // When the inherited debug flag is set, a redemption or update falls through as well.
    // LoginMessage is therefore sent only with debug off.
    if (request.isRedemptionOrUpdate()) {
      LoginMessage payload = new LoginMessage(request.getKey());
      if (!debug) return payload;
    }
    
    LoginMessage2 payload = new LoginMessage2(request.getKey());
    return payload;
  }
}
