/*
 * Stand-in for the app's event service, which cannot be had here: a small HTTP server on this
 * machine (JDK's com.sun.net.httpserver) that answers the app's REST paths with JSON computed
 * from a data file (events.json beside this folder). Performance dates are made from the day
 * offsets in the data against the current date. Each image path that the data names is answered
 * under /images/ with one placeholder picture, stubs/event-service/placeholder.png.
 *
 * Run alone: mvn -q test-compile exec:java [-Dexec.args="PORT DATAFILE"]
 */
package eventservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EventService implements HttpHandler {
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA = "stubs/event-service/events.json";
    private static final String BASE = "/EventService/";
    private static final String IMAGES = "/images/";
    private static final String[] IMAGE_FIELDS = {"HeroImageName", "ThumbnailImageName", "EventImage",
            "PromotionImageUrl", "SeatingChartImageUrl"};
    private static final File PLACEHOLDER = new File("stubs/event-service/placeholder.png");

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final Set<String> imagePaths = new HashSet<String>();
    private final HttpServer server;

    private EventService(int port, File dataFile) throws IOException {
        data = mapper.readTree(dataFile);
        for (String field : IMAGE_FIELDS) {
            for (JsonNode path : data.findValues(field)) {
                imagePaths.add(path.asText());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static EventService start(int port, File dataFile) throws IOException {
        return new EventService(port, dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataFile = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        start(port, dataFile);
        System.out.println("Event service on http://localhost:" + port + BASE + " from " + dataFile);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonNode body = null;
        if (path.startsWith(IMAGES) && imagePaths.contains(path.substring(IMAGES.length()))) {
            send(exchange, "image/png", Files.readAllBytes(PLACEHOLDER.toPath()));
            return;
        }
        if (path.startsWith(BASE)) {
            String resource = path.substring(BASE.length());
            if (resource.equals("FeaturedEvents")) {
                body = data.get("FeaturedEvents");
            } else if (resource.equals("Events")) {
                body = eventList();
            } else if (resource.equals("Sponsors")) {
                body = data.get("Sponsors");
            } else if (resource.equals("SiteInfo")) {
                body = data.get("SiteInfo");
            } else if (resource.startsWith("EventDetail/")) {
                body = eventDetail(resource.substring("EventDetail/".length()));
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ObjectNode wrapper = mapper.createObjectNode();
        wrapper.put("d", body);
        send(exchange, "application/json; charset=utf-8", mapper.writeValueAsBytes(wrapper));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private ArrayNode eventList() {
        ArrayNode list = mapper.createArrayNode();
        for (JsonNode event : data.get("Events")) {
            ObjectNode simple = list.addObject();
            for (String key : new String[] {"City", "EventName", "VenueName", "ProductId", "Categories",
                    "OnSaleFlag", "EventImage", "EventImageAlternateText"}) {
                simple.put(key, event.get(key));
            }
            simple.put("OccursToday", occursOnDay(event, 0));
            simple.put("OccursTomorrow", occursOnDay(event, 1));
        }
        return list;
    }

    private static boolean occursOnDay(JsonNode event, int day) {
        for (JsonNode performance : event.path("Performances")) {
            if (performance.get("Day").asInt() == day) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode eventDetail(String productId) {
        for (JsonNode event : data.get("Events")) {
            if (event.get("ProductId").asText().equals(productId)) {
                ObjectNode detail = mapper.createObjectNode();
                detail.put("ProductId", event.get("ProductId"));
                detail.put("EventName", event.get("EventName"));
                detail.put("TheatreName", event.get("VenueName"));
                detail.put("OnSaleFlag", event.get("OnSaleFlag"));
                for (Iterator<String> keys = event.path("Detail").getFieldNames(); keys.hasNext();) {
                    String key = keys.next();
                    detail.put(key, event.get("Detail").get(key));
                }
                ArrayNode performances = detail.putArray("Performances");
                int index = 0;
                for (JsonNode performance : event.path("Performances")) {
                    ObjectNode p = performances.addObject();
                    p.put("PerformanceId", event.get("ProductId").asInt() * 100 + index++);
                    p.put("PerformanceDateTime", LocalDate.now().plusDays(performance.get("Day").asInt())
                            + "T" + performance.get("Time").asText() + ":00");
                }
                return detail;
            }
        }
        return null;
    }
}
