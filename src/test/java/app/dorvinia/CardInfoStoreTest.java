/*
 * Writes one card's download state through each DorviNiaRepository update method in turn, then
 * reads it back with getCardInfo and getCardCache to check that every field survives. All database
 * calls run on a single-thread executor, and get brings the result back to the test thread.
 */
package app.dorvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.hyper.model.CacheInfo;
import app.hyper.model.ObjectInfo;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card state the download writes is read back into the fields its readers use. */
@RunWith(RobolectricTestRunner.class)
public class CardInfoStoreTest {

    @Test
    public void downloadStateRoundTrips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ObjectInfo info = Executors.newSingleThreadExecutor().submit(() -> {
            // The card row is saved first. The later updates address it by server, project and
            // card id: "srv", "p1" and "c1".
            DorviNiaRepository.saveCardInfo(app, new ObjectInfo("srv", new JSONObject("{\"id\":\"c1\",\"name\":\"Cards\",\"projectId\":\"p1\"}")));
            DorviNiaRepository.updateCardProgress(app, "srv", "p1", "c1", 250);
            DorviNiaRepository.updateCardTotal(app, "srv", "p1", "c1", 305);
            DorviNiaRepository.updateCardFailure(app, "srv", "p1", "c1", true, "Bad request");
            DorviNiaRepository.updateCardDownloadAttempt(app, "srv", "p1", "c1", true);
            // The cache JSON holds a cacheId and a lastUpdateTime; getCacheUpdatedTime on the
            // read-back info is expected to give that lastUpdateTime.
            CacheInfo cache = new CacheInfo("srv", "p1", "c1", "{\"cacheInfos\":[{\"cacheId\":\"k7\",\"lastUpdateTime\":\"2024-05-01\"}]}");
            DorviNiaRepository.updateCardDownloadState(app, "srv", "p1", "c1", true, cache);
            assertEquals("k7", DorviNiaRepository.getCardCache(app, "srv", "p1", "c1").getCacheId());
            return DorviNiaRepository.getCardInfo(app, "srv", "p1", "c1");
        }).get();
        assertEquals("Cards", info.name);
        assertEquals(250, info.progress);
        assertEquals(305, info.total);
        // The single true passed to updateCardDownloadState is expected to show up as both
        // downloaded and turnedOn.
        assertTrue(info.loadingFailed && info.downloadAttempted && info.downloaded && info.turnedOn);
        assertEquals("Bad request", info.loadingFailedErrorMessage);
        assertEquals("2024-05-01", info.getCacheUpdatedTime());
    }
}
