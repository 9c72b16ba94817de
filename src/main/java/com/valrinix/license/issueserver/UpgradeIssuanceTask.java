/*
 * Answers an ActivationRecord by calling removeToken with its kind, customer, edition and serial.
 * The returned key goes back in a LoginMessage for a redemption or update, or in a LoginMessage2
 * otherwise.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.ActivationRecord;
import com.valrinix.license.LicenseException2;
import com.valrinix.license.LoginMessage;
import com.valrinix.license.LoginMessage2;
import com.valrinix.license.ProtocolField;

import java.net.SocketAddress;

public class UpgradeIssuanceTask extends Settings
{
  public UpgradeIssuanceTask(LicenseIssuer server, ActivationRecord request,
      SocketAddress remoteAddress)
  {
    super(server, request, remoteAddress);
  }
  
  @Override
  protected ProtocolField issue() throws LicenseException2
  {
    LicenseRequest request = server.removeToken(((ActivationRecord)super.request).getKind(), 
                                                   ((ActivationRecord)super.request).getCustomer(), 
                                                   ((ActivationRecord)super.request).getEdition(), 
                                                   ((ActivationRecord)super.request).getSerial());
    
    // With debug set, this branch builds a LoginMessage but does not return it. Control reaches
    // the LoginMessage2 below, so debug always yields LoginMessage2.
    if (request.isRedemptionOrUpdate()) {
      LoginMessage payload = new LoginMessage(request.getKey());
      if (!debug) return payload;
    }
    
    LoginMessage2 payload = new LoginMessage2(request.getKey());
    return payload;
  }
}
