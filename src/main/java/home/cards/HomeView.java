/*
 * Callbacks a host offers home-screen code. HomeFragment reaches its view model, the scanner,
 * search, refresh, the recent-cards page and dropped clip data through this interface.
 */
package home.cards;

import android.content.ClipData;

import androidx.activity.OnBackPressedCallback;

import com.ralrerix.android.hyper.widget.card.TorviViaView2;

import app.hyper.model.WidgetFormatHolder;
import app.ui.component.HeaderComponent;

public interface HomeView {

    void onCardDropped(ClipData clipData);

    /**
     * HomeFragment and its CardAdapter both take the view model from here, so they share the
     * host's instance.
     */
    HomeViewModel getViewModel();

    void startScannerActivity();

    /**
     * HomeFragment passes 0 from the view-all link and, from a tapped bubble, the item-position
     * value of that card.
     */
    void showRecentCardsPage(int page);

    void navigateAfterLogout(int authMode);

    void showSearch();

    void onRetry();

    void reset();

    int getDebugTapsLeft();

    int getSelectedCount();

    void setDebugTapsLeft(int tapsLeft);

    boolean isReady();

    boolean isDebugModeOn();

    void openEndDrawer();

    void switchView();

    Boolean getStatus();

    void addCard(String spaceId, HeaderComponent header, int resId, WidgetFormatHolder formatHolder, TorviViaView2 cardView2, Integer scopeKey);

    void showLogs();

    void relogin();

    void showOfflineBar();

    void fetchUserAsync();

    void hideEmpty();

    void showHelp();

    void pause();

    void openCalendars();

    void refresh();

    OnBackPressedCallback getResultRegistry();

    void setDebugModeOn(boolean on);
}
