/*
 * Lets a listener override only the callbacks it needs. The four entry points fan out to the other
 * names, which do nothing by default, and a listener that overrides an entry point itself replaces
 * its whole chain.
 */
package app.hyper.request;

import dossier.DossierException;

/**
 * Callbacks of a HyperRequest. HyperRequest reports through onStart, onSuccess, onFailure and
 * onCancelled; listeners written against the other names (onError, onService*, onRequest*) receive
 * the same reports through the defaults below.
 */
public interface RequestListener {

    default void onStart(HyperRequest request) {
        onServiceStarted(request);
        onRequestStarted(request);
    }

    /**
     * Calls three result callbacks with the same object, then onRequestFinished last, so a
     * listener overriding several of them sees the result more than once.
     */
    default void onSuccess(HyperRequest request, Object result) {
        onServiceSuccess(request, result);
        onServiceResult(request, result);
        onRequestSucceeded(request, result);
        onRequestFinished(request);
    }

    /**
     * Mirrors success with three error callbacks and then onRequestFinished, so finish handlers
     * run on both outcomes.
     */
    default void onFailure(HyperRequest request, DossierException error) {
        onError(request, error);
        onServiceError(request, error);
        onRequestFailed(request, error);
        onRequestFinished(request);
    }

    /**
     * Passes no result or error; only onServiceStopped and then onRequestFinished run.
     */
    default void onCancelled(HyperRequest request) {
        onServiceStopped(request);
        onRequestFinished(request);
    }

    default void onError(HyperRequest request, DossierException error) {
    }

    default void onServiceStarted(HyperRequest request) {
    }

    default void onServiceSuccess(HyperRequest request, Object result) {
    }

    default void onServiceResult(HyperRequest request, Object result) {
    }

    default void onServiceError(HyperRequest request, DossierException error) {
    }

    default void onServiceStopped(HyperRequest request) {
    }

    default void onRequestStarted(HyperRequest request) {
    }

    default void onRequestSucceeded(HyperRequest request, Object result) {
    }

    default void onRequestFailed(HyperRequest request, DossierException error) {
    }

    default void onRequestFinished(HyperRequest request) {
    }
}
