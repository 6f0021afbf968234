/*
 * Renders one link as a rounded, tappable pill made of an icon and the link's text. setParams is
 * the single entry point: it builds an escaped HTML anchor from the LinkItem, shows its plain
 * text, and styles the text and icon from the section format's link style. The Params companion
 * offers sizing helpers for laying these views out in columns. A null link hides the whole
 * container instead of drawing an empty pill.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.hyper.model.BaseComponent
import app.hyper.model.SectionWidget as Header3Format
import app.hyper.model.WidgetFormatHolder
import app.trial.LinkLauncher
import data.value.LinkItem
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.IconFontTextView
import com.ralrerix.android.hyper.widgetViews.CardHeaderView
import com.ralrerix.android.hyper.widgetViews.HyperUtils
import com.ralrerix.android.hyper.widgetViews.LinkifyHelper
import org.jsoup.Jsoup
import java.lang.ref.WeakReference

class DynamicLinkView
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

  private val icon: IconFontTextView
  private val linkText: TextView
  private var container: ConstraintLayout
  // This is assigned only when a Params carries a format, so a later call without a format keeps
  // the previous one.
  private var format: BaseComponent? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.item_dynamic_link,
        this)
    icon = findViewById(R.id.iftv_dynamic_link_icon)
    linkText = findViewById(R.id.tv_link)
    container = findViewById(R.id.cl_dynamic_link)
  }

  private fun createBackground(fillColor: Int): Drawable {
    val background = GradientDrawable()
    background.shape = GradientDrawable.RECTANGLE
    // The rectangle has a 30dp corner radius, which gives it pill-shaped ends.
    background.cornerRadius = HyperUtils.dpToPx(30).toFloat()
    background.setColor(fillColor)
    // A ripple in shadowBlack10 sits over the rounded fill, so taps give visual feedback.
    val ripple = resources.getColor(R.color.shadowBlack10)
    return RippleDrawable(ColorStateList.valueOf(ripple), background,
        null)
  }

  fun setParams(params: Params) {
    val cellFormat = params.format?.format

    if (cellFormat != null) {
      // This is a precondition: the held format must be a Header3Format, and any other type throws
      // ClassCastException here.
      format = cellFormat as Header3Format
    }

    val link = buildAnchor(params.link)
    val linkBackground = format?.link?.background
    if (linkBackground != null) {
      container.background = createBackground(linkBackground)
    }
    linkText.maxWidth = params.maxWidth
    // buildAnchor returns an empty string only for a null link, so this branch hides the view
    // exactly when no link was given.
    if (link != "") {
      val textWithAnchor = CardHeaderView.fromHtml(link).toString()
      // If the anchor has no visible text, only the label is hidden, while the icon and the click
      // handler still work.
      if (!textWithAnchor.isNullOrEmpty()) {
        linkText.text = textWithAnchor
      } else {
        linkText.visibility = View.GONE
      }
      LinkifyHelper.replaceUrlSpans(WeakReference<TextView>(linkText))
      icon.text = (HyperUtils.getIconText(resources, params.link))
      // The raw url is opened here, not the escaped form used inside the anchor.
      setOnClickListener { LinkLauncher.helper.openLink(context, params.link?.url) }
      format?.link?.let {
        TextStyles.applyStyle(linkText, it)
        TextStyles.applyCompactStyle(icon, it)
      }
      params.iconColor?.let { icon.setTextColor(it) }
    } else {
      container.visibility = View.GONE
    }
  }

  data class Params(
    val link: LinkItem?,
    val format: WidgetFormatHolder?,
    val maxWidth: Int,
    val iconColor: Int? = null,
  ) {
    /**
     * This is 28dp when there is no link and 72dp when there is one, and it is computed once when
     * the Params is constructed.
     */
    private val spacing: Int = paddingFor(link)

    companion object {
      // Each gap between columns adds 8dp, and a link adds 4dp more, before the total is divided
      // evenly. For example, 3 columns with a link add 2*8+4=20dp, then 54dp is taken off each
      // column. The division is integer division.
      fun columnWidth(width: Int, columns: Int, hasLink: Boolean): Int {
        val linkPadding = if (hasLink) 4 else 0
        return (width + HyperUtils.dpToPx((columns - 1) * 8 + linkPadding)) / columns -
            HyperUtils.dpToPx(54)
      }

      fun paddingFor(links: LinkItem?): Int {
        return if (buildAnchor(links)
                .isEmpty()
        )
          HyperUtils.dpToPx(28)
        else
          HyperUtils.dpToPx(72)
      }
    }
  }

  companion object {

    /**
     * The url and the text are escaped by LinkifyHelper before being placed in the anchor, and a
     * null link yields an empty string.
     */
    fun buildAnchor(links: LinkItem?): String =
      if (links != null)
        "<a href='${LinkifyHelper.escapeUrl(links.url)}'>" +
            "${Jsoup.parse(LinkifyHelper.escapeHtml(links.text))}" +
            "</a>"
      else ""
  }
}
