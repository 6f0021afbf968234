package home.cards;

import android.content.ClipData;

import androidx.activity.OnBackPressedCallback;

import com.ralrerix.android.hyper.widget.card.TorviViaView2;

import app.hyper.model.WidgetFormatHolder;
import app.ui.component.HeaderComponent;

/**
 * Calls that HomeFragment makes on its host activity; HomeFragment casts the context to
 * HomeActivity to get it.
 */
public interface HomeView {

    void onCardDropped(ClipData clipData);

    HomeViewModel getViewModel();

    void resumeScan();

    void scrollTo(int pos);

    void scrollToPosition(int position);

    void startScan();

    void onRetry();

    void reset();

    int getCount();

    int getSelectedCount();

    void selectPosition(int pos);

    boolean isReady();

    boolean isEnabledState();

    void clear();

    void switchView();

    Boolean getStatus();

    void addCard(String spaceId, HeaderComponent header, int resId, WidgetFormatHolder formatHolder, TorviViaView2 cardView2, Integer scopeKey);

    void hideKeyboard2();

    void dismiss2();

    void reload();

    void stopScan();

    void hideEmpty();

    void showDetails();

    void pause();

    void clearAll();

    void refresh();

    OnBackPressedCallback getResultRegistry();

    void setLoading(boolean load);
}
