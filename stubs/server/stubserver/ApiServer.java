/*
 * Stand-in for the carrier's API server, which can't be had here. It answers the calls that the
 * app's Processes/*.java make, in the shapes that the app's models and screens read, and does the
 * real work in memory: accounts, sign-in tokens, ladings, pickup requests, prices, notifications
 * and images. It starts from the small data file stubs/server/seed.json. There is no SMS gateway
 * either: its stand-in is this server's log (sentSms() and System.out), where the codes go.
 *
 * Run from the project root: mvn -B -q test-compile exec:exec@server (port 8089, the app's
 * api_base_url setting), or java -cp <test class path> stubserver.ApiServer [port].
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** "METHOD path [token]": every call the app makes; "token" marks those that need a sign-in. */
    private static final String[] ROUTE_TABLE = {
            "POST account/SignIn", "POST account/UpdateInstanceIDToken token",
            "POST account/SendCode", "POST account/Authorized", "POST account/Register",
            "POST account/ResetPassword", "POST account/ChangePassWord token", "GET account/Get token",
            "POST account/Update token", "POST account/UpdatePosition token",
            "GET Location/GetCities", "GET Location/GetDistrictsByCity", "GET Location/GetLocaitonMapping",
            "GET PostOffice/GetPostOfficesByCity", "GET PostOffice/GetPostOffices",
            "GET Status/GetCODStatuses", "GET Status/GetLadingCustomerStatuses",
            "GET Status/GetLadingTempCustomerStatuses", "GET Service/GetListByLocation token",
            "GET Service/GetServices", "GET ServiceDVGT/GetServiceDVGTs", "GET TypePack/GetTypePacks",
            "GET TypePay/GetTypePays", "GET DeliveryReceive/GetAll token", "GET TypeReason/GetAll token",
            "GET Recipient/GetSingle token", "POST LadingTemp/Insert token", "POST Lading/insert token",
            "POST price/CalculatePrice token", "GET Lading/GetLadingTemps token", "GET Lading/GetLadings token",
            "GET Lading/GetLadingCODs token", "GET Lading/GetLadingByCode token",
            "GET LadingHistory/GetLadingHistoriesByLading token", "GET Notification/GetNotifications token",
            "GET Upload/Image token", "POST Upload/Image token"};
    private static final Map<String, Boolean> ROUTES = new HashMap<String, Boolean>();
    private static final Set<String> PATHS = new HashSet<String>();
    static {
        for (String line : ROUTE_TABLE) {
            String[] p = line.split(" ");
            String path = p[1].toLowerCase(Locale.ROOT);
            ROUTES.put(p[0] + " " + path, p.length > 2);
            PATHS.add(path);
        }
    }

    /** Body keys a lading and a pickup request keep from what the app sends. */
    private static final String[] LADING_KEYS = {"partnerCode", "citySendId", "serviceId", "packId", "paymentType",
            "weight", "length", "height", "width", "mass", "anotherServiceId", "number", "noted", "description",
            "cityRecipientId", "insured", "cod", "latFrom", "lngFrom", "latTo", "lngTo", "routeLength",
            "districtFrom", "districtTo", "addressFrom", "addressTo", "nameFrom", "nameTo", "phoneFrom", "phoneTo",
            "companyFrom", "companyTo", "rDFrom", "rDTo", "emailFrom", "emailTo"};
    private static final String[] TEMP_KEYS = {"addressFrom", "addressTo", "nameFrom", "nameTo", "phoneFrom",
            "phoneTo", "companyFrom", "companyTo", "addressNoteFrom", "addressNoteTo", "latFrom", "lngFrom", "latTo",
            "lngTo", "districtFrom", "districtTo", "citySendId", "cityRecipientId", "serviceId", "weight", "number",
            "expectedTimeByCustomer", "requestFrom", "emailFrom", "emailTo", "rDFrom", "rDTo"};

    private static final long MINUTE = 60000L, DAY = 24 * 60 * MINUTE;
    private static final int NEW_LADING_STATUS = 9, NEW_TEMP_STATUS = 1, COD_NOT_COLLECTED = 1, CODE_FOR_RESET = 2;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);

    private JSONObject pricing;
    private final List<JSONObject> cities = new ArrayList<JSONObject>(), districts = new ArrayList<JSONObject>();
    private List<JSONObject> postOffices, services, serviceDVGTs, deliveryReceives, typePacks, typePays, typeReasons;
    private List<JSONObject> ladingStatuses, customerStatuses, tempStatuses, codStatuses;
    private final List<JSONObject> accounts = new ArrayList<JSONObject>(), recipients = new ArrayList<JSONObject>();
    private final List<JSONObject> ladings = new ArrayList<JSONObject>(), temps = new ArrayList<JSONObject>();
    private final List<JSONObject> histories = new ArrayList<JSONObject>(), notifications = new ArrayList<JSONObject>();
    private final Map<String, String> images = new HashMap<String, String>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Code> codes = new HashMap<String, Code>();     // phone -> code sent, not yet entered
    private final Map<String, Code> verified = new HashMap<String, Code>();  // phone -> code entered correctly
    private final List<String> sms = new ArrayList<String>();
    private int nextId = 1, nextTempId = 1, nextHistoryId = 1, nextNotificationId = 1, nextRecipientId = 1, nextImage = 1;

    private static final class Session {
        final int userId; final long expires;
        Session(int userId, long expires) { this.userId = userId; this.expires = expires; }
    }

    private static final class Code {
        final String code; final int type; final long expires; int tries;
        Code(String code, int type, long expires) { this.code = code; this.type = type; this.expires = expires; }
    }

    /** A refused request: becomes {"error":1,"message":...}. */
    private static final class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    private static final class Req {
        String method, path;
        Map<String, String> query;
        JSONObject body, user;
    }

    // ---------------------------------------------------------------- public surface

    /** Binds 127.0.0.1:port (0 = any free port) and loads stubs/server/seed.json from the working directory. */
    public static ApiServer start(int port) throws IOException {
        String seedPath = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        try {
            return new ApiServer(port, new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("bad seed file " + seedPath + ": " + e.getMessage(), e);
        }
    }

    private ApiServer(int port, JSONObject seed) throws IOException, JSONException {
        load(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS that were "sent", oldest first, e.g. "SMS to 0901234567: code 4821". */
    public List<String> sentSms() {
        synchronized (sms) {
            return new ArrayList<String>(sms);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ApiServer server = start(port);
        System.out.println("ApiServer listening on http://127.0.0.1:" + server.port() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            // The raw target, not getRawPath(): "//Notification/..." would parse as a host name.
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("#.*$", "");
            int mark = target.indexOf('?');
            r.path = normalizePath(mark < 0 ? target : target.substring(0, mark));
            r.query = parseQuery(mark < 0 ? null : target.substring(mark + 1));
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            r.body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            synchronized (this) {
                r.user = userFor(ex.getRequestHeaders().getFirst("Authorization"));
                reply = dispatch(r);
            }
        } catch (Fail f) {
            reply = fail(f.getMessage());
        } catch (JSONException e) {
            reply = fail("Dữ liệu gửi lên không hợp lệ: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("Lỗi máy chủ: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object dispatch(Req r) throws JSONException {
        String key = r.method + " " + r.path;
        Boolean needsToken = ROUTES.get(key);
        if (needsToken == null) {
            return fail(PATHS.contains(r.path) ? "Phương thức " + r.method + " không dùng cho " + r.path
                    : "Không có API " + r.path);
        }
        if (needsToken && r.user == null) {
            return fail("Phiên đăng nhập không hợp lệ hoặc đã hết hạn, vui lòng đăng nhập lại!");
        }
        switch (key) {
            case "POST account/signin": return signIn(r);
            case "POST account/updateinstanceidtoken":
                r.user.put("instanceIDToken", orNull(str(r.body, "instanceIDToken")));
                return ok();
            case "POST account/sendcode": return sendCode(r);
            case "POST account/authorized": return authorized(r);
            case "POST account/register": return register(r);
            case "POST account/resetpassword": return resetPassword(r);
            case "POST account/changepassword": return changePassword(r);
            case "GET account/get": return ok(accountJson(r.user));
            case "POST account/update": return updateAccount(r);
            case "POST account/updateposition": return updatePosition(r);
            case "GET location/getcities": return ok(new JSONArray(cities));
            case "GET location/getdistrictsbycity":
                return ok(array(districts, "parentId", toInt(q(r, "cityId"), -1)));
            case "GET location/getlocaitonmapping": return locationMapping(r);
            case "GET postoffice/getpostofficesbycity":
                return ok(array(postOffices, "locationId", toInt(q(r, "cityId"), -1)));
            case "GET postoffice/getpostoffices": return ok(new JSONArray(postOffices));
            case "GET status/getcodstatuses": return new JSONArray(codStatuses);
            case "GET status/getladingcustomerstatuses": return ok(new JSONArray(customerStatuses));
            case "GET status/getladingtempcustomerstatuses": return ok(new JSONArray(tempStatuses));
            case "GET service/getlistbylocation": return servicesForRoute(r);
            case "GET service/getservices": return ok(new JSONArray(services));
            case "GET servicedvgt/getservicedvgts": return new JSONArray(serviceDVGTs);
            case "GET typepack/gettypepacks": return new JSONArray(typePacks);
            case "GET typepay/gettypepays": return new JSONArray(typePays);
            case "GET deliveryreceive/getall": return new JSONArray(deliveryReceives);
            case "GET typereason/getall": return new JSONArray(typeReasons);
            case "GET recipient/getsingle": return recipient(r);
            case "POST ladingtemp/insert": return ok(idAndCode(createTemp(r.user, r.body, new Date(), true)));
            case "POST lading/insert": return ok(idAndCode(createLading(r.user, r.body, new Date(), true)));
            case "POST price/calculateprice": return ok(quote(r.body));
            case "GET lading/getladingtemps": return listShipments(r, temps, true);
            case "GET lading/getladings": return listShipments(r, ladings, false);
            case "GET lading/getladingcods": return ladingCods(r);
            case "GET lading/getladingbycode": return ladingByCode(r);
            case "GET ladinghistory/getladinghistoriesbylading": return ladingHistories(r);
            case "GET notification/getnotifications": return userNotifications(r);
            case "GET upload/image": return getImage(r);
            case "POST upload/image": return putImage(r);
            default: return fail("Không có API " + r.path);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object signIn(Req r) throws JSONException {
        String name = trim(str(r.body, "UserName")), password = str(r.body, "Password");
        JSONObject a = name == null ? null : findByPhone(name);
        if (a == null && name != null) a = findByEmail(name);
        if (a == null || password == null || !a.getString("passwordHash").equals(hash(a.getString("salt"), password))) {
            return fail("Tên đăng nhập hoặc mật khẩu không đúng!");
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = hex(bytes);
        long expires = System.currentTimeMillis() + 30 * DAY;
        sessions.put(token, new Session(a.getInt("userId"), expires));
        return ok(new JSONObject().put("token", token).put("userId", a.getInt("userId"))
                .put("userFullName", a.optString("fullName")).put("expires", dateTime.format(new Date(expires))));
    }

    private JSONObject userFor(String authorization) throws JSONException {
        if (authorization == null || !authorization.trim().toLowerCase(Locale.ROOT).startsWith("bearer ")) return null;
        Session s = sessions.get(authorization.trim().substring(7).trim());
        if (s == null || s.expires < System.currentTimeMillis()) return null;
        return byId(accounts, "userId", s.userId);
    }

    private Object sendCode(Req r) throws JSONException {
        String phone = trim(str(r.body, "phone"));
        if (!isPhone(phone)) return fail("Số điện thoại không hợp lệ!");
        int type = toInt(str(r.body, "sendCodeType"), 1);
        boolean known = findByPhone(phone) != null;
        if (type == CODE_FOR_RESET && !known) return fail("Số điện thoại " + phone + " chưa được đăng ký!");
        if (type != CODE_FOR_RESET && known) return fail("Số điện thoại " + phone + " đã được đăng ký!");
        String code = String.valueOf(1000 + random.nextInt(999000));   // 4 to 6 digits
        codes.put(phone, new Code(code, type, System.currentTimeMillis() + 10 * MINUTE));
        String line = "SMS to " + phone + ": code " + code;
        synchronized (sms) {
            sms.add(line);
        }
        System.out.println(line);
        return ok().put("message", "Mã xác nhận đã được gửi đến số điện thoại " + phone);
    }

    private Object authorized(Req r) throws JSONException {
        String phone = trim(str(r.body, "phone")), code = trim(str(r.body, "code"));
        Code sent = phone == null ? null : codes.get(phone);
        if (sent == null || sent.expires < System.currentTimeMillis()) {
            return fail("Mã xác nhận đã hết hạn hoặc chưa được gửi, vui lòng lấy mã mới!");
        }
        if (!sent.code.equals(code)) {
            if (++sent.tries >= 5) codes.remove(phone);
            return fail("Mã xác nhận không đúng!");
        }
        codes.remove(phone);
        verified.put(phone, new Code(sent.code, sent.type, System.currentTimeMillis() + 15 * MINUTE));
        return ok();
    }

    private Object register(Req r) throws JSONException {
        JSONObject b = r.body;
        String phone = trim(first(str(b, "phone"), str(b, "userName"))), email = trim(str(b, "email"));
        String password = str(b, "passWord");
        if (!isPhone(phone)) return fail("Số điện thoại không hợp lệ!");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Email không hợp lệ!");
        if (password == null || password.length() < 6) return fail("Mật khẩu không được ít hơn 6 ký tự!");
        if (blank(str(b, "fullName"))) return fail("Họ tên không được để trống!");
        if (findByPhone(phone) != null) return fail("Số điện thoại " + phone + " đã được đăng ký!");
        if (findByEmail(email) != null) return fail("Email " + email + " đã được đăng ký!");
        String placeError = checkPlace(str(b, "cityId"), str(b, "districtId"));
        if (placeError != null) return fail(placeError);
        JSONObject a = new JSONObject().put("phone", phone).put("email", email);
        for (String k : new String[]{"fullName", "companyName", "address", "addressNote", "address_CT", "lat", "lng",
                "accountNumber", "taxCode", "identity"}) {
            a.put(k, nz(str(b, k)));
        }
        a.put("cityId", toInt(str(b, "cityId"), 0)).put("districtId", toInt(str(b, "districtId"), 0));
        addAccount(a, password);
        Code v = verified.get(phone);
        if (v != null && v.type != CODE_FOR_RESET) verified.remove(phone);
        return ok().put("message", "Đăng ký tài khoản thành công!");
    }

    private Object resetPassword(Req r) throws JSONException {
        String phone = trim(str(r.body, "phone")), password = str(r.body, "passWord");
        Code v = phone == null ? null : verified.get(phone);
        if (v == null || v.type != CODE_FOR_RESET || v.expires < System.currentTimeMillis()) {
            return fail("Số điện thoại chưa được xác thực, vui lòng nhập mã xác nhận trước!");
        }
        JSONObject a = findByPhone(phone);
        if (a == null) return fail("Số điện thoại " + phone + " chưa được đăng ký!");
        if (password == null || password.length() < 6) return fail("Mật khẩu không được ít hơn 6 ký tự!");
        setPassword(a, password);
        verified.remove(phone);
        Iterator<Session> it = sessions.values().iterator();
        while (it.hasNext()) if (it.next().userId == a.getInt("userId")) it.remove();
        return ok().put("message", "Đặt lại mật khẩu thành công, vui lòng đăng nhập lại!");
    }

    private Object changePassword(Req r) throws JSONException {
        String old = str(r.body, "oldPassword"), neu = str(r.body, "newPassword");
        if (old == null || !r.user.getString("passwordHash").equals(hash(r.user.getString("salt"), old))) {
            return errorMessage("Mật khẩu cũ không đúng!");
        }
        if (neu == null || neu.length() < 6) return errorMessage("Mật khẩu mới không được ít hơn 6 ký tự!");
        setPassword(r.user, neu);
        return errorMessage(null);
    }

    private JSONObject accountJson(JSONObject a) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"code", "email", "companyName", "fullName", "phone", "address", "address_CT",
                "addressNote", "accountNumber", "taxCode", "identity", "lat", "lng"}) {
            o.put(k, a.optString(k));
        }
        JSONObject city = byId(cities, "locationId", a.optInt("cityId"));
        JSONObject district = byId(districts, "locationId", a.optInt("districtId"));
        return o.put("cityId", a.optInt("cityId")).put("cityName", city == null ? "" : city.getString("name"))
                .put("districtId", a.optInt("districtId"))
                .put("districtName", district == null ? "" : district.getString("name"));
    }

    private Object updateAccount(Req r) throws JSONException {
        JSONObject b = r.body, a = r.user;
        String phone = trim(str(b, "phone"));
        if (phone != null) {
            if (!isPhone(phone)) return errorMessage("Số điện thoại không hợp lệ!");
            JSONObject other = findByPhone(phone);
            if (other != null && other != a) return errorMessage("Số điện thoại " + phone + " đã được dùng!");
        }
        if (b.has("fullName") && blank(str(b, "fullName"))) return errorMessage("Họ tên không được để trống!");
        String placeError = checkPlace(str(b, "cityId"), str(b, "districtId"));
        if (placeError != null) return errorMessage(placeError);
        for (String k : new String[]{"fullName", "companyName", "phone", "address", "address_CT", "lat", "lng",
                "accountNumber", "taxCode"}) {
            String v = str(b, k);
            if (v != null) a.put(k, k.equals("phone") ? phone : v);
        }
        if (str(b, "cityId") != null) a.put("cityId", toInt(str(b, "cityId"), 0));
        if (str(b, "districtId") != null) a.put("districtId", toInt(str(b, "districtId"), 0));
        return errorMessage(null);
    }

    private Object updatePosition(Req r) throws JSONException {
        String lat = trim(str(r.body, "lat")), lng = trim(str(r.body, "lng"));
        if (Double.isNaN(parse(lat)) || Double.isNaN(parse(lng))) return fail("Tọa độ không hợp lệ!");
        r.user.put("positionLat", lat).put("positionLng", lng).put("positionTime", dateTime.format(new Date()));
        return ok();
    }

    private void addAccount(JSONObject a, String password) throws JSONException {
        int id = a.optInt("userId", 0);
        if (id == 0) {
            id = 1;
            for (JSONObject o : accounts) id = Math.max(id, o.getInt("userId") + 1);
        }
        a.put("userId", id);
        if (blank(a.optString("code", null))) a.put("code", String.format(Locale.ROOT, "KH%06d", id));
        a.remove("password");
        setPassword(a, password);
        accounts.add(a);
    }

    private void setPassword(JSONObject a, String password) throws JSONException {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        a.put("salt", hex(salt)).put("passwordHash", hash(hex(salt), password));
    }

    private JSONObject findByPhone(String phone) {
        for (JSONObject a : accounts) if (a.optString("phone").equals(phone)) return a;
        return null;
    }

    private JSONObject findByEmail(String email) {
        for (JSONObject a : accounts) if (a.optString("email").equalsIgnoreCase(email)) return a;
        return null;
    }

    /** Null when the city and district ids are absent/0 or name a district of that city. */
    private String checkPlace(String cityId, String districtId) throws JSONException {
        int c = toInt(cityId, 0), d = toInt(districtId, 0);
        if (c != 0 && byId(cities, "locationId", c) == null) return "Tỉnh/thành không tồn tại!";
        JSONObject district = byId(districts, "locationId", d);
        if (d != 0 && (district == null || (c != 0 && district.getInt("parentId") != c))) {
            return "Quận/huyện không thuộc tỉnh/thành đã chọn!";
        }
        return null;
    }

    // ---------------------------------------------------------------- places and lists

    private Object locationMapping(Req r) throws JSONException {
        JSONObject city = null, district = null;
        String cityName = q(r, "cityName"), districtName = q(r, "districtName");
        if (!blank(cityName)) {
            for (JSONObject c : cities) if (samePlace(c.getString("name"), cityName)) city = c;
        }
        if (city != null && !blank(districtName)) {
            for (JSONObject d : districts) {
                if (d.getInt("parentId") == city.getInt("locationId") && samePlace(d.getString("name"), districtName)) {
                    district = d;
                }
            }
        }
        JSONObject data = new JSONObject()
                .put("cityId", city == null ? JSONObject.NULL : city.get("locationId"))
                .put("cityName", city == null ? orNull(cityName) : city.get("name"))
                .put("districtId", district == null ? JSONObject.NULL : district.get("locationId"))
                .put("districtName", district == null ? orNull(districtName) : district.get("name"));
        return ok(data);
    }

    /** "Thành phố Hồ Chí Minh", "Ho Chi Minh City" and "Hồ Chí Minh" name the same place. */
    private static boolean samePlace(String a, String b) {
        return placeKey(a).equals(placeKey(b));
    }

    private static String placeKey(String name) {
        String s = Normalizer.normalize(name.trim().toLowerCase(Locale.ROOT), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replace('đ', 'd').replaceAll("[^a-z0-9 ]", " ").replaceAll("\\s+", " ").trim();
        s = s.replaceFirst("^(thanh pho|tp|tinh|quan|huyen|thi xa|district|province|city) ", "");
        s = s.replaceFirst(" (city|province|district)$", "");
        return s.replace(" ", "");
    }

    private Object servicesForRoute(Req r) throws JSONException {
        int from = toInt(q(r, "citySendId"), 0), to = toInt(q(r, "cityRecipientId"), 0);
        if (byId(cities, "locationId", from) == null || byId(cities, "locationId", to) == null) {
            return fail("Chưa xác định được tỉnh/thành gửi hoặc nhận!");
        }
        double weight = blank(q(r, "weight")) ? 1 : parse(q(r, "weight"));
        if (!(weight > 0)) return fail("Trọng lượng không hợp lệ!");
        int rd = toInt(q(r, "rdFrom"), 0);
        JSONArray out = new JSONArray();
        for (JSONObject s : services) {
            if (s.optBoolean("sameCityOnly") && from != to) continue;
            out.put(new JSONObject().put("serviceID", s.getInt("serviceID")).put("serviceCode", s.getString("serviceCode"))
                    .put("serviceName", s.getString("serviceName")).put("description", s.optString("description"))
                    .put("price", mainPrice(s, from, to, weight, rd)).put("expectedDate", expectedDate(s, from, to)));
        }
        return ok(out);
    }

    private Object recipient(Req r) throws JSONException {
        JSONObject rec = byId(recipients, "recipientId", toInt(q(r, "id"), 0));
        if (rec == null || rec.getInt("userId") != r.user.getInt("userId")) return fail("Không tìm thấy người nhận!");
        return ok(copy(rec, "userId"));
    }

    // ---------------------------------------------------------------- prices

    /** Main price: the service's rate for the weight, the route factor, and the delivery kind's surcharge. */
    private long mainPrice(JSONObject service, int from, int to, double weight, int deliveryKind) throws JSONException {
        JSONObject rate = service.getJSONObject("rate");
        double price = rate.getDouble("base") + rate.getDouble("perKg") * Math.max(0, Math.ceil(weight) - 1);
        price *= from == to ? 1 : sameRegion(from, to) ? pricing.getDouble("sameRegionFactor")
                : pricing.getDouble("otherRegionFactor");
        JSONObject kind = byId(deliveryReceives, "id", deliveryKind);
        if (kind != null) price += kind.optDouble("surcharge", 0);
        return round100(price);
    }

    private boolean sameRegion(int from, int to) throws JSONException {
        return byId(cities, "locationId", from).optString("region").equals(byId(cities, "locationId", to).optString("region"));
    }

    private String expectedDate(JSONObject service, int from, int to) throws JSONException {
        int days = service.optInt("days") + (sameRegion(from, to) ? 0 : pricing.optInt("otherRegionExtraDays"));
        return dayFormat.format(new Date(System.currentTimeMillis() + days * DAY)) + "T17:00:00";
    }

    /** CalculatePrice (capitalised keys) and Lading/insert (camel case) share this; keys match ignoring case. */
    private JSONObject quote(JSONObject in) throws JSONException {
        int from = toInt(str(in, "citySendId"), 0), to = toInt(str(in, "cityRecipientId"), 0);
        if (byId(cities, "locationId", from) == null || byId(cities, "locationId", to) == null) {
            throw new Fail("Chưa xác định được tỉnh/thành gửi hoặc nhận!");
        }
        JSONObject service = byId(services, "serviceID", toInt(str(in, "serviceId"), 0));
        if (service == null) throw new Fail("Chưa chọn dịch vụ hoặc dịch vụ không tồn tại!");
        if (service.optBoolean("sameCityOnly") && from != to) {
            throw new Fail("Dịch vụ " + service.getString("serviceName") + " chỉ dùng trong cùng tỉnh/thành!");
        }
        double weight = number(in, "weight", 0);
        if (!(weight > 0)) throw new Fail("Trọng lượng không hợp lệ!");
        double l = number(in, "length", 0), w = number(in, "width", 0), h = number(in, "height", 0);
        if (l > 0 && w > 0 && h > 0) weight = Math.max(weight, l * w * h / pricing.getDouble("volumeDivisor"));
        int count = Math.max(1, (int) number(in, "number", 1));
        double cod = number(in, "cod", 0), insured = number(in, "insured", 0);
        if (cod < 0 || insured < 0) throw new Fail("Số tiền không hợp lệ!");
        long main = mainPrice(service, from, to, weight, toInt(str(in, "rdFrom"), 0));
        long fuel = round100(main * pricing.getDouble("fuelPercent") / 100);
        long codPrice = cod > 0 ? round100(Math.max(pricing.getDouble("codMin"), cod * pricing.getDouble("codPercent") / 100)) : 0;
        long insuredPrice = round100(insured * pricing.getDouble("insuredPercent") / 100);
        long packPrice = 0;
        if (toInt(str(in, "packId"), 0) != 0) {
            JSONObject pack = byId(typePacks, "typePackID", toInt(str(in, "packId"), 0));
            if (pack == null) throw new Fail("Loại đóng gói không tồn tại!");
            packPrice = pack.getLong("price") * count;
        }
        long other = 0;
        for (int id : ids(str(in, "anotherServiceId"))) {
            JSONObject added = byId(serviceDVGTs, "serviceID", id);
            if (added == null) throw new Fail("Dịch vụ gia tăng " + id + " không tồn tại!");
            other += added.getLong("price");
        }
        long totalDVGT = codPrice + insuredPrice + packPrice + other;
        long vat = round100((main + fuel + totalDVGT) * pricing.getDouble("vatPercent") / 100);
        return new JSONObject().put("amount", main + fuel + totalDVGT + vat).put("priceMain", main).put("ppxdPrice", fuel)
                .put("codPrice", codPrice).put("insuredPrice", insuredPrice).put("packPrice", packPrice)
                .put("priceOther", other).put("vat", vat).put("totalDVGT", totalDVGT)
                .put("weight", weight).put("expectedDate", expectedDate(service, from, to));
    }

    private static long round100(double value) {
        return Math.round(value / 100) * 100;
    }

    // ---------------------------------------------------------------- ladings and pickup requests

    private JSONObject createLading(JSONObject user, JSONObject body, Date when, boolean notify) throws JSONException {
        JSONObject price = quote(body);
        JSONObject l = keep(body, LADING_KEYS);
        l.put("nameTo", nz(first(str(body, "nameTo"), str(body, "recipientName"))))
                .put("phoneTo", nz(first(str(body, "phoneTo"), str(body, "recipientPhone"))))
                .put("addressTo", nz(first(str(body, "addressTo"), str(body, "recipientAddress"))))
                .put("companyTo", nz(first(str(body, "companyTo"), str(body, "recipientCompany"))));
        if (blank(l.getString("nameTo")) || blank(l.getString("phoneTo")) || blank(l.getString("addressTo"))) {
            throw new Fail("Chưa nhập đủ tên, số điện thoại và địa chỉ người nhận!");
        }
        fillSender(user, l);
        String districtError = checkPlace(l.optString("cityRecipientId"), l.optString("districtTo"));
        if (districtError != null) throw new Fail(districtError);
        int id = nextId++;
        double cod = number(body, "cod", 0);
        l.put("id", id).put("code", String.format(Locale.ROOT, "VD%07d", id)).put("userId", user.getInt("userId"))
                .put("senderId", user.getInt("userId")).put("createDate", dateTime.format(when))
                .put("status", NEW_LADING_STATUS).put("statusCOD", cod > 0 ? (Object) COD_NOT_COLLECTED : JSONObject.NULL)
                .put("priceMain", price.get("priceMain")).put("amount", price.get("amount"))
                .put("codPrice", price.get("codPrice")).put("insuredPrice", price.get("insuredPrice"))
                .put("packPrice", price.get("packPrice")).put("ppxdPercent", pricing.get("fuelPercent"))
                .put("mass", price.get("weight")).put("imageDelivery", JSONObject.NULL)
                .put("recipientId", recipientFor(user, l));
        ladings.add(l);
        addHistory(id, NEW_LADING_STATUS, when, postOfficeIn(toInt(l.optString("citySendId"), 0)), "Đơn hàng mới được tạo");
        if (notify) notifyUser(user, "Vận đơn " + l.getString("code") + " đã được tạo", "Vận đơn", when);
        return l;
    }

    private JSONObject createTemp(JSONObject user, JSONObject body, Date when, boolean notify) throws JSONException {
        JSONObject t = keep(body, TEMP_KEYS);
        fillSender(user, t);
        if (blank(t.optString("nameFrom")) || blank(t.optString("phoneFrom")) || blank(t.optString("addressFrom"))) {
            throw new Fail("Chưa nhập đủ tên, số điện thoại và địa chỉ lấy hàng!");
        }
        int from = toInt(t.optString("citySendId"), 0), to = toInt(t.optString("cityRecipientId"), 0);
        if (byId(cities, "locationId", from) == null) throw new Fail("Chưa xác định được tỉnh/thành lấy hàng!");
        String placeError = checkPlace(t.optString("citySendId"), t.optString("districtFrom"));
        if (placeError == null) placeError = checkPlace(t.optString("cityRecipientId"), t.optString("districtTo"));
        if (placeError != null) throw new Fail(placeError);
        long price = 0;
        if (toInt(t.optString("serviceId"), 0) != 0) {
            JSONObject service = byId(services, "serviceID", toInt(t.optString("serviceId"), 0));
            if (service == null) throw new Fail("Dịch vụ không tồn tại!");
            double weight = number(t, "weight", 1);
            price = mainPrice(service, from, to == 0 ? from : to, weight > 0 ? weight : 1, toInt(t.optString("rDFrom"), 0));
        }
        int id = nextTempId++;
        t.put("id", id).put("code", String.format(Locale.ROOT, "YC%06d", id)).put("userId", user.getInt("userId"))
                .put("senderId", user.getInt("userId")).put("createDate", dateTime.format(when))
                .put("statusRequestId", NEW_TEMP_STATUS).put("state", "new").put("priceMain", price);
        temps.add(t);
        if (notify) notifyUser(user, "Yêu cầu lấy hàng " + t.getString("code") + " đã được tiếp nhận", "Yêu cầu lấy hàng", when);
        return t;
    }

    /** The sending side defaults to the account's own name, phone, address and place. */
    private void fillSender(JSONObject user, JSONObject l) throws JSONException {
        String[][] pairs = {{"nameFrom", "fullName"}, {"phoneFrom", "phone"}, {"addressFrom", "address"},
                {"companyFrom", "companyName"}, {"emailFrom", "email"}, {"citySendId", "cityId"},
                {"districtFrom", "districtId"}, {"latFrom", "lat"}, {"lngFrom", "lng"}};
        for (String[] p : pairs) {
            if (blank(l.optString(p[0], null)) || "0".equals(l.optString(p[0]))) l.put(p[0], user.optString(p[1]));
        }
    }

    private int recipientFor(JSONObject user, JSONObject l) throws JSONException {
        for (JSONObject r : recipients) {
            if (r.getInt("userId") == user.getInt("userId") && r.getString("phone").equals(l.getString("phoneTo"))
                    && r.getString("name").equals(l.getString("nameTo")) && r.getString("address").equals(l.getString("addressTo"))) {
                return r.getInt("recipientId");
            }
        }
        int id = nextRecipientId++;
        recipients.add(new JSONObject().put("recipientId", id).put("userId", user.getInt("userId"))
                .put("name", l.getString("nameTo")).put("phone", l.getString("phoneTo"))
                .put("address", l.getString("addressTo")).put("companyName", l.getString("companyTo")));
        return id;
    }

    private void addHistory(int ladingId, int status, Date when, int postOfficeId, String note) throws JSONException {
        histories.add(new JSONObject().put("id", nextHistoryId++).put("ladingId", ladingId).put("status", status)
                .put("dateTime", dateTime.format(when)).put("postOfficeId", postOfficeId).put("note", note));
    }

    private int postOfficeIn(int cityId) throws JSONException {
        JSONObject any = null;
        for (JSONObject p : postOffices) {
            if (p.getInt("locationId") == cityId && (any == null || !p.optBoolean("isCenter"))) any = p;
        }
        return any == null ? 0 : any.getInt("postOfficeID");
    }

    private void notifyUser(JSONObject user, String title, String typeName, Date when) throws JSONException {
        notifications.add(new JSONObject().put("notificationId", nextNotificationId++).put("userId", user.getInt("userId"))
                .put("notificationTitle", title).put("notificationTypeName", typeName).put("dateCreated", dateTime.format(when)));
    }

    /** The status group the app's sticky headers use: a customer status id, or the request's status. */
    private int groupOf(JSONObject l, boolean temp) throws JSONException {
        if (temp) return l.getInt("statusRequestId");
        JSONObject s = byId(ladingStatuses, "statusId", l.getInt("status"));
        return s == null ? 0 : s.getInt("group");
    }

    /** A stored lading or request as Models/Tables/Shipment reads it, with its nested objects. */
    private JSONObject shipmentJson(JSONObject l, boolean temp) throws JSONException {
        JSONObject o = copy(l, "userId");
        JSONObject status = temp ? byId(tempStatuses, "statusId", l.getInt("statusRequestId"))
                : byId(ladingStatuses, "statusId", l.getInt("status"));
        JSONObject account = byId(accounts, "userId", l.getInt("userId"));
        JSONObject service = byId(services, "serviceID", toInt(l.optString("serviceId"), 0));
        o.put("groupStatus", String.valueOf(groupOf(l, temp))).put("statusCus", String.valueOf(groupOf(l, temp)))
                .put("currenSttStatus", status == null ? JSONObject.NULL : copy(status, "group"))
                .put("citySend", orNull(byId(cities, "locationId", toInt(l.optString("citySendId"), 0))))
                .put("cityRecipient", orNull(byId(cities, "locationId", toInt(l.optString("cityRecipientId"), 0))))
                .put("districtFromObj", orNull(byId(districts, "locationId", toInt(l.optString("districtFrom"), 0))))
                .put("districtToObj", orNull(byId(districts, "locationId", toInt(l.optString("districtTo"), 0))))
                .put("service", service == null ? JSONObject.NULL : copy(service, "rate"))
                .put("sender", new JSONObject().put("customerID", l.getInt("userId"))
                        .put("customerCode", account == null ? "" : account.optString("code"))
                        .put("customerName", l.optString("nameFrom")).put("phone", l.optString("phoneFrom"))
                        .put("address", l.optString("addressFrom")).put("companyName", l.optString("companyFrom"))
                        .put("email", l.optString("emailFrom")))
                .put("recipient", new JSONObject().put("name", l.optString("nameTo")).put("phone", l.optString("phoneTo"))
                        .put("address", l.optString("addressTo")).put("companyName", l.optString("companyTo")));
        return o;
    }

    /** The account's ladings or requests within dateFrom..dateTo (whole days), newest first, filtered and paged. */
    private List<JSONObject> select(Req r, List<JSONObject> source, boolean temp, boolean codOnly) throws JSONException {
        String from = day(q(r, "dateFrom")), to = day(q(r, "dateTo"));
        Set<Integer> statuses = ids(q(r, "statusId"));
        Set<Integer> places = ids(first(q(r, "districtToId"), q(r, "districtID")));
        String bkCode = trim(q(r, "bkCode"));
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject l : source) {
            String created = l.getString("createDate").substring(0, 10);
            if (l.getInt("userId") != r.user.getInt("userId")) continue;
            if ((from != null && created.compareTo(from) < 0) || (to != null && created.compareTo(to) > 0)) continue;
            if (codOnly && !(number(l, "cod", 0) > 0)) continue;
            int status = codOnly ? l.optInt("statusCOD", 0) : groupOf(l, temp);
            if (!statuses.isEmpty() && !statuses.contains(status)) continue;
            if (!places.isEmpty() && !places.contains(toInt(l.optString("districtTo"), 0))) continue;
            if (bkCode != null && !bkCode.isEmpty() && !containsIgnoreCase(l.optString("code"), bkCode)
                    && !containsIgnoreCase(l.optString("keyBk"), bkCode)) continue;
            out.add(l);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("createDate").compareTo(a.optString("createDate"));
            }
        });
        int size = toInt(q(r, "pageSize"), 0), page = Math.max(1, toInt(q(r, "pageNo"), 1));
        if (size > 0) out = out.subList(Math.min(out.size(), (page - 1) * size), Math.min(out.size(), page * size));
        return out;
    }

    private Object listShipments(Req r, List<JSONObject> source, boolean temp) throws JSONException {
        JSONArray datas = new JSONArray();
        for (JSONObject l : select(r, source, temp, false)) datas.put(shipmentJson(l, temp));
        return ok(new JSONObject().put("datas", datas).put("total", datas.length()));
    }

    private Object ladingCods(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject l : select(r, ladings, false, true)) out.put(shipmentJson(l, false));
        return out;
    }

    private Object ladingByCode(Req r) throws JSONException {
        String code = trim(q(r, "code"));
        for (JSONObject l : ladings) {
            if (l.getInt("userId") == r.user.getInt("userId") && l.getString("code").equalsIgnoreCase(code)) {
                return ok(shipmentJson(l, false));
            }
        }
        return fail("Không tìm thấy vận đơn " + nz(code) + "!");
    }

    private Object ladingHistories(Req r) throws JSONException {
        JSONObject lading = byId(ladings, "id", toInt(q(r, "ladingId"), 0));
        if (lading == null || lading.getInt("userId") != r.user.getInt("userId")) return fail("Không tìm thấy vận đơn!");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject h : histories) if (h.getInt("ladingId") == lading.getInt("id")) list.add(h);
        JSONArray out = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            JSONObject h = list.get(i), status = byId(ladingStatuses, "statusId", h.getInt("status"));
            out.put(new JSONObject(h.toString())
                    .put("postOffice", orNull(byId(postOffices, "postOfficeID", h.getInt("postOfficeId"))))
                    .put("currenSttStatus", status == null ? JSONObject.NULL : copy(status, "group")));
        }
        return ok(out);
    }

    private Object userNotifications(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JSONObject n = notifications.get(i);
            if (n.getInt("userId") == r.user.getInt("userId")) out.put(copy(n, "userId"));
        }
        return out;
    }

    // ---------------------------------------------------------------- images

    private Object getImage(Req r) throws JSONException {
        String path = trim(q(r, "path"));
        String data = path == null ? null : images.get(path.replaceFirst("^[~/]+", ""));
        if (data == null) return errorMessage("Không tìm thấy ảnh " + nz(path) + "!");
        return errorMessage(null).put("base64String", data);
    }

    private Object putImage(Req r) throws JSONException {
        String text = str(r.body, "base64String");
        byte[] bytes;
        try {
            bytes = text == null ? new byte[0] : Base64.getMimeDecoder().decode(text.trim());
        } catch (IllegalArgumentException e) {
            return errorMessage("Ảnh không đúng định dạng base64!");
        }
        if (bytes.length == 0) return errorMessage("Chưa có ảnh!");
        String ext = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' ? "png"
                : bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "jpg" : "bin";
        String path = "Uploads/Images/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + "-" + (nextImage++) + "." + ext;
        images.put(path, Base64.getEncoder().encodeToString(bytes));
        return errorMessage(null).put("path", path);
    }

    // ---------------------------------------------------------------- seed

    private void load(JSONObject seed) throws JSONException {
        pricing = seed.getJSONObject("pricing");
        for (JSONObject c : list(seed, "cities")) {
            for (JSONObject d : list(c, "districts")) districts.add(d.put("parentId", c.getInt("locationId")));
            c.remove("districts");
            cities.add(c);
        }
        postOffices = list(seed, "postOffices");
        services = list(seed, "services");
        serviceDVGTs = list(seed, "serviceDVGTs");
        deliveryReceives = list(seed, "deliveryReceives");
        typePacks = list(seed, "typePacks");
        typePays = list(seed, "typePays");
        typeReasons = list(seed, "typeReasons");
        JSONObject statuses = seed.getJSONObject("statuses");
        ladingStatuses = list(statuses, "lading");
        customerStatuses = list(statuses, "ladingCustomer");
        tempStatuses = list(statuses, "ladingTemp");
        codStatuses = list(statuses, "cod");
        JSONObject seedImages = seed.optJSONObject("images");
        if (seedImages != null) {
            for (Iterator<String> it = seedImages.keys(); it.hasNext(); ) {
                String k = it.next();
                images.put(k, seedImages.getString(k));
            }
        }
        for (JSONObject a : list(seed, "accounts")) addAccount(a, a.getString("password"));
        for (JSONObject s : list(seed, "ladings")) {
            JSONObject user = byId(accounts, "userId", s.getInt("userId"));
            Date when = at(s.optInt("daysAgo"), s.optString("time", "08:00:00"));
            JSONObject l = createLading(user, s, when, false);
            for (String k : new String[]{"status", "statusCOD", "imageDelivery", "recipient_reality", "keyBk"}) {
                if (s.has(k)) l.put(k, s.get(k));
            }
            if (s.has("histories")) {
                Iterator<JSONObject> it = histories.iterator();
                while (it.hasNext()) if (it.next().getInt("ladingId") == l.getInt("id")) it.remove();
                for (JSONObject h : list(s, "histories")) {
                    addHistory(l.getInt("id"), h.getInt("status"), at(h.optInt("daysAgo"), h.optString("time", "08:00:00")),
                            h.optInt("postOfficeId"), h.optString("note"));
                }
            }
        }
        for (JSONObject s : list(seed, "ladingTemps")) {
            createTemp(byId(accounts, "userId", s.getInt("userId")), s,
                    at(s.optInt("daysAgo"), s.optString("time", "08:00:00")), false);
        }
        for (JSONObject n : list(seed, "notifications")) {
            notifyUser(byId(accounts, "userId", n.getInt("userId")), n.getString("notificationTitle"),
                    n.getString("notificationTypeName"), at(n.optInt("daysAgo"), n.optString("time", "08:00:00")));
        }
    }

    /** Seed dates are relative to today, so the app's default "today" lists have something to show. */
    private Date at(int daysAgo, String time) {
        String[] hms = time.split(":");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
        c.set(Calendar.SECOND, hms.length > 2 ? Integer.parseInt(hms[2]) : 0);
        return c.getTime();
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", 0);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return ok().put("data", data);
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("error", 1).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply style some screens read: errorMessage null on success. */
    private static JSONObject errorMessage(String message) throws JSONException {
        return new JSONObject().put("errorMessage", message == null ? JSONObject.NULL : message);
    }

    private static JSONObject idAndCode(JSONObject l) throws JSONException {
        return new JSONObject().put("id", l.getInt("id")).put("code", l.getString("code"));
    }

    /** A body value by key, ignoring the key's case; null when absent or JSON null. */
    private static String str(JSONObject o, String key) {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equalsIgnoreCase(key)) {
                Object v = o.opt(k);
                return v == null || v == JSONObject.NULL ? null : String.valueOf(v);
            }
        }
        return null;
    }

    private static String q(Req r, String key) {
        return r.query.get(key.toLowerCase(Locale.ROOT));
    }

    private static JSONObject keep(JSONObject body, String[] keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            String v = str(body, k);
            if (v != null) o.put(k, v);
        }
        return o;
    }

    private static JSONObject copy(JSONObject o, String without) throws JSONException {
        JSONObject c = new JSONObject(o.toString());
        c.remove(without);
        return c;
    }

    private static List<JSONObject> list(JSONObject o, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static JSONObject byId(List<JSONObject> list, String key, int id) {
        for (JSONObject o : list) if (o.optInt(key, Integer.MIN_VALUE) == id) return o;
        return null;
    }

    private static JSONArray array(List<JSONObject> list, String key, int id) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) if (o.optInt(key, Integer.MIN_VALUE) == id) out.put(o);
        return out;
    }

    private static Object orNull(Object o) {
        return o == null ? JSONObject.NULL : o;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String first(String a, String b) {
        return blank(a) ? b : a;
    }

    /** Empty, or the text "null" that the app's String.format writes for a null argument. */
    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.trim().equalsIgnoreCase("null");
    }

    private static boolean containsIgnoreCase(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("\\+?[0-9]{9,12}");
    }

    /** A number written as text ("2", "2.5", "2,5"); NaN when not a number. */
    private static double parse(String s) {
        if (blank(s)) return Double.NaN;
        try {
            double v = Double.parseDouble(s.trim().replace(',', '.'));
            return Double.isInfinite(v) ? Double.NaN : v;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double number(JSONObject o, String key, double absent) {
        String s = str(o, key);
        if (blank(s)) return absent;
        double v = parse(s);
        if (Double.isNaN(v)) throw new Fail("Giá trị " + key + " không hợp lệ: " + s);
        return v;
    }

    private static int toInt(String s, int absent) {
        double v = parse(s);
        return Double.isNaN(v) ? absent : (int) v;
    }

    /** Ids from a comma list such as "3,5"; empty, "0" and "null" filter nothing. */
    private static Set<Integer> ids(String s) {
        Set<Integer> out = new LinkedHashSet<Integer>();
        if (s == null) return out;
        for (String part : s.split(",")) {
            int id = toInt(part, 0);
            if (id != 0) out.add(id);
        }
        return out;
    }

    /** The yyyy-MM-dd part of a yyyy-MM-dd'T'HH:mm:ss date; null when none is given. */
    private static String day(String s) {
        return s != null && s.trim().matches("\\d{4}-\\d{2}-\\d{2}.*") ? s.trim().substring(0, 10) : null;
    }

    static String normalizePath(String raw) {
        String p = (raw == null ? "" : raw).replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase(Locale.ROOT);
        return p.startsWith("api/") ? p.substring(4) : p;
    }

    /** Splits the raw query on & and the first =; only %XX sequences are decoded, '+' stays '+'. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (raw == null) return out;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            out.put(percentDecode(k).toLowerCase(Locale.ROOT), percentDecode(v));
        }
        return out;
    }

    private static String percentDecode(String s) {
        try {
            return java.net.URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {   // a lone '%' that starts no %XX: keep the text as it came
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return hex(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
