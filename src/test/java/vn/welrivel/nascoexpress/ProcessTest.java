/*
 * Calls the app's process classes and its HTTP helper directly, using the context of a signed-in
 * session, and checks what reaches each reply handler. Reply stores the first body that reaches
 * any of its callbacks: a JSON object, a JSON array, or a string starting with "HTTP " and the
 * status for a failure. await polls the main looper until a body is set, then fails on a failure
 * string or on an object whose error field is 1. One test stops the stub server and binds a plain
 * HttpServer to the same port to serve empty, non-JSON and 404 replies. It then starts the stub
 * server again.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Headers;
import stubserver.ApiServer;
import vn.welrivel.modules.OkHttpClient.AsyncHttpResponseHandlerTesting;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;
import vn.welrivel.nascoexpress.Models.Tables.PostOffice;
import vn.welrivel.nascoexpress.Models.Tables.PriceCalculator;
import vn.welrivel.nascoexpress.Models.Tables.Recipient;
import vn.welrivel.nascoexpress.Models.Tables.Service;
import vn.welrivel.nascoexpress.Models.Tables.TypeReason;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Processes.PostOfficeProcess;
import vn.welrivel.nascoexpress.Processes.PriceProcess;
import vn.welrivel.nascoexpress.Processes.RecipientProcess;
import vn.welrivel.nascoexpress.Processes.ServiceProcess;
import vn.welrivel.nascoexpress.Processes.ShipmentProcess;
import vn.welrivel.nascoexpress.Processes.TypeReasonProcess;
import vn.welrivel.nascoexpress.Processes.UploadImageProcess;

@RunWith(RobolectricTestRunner.class)
public class ProcessTest extends ServerTestBase {

    /**
     * A base64 string that the upload call sends and that the image lookup must return unchanged.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** Keeps what reaches the handler. */
    private static class Reply extends CallbackHandler {
        /**
         * Stays null until a callback runs, and await and waitFor poll it for that change.
         */
        Object body;

        @Override
        public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
            body = response;
            // The call is passed on so the superclass's own handling still runs, and its boolean
            // is returned unchanged.
            return super.onSuccess(statusCode, headers, response);
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, JSONArray response) {
            body = response;
            super.onSuccess(statusCode, headers, response);
        }

        @Override
        public void onFailure(int statusCode, Headers headers, String errorResponse) {
            body = "HTTP " + statusCode + " " + errorResponse;
        }

        @Override
        public void onFailure(int statusCode, Headers headers, String errorResponse, Throwable throwable) {
            body = "HTTP " + statusCode + " " + throwable;
        }
    }

    private static Object await(Reply reply) throws Exception {
        waitFor("the reply", () -> reply.body != null);
        // The body's text is the assertion message, so a failure shows what came back. Arrays
        // always pass, and objects fail only when error is 1.
        assertTrue(String.valueOf(reply.body), !(reply.body instanceof String)
                && !(reply.body instanceof JSONObject && ((JSONObject) reply.body).optInt("error") == 1));
        return reply.body;
    }

    /**
     * Unwraps the "data" object of an object reply. An array reply would throw ClassCastException
     * here.
     */
    private static JSONObject data(Reply reply) throws Exception {
        return ((JSONObject) await(reply)).getJSONObject("data");
    }

    @Test
    public void unreadableAndFailedRepliesReachAFailureCallback() throws Exception {
        Context context = signIn();
        // The stub server is stopped first so the plain server can bind the port that the app's
        // base URL names.
        server.stop();
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        plain.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith("empty") ? new byte[0] : "plain text".getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 as "no body", whereas 0 would mean a chunked body of any length.
            // Only "missing" gets 404, every other path gets 200, and "empty" gets no bytes.
            exchange.sendResponseHeaders(path.endsWith("missing") ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            // Through CallbackHandler, an empty or non-JSON 200 reply must land in a failure
            // callback that still carries status 200.
            for (String path : new String[]{"empty", "text"}) {
                Reply reply = new Reply();
                HttpClientUtils.getJSONAsync(context, path, reply);
                waitFor(path, () -> reply.body != null);
                assertTrue(path + ": " + reply.body, String.valueOf(reply.body).startsWith("HTTP 200 "));
            }
            // A bare AsyncHttpResponseHandlerTesting is used to tell the two failure overloads
            // apart. A 404 must reach the three-argument one with the body text, and an empty 200
            // must reach the Throwable one.
            for (String path : new String[]{"missing", "empty"}) {
                final String[] seen = new String[1];
                HttpClientUtils.getJSONAsync(context, path, new AsyncHttpResponseHandlerTesting() {
                    public void onSuccess(int statusCode, Headers headers, JSONArray response) { seen[0] = "array"; }
                    public void onSuccess(int statusCode, Headers headers, JSONObject response) { seen[0] = "object"; }
                    public void onFailure(int statusCode, Headers headers, String errorResponse) {
                        seen[0] = "HTTP " + statusCode + " " + errorResponse;
                    }
                    public void onFailure(int statusCode, Headers headers, String errorResponse, Throwable e) {
                        seen[0] = "thrown " + e;
                    }
                });
                waitFor(path, () -> seen[0] != null);
                assertTrue(path + ": " + seen[0], seen[0].startsWith(path.equals("missing") ? "HTTP 404 plain text" : "thrown"));
            }
        } finally {
            // The stub server is put back in finally, so the @After stopServer has a running
            // server to stop even when an assertion failed.
            plain.stop(0);
            server = ApiServer.start(port());
        }
    }

    @Test
    public void callsWithoutAScreenReachTheServerAndHandTheirReplyOn() throws Exception {
        Context context = signIn();
        String token = User.getCurrent(context).getToken();

        Reply price = new Reply();
        new PriceProcess(context).calculatePrice(token, 1, 79, 7910, 1, "2", "0", "0", "0", "11", 1,
                "0", "0", "1", price);
        PriceCalculator quote = new PriceCalculator(data(price));
        // (22000 + 5000) x 1.5 between regions, 5% fuel, 10000 carton + 5000 added service, 10% VAT
        assertEquals("40500", quote.getPriceMain());
        assertEquals("15000", quote.getTotalDVGT());
        // Tracing the comment above: 27000 x 1.5 = 40500 is the main price and 10000 + 5000 =
        // 15000 is the added-service total. The fuel charge is 40500 x 5% = 2025, giving 57525,
        // and with 10% VAT that is 63277.5, which the asserted 63300 shows to the nearest hundred.
        assertEquals("63300", quote.getAmount());

        Reply lading = new Reply();
        new ShipmentProcess(context).insert(token, null, "30 Bạch Đằng, Hải Châu, Đà Nẵng", "Phạm Thị Dung",
                "0935111222", "", 1, 2, null, 1, "1", null, null, null, null, "", "1", "", "", 48, "0", "0",
                null, null, null, null, null, 101, 4801, "25 Liễu Giai, Ba Đình, Hà Nội", null, null, null,
                null, null, null, null, lading);
        String code = data(lading).getString("code");
        // The new lading's code must be "VD" followed by digits. It is then used to read the
        // lading back and confirm that the recipient's name was stored.
        assertTrue(code, code.matches("VD\\d+"));
        Reply stored = new Reply();
        new ShipmentProcess(context).getLadingByCode(token, code, null, stored);
        assertEquals("Phạm Thị Dung", data(stored).getJSONObject("recipient").getString("name"));

        Reply upload = new Reply();
        new UploadImageProcess(context).uploadImage(token, PNG, upload);
        // The upload reply carries a stored path, and fetching the image by that path must return
        // the very string that was sent.
        String path = ((JSONObject) await(upload)).getString("path");
        Reply image = new Reply();
        new UploadImageProcess(context).getImageFromPath(token, path, image);
        assertEquals(PNG, ((JSONObject) await(image)).getString("base64String"));

        Reply services = new Reply();
        new ServiceProcess(context).getServices(services);
        List<Service> all = Service.getArrayList(((JSONObject) await(services)).getJSONArray("data"));
        assertEquals(4, all.size());
        assertEquals("Chuyển phát nhanh", all.get(0).getServiceName());

        Reply reasons = new Reply();
        new TypeReasonProcess(context).getAll(token, reasons);
        // The reason list arrives as a bare JSON array, which is why await lets arrays through.
        // The cast relies on the reply having reached the JSONArray overload.
        List<TypeReason> reasonList = TypeReason.get((JSONArray) await(reasons));
        assertEquals(4, reasonList.size());
        assertTrue(reasonList.get(1).isDeny());

        Reply offices = new Reply();
        new PostOfficeProcess(context).getPostOffices(offices);
        List<PostOffice> officeList = PostOffice.getArrayList(((JSONObject) await(offices)).getJSONArray("data"));
        assertEquals(6, officeList.size());
        assertEquals("Bưu cục Lê Chân", officeList.get(2).getPoName());

        Reply recipient = new Reply();
        new RecipientProcess(context).getSingle(token, 1, true, recipient);
        Recipient first = new Recipient(data(recipient));
        assertEquals("Trần Thị Bích", first.getName());
        assertEquals("0912345678", first.getPhone());
    }
}
