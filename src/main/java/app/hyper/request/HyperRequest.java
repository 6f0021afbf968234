/*
 * Base for HTTP requests: a subclass supplies createCall and parseResponse, and this class runs
 * the call and reports to a RequestListener. execute() fires onStart and checks that a current
 * server exists. It then submits run() to an executor, or calls it inline when async is false.
 * run() gets auth headers from the session manager, builds the call, and cancelJob() executes it
 * and routes the outcome to reportResult or reportFailure. A 401 on an authenticated call clears
 * the session and resubmits this same object with one-shot flags, which the next run() passes on
 * and resets.
 */
package app.hyper.request;

import android.os.Handler;
import android.os.Looper;

import com.google.common.collect.ImmutableMap;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import config.ProjectConfig;

import dossier.DossierException;
import dossier.DossierSessionManager;
import dossier.SessionGate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class HyperRequest implements Runnable {

    /**
     * Static, so every request of every subclass started with start() shares one thread: they run
     * one at a time in submission order, and a slow call delays all later ones.
     */
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * retry() submits here, so a re-run is not queued behind requests waiting on the single-thread
     * executor.
     */
    private static ExecutorService cachedExecutor = Executors.newCachedThreadPool();

    /**
     * Set only by an async execute(); cancel() uses it to interrupt a task that is still running.
     */
    private Future<?> future;

    /**
     * Replaced by run() before each execution; cancel() cancels whichever call is current.
     */
    protected Call<ResponseBody> call;

    protected ProjectConfig projectInfo;

    protected RequestListener listener;

    /**
     * Set when run() obtained a token; handleAuthError retries a 401 only while this is true and
     * clears it before retrying.
     */
    protected boolean authenticated = false;

    /**
     * One-shot flag, together with retryAfterSessionInvalid: handleAuthError sets both before a
     * retry, and run() passes them to getAuthHeaders and then resets them.
     */
    protected boolean showSessionTimeoutError = false;

    /**
     * True only while run() waits on getAuthHeaders; cancel() also resets it.
     */
    protected boolean loggingIn = false;

    private SessionGate loginManager;

    private int priority = 1;

    private long createdTime = System.currentTimeMillis();

    /**
     * When false, reportResult drops successes silently while failures are still reported.
     */
    protected boolean reportSuccess = true;

    private boolean cancelled = false;

    /**
     * When false, run() skips the session lookup and calls createCall with an empty string.
     */
    protected boolean useSession = true;

    private boolean retryAfterSessionInvalid = false;

    private DossierSessionManager sessionManager;

    /**
     * When false, execute() runs the request on the caller's thread instead of an executor.
     */
    protected boolean async = true;

    /**
     * Also gates the 401 retry in handleAuthError; LoginRequest turns it off, so a rejected login
     * is reported rather than retried.
     */
    protected boolean showCredentialsPrompt = true;

    protected MobileServerSettings server = MobileConfig.getInstance().getCurrentServer();

    /**
     * When true, listener callbacks raised off the main thread are posted to the main looper
     * instead of running inline.
     */
    protected boolean runOnMainThread = false;

    /**
     * Package-private, so only classes in this package can subclass it. The session manager is
     * fetched once here and reused by every run.
     */
    HyperRequest(SessionGate dossierLoginManager) {
        this.loginManager = dossierLoginManager;
        this.sessionManager = dossierLoginManager.getSessionManager();
    }

    public static class NoOpRequestListener implements RequestListener {
    }

    /**
     * Uses the declared content type when there is one. Otherwise it falls back to scanning the
     * text, and an empty or missing body counts as not HTML.
     */
    private boolean isHtml(ResponseBody responseBody) throws IOException {
        if (responseBody != null) {
            if (responseBody.contentType() != null) {
                return responseBody.contentType().type().equals("text")
                        && responseBody.contentType().subtype().equals("html");
            } else {
                // The body can only be read once.
                String body = responseBody.string();
                if (body != null && body.isEmpty() == false) {
                    return body.contains("</html>");
                }
            }
        }
        return false;
    }

    /**
     * A body with no declared content type is never treated as JSON here.
     */
    private boolean isJson(ResponseBody responseBody) {
        if (responseBody != null && responseBody.contentType() != null) {
            return responseBody.contentType().type().equals("application")
                    && responseBody.contentType().subtype().equals("json");
        } else {
            return false;
        }
    }

    /**
     * The base returns null; cancelJob then returns at once, so a request that does not override
     * this gets no listener callback.
     */
    protected Call<ResponseBody> createCall(String sessionID) {
        return null;
    }

    /**
     * Runs the request on the shared single-thread executor.
     */
    public void start() {
        execute(singleThreadExecutor);
    }

    /**
     * Runs on the cached pool instead of the single thread. handleAuthError uses it to re-run
     * after a 401, and onStart fires again for that run.
     */
    public final void retry() {
        execute(cachedExecutor);
    }

    /**
     * Marks the request cancelled first, so run(), reportResult and reportFailure all see it.
     * onCancelled runs on the caller's thread. The listener is then cleared, so callbacks already
     * posted to the main looper find null and return.
     */
    public void cancel() {
        this.cancelled = true;
        if (call != null) {
            call.cancel();
        }
        if (future != null && (future.isCancelled() == false && future.isDone() == false)) {
            future.cancel(true);
        }
        if (listener != null) {
            listener.onCancelled(this);
        }

        listener = null;

        if (loggingIn) {
            // Clear the login-in-progress flag.
            loggingIn = false;
        }
    }

    protected boolean hasServer() {
        return getServer() != null;
    }

    /**
     * onStart fires even when the server check then fails; with no current server the request
     * never runs and only reportFailure is called.
     */
    public void execute(ExecutorService executor) {
        if (listener != null) {
            listener.onStart(this);
        }
        if (!hasServer()) {
            reportFailure(new DossierException("Parameter check failed!!"));
            return;
        }

        if (isAsync()) {
            future = executor.submit(this);
        } else {
            run();
        }
    }

    /**
     * Executes the prepared call synchronously on the current thread. A 2xx response has its
     * cookies stored and is parsed into the result, and any other status becomes an error built
     * from the error body. Any exception, including one from parseResponse or buildError, is
     * wrapped and reported as a failure.
     */
    protected void cancelJob() {
        if (call == null) {
            return;
        }

        try {
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                // Cookies are stored before parsing, so they are kept even if parseResponse then
                // throws.
                sessionManager.handleSetCookies(response);
                reportResult(parseResponse(response));
            } else {
                reportFailure(buildError(response));
            }
        } catch (Exception e) {
            reportFailure(new DossierException(e));
        }
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * Adds only the project id header, and only when setProjectId supplied an id; otherwise the
     * map is empty.
     */
    protected Map<String, Object> buildHeaders() {
        Map<String, Object> headers = new HashMap();
        ProjectConfig project = getProjectInfo();

        if (project != null && project.getProjectId() != null) {
            headers.put("X-MSTR-ProjectID", project.getProjectId());
        }

        return headers;
    }

    public ProjectConfig getProjectInfo() {
        return projectInfo;
    }

    protected Object parseResponse(Response<ResponseBody> response) throws Exception {
        return null;
    }

    /**
     * Only a body whose content type is application/json, with or without parameters such as a
     * charset, is returned; other types end up in the HTML check or the "Unsupported" branch.
     */
    protected String parseBody(Response<ResponseBody> response) throws Exception {

        // The body is read fully into a string here, so it cannot be read again afterwards.
        if (isJson(response.body())) {
            return response.body().string();
        } else if (isHtml(response.body())) {
            throw new DossierException("Unexpected HTML response from server.");
        } else {
            throw new DossierException("Unsupported response type from server.");
        }
    }

    public int getPriority() {
        return this.priority;
    }

    public MobileServerSettings getServer() {
        return MobileConfig.getInstance().getCurrentServer();
    }

    protected DossierException buildError(Response<ResponseBody> response) throws
            Exception {
        // The status code comes from the response and the second code is always 0. A null error
        // body throws here, and cancelJob turns that into a wrapped failure.
        return new DossierException(getProjectInfo(), getServer(), response.code(), 0, response.errorBody().string());
    }

    public boolean isAsync() {
        return async;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Runs inline unless runOnMainThread is set and the caller is off the main thread; in that
     * case the work is posted and runs later on the main looper.
     */
    protected void runOnUi(Runnable runnable) {
        if (runOnMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
            return;
        }

        runnable.run();
    }

    @Override
    public void run() {
        if (this.isCancelled()) {
            return;
        }

        if (this.useSession) {
            this.loggingIn = true;
            // Sends the current server and the two one-shot flags, together with the login
            // manager's status.
            Map<String, Object> session = this.sessionManager.getAuthHeaders(
                    ImmutableMap.of(
                            "server", this.getServer(),
                            "needShowSessionTimeOutError", Boolean.valueOf(this.showSessionTimeoutError),
                            "retryAfterSessionInvalid", Boolean.valueOf(this.retryAfterSessionInvalid)
                    ),
                    this.loginManager.getStatus()
            );
            this.loggingIn = false;
            // Reset right after use, so only the first run after a 401 carries the retry flags.
            this.retryAfterSessionInvalid = false;
            if (session != null) {
                session.containsKey("X-MSTR-AuthToken");
            }
            this.showSessionTimeoutError = false;
            // Only the presence of the token key decides success; its value becomes the session id
            // handed to createCall.
            if (session != null && session.containsKey("X-MSTR-AuthToken")) {
                this.authenticated = true;
                this.call = this.createCall((String) session.get("X-MSTR-AuthToken"));
                this.cancelJob();
            } else {
                this.reportFailure(new DossierException("session is null"));
            }
        } else {
            // Requests without a session get an empty session id and are executed the same way.
            this.call = this.createCall("");
            this.cancelJob();
        }

    }

    protected void reportFailure(final DossierException error) {
        // No callback is made when handleAuthError took over the error or the request was
        // cancelled. Otherwise the error is logged and onFailure goes through runOnUi.
        if (!this.handleAuthError(error) && !this.cancelled) {
            if (error != null) {
                HyperLog.error("Report failed: " + error.toString());
            }
            if (this.listener == null) {
                return;
            }
            this.runOnUi(new Runnable() {
                @Override
                public void run() {
                    HyperRequest request = HyperRequest.this;
                    RequestListener currentListener = request.listener;
                    // The listener is read again inside the runnable, because cancel() may clear
                    // it before a posted runnable runs.
                    if (currentListener == null) {
                        return;
                    }

                    currentListener.onFailure(request, error);
                }
            });
        }
    }

    protected void reportResult(final Object result) {
        // Same delivery path as reportFailure, but it is skipped when reportSuccess is off and it
        // has no 401 handling.
        if (this.reportSuccess && !this.cancelled) {
            if (this.listener == null) {
                return;
            }

            this.runOnUi(new Runnable() {
                @Override
                public void run() {
                    HyperRequest request = HyperRequest.this;
                    RequestListener currentListener = request.listener;
                    if (currentListener == null) {
                        return;
                    }

                    currentListener.onSuccess(request, result);
                }
            });
        }
    }

    /**
     * Returns true when it took over the error, so reportFailure stays silent and the listener
     * hears only from the re-run. E.g. a 401 on a call sent with a token sets authenticated to
     * false, clears the session for the current server, sets both flags, and retry() resubmits
     * this request.
     */
    protected boolean handleAuthError(DossierException error) {
        // On 401 for an authenticated call, clear the session and run the request again.
        if (this.showCredentialsPrompt && error != null && error.statusCode == 401 && this.authenticated) {
            this.authenticated = false;
            this.sessionManager.clearSession(
                    ImmutableMap.of(
                            "server", this.getServer()
                    )
            );

            this.showSessionTimeoutError = true;
            this.retryAfterSessionInvalid = true;
            this.retry();
            return true;
        } else {
            return false;
        }
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void setListener(RequestListener handler) {
        this.listener = handler;
    }

    public void setProjectId(String projectID) {
        // Replaces any earlier project config with a fresh one holding only this id, which
        // buildHeaders then sends.
        this.projectInfo = new ProjectConfig(null, null, -1);
        this.projectInfo.setProjectId(projectID);
    }

    public void setPriority(int runnablePriority) {
        this.priority = runnablePriority;
    }

    public void setShowCredentialsPrompt(boolean showCredentialsPrompt) {
        this.showCredentialsPrompt = showCredentialsPrompt;
    }
}
