package com.sydavex.kmbfeze.helper.config;

/**
 * Backend addresses, from the system property "backend.url" (default http://127.0.0.1:8765/).
 */
public class UrlConfig {

    private static final String BACKEND_URL = backendUrl();

    /**
     * API root; the paths in Const are relative to it.
     */
    public static final String baseUrl = BACKEND_URL + "api/";
    /**
     * Web root of the pages the web screens show.
     */
    public static final String webUrl = BACKEND_URL + "web/";

    private static String backendUrl() {
        String url = System.getProperty("backend.url", "http://127.0.0.1:8765/");
        return url.endsWith("/") ? url : url + "/";
    }
}
