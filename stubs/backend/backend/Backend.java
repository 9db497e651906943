/*
 * Stand-in for the distributor's backend (…/sapi/api/…), which can't be had here. It listens on
 * 127.0.0.1, https on port 443 (the app sends nothing in the clear), starts from the seed data in stubs/backend-seed.json
 * and keeps what the app sends (orders, payments, devices, OTPs, new consumers) while it runs.
 * What a real backend would send by SMS or e-mail (OTPs, ledgers) is written to its outbox folder.
 * Settings (system properties): test.tls.keystore / test.tls.password (the https certificate),
 * backend.seed (the seed file), backend.outbox (the outbox folder).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    private static Backend running;

    public final JSONObject data;
    public final JSONArray orders = new JSONArray();
    public final JSONArray payments = new JSONArray();
    public final JSONArray devices = new JSONArray();
    public final Map<String, String> otps = new HashMap<>();
    public final File outbox;
    /** How long each answer is held back, as on a slow network. */
    public volatile int delayMs;
    private int nextCashmemo = 5001;
    private int nextOrder = 9001;

    Backend(JSONObject data, File outbox) {
        this.data = data;
        this.outbox = outbox;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on 127.0.0.1:443 (https)");
    }

    /** Starts the stand-in once in this JVM and returns it. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            String seed = new String(Files.readAllBytes(new File(System.getProperty("backend.seed", "stubs/backend-seed.json")).toPath()), StandardCharsets.UTF_8);
            Backend backend = new Backend(new JSONObject(seed), new File(System.getProperty("backend.outbox", "target/outbox")));
            backend.outbox.mkdirs();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", backend::handle);
            https.start();
            running = backend;
        }
        return running;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("test.tls.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("test.tls.keystore", "target/test-tls/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String route = path.substring(path.toLowerCase(Locale.ROOT).indexOf("/sapi/api/") + "/sapi/api/".length()).toLowerCase(Locale.ROOT);
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            JSONObject json = null;
            if (text.startsWith("{")) {
                json = new JSONObject(text);
                if (json.has("Data")) {
                    json = decrypt(json.getString("Data"));
                }
            } else {
                params.putAll(form(text));
            }
            Thread.sleep(delayMs);
            synchronized (this) {
                answer = route(route, params, json);
            }
        } catch (Exception e) {
            answer = fail("Request failed: " + e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** Query or form values, keys in lower case; a key without '=' has the value "". */
    static Map<String, String> form(String raw) {
        Map<String, String> values = new TreeMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    /** Decrypts a body sent by the app's MyCipher with whichever of the app's keys yields JSON. */
    JSONObject decrypt(String base64) throws Exception {
        byte[] message = Base64.getDecoder().decode(base64);
        JSONArray keys = data.getJSONArray("cipherKeys");
        for (int i = 0; i < keys.length(); i++) {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keys.getString(i).getBytes(StandardCharsets.UTF_8)), 16);
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(message, 0, 16));
                return new JSONObject(new String(cipher.doFinal(message, 16, message.length - 16), StandardCharsets.UTF_8));
            } catch (Exception wrongKey) {
                // try the next key
            }
        }
        throw new IllegalArgumentException("no key decrypts the body");
    }

    public JSONObject route(String route, Map<String, String> p, JSONObject body) throws Exception {
        switch (route) {
            case "authentication/getuserlogin": return login(p);
            case "master/managedevicedetails": return device(body);
            case "authentication/manageotp": return otp(p);
            case "authentication/getforgotpassword": return changePassword(p);
            case "master/managecustomerdetails": return addConsumer(body);
            case "master/getcustomerdetails": return consumers(p);
            case "master/getproductdetails": return products(p);
            case "master/getproductopbal": return openingBalance(p);
            case "transactional/getpurchaseprodwisesum": return stock(p);
            case "master/getdayenddtls": return dayEnd();
            case "transactional/manageorderdetails": return order(p);
            case "transactional/getpaymentmode": return ok("Payment modes", data.getJSONArray("paymodes"));
            case "transactional/managepaymentdetails": return payment(body);
            case "transactional/getcustpaymentdetailssearch": return dues(p);
            case "transactional/getdashboarddetails": return dashboard(p);
            case "transactional/getdashrefilldetails": return refillsOfDay(p);
            case "transactional/getordersummary": return orderSummary(p);
            case "transactional/getorderdetails": return orderDetails(p);
            case "transactional/updateorderdetails": return cancel(body);
            case "report/sendaccountledgercustwise": return ledger(p);
            default: return fail("Unknown route " + route);
        }
    }

    // ---------------------------------------------------------------- users and devices

    private JSONObject login(Map<String, String> p) throws JSONException {
        for (JSONObject user : each(data.getJSONArray("users"))) {
            if (user.getString("emailadd").equalsIgnoreCase(p.getOrDefault("emailaddress", "")) && user.getString("password").equals(p.get("userpwd"))) {
                JSONObject profile = new JSONObject(data.getJSONObject("distributor").toString());
                for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!key.equals("password")) {
                        profile.put(key, user.get(key));
                    }
                }
                for (String key : new String[]{"emailpwd", "delboyref", "modelno", "modelname", "crdate", "updatedate", "createdby", "updatedby"}) {
                    profile.put(key, profile.optString(key, ""));
                }
                profile.put("imeino", p.getOrDefault("imeino", ""));
                profile.put("isactive", "Y");
                return ok("Login successfully", new JSONArray().put(profile));
            }
        }
        return fail("Invalid email ID or password");
    }

    /** The user of a request: by delivery boy code, else by e-mail. */
    private JSONObject user(String dboycode, String email) throws JSONException {
        for (JSONObject user : each(data.getJSONArray("users"))) {
            if (number(dboycode) == user.getDouble("dboycode") || user.getString("emailadd").equalsIgnoreCase(email == null ? "" : email.trim())) {
                return user;
            }
        }
        return null;
    }

    private JSONObject device(JSONObject body) throws JSONException {
        body.put("registered", stamp());
        devices.put(body);
        return ok("Device registered successfully", new JSONArray());
    }

    private JSONObject otp(Map<String, String> p) throws Exception {
        JSONObject user = user(p.get("dboycode"), p.get("emailadd"));
        if (user == null) {
            return fail("User not found");
        }
        String code = user.getString("dboycode");
        String given = p.getOrDefault("verifyotp", "").trim();
        if (given.isEmpty()) {
            String otp = String.format("%06d", new Random().nextInt(1000000));
            otps.put(code, otp);
            write("otp-" + code + ".txt", "To: " + user.getString("emailadd") + ", " + user.getString("mobileno") + "\nOTP: " + otp + "\n");
            return ok("OTP sent to your registered mobile number and e-mail", new JSONArray());
        }
        if (given.equals(otps.get(code))) {
            otps.remove(code);
            if (!p.getOrDefault("userpwd", "").isEmpty()) {
                user.put("password", p.get("userpwd"));
            }
            return ok("OTP verified successfully", new JSONArray());
        }
        return fail("Invalid OTP");
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException {
        JSONObject user = user(p.get("dboycode"), p.get("emailaddress"));
        if (user == null) {
            return fail("User not found");
        }
        if (!user.getString("password").equals(p.get("olduserpwd"))) {
            return fail("Old password is incorrect");
        }
        user.put("password", p.get("userpwd"));
        return ok("Password changed successfully", new JSONArray());
    }

    // ---------------------------------------------------------------- consumers and products

    private JSONObject addConsumer(JSONObject body) throws JSONException {
        JSONArray consumers = data.getJSONArray("consumers");
        double custcode = 0;
        double consno = 0;
        for (JSONObject consumer : each(consumers)) {
            custcode = Math.max(custcode, consumer.getDouble("custcode"));
            consno = Math.max(consno, number(consumer.getString("consno")));
        }
        JSONObject consumer = new JSONObject();
        consumer.put("custcode", (long) custcode + 1);
        consumer.put("consno", String.valueOf((long) consno + 1));
        consumer.put("custname", body.optString("custname"));
        consumer.put("custmobile", body.optString("custmobile"));
        consumer.put("custemail", body.optString("custemail"));
        consumer.put("statecode", body.optString("statecode"));
        consumer.put("photo", body.optString("strbase64"));
        consumer.put("disctype", "DM");
        consumer.put("isactive", "Y");
        consumer.put("crdate", stamp());
        consumers.put(consumer);
        return ok("Consumer registered successfully. Consumer No. " + consumer.getString("consno"), new JSONArray());
    }

    private JSONObject consumers(Map<String, String> p) throws JSONException {
        String flag = p.getOrDefault("ipflag", "").toLowerCase(Locale.ROOT);
        String input = p.getOrDefault("input", "").trim();
        JSONArray found = new JSONArray();
        for (JSONObject c : each(data.getJSONArray("consumers"))) {
            boolean match;
            switch (flag) {
                case "name": match = c.getString("custname").toLowerCase(Locale.ROOT).contains(input.toLowerCase(Locale.ROOT)); break;
                case "consno": match = c.getString("consno").equals(input); break;
                case "consid": match = !input.isEmpty() && number(input) == c.getDouble("custcode"); break;
                case "mobile": match = c.getString("custmobile").equals(input); break;
                default: match = false;
            }
            if (match) {
                found.put(consumerRow(c));
            }
        }
        return found.length() > 0 ? ok("Consumer details", found) : fail("Consumer not found");
    }

    private JSONObject consumerRow(JSONObject c) throws JSONException {
        JSONObject row = new JSONObject();
        row.put("companyid", data.getJSONObject("distributor").get("companyid"));
        for (String key : new String[]{"consno", "areacode", "custname", "custadd1", "custadd2", "custadd3", "custpin", "contperson", "custphone",
                "custmobile", "custemail", "isactive", "crdate", "updatedate", "createdby", "updatedby", "statecode", "custgstnno", "disctype"}) {
            row.put(key, c.optString(key, ""));
        }
        row.put("custcode", c.get("custcode"));
        row.put("dboymobileno", c.optDouble("dboymobileno", 0));
        row.put("spldisper", c.has("spldisper") ? c.get("spldisper") : JSONObject.NULL);
        return row;
    }

    private JSONObject consumer(String custcode) throws JSONException {
        for (JSONObject c : each(data.getJSONArray("consumers"))) {
            if (number(custcode) == c.getDouble("custcode")) {
                return c;
            }
        }
        return null;
    }

    private JSONObject product(String productcode) throws JSONException {
        for (JSONObject product : each(data.getJSONArray("products"))) {
            if (number(productcode) == product.getDouble("productcode")) {
                return product;
            }
        }
        return null;
    }

    private JSONObject products(Map<String, String> p) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject product : each(data.getJSONArray("products"))) {
            if (product.getString("enablespotbill").equalsIgnoreCase(p.getOrDefault("enablespotbill", ""))) {
                JSONObject row = new JSONObject(product.toString());
                row.remove("stock");
                found.put(row);
            }
        }
        return found.length() > 0 ? ok("Product details", found) : fail("No products found");
    }

    /** The consumer's last closing reading of that product, from the spot bills held. */
    private JSONObject openingBalance(Map<String, String> p) throws JSONException {
        JSONObject row = new JSONObject().put("openbal", "null").put("periodfr", "null");
        for (JSONObject order : each(orders)) {
            if (order.getString("isactive").equals("Y") && number(order.getString("custcode")) == number(p.get("custcode"))) {
                for (JSONObject line : each(order.getJSONArray("lines"))) {
                    if (number(line.optString("productcode")) == number(p.get("productcode")) && !line.isNull("clbal")) {
                        row.put("openbal", line.getString("clbal")).put("periodfr", line.optString("periodto", "null"));
                    }
                }
            }
        }
        return ok("Opening balance", new JSONArray().put(row));
    }

    private JSONObject stock(Map<String, String> p) throws JSONException {
        JSONObject product = product(p.get("productcode"));
        if (product == null) {
            return fail("Product not found");
        }
        double stock = product.getDouble("stock");
        if (amount(p.get("productqty")) <= stock) {
            return ok("Stock available", new JSONArray());
        }
        return fail("Stock not available for " + product.getString("productname") + ". Available stock: " + format(stock));
    }

    private JSONObject dayEnd() throws JSONException {
        String pending = data.optString("dayEndPending", "");
        if (pending.isEmpty()) {
            return fail("Day end is done");
        }
        return ok("Day end pending", new JSONArray().put(new JSONObject().put("applicationdate", pending)));
    }

    // ---------------------------------------------------------------- orders and payments

    private JSONObject order(Map<String, String> p) throws JSONException {
        JSONArray lines = new JSONArray(p.getOrDefault("data", "[]"));
        JSONObject order = new JSONObject();
        String cashmemono = String.valueOf(nextCashmemo++);
        String orderno = String.valueOf(nextOrder++);
        String orderdt = p.getOrDefault("orderdt", day(new Date()));
        boolean spot = false;
        for (JSONObject line : each(lines)) {
            spot |= line.optString("isspotbill").equalsIgnoreCase("y");
            JSONObject product = product(line.optString("productcode"));
            if (product != null) {
                product.put("stock", product.getDouble("stock") - amount(line.optString("orderqty")));
            }
        }
        order.put("cashmemono", cashmemono).put("orderno", orderno).put("orderdt", orderdt).put("lines", lines)
                .put("custcode", p.getOrDefault("custcode", "")).put("dboycode", p.getOrDefault("dboycode", ""))
                .put("licenseid", p.getOrDefault("licenseid", "")).put("isspotbill", spot ? "y" : "n")
                .put("isreturn", p.containsKey("ttlrtnqty")).put("ttlrtnqty", p.getOrDefault("ttlrtnqty", "0"))
                .put("totamount", p.getOrDefault("totamount", "0")).put("roundingoff", p.getOrDefault("roundingoff", "0"))
                .put("finalamount", p.getOrDefault("finalamount", "0")).put("imeia", p.getOrDefault("imeia", "")).put("isactive", "Y").put("remark", "");
        orders.put(order);
        return ok(order.getBoolean("isreturn") ? "Empty cylinders collected successfully" : "Order placed successfully",
                cashmemono + "/" + orderdt + "/" + orderno);
    }

    private JSONObject payment(JSONObject body) throws JSONException {
        if (amount(body.optString("tranamt")) <= 0) {
            return fail("Enter the paid amount");
        }
        body.put("recorded", stamp());
        payments.put(body);
        return ok("Payment details saved successfully", new JSONArray());
    }

    private double billed(String custcode) throws JSONException {
        double sum = 0;
        for (JSONObject order : each(orders)) {
            if (order.getString("isactive").equals("Y") && number(order.getString("custcode")) == number(custcode)) {
                sum += amount(order.getString("finalamount"));
            }
        }
        return sum;
    }

    private double paid(String custcode) throws JSONException {
        double sum = 0;
        for (JSONObject payment : each(payments)) {
            if (number(payment.optString("custcode")) == number(custcode)) {
                sum += amount(payment.optString("tranamt"));
            }
        }
        return sum;
    }

    private JSONObject dues(Map<String, String> p) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject c : each(data.getJSONArray("consumers"))) {
            if (c.getString("custname").toLowerCase(Locale.ROOT).contains(p.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT))) {
                String custcode = c.getString("custcode");
                double billed = billed(custcode);
                double paid = paid(custcode);
                found.put(new JSONObject().put("custcode", c.get("custcode")).put("consno", c.getString("consno"))
                        .put("Custname", c.getString("custname")).put("mobileno", c.getString("custmobile"))
                        .put("finalamount", billed).put("recvamt", paid).put("dueamt", billed - paid));
            }
        }
        return found.length() > 0 ? ok("Payment details", found) : fail("Consumer not found");
    }

    /** The active deliveries (not returns) of that delivery boy on that day. */
    private Iterable<JSONObject> deliveries(Map<String, String> p) throws Exception {
        JSONArray found = new JSONArray();
        Date day = date(p.get("datef"));
        for (JSONObject order : each(orders)) {
            if (order.getString("isactive").equals("Y") && !order.getBoolean("isreturn") && date(order.getString("orderdt")).equals(day)
                    && number(order.getString("dboycode")) == number(p.get("dboycode"))) {
                found.put(order);
            }
        }
        return each(found);
    }

    private JSONObject dashboard(Map<String, String> p) throws Exception {
        double refills = 0;
        int pending = 0;
        for (JSONObject order : deliveries(p)) {
            boolean paid = false;
            for (JSONObject line : each(order.getJSONArray("lines"))) {
                refills += amount(line.optString("orderqty"));
            }
            for (JSONObject payment : each(payments)) {
                paid |= order.getString("orderno").equals(payment.optString("orderno"));
            }
            pending += paid ? 0 : 1;
        }
        double cash = 0;
        double digital = 0;
        Date day = date(p.get("datef"));
        for (JSONObject payment : each(payments)) {
            if (date(payment.optString("paymentdate")).equals(day) && number(payment.optString("dboycode")) == number(p.get("dboycode"))) {
                if (payment.optString("paymode").equals("CA")) {
                    cash += amount(payment.optString("tranamt"));
                } else {
                    digital += amount(payment.optString("tranamt"));
                }
            }
        }
        double arrears = 0;
        for (JSONObject c : each(data.getJSONArray("consumers"))) {
            arrears += billed(c.getString("custcode")) - paid(c.getString("custcode"));
        }
        Set<String> onField = new HashSet<>();
        for (JSONObject device : each(devices)) {
            onField.add(device.optString("dboycode"));
        }
        // amounts as a double's text ("0.0" for none), as the dashboard reads them
        JSONObject row = new JSONObject().put("RefillDelivery", refills).put("Cashpay", String.valueOf(cash)).put("DigitalPay", String.valueOf(digital))
                .put("TotalPay", String.valueOf(cash + digital)).put("Arreas", String.valueOf(arrears)).put("PendingOrd", String.valueOf(pending))
                .put("TotalConsumer", String.valueOf(data.getJSONArray("consumers").length())).put("OnFieldDBoy", String.valueOf(onField.size()));
        return ok("Dashboard details", new JSONArray().put(row));
    }

    private JSONObject refillsOfDay(Map<String, String> p) throws Exception {
        Map<String, Double> quantities = new TreeMap<>();
        for (JSONObject order : deliveries(p)) {
            for (JSONObject line : each(order.getJSONArray("lines"))) {
                quantities.merge(String.valueOf((long) number(line.optString("productcode"))), amount(line.optString("orderqty")), Double::sum);
            }
        }
        JSONArray found = new JSONArray();
        for (Map.Entry<String, Double> quantity : quantities.entrySet()) {
            JSONObject product = product(quantity.getKey());
            found.put(new JSONObject().put("productcode", quantity.getKey()).put("productname", product == null ? "" : product.getString("productname"))
                    .put("RefillDelv", quantity.getValue()));
        }
        return found.length() > 0 ? ok("Refill deliveries", found) : fail("No refill delivered on " + p.get("datef"));
    }

    private JSONObject orderSummary(Map<String, String> p) throws Exception {
        Date from = date(p.get("orderdtf"));
        Date to = date(p.get("orderdtt"));
        JSONArray found = new JSONArray();
        for (JSONObject order : each(orders)) {
            Date day = date(order.getString("orderdt"));
            if (!order.getBoolean("isreturn") && order.getString("isactive").equalsIgnoreCase(p.getOrDefault("isactive", ""))
                    && order.getString("isspotbill").equalsIgnoreCase(p.getOrDefault("isspotbill", "")) && !day.before(from) && !day.after(to)
                    && number(order.getString("dboycode")) == number(p.get("dboycode"))) {
                JSONObject c = consumer(order.getString("custcode"));
                found.put(new JSONObject().put("custcode", number(order.getString("custcode"))).put("custname", c == null ? "" : c.getString("custname"))
                        .put("cashmemono", number(order.getString("cashmemono"))).put("cashmemodt", order.getString("orderdt"))
                        .put("orderno", order.getString("orderno")).put("orderdt", order.getString("orderdt")).put("remark", order.getString("remark")));
            }
        }
        return found.length() > 0 ? ok("Order summary", found) : fail("No orders found");
    }

    private JSONObject findOrder(String orderno) throws JSONException {
        for (JSONObject order : each(orders)) {
            if (order.getString("orderno").equals(orderno)) {
                return order;
            }
        }
        return null;
    }

    private JSONObject orderDetails(Map<String, String> p) throws JSONException {
        JSONObject order = findOrder(p.getOrDefault("orderno", ""));
        if (order == null) {
            return fail("Order not found");
        }
        String paymode = "";
        for (JSONObject payment : each(payments)) {
            if (order.getString("orderno").equals(payment.optString("orderno"))) {
                paymode = payment.optString("paymode");
            }
        }
        JSONArray found = new JSONArray();
        for (JSONObject line : each(order.getJSONArray("lines"))) {
            JSONObject product = product(line.optString("productcode"));
            JSONObject row = new JSONObject().put("productname", product == null ? "" : product.getString("productname")).put("paymode", paymode)
                    .put("finalamount", order.getString("finalamount")).put("proddisamt", Double.isNaN(number(line.optString("proddisper"))) ? JSONObject.NULL : line.getString("proddisper"));
            // numbers: null where the line holds none (no IGST within the home state, no return)
            for (String key : new String[]{"prodrate", "orderqty", "proddisper", "cgstamt", "sgstamt", "igstamt", "totamount", "rtnqty",
                    "rtnqtydef", "opbal", "clbal", "baserate", "actualrate", "actualamt"}) {
                row.put(key, Double.isNaN(number(line.optString(key))) ? JSONObject.NULL : line.getString(key));
            }
            row.put("taxmode", line.optString("taxmode", "E"));
            row.put("periodfr", line.optString("periodfr", "null"));
            row.put("periodto", line.optString("periodto", "null"));
            found.put(row);
        }
        return ok("Order details", found);
    }

    private JSONObject cancel(JSONObject body) throws JSONException {
        JSONObject order = findOrder(body.optString("orderno"));
        if (order == null) {
            return fail("Order not found");
        }
        order.put("isactive", "C").put("remark", body.optString("remark"));
        return ok("Order cancelled successfully", new JSONArray());
    }

    /** Builds the consumer's ledger for the period and writes it to the outbox for the consumer's e-mail. */
    private JSONObject ledger(Map<String, String> p) throws Exception {
        JSONObject c = consumer(p.get("custcode"));
        if (c == null) {
            return fail("Consumer not found");
        }
        Date from = date(p.get("fdate"));
        Date to = date(p.get("tdate"));
        StringBuilder text = new StringBuilder("To: " + c.getString("custemail") + "\nLedger of " + c.getString("custname") + " (" + c.getString("consno")
                + ") from " + p.get("fdate") + " to " + p.get("tdate") + "\n");
        double balance = 0;
        for (JSONObject order : each(orders)) {
            Date day = date(order.getString("orderdt"));
            if (order.getString("isactive").equals("Y") && !order.getBoolean("isreturn") && number(order.getString("custcode")) == c.getDouble("custcode")
                    && !day.before(from) && !day.after(to)) {
                balance += amount(order.getString("finalamount"));
                text.append("Bill ").append(order.getString("orderdt")).append(" cash memo ").append(order.getString("cashmemono")).append(' ')
                        .append(format(amount(order.getString("finalamount")))).append('\n');
            }
        }
        for (JSONObject payment : each(payments)) {
            Date day = date(payment.optString("paymentdate"));
            if (number(payment.optString("custcode")) == c.getDouble("custcode") && !day.before(from) && !day.after(to)) {
                balance -= amount(payment.optString("tranamt"));
                text.append("Payment ").append(payment.optString("paymentdate")).append(' ').append(payment.optString("paymode")).append(' ')
                        .append(format(amount(payment.optString("tranamt")))).append('\n');
            }
        }
        text.append("Balance ").append(format(balance)).append('\n');
        write("ledger-" + c.getString("custcode") + ".txt", text.toString());
        return ok("Ledger sent to " + c.getString("custemail"), new JSONArray());
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("StatusCode", "1").put("Status", "Success").put("Message", message).put("Data", data);
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("StatusCode", "0").put("Status", "Failure").put("Message", message).put("Data", new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Iterable<JSONObject> each(JSONArray array) {
        return () -> new Iterator<JSONObject>() {
            int next;

            public boolean hasNext() {
                return next < array.length();
            }

            public JSONObject next() {
                return array.optJSONObject(next++);
            }
        };
    }

    /** A number sent as text; blank or unreadable text is NaN, which equals no code. */
    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** An amount or quantity sent as text; blank counts as 0. */
    static double amount(String text) {
        double number = number(text);
        return Double.isNaN(number) ? 0 : number;
    }

    private static String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A day as the app writes it (dd-MMM-yyyy), also read as dd-MM-yyyy or dd/MM/yyyy. */
    static Date date(String text) throws ParseException {
        for (String pattern : new String[]{"dd-MMM-yyyy", "dd-MM-yyyy", "dd/MM/yyyy"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (ParseException | RuntimeException e) {
                // next pattern
            }
        }
        throw new ParseException("not a date: " + text, 0);
    }

    private static String day(Date date) {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date);
    }

    private static String stamp() {
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private void write(String name, String text) throws IOException {
        Files.write(new File(outbox, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
