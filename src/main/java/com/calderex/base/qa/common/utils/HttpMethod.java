package com.calderex.base.qa.common.utils;

/**
 * The HTTP methods that a mock stub can be set for.
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE
}
