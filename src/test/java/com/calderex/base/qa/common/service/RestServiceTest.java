package com.calderex.base.qa.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calderex.base.qa.common.mock.IMockService;
import com.calderex.base.qa.common.mock.MockServiceFactory;
import com.calderex.base.qa.common.utils.GlobalConfig;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mockserver.MockServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.http.HttpStatus;

public class RestServiceTest {
    private static final String MOCK = GlobalConfig.getProperties().getProperty("mockserver.addr");
    private static final Map<String, Object> NONE = new HashMap<String, Object>();
    private static final Map<String, Object> ID = Collections.<String, Object>singletonMap("id", "5");
    private static IBaseService service;

    @BeforeClass
    public static void stubAnswers() throws Exception {
        MockServer.main(new String[0]);
        IMockService stub = new MockServiceFactory().getStubService();
        stub.init(MOCK);
        stub.setReturnData("/svc/item", ID, "get", "{\"got\":5}");
        stub.setReturnData("/svc/item", ID, "post", "{\"posted\":5}");
        stub.setReturnData("/svc/item", ID, "put", "{\"put\":5}");
        stub.setReturnData("/svc/item", ID, "delete", "{\"deleted\":5}");
        stub.setReturnData("/svc/raw", NONE, "post", "{\"raw\":\"post\"}");
        stub.setReturnData("/svc/raw", NONE, "put", "{\"raw\":\"put\"}");
        stub.setReturnData("/svc/list", Collections.<String, Object>singletonMap("page", "2"), "get", "[{\"n\":3},{\"n\":4}]");
        service = new BaseServiceFactory().getService();
        service.init(MOCK);
    }

    private static void assertAnswer(HttpStatus status, String body, JSONObject ret) {
        assertEquals(status, ret.get("httpStatus"));
        assertEquals(body, ret.get("httpBody"));
    }

    @Test
    public void callApi2JsonReachesTheStubOfEachMethod() {
        assertAnswer(HttpStatus.OK, "{\"got\":5}", service.callApi2Json("/svc/item", "get", (String) null, ID));
        assertAnswer(HttpStatus.OK, "{\"posted\":5}", service.callApi2Json("/svc/item", "post", "Bearer t", ID));
        assertAnswer(HttpStatus.OK, "{\"put\":5}", service.callApi2Json("/svc/item", "put", (String) null, ID));
        assertAnswer(HttpStatus.OK, "{\"deleted\":5}", service.callApi2Json("/svc/item", "delete", (String) null, ID));
        Map<String, Object> header = Collections.<String, Object>singletonMap("X-Trace", "1");
        assertAnswer(HttpStatus.OK, "{\"got\":5}", service.callApi2Json("/svc/item", "get", ID, header));
        assertEquals(HttpStatus.NOT_FOUND, service.callApi2Json("/svc/missing", "get", (String) null, ID).get("httpStatus"));
    }

    @Test
    public void callApi2JsonByQueryStrSendsTheRawBody() {
        assertAnswer(HttpStatus.OK, "{\"raw\":\"post\"}", service.callApi2JsonByQueryStr("/svc/raw", "post", "{\"a\":1}"));
        assertAnswer(HttpStatus.OK, "{\"raw\":\"put\"}", service.callApi2JsonByQueryStr("/svc/raw", "put", "{\"a\":1}", NONE));
        assertTrue(service.callApi2JsonByQueryStr("/svc/raw", "get", "{\"a\":1}").isEmpty());
    }

    @Test
    public void callApi2ArrayParsesTheAnswer() {
        JSONArray list = service.callApi2Array("/svc/list", "get", "page=2");
        assertEquals(2, list.size());
        assertEquals(4, list.getJSONObject(1).getIntValue("n"));
    }

    @Test
    public void headerMapPostsSendNoUrlAsAuthorization() throws Exception {
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/auth", exchange -> {
            byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        try {
            IBaseService direct = new BaseServiceFactory().getService();
            direct.init("http://127.0.0.1:" + echo.getAddress().getPort());
            Map<String, Object> header = Collections.<String, Object>singletonMap("X-Trace", "1");
            assertEquals("null", direct.callApi2Json("/auth", "post", ID, header).get("httpBody"));
            assertEquals("null", direct.callApi2JsonByQueryStr("/auth", "post", "{}", header).get("httpBody"));
        } finally {
            echo.stop(0);
        }
    }
}
