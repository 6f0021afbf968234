/*
 * Static entry points that fetch a component from ComponentRegistry and return the BarcodeScanner
 * it produces, either with no arguments or from given options.
 */
package barcode;

import common.Checks;

import util.executor.ComponentRegistry;

public class BarcodeScanning
{
  public static BarcodeScanner getClient()
  {
    return ComponentRegistry.getInstance().get(com.google.mlkit.vision.barcode.internal.e_2.class).a();
  }
  public static BarcodeScanner getClient(BarcodeScannerOptions options)
  {
    // Rejects null options before the registry is consulted.
    Checks.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.");
    return ComponentRegistry.getInstance().get(com.google.mlkit.vision.barcode.internal.e_2.class).b(options);
  }
}
