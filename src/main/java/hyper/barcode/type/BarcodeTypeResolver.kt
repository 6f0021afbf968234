/*
 * Three fixed tables map DataWedge label types, the vision scanner's formats and ZXing's formats
 * onto one shared set of names. Each resolve method is a single lookup with NO_TYPE as the
 * fallback. The tables must give identical names for the same symbology, or the same barcode read
 * by two scanners would compare unequal.
 */
package hyper.barcode.type

import com.google.zxing.BarcodeFormat
import visionscanner.VisionScannerView

/**
 * Names the barcode type of a scan, as the card search compares it (for example "UPC-A"), from a
 * DataWedge label type, a vision detector format or a ZXing format; "NO_TYPE" when it has none.
 */
object BarcodeTypeResolver {
    const val NO_TYPE = "NO_TYPE"

    /**
     * Keys match exactly, including case. Both UPC-E label types give "UPC-E", and I2OF5 gives
     * "ITF". Example: "LABEL-TYPE-EAN13" resolves to "EAN-13", and any unlisted string resolves to
     * NO_TYPE.
     */
    private val labelTypes = mapOf(
        "LABEL-TYPE-UPCA" to "UPC-A", "LABEL-TYPE-UPCE0" to "UPC-E", "LABEL-TYPE-UPCE1" to "UPC-E",
        "LABEL-TYPE-EAN13" to "EAN-13", "LABEL-TYPE-EAN8" to "EAN-8", "LABEL-TYPE-CODE128" to "Code 128",
        "LABEL-TYPE-CODE39" to "Code 39", "LABEL-TYPE-CODE93" to "Code 93", "LABEL-TYPE-I2OF5" to "ITF",
        "LABEL-TYPE-CODABAR" to "Codabar", "LABEL-TYPE-QRCODE" to "QR Code", "LABEL-TYPE-DATAMATRIX" to "Data Matrix",
        "LABEL-TYPE-PDF417" to "PDF417", "LABEL-TYPE-AZTEC" to "Aztec"
    )

    private val visionFormats = mapOf(
        VisionScannerView.Barcode.FORMAT_UPC_A to "UPC-A", VisionScannerView.Barcode.FORMAT_UPC_E to "UPC-E",
        VisionScannerView.Barcode.FORMAT_EAN_13 to "EAN-13", VisionScannerView.Barcode.FORMAT_EAN_8 to "EAN-8",
        VisionScannerView.Barcode.FORMAT_CODE_128 to "Code 128", VisionScannerView.Barcode.FORMAT_CODE_39 to "Code 39",
        VisionScannerView.Barcode.FORMAT_CODE_93 to "Code 93", VisionScannerView.Barcode.FORMAT_ITF to "ITF",
        VisionScannerView.Barcode.FORMAT_CODABAR to "Codabar", VisionScannerView.Barcode.FORMAT_QR_CODE to "QR Code",
        VisionScannerView.Barcode.FORMAT_DATA_MATRIX to "Data Matrix", VisionScannerView.Barcode.FORMAT_PDF417 to "PDF417",
        VisionScannerView.Barcode.FORMAT_AZTEC to "Aztec"
    )

    private val zxingFormats = mapOf(
        BarcodeFormat.UPC_A to "UPC-A", BarcodeFormat.UPC_E to "UPC-E", BarcodeFormat.EAN_13 to "EAN-13",
        BarcodeFormat.EAN_8 to "EAN-8", BarcodeFormat.CODE_128 to "Code 128", BarcodeFormat.CODE_39 to "Code 39",
        BarcodeFormat.CODE_93 to "Code 93", BarcodeFormat.ITF to "ITF", BarcodeFormat.CODABAR to "Codabar",
        BarcodeFormat.QR_CODE to "QR Code", BarcodeFormat.DATA_MATRIX to "Data Matrix", BarcodeFormat.PDF_417 to "PDF417",
        BarcodeFormat.AZTEC to "Aztec"
    )

    @JvmStatic
    fun resolve(labelType: String): String = labelTypes[labelType] ?: NO_TYPE

    /**
     * Only barcode.format is read; a format that is not listed gives NO_TYPE.
     */
    @JvmStatic
    fun resolveBarcode(barcode: VisionScannerView.Barcode): String = visionFormats[barcode.format] ?: NO_TYPE

    /**
     * A null format finds no entry and so gives NO_TYPE.
     */
    @JvmStatic
    fun resolveFormat(format: BarcodeFormat?): String = zxingFormats[format] ?: NO_TYPE
}
