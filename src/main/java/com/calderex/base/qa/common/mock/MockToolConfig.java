/*
 * Client for a mock server's HTTP API. It registers a URL, stages one stub's URL, method, request
 * parameters and response in fields, and then sends them all in a single POST from use(). The
 * server address comes from the mockserver.addr global setting unless setMockserverAddr replaces
 * it. Staged values persist across calls until overwritten, so each stub should set every field
 * before use().
 */
package com.calderex.base.qa.common.mock;

import com.calderex.base.qa.common.utils.GlobalConfig;
import com.calderex.base.qa.common.utils.HttpClientTool;
import com.calderex.base.qa.common.utils.HttpMethod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class MockToolConfig {

	private static Logger logger = LoggerFactory
			.getLogger(MockToolConfig.class);
	public Properties globalConf = GlobalConfig.getProperties();
	private String mockServerAddr = null;
	private HttpClientTool tool = null;

	private String url;
	private HttpMethod httpMethod;
	private Map<String, Object> request;
	private String response;

	public MockToolConfig() {
		tool = new HttpClientTool();
		this.mockServerAddr = globalConf.getProperty("mockserver.addr");
	}

	public void setMockserverAddr(String mockServerAddr) {
		this.mockServerAddr = mockServerAddr;
	}

	public String getMockserver() {
		return this.mockServerAddr;
	}

	public void register(String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("url", url);
		// Sends a GET to the address plus /mockapi/register with url as the only parameter and
		// ignores the reply.
		tool.get(this.mockServerAddr + "/mockapi/register", map, null);
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void setRequest(Map<String, Object> request) {
		this.request = request;
	}

	/**
	 * Stores the whole string as one key with a null value, so "a=1" becomes a map holding key
	 * "a=1" mapped to null.
	 */
	public void setRequest(String request) {
		this.request = new HashMap<String, Object>();
		this.request.put(request, null);
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public void use() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("url", this.url);
		// httpMethod must be set before use(); a null here throws NullPointerException.
		params.put("method", this.httpMethod.name());
		params.put("response", this.response);

		// Request entries are copied after the fixed keys, so a request parameter named url,
		// method or response overrides the stub's own value.
		if (this.request != null) {
			Iterator<Entry<String, Object>> itr = this.request.entrySet()
					.iterator();
			while (itr.hasNext()) {
				Entry<String, Object> entry = itr.next();
				params.put(entry.getKey(), entry.getValue());
			}
		}

		tool.post(this.mockServerAddr + "/mockapi/set", null,
				params, null);
	}
}
