/*
 * Checks a LicenseRecord against an ordered list of LicenseService rules, stopping at the first
 * rule whose lookup fails. passes gives a yes or no answer. evaluate returns the failing rule's
 * own LicenseResult, or a failure with failureMessage when the record is null or its validation is
 * invalid. The two static helpers build the same four rules, for licence, expiry, key and host
 * name, then run one of these checks.
 */
package com.valrinix.license;

import java.util.ArrayList;
import java.util.List;

public class LicenseValidator {
   private final LicenseRecord config;
   /**
    * Raw list of LicenseService objects, consulted in insertion order.
    */
   private final List rules;
   private static String failureMessage = decode(toChars(""));

   public LicenseValidator(LicenseRecord configuration) {
      this.config = configuration;
      this.rules = new ArrayList();
   }

   public void addRule(LicenseService service) {
      this.rules.add(service);
   }

   public boolean passes() {
      if (this.config == null || this.config.getValidation().isInvalid()) {
         return false;
      }

      // With singleIteration set, only the first rule is consulted. An empty rule list passes
      // whenever the record itself is valid.
      for (LicenseService service : (List<LicenseService>)rules) {
         if (service.lookup(this.config).isFailure()) {
            return false;
         }
         if (LicenseRecord.singleIteration) break;
      }

      return true;
   }

   public LicenseResult evaluate() {
      if (this.config == null || this.config.getValidation().isInvalid()) {
         return new LicenseResult(ResultCode.FAILURE, failureMessage);
      }
      for (LicenseService service : (List<LicenseService>)rules) {
         LicenseResult result = service.lookup(this.config);
         if (result.isFailure()) {
            return result;
         }
         if (LicenseRecord.singleIteration) break;
      }
      // Success carries an empty message.
      return new LicenseResult(ResultCode.SUCCESS, "");
   }

   public static boolean isValidFor(LicenseRecord license, String key, String machine) {
      LicenseValidator refactored = new LicenseValidator(license);

      refactored.addRule(LicenceValidator.create(true));
      refactored.addRule(ExpiryLicenseChecker.create());
      refactored.addRule(CaseInsensitiveValidator.create(key));
      refactored.addRule(HostNameValidator.create(machine));

      return refactored.passes();
   }

   public static LicenseResult evaluateFor(LicenseRecord license, String key, String machine) {
      LicenseValidator refactored = new LicenseValidator(license);

      refactored.addRule(LicenceValidator.create(true));
      refactored.addRule(ExpiryLicenseChecker.create());
      refactored.addRule(CaseInsensitiveValidator.create(key));
      refactored.addRule(HostNameValidator.create(machine));

      return refactored.evaluate();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();

      if (chars.length == 1) {
         chars[0] ^= '^';
      }

      return chars;
   }

   private static String decode(final char[] data) {
      char[] chars = data;
      for (int i = 0; i < chars.length; ++i) {
         switch (i % 5) {
            case 0: chars[i] ^= '\r'; break;
            case 1: chars[i] ^= 28; break;
            case 2: chars[i] ^= 'T'; break;
            case 3: chars[i] ^= 'u'; break;
            default: chars[i] ^= '^';
         }
      }
      return (new String(chars)).intern();
   }
}
