/*
 * Contract for a view area that exposes its bounds, name, index, corner points and an integer
 * format.
 */
package app.hyper.view;

import android.graphics.Point;
import android.graphics.Rect;

public interface ViewRegion {

    Rect getBounds();

    String getName();

    int getIndex();

    Point[] getCorners();

    int getFormat();
}
