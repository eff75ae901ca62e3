package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The launcher.server setting moves every request to another scheme, host and port. */
public class RequestQueuesTest {

    @After
    public void clear() {
        System.clearProperty(RequestQueues.SERVER_PROPERTY);
    }

    @Test
    public void settingReplacesSchemeHostAndPortOnly() {
        String url = "http://203.0.113.7/theme/preview/3x3_w540/a.png?v=2";
        assertEquals(url, RequestQueues.resolve(url));
        System.setProperty(RequestQueues.SERVER_PROPERTY, "https://127.0.0.1:8443/");
        assertEquals("https://127.0.0.1:8443/theme/preview/3x3_w540/a.png?v=2", RequestQueues.resolve(url));
        assertEquals("https://127.0.0.1:8443/", RequestQueues.resolve("http://www.themes.example"));
    }
}
