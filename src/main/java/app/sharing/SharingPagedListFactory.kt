/*
 * Builds a PagedList that holds one card. A data source backed by a single-card provider uses page
 * size 1 and prefetch distance 1, loads on a two-thread pool and notifies on the main thread. The
 * fetch pool lives in the companion, so all built lists share it.
 */
package app.sharing

import app.hyper.model.Card
import androidx.paging.PagedList

class SharingPagedListFactory {

    companion object {
        private val fetchExecutor = FixedPoolExecutor()

        fun create(sharingTorviViaData: Card) : PagedList<Card>{

            val pageSize = 1
            val config = PagedList.Config.Builder().setPageSize(pageSize).setPrefetchDistance(1).build()

            val sharingCardProvider = SharingCardProvider(sharingTorviViaData)
            val sharingPageKeyedDataSource = SharingPositionalDataSource(sharingCardProvider)

            return PagedList.Builder(sharingPageKeyedDataSource, config)
                    .setFetchExecutor(fetchExecutor)
                    .setNotifyExecutor(MainThreadExecutor())
                    .setInitialKey(0)
                    .build()
        }
    }
}
