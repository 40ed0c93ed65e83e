/*
 * Re-derives FootballAuth's signatures independently. A signed URL gets t, the Unix time in
 * seconds, and sig, the lowercase hex HMAC-SHA256 of the path, a pipe and t under getSecret's key.
 * Any query the URL already has is kept but not signed, and a URL with no path comes back
 * unchanged.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class FootballAuthTest {

    private static String hmac(String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(FootballAuth.getSecret(), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // %02x writes two lowercase hex digits per byte, so the 32-byte digest becomes the 64
        // characters the patterns expect.
        for (byte b : mac.doFinal(message.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void signsThePathWithTheTime() throws Exception {
        // Reading the clock before and after the call lets any t between the two readings pass,
        // instead of one exact value.
        long before = System.currentTimeMillis() / 1000L;
        String signed = FootballAuth.signUrl("http://matchdata.example:3001/api/matches");
        Matcher m = Pattern.compile("http://matchdata\\.example:3001/api/matches\\?t=(\\d+)&sig=([0-9a-f]{64})").matcher(signed);
        assertTrue(signed, m.matches());
        long t = Long.parseLong(m.group(1));
        assertTrue(t >= before && t <= System.currentTimeMillis() / 1000L);
        assertEquals(hmac("/api/matches|" + t), m.group(2));

        // The existing query stays ahead of the new parameters, which are joined with & rather
        // than ?.
        String withQuery = FootballAuth.signUrl("http://matchdata.example:3001/app/club?id=7");
        m = Pattern.compile(".*/app/club\\?id=7&t=(\\d+)&sig=([0-9a-f]{64})").matcher(withQuery);
        assertTrue(withQuery, m.matches());
        assertEquals(hmac("/app/club|" + m.group(1)), m.group(2));

        assertEquals("http://matchdata.example:3001", FootballAuth.signUrl("http://matchdata.example:3001"));
    }
}
