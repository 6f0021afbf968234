/*
 * Shows search result cards in a RecyclerView, either as a compact header list (mode 1) or as full
 * card views (modes 2 to 4), with displayMode choosing both the holder that is created and how it
 * is bound. New lists arrive through setCards and ListAdapter's diffing. In list mode the title is
 * rebuilt on each bind from the keywords set by setSearchText or setKeywords, styling each match
 * that starts a word. Row taps go to SearchCallback.onCardClick.
 */
package com.ralrerix.android.hyper.ui.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.cardlist.CardWidthCalculator;
import app.header.ExpandableHeaderInterface;
import app.hyper.model.WidgetFormatHolder;

import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.widget.IconFontTextView;
import com.ralrerix.android.hyper.widget.card.TorviViaView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SEARCH RESULT ADAPTER Manages the display of search results in a RecyclerView. Features: -
 * Header list or hyper card view modes - Text highlighting for search terms - Threshold indicators
 */
public class SearchResultAdapter
    extends ListAdapter<app.hyper.model.Card, RecyclerView.ViewHolder> {

  /**
   * Holds the list-mode row views, looked up once when the holder is built so that binds skip
   * findViewById.
   */
  static class HeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    View headerColorView;
    private IconFontTextView thresholdIconView;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.headerTitle);
      subtitleView = itemView.findViewById(R.id.headerSubTitle);
      headerColorView = itemView.findViewById(R.id.headerColor);
      thresholdIconView = itemView.findViewById(R.id.iftv_threshold_icon);
    }

    static TextView getSubtitleView(HeaderViewHolder holder) {
      return holder.subtitleView;
    }

    static TextView getTitleView(HeaderViewHolder holder) {
      return holder.titleView;
    }

    static IconFontTextView getThresholdIconView(HeaderViewHolder holder) {
      return holder.thresholdIconView;
    }
  }

  /**
   * Holds the single card view used by display modes 2 to 4.
   */
  static class CardViewHolder extends RecyclerView.ViewHolder {

    private TorviViaView2 cardView;

    public CardViewHolder(View itemView) {
      super(itemView);
      cardView = itemView.findViewById(R.id.hyper_card);
    }

    static TorviViaView2 getCardView(CardViewHolder holder) {
      return holder.cardView;
    }
  }

  /**
   * Rows are matched by rowId, so a card that keeps its rowId but changes fields fails equals and
   * is rebound in place instead of being removed and inserted.
   */
  private static DiffUtil.ItemCallback<app.hyper.model.Card> diffCallback =
      new DiffUtil.ItemCallback<app.hyper.model.Card>() {

        @Override
        public boolean areContentsTheSame(app.hyper.model.Card oldItem, app.hyper.model.Card newItem) {
          return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(app.hyper.model.Card oldItem, app.hyper.model.Card newItem) {
          return oldItem.getRowId() == newItem.getRowId();
        }
      };

  private ExpandableHeaderInterface cardState;
  private Context context;
  private format.FormatLoader cardConfig;
  private SearchCallback listener;
  private String[] keywords;
  private CardWidthCalculator cardStyle;
  /**
   * Selects both the holder type built in onCreateViewHolder and the binding branch in onBindViewHolder; changing it while rows
   * are shown would bind a holder to the wrong branch and fail the cast.
   */
  private int displayMode; // 1: header list - 2, 3, 4: hyper cards
  private List<WidgetFormatHolder> widgetFormats = new ArrayList<>();
  private app.hyper.model.Card focusedCard;

  SearchResultAdapter(
      Context context,
      SearchCallback listener,
      format.FormatLoader cardConfig,
      CardWidthCalculator cardStyle,
      ExpandableHeaderInterface cardState) {
    super(diffCallback);
    this.context = context;
    this.cardConfig = cardConfig;
    this.cardStyle = cardStyle;
    this.listener = listener;
    this.cardState = cardState;
  }

  /**
   * Takes a one-character string and reports whether its first code point is neither a letter nor
   * a digit, so a space or punctuation before a match counts as a word start.
   */
  private boolean isWordBoundary(String text) {
    return !Character.isLetterOrDigit(text.codePointAt(0));
  }

  private void highlightKeywords(TextView target, String sourceText) {
    // Null keywords, an empty array or a single empty keyword mean there is nothing to highlight.
    if (keywords == null || keywords.length < 1 || (keywords.length == 1 && keywords[0].isEmpty()))
      return;
    String content = sourceText;
    SpannableStringBuilder styledText = new SpannableStringBuilder(content);

    // Both the text and each keyword are lowercased in the default locale for case-insensitive
    // matching, and the match offsets are then applied to the original text.
    String lowerCase = content.toLowerCase(Locale.getDefault());
    for (int idx = 0; idx < this.keywords.length; idx++) {
      String keyword = keywords[idx].toLowerCase(Locale.getDefault());
      int startPos = lowerCase.indexOf(keyword, 0);
      while (startPos != -1) {
        // Check whether it's start of word or not
        if (startPos == 0 || isWordBoundary(lowerCase.substring(startPos - 1, startPos))) {
          // Only matches at a word start are styled: for keyword "ab" in "Lab Abc", the hit at 1
          // follows 'l' and is skipped, while the hit at 4 follows a space and gets color, light
          // font family and bold spans over 4 to 6.
          int primaryBlue = context.getResources().getColor(R.color.primaryBlue);
          styledText.setSpan(
              new ForegroundColorSpan(primaryBlue),
              startPos,
              startPos + keywords[idx].length(),
              Spanned.SPAN_INCLUSIVE_INCLUSIVE);

          styledText.setSpan(
              new TypefaceSpan(context.getResources().getString(R.string.font_family_light)),
              startPos,
              startPos + keywords[idx].length(),
              Spanned.SPAN_INCLUSIVE_INCLUSIVE);

          styledText.setSpan(
              new StyleSpan(Typeface.BOLD),
              startPos,
              startPos + keywords[idx].length(),
              Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The search resumes after the whole match, so overlapping occurrences are not found: "aa"
        // in "aaa" matches only at 0.
        startPos = lowerCase.indexOf(keyword, startPos + keywords[idx].length());
      }
    }
    target.setText(styledText);
  }

  private void onCardClicked(app.hyper.model.Card cardData, View clickedView) {
    listener.onCardClick(cardData);
  }

  /**
   * Holders are reused, so the icon is shown or hidden on every bind; otherwise a row hidden for
   * an earlier card would stay hidden.
   */
  private void bindThresholdIcon(RecyclerView.ViewHolder holder, app.hyper.model.Card cardData) {
    if (cardData.getThreshold() == null || cardData.getThreshold().getIndex() == null) {
      HeaderViewHolder.getThresholdIconView((HeaderViewHolder) holder).setVisibility(View.GONE);
      return;
    }

    HeaderViewHolder.getThresholdIconView((HeaderViewHolder) holder)
        .setTextColor(cardData.getThreshold().getIndex());
    HeaderViewHolder.getThresholdIconView((HeaderViewHolder) holder).setVisibility(View.VISIBLE);
  }

  public int getDisplayMode() {
    return displayMode;
  }

  /**
   * Splits the trimmed query on runs of whitespace, so " red  car " gives ["red", "car"], then
   * rebinds all rows. Null or "" clears the keywords; a whitespace-only query yields [""] and
   * returns before notifying.
   */
  public void setSearchText(String queryText) {
    if (queryText != null && !queryText.equals("")) {
      String trimmedQuery = queryText.trim();
      keywords = trimmedQuery.split("\\s+");
      if (keywords == null || (keywords.length == 1 && keywords[0].isEmpty())) return;
    } else {
      keywords = null;
    }
    notifyDataSetChanged();
  }

  /**
   * Unlike setSearchText, this stores the array as given without notifying, so rows already shown
   * keep their old highlighting until they are rebound.
   */
  public void setKeywords(String[] searchTerms) {
    this.keywords = searchTerms;
  }

  public void setDisplayMode(int viewType) {
    this.displayMode = viewType;
  }

  /**
   * Shows a copy of the cards, so the caller may go on changing its list; null empties the list.
   */
  public void setCards(List<app.hyper.model.Card> cards) {
    submitList(cards == null ? null : new ArrayList<>(cards));
  }

  /**
   * Returns ListAdapter's read-only current list, which may still be the previous list until the
   * diff of a newer submission finishes.
   */
  public List<app.hyper.model.Card> getCards() {
    return getCurrentList();
  }

  /** The card whose header is expanded in the carousel; null when none is. */
  public void setFocusedCard(app.hyper.model.Card card) {
    this.focusedCard = card;
  }

  @Override
  public int getItemCount() {
    return super.getItemCount();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // This switch mirrors the one in onCreateViewHolder, so each branch casts to the holder type
    // that its mode creates.
    app.hyper.model.Card cardData = getItem(position);
    switch (displayMode) {
      case 1:
        // A null entry is not rebound; the row keeps its old content and is only invalidated.
        if (cardData == null) {
          holder.itemView.invalidate();
          HeaderViewHolder.getTitleView((HeaderViewHolder) holder).invalidate();
          return;
        }
        // The click listener is replaced on each bind so that it reports the card now at this
        // position.
        holder.itemView.setOnClickListener(v -> onCardClicked(cardData, v));
        highlightKeywords(
            HeaderViewHolder.getTitleView((HeaderViewHolder) holder), cardData.getHeaderTitle());
        HeaderViewHolder.getSubtitleView((HeaderViewHolder) holder).setText(cardData.cardName);
        ((HeaderViewHolder) holder).headerColorView.setBackgroundColor(cardData.getHeaderColor());
        bindThresholdIcon(holder, cardData);
        break;
      case 2:
      case 3:
      case 4:
        if (cardData == null) {
          holder.itemView.invalidate();
          CardViewHolder.getCardView((CardViewHolder) holder).invalidateCard();
          return;
        }
        // These helpers are set before bindCard on every bind, so a recycled card view always
        // carries this adapter's width calculator, header state and format loader.
        CardViewHolder.getCardView((CardViewHolder) holder).setICardWidthCalculator(cardStyle);
        CardViewHolder.getCardView((CardViewHolder) holder).setExpandableHeaderInterface(cardState);
        CardViewHolder.getCardView((CardViewHolder) holder).setIFormatLoader(cardConfig);
        CardViewHolder.getCardView((CardViewHolder) holder).bindCard(cardData);
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {

    // The viewType argument is not consulted; every holder follows displayMode, and because
    // getItemViewType is not overridden all rows share one view type.
    RecyclerView.ViewHolder holder = null;
    View child;
    switch (displayMode) {
      case 1:
        // List mode inflates against the parent without attaching, so the row takes its layout
        // params from the RecyclerView; card modes 2 to 4 inflate the same card layout with no
        // parent.
        child =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.searchcard_list, parent, false);
        holder = new HeaderViewHolder(child);
        break;
      case 2:
        child =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_hyper_card_item, null);
        return new CardViewHolder(child);
      case 3:
        child =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_hyper_card_item, null);
        return new CardViewHolder(child);
      case 4:
        child =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_hyper_card_item, null);
        return new CardViewHolder(child);
    }
    return holder;
  }
}
