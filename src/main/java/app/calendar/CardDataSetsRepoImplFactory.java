/*
 * Dagger factory that builds CardDataSetsRepoImpl from six providers. Some dependencies are
 * resolved when the repository is built, while others are passed on as providers so the repository
 * can draw a request or manager whenever it needs one. Each get() builds a separate repository.
 */
package app.calendar;

import android.content.Context;

import app.hyper.request.CardCacheRequest;
import app.hyper.request.CardDetailRequest;
import app.hyper.request.ServerInfoRequest;

import dagger.internal.Factory;

import dossier.CurrentUserProvider;

import javax.inject.Provider;

/**
 * Creates CardDataSetsRepoImpl objects.
 */
public final class CardDataSetsRepoImplFactory implements Factory<CardDataSetsRepoImpl> {
    private final Provider<Context> contextProvider;

    private final Provider<CurrentUserProvider> dossierUserManagerProvider;

    private final Provider<ServerInfoRequest> cardInfoCollectionServiceProvider;

    private final Provider<CardDetailRequest> getCardTemplateServiceProvider;

    private final Provider<CardCacheRequest> getCardCacheDataServiceProvider;

    /**
     * Passed through unresolved, since the repository calls get() on it for each card download.
     */
    private final Provider<ReportExecutionManager> reportExecutorProvider;

    public CardDataSetsRepoImplFactory(Provider<Context> contextProvider,
                                       Provider<CurrentUserProvider> dossierUserManagerProvider,
                                       Provider<ServerInfoRequest> cardInfoCollectionServiceProvider,
                                       Provider<CardDetailRequest> getCardTemplateServiceProvider,
                                       Provider<CardCacheRequest> getCardCacheDataServiceProvider,
                                       Provider<ReportExecutionManager> reportExecutorProvider) {
        this.contextProvider = contextProvider;
        this.dossierUserManagerProvider = dossierUserManagerProvider;
        this.cardInfoCollectionServiceProvider = cardInfoCollectionServiceProvider;
        this.getCardTemplateServiceProvider = getCardTemplateServiceProvider;
        this.getCardCacheDataServiceProvider = getCardCacheDataServiceProvider;
        this.reportExecutorProvider = reportExecutorProvider;
    }

    /**
     * Static entry point that does the same as the constructor.
     */
    public static CardDataSetsRepoImplFactory create(Provider<Context> contextProvider,
                                                     Provider<CurrentUserProvider> dossierUserManagerProvider, Provider<ServerInfoRequest> cardInfoCollectionServiceProvider,
                                                     Provider<CardDetailRequest> getCardTemplateServiceProvider,
                                                     Provider<CardCacheRequest> getCardCacheDataServiceProvider,
                                                     Provider<ReportExecutionManager> reportExecutorProvider) {
        return new CardDataSetsRepoImplFactory(contextProvider, dossierUserManagerProvider, cardInfoCollectionServiceProvider, getCardTemplateServiceProvider, getCardCacheDataServiceProvider, reportExecutorProvider);
    }

    @Override
    public CardDataSetsRepoImpl get() {
        // Context, user manager and server info request are resolved now. The template, cache and
        // report-manager providers are handed over whole so the repository can call get() for each
        // request or download. The cache provider is passed twice, once resolved and once as a
        // provider.
        return new CardDataSetsRepoImpl(contextProvider.get(), dossierUserManagerProvider.get(), cardInfoCollectionServiceProvider.get(), getCardTemplateServiceProvider, getCardCacheDataServiceProvider.get(), getCardCacheDataServiceProvider, reportExecutorProvider);
    }
}
