/*
 * Stubs REST endpoints on a mock server for tests. init picks the server address, creates a
 * MockToolConfig when stubbing is on, and loads canned responses from an XML file. Each api entry
 * in that file, and each direct setReturnData call, registers its URI and posts its method,
 * parameters and response. With needStub true, init must run before setReturnData because only
 * init creates stubToolConfig. setMockAddr and setRetDataFile take effect only if called before
 * init.
 */
package com.calderex.base.qa.common.mock;

import com.calderex.base.qa.common.utils.GlobalConfig;
import com.calderex.base.qa.common.utils.HttpMethod;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class RestMockService implements IMockService {
	private static Logger logger = LoggerFactory.getLogger(RestMockService.class);
	public Properties globalConf = GlobalConfig.getProperties();
	
	private boolean needStub = true;
	
	private MockToolConfig stubToolConfig = null;
	
	private String mockAddr = "";
	
	private String retDataFile = "";
	
	public void setMockAddr(String mockAddr){
		this.mockAddr = mockAddr;
	}
	
	public void setRetDataFile(String retDataFile){
		this.retDataFile = retDataFile;
	}

	public void setNeedStub(boolean needStub) {
		this.needStub = needStub;
	}
	
	public void init(String moduleAddr){
		// An explicitly set address wins; a null or empty one falls back to the mockserver.addr
		// global setting.
		if(mockAddr == null || "".equals(mockAddr)){
			mockAddr = globalConf.getProperty("mockserver.addr");
		}
		
		if(this.needStub){
			this.stubToolConfig = new MockToolConfig();
			this.stubToolConfig.setMockserverAddr(mockAddr);
			logger.info("service is been mock to "+ mockAddr+"!");
		}else{
			logger.info("no need mock module,do nothing");
		}
		
		if(retDataFile != null && !"".equals(retDataFile)){
			this.loadDefaultReturnData(retDataFile);
		}else{
			// This default path is resolved against the working directory, not the classpath.
			this.loadDefaultReturnData("src/test/resources/returnDataFile.xml");
		}
	}
	
	public void loadDefaultReturnData(String filePath){
	    SAXReader saxReader =  new SAXReader(); 
	    // do not resolve external entities or DTDs
	    try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// A parser that rejects one of these features is only logged, and parsing proceeds
			// without it.
			logger.info("xml parser feature not supported: "+e.getMessage());
		}
	    Document doc = null;
	    try {
			doc = saxReader.read(new File(filePath));
		} catch (DocumentException e) {
			// Any DocumentException, including malformed XML, is logged as a missing file and
			// returns with nothing registered.
			logger.info(filePath+" is not exist!");
			return ;
		}
	    // Selects api elements under a root element named api-list. Each api may hold uri, method,
	    // retstr and params children.
	    List<Node> apiList= doc.selectNodes("api-list/api");  
	    
	    Iterator<Node> apiItor=apiList.iterator();
	    while (apiItor.hasNext()) {
	    	Element apiElem=(Element) apiItor.next();
	    	String uri = "";
			// Defaults: a missing method means get, and a missing uri or retstr becomes an empty
			// string.
			String method = "get";
			String retStr = "";
			Map<String,Object> reqParam =  new HashMap<String,Object>();
			
			if(apiElem.element("uri")!=null)
			  uri = apiElem.element("uri").getText();
			if(apiElem.element("method")!=null)
			  method = apiElem.element("method").getText();
			if(apiElem.element("retstr")!=null)  
			  retStr = apiElem.element("retstr").getText().replaceAll("\t", "").replaceAll("\n", "");
			if(apiElem.element("params")!=null){
			  Iterator<Node> paramItor=apiElem.element("params").elements().iterator();
			  while (paramItor.hasNext()) {
				  Element param =  (Element) paramItor.next();
				  // Each child of params becomes one parameter, keyed by the element name with its
				  // trimmed text as the value. A repeated name keeps the last value.
				  reqParam.put(param.getName(), param.getTextTrim());
			  }
			}
			setReturnData(uri, reqParam, method, retStr);
		}
	    logger.info("mockserver has load "+filePath+" as defalt!");
	}
	
	/**
	 * reqParam must not be null, because the log line below calls entrySet on it.
	 */
	public void setReturnData(String uri, Map<String,Object> reqParam, String method, String retStr){
		if(this.needStub){	
			this.stubToolConfig.register(uri);
			this.stubToolConfig.setURL(uri);
			// Matching ignores case. A value matching none of the four keeps whatever method
			// stubToolConfig held from an earlier call.
			if(method.equalsIgnoreCase("get"))
    					this.stubToolConfig.setMethod(HttpMethod.GET);
			if(method.equalsIgnoreCase("put"))
				this.stubToolConfig.setMethod(HttpMethod.PUT);
			if(method.equalsIgnoreCase("post"))
				this.stubToolConfig.setMethod(HttpMethod.POST);
			if(method.equalsIgnoreCase("delete"))
				this.stubToolConfig.setMethod(HttpMethod.DELETE);			
    	    this.stubToolConfig.setRequest(reqParam);
    	    this.stubToolConfig.setResponse(retStr);
    	    this.stubToolConfig.use();
    	    logger.info("stub url is : [" +method+ "]"+this.mockAddr+uri+", request : ["+reqParam.entrySet().toString()+"] , and reponse is set : ["+retStr+"]");
		}else{
			logger.info("no need stub module,do nothing");
		}
	}
}
