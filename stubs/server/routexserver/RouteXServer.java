/*
 * RouteXServer: a small working replacement for the distributor's RouteXConnect server, for runs
 * and tests. It is not the real server. It answers the form-encoded POSTs the app makes:
 * Default.aspx (told apart by the Type field), Connect.aspx (activation, always refused) and
 * Upload/<Name>.aspx. State is held in memory, seeded from seed.json next to this class.
 *
 * Run:   java -cp target/classes:<gson.jar> routexserver.RouteXServer [port]
 * Tests: RouteXServer s = RouteXServer.start(0); s.baseUrl(); ... s.stop();
 */
package routexserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

public class RouteXServer {

    // Default.aspx Types that only filter one seed table: Type, table, request field, row field.
    private static final String[][] TABLES = {
            {"ItemsList", "products", null, null},
            {"Reason", "reasons", null, null},
            {"ExpenseMaster", "expenseLedgers", null, null},
            {"LSPLStockGroup", "stockGroups", null, null},
            {"LSPLPackingCategory", "packingCategories", null, null},
            {"MinOrderQty", "minOrderQty", "Route", "RouteID"},
            {"PendingRouteStock", "vanStock", "Vehicle", "VehicleID"}};

    // Masters asked for by salesman (TripOutID = salesman ID): Type, table, key, trip field.
    private static final String[][] MASTERS = {
            {"Route", "routes", "MID", "RouteID"},
            {"Vehicle", "vehicles", "ID", "VehicleID"},
            {"Salesman", "salesmen", "ID", "SalesmanID"},
            {"Driver", "drivers", "ID", "DriverID"}};

    // Update Status: UpdateType, table, key field, field set, value set.
    private static final String[][] UPDATES = {
            {"Stock Transfer", "stockTransfers", "OrderID", "Status", "1"},
            {"Stock Reject", "stockTransfers", "OrderID", "Status", "2"},
            {"Van to Van", "vanToVan", "ID", "Received", "1"},
            {"Stock Issue", "webStockRequests", "ID", "Status", "Issued"}};

    // Upload/<Name>.aspx (lower case) -> kind the rows are kept under.
    private static final Map<String, String> UPLOADS = new HashMap<>();
    static {
        String[] u = {"receivesalesmasters", "Sales", "receivesalesordermaster", "Order",
                "receivesalesreturnmaster", "Return", "cashreceipts", "Receipt",
                "additionalstockrequest", "Request", "stockunloading", "Unloading",
                "vantovanstocktransfer", "VanToVan", "stockreplacement", "Replacement",
                "tripfuelentry", "Fuel", "pettyexpense", "Expense",
                "skipcustomerdetails", "Visit", "customer", "Customer"};
        for (int i = 0; i < u.length; i += 2) UPLOADS.put(u[i], u[i + 1]);
    }

    // Uploads that move their trip's van stock as the device's OutstandingStockDetails rows do:
    // kind, lines field, item field, sign (out -1, in 1).
    private static final String[][] VAN_MOVES = {
            {"Sales", "ITEMS", "ProductID", "-1"}, {"Unloading", "ITEMS", "ItemID", "-1"},
            {"VanToVan", "ITEMS", "ItemID", "-1"}, {"Request", "Items", "ItemID", "1"}};

    // Last voucher numbers: login field, trip reply field, upload kind.
    private static final String[][] LAST = {
            {"B2BLastID", "lastvchsalesb2b", "Sales"}, {"B2CLastID", "lastvchsalesb2c", "SalesB2C"},
            {"ReceiptLastID", "lastvchreceipt", "Receipt"}, {"PettiExpLastID", "lastexpense", "Expense"},
            {"SalesReturnLastID", "lastsalesreturn", "Return"}, {"VanToVanLastID", "lastvantovan", "VanToVan"},
            {"UnloadingLastID", "lastunloading", "Unloading"}, {"RequestLastID", "lastrequest", "Request"},
            {"OrderLastID", "lastsalesorder", "Order"}, {"ReplacementLastID", "lastreplacement", "Replacement"}};

