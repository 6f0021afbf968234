/*
 * A HyperRequest that fetches one page of a report by template id, offset and limit and returns
 * the JSON body; unlike the instance request it names no instance id.
 */
package app.hyper.request;

import dossier.SessionGate;

import app.hyper.model.Card2;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import javax.inject.Provider;

public class ReportPageRequest extends HyperRequest {

    private Provider<HyperAPI> apiProvider;

    private Card2 template;

    private Integer limit;

    private Integer offset;

    public ReportPageRequest(Provider<HyperAPI> hyperAPIProvider,
                             SessionGate dossierLoginManager) {
        super(dossierLoginManager);
        this.apiProvider = hyperAPIProvider;
    }

    public Card2 getTemplate() {
        return template;
    }

    /**
     * Call this before the request runs: createCall reads the template's id, and a null offset or
     * limit is passed through as is.
     */
    public ReportPageRequest setPage(Card2 template, Integer offset, Integer limit) {
        this.template = template;
        this.limit = limit;
        this.offset = offset;
        return this;
    }

    @Override
    protected Call<ResponseBody> createCall(String sessionID) {

        // A fixed true is sent on every call.
        return apiProvider.get().getReportPage(buildHeaders(), getTemplate().id, offset, limit, true);
    }

    @Override
    protected Object parseResponse(Response<ResponseBody> response) throws Exception {
        return parseBody(response);
    }
}
