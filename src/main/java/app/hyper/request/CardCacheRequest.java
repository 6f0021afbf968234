/*
 * A HyperRequest that fetches cached data for one card and returns the response body as a JSON
 * string. The CacheInfo must be set before the request runs, because createCall builds the cache
 * key from it. The card info, template and report model are only held for callers; building the
 * call reads none of them.
 */
package app.hyper.request;

import app.card.model.ReportModel;

import dossier.SessionGate;

import app.hyper.model.CacheInfo;
import app.hyper.model.Card2;
import app.hyper.model.ObjectInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import javax.inject.Provider;

public class CardCacheRequest extends HyperRequest {

    private Provider<HyperAPI> apiProvider;

    private ObjectInfo cardInfo;

    private Card2 cardTemplate;

    private ReportModel reportModel;

    private CacheInfo cardCacheEntity;

    public CardCacheRequest(Provider<HyperAPI> hyperAPIProvider,
                            SessionGate dossierLoginManager) {
        super(dossierLoginManager);
        this.apiProvider = hyperAPIProvider;
    }

    public CacheInfo getCardCacheEntity() {
        return cardCacheEntity;
    }

    /**
     * The key is the card id followed by ",1", e.g. a card id of 42 yields "42,1". It throws
     * NullPointerException if no CacheInfo was set.
     */
    public String getCardCacheKey() {
        return cardCacheEntity.getCardId() + "," + 1;
    }

    public ObjectInfo getCardInfo() {
        return this.cardInfo;
    }

    public Card2 getCardTemplate() {
        return cardTemplate;
    }

    public ReportModel getReportModel() {
        return this.reportModel;
    }

    public void setCardInfo(ObjectInfo torviViaInfo) {
        this.cardInfo = torviViaInfo;
    }

    public void setCardTemplate(Card2 torviViaTemplate) {
        this.cardTemplate = torviViaTemplate;
    }

    /**
     * Returns this so it can be chained, unlike the other setters here.
     */
    public CardCacheRequest setCardCacheEntity(CacheInfo cardCacheEntity) {
        this.cardCacheEntity = cardCacheEntity;
        return this;
    }

    public void setReportModel(ReportModel reportModel) {
        this.reportModel = reportModel;
    }

    @Override
    protected Call<ResponseBody> createCall(String sessionID) {
        // The sessionID argument is not passed on; only the project header map and the cache key
        // reach the API call.
        return apiProvider.get().getCardCache(buildHeaders(), getCardCacheKey());
    }

    @Override
    protected Object parseResponse(Response<ResponseBody> response) throws Exception {
        return parseBody(response);
    }
}
