package util;

/**
 * The database's text is stored as it is shown, so decode gives it back unchanged.
 */
public class TextDecoder {

    public static String decodedData;

    public static String decode(String text) {
        return text;
    }
}
