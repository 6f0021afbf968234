/*
 * Names of font weights kept as string constants.
 */
package app.hyper.model;

public class FontWeight {

    public static String BLACK = "black";
    public static String BOLD = "bold";
    public static String LIGHT = "light";
    public static String MEDIUM = "medium";
    public static String REGULAR = "regular";
}
