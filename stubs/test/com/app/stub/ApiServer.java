// Stand-in for the app's API server, for the example and the tests only: the JDK's HTTP server at
// the address of R.string.api_base_url, answering setButlerState.
package com.app.stub;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ApiServer {
    /** Each isOpen that setButlerState received, in order. */
    public final BlockingQueue<Integer> butlerStates = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public ApiServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath() + "setButlerState", exchange -> {
            int isOpen = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("isOpen").getAsInt();
            butlerStates.add(isOpen);
            byte[] answer = ("{\"isSucceed\":" + (isOpen == 0 || isOpen == 1 ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
