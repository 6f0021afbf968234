/*
 * Downloads a card's report in pages on a thread pool, stores each page, and reports the end of
 * the run to a CardDataSetsListener. Calls must go init, then fetchFirstPage. Each page result
 * becomes a ReportModel, which either passes through a one-off cache request or goes straight to
 * storage. After that, handleFetchedPage saves progress and queues the next page until the offset
 * reaches the total. The loop flag is the shared stop switch: cancelAll and finishExecution clear
 * it, and no new request is queued once it is false. A separate deep link path fetches a single
 * card and hands it to the listener.
 */
package app.calendar

import android.content.Context
import android.text.TextUtils
import app.card.model.ReportModel
import app.deeplink.DeepLinkObject
import app.hyper.model.CacheInfo
import app.hyper.model.Card2
import app.hyper.model.ObjectInfo
import app.hyper.request.CardCacheRequest
import app.hyper.request.DeepLinkSearchService
import app.hyper.request.HyperRequest
import app.hyper.request.ReportInstanceRequest
import app.hyper.request.ReportPageRequest
import app.hyper.request.RequestListener
import app.dorvinia.DorviNiaRepository
import app.memory.MemoryTracker
import app.util.MainThreadDispatcher
import com.ralrerix.android.hypersdk.logging.HyperLog
import dossier.DossierException
import dossier.ErrorMessageBuilder
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor

