/*
 * Serves the provider's single card through PageKeyedDataSource. The initial load passes null for
 * both neighbour keys, and loadBefore and loadAfter pass null as the adjacent key, which tells
 * paging that no further pages exist in either direction.
 */
package app.sharing

import app.hyper.model.Card
import androidx.paging.PageKeyedDataSource

class SharingPositionalDataSource(private val provider: SharingCardProvider) : PageKeyedDataSource<Int, Card>() {

    companion object {}

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Card>) {
        callback.onResult(provider.getCards(), null)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Card>)  {
        callback.onResult(provider.getCards(), null)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Card>) {
        callback.onResult(provider.getCards(), null, null)
    }

}
