/*
 * Checks ServerUrl.parse and matchesServer: parsed URLs print as scheme, host and explicit port,
 * and a percent-encoded URL parses like a plain one. Servers match on scheme, host, port and first
 * path segment, and text that is no URL gives null.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerUrlTest {
    @Test
    public void normalizesDefaultPortsAndComparesByFirstPathSegment() {
        assertEquals("https://host.example:443", ServerUrl.parse("https://host.example/Hyper/app").toString());
        assertEquals("http://host.example:80", ServerUrl.parse("http%3A%2F%2Fhost.example%2FHyper").toString());
        assertTrue(ServerUrl.parse("https://host.example:443/Hyper/app").matchesServer("https://host.example/Hyper"));
        // 8443 is not the https default of 443, so the ports differ and the match fails.
        assertFalse(ServerUrl.parse("https://host.example/Hyper").matchesServer("https://host.example:8443/Hyper"));
        assertNull(ServerUrl.parse("not a url"));
    }
}
