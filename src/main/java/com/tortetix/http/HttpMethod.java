package com.tortetix.http;

/**
 * HTTP verbs the SDK sends. toString gives the plain name ("GET"), which is also what is signed.
 */
public enum HttpMethod {
    GET,
    POST,
    DELETE
}
