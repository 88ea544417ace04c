package com.calderex.base.qa.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * Sends requests through Spring's RestTemplate and returns the answer with its status and its
 * body as text ("" when it has none). A 4xx or 5xx answer is returned, not thrown.
 */
public class HttpClientTool {
    private static Logger logger = LoggerFactory.getLogger(HttpClientTool.class);
    private RestTemplate restTemplate = new RestTemplate();

    public HttpClientTool() {
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse response) {
                return false;
            }
        });
    }

    public ResponseEntity<Object> get(String url, Map<String, Object> params, Map<String, Object> header) {
        return send(HttpMethod.GET, withQuery(url, params), null, null, null, header);
    }

    public ResponseEntity<Object> delete(String url, Map<String, Object> params, Map<String, Object> header) {
        return send(HttpMethod.DELETE, withQuery(url, params), null, null, null, header);
    }

    public ResponseEntity<Object> put(String url, Map<String, Object> params, Map<String, Object> header) {
        return send(HttpMethod.PUT, url, null, encode(params), MediaType.APPLICATION_FORM_URLENCODED, header);
    }

    public ResponseEntity<Object> post(String url, String authorization, Map<String, Object> params, Map<String, Object> header) {
        return send(HttpMethod.POST, url, authorization, encode(params), MediaType.APPLICATION_FORM_URLENCODED, header);
    }

    public ResponseEntity<Object> put(String url, String body, Map<String, Object> header) {
        return send(HttpMethod.PUT, url, null, body, MediaType.APPLICATION_JSON, header);
    }

    public ResponseEntity<Object> post(String url, String authorization, String body, Map<String, Object> header) {
        return send(HttpMethod.POST, url, authorization, body, MediaType.APPLICATION_JSON, header);
    }

    private String withQuery(String url, Map<String, Object> params) {
        String query = encode(params);
        if (query == null || query.isEmpty())
            return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * Form-encodes the parameters; one with a null value is sent by its name alone.
     */
    private String encode(Map<String, Object> params) {
        if (params == null)
            return null;
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                if (entry.getValue() != null)
                    sb.append('=').append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private ResponseEntity<Object> send(HttpMethod method, String url, String authorization, String body,
                                        MediaType contentType, Map<String, Object> header) {
        HttpHeaders headers = new HttpHeaders();
        if (body != null)
            headers.setContentType(contentType);
        if (authorization != null && !authorization.isEmpty())
            headers.set(HttpHeaders.AUTHORIZATION, authorization);
        if (header != null)
            for (Map.Entry<String, Object> entry : header.entrySet())
                headers.set(entry.getKey(), String.valueOf(entry.getValue()));
        ResponseEntity<String> resp = restTemplate.exchange(URI.create(url),
                org.springframework.http.HttpMethod.valueOf(method.name()), new HttpEntity<String>(body, headers), String.class);
        logger.info("response of [" + method + "] " + url + " : " + resp.getStatusCode());
        String respBody = resp.getBody() == null ? "" : resp.getBody();
        return new ResponseEntity<Object>(respBody, resp.getHeaders(), resp.getStatusCode());
    }
}
