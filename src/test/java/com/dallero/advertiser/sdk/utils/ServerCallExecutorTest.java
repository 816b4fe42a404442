/*
 * Tests the install callback executors against a local HTTP server that answers 503 on /down and
 * 200 everywhere else. SingleServerCallExecutor is a shared singleton, so each test clears it
 * first. The retry tests put a FlakyExecutor in its place, so ServerCallExecutor's attempts reach
 * the failing subclass.
 */
package com.dallero.advertiser.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerCallExecutorTest {

    private final RecordingLogger logger = new RecordingLogger();
    private HttpServer server;
    private String url;

    /** Fails a set number of times, then calls through. */
    private static class FlakyExecutor extends SingleServerCallExecutor {
        private int failures;

        FlakyExecutor(Logger logger, int failures) {
            super(logger);
            this.failures = failures;
        }

        @Override
        public void executeSingleServerCall(String referralUrlString) throws IOException {
            // This is a post-decrement: with failures at 2, calls one and two throw and leave 0,
            // and call three goes through.
            if (failures-- > 0) {
                throw new IOException("down");
            }
            super.executeSingleServerCall(referralUrlString);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Clears the shared singleton so a FlakyExecutor from an earlier test is not reused.
        SingleServerCallExecutor.setSingleton(null);
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends no body, so the status alone decides success.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/down") ? 503 : 200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/install";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void oneCallLogsSuccessOrTheReasonAndThrowsWhenUnreachable() throws IOException {
        SingleServerCallExecutor single = SingleServerCallExecutor.getSingleton(logger);
        single.executeSingleServerCall(url);
        // A 503 is logged as a warning with its reason phrase and does not throw.
        single.executeSingleServerCall(url.replace("/install", "/down"));
        assertEquals(Arrays.asList("I Instal callback is successful",
                "W Instal callback is failed: Service Unavailable"), logger.lines);
        // Binding and then closing a socket gives a port that is very likely unused, so connecting
        // to it fails with an IOException.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertThrows(IOException.class,
                () -> single.executeSingleServerCall("http://127.0.0.1:" + closedPort + "/"));
    }

    @Test
    public void aCallThatGoesThroughAtOnceReturnsOne() {
        assertEquals(1, new ServerCallExecutor(logger).executeServerCall(url));
        assertEquals(Arrays.asList("D Callback URL: " + url, "I Instal callback is successful"), logger.lines);
    }

    @Test
    public void failuresAreRetriedUntilOneGoesThroughOrNoneIsLeft() {
        SingleServerCallExecutor.setSingleton(new FlakyExecutor(logger, 2));
        // Five attempts are allowed and two fail: attempts one and two warn, the third succeeds,
        // and its number 3 is returned.
        assertEquals(3, new ServerCallExecutor(logger, 5, 1, 1).executeServerCall(url));
        assertEquals(Arrays.asList("D Callback URL: " + url,
                "W Error invoking url [1/5]: down",
                "W Error invoking url [2/5]: down",
                "I Instal callback is successful"), logger.lines);
        logger.lines.clear();
        SingleServerCallExecutor.setSingleton(new FlakyExecutor(logger, 99));
        // With two attempts and none succeeding, only the first failure warns; the last one logs
        // an error and -1 is returned.
        assertEquals(-1, new ServerCallExecutor(logger, 2, 1, 1).executeServerCall(url));
        assertEquals(Arrays.asList("D Callback URL: " + url,
                "W Error invoking url [1/2]: down",
                "E Error invoking url, no more attempts: down"), logger.lines);
        // Zero attempts is rejected with the message "max attempts".
        RuntimeException thrown = assertThrows(RuntimeException.class,
                () -> new ServerCallExecutor(logger, 0, 1, 1).executeServerCall(url));
        assertEquals("max attempts", thrown.getMessage());
    }
}
