/*
 * Holds four int resource identifiers as static final constants, each assigned once in the static
 * initializer.
 */
package app.res2;

public final class ResourceIds {

  public final static int firstResId;

  public final static int secondResId;

  public final static int thirdResId;

  public final static int fourthResId;

  static {
    firstResId = 2131886377;
    secondResId = 2131886430;
    thirdResId = 2131886442;
    fourthResId = 2131886443;
  }
}
