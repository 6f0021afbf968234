package app.card;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import home.cards.HomeView;

import com.ralrerix.android.hyper.HyperApp;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.widget.IconFontTextView;

import app.base.BaseListAdapter;
import app.base.ItemViewHolder;
import app.hyper.model.ObjectInfo;
import calendar.prefs.AppSettings;

import org.joda.time.DateTime;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Adapter for the card list. Each row shows a card's title, a color strip, a loading bar or failed
 * icon, a count, and a switch that toggles the card's visibility. setListeners must be called
 * before rows are bound, because binding reads dataSource and clicks call listener.
 */
public class CardAdapter extends BaseListAdapter<ObjectInfo> {
    private HomeView dataSource;
    private CardListener listener;
    /**
     * Object ids of cards seen while loading. An id is added here while progress is under 100 and
     * removed when the success icon is shown, so each load shows the icon at most once.
     */
    private AppSettings shownPrefs = new AppSettings(HyperApp.getInstance(), "card_mgt_shown_success");
    private AppSettings prefs = new AppSettings(HyperApp.getInstance(), "hyper");

    /**
     * @param layoutResIds The layout ids
     */
    public CardAdapter(Context context, int[] layoutResIds) {
        super(context, layoutResIds);
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void bindItem(ItemViewHolder holder, List<ObjectInfo> items, int position, int viewType) {
        ObjectInfo info = items.get(position);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_list_card_title);
        TextView tvSubtitle = (TextView) holder.findView(R.id.tv_list_card_subtitle);
        IconFontTextView indicationIcon = (IconFontTextView) holder.findView(R.id.iftv_indication_icon);
        IconFontTextView failedIcon = (IconFontTextView) holder.findView(R.id.iftv_failed_icon);
        IconFontTextView certifiedIcon = (IconFontTextView) holder.findView(R.id.iftv_certified_icon);
        ImageView imageView = (ImageView) holder.findView(R.id.iv_threshold_icon_card);
        View cardColor = holder.findView(R.id.view_card_color);
        ProgressBar progressBar = (ProgressBar) holder.findView(R.id.progress_bar);
        Switch stateSwitch = (Switch) holder.findView(R.id.sw_list_card_state);
        TextView updatedTime = (TextView) holder.findView(R.id.tv_updated_time);
        TextView numOfCards = (TextView) holder.findView(R.id.tv_number_of_cards);
        int objectColor = info.headerColor;
        tvTitle.setText(info.name);
        tvSubtitle.setText(info.description);
        certifiedIcon.setVisibility(info.certifiedInfo.certified ? View.VISIBLE : View.GONE);
        certifiedIcon.setTextColor(info.turnedOn ? context.getResources().getColor(R.color.orange) : context.getResources().getColor(R.color.secondaryText));
        cardColor.setBackgroundColor(objectColor);
        imageView.setVisibility(info.thresholdDefList != null && info.thresholdDefList.size() > 0 ? View.VISIBLE : View.GONE);
        imageView.setImageResource(info.turnedOn ?
                R.drawable.red_green_card_headers :
                R.drawable.light_grey_dark_grey_headers);
        bindUpdatedTime(info, updatedTime);
        bindCardCount(info, numOfCards);
        // The failed icon needs the progress-bar condition, the failed condition and an empty,
        // enabled data source all at once. When the failed condition holds, the progress bar is
        // hidden instead.
        failedIcon.setVisibility(showProgressBar(info) && showFailedIcon(info) && isListEmpty() ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(showProgressBar(info) && !showFailedIcon(info) ? View.VISIBLE : View.GONE);
        if (showProgressBar(info)) {
            indicationIcon.setVisibility(View.GONE);
        }
        // The click handler is only attached for cards whose loading failed. A recycled holder keeps whatever
        // listener it had before.
        if (info.loadingFailed) {
            failedIcon.setOnClickListener(v -> onFailedIconClick(info, v));
        }
        int progress = progressPercent(info);
        progressBar.setProgress(progress);
        // This must run before showIndicatorIcon, because that method consumes the flag this one
        // sets.
        updateShownFlag(progress, info);
        showIndicatorIcon(info, indicationIcon);
        // The switch is disabled while a toggle is in flight. Leaving it unchanged then stops a
        // rebind from undoing the optimistic flip made in toggleCardState.
        if (stateSwitch.isEnabled()) {
            stateSwitch.setChecked(info.turnedOn);
        }
        stateSwitch.setOnClickListener(v -> onStateClick(holder, info, position, v));
        stateSwitch.setContentDescription(info.name);
    }

    private boolean isListEmpty() {
        // This is false unless the data source reports zero items and is in its enabled state.
        return dataSource.getDebugTapsLeft() == 0 && dataSource.isDebugModeOn();
    }

    /**
     * This prints the DateTime in basic ISO format. For example, "2020-01-02T03:04:05.000+05:30"
     * becomes "20200102T030405.000+0530", the form the basic ISO parser in localize expects.
     */
    private String formatDateKey(DateTime clock) {
        return ISODateTimeFormat.basicDateTime().print(clock);
    }

    private String formatEventId(Long eventId) {
        if (eventId != null) {
            DateTime clock = new DateTime(eventId);
            String dateKey = formatDateKey(clock);
            return localize(dateKey);
        } else {
            return "";
        }
    }

    /**
     * This parses a basic-format ISO timestamp and prints it as a short, locale-dependent date.
     * Any parse failure, including null input, returns "" so that callers can fall back.
     */
    private String localize(String text) {
        String val;
        try {
            val = ISODateTimeFormat.basicDateTime().parseDateTime(text).toString(DateTimeFormat.forPattern(DateTimeFormat.patternForStyle("S-", Locale.getDefault())));
        } catch (Exception e) {
            val = "";
        }
        return val;
    }

    private String formatProgressText(ObjectInfo objectInfo) {
        StringBuilder builder = new StringBuilder();
        String present = NumberFormat.getInstance().format(objectInfo.progress);
        String total = NumberFormat.getInstance().format(objectInfo.total);
        // While the count is below the total, this shows "present/total", for example
        // "1,234/5,000". Once the count reaches the total, only the total is shown.
        if (objectInfo.progress < objectInfo.total) {
            builder.append(present).append("/").append(total);
        } else {
            builder.append(total);
        }
        return builder.toString();
    }

    private String notLoadedText() {
        return context.getResources().getString(R.string.NOT_LOADED);
    }

    /**
     * The result is a percent truncated toward zero, for example 37 of 200 gives 18. Float
     * division does not throw, so a zero total gives 0 when the count is zero, and
     * Integer.MAX_VALUE for a positive count divided by zero.
     */
    private int progressPercent(ObjectInfo objectInfo) {
        int increment = 0;
        try {
            increment = (int) (((objectInfo.progress * 100.0f) / objectInfo.total));
        } catch (Exception ignored) {
        }
        return increment;
    }

    private String cardSubtitle(ObjectInfo objectInfo) {
        // The cache-updated time is preferred. The last data-modified time is used when that time
        // is missing or unparseable, and "" when both are missing.
        String subtitle = localize(objectInfo.getCacheUpdatedTime());
        if (subtitle.equals("")) {
            return formatEventId(objectInfo.getLastDataModifiedTime());
        }
        return subtitle;
    }

    private boolean isTrialMode() {
        return prefs.getDownloadRequired() == 2;
    }

    /**
     * This matches network failures by substring of the error text. Any other text is shown in a
     * dialog instead of triggering a retry. A null error throws here.
     */
    private boolean isNetworkError(String error) {
        return error.contains("Unable to resolve host") ||
                error.contains("stream was reset: PROTOCOL ERROR") ||
                error.contains("Failed to connect to");
    }

    private void onFailedIconClick(ObjectInfo objectInfo, View v) {
        handleError(objectInfo.loadingFailedErrorMessage);
    }

    private void onStateClick(ItemViewHolder holder, ObjectInfo objectInfo, int position, View v) {
        toggleCardState(holder, objectInfo, position);
    }

    /**
     * Marks a card that is still loading so the success icon can be shown once it finishes
     *
     * @param progress   loading progress in percent
     * @param objectInfo represents the row at a position
     */
    private void updateShownFlag(int progress, ObjectInfo objectInfo) {
        if (progress < 100 && !shownPrefs.contains(objectInfo.objectId)) {
            shownPrefs.add(objectInfo.objectId);
        }
    }

    /**
     * Toggle card state and notify the listener
     *
     * @param objectInfo row's object info
     * @param position   row's position
     */
    private void toggleCardState(ItemViewHolder holder, ObjectInfo objectInfo, int position) {
        // The switch stays disabled until the owner calls enableStateSwitch with this holder. The
        // model is flipped before the listener is notified, so the listener sees the new state.
        holder.findView(R.id.sw_list_card_state).setEnabled(false); // disable this until operation completes
        objectInfo.turnedOn = !objectInfo.turnedOn;
        listener.onCardStateChanged(objectInfo, position);
    }

    /**
     * Bind card count to view
     *
     * @param info    info about card
     * @param numOfCards view to bind count to
     */
    private void bindCardCount(ObjectInfo info, TextView numOfCards) {
        // The count is shown when a total exists or the card is downloaded. Otherwise the row reads as
        // not loaded.
        if (info.total > 0 || info.downloaded) {
            numOfCards.setText(formatProgressText(info));
        } else {
            numOfCards.setText(notLoadedText());
        }
    }

    /**
     * Bind updated time to view
     * @param objectInfo card info
     * @param updatedTime view to bind to
     */
    private void bindUpdatedTime(ObjectInfo objectInfo, TextView updatedTime) {
        // The updated time is only shown for downloaded cards. Other cards get empty text.
        if (objectInfo.downloaded) {
            updatedTime.setText(cardSubtitle(objectInfo));
        } else {
            updatedTime.setText("");
        }
    }

    /**
     * @param info info about cards
     * @return whether to show progress bar
     */
    private boolean showProgressBar(ObjectInfo info) {
        // Trial mode (state 2) suppresses both the progress bar and the failed icon.
        return !isTrialMode() && info.turnedOn && !info.downloaded;
    }

    /**
     * @param info info about card
     * @return whether to show failed view
     */
    private boolean showFailedIcon(ObjectInfo info) {
        return !isTrialMode() && info.loadingFailed;
    }

    /**
     * Show error dialog
     *
     * @param message to show dialog with
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.ERROR_TITLE));
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.HYPER_OK), null);
        builder.show();
    }

    private static void hideView(IconFontTextView indicationIcon) {
        indicationIcon.setVisibility(View.GONE);
    }

    /**
     * Once loading has finished, briefly show the success icon for a card
     * that was marked while loading, then hide it
     *
     * @param icon       icon view
     * @param objectInfo represents the row at a position
     */
    private void showIndicatorIcon(ObjectInfo objectInfo, IconFontTextView icon) {
        // This only fires for a visible card whose load has finished (downloaded) and that was
        // flagged while loading. Removing the flag first makes later rebinds skip the icon.
        if (!isTrialMode() && objectInfo.turnedOn && objectInfo.downloaded && shownPrefs.contains(objectInfo.objectId)) {
            shownPrefs.remove(objectInfo.objectId);
            icon.setVisibility(View.VISIBLE);
            // The handler is bound to the thread that runs bind. The icon view may be recycled to
            // another row before the 3-second hide runs.
            new Handler().postDelayed(() -> hideView(icon), 3000L);
        }
    }

    private void handleError(String error) {
        if (isNetworkError(error)) {
            listener.onRetry();
        } else {
            showErrorDialog(error);
        }
    }

    @Override
    public void setItems(List<ObjectInfo> items) {
        // On the first call the list is handed to the base class. On later calls the diff is
        // computed against the old contents before the list is replaced, so the diff sees both
        // lists.
        if (this.items != null) {
            final DiffCallback diffCallback = new DiffCallback(this.items, items);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            this.items.clear();
            this.items.addAll(items);
            diffResult.dispatchUpdatesTo(this);
        } else {
            super.setItems(items);
        }
    }

    public void enableStateSwitch(ItemViewHolder holder) {
        if (holder != null) {
            holder.findView(R.id.sw_list_card_state).setEnabled(true);
        }
    }

    public void setListeners(CardListener cardListener, HomeView dataSource) {
        this.listener = cardListener;
        this.dataSource = dataSource;
    }

    @Override
    public long getItemId(int position) {
        // The id combines project and object ids, so equal object ids in different projects get
        // different ids. Hash collisions are still possible.
        return (items.get(position).projectId + items.get(position).objectId).hashCode();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class DiffCallback extends DiffUtil.Callback {
        private final List<ObjectInfo> oldItems;
        private final List<ObjectInfo> newItems;

        public DiffCallback(List<ObjectInfo> testDates, List<ObjectInfo> newDates) {
            this.oldItems = testDates;
            this.newItems = newDates;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            // Rows are matched by object id alone, while content equality uses ObjectInfo.equals.
            return oldItems.get(oldPosition).objectId.equals(newItems.get(newPosition).objectId);
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            return oldItems.get(oldPosition).equals(newItems.get(newPosition));
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // A non-null payload makes RecyclerView rebind in place with a payload rather than
            // doing a full change animation.
            return false;
        }
    }

}
