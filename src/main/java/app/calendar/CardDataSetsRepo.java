/*
 * Contract for loading card sets from the server and exposing progress flags and date lists as
 * LiveData. It also covers cancelling card downloads, pausing work on screen lock, and fetching a
 * single card for a deep link.
 */
package app.calendar;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.deeplink.DeepLinkObject;
import app.hyper.model.Card;
import app.hyper.model.Card2;
import app.hyper.model.CacheInfo;
import app.hyper.model.ObjectInfo;

public interface CardDataSetsRepo {
    void loadCards(ServerVersion webServerVersion);

    MutableLiveData<List<String>> getAvailableDates();

    MutableLiveData<List<String>> getNonAvailableDates();

    void setAvailableDates(List<String> availableDates);

    void setNonAvailableDates(List<String> nonAvailableDates);

    void cancelCard(String cardSetId);

    void cancelAll();

    MutableLiveData<Boolean> getHasCards();

    void reset();

    /**
     * Returns the LiveData the card is published to; CardDataSetsRepoImpl replaces that instance
     * on each call, so observe the returned one.
     */
    MutableLiveData<Card> loadDeepLinkCard(DeepLinkObject deepLinkObject);

    MutableLiveData<Boolean> getIsFetchingInfo();

    MutableLiveData<Boolean> getIsDownloading();

    void onCardTemplateLoaded(Card2 _template, ObjectInfo torviViaInfo, CacheInfo cardCacheEntity);

    void setScreenLocked(boolean isScreenLocked);
}
