/*
 * A HyperRequest that loads one card's detail by id and returns the body as a JSON string. Set the
 * id with the chainable setCardId before the request runs.
 */
package app.hyper.request;

import dossier.SessionGate;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import javax.inject.Provider;

public class CardDetailRequest extends HyperRequest {

    private Provider<HyperAPI> apiProvider;

    private String cardId;

    public CardDetailRequest(Provider<HyperAPI> hyperAPIProvider,
                             SessionGate dossierLoginManager) {
        super(dossierLoginManager);
        this.apiProvider = hyperAPIProvider;
    }

    public String getCardId() {
        return cardId;
    }

    public CardDetailRequest setCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    @Override
    protected Call<ResponseBody> createCall(String sessionID) {
        // The sessionID parameter is ignored; the call carries only the project header and the
        // card id, which is passed on as is, even if null.
        return this.apiProvider.get().getCardDetail(buildHeaders(), getCardId());
    }

    @Override
    protected Object parseResponse(Response<ResponseBody> response) throws Exception {
        return parseBody(response);
    }
}
