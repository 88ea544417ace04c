package com.calderex.base.qa.common.mock;

import static org.junit.Assert.assertEquals;

import com.calderex.base.qa.common.utils.GlobalConfig;
import com.calderex.base.qa.common.utils.HttpClientTool;
import com.calderex.base.qa.common.utils.HttpMethod;

import java.util.Collections;
import java.util.Map;

import mockserver.MockServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.http.ResponseEntity;

public class RestMockServiceTest {
	private static final String MOCK = GlobalConfig.getProperties().getProperty("mockserver.addr");
	private final HttpClientTool tool = new HttpClientTool();

	@BeforeClass
	public static void startMockServer() throws Exception {
		MockServer.main(new String[0]);
	}

	private static Map<String, Object> param(String name, Object value) {
		return Collections.<String, Object>singletonMap(name, value);
	}

	private static String answer(ResponseEntity<Object> resp) {
		return resp.getStatusCodeValue() + " " + resp.getBody();
	}

	@Test
	public void initStubsEachApiOfTheDefaultFile() {
		new MockServiceFactory().getStubService().init(MOCK);
		assertEquals("200 {\"id\": 7, \"name\": \"qa\"}", answer(tool.get(MOCK + "/default/user", param("id", "7"), null)));
		assertEquals("200 {\"status\": \"up\"}", answer(tool.get(MOCK + "/default/health", null, null)));
		assertEquals("200 {\"created\": true}", answer(tool.post(MOCK + "/default/order", null, (String) null, null)));
	}

	@Test
	public void stubWithParamsAnswersOnlyRequestsCarryingThem() {
		IMockService stub = new MockServiceFactory().getStubService();
		stub.init(MOCK);
		stub.setReturnData("/mock/search", param("q", "books"), "get", "[1]");
		assertEquals("200 [1]", answer(tool.get(MOCK + "/mock/search", param("q", "books"), null)));
		assertEquals(404, tool.get(MOCK + "/mock/search", param("q", "cds"), null).getStatusCodeValue());
		assertEquals(404, tool.get(MOCK + "/mock/search", null, null).getStatusCodeValue());
		assertEquals(404, tool.post(MOCK + "/mock/search", null, param("q", "books"), null).getStatusCodeValue());

		MockToolConfig config = new MockToolConfig();
		config.register("/mock/token");
		config.setURL("/mock/token");
		config.setMethod(HttpMethod.POST);
		config.setRequest("token");
		config.setResponse("ok");
		config.use();
		assertEquals("200 ok", answer(tool.post(MOCK + "/mock/token", null, param("token", "abc"), null)));
		assertEquals(404, tool.post(MOCK + "/mock/token", null, param("user", "abc"), null).getStatusCodeValue());
	}

	@Test
	public void withoutStubbingNothingIsStubbed() {
		MockServiceFactory factory = new MockServiceFactory();
		factory.setNeedStub(false);
		IMockService stub = factory.getStubService();
		stub.init(MOCK);
		stub.setReturnData("/mock/unstubbed", param("q", "books"), "get", "[1]");
		assertEquals(404, tool.get(MOCK + "/mock/unstubbed", param("q", "books"), null).getStatusCodeValue());
	}
}
