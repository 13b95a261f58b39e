package kr.co.zenretec.util;

/**
 * Null checks for values written into XML and text grids.
 */
public class Utils
{
    // null becomes "".
    public static String chkNull(String value)
    {
        return value == null ? "" : value;
    }

    // null, and the text "null" that String.valueOf makes of a null object, become "".
    public static String chkStrNull(String value)
    {
        return value == null || value.equals("null") ? "" : value;
    }
}
