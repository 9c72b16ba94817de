package com.valrinix.license.server;

import com.valrinix.license.IssuanceContext;
import com.valrinix.license.LicenseKey;
import com.valrinix.license.LicenseSigner;
import com.valrinix.license.LicenseStateException;
import com.valrinix.license.LogFormatter;

import fj.P2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.jboss.netty.handler.codec.http.QueryStringDecoder;
import org.jboss.netty.util.CharsetUtil;

public class LicenseCheckHandler implements Callable {

    private static String[] strings;
    private static final Logger log;
    private final HttpRequest request;
    private final LicenseServer2 manager;
    private final LicenseSigner signer;
    private final String requestId;
    private static final int NO_VALUE = -1;

    static {
        strings = new String[]{
            decodeString(toCharBuffer("")), //0
            decodeString(toCharBuffer("")), //1
            decodeString(toCharBuffer("")), //2
            decodeString(toCharBuffer("")), //3
            decodeString(toCharBuffer("")), //4
            decodeString(toCharBuffer("")), //5
            decodeString(toCharBuffer("")), //6
            decodeString(toCharBuffer("")), //7
            decodeString(toCharBuffer("")), //8
            decodeString(toCharBuffer("")), //9
            decodeString(toCharBuffer("")), //10
            decodeString(toCharBuffer("")), //11
            decodeString(toCharBuffer("")), //12
            decodeString(toCharBuffer("")), //13
            decodeString(toCharBuffer("")), //14
            decodeString(toCharBuffer("")), //15
            decodeString(toCharBuffer("")), //16
            decodeString(toCharBuffer("")), //17
            decodeString(toCharBuffer("")), //18
            decodeString(toCharBuffer("")), //19
            decodeString(toCharBuffer("")), //20
            decodeString(toCharBuffer("")), //21
            decodeString(toCharBuffer("")), //22
            decodeString(toCharBuffer("")), //23
            decodeString(toCharBuffer("")), //24
            decodeString(toCharBuffer("")), //25
            decodeString(toCharBuffer("")), //26
            decodeString(toCharBuffer("")), //27
            decodeString(toCharBuffer("")), //28
            decodeString(toCharBuffer("")), //29
            decodeString(toCharBuffer("")), //30
            decodeString(toCharBuffer("")), //31
            decodeString(toCharBuffer(""))};


        log = Logger.getLogger(LicenseCheckHandler.class.getName());
    }

    public LicenseCheckHandler(HttpRequest request, LicenseServer2 manager,
            LicenseSigner signer, String requestId) {
        this.request = request;
        this.manager = manager;
        this.signer = signer;
        this.requestId = requestId;
    }

    private static String firstParameter(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        if (values == null) {
            return null;
        }
        return values.get(0);
    }

