package app.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import app.calendar.CalendarDao
import app.hyper.model.Card
import app.ui.ContentDialogFragment
import app.util.MainThreadDispatcher
import app.util.RandomUtils
import com.ralrerix.android.hyper.R
import app.base.BaseActivity
import app.base.BaseActivity as BaseCardViewActivity
import com.ralrerix.android.hypersdk.config.MobileConfig
import com.ralrerix.android.hypersdk.logging.HyperLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Helper class for sharing card screenshots to social media and other apps.
 */
class ShareCardHelper(
  private val context: Context
) {

  private val mimeType = "image/png"
  private var backgroundColor = "#FFFFFFFF"
  private val cornerRadius = 45f
  private val separator = "_"
  private val fileNameSanitizer = "[<>:\"/\\\\|?*]".toRegex()
  private val maxFileNameLength = 251
  private val borderWidth = 1
  private var linkedTextViews: MutableList<TextView> = mutableListOf()

  /**
   * Creates a screenshot URI from the provided layout and card title.
   * This method handles the bitmap creation and file preparation.
   *
   * @param fullCardLinearLayout The layout to capture as an image
   * @param cardTitle The title of the card (used for file naming)
   * @return Uri pointing to the saved screenshot
   */
  fun createScreenshotUri(
    fullCardLinearLayout: LinearLayout,
    cardTitle: String
  ): Uri {
    // The whole cache directory is wiped before each new screenshot, so URIs handed out by earlier
    // calls stop resolving.
    clearCacheDir()
    val screenshot = createCardBitmap(fullCardLinearLayout)
    val sanitizedTitle = sanitizeFileName(cardTitle)
    val file = saveBitmapToCache(screenshot, sanitizedTitle)
    return FileProvider.getUriForFile(
      context,
      context.getString(R.string.hyper_file_provider),
      file
    )
  }

  /**
   * Shares the provided screenshot to standard Android share targets.
   * Shows the Android share chooser with common apps like messaging, email, etc.
   *
   * @param screenshot The image to share
   * @param constructDeepLinkText The deep link text, shared beside the image
   */
  fun shareScreenshot(
    screenshot: Uri,
    constructDeepLinkText: String
  ) {
    val shareIntent = createShareChooser(screenshot, constructDeepLinkText)
    ContextCompat.startActivity(context, shareIntent, null)
  }

  private fun saveBitmapToCache(bitmap: Bitmap, fileName: String): File {
    // The name comes from a format resource with the sanitized title, so two cards with the same
    // title write to the same file.
    val file = File(context.cacheDir, String.format(context.getString(R.string.screenshot_file_name), fileName))
    try {
      val stream = FileOutputStream(file)
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
      stream.flush()
      stream.close()
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return file
  }

  private fun createShareChooser(uri: Uri, body: String): Intent {
    return Intent().apply {
      action = Intent.ACTION_SEND
      type = mimeType
      putExtra(Intent.EXTRA_STREAM, uri)
      putExtra(Intent.EXTRA_TEXT, body)
      // This flag lets the receiving app read the FileProvider URI, which it could not open
      // otherwise.
      flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    }.let { Intent.createChooser(it, context.getString(R.string.SHARING_INTENT_TITLE)) }
  }

  /**
   * Shares to Twitter through the app when it is installed, otherwise through the browser.
   */
  fun shareToTwitter(
    screenshot: Uri, 
    text: String, 
    bitmap: Bitmap,
    torviViaData: Card,
    fragmentManager: FragmentManager?
  ) {
    val packageManager = context.packageManager

    if (isTwitterInstalled(packageManager)) {
      shareViaTwitterOrBrowser(screenshot, text, torviViaData, fragmentManager)
    } else {
      shareViaBrowser(screenshot, text, bitmap, torviViaData.headerTitle)
    }
  }

  /**
   * Shares through the Twitter app, requesting a card preview first on the hosted servers.
   */
  private fun shareViaTwitterOrBrowser(
    screenshot: Uri, 
    twitterBody: String,
    torviViaData: Card,
    fragmentManager: FragmentManager?
  ) {
    val mobileConfig = MobileConfig.getInstance()
    val server = mobileConfig.currentServer
    val baseURL = server.baseURL
    // The card preview is requested only for base URLs that contain one of these two hosts; every
    // other server goes straight to the composer.
    val isUsingHostedServer = baseURL.contains("hosted-a.example") ||
      baseURL.contains("hosted-b.example")

    if (isUsingHostedServer) {
      copyCardAndShare(torviViaData, screenshot, twitterBody, fragmentManager)
    } else {
      openTwitterComposer(screenshot, twitterBody)
    }
  }

  /**
   * Shares to Twitter via browser and copies the screenshot to clipboard.
   */
  private fun shareViaBrowser(
    screenshot: Uri, 
    twitterBody: String, 
    bitmap: Bitmap,
    cardTitle: String
  ) {
    // Private copies left by earlier browser shares are removed before a new one is inserted, so
    // they do not pile up in the gallery.
    deleteTemporaryScreenshots()
    saveToMediaStore(bitmap, cardTitle)
    copyToClipboard(screenshot)

    val activity = findActivity()
    if (activity != null && activity is BaseActivity) {
      val hasStoragePermission = activity.hasStoragePermissions()
      val toastText = if (hasStoragePermission) {
        context.getText(R.string.copy_card_to_clipboard_and_save_to_gallery)
      } else {
        context.getText(R.string.copy_card_to_clipboard)
      }
      Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show()
    }

    // The text is URL-encoded so that spaces, & and # survive inside the query parameter.
    val encodedText = URLEncoder.encode(twitterBody, "utf-8")
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse("https://twitter.com/intent/tweet?text=$encodedText")
    context.startActivity(intent)
  }

  /**
   * Creates a bitmap of the card and links any URLs.
   */
  fun createCardBitmap(fullCardLinearLayout: LinearLayout): Bitmap {
    return fullCardLinearLayout.let {
      val bitmap = renderCardBitmap(it)
      roundCorners(bitmap)
        .let { rounded -> addRoundedBorder(rounded) }
    }
  }

  /**
   * Renders the LinearLayout to a Bitmap and handles text linkification.
   */
  private fun renderCardBitmap(layout: LinearLayout): Bitmap {
    // The list is replaced on every render so that text views from an earlier card are not
    // linkified again.
    linkedTextViews = mutableListOf()
    collectLinkedTextViews(layout)

    val bitmap = Bitmap.createBitmap(
      layout.width,
      layout.height,
      Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(bitmap)
    // Drawing the background first means transparent areas of the layout come out on white or on
    // the layout's own background instead of staying clear.
    layout.background?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
    layout.draw(canvas)

    // URL spans are stripped before drawing and restored afterwards by Linkify, so the captured
    // image has no link styling while the live views keep their links.
    linkifyTextViews()
    return bitmap
  }

  /**
   * Collects all TextViews that contain URLSpans and removes those spans.
   */
  private fun collectLinkedTextViews(view: Any?) {
    when (view) {
      is ViewGroup -> {
        for (i in 0 until view.childCount) {
          collectLinkedTextViews(view.getChildAt(i))
        }
      }

      is TextView -> try {
        // Only a SpannableString can have its spans removed here; any other text type throws
        // ClassCastException, which is caught below so that view is skipped.
        val spannable = view.text as SpannableString
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        spans.forEach { span ->
          spannable.removeSpan(span)
          // A view is added once for each URL span it holds, so a view with several links appears
          // several times and is linkified several times.
          linkedTextViews.add(view)
        }
      } catch (e: ClassCastException) {
      }
    }
  }

  /**
   * Linkifies all collected TextViews.
   */
  private fun linkifyTextViews() {
    linkedTextViews.forEach { textView ->
      Linkify.addLinks(textView, Linkify.ALL)
    }
  }

  /**
   * Rounds the corners of the provided bitmap.
   */
  private fun roundCorners(bitmap: Bitmap): Bitmap {
    val output = Bitmap.createBitmap(
      bitmap.width,
      bitmap.height,
      Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(output)
    val paint = Paint()
    val rect = Rect(0, 0, bitmap.width, bitmap.height)
    val rectF = RectF(rect)

    paint.isAntiAlias = true
    // The canvas starts fully transparent; with SRC_IN the card is then kept only where the
    // rounded rectangle was drawn, which leaves the corners clear.
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = Color.parseColor(backgroundColor)
    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, 0f, 0f, paint)

    return output
  }

  /**
   * Adds a rounded border to the bitmap.
   */
  private fun addRoundedBorder(bitmap: Bitmap): Bitmap {
    // The border is borderWidth pixels on every side, so each dimension grows by twice that; a
    // 300x200 card becomes 302x202.
    val borderSpace = borderWidth * 2
    val outputBitmap = Bitmap.createBitmap(
      bitmap.width + borderSpace,
      bitmap.height + borderSpace,
      Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(outputBitmap)
    val paint = Paint().apply {
      color = context.getColor(R.color.interactiveBorder)
      isAntiAlias = true
    }

    val rect = Rect(0, 0, bitmap.width + borderSpace, bitmap.height + borderSpace)
    val rectF = RectF(rect)
    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
    // The card is drawn offset by borderWidth so that a one-pixel ring of the border color shows
    // around it.
    canvas.drawBitmap(bitmap, borderWidth.toFloat(), borderWidth.toFloat(), null)

    return outputBitmap
  }

  /**
   * Copies the provided URI to the clipboard.
   */
  private fun copyToClipboard(uriToCopy: Uri) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newUri(context.contentResolver, "URI", uriToCopy)
    clipboard.setPrimaryClip(clip)
  }

  /**
   * Deletes the screenshots previously saved to the media store as private.
   */
  private fun deleteTemporaryScreenshots() {
    try {
      // deletes all images marked as private
      val projection = arrayOf(MediaStore.Images.Media._ID, "isprivate")
      // Only rows this helper inserted with isprivate=-1 match, so other images in the gallery are
      // never selected for deletion.
      val selection = "isprivate='-1'"
      val cursor = context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        projection,
        selection,
        null,
        null
      )
      // An empty or null cursor skips the loop, because moveToFirst on an empty cursor would leave
      // no row to read.
      if (cursor != null && cursor.count != 0) {
        cursor.moveToFirst()
        do {
          // A failure on one row is ignored so that the remaining rows are still deleted.
          try {
            val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
            val deleteUri = ContentUris.withAppendedId(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              id
            )
            context.contentResolver.delete(deleteUri, null, null)
          } catch (e: Exception) {

          }
        } while (cursor.moveToNext())
        cursor.close()
      }
    } catch (e: Exception) {
      HyperLog.error("Exception deleting photo: $e")
    }
  }

  /**
   * Launches the Twitter Composer activity with the provided URI and title.
   */
  private fun openTwitterComposer(uri: Uri, title: String) {
    findActivity()?.let { sourceActivity ->
      val intent =
        ShareCompat.IntentBuilder.from(sourceActivity).setText(title).setStream(uri).setType(mimeType)
          .intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
          .setClassName("com.twitter.android", "com.twitter.composer.ComposerActivity")
      context.startActivity(intent)
    }
  }

  private fun findActivity(): Activity? {
    return try {
      // The cast is tried first; for a ContextWrapper that is not a BaseCardViewActivity, the context
      // itself or else its base context is used when it is an Activity, and null is returned otherwise.
      context as BaseCardViewActivity
    } catch (cce: ClassCastException) {
      if (context is ContextWrapper) {
        (context as? Activity ?: (context as ContextWrapper).baseContext as? Activity)
      } else {
        HyperLog.error("Error getting activity from context")
        null
      }
    }
  }

  /**
   * Copies the card and shares it via the specified URI and title.
   */
  private fun copyCardAndShare(
    torviViaData: Card,
    uri: Uri,
    titleText: String,
    fragmentManager: FragmentManager?
  ) {
    val loadingDialog = ContentDialogFragment()
    // With a null FragmentManager no dialog is shown, but dismiss is still called on it later.
    fragmentManager?.let { loadingDialog.show(it, loadingDialog.tag) }
    val endpoint = buildCardImageUrl(torviViaData)
    copyToClipboard(uri)
    Toast.makeText(
      context,
      context.getText(R.string.copy_card_to_clipboard), Toast.LENGTH_SHORT
    ).show()
    requestPreview(endpoint, loadingDialog, titleText, uri)
  }

  /**
   * Builds the URL for fetching the card image.
   */
  private fun buildCardImageUrl(torviViaData: Card): String {
    val server = MobileConfig.getInstance().currentServer

    // elementId must hold at least one ";" or the index 1 read below throws; the part before it
    // becomes elementId with its first character dropped, the part after becomes attributeId. For
    // "h12;A7" this gives elementId=12 and attributeId=A7.
    val elementIdPair = torviViaData.elementId.split(";")
    val elementIdValue = elementIdPair[0]
    // This splits the same string a second time; it is equivalent to elementIdPair[1].
    val attributeIdValue = torviViaData.elementId.split(";")[1]

    val pathFormat = "/api/hyper/projects/%s/cards/%s/image?attributeId=%s&elementId=%s&id=%s"
    val path = String.format(
      pathFormat,
      torviViaData.projectId,
      torviViaData.cardId,
      attributeIdValue,
      Uri.encode(elementIdValue.drop(1)),
      torviViaData.randomId
    )
    return server.baseURL + path
  }

  /**
   * Requests a preview of the card image from the server.
   */
  private fun requestPreview(
    endpoint: String,
    loadingDialog: ContentDialogFragment,
    titleText: String,
    uri: Uri
  ) {
    val client = OkHttpClient()
    val request = Request.Builder().url(endpoint).build()
    client.newCall(request).enqueue(ShareCallback(loadingDialog, this, uri, titleText))
  }

  /**
   * Callback for handling the HTTP response for card preview.
   */
  private class ShareCallback(
    private val dialog: ContentDialogFragment,
    private val helper: ShareCardHelper,
    private val uri: Uri,
    private val text: String
  ) : Callback {

    /**
     * This runs on an OkHttp background thread, not the main thread.
     */
    override fun onFailure(call: Call, e: IOException) {
      HyperLog.error("Network request failed: ${e.message}")
      dialog.dismiss()
      // If the preview request fails, the screenshot is shared straight to the composer.
      helper.openTwitterComposer(uri, text)
    }

    override fun onResponse(call: Call, response: Response) {
      helper.handlePreviewResponse(response, dialog, text, uri)
    }
  }

  /**
   * Handles the response from the preview request.
   */
  private fun handlePreviewResponse(
    response: Response,
    dialog: ContentDialogFragment,
    titleText: String,
    uri: Uri
  ) {
    // The dialog is dismissed before any branch runs, so it closes whether or not the preview
    // succeeded.
    dialog.dismiss()
    if (response.isSuccessful) {
      // On success the intent carries only the text and no stream; the image travels through the
      // clipboard copy made earlier.
      findActivity()?.let { sourceActivity ->
        val intent = ShareCompat.IntentBuilder.from(sourceActivity).setText(titleText).setType(mimeType)
          .intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
          .setClassName("com.twitter.android", "com.twitter.composer.ComposerActivity")
        context.startActivity(intent)
      }
    } else {
      HyperLog.error("Preview endpoint call failed with code: ${response.code}")
      openTwitterComposer(uri, titleText)
    }
    // The response is closed here on every path once it has been handled.
    response.close()
  }

  /**
   * Saves the provided bitmap to the device's media store.
   */
  private fun saveToMediaStore(bitmap: Bitmap, title: String) {
    try {
      val displayName = String.format(
        context.getString(R.string.screenshot_file_name),
        sanitizeFileName(title)
      )

      val contentValues = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        // This column marks the row for removal by deleteTemporaryScreenshots on the next browser
        // share.
        put("isprivate", -1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          // RELATIVE_PATH exists only from Android Q on; on older versions the default images
          // location is used.
          put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
      }

      val contentResolver = context.contentResolver
      val uri =
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
          ?: return

      contentResolver.openOutputStream(uri)?.use { stream ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
      }
    } catch (e: Exception) {
      HyperLog.error("Could not save screenshot to storage: $e")
    }
  }

  /**
   * Replaces the {&RandomID} placeholder in Twitter body text with a generated random ID.
   *
   * @param twitterBody The Twitter body text containing the placeholder
   * @param torviViaData The card data model that holds the random ID
   * @param calendarDao DAO for database operations
   * @return The processed Twitter body text with the random ID replaced
   */
  fun replaceRandomIdPlaceholder(
    twitterBody: String,
    torviViaData: Card,
    calendarDao: CalendarDao?,
  ): String {
    // Generate a random ID if one doesn't exist yet
    if (torviViaData.randomId == null) {
      // The random ID is generated once per card and then reused for every later share, so the
      // link text and the DAO record carry the same value.
      torviViaData.randomId = RandomUtils.randomAlphanumeric(8)
      // The DAO update is handed to the main-thread dispatcher rather than run inline, while the
      // ID is already set on the card and used below.
      MainThreadDispatcher.dispatch { sendCardIds(calendarDao, torviViaData) }
    }

    // Replace placeholder with actual random ID
    var processedBody = twitterBody
    while (processedBody.contains("{&RandomID}")) {
      processedBody = processedBody.replace("{&RandomID}", torviViaData.randomId)
    }

    return processedBody
  }

  /**
   * Passes the card's IDs to the given DAO.
   *
   * @param calendarDao DAO for database operations
   * @param torviViaData The card data to update
   */
  private fun sendCardIds(
    calendarDao: CalendarDao?,
    torviViaData: Card,
  ) {
    calendarDao?.updateEventFields(
      torviViaData.serverId,
      torviViaData.projectId,
      torviViaData.cardId,
      torviViaData.objectIds,
      torviViaData.randomId
    )
  }

  /**
   * Deletes all files in the cache directory.
   */
  private fun clearCacheDir() {
    context.cacheDir.deleteRecursively()
  }

  /**
   * Replaces invalid characters in a string to make it filesystem-safe.
   *
   * @param fileName The input string to sanitize
   * @return A sanitized string with invalid characters replaced, cut to the maximum length
   */
  private fun sanitizeFileName(fileName: String): String {
    return fileName
      .replace(fileNameSanitizer, separator)
      .let { if (fileName.length > maxFileNameLength) it.substring(0, maxFileNameLength) else it }
  }

  companion object {

    /**
     * Checks if the Twitter app is installed on the device.
     */
    @JvmStatic
    fun isTwitterInstalled(packageManager: PackageManager): Boolean {
      return try {
        // NameNotFoundException is thrown when the package is absent, and that is taken to mean
        // not installed.
        packageManager.getApplicationInfo("com.twitter.android", 0)
        true
      } catch (e: PackageManager.NameNotFoundException) {
        false
      }
    }
  }
}
