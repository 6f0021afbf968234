/*
 * Keeps one cached ServerInfo for the current user and refreshes it through a SessionCheckService.
 * requestUserInfo answers at once from a valid cache, or else queues a Fetcher on a shared thread
 * pool. The Fetcher refreshes the cache on that thread, then hands a ResultNotifier to
 * MainThreadDispatcher.post, which gives the listener whatever userInfo holds by then. The static
 * helpers at the bottom let the nested classes read, write and refresh the private userInfo field.
 */
package dossier;

import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.deeplink.ServerInfo;
import app.hyper.request.HyperRequest;
import app.hyper.request.SessionCheckService;
import app.util.MainThreadDispatcher;

public class CurrentUserProvider {
    private ServerInfo userInfo;
    private SessionCheckService userIdService;
    /**
     * Static, so every provider instance shares one cached pool for its Fetcher tasks.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    CurrentUserProvider(SessionCheckService getUserIDService) {
        userIdService = getUserIDService;
    }

    /**
     * A cached value is reused only when not forced, present and valid; in every other case a
     * fetch is made, so shouldForce true always refetches.
     */
    private ServerInfo getUserInfo(boolean shouldForce) {
        if (!shouldForce && userInfo != null && userInfo.isValid()) {
            return userInfo;
        } else {
            return fetchUserInfo();
        }
    }

    /**
     * The result comes from the listener. On success the JSON body updates the existing ServerInfo
     * in place, and one is first created with null if none exists. Parse and request errors are
     * only logged and leave userInfo as it was. userInfo is returned as it stands after retry()
     * returns.
     */
    private ServerInfo fetchUserInfo() {
        userIdService.setListener(new HyperRequest.NoOpRequestListener() {
            @Override
            public void onSuccess(HyperRequest request, Object data) {
                try {
                    JSONObject responseJSON = new JSONObject((String) data);
                    if (userInfo == null) {
                        userInfo = new ServerInfo(null);
                    }
                    userInfo.updateFrom(responseJSON);
                } catch (JSONException e) {
                    HyperLog.error("Error parsing JSON");
                }
            }

            @Override
            public void onError(HyperRequest request, DossierException error) {
                HyperLog.error("Error fetching current user info");
            }
        });
        // Async is switched off before retry() is called, and userInfo is read right after that
        // call.
        userIdService.setAsync(false);
        userIdService.retry();
        return userInfo;
    }

    /**
     * A null or invalid cache queues a Fetcher, even when listener is null. A valid cache calls
     * the listener directly on the calling thread, and with no listener nothing happens.
     */
    public void requestUserInfo(MobileServerSettings serverSettings, UserInfoListener listener) {
        if (userInfo == null || !userInfo.isValid()) {
            executor.execute(new Fetcher(this, listener));
        } else if (listener != null) {
            listener.onUserInfo(userInfo);
        }
    }

    public interface UserInfoListener {
        void onUserInfo(ServerInfo serverInfo);
    }

    static class Fetcher implements Runnable {
        final CurrentUserProvider provider;
        final UserInfoListener listener;

        Fetcher(final CurrentUserProvider currentUserProvider, final UserInfoListener userInfoListener) {
            provider = currentUserProvider;
            listener = userInfoListener;
        }

        @Override
        public void run() {
            // Refreshes with force off, so a cache made valid after this task was queued is reused
            // rather than fetched again.
            getUserInfoCached(provider, false);
            // The notification is posted only after the refresh call has returned.
            MainThreadDispatcher.post(new ResultNotifier(this));
        }

        static class ResultNotifier implements Runnable {
            final Fetcher fetcher;

            ResultNotifier(final Fetcher owner) {
                fetcher = owner;
            }

            @Override
            public void run() {
                Fetcher owner = fetcher;
                UserInfoListener userInfoListener = owner.listener;
                if (userInfoListener != null) {
                    // Reads the provider's field at run time, so the listener sees the latest
                    // cached value, which is still null if no fetch has ever succeeded.
                    userInfoListener.onUserInfo(readUserInfo(owner.provider));
                }
            }
        }
    }

    static ServerInfo readUserInfo(CurrentUserProvider currentUserProvider) {
        return currentUserProvider.userInfo;
    }

    static void writeUserInfo(CurrentUserProvider currentUserProvider, ServerInfo serverInfo) {
        currentUserProvider.userInfo = serverInfo;
    }

    /**
     * Lets Fetcher reach the private getUserInfo; forceRefresh is passed straight through.
     */
    static ServerInfo getUserInfoCached(CurrentUserProvider currentUserProvider, boolean forceRefresh) {
        return currentUserProvider.getUserInfo(forceRefresh);
    }
}
