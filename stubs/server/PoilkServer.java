// Stand-in for the loan server (JDK only): serves the products in stubs/products, a logo, login
// tokens, and prints each apply record, push token and behaviour it is sent.
// Run from the project's root: java stubs/server/PoilkServer.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class PoilkServer {
    private static final Map<String, String> tokensByPhone = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(8080), 0);
        server.createContext("/", PoilkServer::handle);
        server.start();
        System.out.println("Loan server on http://localhost:8080/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = exchange.getRequestHeaders().getFirst("token");
        int code = 200;
        String answer = "{}";
        byte[] bytes = null;
        switch (path) {
            case "/product/list":
                List<String> products = new ArrayList<>();
                try (Stream<Path> files = Files.list(Paths.get("stubs/products")).sorted()) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        products.add(Files.readString(file));
                    }
                }
                answer = "[" + String.join(",", products) + "]";
                break;
            case "/product/info":
                String id = String.valueOf(exchange.getRequestURI().getQuery()).replace("id=", "");
                Path file = Paths.get("stubs/products", id + ".json");
                if (token != null && !tokensByPhone.containsValue(token)) {
                    code = 401;
                    answer = "{\"errorMsg\": \"Please log in again\"}";
                } else if (id.matches("\\d+") && Files.exists(file)) {
                    answer = Files.readString(file);
                } else {
                    code = 404;
                    answer = "{\"errorMsg\": \"Product not found\"}";
                }
                break;
            case "/user/login":
                answer = UUID.randomUUID().toString();
                tokensByPhone.put(body, answer);
                System.out.println("login " + body + " -> " + answer);
                break;
            case "/logo.png":
                bytes = Files.readAllBytes(Paths.get("stubs/logo.png"));
                break;
            case "/product/record":
            case "/user/pushToken":
            case "/user/behavior":
                System.out.println(path + " " + body + (token == null ? "" : " token=" + token));
                break;
            default:
                code = 404;
                answer = "{\"errorMsg\": \"Not found\"}";
        }
        if (bytes == null) {
            bytes = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
