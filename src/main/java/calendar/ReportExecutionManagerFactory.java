/*
 * Dependency-injection factory for ReportExecutionManager that holds five providers. get asks each
 * provider for a value and passes the five, in a fixed order, to the manager's constructor.
 * Nothing is resolved at construction, so building the factory creates no requests. Whether two
 * managers share a request depends on the providers given.
 */
package calendar;

import android.content.Context;

import app.calendar.ReportExecutionManager;
import app.hyper.request.CardCacheRequest;
import app.hyper.request.DeepLinkSearchService;
import app.hyper.request.ReportInstanceRequest;
import app.hyper.request.ReportPageRequest;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ReportExecutionManager, with its own requests, each time one is asked for.
 */
public final class ReportExecutionManagerFactory implements Factory<ReportExecutionManager> {
    private final Provider<Context> contextProvider;
    private final Provider<ReportPageRequest> pageProvider;
    private final Provider<ReportInstanceRequest> instanceProvider;
    private final Provider<CardCacheRequest> cacheProvider;
    private final Provider<DeepLinkSearchService> searchProvider;

    public ReportExecutionManagerFactory(Provider<Context> contextProvider, Provider<ReportPageRequest> pageProvider,
                                         Provider<ReportInstanceRequest> instanceProvider, Provider<CardCacheRequest> cacheProvider,
                                         Provider<DeepLinkSearchService> searchProvider) {
        this.contextProvider = contextProvider;
        this.pageProvider = pageProvider;
        this.instanceProvider = instanceProvider;
        this.cacheProvider = cacheProvider;
        this.searchProvider = searchProvider;
    }

    /**
     * Static entry point that only forwards to the constructor; the argument order must match the
     * constructor's.
     */
    public static ReportExecutionManagerFactory create(Provider<Context> contextProvider, Provider<ReportPageRequest> pageProvider,
                                                       Provider<ReportInstanceRequest> instanceProvider, Provider<CardCacheRequest> cacheProvider,
                                                       Provider<DeepLinkSearchService> searchProvider) {
        return new ReportExecutionManagerFactory(contextProvider, pageProvider, instanceProvider, cacheProvider, searchProvider);
    }

    /**
     * Calls every provider on each call, in context, page, instance, cache, search order, so each
     * manager gets whatever those providers return at that moment.
     */
    @Override
    public ReportExecutionManager get() {
        return new ReportExecutionManager(contextProvider.get(), pageProvider.get(), instanceProvider.get(), cacheProvider.get(), searchProvider.get());
    }
}
