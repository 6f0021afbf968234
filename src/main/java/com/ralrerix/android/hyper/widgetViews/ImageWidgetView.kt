/*
 * Renders one image widget. setData takes the format's link description and the widget data, sizes
 * the image box from the format's height-to-width ratio, and picks a URL from the source JSON or
 * from the image HTML. It loads that URL through SvgLoader for .svg URLs and through Glide for all
 * others. When there is no usable URL or the Glide load fails, the image is hidden and the first
 * alt text is shown in its place. Tooltip and target strings, given either as JSON arrays or as
 * plain text, become the content description and a view-intent click action on both the image and
 * the alt text.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.trial.ViewClickHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVGImageView
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hypersdk.logging.HyperLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.hyper.model.LinkWidget
import app.widget.data.ImageWidgetData
import app.widget.data.WidgetData

class ImageWidgetView(
    context: Context,
    attrs: AttributeSet?,
    private val layoutType: Int,
    private val maxWidth: Int
) : BaseWidget(context, attrs) {
    private lateinit var imageView: SVGImageView
    private lateinit var altTextView: TextView
    private var imageFormat: LinkWidget? = null
    private var imageData: ImageWidgetData? = null
    /**
     * Set by applyAspectRatio and read by loadImage for the Glide target size; it stays -1 until a
     * ratio has been parsed.
     */
    private var aspectRatio = -1.0
    private var imageWidth = -1
    /**
     * Resolved from the tooltip by bindClickTargets; it stays empty when the tooltip is "[]".
     */
    private var altText = ""
    var drawable: Drawable? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.image_widget, this)
        imageView = view.findViewById(R.id.siv_image)
        altTextView = view.findViewById(R.id.tv_alt_text)
    }

    /**
     * Throws ClassCastException for data that is not ImageWidgetData. Both fields are assigned
     * only when the format is present, so a call with no format keeps whatever an earlier call
     * stored. Sizing runs before loading because loadImage reads imageWidth and aspectRatio for
     * the Glide override size.
     */
    override fun setData(data: WidgetData) {
        data as ImageWidgetData
        getFormat()?.let {
            if (it.format != null) {
                this.imageFormat = it.format as LinkWidget
                this.imageData = data
            }
        }

        if (imageFormat != null) {
            adjustParentPadding()
            applyAspectRatio()
            loadImageFromData()
            bindClickTargets()
        }
    }

    /**
     * Only layoutType 2 changes the parent, giving it 3dp top and bottom padding; the image's
     * parent must be a LinearLayout or the cast throws.
     */
    private fun adjustParentPadding() {
        if (layoutType == 2) {
            val parentLayout = imageView.parent as LinearLayout
            parentLayout.setPadding(0, DimensionUtils.dpToPx(3), 0, DimensionUtils.dpToPx(3))
            parentLayout.requestLayout()
        }
    }

    /**
     * Height is width times hwratio, and layoutType 2 cuts the ratio by a tenth. Example: maxWidth
     * 1000 px, a 20 px margin, hwratio 0.5 and layoutType 2 give a width of 1000 - 40 = 960 and a
     * height of 960 × 0.45 = 432. The alt text view gets the same params object, so it takes the
     * image's box. A missing "main" or "hwratio" logs the error and leaves the sizes untouched.
     */
    private fun applyAspectRatio() {
        imageFormat?.let {
            val formats = it.formats
            try {
                val jsonObject = JSONObject(formats)
                val mainJsonObject = jsonObject.getJSONObject("main")
                val nnhwratio = mainJsonObject.getDouble("hwratio")
                aspectRatio = if (layoutType == 2) {
                    nnhwratio * 0.9
                } else {
                    nnhwratio
                }
                val layoutParams = imageView.layoutParams
                imageWidth = maxWidth - resources.getDimension(R.dimen.activity_horizontal_margin).toInt() * 2
                layoutParams.height = (imageWidth * aspectRatio).toInt()
                layoutParams.width = imageWidth
                altTextView.layoutParams = layoutParams
                imageView.layoutParams = layoutParams
                imageView.requestLayout()
            } catch (e: JSONException) {
                HyperLog.error("Error parsing hwratio from JSON: $e")
            }
        }
    }

    private fun loadImageFromData() {
        val imageSrc = imageFormat?.src
        if (imageSrc != null) {
            val urlString = extractImageUrl(imageSrc)
            loadImage(urlString)
        }
    }

    /**
     * The source is a JSON array. One plain string element is the URL itself. One object element,
     * an empty array or several elements send the lookup to the image HTML instead. No HTML gives
     * "", which loadImage turns into the alt text.
     */
    private fun extractImageUrl(imageSrc: String): String {
        val jsonArray = JSONArray(imageSrc)
        return when (jsonArray.length()) {
            1 -> {
                val jsonObject = jsonArray.optJSONObject(0)
                if (jsonObject != null) {
                    val imageHtml = imageData?.getImageHtml()
                    if (imageHtml != null) {
                        parseImgSrc(imageHtml)
                    } else {
                        ""
                    }
                } else {
                    jsonArray.getString(0)
                }
            }
            else -> {
                val imageHtml = imageData?.getImageHtml()
                if (imageHtml != null) {
                    parseImgSrc(imageHtml)
                } else {
                    ""
                }
            }
        }
    }

    // Falls back to the raw HTML when it holds no <img src='...'> tag
    private fun parseImgSrc(imageHtml: String): String {
        // Example: "<img src='a.png'>" splits into "" and "a.png'>", and "a.png'>" then splits at
        // "'>" to give "a.png".
        return try {
            return imageHtml.split("<img src='")[1].split("'>")[0]
        } catch (e: IndexOutOfBoundsException) {
            imageHtml
        }
    }

    /**
     * "[]" is handled like an empty URL, so an empty JSON array shown as text never reaches a
     * loader.
     */
    private fun loadImage(urlString: String) {
        if (urlString.isNotEmpty() && urlString != "[]") {
            if (urlString.endsWith(".svg")) {
                SvgLoader.fetchUrl(context, urlString, SvgLoader.svgCallback(imageView, ::handleLoadSuccess, ::handleLoadFailure))
            } else {
                val loadListener = createLoadListener()
                // The application context ties the request to the application lifecycle rather
                // than to an activity or fragment.
                Glide.with(context.applicationContext)
                    .load(urlString)
                    .listener(loadListener)
                    .override(imageWidth, (imageWidth * aspectRatio).toInt())
                    .into(imageView)
            }
        } else {
            updateAltText()
        }
    }

    /**
     * Returning true on failure stops Glide from passing the failure on to the target, so only the
     * alt text is shown. Returning false on success lets Glide set the drawable on the image view.
     */
    private fun createLoadListener() = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            handleLoadFailure()
            return true
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean = false
    }

    private fun handleLoadFailure() {
        updateAltText()
    }

    private fun handleLoadSuccess() {
    }

    /**
     * Click handling is attached only when the tooltip is non-null. A tooltip with several
     * elements is kept as the raw JSON string and a single element is unwrapped. "[]" parses to an
     * empty array whose getString(0) throws, which leaves altText unchanged.
     */
    private fun bindClickTargets() {
        imageData?.getTooltip()?.let { imageAlt ->
            try {
                val jsonArray = JSONArray(imageAlt)
                altText = if (jsonArray.length() > 1) imageAlt else jsonArray.getString(0)
            } catch (e: JSONException) {
                if (imageAlt != "[]") altText = imageAlt
            }
            if (altText.isNotEmpty()) {
                imageView.contentDescription = altText
            }

            // Each listener captures the target resolved at bind time, so both views open the same
            // target.
            imageView.setOnClickListener(ViewClickHandler(imageView, altText, createClickListener(getTarget())))
            altTextView.setOnClickListener(ViewClickHandler(altTextView, altText, createClickListener(getTarget())))
        }
    }

    private fun createClickListener(target: String?): View.OnClickListener {
        return View.OnClickListener { view ->
            openLink(target, this, view)
        }
    }

    /**
     * Uses the same unwrapping as the tooltip: several elements keep the raw string and one
     * element is unwrapped. "[]" throws on getString(0) and becomes null, so no link is opened.
     * Text that is not JSON is returned as it is.
     */
    private fun getTarget(): String? {
        var target = imageData?.getTarget()
        if (target != null) {
            try {
                val targetArray = JSONArray(target)
                target = if (targetArray.length() > 1) {
                    target
                } else {
                    targetArray.getString(0)
                }
            } catch (e: JSONException) {
                if (target == "[]") target = null
            }
        }
        return target
    }

    /**
     * Only the first alt text is shown. Once alt text data exists, the image view is hidden in
     * either branch; when getAltText returns null, nothing changes.
     */
    private fun updateAltText() {
        val altTextsStr = imageData?.getAltText()
        altTextsStr?.let { altTextJson ->
            val altTextsJsonArray = try {
                JSONArray(altTextJson)
            } catch (e: JSONException) {
                // A value that is not JSON is used as it is.
                JSONArray().put(altTextJson)
            }
            if (altTextsJsonArray.length() > 0) {
                val altText = altTextsJsonArray.getString(0)
                altTextView.text = altText
                altTextView.visibility = View.VISIBLE
            } else {
                altTextView.visibility = View.GONE
                val parentLayout = imageView.parent as LinearLayout
                // add padding only when there is a text
                parentLayout.setPadding(0, 0, 0, 0)
            }
            imageView.visibility = View.GONE
            requestLayout()
        }
    }

    /**
     * Uri.parse does not check the string, so an unusable target only fails at startActivity.
     */
    private fun buildViewIntent(target: String): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val targetUri = Uri.parse(target)
        intent.data = targetUri
        return intent
    }

    companion object {
        /**
         * A null target does nothing. When no activity handles the URI, a short toast is shown
         * instead.
         */
        private fun openLink(target: String?, image: ImageWidgetView, view: View) {
            target?.let {
                try {
                    val browserIntent = image.buildViewIntent(target)
                    image.context.startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(image.context, R.string.toast_message_invalid_link, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
