/*
 * Lets callers switch stubbing on or off, initialise against a module address, and register canned
 * responses per URI, parameters and method.
 */
package com.calderex.base.qa.common.mock;

import java.util.Map;

public interface IMockService {

	public void setNeedStub(boolean needStub);
	public void init(String moduleAddr);
	public void setReturnData(String uri, Map<String,Object> reqParam, String method, String retStr);
}
