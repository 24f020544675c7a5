package com.eltevio.dgc.util.http;

/**
 * The reply handler that an ApiRequest takes.
 */
public class ApiCallback extends StringCallback<String> {
}
