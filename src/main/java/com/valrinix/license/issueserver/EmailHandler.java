/*
 * Handles a request by passing the user name, host info, product, customer and serial number of
 * the request, cast to LicenseMessage, to server.issueAndEmail, and then sends a plain-text
 * notification through Apache Commons Email. The request and server fields used here are inherited
 * from Settings, and issue() overrides a Settings method. A mail failure is only printed to
 * standard error, so the client gets the same INFO reply whether or not the e-mail went out. Any
 * exception from issueAndEmail is not caught here.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.ErrorCode;
import com.valrinix.license.LicenseException2;
import com.valrinix.license.LicenseMessage;
import com.valrinix.license.ProtocolField;
import com.valrinix.license.ProtoFormMessage;

import java.net.SocketAddress;
import java.util.Date;

import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.SimpleEmail;

/**
 * Passes the request data on to the server and sends a notification
 * e-mail about it.
 */
public class EmailHandler extends Settings {

	/**
	 * Text fragments built once when the class loads, each passed through toXorChars and then
	 * fromXorChars. The code below picks entries by index, so reordering this array changes which
	 * text appears where in the subject, body and addresses.
	 */
	private static String[] strings = new String[] {fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};

	/** Initialize the current request upon entry. */  
	public EmailHandler(LicenseIssuer server, LicenseMessage req,
			SocketAddress remote) {
		super(server, req, remote);
	}

	@Override
	protected ProtocolField issue() throws LicenseException2 {  
	  
	  // Pass the request data on to the server.
      server.issueAndEmail(
	      ((LicenseMessage) request).userName,
          ((LicenseMessage) request).hostInfo,
          ((LicenseMessage) request).product,
          ((LicenseMessage) request).customer,
          ((LicenseMessage) request).serialNumber);
	    
        // Only EmailException is caught, after issueAndEmail has already run, so a mail error
        // leaves that call's effects in place and still returns the INFO reply below.
        try {
	      sendEmail();
        }
        catch (EmailException err) {
		System.err.println(strings[0] +
                                 err.getMessage());
		err.printStackTrace();
        }
        return new ProtoFormMessage(ErrorCode.INFO, strings[1]);
	}

	/** Send a notification e-mail with the request data. */
    private void sendEmail() throws EmailException {
      Email email = new SimpleEmail();
  
      // Host and port come from the system properties mail.smtp.host and mail.smtp.port.
      // Integer.getInteger falls back to 25 when the port property is unset or is not a valid
      // integer.
      email.setHostName(System.getProperty("mail.smtp.host", strings[4]));
      email.setSmtpPort(Integer.getInteger("mail.smtp.port", 25));
      email.addTo(strings[16], strings[6]);
      email.addCc(strings[14], strings[15]);
      email.setFrom(strings[13], strings[17]);
  
      // The subject is strings[2] plus the customer. The organization is added only when it is
      // non-null and non-empty.
      String message = strings[2] +
        ((LicenseMessage) request).customer;
      if (((LicenseMessage) request).organization != null &&
          !((LicenseMessage) request).organization.isEmpty()) {
        message = message + strings[9] +
            ((LicenseMessage) request).organization + "";
      }
      email.setSubject(message);
  
      // The body takes the current time and the customer, organization, contact, e-mail and serial
      // number, each after its own label and followed by strings[12]. Unlike the subject, it
      // appends organization even when it is null, which shows as the text "null".
      message = strings[3] +
                  new Date() + strings[12] +
                strings[7] +
                  ((LicenseMessage) request).customer + strings[12] +
                strings[5] +
                  ((LicenseMessage) request).organization + strings[12] +
                strings[10] +
                  ((LicenseMessage) request).contact + strings[12] +
                strings[11] +
                  ((LicenseMessage) request).email + strings[12] +
                strings[8] +
                  ((LicenseMessage) request).serialNumber + strings[12];

      email.setMsg(message);
      
      // send() contacts the SMTP host and throws EmailException on failure; issue() catches that
      // exception.
      email.send();
    }

    /**
     * Only a one-character input is changed, by XOR with 0x35. Inputs of any other length,
     * including empty ones, come back as their plain char array.
     */
    private static char[] toXorChars(String text) {
	char[] chars = text.toCharArray();
        
        if (chars.length == 1) {
            chars[0]^=0x35;            
        }
        
	return chars;
    }
  
    /**
     * XORs each char in place with a key chosen by position modulo 5; for example, index 6 uses
     * keys[1]. The caller's array is modified. intern() makes equal results share one String
     * instance.
     */
    private static String fromXorChars(char[] chars) {
	int[] keys = {0x06,0x2e,0x38,0x5a,0x35};

	for (int ix = 0, len = chars.length; ix < len; ix++) {
	    chars[ix]^=keys[ix % keys.length];
	}
	return new String(chars).intern();
    }      


}
