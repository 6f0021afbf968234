/*
 * Three resource ids kept as fixed integer constants.
 */
package camera.preview;

public final class ResourceIds {

   public static final int idFirst = 2131099838;
   public static final int idSecond = 2131099839;
   public static final int idThird = 2131099840;
}
