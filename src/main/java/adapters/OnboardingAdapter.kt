/*
 * Supplies the onboarding pager with one page per index of two parallel string-resource arrays, a
 * title and a text. instantiateItem inflates a page, fills both texts, attaches it to the
 * container and returns the view itself as the page key. isViewFromObject matches that key by
 * identity, and destroyItem detaches it.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.ralrerix.android.hyper.R

/** The onboarding pages: a title and a text each, shown one after another in the pager. */
class OnboardingAdapter(private val context: Context) : PagerAdapter() {
    private val titles = intArrayOf(R.string.onboarding_title_cards, R.string.onboarding_title_search, R.string.onboarding_title_calendar)
    /**
     * Must be as long as titles: getCount uses titles' size, and the same position indexes this
     * array.
     */
    private val texts = intArrayOf(R.string.onboarding_text_cards, R.string.onboarding_text_search, R.string.onboarding_text_calendar)

    /**
     * With three titles this gives 2.
     */
    fun lastPageIndex() = titles.size - 1

    override fun getCount() = titles.size

    override fun isViewFromObject(view: View, page: Any) = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(R.layout.item_onboarding_page, container, false)
        page.findViewById<TextView>(R.id.tv_onboarding_title).setText(titles[position])
        page.findViewById<TextView>(R.id.tv_onboarding_text).setText(texts[position])
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }
}
