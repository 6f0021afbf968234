/*
 * Binds a list of Card models into a RecyclerView, one card view per item, each with a header, a
 * tag line, an optional link, a footer and a pop-up "more" panel. onCreateViewHolder builds a
 * CardViewHolder that looks up its views and sets up a nested three-column grid once. bindCard
 * then fills that holder for the card at the position and reattaches the click listeners each
 * time, because holders are recycled. Favoriting goes through HomeViewModel.createDownloadTask.
 * The card's collapsed flag is shared by the click handler, which uses it to block repeat
 * requests, and by bindCard, which uses it to decide whether the favorite icon shows.
 */
package home.cards;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.widgetViews.LinkifyHelper;

import app.decoration.GridItemDecoration;
import app.hyper.model.ActionLink;
import app.hyper.model.Card;
import app.hyper.model.LabelValuePair;
import app.search.ContentAdapter;
import app.trial.TrialHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for getItemCount and bindCard. The adapter only reads it, so whoever changes it
     * must also notify the adapter, as RecyclerView requires.
     */
    List<Card> cards = new ArrayList<>();

    /**
     * Source of the favorite download task. The host fragment passes the view model it got from
     * its host.
     */
    private HomeViewModel presenter;

    private boolean dirty = false;

    protected CardAdapter(Activity activity, HomeViewModel presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Used as the context for the share toast and returned by getActivity.
     */
    private Activity activity;
    // get animation of card more layout
    private void animateVisibility(final View view, final boolean visible) {
        // Alpha and scale share one target. Showing grows the view from nothing to full size,
        // hiding shrinks it away, and both take 275 ms.
        final float alpha = visible? 1f : 0f;
        view.animate()
                .alpha(alpha)
                .scaleX(alpha)
                .scaleY(alpha)
                .setDuration(275)
                .withStartAction(() -> {
                    // The view is made visible at the start so that a GONE view can be seen while
                    // it fades in.
                    if (visible) {
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .withEndAction(() ->{
                    // GONE is applied only after the fade, so the panel keeps its place until it
                    // has disappeared and then stops taking space.
                    if (!visible) {
                        view.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    // ViewHolder for the card content
    static class CardViewHolder
        extends RecyclerView.ViewHolder
    {
        private View headerLayout, footerLayout;
        private TextView titleText, formText, linkText, footerDescription;
        private View infoIcon, favoriteIcon;
        private TextView favoriteText, shareText;
        private RecyclerView contentList;
        private ContentAdapter contentAdapter;
        private View moreLayout;
        /**
         * Looks up each view once per holder. titleText, formText, linkText, infoIcon and
         * favoriteIcon are searched inside the header layout and footerDescription inside the
         * footer, so those layouts must contain them or the lookups return null.
         */
        public CardViewHolder(View view)
        {
            super(view);

            headerLayout = view.findViewById(R.id.layout_card_header);
            footerLayout = view.findViewById(R.id.layout_card_footer);
            titleText = headerLayout.findViewById(R.id.tv_card_header_title);
            formText = headerLayout.findViewById(R.id.tv_card_header_form);
            linkText = headerLayout.findViewById(R.id.tv_card_header_link);
            infoIcon = headerLayout.findViewById(R.id.iv_card_header_info);
            moreLayout = view.findViewById(R.id.layout_card_header_more);
            favoriteIcon = headerLayout.findViewById(R.id.iv_favorite);
            favoriteText = view.findViewById(R.id.tv_favorite);
            shareText = view.findViewById(R.id.tv_share);
            footerDescription = footerLayout.findViewById(R.id.tv_footer_description);

            contentList = view.findViewById(R.id.rcyc_content_layout);

            // The same count feeds both the grid manager and the spacing decoration, so the two
            // must change together.
            int gridCount = 3;
            contentList.setLayoutManager(new GridLayoutManager(view.getContext(), gridCount));
            int[] layouts = {R.layout.layout_card_content_item};
            // Each holder owns one ContentAdapter, created here and reused across every bind of
            // that holder.
            contentAdapter = new ContentAdapter(view.getContext(), layouts);
            contentList.addItemDecoration(new GridItemDecoration(view.getContext(), gridCount));
            contentList.setAdapter(contentAdapter);
        }

        /**
         * These static accessors let the enclosing adapter read the holder's private views.
         */
        static ContentAdapter getContentAdapter(CardViewHolder viewHolder) {
            return viewHolder.contentAdapter;
        }

        static View getFooterLayout(CardViewHolder viewHolder) {
            return viewHolder.footerLayout;
        }

        static View getInfoIcon(CardViewHolder viewHolder) {
            return viewHolder.infoIcon;
        }

        static View getFavoriteIcon(CardViewHolder viewHolder) {
            return viewHolder.favoriteIcon;
        }

        static TextView getFavoriteText(CardViewHolder viewHolder) {
            return viewHolder.favoriteText;
        }

        static TextView getFormText(CardViewHolder viewHolder) {
            return viewHolder.formText;
        }

        static TextView getLinkText(CardViewHolder viewHolder) {
            return viewHolder.linkText;
        }

        static TextView getTitleText(CardViewHolder viewHolder) {
            return viewHolder.titleText;
        }

        static TextView getShareText(CardViewHolder viewHolder) {
            return viewHolder.shareText;
        }

        static View getMoreLayout(CardViewHolder viewHolder) {
            return viewHolder.moreLayout;
        }
    }

    private void loadContent(CardViewHolder viewHolder, Card card) {

        ArrayList<LabelValuePair> values = new ArrayList<>();

        CardViewHolder.getContentAdapter(viewHolder).setItems(values);
        CardViewHolder.getContentAdapter(viewHolder).refresh();
    }

    /**
     * Builds the HTML tag line. Each entry that is non-empty and does not contain "Empty" is
     * followed by a white bullet separator, so the entries A, an empty one, and B give A, a
     * bullet, B and a trailing bullet. A null list gives an empty string.
     */
    private String joinTags(ArrayList<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if(list != null) {
            for (String string : list) {
                if (!TextUtils.isEmpty(string) && !string.contains("Empty")) {
                    stringBuilder.append(string);
                    stringBuilder.append(" <font color=#ffffff>&#8226<font/> ");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Wraps the link as an HTML anchor so that Html.fromHtml turns it into a URL span.
     */
    private String linkHtml(ActionLink link) {
        return "<a href=" + link.getUrl() + ">" + link.getText() + "</a>";
    }

    /**
     * Runs on every bind, so each view property and listener must be set in both branches of each
     * condition. A branch that sets nothing keeps the value from the card the holder showed
     * before.
     */
    private void bindCard(final CardViewHolder viewHolder, int position) {
        final Card card = cards.get(position);

        // INVISIBLE, not GONE, so the card keeps the footer's height whether or not the footer
        // shows.
        CardViewHolder.getFooterLayout(viewHolder).setVisibility(card.isFooterShown() ?
                View.VISIBLE : View.INVISIBLE);

        CardViewHolder.getTitleText(viewHolder).setText(card.getHeader().getTitle());

        CardViewHolder.getFormText(viewHolder).setText(
                Html.fromHtml(joinTags(card.getHeader().getSubtitles())));

        LinkifyHelper.Companion linkify = LinkifyHelper.Companion;
        linkify.replaceUrlSpans(new WeakReference<>(CardViewHolder.getFormText(viewHolder)));

        // render a header link
        ActionLink link = TrialHelper.findLink(card.getHeader().getComponentId(), 0, null);
        // When no link is found the view is hidden, so a recycled holder doesn't keep the previous
        // card's link.
        if(link != null) {
            CardViewHolder.getLinkText(viewHolder).setVisibility(View.VISIBLE);
            CardViewHolder.getLinkText(viewHolder).setText(Html.fromHtml(linkHtml(link)));
            linkify.replaceUrlSpans(new WeakReference<>(CardViewHolder.getLinkText(viewHolder)));
        }else{
            CardViewHolder.getLinkText(viewHolder).setVisibility(View.GONE);
        }

        // bind events
        CardViewHolder.getFavoriteIcon(viewHolder).setVisibility(
                card.collapsed ? View.VISIBLE : View.GONE);

        // Each listener captures this bind's holder and card, and the listeners are replaced on
        // every bind.
        CardViewHolder.getInfoIcon(viewHolder).setOnClickListener(view -> {
            animateVisibility(CardViewHolder.getMoreLayout(viewHolder), true);
        });
        CardViewHolder.getFavoriteText(viewHolder).setOnClickListener(view -> {
            animateVisibility(CardViewHolder.getMoreLayout(viewHolder), false);
            // collapsed is set before the task starts, so further taps during the request do
            // nothing. The error handler clears it so that a later tap can retry. The favorite
            // icon only reflects the new value the next time this card is bound.
            if(!card.collapsed) {
                card.collapsed = true;
                // Results are observed on the main thread, where the error lambda writes
                // card.collapsed and bindCard reads it.
                presenter.createDownloadTask(card)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CardAdapter::onFavorited, throwable -> card.collapsed = false);
            }
        });
        CardViewHolder.getShareText(viewHolder).setOnClickListener(view -> {
            animateVisibility(CardViewHolder.getMoreLayout(viewHolder), false);
            Toast.makeText(CardAdapter.this.activity, "You have shared a card!",
                    Toast.LENGTH_SHORT).show();
        });

        // bind content
        loadContent(viewHolder, card);
    }

    private static void onFavorited(Boolean isFavorited) throws Exception {

    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCard((CardViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view is inflated with no parent, so the inflater applies none of the root element's
        // XML layout parameters.
        View view = inflater.inflate(R.layout.layout_card_item, null);
        return new CardViewHolder(view);
    }

    /**
     * Package-level accessors for code outside the adapter that needs its presenter, its activity
     * or its visibility animation.
     */
    static HomeViewModel getPresenter(CardAdapter adapter) {
        return adapter.presenter;
    }

    static void setCardAnimated(CardAdapter adapter, View layout, boolean state) {
        adapter.animateVisibility(layout, state);
    }

    static Activity getActivity(CardAdapter adapter) {
        return adapter.activity;
    }
}