    public HttpResponse handleRequest() throws Exception {

        boolean debug = LicenseServer2.debugMode;
        String content = request.getContent().toString(CharsetUtil.UTF_8);
        HttpResponse status = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
        status.setHeader(strings[19], strings[16]);

        QueryStringDecoder decoder = new QueryStringDecoder(strings[20] + content);
        Map<String, List<String>> params = decoder.getParameters();

        if (params.size() < 7) {
            status.setContent(ChannelBuffers.copiedBuffer(LicenseKeys.buildKindOneKey(), CharsetUtil.UTF_8));
            String warning = String.format(strings[24], params.size());
            String message = LogFormatter.formatText(requestId, IssuanceContext.FAILURE, warning);
            log.severe(message);
            return status;
        }

        String serverStampStr = firstParameter(params, strings[7]);
        String serial = firstParameter(params, strings[13]);
        String challenge = firstParameter(params, strings[23]);
        String customer = firstParameter(params, strings[17]);
        String product = firstParameter(params, strings[18]);
        String renewCountStr = firstParameter(params, strings[31]);
        String counterStr = firstParameter(params, strings[9]);
        String firstDate = firstParameter(params, strings[6]);
        String lastDate = firstParameter(params, strings[10]);
        String installId = firstParameter(params, strings[1]);

        if (serverStampStr == null || serial == null || challenge == null || customer == null || product == null || renewCountStr == null || counterStr == null) {
            status.setContent(ChannelBuffers.copiedBuffer(LicenseKeys.buildKindOneKey(), CharsetUtil.UTF_8));
            String message = LogFormatter.formatText(requestId, IssuanceContext.FAILURE, strings[5]);
            log.severe(message);
            return status;
        }

        int renewCount;
        String buffer;
        String base;
        String signed;
        String current = LicenseKeys.buildKindOneKey();

        String renewKey = firstDate != null ? firstDate : "";
        String renewName = lastDate != null ? lastDate : "";
        String guest = installId != null ? installId + " " : "";

        if (installId == null && debug) {
            guest += " ";
        }
        String activityInfo = serial + strings[14] + renewKey + renewName + strings[2] + customer + " " + guest + product + "";

        try {
            LicenseKey key = LicenseKey.parse(serial);
            renewCount = Integer.parseInt(renewCountStr);

            if (!manager.contains(key)) {
                buffer = LogFormatter.formatText(requestId,IssuanceContext.FAILURE, activityInfo + strings[12]);
                log.info(buffer);
                current = LicenseKeys.buildKindFiveKey();
                return status;
            }
            LicenseRecord2 record = manager.find(key, customer, product);
            if (record == null) {
                base = LogFormatter.formatText(requestId,IssuanceContext.FAILURE, activityInfo + strings[22]);
                log.info(base);
                current = LicenseKeys.buildKindFourKey();
                return status;
            }
            activityInfo = serial + strings[32] + record.getSerial() + strings[8] + renewKey + renewName + strings[2] + customer + " " + guest + product + "";
            if (record.isExpired()) {
                signed = LogFormatter.formatText(requestId,IssuanceContext.FAILURE, activityInfo + strings[3]);
                log.info(signed);
                current = LicenseKeys.buildKindSixKey();
                return status;
            }

            if (record.isRevoked()) {
                signed = LogFormatter.formatText(requestId,IssuanceContext.FAILURE, activityInfo + strings[28]);
                log.info(signed);
                current = LicenseKeys.buildKindSixKey();
                return status;
            }
            if (record.isPermanent()) {
                signed = LogFormatter.formatText(requestId,IssuanceContext.FAILURE, activityInfo + strings[30]);
                log.info(signed);
                current = LicenseKeys.buildKindFiveKey();
                return status;
            }
            boolean isTrailLicense = record.isTrial();

            if (isTrailLicense || renewCount == 0) {

                String verification = LogFormatter.formatText(requestId,IssuanceContext.SUCCESS, activityInfo + strings[11]);
                log.fine(verification);
                current = buildLicenseSignature(record, counterStr);
                if (!debug) {
                    return status;
                }
            }

            P2<Integer, Integer> p2 = record.consume(renewCount);
            int checkInterval = p2._1();
            int remains = p2._2();
            
            if (checkInterval >= 0) {
                ExpiryTask2 task = issueToken(record, checkInterval, renewKey, renewName);
                String tokenId = buildSignedToken(task, counterStr);
                String verification = LogFormatter.formatText(requestId,IssuanceContext.SUCCESS, activityInfo + strings[25] + checkInterval + strings[4] + remains + strings[0] + task.checkCounter.getValue());
                log.fine(verification);
                current = tokenId;
                return status;
            } else {
                signed = LogFormatter.formatText(requestId,IssuanceContext.FAILURE, activityInfo + strings[27] + renewCount + strings[21] + remains + strings[26]);
                log.warning(signed);
                current = LicenseKeys.buildKindTenKey();
                return status;
            }

        } catch (LicenseStateException e) {
            current = LicenseKeys.buildKindThreeKey();
            String verification = LogFormatter.formatText(requestId,IssuanceContext.FAILURE, activityInfo + strings[15]);
            log.severe(verification);
            return status;
        } catch (NumberFormatException e) {
            current = LicenseKeys.buildKindOneKey();
            String verification = LogFormatter.formatText(requestId,IssuanceContext.FAILURE, activityInfo + strings[29] + e.getMessage());
            log.severe(verification);
            return status;
        } finally {
            status.setContent(ChannelBuffers.copiedBuffer(current, CharsetUtil.UTF_8));
        }
    }

    private ExpiryTask2 issueToken(LicenseRecord2 record, int interval, String renewDate, String renewAdbs) {
        return manager.createRecord(record, interval, requestId, renewDate, renewAdbs);
    }

    private String buildSignedToken(ExpiryTask2 record, String transactionId) {

        String message = LicenseKeys.buildEntryKey((long) record.checkCounter.getValue(), record.license.getId(), (int) record.renewCounter.getValue(), record.getIntervalSeconds(), transactionId);
        String signature = signer.sign(message);
        String token = LicenseKeys.buildEntryKeyWithSuffix((long) record.checkCounter.getValue(), record.license.getId(), (int) record.renewCounter.getValue(), record.getIntervalSeconds(), transactionId, signature);

        return token;
    }

    private String buildLicenseSignature(LicenseRecord2 record, String transId) {

        String challenge = LicenseKeys.buildEntryKey(-1L, record.getId(), 0, 1000, transId);
        String signature = signer.sign(challenge);
        String response = LicenseKeys.buildEntryKeyWithSuffix(-1L, record.getId(), 0, 1000, transId, signature);

        return response;
    }

    @Override
    public Object call() throws Exception {
        return handleRequest();
    }

    private static char[] toCharBuffer(String str) {
        char[] c = str.toCharArray();
        if (c.length ==  1) {
            c[0] = (char) (c[0] ^ '\u0003');
        }
        return c;
    }

    private static String decodeString(char[] buffer) {
        String str;
        for (int i = 0, len = buffer.length, n = len; i < n; i++) {
            switch (i % 5) {
                case 0:
                    buffer[i] = (char) (buffer[i] ^ '-');
                    break;
                case 1:
                    buffer[i] = (char) (buffer[i] ^ '0');
                    break;
                case 2:
                    buffer[i] = (char) (buffer[i] ^ '\u0014');
                    break;
                case 3:
                    buffer[i] = (char) (buffer[i] ^ '7');
                    break;
                default:
                    buffer[i] = (char) (buffer[i] ^ '\u0003');
                    break;
            }
        }
        str = new String(buffer);
        return str.intern();
    }
}
