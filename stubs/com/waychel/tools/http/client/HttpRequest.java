/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: the HTTP methods. */
package com.waychel.tools.http.client;

public class HttpRequest {
    public enum HttpMethod { GET, POST }
}
