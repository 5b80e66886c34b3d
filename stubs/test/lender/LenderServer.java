/*
 * Stand-in for the lender server (https://api.lender.example, which can't be had here): a small working replacement
 * of shared/lender-api.md on the JDK's HTTP server, bound to 127.0.0.1 on a free port, keeping accounts, forms,
 * images, orders and virtual accounts in memory. Every reply is the envelope, AES-encrypted under CryptoUtils.KEY.
 */
package lender;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weiyun.lib.utils.CryptoUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LenderServer {

    private static final String LATEST = "1.1";
    private static final String[] PROFILES = {"person_info", "work", "contact", "bank", "idcard"};
    private static final JSONArray PRODUCTS = JSON.parseArray(
            "[{id:1,amount:1000000,periods:[7,14]},{id:2,amount:3000000,periods:[14,30]}]");
    private static final JSONObject CONFIG = JSON.parseObject("{"
            + "user_info:{gender:['Male','Female'],marital:['Single','Married','Divorced'],"
            + "education:['Primary','Secondary','Bachelor','Master'],faith:['Islam','Christian','Hindu','Buddhist']},"
            + "work:{identity:['Employee','Self-employed','Student'],payday:['1','15','25']},"
            + "contact:{relation:['Parent','Spouse','Sibling','Friend','Colleague']},"
            + "bank:['BCA','BNI','BRI','Mandiri'],pay_bank:['BCA','BNI','Permata']}");

    private static class Account {
        final Map<String, JSONObject> forms = new HashMap<>();
        final List<JSONObject> orders = new ArrayList<>();
        JSONObject virtualAccount;
    }

    private static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final String base;
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<String> devices = new ArrayList<>();
    private int seq = 1000;

    public LenderServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return base;
    }

    /** How many requests came for a path. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] out = images.get(base + path);
        if (out == null) {
            JSONObject envelope = new JSONObject();
            try {
                envelope.put("data", reply(ex, path, body));
                envelope.put("code", "0");
                envelope.put("msg", "ok");
            } catch (RuntimeException e) {
                envelope.put("code", e instanceof Refused ? ((Refused) e).code : "400");
                envelope.put("msg", e.getMessage());
            }
            out = encrypt(envelope.toJSONString()).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void refuseIf(boolean refused, String msg) {
        if (refused) {
            throw new Refused("1", msg);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject json(String body) {
        return body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private Object reply(HttpExchange ex, String path, byte[] raw) {
        String body = new String(raw, StandardCharsets.UTF_8);
        Account account = accounts.get(ex.getRequestHeaders().getFirst("Authorization"));
        switch (path) {
            case "/up/new_activation":
                String device = json(body).getString("device_id");
                refuseIf(empty(device), "device_id is required");
                devices.add(device);
                return null;
            case "/auth/login_ak":
                String code = json(body).getString("code");
                refuseIf(empty(code), "code is required");
                String token = tokens.computeIfAbsent(code, c -> UUID.randomUUID().toString());
                accounts.putIfAbsent(token, new Account());
                return obj("token", token);
            case "/index/check_version":
                String version = json(body).getString("version");
                refuseIf(empty(version), "version is required");
                return obj("version", LATEST, "update", older(version));
            case "/index/config":
                return CONFIG;
            case "/index/index":
                return obj("products", PRODUCTS, "order", account == null ? null : latest(account));
            case "/upload/image":
                return obj("url", store(ex.getRequestHeaders().getFirst("Content-Type"), raw));
            default:
        }
        if (account == null) {
            throw new Refused("401", "please log in");
        }
        JSONObject p = path.equals("/index/st_face_verify") ? null : json(body);
        JSONObject order = latest(account);
        switch (path) {
            case "/index/me":
                List<String> saved = new ArrayList<>();
                for (String name : PROFILES) {
                    if (account.forms.containsKey(name)) {
                        saved.add(name);
                    }
                }
                return obj("profiles", saved);
            case "/index/apply":
                JSONObject product = null;
                for (int i = 0; i < PRODUCTS.size(); i++) {
                    if (PRODUCTS.getJSONObject(i).getInteger("id").equals(p.getInteger("product"))) {
                        product = PRODUCTS.getJSONObject(i);
                    }
                }
                refuseIf(product == null, "unknown product");
                refuseIf(!product.getJSONArray("periods").contains(p.getInteger("period")), "no such period");
                refuseIf(order != null && "reviewing".equals(order.getString("status")), "an order is reviewing");
                String orderId = String.valueOf(++seq);
                account.orders.add(obj("orderId", orderId, "product", p.getInteger("product"),
                        "period", p.getInteger("period"), "status", "reviewing"));
                return obj("orderId", orderId);
            case "/index/cancel":
                for (JSONObject o : account.orders) {
                    if (o.getString("orderId").equals(p.getString("order_id")) && "reviewing".equals(o.getString("status"))) {
                        o.put("status", "cancelled");
                        return null;
                    }
                }
                throw new Refused("1", "no such order under review");
            case "/index/progress":
                refuseIf(order == null, "no order yet");
                return order;
            case "/profile/person_info":
            case "/profile/work":
            case "/profile/contact":
            case "/profile/bank":
            case "/profile/idcard":
                String form = path.substring("/profile/".length());
                if (ex.getRequestMethod().equals("GET")) {
                    return account.forms.getOrDefault(form, new JSONObject());
                }
                refuseIf(form.equals("idcard") && !(images.containsKey(p.getString("front_url"))
                        && images.containsKey(p.getString("face_url"))), "upload the images first");
                account.forms.put(form, p);
                return null;
            case "/index/st_face_verify":
                refuseIf(empty(body), "an image is required");
                return obj("passed", images.containsKey(body.trim()));
            case "/user/up_repayment_certificate":
                refuseIf(!images.containsKey(p.getString("certificate")), "upload the certificate first");
                refuseIf(order == null, "no order yet");
                order.put("certificate", p.getString("certificate"));
                order.put("remark", p.getString("remark"));
                return null;
            case "/user/create_va":
                refuseIf(!positive(p.getString("amount")), "amount must be a positive number");
                refuseIf(!CONFIG.getJSONArray("pay_bank").contains(p.getString("bankType")), "unknown pay bank");
                account.virtualAccount = obj("accountNo", "8808" + (++seq), "payType", p.getString("payType"),
                        "bankType", p.getString("bankType"), "amount", p.getString("amount"));
                return null;
            case "/user/virtual_account":
                refuseIf(account.virtualAccount == null, "no virtual account yet");
                return account.virtualAccount;
            default:
                throw new Refused("404", "no such call");
        }
    }

    private static JSONObject latest(Account account) {
        return account.orders.isEmpty() ? null : account.orders.get(account.orders.size() - 1);
    }

    private static boolean older(String version) {
        String[] a = version.split("\\.");
        String[] b = LATEST.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static boolean positive(String amount) {
        try {
            return new BigDecimal(amount).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Stores the multipart part "image" and gives the URL that serves it. */
    private String store(String type, byte[] raw) {
        refuseIf(type == null || !type.contains("boundary="), "image is required");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"image\"")) {
                byte[] image = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                refuseIf(image.length == 0, "the image is empty");
                String url = base + "/images/" + (images.size() + 1);
                images.put(url, image);
                return url;
            }
        }
        throw new Refused("1", "image is required");
    }

    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptoUtils.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
