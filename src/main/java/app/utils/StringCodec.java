/*
 * Decodes text through NativeTools unless it already looks like a JSON object or array, and
 * encodes back only when the last decode did real decoding. decodeText must therefore run before
 * encodeText for a round trip to keep the original form.
 */
package app.utils;

public final class StringCodec {
    // true when the last decoded input was plain JSON and passed through unchanged
    public boolean isEncoded = false;

    public final String decodeText(String input) {
        String result = input;
        // An empty input throws StringIndexOutOfBoundsException at charAt(0).
        boolean isObject = '{' == input.charAt(0) && '}' == input.charAt(input.length() - 1);
        boolean isArray = '[' == input.charAt(0) && ']' == input.charAt(input.length() - 1);
        this.isEncoded = isObject || isArray;
        if (this.isEncoded) {
            return result;
        } else {
            return NativeTools.decode(result);
        }
    }

    public final String encodeText(String input) {
        String result = input;
        if (this.isEncoded) {
            return result;
        } else {
            return NativeTools.encode(result);
        }
    }
}
