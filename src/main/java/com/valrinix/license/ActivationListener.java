/*
 * Receives license-activation progress callbacks and mirrors each one into the owning registration
 * dialog's status label. It also keeps two flags the dialog can poll. succeeded is set by begin
 * and text events and cleared by warnings, failures and completion, while finished is set only by
 * onDone. The text placed around each message comes from the static strings table, which is built
 * once when the class loads.
 */
package com.valrinix.license;

class ActivationListener implements LicenseEventListener {
   final RegistrationDialog owner;
   private boolean succeeded;
   private boolean finished;
   /**
    * Indices 0 to 6 are used below: 1 and 0 frame failure messages, 2 and 3 frame warnings, 4 and
    * 5 prefix done messages, and 6 is shown on begin.
    */
   private static String[] strings = {
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars(""))
   };

   private ActivationListener(RegistrationDialog owner) {
      this.owner = owner;
      this.succeeded = false;
      this.finished = false;
   }

   public void onBegin() {
      this.owner.statusLabel.setValueNotify(strings[6]);
      this.succeeded = true;
   }

   public void onText(String message) {
      this.owner.statusLabel.setValueNotify(message);
      this.succeeded = true;
   }

   public void onWarning(String message) {
      this.owner.statusLabel.setValueNotify(strings[2] + message + strings[3]);
      this.succeeded = false;
   }

   public void onFinish() { }

   /**
    * A successful result first writes the strings[4] line. Unless NavigationPanel.instanceCount is
    * zero, it then falls through and the strings[5] line overwrites it. Every path ends with
    * finished true and succeeded false.
    */
   public void onDone(boolean successful, String message) {
      if (successful) {
         this.owner.statusLabel.setValueNotify(strings[4] + message);
         if (NavigationPanel.instanceCount == 0) {
            this.finished = true;
            this.succeeded = false;
            return;
         }
      }
      this.owner.statusLabel.setValueNotify(strings[5] + message);
      this.finished = true;
      this.succeeded = false;
   }

   public void onFail(String message) {
      this.owner.statusLabel.setValueNotify(strings[1] + message + strings[0]);
      this.succeeded = false;
   }

   public boolean isSucceeded() {
      return this.succeeded;
   }

   public boolean isFinished() {
      return this.finished;
   }

   /**
    * Package-level entry point; the ToggleListener argument is ignored and construction goes
    * through the private constructor.
    */
   ActivationListener(RegistrationDialog owner, ToggleListener tag) {
      this(owner);
   }

   /**
    * Only a one-char input is XORed here; longer inputs pass to decode unchanged.
    */
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();

      if (chars.length == 1) {
         chars[0] ^= '@';
      }

      return chars;
   }

   /**
    * XORs each char in place with one of five constants chosen by index mod 5, so index 7 gets the
    * case-2 constant, then interns the result so equal texts share one instance.
    */
   private static String decode(final char[] data) {
      char[] chars = data;
      for (int i = 0; i < chars.length; ++i) {
         switch (i % 5) {
            case 0: chars[i] ^= 'D'; break;
            case 1: chars[i] ^= '@'; break;
            case 2: chars[i] ^= '\b'; break;
            case 3: chars[i] ^= 'q'; break;
            default: chars[i] ^= '@';
         }
      }
      return (new String(chars)).intern();
   }
}
