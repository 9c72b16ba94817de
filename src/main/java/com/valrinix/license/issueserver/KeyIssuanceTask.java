/*
 * Answers a ProductLicenseMessage by asking the issuer to reassign a token for its license key,
 * host info and address. It sends back the key from the resulting LicenseRequest.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.LicenseException2;
import com.valrinix.license.LoginMessage;
import com.valrinix.license.LoginMessage2;
import com.valrinix.license.ProductLicenseMessage;
import com.valrinix.license.ProtocolField;

import java.net.SocketAddress;

public class KeyIssuanceTask extends Settings
{
  public KeyIssuanceTask(LicenseIssuer server, ProductLicenseMessage request,
      SocketAddress remoteAddress)
  {
    super(server, request, remoteAddress);
  }
  
  @Override
  protected ProtocolField issue() throws LicenseException2
  {
    LicenseRequest request =  
        server.reassignToken(((ProductLicenseMessage)super.request).getLicenseKey(), 
                                ((ProductLicenseMessage)super.request).getHostInfo(), 
                                ((ProductLicenseMessage)super.request).getAddress());
    
    // Both branches carry the same key and differ only in message type: LoginMessage for a
    // redemption or update, LoginMessage2 otherwise.
    if (request.isRedemptionOrUpdate()) {
      return new LoginMessage(request.getKey());
    } 
    else {    
      return new LoginMessage2(request.getKey());
    }
  }
  
}
