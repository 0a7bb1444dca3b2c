/*
 * Response that carries the access key from the accessKey endpoint.
 */
package com.ch.bubuduo.remote.model;

public class VmAccessKey {
    public String accessKey;
}
