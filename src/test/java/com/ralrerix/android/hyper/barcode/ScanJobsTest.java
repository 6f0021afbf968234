/*
 * Checks both scan paths into Search. One is a camera scan through ScannerActivity, fed a
 * generated barcode image named by a system property. The other is a Zebra DataWedge scan
 * delivered as a broadcast by DataWedgeStandIn. Each path must start SearchActivity with the
 * decoded text and type. showsTheAcmeCards then launches that intent and waits for the result
 * count from the SearchHost server, which runs over a temporary folder. Started activities are
 * taken from Robolectric's queue by polling with waitFor.
 */
package com.ralrerix.android.hyper.barcode;

import static com.ralrerix.android.hyper.ui.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import camera.preview.BarcodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.search.SearchActivity;
import com.ralrerix.android.hyper.ui.search.SearchHost;
import datawedge.DataWedgeStandIn;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import com.ralrerix.android.hyper.ui.home.HomeActivityTest;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** A code read by the camera or by a Zebra device's DataWedge opens Search on the cards it names. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    /** The app on a Zebra device: DataWedge runs before the app starts. */
    public static class ZebraApp extends HomeActivityTest.App {
        @Override
        public void onCreate() {
            // Both calls come before super.onCreate, so whatever the app does at creation already
            // sees a Zebra manufacturer and an installed DataWedge.
            ShadowBuild.setManufacturer("Zebra Technologies");
            DataWedgeStandIn.install(this);
            super.onCreate();
        }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private SearchHost host;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh SearchHost over its own temporary directory.
        host = new SearchHost(tmp.getRoot().toPath());
    }

    @After
    public void tearDown() {
        host.stop();
        // Clears the image path so a later test's scanner does not read this test's frame.
        System.clearProperty(BarcodeScannerView.IMAGE_PROPERTY);
    }

    /** Search, opened as the scan asks, shows the two "Acme" cards. */
    private void showsTheAcmeCards(Intent search) throws Exception {
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Acme", search.getStringExtra("extra_query_text"));
        // The type arrives as a readable name, "Code 128", both for the camera format and for the
        // DataWedge label type.
        assertEquals("Code 128", search.getStringExtra("extra_barcode_type"));
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        TextView count = screen.findViewById(R.id.showTotalCount);
        // Passes once the search against the host's server has returned both Acme cards.
        waitFor(() -> count.getText().toString().equals("2 results"));
    }

    /** J22: the camera stand-in shows a Code 128 barcode of "Acme". */
    @Test
    @Config(application = HomeActivityTest.App.class)
    public void aCodeBeforeTheCameraOpensSearchWithItsTextAndType() throws Exception {
        // Encodes a 400 by 120 bit matrix; each set bit is painted black and every other pixel
        // white.
        BitMatrix bars = new MultiFormatWriter().encode("Acme", BarcodeFormat.CODE_128, 400, 120);
        BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) image.setRGB(x, y, bars.get(x, y) ? 0 : 0xffffff);
        }
        File frame = tmp.newFile("frame.png");
        ImageIO.write(image, "png", frame);
        // The scanner view is pointed at this file through the property; tearDown clears it.
        System.setProperty(BarcodeScannerView.IMAGE_PROPERTY, frame.getPath());
        // Granted first, so opening the scanner does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        home.findViewById(R.id.iftv_scanner).performClick();
        // Clicking the scan button only queues the ScannerActivity intent; it is taken from the
        // queue and launched here.
        Intent scan = shadowOf(home).getNextStartedActivity();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        Intent[] search = new Intent[1];
        // The assignment inside the condition keeps the first intent found, and later rounds stop
        // on the non-null slot.
        waitFor(() -> search[0] != null || (search[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        showsTheAcmeCards(search[0]);
    }

    /** J23: on a Zebra device the app sets up its DataWedge profile, and a scan comes in as a broadcast. */
    @Test
    @Config(application = ZebraApp.class)
    public void aZebraScanOpensSearchWithTheCode() throws Exception {
        // The scan is sent with the DataWedge label type CODE128, which showsTheAcmeCards expects
        // as "Code 128".
        assertTrue(DataWedgeStandIn.scan(RuntimeEnvironment.getApplication(), "Acme", "LABEL-TYPE-CODE128"));
        Intent[] search = new Intent[1];
        // A Search started from the broadcast shows up on the application's queue rather than on
        // an activity's.
        waitFor(() -> search[0] != null || (search[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Search is told that the query came from a Zebra scan.
        assertTrue(search[0].getBooleanExtra("extra_is_zebra_scan_flag", false));
        showsTheAcmeCards(search[0]);
    }
}
