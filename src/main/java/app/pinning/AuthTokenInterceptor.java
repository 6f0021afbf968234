/*
 * Adds session authentication headers to outgoing OkHttp requests. On each call it gets the
 * SessionGate from its provider and asks the session manager for headers for the current server
 * and the gate's status. It fails the request when no token comes back. Requests that already
 * carry the token header go through unchanged.
 */
package app.pinning;

import com.google.common.collect.ImmutableMap;
import com.ralrerix.android.hypersdk.config.MobileConfig;

import java.io.IOException;
import java.util.Map;

import dossier.DossierException;
import dossier.SessionGate;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthTokenInterceptor implements Interceptor {
    /**
     * Kept as a provider so the gate is looked up on each request, not when the interceptor is
     * built.
     */
    private Provider<SessionGate> loginManagerProvider;

    AuthTokenInterceptor(Provider<SessionGate> provider) {
        this.loginManagerProvider = provider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // A request that names its own session (the logout's delete) keeps it: by the time it is
        // sent, the local session may already be cleared.
        if (chain.request().header("X-MSTR-AuthToken") != null) return chain.proceed(chain.request());
        SessionGate sessionGate = this.loginManagerProvider.get();
        Map<String, Object> session = sessionGate.getSessionManager().getAuthHeaders(ImmutableMap.of("server", MobileConfig.getInstance().getCurrentServer()), sessionGate.getStatus());
        // A missing map, key or value ends the call here instead of sending a request without a
        // token.
        if (session == null || !session.containsKey("X-MSTR-AuthToken") || session.get("X-MSTR-AuthToken") == null) {
            throw new DossierException("session is null");
        }
        Request.Builder newBuilder = chain.request().newBuilder();
        // addHeader appends rather than replaces. Only one token header results because requests
        // that already had one returned early.
        newBuilder.addHeader("X-Requested-With", "XMLHttpRequest").addHeader("X-MSTR-AuthToken", (String) session.get("X-MSTR-AuthToken"));
        if (session.get("mstrRememberMe") != null) {
            newBuilder.addHeader("mstrRememberMe", (String) session.get("mstrRememberMe"));
        }
        return chain.proceed(newBuilder.build());
    }
}