    // Trip reply flags ("true"/"false") and the user field each comes from.
    private static final String[][] FLAGS = {
            {"discapplicable", "DiscApplicable"}, {"netrateeditable", "NetRateEditing"},
            {"salesfromweb", "SalesFromWeb"}, {"skipcustomer", "CustomerSkipShop"},
            {"qrcodeapplicable", "QRCodeEnabled"}, {"kfconincldisable", "KFCInclDisabled"}};

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Map<String, JsonObject>> uploads = new HashMap<>();
    private final Map<String, Function<Map<String, String>, JsonObject>> types = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private int nextId = 1;

    private RouteXServer(int port) throws IOException {
        InputStream in = RouteXServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream("stubs/server/routexserver/seed.json");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (String t : db.keySet())
            for (JsonElement e : db.getAsJsonArray(t))
                for (String k : new String[]{"ID", "TripOutID"})
                    if (s(e.getAsJsonObject(), k).matches("\\d{1,9}"))
                        nextId = Math.max(nextId, Integer.parseInt(s(e.getAsJsonObject(), k)) + 1);

        for (String[] t : TABLES)
            types.put(t[0], f -> list(rows(t[1], r -> t[2] == null || s(r, t[3]).equals(f.get(t[2])))));
        for (String[] m : MASTERS)
            types.put(m[0], f -> masters(m, f.get("TripOutID")));
        types.put("PartyList", f -> list(rows("customers", r -> s(r, "Route").equals(f.get("Route")) || s(r, "LedgerType").equals("Bank"))));
        types.put("PendingLedgerBills", f -> {
            Set<String> ids = ids(partiesOf(f.get("Route"), null), "ID");
            return list(rows("bills", r -> ids.contains(s(r, "LedgerID"))));
        });
        types.put("TallyPriceList", f -> {
            Set<String> names = ids(partiesOf(f.get("Route"), null), "PriceListName");
            return list(rows("priceLists", r -> names.contains(s(r, "PriceList"))));
        });
        types.put("BillingPartyOutstanding", f -> outstanding(f.get("Route"), "0", "BilingPartyID"));
        types.put("RefPartyOutstanding", f -> outstanding(f.get("Route"), "1", "RefPartyID"));
        types.put("DistributorStock", f -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : rows("products", null))
                out.add(obj("ItemID", s(p, "ID"), "ItemName", s(p, "ItemName"), "Qty", s(p, "StockBalance"), "Unit", s(p, "Unit")));
            return list(out);
        });
        Function<Map<String, String>, JsonObject> loading = f -> twoLists(
                rows("stockTransfers", r -> s(r, "RouteID").equals(f.get("Route")) && s(r, "VehicleID").equals(f.get("Vehicle")) && s(r, "Status").equals("0")),
                "ID", new String[]{"ID", "VchNumber", "Date", "Destination", "RouteID", "Remarks", "BranchID", "ImportType", "OrderID", "Status"},
                new String[]{"ItemID", "ItemName", "Qty", "Unit"});
        types.put("AddStockRequest_New", loading);
        types.put("Stock Request", loading);
        Function<Map<String, String>, JsonObject> orders = f -> twoLists(
                rows("salesOrders", r -> s(r, "RouteID").equals(f.get("Route")) && s(r, "Status").equals("0")),
                "SOID", new String[]{"ID", "PartyName", "PartyID", "VchNumber", "Date", "Amount", "Status", "TripOutID", "PriceListName"},
                new String[]{"ProductName", "ProductID", "Rate", "Exclrate", "Qty", "MinRate", "Amount", "GSTPerc", "CessPerc", "Unit", "HSN", "KeralaCessPerc"});
        types.put("PendingSalesOrdersNew", orders);
        types.put("PendingSalesOrders", orders);
        types.put("ApprovedStockRequest", f -> list(rows("webStockRequests", r -> s(r, "RouteID").equals(f.get("Route")) && s(r, "Status").equals("Approved"))));
        types.put("CancelledVouchers", this::cancelled);
        types.put("Van Request", this::vanRequest);
        types.put("Update Status", this::updateStatus);
        types.put("UpdateDelivery", this::delivery);
        types.put("UserLogin", this::login);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static RouteXServer start(int port) throws IOException {
        return new RouteXServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/RouteXConnect/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RouteXServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("RouteXServer listening on port " + s.port() + ": " + s.baseUrl());
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        try {
            Map<String, String> f = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), f);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
            out = new Gson().toJson(answer(ex.getRequestURI().getPath(), f)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            out = new Gson().toJson(fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String raw, Map<String, String> f) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject answer(String path, Map<String, String> f) {
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        int i = p.indexOf("/routexconnect/");
        String ep = i < 0 ? "" : p.substring(i + "/routexconnect/".length());
        if (ep.equals("connect.aspx"))
            return fail("Activation refused: this is a stand-in server and cannot issue a licence.");
        if (ep.equals("default.aspx")) {
            Function<Map<String, String>, JsonObject> h = f.get("Type") == null ? null : types.get(f.get("Type"));
            return h == null ? fail("Unknown request Type: " + f.get("Type")) : h.apply(f);
        }
        if (ep.startsWith("upload/") && ep.endsWith(".aspx")) {
            String name = ep.substring(7, ep.length() - 5);
            if (name.equals("tripoutindetails")) return trip(f);
            if (UPLOADS.containsKey(name)) return upload(UPLOADS.get(name), f);
        }
        return fail("Unknown request: " + path);
    }

    // ---- Default.aspx handlers ----

    private JsonObject login(Map<String, String> f) {
        JsonObject u = first("users", r -> s(r, "Username").equalsIgnoreCase(f.get("Username")) && s(r, "Password").equals(f.get("Password")));
        if (u == null) return fail("Invalid Username or Password");
        JsonObject sm = first("salesmen", r -> s(r, "ID").equals(s(u, "SalesmanID")));
        if (sm == null) return fail("No salesman linked to this user");
        JsonObject d = new JsonObject();
        JsonObject br = first("branches", r -> s(r, "BranchID").equals(s(sm, "BranchID")));
        if (br != null) br.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        u.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        d.remove("Username");
        d.remove("Password");
        d.remove("SalesmanID");
        d.addProperty("ID", s(sm, "ID"));
        d.addProperty("Name", s(sm, "SalesmanName"));
        JsonObject t = openTrip(s(sm, "ID"));
        d.addProperty("Status", t == null ? "IN" : "OUT");
        if (t != null) {
            for (String k : new String[]{"TripOutID", "RouteID", "VehicleID", "DriverID", "DriverName", "MeterReading"})
                d.addProperty(k, s(t, k));
            d.addProperty("RouteName", s(first("routes", r -> s(r, "MID").equals(s(t, "RouteID"))), "RouteName"));
            d.addProperty("VehicleNo", s(first("vehicles", r -> s(r, "ID").equals(s(t, "VehicleID"))), "VehicleNo"));
        }
        Map<String, String> last = lastNumbers(s(sm, "ID"));
        for (String[] l : LAST) d.addProperty(l[0], last.get(l[2]));
        return list("Login Successful", List.of(d));
    }

    private JsonObject masters(String[] m, String salesmanId) {
        JsonObject sm = first("salesmen", r -> s(r, "ID").equals(salesmanId));
        if (sm == null) return fail("Unknown salesman " + salesmanId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(m[1], r -> s(r, "BranchID").equals(s(sm, "BranchID")))) {
            r.addProperty("TripOutStatus", first("trips", t -> s(t, "Status").equals("OUT") && s(t, m[3]).equals(s(r, m[2]))) == null ? "0" : "1");
            out.add(r);
        }
        return list(out);
    }

    private List<JsonObject> partiesOf(String route, String isReferal) {
        return rows("customers", r -> s(r, "Route").equals(route) && s(r, "LedgerType").equals("Customer")
                && (isReferal == null || s(r, "IsReferal").equals(isReferal)));
    }

    private JsonObject outstanding(String route, String isReferal, String idField) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : partiesOf(route, isReferal))
            out.add(obj(idField, s(c, "ID"), "Name", s(c, "Name"), "ClosingBalance", s(c, "ClosingBalance"),
                    "RouteID", s(c, "Route"), "RouteCode", s(c, "RouteCode")));
        return list(out);
    }

    private JsonObject cancelled(Map<String, String> f) {
        List<JsonObject> out = new ArrayList<>();
        String[][] kinds = {{"Sales", "Sales", "PartyID"}, {"Order", "Order", "PartyID"}, {"Return", "Return", "PartyID"}, {"Receipt", "Receipt", "BillingPartyID"}};
        for (String[] k : kinds)
            for (JsonObject r : uploads.getOrDefault(k[0], Map.of()).values()) {
                JsonObject t = tripOf(r);
                if (s(r, "IsCancelled").equals("1") && t != null && s(t, "RouteID").equals(f.get("Route")))
                    out.add(obj("VchTypeName", k[1], "VchNumber", s(r, "VchNumber"), "PartyID", s(r, k[2]), "Amount", s(r, "Amount")));
            }
        return list(out);
    }

    private JsonObject vanRequest(Map<String, String> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : rows("vanToVan", r -> s(r, "Received").equals("0") && s(r, "ToRoute").equalsIgnoreCase(f.get("Route"))
                && s(r, "ToVehicle").equalsIgnoreCase(f.get("Vehicle")) && s(r, "ToSalesman").equalsIgnoreCase(f.get("Salesman")))) {
            v.remove("Received");
            for (JsonElement it : v.getAsJsonArray("ITEMS")) it.getAsJsonObject().addProperty("ID", s(v, "ID"));
            out.add(v);
        }
        return list(out);
    }

    private JsonObject updateStatus(Map<String, String> f) {
        String[] u = Arrays.stream(UPDATES).filter(x -> x[0].equalsIgnoreCase(f.get("UpdateType"))).findFirst().orElse(null);
        if (u == null) return fail("Unknown UpdateType: " + f.get("UpdateType"));
        Set<String> ids = new HashSet<>();
        for (String list : new String[]{f.get("IDS"), f.get("ISSUE")})
            if (list != null) for (String id : list.split(",")) if (!id.trim().isEmpty() && !id.trim().equals("0")) ids.add(id.trim());
        List<String> done = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(u[1])) {
            JsonObject r = e.getAsJsonObject();
            if (ids.contains(s(r, u[2]))) {
                if (!s(r, u[3]).equals(u[4])) received(u[0], r);
                r.addProperty(u[3], u[4]);
                if (f.get("REMARKS") != null && !f.get("REMARKS").isEmpty()) r.addProperty("StatusRemarks", f.get("REMARKS"));
                done.add(s(r, u[2]));
            }
        }
        JsonObject o = obj("Message", done.size() + " record(s) updated", "data", String.join(",", done));
        o.addProperty("Status", 1);
        return o;
    }

    // An approved loading, a received van-to-van transfer and an issued web request add their items
    // to the van's stock, once; the next PendingRouteStock answers it.
    private void received(String type, JsonObject r) {
        if (type.equals("Stock Transfer")) moveVan(s(r, "VehicleID"), r.get("ITEMS"), "ItemID", 1);
        if (type.equals("Van to Van"))
            moveVan(s(first("vehicles", x -> s(x, "VehicleNo").equalsIgnoreCase(s(r, "ToVehicle"))), "ID"), r.get("ITEMS"), "ItemID", 1);
        if (type.equals("Stock Issue")) moveVan(routeVan(s(r, "RouteID")), r.get("ITEMS"), "ItemID", 1);
    }

    // Each line's Qty and FreeQty in packets (a Box or Strip line by the product's pack), into (sign 1)
    // or out of (sign -1) the van's stock.
    private void moveVan(String vehicleId, JsonElement lines, String itemField, int sign) {
        if (vehicleId.isEmpty() || lines == null || !lines.isJsonArray()) return;
        for (JsonElement it : lines.getAsJsonArray()) {
            if (!it.isJsonObject()) continue;
            JsonObject i = it.getAsJsonObject();
            String item = s(i, itemField), unit = s(i, "Unit");
            JsonObject p = first("products", x -> s(x, "ID").equals(item));
            BigDecimal pack = unit.equals("Box") ? num(s(p, "PackPerBox")) : unit.equals("Strip") ? num(s(p, "PackPerStrip")) : BigDecimal.ONE;
            BigDecimal packets = num(s(i, "Qty")).add(num(s(i, "FreeQty"))).multiply(pack).multiply(BigDecimal.valueOf(sign));
            JsonObject v = first("vanStock", x -> s(x, "VehicleID").equals(vehicleId) && s(x, "ItemID").equals(item));
            if (v == null) {
                v = obj("_ID", String.valueOf(nextId++), "VehicleID", vehicleId, "VehicleNo", s(first("vehicles", x -> s(x, "ID").equals(vehicleId)), "VehicleNo"),
                        "ItemID", item, "ItemName", s(p, "ItemName"), "Qty", "0", "Unit", s(p, "Unit"));
                db.getAsJsonArray("vanStock").add(v);
            }
            v.addProperty("Qty", num(s(v, "Qty")).add(packets).stripTrailingZeros().toPlainString());
        }
    }

    // The van of the open trip on a route ("" if none).
    private String routeVan(String route) {
        return s(first("trips", t -> s(t, "Status").equals("OUT") && s(t, "RouteID").equals(route)), "VehicleID");
    }

    private JsonObject delivery(Map<String, String> f) {
        JsonObject so = first("salesOrders", r -> s(r, "ID").equals(f.get("ID")));
        if (so == null) return fail("Sales order " + f.get("ID") + " not found");
        if (!s(so, "Status").equals("1")) moveVan(routeVan(s(so, "RouteID")), so.get("ITEMS"), "ProductID", -1);
        so.addProperty("Status", "1");
        for (String k : new String[]{"Latitude", "Longitude", "Accuracy"}) so.addProperty("Delivery" + k, f.getOrDefault(k, ""));
        return list("Delivery updated", List.of(obj("ID", s(so, "ID"))));
    }

    // ---- Uploads ----

    private JsonObject upload(String kind, Map<String, String> f) {
        JsonArray rows = array(f.get("JsonData"));
        if (rows == null) return fail("JsonData is not a JSON array");
        Map<String, JsonObject> store = uploads.computeIfAbsent(kind, k -> new LinkedHashMap<>());
        List<String> ids = new ArrayList<>();
        for (JsonElement e : rows) {
            if (!e.isJsonObject() || !s(e.getAsJsonObject(), "ID").matches("\\d+")) continue;
            JsonObject r = e.getAsJsonObject();
            String key = s(r, "TripOutID") + "/" + s(r, "ID");
            JsonObject old = store.get(key);
            r.addProperty("SrvID", old != null ? s(old, "SrvID") : String.valueOf(nextId++));
            store.put(key, r);
            // sent again: the lines sent before give their stock back, the latest (unless cancelled) move it
            for (String[] m : VAN_MOVES)
                if (m[0].equals(kind)) {
                    if (old != null && !s(old, "IsCancelled").equals("1"))
                        moveVan(s(tripOf(old), "VehicleID"), old.get(m[1]), m[2], -Integer.parseInt(m[3]));
                    if (!s(r, "IsCancelled").equals("1")) moveVan(s(tripOf(r), "VehicleID"), r.get(m[1]), m[2], Integer.parseInt(m[3]));
                }
            if (kind.equals("VanToVan")) vanToVanFrom(r);
            if (kind.equals("Customer")) customerFrom(r);
            ids.add(s(r, "ID"));
        }
        JsonObject o = obj("Message", ids.size() + " " + kind + " record(s) saved", "data", String.join(",", ids));
        o.addProperty("Status", 1);
        return o;
    }

    // An uploaded van-to-van transfer becomes a pending transfer for the receiving van.
    private void vanToVanFrom(JsonObject r) {
        JsonObject prev = first("vanToVan", v -> s(v, "ID").equals(s(r, "SrvID")));
        String received = prev == null ? "0" : s(prev, "Received");
        if (prev != null) remove("vanToVan", s(r, "SrvID"));
        if (s(r, "IsCancelled").equals("1")) return;
        JsonObject v = obj("ID", s(r, "SrvID"), "VchNumber", s(r, "VchNumber"), "Date", s(r, "Date"), "VchID", s(r, "VchID"),
                "TripOutID", s(r, "TripOutID"), "ToRoute", s(r, "ToRouteName"), "ToVehicle", s(r, "ToVehicleNo"),
                "ToSalesman", s(r, "ToSalesmanName"), "Received", received);
        JsonArray items = new JsonArray();
        JsonElement src = r.get("ITEMS");
        if (src != null && src.isJsonArray()) for (JsonElement it : src.getAsJsonArray())
            if (it.isJsonObject()) {
                JsonObject i = it.getAsJsonObject();
                items.add(obj("ItemID", s(i, "ItemID"), "ItemName", s(i, "StockItemName"), "Qty", s(i, "Qty"), "Unit", s(i, "Unit")));
            }
        v.add("ITEMS", items);
        db.getAsJsonArray("vanToVan").add(v);
    }

    // An uploaded (referral) party becomes a customer of its route, listed by the next PartyList.
    private void customerFrom(JsonObject r) {
        JsonObject route = first("routes", x -> s(x, "MID").equals(s(r, "RouteID")));
        remove("customers", s(r, "SrvID"));
        String name = s(r, "PartyName");
        db.getAsJsonArray("customers").add(obj("ID", s(r, "SrvID"), "CustomerCode", "", "MasterID", s(r, "SrvID"),
                "MailingName", s(r, "LedgerName").isEmpty() ? name : s(r, "LedgerName"), "Name", name, "LedgerType", "Customer",
                "Address1", s(r, "Address"), "Address2", "", "Address3", "", "State", s(r, "State"), "StateCode", "",
                "CustomerPlace", "", "GstType", s(r, "GSTType"), "Mobile", "", "WhatsappMob", "", "Email", "",
                "PartyType", s(r, "Type"), "RefParty", s(r, "ReferralID").matches("\\d+") ? s(r, "ReferralID") : "0",
                "ClosingBalance", "0", "GSTNo", s(r, "GSTNumber"), "PanNo", s(r, "PanNo"), "Route", s(r, "RouteID"),
                "RouteCode", s(route, "RouteCode"), "PriceListName", "", "ContactPerson", "", "BranchID", s(route, "BranchID"),
                "Status", "1", "QRCode", "", "SortingIndex", "0", "Latitude", "", "Longitude", "", "Accuracy", "",
                "IsReferal", s(r, "IsReferral").equals("0") ? "0" : "1"));
    }

    // Upload/TripOutInDetails.aspx: "Trip Out" rows open a trip, "Trip In" rows close the salesman's open trip.
    // VehicleID "0": the 'Order Booking' module goes out without a vehicle.
    private JsonObject trip(Map<String, String> f) {
        JsonArray rows = array(f.get("JsonData"));
        if (rows == null) return fail("JsonData is not a JSON array");
        List<String> ids = new ArrayList<>();
        String error = "No trip rows", message = null, salesman = null;
        JsonObject trip = null;
        for (JsonElement e : rows) {
            if (!e.isJsonObject()) continue;
            JsonObject r = e.getAsJsonObject();
            String sid = s(r, "SalesmanID"), rid = s(r, "RouteID"), vid = s(r, "VehicleID"), did = s(r, "DriverID");
            JsonObject open = openTrip(sid);
            if (s(r, "TripType").equalsIgnoreCase("Trip In")) {
                if (open != null) {
                    open.addProperty("Status", "IN");
                    open.addProperty("MeterReadingIn", s(r, "MeterReading"));
                    open.addProperty("DateIn", s(r, "Date"));
                }
                ids.add(s(r, "ID"));
                message = "Trip In saved";
                salesman = sid;
                continue;
            }
            if (first("salesmen", x -> s(x, "ID").equals(sid)) == null || first("routes", x -> s(x, "MID").equals(rid)) == null
                    || (!vid.equals("0") && first("vehicles", x -> s(x, "ID").equals(vid)) == null)) {
                error = "Unknown salesman, route or vehicle";
                continue;
            }
            if (open != null && !(s(open, "RouteID").equals(rid) && s(open, "VehicleID").equals(vid))) {
                error = "Salesman is already on trip " + s(open, "TripOutID");
                continue;
            }
            if (open == null) {
                JsonObject busy = first("trips", t -> s(t, "Status").equals("OUT") && (s(t, "RouteID").equals(rid)
                        || (!vid.equals("0") && s(t, "VehicleID").equals(vid)) || (!did.equals("0") && !did.isEmpty() && s(t, "DriverID").equals(did))));
                if (busy != null) {
                    error = "Route, vehicle or driver is already on trip " + s(busy, "TripOutID");
                    continue;
                }
                open = obj("TripOutID", String.valueOf(nextId++), "SalesmanID", sid, "RouteID", rid, "VehicleID", vid,
                        "DriverID", did, "DriverName", s(r, "DriverName"), "MeterReading", s(r, "MeterReading"),
                        "Date", s(r, "Date"), "Status", "OUT");
                db.getAsJsonArray("trips").add(open);
            }
            trip = open;
            ids.add(s(r, "ID"));
            message = "Trip Out saved";
            salesman = sid;
        }
        if (ids.isEmpty()) return fail(error);
        JsonObject o = obj("Message", message, "data", String.join(",", ids), "tripoutid", trip == null ? "" : s(trip, "TripOutID"));
        o.addProperty("Status", 1);
        Map<String, String> last = lastNumbers(salesman);
        for (String[] l : LAST) o.addProperty(l[1], last.get(l[2]));
        String sid = salesman;
        JsonObject u = first("users", x -> s(x, "SalesmanID").equals(sid));
        for (String[] fl : FLAGS) o.addProperty(fl[0], String.valueOf(s(u, fl[1]).equals("1")));
        return o;
    }

    // Highest voucher number held per upload kind for this salesman ("0" if none).
    private Map<String, String> lastNumbers(String salesmanId) {
        Map<String, String> out = new HashMap<>();
        for (String[] l : LAST) out.put(l[2], "0");
        for (Map.Entry<String, Map<String, JsonObject>> k : uploads.entrySet())
            for (JsonObject r : k.getValue().values()) {
                JsonObject t = tripOf(r);
                if (t == null || !s(t, "SalesmanID").equals(salesmanId)) continue;
                String kind = k.getKey().equals("Sales") && s(r, "VchTypeName").toUpperCase(Locale.ROOT).matches(".*(B2C|RETAIL).*") ? "SalesB2C" : k.getKey();
                String n = s(r, "VchID").matches("\\d+") ? s(r, "VchID") : s(r, "VchNumber").replaceAll("^.*?(\\d*)$", "$1");
                if (out.containsKey(kind) && !n.isEmpty() && Long.parseLong(n) > Long.parseLong(out.get(kind)))
                    out.put(kind, String.valueOf(Long.parseLong(n)));
            }
        return out;
    }

    // ---- helpers ----

    private JsonObject openTrip(String salesmanId) {
        return first("trips", t -> s(t, "Status").equals("OUT") && s(t, "SalesmanID").equals(salesmanId));
    }

    private JsonObject tripOf(JsonObject row) {
        return first("trips", t -> s(t, "TripOutID").equals(s(row, "TripOutID")));
    }

    // Copies of the rows of a seed table that pass the test (all rows when test is null).
    private List<JsonObject> rows(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table))
            if (test == null || test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    // The live row (not a copy), so handlers can change it.
    private JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonElement e : db.getAsJsonArray(table))
            if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private void remove(String table, String id) {
        JsonArray a = db.getAsJsonArray(table);
        for (int i = a.size() - 1; i >= 0; i--) if (s(a.get(i).getAsJsonObject(), "ID").equals(id)) a.remove(i);
    }

    private static Set<String> ids(List<JsonObject> rows, String field) {
        Set<String> out = new HashSet<>();
        for (JsonObject r : rows) out.add(s(r, field));
        return out;
    }

    // Headers and their ITEMS as the two lists DATA[0] and DATA[1]; each item gets its header ID in idKey.
    private static JsonObject twoLists(List<JsonObject> heads, String idKey, String[] headCols, String[] itemCols) {
        JsonArray h = new JsonArray(), d = new JsonArray(), data = new JsonArray();
        for (JsonObject r : heads) {
            h.add(pick(r, headCols));
            for (JsonElement it : r.getAsJsonArray("ITEMS")) {
                JsonObject x = new JsonObject();
                x.addProperty(idKey, s(r, "ID"));
                pick(it.getAsJsonObject(), itemCols).entrySet().forEach(e -> x.add(e.getKey(), e.getValue()));
                d.add(x);
            }
        }
        data.add(h);
        data.add(d);
        JsonObject o = obj("Message", heads.size() + " record(s)");
        o.addProperty("Status", 1);
        o.add("DATA", data);
        return o;
    }

    private static JsonObject pick(JsonObject r, String[] cols) {
        JsonObject o = new JsonObject();
        for (String c : cols) o.addProperty(c, s(r, c));
        return o;
    }

    private static BigDecimal num(String v) {
        return v.matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(v) : BigDecimal.ZERO;
    }

    private static JsonArray array(String json) {
        try {
            JsonElement e = json == null ? null : JsonParser.parseString(json);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject list(List<JsonObject> rows) {
        return list(rows.size() + " record(s)", rows);
    }

    private static JsonObject list(String message, List<JsonObject> rows) {
        JsonObject o = obj("Message", message);
        o.addProperty("Status", 1);
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        o.add("DATA", a);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = obj("Message", message);
        o.addProperty("Status", 0);
        o.add("DATA", new JsonArray());
        return o;
    }
}
