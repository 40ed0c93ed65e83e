/*
 * Adds a timestamp and an HMAC-SHA256 signature to a URL. signUrl takes only the path, dropping
 * scheme, host and query. It joins the path with the current Unix time in seconds as "path|ts" and
 * signs that with the key from getSecret. It then appends t and sig as lowercase hex, and any
 * exception returns the URL unchanged.
 */
package org.welbenix.android;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FootballAuth {

    private static final byte XOR_KEY = 0x7A;

    // HMAC key bytes, XOR-masked with XOR_KEY
    private static final byte[] SECRET_XOR = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Each stored byte is XORed with XOR_KEY into a new array, so callers never get the masked
     * table itself.
     */
    public static byte[] getSecret() {
        byte[] out = new byte[SECRET_XOR.length];
        for (int i = 0; i < SECRET_XOR.length; i++) {
            out[i] = (byte) (SECRET_XOR[i] ^ XOR_KEY);
        }
        return out;
    }

    public static String getUserAgent() {
        return "EagleTV-P2P/1.0";
    }

    public static String signUrl(String url) {
        try {
            long unix = System.currentTimeMillis() / 1000L;

            int schemeEnd = url.indexOf("//");
            int pathStart = url.indexOf('/', schemeEnd + 2);
            if (pathStart < 0) return url;
            String pathQuery = url.substring(pathStart);
            int q = pathQuery.indexOf('?');
            String path = q >= 0 ? pathQuery.substring(0, q) : pathQuery;

            String ts = Long.toString(unix);
            String msg = path + "|" + ts;

            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(getSecret(), "HmacSHA256"));
            byte[] raw = mac.doFinal(msg.getBytes("UTF-8"));

            StringBuilder sb = new StringBuilder(raw.length * 2);
            for (byte b : raw) {
                int v = b & 0xFF;
                sb.append(HEX[(v >>> 4) & 0xF]);
                sb.append(HEX[v & 0xF]);
            }

            // The separator depends on whether the URL already has a query, so t and sig extend an
            // existing query instead of starting a second one.
            char sep = url.indexOf('?') >= 0 ? '&' : '?';
            return url + sep + "t=" + ts + "&sig=" + sb.toString();
        } catch (Exception e) {
            return url;
        }
    }

    private static final char[] HEX = "0123456789abcdef".toCharArray();
}
