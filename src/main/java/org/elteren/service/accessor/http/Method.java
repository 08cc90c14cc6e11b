package org.elteren.service.accessor.http;

/**
 * HTTPメソッド.
 */
public enum Method {
    /** get. */
    GET,
    /** post. */
    POST};
