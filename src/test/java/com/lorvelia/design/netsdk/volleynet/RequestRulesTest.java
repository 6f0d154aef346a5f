/*
 * Checks three rules that the network SDK's requests depend on, using real request objects and no
 * network round trip. The rules are the multipart body that TFormRequest writes, the GET address
 * that TBaseAPI's builder forms, and the error entity that TBaseVolleyRequest produces. Each test
 * builds its request directly and inspects the body, the URL or the delivered error. errorFor
 * calls parseNetworkResponse and then deliverError, so the recorder sees the error exactly as
 * parsing left it.
 */
package com.lorvelia.design.netsdk.volleynet;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lorvelia.design.netsdk.api.SdkJobsTest;
import com.lorvelia.design.netsdk.basenet.TBaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TNetPublicParamterUtil;
import com.lorvelia.design.netsdk.config.THost;
import com.lorvelia.design.netsdk.formitem.TIFormItem;
import com.lorvelia.design.netsdk.formitem.TImageItem;
import com.lorvelia.design.netsdk.formitem.TTextItem;
import com.lorvelia.wireless.bieshupic.ServerTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/** Rules the SDK's requests rest on: the multipart body, the GET address, the error message. */
public class RequestRulesTest extends ServerTestBase {

    /**
     * Gives each test a fresh directory for the JPEG that SdkJobsTest.photo writes, and removes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** TFormRequest: one boundary throughout and at the end, a filename only on file parts, public params appended. */
    @Test
    public void multipartBody() throws Exception {
        // The public parameter is registered before the request is built, and the body check
        // expects it as the last part, after the caller's own items.
        TNetPublicParamterUtil.addPublicParamter("channel", "38");
        List<TIFormItem> items = new ArrayList<>();
        items.add(new TTextItem("memo", "ok"));
        items.add(new TImageItem("image1", SdkJobsTest.photo(tmp.getRoot(), "a.jpg", 40, 30)));
        TFormRequest<String> request = new TFormRequest<>(items, String.class, null);
        String type = request.getBodyContentType();
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        // "boundary=" is 9 characters long, so the substring is the bare boundary value, and each
        // part opens with "--" plus that value.
        String delimiter = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(request.getBody(), ISO_8859_1);
        assertTrue(body.endsWith("\r\n" + delimiter + "--\r\n"));
        // Splitting on the delimiter gives five pieces: empty text before the first delimiter,
        // memo, image, channel, and the closing "--\r\n" tail.
        String[] parts = body.split(Pattern.quote(delimiter));
        assertEquals(5, parts.length);
        assertEquals("", parts[0]);
        assertEquals("\r\nContent-Disposition: form-data;name=\"memo\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nok\r\n", parts[1]);
        // Only the file part carries a filename, taken from the file's name, and only its start is
        // compared because raw JPEG bytes follow.
        assertTrue(parts[2].startsWith("\r\nContent-Disposition: form-data;name=\"image1\"; filename=\"a.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n\u00ff\u00d8"));
        assertEquals("\r\nContent-Disposition: form-data;name=\"channel\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n38\r\n", parts[3]);
        assertEquals("--\r\n", parts[4]);
    }

    /** TBaseAPI's GET address: HOST?k=v&... URL-encoded, null values left out, a trailing '&'. */
    @Test
    public void getAddress() {
        // LinkedHashMap keeps insertion order, so the expected query string is fixed, and the null
        // "kind" value must be dropped.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("model", "works");
        params.put("kind", null);
        params.put("space", "客厅 A&B");
        // Values are URL-encoded as UTF-8: the space becomes '+', '&' becomes %26 so it cannot
        // split the pair, and the non-ASCII characters become percent-escaped bytes.
        assertEquals(THost.HOST + "?model=works&space=%E5%AE%A2%E5%8E%85+A%26B&", Api.getUrl(params));
        // An empty map still yields the '?' but no pairs and no '&'.
        assertEquals(THost.HOST + "?", Api.getUrl(Collections.<String, String>emptyMap()));
    }

    /** The error message: errorMsg when present, else data, else the parse error; a non-JSON body too. */
    @Test
    public void errorMessages() {
        // When both errorMsg and data are present, errorMsg wins, and errorCode is copied through
        // unchanged.
        TErrorEntity withMsg = errorFor("{\"errorCode\":3,\"errorMsg\":\"密码错误\",\"data\":\"x\"}");
        assertEquals("密码错误", withMsg.getErrorMsg());
        assertEquals(3, withMsg.getErrorCode());
        assertEquals("x", errorFor("{\"errorCode\":3,\"errorMsg\":null,\"data\":\"x\"}").getErrorMsg());
        // With neither errorMsg nor data, the parse-error text is used, and the same text comes
        // back for an HTML body that is not JSON at all.
        assertEquals("数据解析出错了！", errorFor("{\"errorCode\":3}").getErrorMsg());
        assertEquals("数据解析出错了！", errorFor("<html>502 Bad Gateway</html>").getErrorMsg());
    }

    /**
     * An HTTP 200 with a JSON content type still parses as a failure here, so it is the body, not
     * the status code, that decides success.
     */
    private static TErrorEntity errorFor(String body) {
        Recorder<String> recorder = new Recorder<>();
        TBaseVolleyRequest<String> request = new TBaseVolleyRequest<>(Request.Method.POST, THost.HOST, null, String.class, recorder);
        Response<TBaseResult<String>> response = request.parseNetworkResponse(new NetworkResponse(200, body.getBytes(UTF_8),
                Collections.singletonMap("Content-Type", "application/json; charset=UTF-8"), false, 0));
        assertFalse(response.isSuccess());
        // The error produced by parsing is handed to deliverError, and the recorder's error must
        // keep the raw body as its response text.
        request.deliverError(response.error);
        assertEquals(body, recorder.error.getResponse());
        return recorder.error;
    }

    /** Opens TBaseAPI's GET builder. */
    static class Api extends TBaseAPI {
        /**
         * Builds the request with a null listener only to read the URL it was given.
         */
        static String getUrl(Map<String, String> params) {
            return createGetRequest(params, String.class, null).getUrl();
        }
    }
}
