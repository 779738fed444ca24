package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the company's driver server, which cannot be had here: the endpoints that
 * app.api.DriverService and the login service (POST login) declare, and Google's Directions
 * service (GET maps/api/directions/json), which the route code calls. It listens on loopback port
 * 8080, keeps its state in memory, seeded from stub-seed.json (stubs/data, on the test class
 * path), and does each call's work on that state: it checks credentials and the bearer token,
 * pages and filters lists, moves orders between statuses, and stores ratings, chat messages,
 * places, positions and profile changes. Directions are computed on the straight line between
 * origin and destination.
 * Use: StubServer.start() / stop() (a restart keeps state and sessions; reset() reloads the seed);
 * state(), order(pid), chatMessages() and openSession(email) for tests. Alone: java stubs.server.StubServer.
 */
public final class StubServer {
    public static final int PORT = 8080;
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static JsonObject state;
    private static final Map<String, JsonObject> sessions = new HashMap<>();
    private static int counter;
    /** The driver whose request is being answered (requests are answered one at a time). */
    private static JsonObject viewer;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stub server on http://127.0.0.1:" + PORT + "/");
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        if (state == null) {
            reset();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /** Stops outside the lock: stop waits for the dispatcher, which may be waiting for the lock. */
    public static void stop() {
        HttpServer running;
        synchronized (StubServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** Puts the seed state back and drops every session. */
    public static synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sessions.clear();
        counter = 5000;
    }

    /** The live state; tests may read and change it (synchronize on StubServer.class). */
    public static synchronized JsonObject state() {
        return state;
    }

    public static synchronized JsonObject order(String pid) {
        return find("orders", "pid", pid);
    }

    public static synchronized JsonArray chatMessages() {
        return list("chatMessages");
    }

    /** Signs the driver with this e-mail in, as POST login does, and returns the session JSON. */
    public static synchronized JsonObject openSession(String email) {
        for (JsonElement d : list("drivers")) {
            if (email.equalsIgnoreCase(str(user(d.getAsJsonObject()), "email"))) {
                return session(d.getAsJsonObject());
            }
        }
        throw new IllegalArgumentException(email);
    }

    // ---- HTTP plumbing ----

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Req {
        String method;
        String path;
        String[] segments;
        Map<String, String> query = new HashMap<>();
        List<String> args = new ArrayList<>();
        byte[] body;
        HttpExchange exchange;
        JsonObject me;

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8);
            if (text.trim().isEmpty()) {
                throw new Fail(400, "Cuerpo vacío");
            }
            return JsonParser.parseString(text);
        }

        JsonObject obj() {
            return json().getAsJsonObject();
        }

        String arg(int i) {
            return args.get(i);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement answer;
        try {
            Req r = new Req();
            r.exchange = exchange;
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            r.segments = r.path.split("/");
            for (int i = 0; i < r.segments.length; i++) {
                r.segments[i] = URLDecoder.decode(r.segments[i], "UTF-8");
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    r.query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
            r.body = exchange.getRequestBody().readAllBytes();
            synchronized (StubServer.class) {
                answer = route(r);
            }
        } catch (Fail f) {
            code = f.code;
            answer = error(f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = error("Solicitud no válida: " + e);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean is(Req r, String method, String pattern) {
        String[] want = pattern.split("/");
        if (!r.method.equals(method) || want.length != r.segments.length) {
            return false;
        }
        List<String> args = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                args.add(r.segments[i]);
            } else if (!want[i].equals(r.segments[i])) {
                return false;
            }
        }
        r.args = args;
        return true;
    }

    private static JsonElement route(Req r) {
        // Calls without a session token
        if (is(r, "GET", "maps/api/directions/json")) return directions(r);
        if (is(r, "POST", "login")) return login(r.obj());
        if (is(r, "POST", "password-resets")) return passwordReset(r.obj());
        if (is(r, "POST", "download-requests")) return store("downloadRequests", r.obj(), "Solicitud registrada");
        if (is(r, "POST", "profile")) return profile(r);

        String auth = r.exchange.getRequestHeaders().getFirst("Authorization");
        r.me = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
        if (r.me == null) {
            throw new Fail(401, "Sesión no válida");
        }
        viewer = r.me;
        // Session
        if (is(r, "POST", "logout")) return logout(auth.substring(7));
        if (is(r, "POST", "fcm-tokens")) return store("fcmTokens", withOwner(r, r.obj()), "Token registrado");
        if (is(r, "PUT", "availability")) return availability(r);
        // Orders
        if (is(r, "GET", "service-orders")) return orderList(r);
        if (is(r, "GET", "service-orders/search")) return searchOrders(r);
        if (is(r, "GET", "orders-of-the-day")) return ordersOfTheDay(r);
        if (is(r, "GET", "service-orders/*")) return orderView(existingOrder(r.arg(0)));
        if (is(r, "POST", "service-orders")) return createOrder(r);
        if (is(r, "POST", "service-orders/accept")) return accept(r);
        if (is(r, "POST", "service-orders/start")) return start(r);
        if (is(r, "POST", "service-orders/decline")) return decline(r);
        if (is(r, "POST", "service-orders/cancel")) return cancel(r);
        if (is(r, "POST", "service-orders/finish")) return finish(r);
        if (is(r, "POST", "service-orders/delivery-status")) return deliveryStatus(r);
        if (is(r, "PUT", "service-orders/*/steps")) return steps(r);
        if (is(r, "POST", "ratings")) return rating(r);
        if (is(r, "GET", "recollections/*")) return required(find("recollections", "code", r.arg(0)), "Recolección no encontrada");
        if (is(r, "GET", "earnings")) return earnings(r);
        // Notifications
        if (is(r, "GET", "notifications")) return notifications(r);
        // Position and saved places
        if (is(r, "POST", "driver-locations")) return driverLocation(r);
        if (is(r, "GET", "locations")) return locations(r);
        if (is(r, "POST", "locations")) return saveLocation(r);
        // People
        if (is(r, "GET", "persons/*")) return required(person(r.arg(0)), "Persona no encontrada");
        if (is(r, "PUT", "users/*")) return updateUser(r);
        if (is(r, "PUT", "users/*/terms")) return terms(r);
        if (is(r, "PUT", "users/*/password")) return password(r);
        if (is(r, "GET", "clients")) return clients(r);
        // Catalogue and checkout
        if (is(r, "GET", "categories")) return list("categories").deepCopy();
        if (is(r, "GET", "products")) return products(r);
        if (is(r, "GET", "qr-codes/*")) return required(find("qrCodes", "code", r.arg(0)), "Código QR no registrado");
        if (is(r, "POST", "inventory-details")) return refund(r);
        if (is(r, "GET", "cards")) return list("cards").deepCopy();
        if (is(r, "GET", "payment-methods")) return list("paymentMethods").deepCopy();
        if (is(r, "GET", "service-types")) return list("serviceTypes").deepCopy();
        if (is(r, "GET", "time-blocks")) return state.get("timeBlocks").deepCopy();
        // Chat
        if (is(r, "GET", "chat-messages/*")) return chat(r);
        if (is(r, "POST", "chat-messages")) return orderMessage(r);
        if (is(r, "POST", "support-messages")) return supportMessage(r);
        throw new Fail(404, "Ruta desconocida: " + r.method + " " + r.path);
    }

    // ---- Session ----

    private static JsonElement login(JsonObject body) {
        for (JsonElement e : list("drivers")) {
            JsonObject driver = e.getAsJsonObject();
            if (String.valueOf(str(body, "username")).equalsIgnoreCase(str(user(driver), "email"))
                    && String.valueOf(str(driver, "password")).equals(str(body, "password"))
                    && str(state.getAsJsonObject("company"), "pid").equals(str(body, "companyPid"))) {
                return session(driver);
            }
        }
        throw new Fail(401, "Usuario, contraseña o número de empresa incorrectos");
    }

    private static JsonObject session(JsonObject driver) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, driver);
        driver.addProperty("sessionPid", next("ses"));
        JsonObject token1 = new JsonObject();
        token1.addProperty("token", token);
        token1.add("person", person(pid(driver)));
        token1.addProperty("driverType", str(driver, "driverType"));
        token1.addProperty("loadData", false);
        token1.addProperty("hasUploadAvatar", bool(driver, "avatarUploaded") || driver.has("image"));
        token1.addProperty("termsAndConditionsAccepted", driver.get("termsAccepted").getAsBoolean());
        token1.addProperty("available", driver.get("available").getAsBoolean());
        return token1;
    }

    /** A reset for a known driver's e-mail is recorded (the mail itself is not sent). */
    private static JsonElement passwordReset(JsonObject body) {
        for (JsonElement e : list("drivers")) {
            if (String.valueOf(str(body, "email")).equalsIgnoreCase(str(user(e.getAsJsonObject()), "email"))) {
                return store("passwordResets", body, "Te enviamos un correo para restablecer tu contraseña");
            }
        }
        throw new Fail(404, "No hay una cuenta con ese correo");
    }

    private static JsonElement logout(String token) {
        sessions.remove(token);
        return message("Sesión cerrada");
    }

    private static JsonElement availability(Req r) {
        r.me.addProperty("available", r.obj().get("available").getAsBoolean());
        return message(r.me.get("available").getAsBoolean() ? "En línea" : "Fuera de línea");
    }

    // ---- Orders ----

    private static String status(String key) {
        return str(state.getAsJsonObject("statusNames"), key);
    }

    private static boolean isStatus(JsonObject order, String key) {
        return status(key).equalsIgnoreCase(str(order, "status"));
    }

    /** The driver's own orders, and pending orders that are free or offered to the driver. */
    private static boolean visible(JsonObject order, String me) {
        if (order.has("driver")) {
            return me.equals(str(order, "driver"));
        }
        if (!isStatus(order, "pending") || contains(order.getAsJsonArray("declinedBy"), me)) {
            return false;
        }
        JsonArray selected = order.getAsJsonArray("selectedDrivers");
        if (selected == null || selected.size() == 0) {
            return true;
        }
        for (JsonElement s : selected) {
            JsonObject choice = s.getAsJsonObject();
            if (me.equals(str(choice, "driver")) && !bool(choice, "declined")) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> myOrders(Req r, String type, String chargeType) {
        JsonArray statuses = type == null ? null : state.getAsJsonObject("orderTypes").getAsJsonArray(type);
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (visible(order, pid(r.me))
                    && (statuses == null || containsIgnoreCase(statuses, str(order, "status")))
                    && (chargeType == null || chargeType.isEmpty() || chargeType.equals("null")
                        || chargeType.equalsIgnoreCase(str(order, "chargeType")))) {
                result.add(order);
            }
        }
        result.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "createdAt"))).reversed());
        return result;
    }

    private static JsonElement orderList(Req r) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject order : myOrders(r, r.query.get("type"), r.query.get("chargeType"))) {
            views.add(orderView(order));
        }
        return page(views, intParam(r, "page", 1), true, "No hay órdenes");
    }

    private static JsonElement searchOrders(Req r) {
        String text = String.valueOf(r.query.get("text")).toLowerCase(Locale.ROOT);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject order : myOrders(r, null, null)) {
            JsonObject view = orderView(order);
            JsonObject client = view.getAsJsonObject("client");
            String haystack = (str(order, "pid") + " " + str(order, "reference") + " " + str(order, "address") + " "
                    + (client == null ? "" : str(client, "firstName") + " " + str(client, "lastName"))).toLowerCase(Locale.ROOT);
            if (haystack.contains(text)) {
                views.add(view);
            }
        }
        return page(views, 1, false, null);
    }

    /** The driver's open orders, nearest to the given point first. */
    private static JsonElement ordersOfTheDay(Req r) {
        final double lat = Double.parseDouble(r.query.get("latitude"));
        final double lng = Double.parseDouble(r.query.get("longitude"));
        List<JsonObject> orders = myOrders(r, "day", null);
        orders.sort(Comparator.comparingDouble(o -> haversine(lat, lng, num(o, "latitude"), num(o, "longitude"))));
        JsonArray result = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject view = orderView(order);
            view.addProperty("status", str(order, "status"));
            view.addProperty("serviceType", view.has("serviceType") ? str(view.getAsJsonObject("serviceType"), "name") : null);
            result.add(view);
        }
        return result;
    }

    private static JsonObject existingOrder(String pid) {
        return required(find("orders", "pid", pid), "La orden no existe");
    }

    /** An order the driver may act on, or 404 "not available" (taken, declined or not the driver's). */
    private static JsonObject myOrder(Req r, String pid, String... statuses) {
        JsonObject order = existingOrder(pid);
        boolean statusOk = false;
        for (String key : statuses) {
            statusOk |= isStatus(order, key);
        }
        if (!visible(order, pid(r.me)) || !statusOk) {
            throw new Fail(404, "La orden ya no está disponible");
        }
        return order;
    }

    private static JsonElement accept(Req r) {
        JsonObject body = r.obj();
        JsonObject order = myOrder(r, str(body, "requestPid"), "pending");
        order.addProperty("status", status("accepted"));
        order.addProperty("driver", pid(r.me));
        order.addProperty("acceptedAt", now());
        if (body.has("driverLocationAccepted")) {
            order.add("driverLocationAccepted", body.get("driverLocationAccepted"));
        }
        if (body.has("totalCost") && num(body, "totalCost") > 0) {
            order.addProperty("totalCost", num(body, "totalCost"));
        }
        return orderView(order);
    }

    private static JsonElement start(Req r) {
        JsonObject order = myOrder(r, str(r.obj(), "requestPid"), "pending", "accepted", "inRoute");
        order.addProperty("status", status("inRoute"));
        order.addProperty("driver", pid(r.me));
        order.addProperty("startedAt", now());
        return orderView(order);
    }

    private static JsonElement decline(Req r) {
        JsonObject body = r.obj();
        JsonObject order = myOrder(r, str(body, "requestPid"), "pending");
        JsonArray declined = order.has("declinedBy") ? order.getAsJsonArray("declinedBy") : new JsonArray();
        declined.add(pid(r.me));
        order.add("declinedBy", declined);
        order.remove("driver");
        addTo(order, "declines", obj("driver", pid(r.me), "cancelDesc", str(body, "cancelDesc"), "date", now()));
        return message("Orden rechazada");
    }

    private static JsonElement cancel(Req r) {
        JsonObject body = r.obj();
        JsonObject order = myOrder(r, str(body, "requestPid"), "accepted", "inRoute");
        if (!bool(state.getAsJsonObject("company"), "cancelDriver")) {
            throw new Fail(403, "La empresa no permite cancelar órdenes");
        }
        order.addProperty("status", status("cancelled"));
        order.addProperty("cancelDesc", str(body, "cancelDesc"));
        order.addProperty("cancelledAt", now());
        return message("Orden cancelada");
    }

    private static JsonElement finish(Req r) {
        JsonObject body = r.obj();
        JsonObject order = myOrder(r, str(body, "requestPid"), "accepted", "inRoute");
        order.addProperty("status", status("finished"));
        order.addProperty("finishedAt", now());
        for (String key : new String[]{"delivered", "driverNote", "gasMeterInfo", "externalSocket"}) {
            if (body.has(key)) {
                order.add(key, body.get(key));
            }
        }
        if (body.has("gasMeterInfo")) {
            // The meter's percentages are kept as fractions of the tank (the form sends 0-100).
            JsonObject meter = order.getAsJsonObject("gasMeterInfo");
            for (String key : new String[]{"initialPercentage", "finalPercentage"}) {
                if (meter.has(key)) meter.addProperty(key, num(meter, key) / 100);
            }
        }
        order.add("finishLocation", obj("latitude", body.get("latitude"), "longitude", body.get("longitude")));
        if (body.has("requestedProducts")) {
            // What was delivered replaces what was asked for; the request stays in initialRequestedProducts.
            if (!order.has("initialRequestedProducts")) {
                order.add("initialRequestedProducts", order.get("description").deepCopy());
            }
            JsonArray delivered = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("requestedProducts")) {
                JsonObject p = e.getAsJsonObject();
                delivered.add(obj("product", str(p, "pid"), "quantity", p.has("quantity") ? p.get("quantity").getAsInt() : 0,
                        "weight", p.has("weight") ? num(p, "weight") : 0));
            }
            order.add("description", delivered);
        }
        return obj("serviceRecordPid", str(order, "pid"), "receiptPid", next("rcp"));
    }

    private static JsonElement deliveryStatus(Req r) {
        JsonObject body = r.obj();
        JsonObject order = myOrder(r, str(body, "orderPid"), "pending", "accepted", "inRoute");
        order.addProperty("received", bool(body, "received"));
        order.add("receivedLocation", obj("latitude", body.get("latitude"), "longitude", body.get("longitude")));
        return message("Estado de entrega actualizado");
    }

    private static JsonElement steps(Req r) {
        JsonObject order = myOrder(r, r.arg(0), "accepted", "inRoute");
        order.add("steps", r.json().getAsJsonArray());
        return orderView(order);
    }

    private static JsonElement rating(Req r) {
        JsonObject body = r.obj();
        JsonObject order = existingOrder(str(body, "serviceRecordPid"));
        if (!pid(r.me).equals(str(order, "driver")) || !isStatus(order, "finished")) {
            throw new Fail(404, "La orden no se puede calificar");
        }
        if (!body.has("ratingForClient")) {
            throw new Fail(400, "Falta la calificación");
        }
        order.add("rating", obj("clientRating", num(body, "ratingForClient")));
        order.addProperty("clientNote", str(body, "clientNote"));
        list("ratings").add(withOwner(r, body));
        return message("Calificación guardada");
    }

    private static JsonElement createOrder(Req r) {
        JsonObject body = r.obj();
        JsonArray asked = body.has("requestedProducts") ? body.getAsJsonArray("requestedProducts") : body.getAsJsonArray("requestedTanks");
        if (asked == null || asked.size() == 0) {
            throw new Fail(400, "La orden no tiene productos");
        }
        JsonObject order = new JsonObject();
        order.addProperty("pid", next("ord"));
        order.addProperty("status", status("pending"));
        order.addProperty("createdAt", now());
        String chargeType = r.query.get("chargeType");
        order.addProperty("chargeType", chargeType != null ? chargeType : str(body, "chargeType"));
        for (String key : new String[]{"address", "latitude", "longitude", "reference", "programmedDate", "block", "waterUse",
                "createdIn", "adminName", "adminPhone", "paymentByWeight", "discCode", "locationId"}) {
            if (body.has(key)) {
                order.add(key, body.get(key));
            }
        }
        order.addProperty("client", body.has("assignedClientPid") ? str(body, "assignedClientPid") : pid(r.me));
        order.addProperty("paymentMethod", str(body, "paymentMethodPid"));
        JsonElement serviceType = body.get("serviceType");
        if (serviceType != null && !serviceType.isJsonNull()) {
            order.addProperty("serviceType", serviceType.isJsonObject() ? str(serviceType.getAsJsonObject(), "pid") : serviceType.getAsString());
        }
        double total = 0;
        JsonArray description = new JsonArray();
        for (JsonElement e : asked) {
            JsonObject p = e.getAsJsonObject();
            JsonObject product = required(find("products", "pid", str(p, "pid")), "Producto no encontrado");
            int quantity = p.get("quantity").getAsInt();
            total += quantity * Double.parseDouble(str(product, "price"));
            description.add(obj("product", str(p, "pid"), "quantity", quantity, "weight", p.has("weight") ? num(p, "weight") : 0));
        }
        order.add("description", description);
        order.add("initialRequestedProducts", description.deepCopy());
        order.addProperty("totalCost", total);
        order.addProperty("subTotal", total);
        list("orders").add(order);
        return orderView(order);
    }

    private static JsonElement earnings(Req r) {
        JsonArray result = new JsonArray();
        for (JsonElement e : list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (pid(r.me).equals(str(order, "driver")) && isStatus(order, "finished")) {
                JsonObject view = orderView(order);
                result.add(obj("pid", str(order, "pid"), "name", "order",
                        "serviceType", view.has("serviceType") ? str(view.getAsJsonObject("serviceType"), "name") : "",
                        "paymentMethod", view.has("paymentMethod") ? str(view.getAsJsonObject("paymentMethod"), "name") : "",
                        "totalCos", num(order, "totalCost"),
                        "createdAt", order.has("finishedAt") ? str(order, "finishedAt") : str(order, "createdAt")));
            }
        }
        return result;
    }

    /** An order as the app reads it: references to people, products and types filled in. */
    private static JsonObject orderView(JsonObject order) {
        JsonObject view = order.deepCopy();
        view.remove("declinedBy");
        view.remove("declines");
        if (order.has("client")) view.add("client", person(str(order, "client")));
        // The app reads a driver on every order: an empty one while none is assigned.
        view.add("driver", order.has("driver") ? brief(str(order, "driver")) : new JsonObject());
        if (order.has("selectedDrivers")) {
            for (JsonElement e : view.getAsJsonArray("selectedDrivers")) {
                JsonObject choice = e.getAsJsonObject();
                choice.add("driver", brief(str(choice, "driver")));
            }
        }
        view.add("status", obj("name", str(order, "status")));
        if (!order.has("rating")) view.add("rating", obj("clientRating", 0));
        if (order.has("serviceType")) view.add("serviceType", copy(find("serviceTypes", "pid", str(order, "serviceType"))));
        if (order.has("paymentMethod")) view.add("paymentMethod", copy(find("paymentMethods", "pid", str(order, "paymentMethod"))));
        if (!order.has("initialRequestedProducts") && order.has("description")) {
            view.add("initialRequestedProducts", order.get("description").deepCopy());
        }
        view.add("arrivalTime", arrivalTime(order));
        for (String key : new String[]{"description", "initialRequestedProducts"}) {
            if (view.has(key)) {
                for (JsonElement e : view.getAsJsonArray(key)) {
                    JsonObject item = e.getAsJsonObject();
                    item.add("product", copy(find("products", "pid", str(item, "product"))));
                }
            }
        }
        return view;
    }

    /** Minutes to the order at the route speed, from the assigned driver's last position (else the asking driver's). */
    private static JsonObject arrivalTime(JsonObject order) {
        JsonObject driver = order.has("driver") ? person(str(order, "driver")) : viewer == null ? null : person(viewer);
        double meters = driver == null ? 0 : haversine(num(driver, "latitude"), num(driver, "longitude"), num(order, "latitude"), num(order, "longitude"));
        return obj("value", Math.max(1, Math.round(meters / (num(state, "routeSpeedKmh") / 3.6) / 60)), "text", "min");
    }

    // ---- Notifications, places, position ----

    private static JsonElement notifications(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : list("notifications")) {
            if (pid(r.me).equals(str(e.getAsJsonObject(), "to"))) {
                mine.add(e.getAsJsonObject().deepCopy());
            }
        }
        mine.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "launchDate"))).reversed());
        return page(mine, intParam(r, "page", 1), true, "No hay notificaciones");
    }

    private static JsonElement locations(Req r) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : list("locations")) {
            if (pid(r.me).equals(str(e.getAsJsonObject(), "owner"))) {
                mine.add(e.deepCopy());
            }
        }
        return obj("locations", mine);
    }

    private static JsonElement saveLocation(Req r) {
        JsonObject place = withOwner(r, r.obj());
        if (str(place, "name") == null || str(place, "name").trim().isEmpty()) {
            throw new Fail(400, "El lugar necesita un nombre");
        }
        place.addProperty("_id", next("loc"));
        list("locations").add(place);
        return obj("_id", str(place, "_id"), "message", "Ubicación guardada");
    }

    private static JsonElement driverLocation(Req r) {
        JsonObject body = r.obj();
        JsonObject position = obj("latitude", num(body, "latitude"), "longitude", num(body, "longitude"), "date", now());
        person(r.me).addProperty("latitude", num(body, "latitude"));
        person(r.me).addProperty("longitude", num(body, "longitude"));
        list("driverLocations").add(withOwner(r, position));
        return message("Ubicación actualizada");
    }

    // ---- People ----

    /** The session's driver, when the path names that driver's user; other users are not found. */
    private static JsonObject myUser(Req r) {
        if (!r.arg(0).equals(str(user(r.me), "pid"))) {
            throw new Fail(404, "Usuario no encontrado");
        }
        return user(r.me);
    }

    private static JsonElement updateUser(Req r) {
        JsonObject user = myUser(r);
        JsonObject person = person(r.me);
        JsonObject body = r.obj();
        for (String[] key : new String[][]{{"first_name", "firstName"}, {"last_name", "lastName"}, {"firstName", "firstName"},
                {"lastName", "lastName"}, {"address", "address"}}) {
            if (body.has(key[0])) person.addProperty(key[1], str(body, key[0]));
        }
        if (body.has("email")) user.addProperty("email", str(body, "email"));
        if (body.has("phones")) {
            for (JsonElement e : body.getAsJsonArray("phones")) {
                JsonObject phone = e.getAsJsonObject();
                JsonObject known = null;
                for (JsonElement k : person.getAsJsonArray("phones")) {
                    if (str(k.getAsJsonObject(), "pid") != null && str(k.getAsJsonObject(), "pid").equals(str(phone, "pid"))) {
                        known = k.getAsJsonObject();
                    }
                }
                if (known != null) {
                    known.addProperty("number", str(phone, "number"));
                } else {
                    phone.addProperty("pid", next("ph"));
                    person.getAsJsonArray("phones").add(phone);
                }
            }
        }
        if (body.has("image")) {
            JsonElement image = body.get("image");
            r.me.add("image", image.isJsonObject() ? image.getAsJsonObject().get("data") : image);
        }
        return message("Datos actualizados");
    }

    private static JsonElement terms(Req r) {
        myUser(r);
        r.me.addProperty("termsAccepted", bool(r.obj(), "termsAccepted"));
        return message("Términos aceptados");
    }

    private static JsonElement password(Req r) {
        myUser(r);
        String password = str(r.obj(), "password");
        if (password == null || password.isEmpty()) {
            throw new Fail(400, "La contraseña no puede estar vacía");
        }
        r.me.addProperty("password", password);
        return message("Contraseña actualizada");
    }

    /** The multipart profile form; the session travels in the access_token part. */
    private static JsonElement profile(Req r) {
        Map<String, String> form = multipart(r);
        JsonObject driver = sessions.get(form.get("access_token"));
        if (driver == null) {
            return obj("status", 0, "message", "Sesión no válida");
        }
        JsonObject person = person(driver);
        JsonObject user = user(driver);
        for (String[] key : new String[][]{{"first_name", "firstName"}, {"last_name", "lastName"}, {"address", "address"}}) {
            if (!empty(form.get(key[0]))) person.addProperty(key[1], form.get(key[0]));
        }
        if (!empty(form.get("email"))) user.addProperty("email", form.get("email"));
        if (!empty(form.get("phone"))) person.getAsJsonArray("phones").get(0).getAsJsonObject().addProperty("number", form.get("phone"));
        if (!empty(form.get("password"))) driver.addProperty("password", form.get("password"));
        if (!empty(form.get("locale"))) driver.addProperty("locale", form.get("locale"));
        if (!empty(form.get("picture"))) driver.addProperty("image", form.get("picture"));
        JsonObject data = obj("id", form.get("id") != null && form.get("id").matches("\\d+") ? Integer.parseInt(form.get("id")) : 0,
                "email", str(user, "email"), "address", str(person, "address"), "first_name", str(person, "firstName"),
                "last_name", str(person, "lastName"), "phone", str(person.getAsJsonArray("phones").get(0).getAsJsonObject(), "number"),
                "image_url", str(user, "url") != null ? str(user, "url") : "", "access_token", form.get("access_token"));
        return obj("status", 1, "message", "Perfil actualizado", "data", data);
    }

    private static JsonElement clients(Req r) {
        String search = String.valueOf(r.query.getOrDefault("search", "")).toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("clients")) {
            JsonObject client = e.getAsJsonObject();
            if ((str(client, "firstName") + " " + str(client, "lastName")).toLowerCase(Locale.ROOT).contains(search)) {
                found.add(client.deepCopy());
            }
        }
        return page(found, intParam(r, "page", 1), false, null);
    }

    // ---- Catalogue ----

    private static JsonElement products(Req r) {
        String category = r.query.get("category");
        boolean inStock = Boolean.parseBoolean(r.query.get("inStock"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("products")) {
            JsonObject product = e.getAsJsonObject();
            if ((category == null || category.equals(str(product, "category")))
                    && (!inStock || product.get("stock").getAsInt() > 0)) {
                found.add(product.deepCopy());
            }
        }
        return page(found, intParam(r, "page", 1), false, null);
    }

    /** A product given back by a client: it goes back into stock and the movement is kept. */
    private static JsonElement refund(Req r) {
        JsonObject body = r.obj();
        JsonObject product = find("products", "pid", str(body, "productPid"));
        JsonObject client = find("clients", "pid", str(body, "clientPid"));
        int amount;
        try {
            amount = Integer.parseInt(String.valueOf(str(body, "amount")).trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (product == null || client == null || amount <= 0) {
            throw new Fail(400, "Producto, cliente o cantidad no válidos");
        }
        product.addProperty("stock", product.get("stock").getAsInt() + amount);
        JsonObject action = find("inventoryActions", "pid", str(body, "actionPid"));
        JsonObject movement = obj("pid", next("ref"), "amount", amount, "observation", "Devolución de " + str(client, "firstName"),
                "product", product.deepCopy(), "driver", brief(pid(r.me)), "client", client.deepCopy(),
                "action", action != null ? action.deepCopy() : obj("pid", str(body, "actionPid")));
        list("refunds").add(movement);
        return movement.deepCopy();
    }

    // ---- Chat ----

    private static JsonElement chat(Req r) {
        String id = r.arg(0);
        JsonArray result = new JsonArray();
        for (JsonElement e : list("chatMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (id.equals(str(m, "conversation")) || id.equals(str(m, "orderPid"))) {
                result.add(obj("message", str(m, "message"), "createdAt", str(m, "createdAt"), "level", m.get("level").deepCopy()));
            }
        }
        return result;
    }

    private static JsonElement orderMessage(Req r) {
        JsonObject body = r.obj();
        existingOrder(str(body, "orderPid"));
        return chatMessage(r, body, null);
    }

    private static JsonElement supportMessage(Req r) {
        JsonObject body = r.obj();
        String conversation = str(body, "conversation");
        if (conversation == null || find("chatMessages", "conversation", conversation) == null) {
            conversation = next("conv");
        }
        return chatMessage(r, body, conversation);
    }

    private static JsonElement chatMessage(Req r, JsonObject body, String conversation) {
        if (empty(str(body, "message"))) {
            throw new Fail(400, "El mensaje está vacío");
        }
        JsonObject stored = obj("conversation", conversation, "orderPid", str(body, "orderPid"), "owner", pid(r.me),
                "message", str(body, "message"), "level", obj("name", "driver"), "createdAt", now());
        list("chatMessages").add(stored);
        return obj("conversation", conversation, "orderPid", str(body, "orderPid"), "message", str(body, "message"));
    }

    // ---- Directions ----

    /** Google Directions' answer shape for a route on the straight line, cut into a few steps. */
    private static JsonElement directions(Req r) {
        // Only decimal "lat,lng" text is read for origin and destination; addresses or place IDs,
        // which Google geocodes, get INVALID_REQUEST here, and the key, mode, waypoints and
        // language parameters are ignored.
        double[] from = latLng(r.query.get("origin"));
        double[] to = latLng(r.query.get("destination"));
        if (from == null || to == null) {
            return obj("status", "INVALID_REQUEST", "routes", new JsonArray());
        }
        double speed = num(state, "routeSpeedKmh") / 3.6;
        int count = 4;
        JsonArray steps = new JsonArray();
        List<double[]> points = new ArrayList<>();
        double distance = 0;
        for (int i = 0; i <= count; i++) {
            points.add(new double[]{from[0] + (to[0] - from[0]) * i / count, from[1] + (to[1] - from[1]) * i / count});
        }
        for (int i = 0; i < count; i++) {
            double[] a = points.get(i);
            double[] b = points.get(i + 1);
            double meters = haversine(a[0], a[1], b[0], b[1]);
            distance += meters;
            // Every step is DRIVING with one of two fixed Spanish instructions, whatever mode or
            // language the request names; Google gives one step per manoeuvre in the asked mode
            // and language.
            steps.add(obj("distance", measure(meters, speed, true), "duration", measure(meters, speed, false),
                    "start_location", point(a), "end_location", point(b), "polyline", obj("points", polyline(points.subList(i, i + 2))),
                    "html_instructions", i == count - 1 ? "Llega a tu destino" : "Continúa hacia el destino", "travel_mode", "DRIVING"));
        }
        // The leg has no start_address or end_address, and the answer has no bounds or
        // geocoded_waypoints, all of which Google's reply carries.
        JsonObject leg = obj("distance", measure(distance, speed, true), "duration", measure(distance, speed, false),
                "start_location", point(from), "end_location", point(to), "steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonArray routes = new JsonArray();
        // Always one route, even when alternatives=true is asked; Google may return several.
        routes.add(obj("legs", legs, "overview_polyline", obj("points", polyline(points)), "summary", "Ruta directa", "copyrights", ""));
        return obj("status", "OK", "routes", routes);
    }

    private static double[] latLng(String text) {
        if (text == null || !text.matches("\\s*-?[\\d.]+\\s*,\\s*-?[\\d.]+\\s*")) {
            return null;
        }
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static JsonObject point(double[] p) {
        return obj("lat", p[0], "lng", p[1]);
    }

    private static JsonObject measure(double meters, double speed, boolean distance) {
        if (distance) {
            return obj("text", meters >= 1000 ? String.format(Locale.ROOT, "%.1f km", meters / 1000) : Math.round(meters) + " m",
                    "value", Math.round(meters));
        }
        long seconds = Math.round(meters / speed);
        // The text always says "mins", also for one minute, where Google writes "1 min".
        return obj("text", Math.max(1, Math.round(seconds / 60.0)) + " mins", "value", seconds);
    }

    /** Google's encoded polyline format. */
    private static String polyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ---- Small helpers ----

    private static Map<String, String> multipart(Req r) {
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(type));
        if (!boundary.find()) {
            throw new Fail(400, "Se esperaba un formulario multipart");
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            boolean file = part.substring(0, split).contains("filename=");
            form.put(name.group(1), file ? Base64.getEncoder().encodeToString(bytes) : new String(bytes, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static JsonObject page(List<JsonObject> items, int page, boolean notFoundWhenEmpty, String emptyMessage) {
        int size = state.get("pageSize").getAsInt();
        int from = (page - 1) * size;
        if (notFoundWhenEmpty && (page < 1 || from >= items.size())) {
            throw new Fail(404, emptyMessage);
        }
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(items.size(), from + size); i++) {
            data.add(items.get(i));
        }
        return obj("pages", Math.max(1, (items.size() + size - 1) / size), "current", page, "from", from + 1,
                "to", from + data.size(), "totalItems", items.size(), "data", data);
    }

    private static int intParam(Req r, String name, int fallback) {
        String value = r.query.get(name);
        return value == null || !value.matches("-?\\d+") ? fallback : Integer.parseInt(value);
    }

    private static JsonElement store(String name, JsonObject item, String text) {
        item.addProperty("date", now());
        list(name).add(item);
        return message(text);
    }

    private static JsonObject withOwner(Req r, JsonObject item) {
        item.addProperty("owner", pid(r.me));
        return item;
    }

    private static JsonObject message(String text) {
        return obj("status", 1, "message", text, "error_message", false);
    }

    private static JsonObject error(String text) {
        return obj("error_message", text, "message", text);
    }

    private static JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static <T> T required(T value, String message) {
        if (value == null) {
            throw new Fail(404, message);
        }
        return value;
    }

    /** The stored person (a driver's or a client's); a driver's copy carries the company. */
    private static JsonObject person(String pid) {
        for (JsonElement e : list("drivers")) {
            JsonObject person = person(e.getAsJsonObject());
            if (pid.equals(str(person, "pid"))) {
                JsonObject copy = person.deepCopy();
                copy.add("company", state.get("company").deepCopy());
                copy.getAsJsonObject("user").add("company", state.get("company").deepCopy());
                copy.getAsJsonObject("user").addProperty("sessionPid", str(e.getAsJsonObject(), "sessionPid"));
                return copy;
            }
        }
        return copy(find("clients", "pid", pid));
    }

    private static JsonObject person(JsonObject driver) {
        return driver.getAsJsonObject("person");
    }

    private static JsonObject user(JsonObject driver) {
        return person(driver).getAsJsonObject("user");
    }

    private static String pid(JsonObject driver) {
        return str(person(driver), "pid");
    }

    private static JsonObject brief(String personPid) {
        JsonObject person = person(personPid);
        return person == null ? obj("pid", personPid)
                : obj("pid", personPid, "firstName", str(person, "firstName"), "lastName", str(person, "lastName"));
    }

    private static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    private static void addTo(JsonObject o, String name, JsonElement item) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        o.getAsJsonArray(name).add(item);
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean contains(JsonArray a, String value) {
        if (a != null) {
            for (JsonElement e : a) {
                if (e.getAsString().equals(value)) return true;
            }
        }
        return false;
    }

    private static boolean containsIgnoreCase(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private static String next(String prefix) {
        return prefix + "-" + (++counter);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
