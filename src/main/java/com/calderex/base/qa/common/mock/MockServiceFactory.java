/*
 * Lazily creates one RestMockService per factory and copies the factory's needStub flag onto it on
 * every getStubService call. A flag changed later therefore reaches the cached instance at the
 * next get, though it does not rerun init.
 */
package com.calderex.base.qa.common.mock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MockServiceFactory {
	private static Logger logger = LoggerFactory.getLogger(MockServiceFactory.class);
	private RestMockService restStubService;
	private boolean needStub = true;
	public void setNeedStub(boolean needStub) {
		this.needStub = needStub;
	}
	public IMockService getStubService(){
		if(restStubService==null){
			restStubService = new RestMockService();
		}
		restStubService.setNeedStub(needStub);
		return restStubService;
	}
}
