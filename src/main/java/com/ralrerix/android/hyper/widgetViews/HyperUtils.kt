/*
 * Turns the string and integer style codes of widget data into Android view values: gravity flags,
 * icon strings from resources, font sizes, typefaces and pixel measures. The helpers sit on the
 * companion object and keep no state, so they can be called in any order without an instance.
 * Unknown or missing codes get a fixed fallback, such as left gravity, size 12 or the default
 * typeface, and do not fail. Every dp conversion here goes through dpToPx.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.view.Gravity

import app.hyper.model.FontSizeType
import app.hyper.model.FontWeight
import com.ralrerix.android.hyper.R
import data.value.LinkItem

class HyperUtils() {

  companion object {
    /**
     * Matching is exact and case-sensitive, so null, "left" and any unrecognized value such as
     * "Center" all give Gravity.LEFT.
     */
    fun getGravity(textAlignment: String?): Int {
      val value: Int
      value = when (textAlignment) {
        "left" -> Gravity.LEFT
        "center" -> Gravity.CENTER
        "right" -> Gravity.RIGHT
        else -> Gravity.LEFT
      }
      return value
    }

    /**
     * Only content is converted from dp, so total must already be in pixels. The absolute value
     * keeps the offset non-negative when content is wider than total. Example: if dpToPx(40)
     * returns 120 and total is 201, the difference is 81 and integer division gives 40.
     */
    fun getCenterOffset(total: Int, content: Int): Int {
      return Math.abs(dpToPx(content) - total) / 2
    }

    /**
     * A null item gets the link icon, but a non-null item whose iconName matches none of the names
     * below gets an empty string.
     */
    fun getIconText(resources: Resources, linkItem: LinkItem?): String {
      if (linkItem == null) {
        return resources.getString(R.string.icon_link)
      }
      return when (linkItem.iconName()){
        "link" -> resources.getString(R.string.icon_link)
        "folder" -> resources.getString(R.string.icon_folder)
        "kpi" -> resources.getString(R.string.icon_kpi)
        "representative" -> resources.getString(R.string.icon_representative)
        "document" -> resources.getString(R.string.icon_document)
        "spreadsheet" -> resources.getString(R.string.icon_spreadsheet)
        "bot" -> resources.getString(R.string.icon_bot)
        "performance" -> resources.getString(R.string.icon_performance)
        "salesforce" -> resources.getString(R.string.icon_salesforce)
        "account-owner" -> resources.getString(R.string.icon_account_owner)
        "linkedin" -> resources.getString(R.string.icon_linkedin)
        "workday" -> resources.getString(R.string.icon_workday)
        "facebook" -> resources.getString(R.string.icon_facebook)
        "twitter" -> resources.getString(R.string.icon_twitter)
        "instagram" -> resources.getString(R.string.icon_instagram)
        "assets" -> resources.getString(R.string.icon_assets)
        "dossier" -> resources.getString(R.string.icon_dossier)
        "company" -> resources.getString(R.string.icon_company)
        "smartrecruiters" -> resources.getString(R.string.icon_smartrecruiter)
        "hubspot" -> resources.getString(R.string.icon_hubspot)
        "rally" -> resources.getString(R.string.icon_rally)
        "email" -> resources.getString(R.string.icon_email)
        "employee" -> resources.getString(R.string.icon_employee)
        "skype" -> resources.getString(R.string.icon_skype)
        "info-fill" -> resources.getString(R.string.icon_info)
        "slack" -> resources.getString(R.string.icon_slack)
        "location" -> resources.getString(R.string.icon_location)
        else -> ""
      }
    }

    /**
     * ViewConstants.valueOne selects the default table and valueTwo the alternate one, and any
     * other scope is treated like valueOne.
     */
    fun getFontSize(contentScope: Int, fontSize: Int): Int {
      return when (contentScope) {
        ViewConstants.valueOne -> getDefaultScopeFontSize(fontSize)
        ViewConstants.valueTwo -> getAlternateScopeFontSize(fontSize)
        else -> getDefaultScopeFontSize(fontSize)
      }
    }

    /**
     * Branches are tried in order, so if defaultSize() shares a value with a size code the first
     * matching branch wins; defaultSize and any unmatched code both give 12.
     */
    private fun getDefaultScopeFontSize(fontSize: Int): Int {
      return when (fontSize) {
        FontSizeType.defaultSize() -> 12
        FontSizeType.size12() -> 12
        FontSizeType.size13() -> 13
        FontSizeType.size15() -> 15
        FontSizeType.size16() -> 16
        FontSizeType.size17() -> 17
        FontSizeType.size18() -> 18
        FontSizeType.size20() -> 20
        FontSizeType.size22() -> 22
        FontSizeType.size23() -> 23
        FontSizeType.size24() -> 24
        else -> 12
      }
    }

    /**
     * Reached only when the scope is ViewConstants.valueTwo, with the same fallback of 12 for
     * unmatched codes.
     */
    private fun getAlternateScopeFontSize(fontSize: Int): Int {
      return when (fontSize) {
        FontSizeType.defaultSize() -> 12
        FontSizeType.size12() -> 12
        FontSizeType.size13() -> 13
        FontSizeType.size15() -> 15
        FontSizeType.size16() -> 16
        FontSizeType.size17() -> 17
        FontSizeType.size18() -> 18
        FontSizeType.size20() -> 20
        FontSizeType.size22() -> 22
        FontSizeType.size23() -> 23
        FontSizeType.size24() -> 24
        else -> 12
      }
    }

    /**
     * typeface for a numeric font style, default typeface for unknown styles
     */
    fun getTypeface(fontStyle: Int, mContext: Context): Typeface {
      // Code 4 alone makes the default family bold and does not load a named family from string
      // resources.
      return when (fontStyle) {
        1 -> Typeface.create(mContext.getString(R.string.font_family_light),  Typeface.NORMAL)
        2 -> Typeface.create(mContext.getString(R.string.font_family_regular),  Typeface.NORMAL)
        3 -> Typeface.create(mContext.getString(R.string.font_family_medium),  Typeface.NORMAL)
        4 -> Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        5 -> Typeface.create(mContext.getString(R.string.font_family_black),  Typeface.NORMAL)
        else -> Typeface.DEFAULT
      }
    }
    /**
     * Chooses the same family or bold style per weight as getTypeface, matching weight by string
     * equality against the FontWeight constants.
     */
    fun getTypefaceForWeight(weight: String, mContext: Context): Typeface {
      return when (weight) {
        FontWeight.BOLD -> Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        FontWeight.LIGHT -> Typeface.create(mContext.getString(R.string.font_family_light),  Typeface.NORMAL)
        FontWeight.MEDIUM -> Typeface.create(mContext.getString(R.string.font_family_medium),  Typeface.NORMAL)
        FontWeight.REGULAR -> Typeface.create(mContext.getString(R.string.font_family_regular),  Typeface.NORMAL)
        FontWeight.BLACK -> Typeface.create(mContext.getString(R.string.font_family_black),  Typeface.NORMAL)
        else -> Typeface.DEFAULT
      }
    }

    /**
     * screen width in pixels
     */
    fun getScreenWidth(): Int {
      // Reads the system resources, so no Context is needed.
      return Resources.getSystem().getDisplayMetrics().widthPixels
    }

    /**
     * check whether smaller than 48dp
     */
    fun isNarrow(rightWidth: Int): Boolean {
      // rightWidth must be in pixels, and the test is strict, so a width equal to 48dp in pixels
      // is not narrow.
      return rightWidth < dpToPx(
        48
      )
    }

    /**
     * dp to pixels
     */
    fun dpToPx(dp: Int): Int {
      return DimensionUtils.dpToPx(dp)
    }

  }
}
