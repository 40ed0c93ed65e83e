/*
 * decode returns its first argument unchanged, null included, and never reads key.
 */
package util;

// The strings the app hands here stay hidden: nothing is decoded, the value comes back as given
public final class StringDecoder {

    public static String decode(String value, String key) {
        return value;
    }
}
