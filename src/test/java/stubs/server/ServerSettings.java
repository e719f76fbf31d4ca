package stubs.server;

import org.junit.rules.ExternalResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Test helper beside the replacement servers (not a stand-in): as a @ClassRule it puts back, after
 * the test class, the app settings (System properties over settings.xml, see AppSettings) that
 * ServiceServer.start(), PushGateway.start() and the tests point at 127.0.0.1. All test classes
 * share one JVM, so without it the next class would run against this class's servers instead of
 * the run's defaults, unlike when it runs alone.
 */
public final class ServerSettings extends ExternalResource {
    private static final String[] KEYS = {"service_base_url", "service_app_secret", "push_gateway_host",
            "push_gateway_port", "analytics_collector_url", "crash_collector_url", "weex_page_apps",
            "weex_page_contract", "weex_page_work_p", "weex_page_audits", "weex_page_opening"};
    private final Map<String, String> saved = new HashMap<>();

    @Override
    protected void before() {
        for (String key : KEYS) {
            saved.put(key, System.getProperty(key));
        }
    }

    @Override
    protected void after() {
        saved.forEach((key, value) -> {
            if (value == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, value);
            }
        });
    }
}
