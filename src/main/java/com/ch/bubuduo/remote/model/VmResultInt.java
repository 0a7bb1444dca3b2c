/*
 * Response wrapping a single int result field.
 */
package com.ch.bubuduo.remote.model;

public class VmResultInt {
    public int result;
}