class ReportExecutionManager(
    private val context: Context,
    private val getReportDataService: ReportPageRequest,
    private val getExecutedReportDataService: ReportInstanceRequest,
    private val getCardCacheDataService: CardCacheRequest,
    private val getSingleCardService: DeepLinkSearchService
) : RequestListener {
    companion object {
        /**
         * Read once when the class loads; updateTileSize compares the main thread load against
         * these, highest level first.
         */
        private val HIGH_LOAD_THRESHOLD = MainThreadDispatcher.thresholdFor(MainThreadDispatcher.Level.HIGH)
        private val MEDIUM_LOAD_THRESHOLD = MainThreadDispatcher.thresholdFor(MainThreadDispatcher.Level.MEDIUM)
    }

    /**
     * A non-null value, or cardWaitingForResage being true, makes generateReportModel store pages
     * directly instead of running the cache request.
     */
    private var cardCacheData: CacheInfo? = null
    /**
     * Set by init, or set to true when retryOnError tolerates a cache error.
     */
    private var cardWaitingForResage = false
    /**
     * Must be set through setDeepLinkObject before executeDeepLink, or reading it throws.
     */
    private lateinit var deepLinkObject: DeepLinkObject
    /**
     * Every queued page request, kept so cancelAll can pull those still waiting out of the
     * executor queue; requests already running are not stopped.
     */
    private val tasks: MutableList<Runnable> = ArrayList<Runnable>()
    /**
     * Set by init; fetchFirstPage and all result handling read it, so init must run first.
     */
    lateinit var cardTemplate: Card2
    private var reportExecutor: ExecutorService? = createReportExecutor()
    private var notifyStatus: CardDataSetsListener? = null
    /**
     * Only forwarded to the deep link service.
     */
    private var priority = 1
    /**
     * Cleared by cancelAll and finishExecution; once false, no new page or cache request is queued
     * and page results are no longer turned into models.
     */
    private var loop = true
    /**
     * Rows per page request, recomputed from main thread load before the first page and after each
     * stored page.
     */
    private var tileSize = 250

    val isRunning: Boolean get() = loop

    init {
        HyperLog.info("Report Execution Manager created.")
    }

    fun init(torviViaTemplate: Card2, cardCacheData: CacheInfo?, waitingForResage: Boolean, notifyReportStatus: CardDataSetsListener, priority: Int) {
        this.cardTemplate = torviViaTemplate
        this.cardCacheData = cardCacheData
        this.cardWaitingForResage = waitingForResage
        this.notifyStatus = notifyReportStatus
        this.priority = priority
    }

    fun fetchFirstPage() {
        // Stored progress lets a run resume: the first page starts at the saved offset, with a
        // limit trimmed to the rows left.
        val cardInfo = DorviNiaRepository.getCardInfo(context, cardTemplate.serverId, cardTemplate.projectId, cardTemplate.id)
        updateTileSize()
        fetchReportPage(cardTemplate, getInitialOffset(cardInfo), getBatchLimit(cardInfo), null)
    }

    fun executeDeepLink() {
        // Results and errors come back to onServiceResult and onServiceError through the listener
        // set here.
        getSingleCardService.setDeepLinkObject(deepLinkObject)
        getSingleCardService.setProjectId(deepLinkObject.projectId)
        getSingleCardService.setListener(this)
        getSingleCardService.setPriority(priority)
        reportExecutor?.execute(getSingleCardService)
    }

    fun cancelAll() {
        // Clearing the flag first stops the handlers from queuing further work, even for a task
        // that is already running and escapes the removal below.
        loop = false
        if (reportExecutor != null) {
            for (task in tasks) {
                (reportExecutor as ThreadPoolExecutor).remove(task)
            }
        }
    }

    fun setDeepLinkObject(deepLinkObject: DeepLinkObject) {
        this.deepLinkObject = deepLinkObject
    }

    override fun onServiceStarted(service: HyperRequest) {
    }

    override fun onServiceStopped(service: HyperRequest) {
    }

    override fun onServiceResult(service: HyperRequest, data: Any) {
        // Page and instance requests share one path: the raw data becomes a ReportModel unless the
        // run was cancelled.
        if (service is ReportPageRequest || service is ReportInstanceRequest) {
            val template = if (service is ReportPageRequest) service.template else (service as ReportInstanceRequest).template
            // Only plain page requests clear the stored failure flag, with an empty message.
            if (service is ReportPageRequest) DorviNiaRepository.updateCardFailure(context, template.serverId, template.projectId, template.id, false, "")
            HyperLog.info("GetReportDataService: processing ${cardTemplate.id}")
            if (loop) {
                generateReportModel(cardTemplate, data)
            }
        } else if (service is CardCacheRequest) {
            // Keeps the request's ids with the result text as the cache payload; once this is set,
            // later pages skip the cache request.
            cardCacheData = CacheInfo(service.cardCacheEntity.serverId, service.cardCacheEntity.projectId, service.cardCacheEntity.cardId, data.toString())
            storeCardAndNotify(service.cardInfo, service.cardTemplate, service.reportModel)
        } else if (service is DeepLinkSearchService) {
            // Deep link results are checked and built against cardTemplate, so init must have run.
            val cardInfo = DorviNiaRepository.getCardInfo(context, cardTemplate.serverId, cardTemplate.projectId, cardTemplate.id)
            val reportModel = ReportModel(cardTemplate.serverId, cardTemplate.projectId, data as String)
            // Ignore results that belong to a different card
            if (!TextUtils.equals(cardTemplate.id, reportModel.cardId) || !TextUtils.equals(cardTemplate.serverId, reportModel.serverId) || !TextUtils.equals(cardTemplate.projectId, reportModel.projectId)) return
            val hyperCards = reportModel.buildCards(cardInfo, cardTemplate, reportModel.cacheId.hashCode())
            // Exactly one built card is saved and passed on; zero or several cards give the
            // listener null instead.
            if (hyperCards.size == 1) {
                DorviNiaRepository.saveCards(context, cardTemplate.serverId, hyperCards)
                if (notifyStatus != null) {
                    notifyStatus!!.onTorviViaDataChanged(hyperCards[0])
                }
            } else {
                if (notifyStatus != null) {
                    notifyStatus!!.onTorviViaDataChanged(null)
                }
            }
        }
    }

    override fun onServiceError(service: HyperRequest, error: DossierException) {
        var template: Card2? = null
        // Deep link requests leave template null; every other request type supplies the template
        // it was built with.
        if (service is ReportPageRequest) template = service.template else if (service is ReportInstanceRequest) template = service.template else if (service !is DeepLinkSearchService) template = (service as CardCacheRequest).cardTemplate
        if (service !is DeepLinkSearchService) {
            if (service is CardCacheRequest) {
                // A tolerated cache error has already stored the page and continued paging, so the
                // failure record below is skipped.
                if (retryOnError(service, error)) {
                    cardWaitingForResage = true
                    return
                }
            }
            // The error's user-facing message is saved with the failure flag, the attempt is
            // recorded, and the run ends.
            val errorMessage = ErrorMessageBuilder(context, error.message)
            val message = errorMessage.message

            HyperLog.error("Failure Occurred in report execution / fetch --- Message: ${template!!.name} Id= ${template.id}")
            DorviNiaRepository.updateCardFailure(context, template.serverId, template.projectId, template.id, true, message)
            DorviNiaRepository.updateCardDownloadAttempt(context, template.serverId, template.projectId, template.id, true)
            finishExecution()
        } else {
            if (notifyStatus != null) {
                notifyStatus!!.onTorviViaDataChanged(null)
            }
        }
    }

    private fun createReportExecutor(): ExecutorService {
        // Uses CardDataSetsRepoImpl.threadPool rather than a pool of its own.
        return CardDataSetsRepoImpl.threadPool
    }

    private fun finishExecution() {
        loop = false
        if (notifyStatus != null) {
            // Tells the listener this card's run is over, whether it ended in success or in error.
            notifyStatus!!.onCardManagerFinished(cardTemplate.id)
        }
    }

    // Some cache errors still allow the already fetched data to be stored
    private fun retryOnError(request: CardCacheRequest, error: DossierException): Boolean {
        val errorMessage = ErrorMessageBuilder(context, error.message)
        // Only these error code combinations are tolerated. The ReportModel carried by the request
        // is stored as if the cache call had succeeded, and true tells the caller to set
        // cardWaitingForResage.
        if ((errorMessage.errorCode == "ERR014" && errorMessage.statusCode == "-2147213784") || errorMessage.errorCode == "ERR006") {
            val cardInfo = request.cardInfo
            val cardTemplate = request.cardTemplate
            val reportModel = request.reportModel
            storeCardAndNotify(cardInfo, cardTemplate, reportModel)
            return true
        }
        return false
    }

    private fun getInitialOffset(cardInfo: ObjectInfo?): Int {
        // progress holds the saved progress offset, as written by updateCardProgress.
        return if (cardInfo != null) cardInfo.progress else 0
    }

    /**
     * Limits the batch to the rows left before total when that count is nonzero and under
     * tileSize. E.g. total 400, progress 300, tileSize 250 gives 100.
     */
    private fun getBatchLimit(cardInfo: ObjectInfo?): Int? {
        if (cardInfo != null)
            return if (tileSize > (cardInfo.total - cardInfo.progress) && (cardInfo.total - cardInfo.progress) != 0)
                cardInfo.total - cardInfo.progress
            else tileSize
        return tileSize
    }

    private fun fetchReportPage(template: Card2, offset: Int?, limit: Int?, instanceId: String?) {
        val task: HyperRequest
        // A non-empty instance id from the previous page selects the executed-report request, so
        // later pages read the same report instance; the first page passes none.
        if (!instanceId.isNullOrEmpty()) {
            task = getExecutedReportDataService.setInstance(template, offset, limit, instanceId)
        } else {
            task = getReportDataService.setPage(template, offset, limit)
        }
        task.setProjectId(template.projectId)
        task.setListener(this)
        // The task is configured even after cancellation, but it is only tracked and queued while
        // the loop runs.
        if (loop) {
            tasks.add(task)
            reportExecutor?.execute(task)
        }
    }

    private fun generateReportModel(template: Card2, data: Any?) {
        HyperLog.debug("Before generating report model: ${MemoryTracker.getInstance().describe()}")
        val cardInfo = DorviNiaRepository.getCardInfo(context, template.serverId, template.projectId, template.id)
        // Thresholds from each page are written before deciding whether the page needs a cache
        // request.
        val reportModel = ReportModel(template.serverId, template.projectId, data as String)
        DorviNiaRepository.updateCardThresholds(context, template.serverId, template.projectId, template.id, reportModel.thresholds)
        // With cache data already present, or after a tolerated cache error, the page is stored at
        // once.
        if (cardCacheData != null || cardWaitingForResage) {
            storeCardAndNotify(cardInfo, template, reportModel)
        } else {
            // Otherwise the card state is reset and the shared cache request is filled with this
            // page's model and cacheId; its result or error resumes the flow in onServiceResult or
            // onServiceError.
            DorviNiaRepository.resetCardState(context, template.serverId, template.projectId, template.id)
            val cacheInfo = CacheInfo(template.serverId, template.projectId, template.id, null)
            cacheInfo.cacheId = reportModel.cacheId
            getCardCacheDataService.cardCacheEntity = cacheInfo
            getCardCacheDataService.setProjectId(template.projectId)
            getCardCacheDataService.cardInfo = cardInfo
            getCardCacheDataService.cardTemplate = template
            getCardCacheDataService.reportModel = reportModel
            getCardCacheDataService.setListener(this)
            if (loop) {
                // Only started while running; unlike page requests it is not added to tasks, so
                // cancelAll cannot remove it.
                getCardCacheDataService.execute(reportExecutor)
            }
        }
    }

    private fun storeCardAndNotify(cardInfo: ObjectInfo?, template: Card2, reportModel: ReportModel) {
        // Every stored page, whether it came from a page result, a cache result or a tolerated
        // cache error, continues paging from here.
        DorviNiaRepository.storeReportData(context, cardInfo, template, reportModel)
        HyperLog.debug("After converting and storing card data: ${MemoryTracker.getInstance().describe()}")
        handleFetchedPage(reportModel, template)
    }

    private fun handleFetchedPage(reportModel: ReportModel, template: Card2) {
        val pagination = reportModel.pagination
        val totalRows = pagination.total
        // The page covers the smaller of limit and total. E.g. offset 0, limit 250 and total 600
        // give nextOffset 250; total 100 gives nextOffset 100, which ends the run.
        val pageRows = if (pagination.limit < totalRows) pagination.limit else totalRows
        val nextOffset = pagination.offset + pageRows
        val instanceId = reportModel.instanceId
        // Progress and total are saved before the next request, so a later fetchFirstPage resumes
        // from nextOffset through getInitialOffset and getBatchLimit.
        DorviNiaRepository.updateCardProgress(context, template.serverId, template.projectId, template.id, nextOffset)
        DorviNiaRepository.updateCardTotal(context, template.serverId, template.projectId, template.id, totalRows)
        updateTileSize()
        if (nextOffset < totalRows) {
            HyperLog.info("BATCH_SIZE: $tileSize")
            // The last page is trimmed to the rows left. E.g. total 600, nextOffset 250 and
            // tileSize 500 give min(500, 350) = 350.
            val pageSize = if (tileSize > totalRows - nextOffset) totalRows - nextOffset else tileSize
            fetchReportPage(template, nextOffset, pageSize, instanceId)
        } else {
            // All rows are fetched: the card is marked downloaded with the current cache data, and
            // the run ends.
            DorviNiaRepository.updateCardLastModified(context, template.serverId, template.projectId, template.id, System.currentTimeMillis())
            DorviNiaRepository.updateCardDownloadState(context, template.serverId, template.projectId, template.id, true, cardCacheData)
            DorviNiaRepository.updateCardDownloadAttempt(context, template.serverId, template.projectId, template.id, true)
            finishExecution()
        }
    }

    private fun updateTileSize() {
        val currentLoad = MainThreadDispatcher.currentLoad()
        // Checked from the highest level down, so a load above both thresholds gets 750; higher
        // load gives bigger batches.
        tileSize = when {
            currentLoad > HIGH_LOAD_THRESHOLD -> 750
            currentLoad > MEDIUM_LOAD_THRESHOLD -> 500
            else -> 250
        }
    }
}
