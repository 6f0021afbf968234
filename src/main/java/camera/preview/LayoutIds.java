/*
 * Two layout ids kept as fixed integer constants.
 */
package camera.preview;

public final class LayoutIds {

    public static final int idFirstLayout = 2131361809;
    public static final int idSecondLayout = 2131361810;
}
