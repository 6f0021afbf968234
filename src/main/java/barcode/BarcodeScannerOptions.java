/*
 * Holds fixed scanner settings: a bitmask of barcode formats, an allow-unknown-formats flag and an
 * executor, set once through the constructor. Instances come from the nested Builder, and equals
 * and hashCode are built from these three values.
 */
package barcode;

import common.ObjectUtils;

import java.util.concurrent.Executor;

public class BarcodeScannerOptions {
  /**
   * A bitwise OR of format values, as combined by Builder.setFormats.
   */
  private final int formats;
  private final boolean allowUnknownFormats;
  private final Executor executor;

  BarcodeScannerOptions(int formats, boolean allowUnknownFormats, Executor executor, LinkUrlResolver callback, CallbackAdapter callbackToExecutorAdapter)
  {
    this.formats = formats;
    this.allowUnknownFormats = allowUnknownFormats;
    this.executor = executor;
  }
  public final int getFormats()
  {
    return this.formats;
  }
  public final LinkUrlResolver getCallback()
  {
    return null;
  }
  public final Executor getExecutor()
  {
    return this.executor;
  }
  public final boolean isAllowUnknownFormats()
  {
    return this.allowUnknownFormats;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == this)
      return true;
    if (!(obj instanceof BarcodeScannerOptions))
      return false;
    BarcodeScannerOptions local = (BarcodeScannerOptions)obj;
    return (this.formats == local.formats) && (this.allowUnknownFormats == local.allowUnknownFormats) && (ObjectUtils.equal(this.executor, local.executor)) && (ObjectUtils.equal(null, null));
  }

  @Override
  public int hashCode()
  {
    return ObjectUtils.hash(new Object[] { Integer.valueOf(this.formats), Boolean.valueOf(this.allowUnknownFormats), this.executor, null });
  }
  public static class Builder
  {
    /**
     * Starts at 0, meaning no format bits are set until setFormats runs.
     */
    private int formats = 0;
    private boolean allowUnknownFormats;
    private Executor executor;

    /**
     * Replaces any earlier value rather than adding to it: setFormats(1, 2, 4) gives 7, and a
     * later setFormats(8) gives 8.
     */
    public Builder setFormats(int format, int... others)
    {
      formats = format;
      if (others != null) {
        for (int i = 0; i < others.length; i++) {
          formats |= others[i];
        }
      }
      return this;
    }

    public BarcodeScannerOptions build()
    {
      return new BarcodeScannerOptions(this.formats, this.allowUnknownFormats, this.executor, null, null);
    }
  }
}
