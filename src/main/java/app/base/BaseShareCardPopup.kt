/*
 * Shows a focusable popup over a card view that offers share-card and Twitter actions and reports
 * them to a CardActionListener. init() inflates the layout, wraps it in a PopupWindow, binds views
 * and listeners, then lets the subclass fill in parameters and content before hiding disabled
 * actions. show() shows the popup once at the origin, then on its first pre-draw dismisses it and
 * shows it again anchored over the card. A one-shot flag makes sure only dismissals after that
 * internal one reach the OutsideTouchListener.
 */
package app.base

import app.header.HeaderPopupFactory.BasePopupWindowParams
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnPreDrawListener
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.PopupWindow.OnDismissListener
import android.widget.TextView
import env.AppEnv
import app.share.CardActionListener
import app.util.ProviderLookup
import com.google.android.material.card.MaterialCardView
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.card.TorviViaView2

/**
 * Abstract base for popup windows displayed by a [com.ralrerix.android.hyper.widget.card.TorviViaView2].
 * It creates and dismisses a [PopupWindow] and receives card actions via [onTorviViaActionClickedListener].
 */
abstract class BaseShareCardPopup(private val basePopupWindowParams: BasePopupWindowParams) {

    protected abstract fun getLayoutId(): Int

    protected abstract fun bindParams(params: BasePopupWindowParams)

    /**
     * Perform content creation and modification
     */
    protected abstract fun setupContent()

    lateinit var context: Context
    lateinit var content: View
    lateinit var expandableHeaderPopupWindow: PopupWindow

    lateinit var torviViaViewReference: TorviViaView2
    lateinit var onTorviViaActionClickedListener: CardActionListener
    lateinit var onOutsideTouchListener: OutsideTouchListener

    lateinit var cvPopupWindow: MaterialCardView
    lateinit var tvHeaderTitle: TextView
    lateinit var divider: View
    lateinit var llShareCard: LinearLayout
    lateinit var llTwitterCard: LinearLayout

    lateinit var mcvExpandableHeaderShareCard: MaterialCardView
    lateinit var mcvExpandableHeaderTwitter: MaterialCardView
    var maxHeight: Int = 0

    /**
     * Starts true so the dismiss() inside show()'s pre-draw step is swallowed once. Every later
     * dismissal goes to onOutsideTouch.
     */
    private var skipDismiss: Boolean = true

    private fun bindViews() {
        cvPopupWindow = content.findViewById(R.id.cv_popup_window)
        tvHeaderTitle = content.findViewById(R.id.tv_header_title)
        divider = content.findViewById(R.id.divider)
        llShareCard = content.findViewById(R.id.ll_share_card)
        llTwitterCard = content.findViewById(R.id.ll_twitter_card)

        mcvExpandableHeaderShareCard = content.findViewById(R.id.mcv_expandable_header_share_card)
        mcvExpandableHeaderTwitter = content.findViewById(R.id.mcv_expandable_header_twitter)
    }

    /**
     * When the flag is set, the listener clears it and returns, so only the first dismissal is
     * ignored. onOutsideTouchListener is read only when a real dismissal happens, so it can be
     * assigned later in bindParams.
     */
    private fun createDismissListener(): OnDismissListener {
        return OnDismissListener {
            if (skipDismiss) {
                skipDismiss = !skipDismiss
                return@OnDismissListener
            }
            onOutsideTouchListener.onOutsideTouch()
        }
    }

    /**
     * maxHeight is read when show() calls this, so bindParams must set it before show(). With its
     * default of 0, any laid-out card taller than 0 is clamped to 0.
     */
    private fun createLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener {
        return CardHeightLimiter(cvPopupWindow, maxHeight, content.resources.getDimensionPixelSize(R.dimen.max_hyper_card_width))
    }

    /**
     * The lambdas read the listener and torviViaViewReference only on click, so bindParams can
     * assign them after this runs.
     */
    private fun bindClickListeners() {
        llShareCard.setOnClickListener {
            onTorviViaActionClickedListener.onShareCard(torviViaViewReference)
        }
        llTwitterCard.setOnClickListener {
            onTorviViaActionClickedListener.onShareToTwitter(torviViaViewReference)
        }
    }

    private fun setDismissListener() {
        expandableHeaderPopupWindow.setOnDismissListener(createDismissListener())
    }

    private fun registerLayoutListener() {
        cvPopupWindow.viewTreeObserver.addOnGlobalLayoutListener(createLayoutListener())
    }

    /**
     * The two checks differ. A missing copy provider leaves the share card visible, while a
     * missing Twitter provider hides the Twitter card. A global restriction hides each card either
     * way.
     */
    private fun hideUnavailableActions() {
        val copyAction = ProviderLookup.findCopyProvider(torviViaViewReference.actions)
        val twitterAction = ProviderLookup.findTwitterProvider(torviViaViewReference.actions)

        if ((copyAction != null && !copyAction.enabled) || AppEnv.isShareRestricted()) {
            mcvExpandableHeaderShareCard.visibility = View.GONE
        }

        if (twitterAction == null || !twitterAction.enabled || AppEnv.isTwitterRestricted()) {
            mcvExpandableHeaderTwitter.visibility = View.GONE
        }
    }

    /**
     * Requires init(). Each call adds another layout listener that is never removed.
     */
    fun show() {
        registerLayoutListener()

        // The first show at (0, 0) gets the content laid out. At its first pre-draw the listener
        // removes itself, and the window is moved under the anchor. A yoff of minus the anchor
        // height puts the popup's top on the anchor's top: for a 120px anchor, yoff is -120.
        expandableHeaderPopupWindow.contentView.viewTreeObserver.addOnPreDrawListener(object : OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                expandableHeaderPopupWindow.contentView.viewTreeObserver.removeOnPreDrawListener(this)
                expandableHeaderPopupWindow.dismiss()
                expandableHeaderPopupWindow.showAsDropDown(torviViaViewReference, 0, -torviViaViewReference.height)
                // Returning true lets this frame draw.
                return true
            }
        })
        expandableHeaderPopupWindow.showAtLocation(torviViaViewReference, Gravity.NO_GRAVITY, 0, 0)

    }

    /**
     * Must run before show(): it creates the popup window and binds views that show() and the
     * listeners use. Subclasses set torviViaViewReference, listeners and maxHeight in bindParams,
     * before setupContent.
     */
    fun init() {
        context = basePopupWindowParams.torviViaView.context
        content = LayoutInflater.from(context).inflate(getLayoutId(), null)
        expandableHeaderPopupWindow = PopupWindow(
            content,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        bindViews()
        bindClickListeners()
        setDismissListener()
        bindParams(basePopupWindowParams)
        setupContent()

        hideUnavailableActions()
    }

    /**
     * Runs on every global layout pass. It sets the card's width to the dimension
     * max_hyper_card_width and caps its height. For example, with maxHeight 600 a card measured at
     * 800 gets height 600, while one at 400 keeps its own height parameter.
     */
    private class CardHeightLimiter(
        private val view: View,
        private val maxHeight: Int,
        private val width: Int
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            val layoutParams = view.layoutParams
            layoutParams.width = width
            if (view.height > maxHeight) {
                layoutParams.height = maxHeight
            }
            // Reassigning layoutParams applies the changed width and height to the view.
            view.layoutParams = layoutParams
        }
    }

    interface OutsideTouchListener {
        fun onOutsideTouch()
    }
}
