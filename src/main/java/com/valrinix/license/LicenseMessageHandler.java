/*
 * Netty upstream handler that turns each decoded ProtocolField from the license server into local
 * actions and then closes the channel. Three message kinds carry license blocks, which
 * LicenseRecord.parseBlocks turns into lists for ItemAddTask, ItemRemoveTask or ItemSyncTask.
 * ProtoFormMessage carries a status code that is routed to the LicenseEventListener. Connection
 * refusals are dropped, license and address failures go to a dialog, and other errors go to the
 * shared ExceptionHandler. Log and warning texts come from a static table built at class load.
 */
package com.valrinix.license;

import com.valrinix.util.swing.SwingDialogs;

import java.net.ConnectException;
import java.nio.channels.UnresolvedAddressException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

public class LicenseMessageHandler extends SimpleChannelUpstreamHandler {
    private static final Logger log = Logger.getLogger(LicenseMessageHandler.class.getName());
    /**
     * Supplies the entries counted by countLicenses and re-registers license on INTERNAL_ERROR.
     */
    private final LicenseService2 callback;
    private final LicenseEventListener session;
    /**
     * May be null, in which case INTERNAL_ERROR only warns.
     */
    private final LicenseKey license;

    public LicenseMessageHandler(LicenseService2 callback, LicenseEventListener session, LicenseKey license_) {
        super();
        this.callback = callback;
        this.session = session;
        this.license = license_;
    }


    /**
     * The instanceof checks are independent rather than else-if, so a message matching several
     * types runs every matching handler. The channel is closed after any message, including
     * unknown kinds and early returns.
     */
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        ProtocolField field = (ProtocolField) e.getMessage();
        if (field instanceof LoginMessage2)
            handleLicenseList(e);
        if (field instanceof LoginMessage)
            handleLicenseUpdate(e);
        if (field instanceof LicenseNameMessage)
            handleCheck(e);
        if (field instanceof ProtoFormMessage)
            handleStatus(e);
        e.getChannel().close();
    }


    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        final Throwable cause = e.getCause();
        // A refused connection returns at once, with no report and no close.
        if (cause instanceof ConnectException) {
            return;
        } else if (cause instanceof LicenseFailureException || cause instanceof UnresolvedAddressException) {
            SwingDialogs.invokeAndWaitSafe(new ExceptionReporter(LicenseMessageHandler.this, cause));
            e.getChannel().close();
            // Outside debug mode handling ends here; in debug mode the cause also reaches
            // handleOrRethrow.
            if (!LicenseException.debugMode)
                return;
        }
        // If handleOrRethrow throws, the close on the next line is skipped.
        com.valrinix.util.ExceptionHandler.handleOrRethrow(cause);
        e.getChannel().close();
    }


    /**
     * A null parse result means nothing is logged, queued or signalled. Otherwise the count is
     * logged, ItemAddTask is started and onFinish fires once execute returns. handleLicenseUpdate
     * follows the same steps with ItemRemoveTask and onBegin.
     */
    private void handleLicenseList(MessageEvent e) throws Exception {
        LoginMessage2 message = (LoginMessage2) e.getMessage();
        List items = LicenseRecord.parseBlocks(message.getValue());
        if (items == null)
            return;
        log.info(String.format(strings[9], items.size()));
        new ItemAddTask(LicenseMessageHandler.this, strings[8], items).execute();
        session.onFinish();
    }


    private void handleLicenseUpdate(MessageEvent e) throws Exception {
        LoginMessage message = (LoginMessage) e.getMessage();
        List items = LicenseRecord.parseBlocks(message.getValue());
        if (items == null)
            return;
        log.info(String.format(strings[7], items.size()));
        new ItemRemoveTask(LicenseMessageHandler.this, strings[6], items).execute();
        session.onBegin();
    }


    /**
     * Logs the local and remote counts and their difference, then syncs. For example, 5 local and
     * 3 remote logs 2 through strings[5], 3 and 5 logs 2 through strings[0], and equal counts log
     * no difference.
     */
    private void handleCheck(MessageEvent e) throws Exception {
        LicenseNameMessage message = (LicenseNameMessage) e.getMessage();
        if (!message.hasValue())
            return;
        List items = LicenseRecord.parseBlocks(message.getValue());
        if (items == null)
            return;
        int c1 = countLicenses();
        int c2 = items.size();
        log.info(strings[4]);
        log.info(String.format(strings[3], c1));
        log.info(String.format(strings[1], c2));
        if (c1 > c2)
            log.info(String.format(strings[5], (c1 - c2)));
        if (c1 < c2)
            log.info(String.format(strings[0], (c2 - c1)));
        new ItemSyncTask(LicenseMessageHandler.this, strings[2], items).execute();
    }


    /**
     * Outside debug mode each case breaks after its own action. With debugMode set, the cases fall
     * through. INFO, for instance, calls onText, then onWarning for every later case, registers
     * license if it is non-null, and ends in onFail.
     */
    private void handleStatus(MessageEvent e) throws Exception {
        final boolean dbg = LicenseException.debugMode;

        ProtoFormMessage message = (ProtoFormMessage) e.getMessage();
        ErrorCode type = message.getFormType();
        switch (type) {
            case INFO:
                session.onText(message.value);
                if (!dbg)
                    break;
            case LICENSE_EXPIRED:
                session.onWarning(message.value);
                if (!dbg)
                    break;
            case UNKNOWN_TOKEN:
                session.onWarning(strings[12]);
                if (!dbg)
                    break;
            case TOKEN_ASSOCIATION_MISMATCH:
                session.onWarning(strings[14]);
                if (!dbg)
                    break;
            case PROTOCOL_ERROR:
                session.onWarning(strings[10]);
                if (!dbg)
                    break;
            case INTERNAL_ERROR:
                session.onWarning(strings[11]);
                // A null license breaks in both modes, so INTERNAL_ERROR then never reaches
                // onFail.
                if (license == null)
                    break;
                callback.register(license);
                if (!dbg)
                    break;
            default:
                session.onFail(message.value);
        }
        log.info(String.format(strings[13], message.value));
    }


    /**
     * In debug mode the loop stops after the first entry, so the result is 0 or 1.
     */
    private int countLicenses() {
        final boolean dbg = LicenseException.debugMode;
        int count = 0;
        Iterator it = callback.getEntries();
        while (it.hasNext()) {
            ++count;
            it.next();
            if (dbg)
                break;
        }
        return count;
    }

    static LicenseService2 getCallback(LicenseMessageHandler obj) {
        return obj.callback;
    }


    static Logger getLog() {
        return log;
    }


    static LicenseEventListener getSession(LicenseMessageHandler obj) {
        return obj.session;
    }

    /**
     * Only a one-character input is changed here; longer input passes to xorString unchanged.
     */
    private static char[] xorChars(String value) {
        final char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 94;
        }
        return chars;
    }

    /**
     * Each char is XORed in place with a key that repeats every five positions, and the result is
     * interned.
     */
    private static String xorString(char[] chars) {
        final int len = chars.length;
        for (int i = 0; len > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Handlers use these entries by index 0 to 14, so reordering them changes which text each log
     * call or warning gets.
     */
    private static String[] strings = new String[]{
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
    };
}
