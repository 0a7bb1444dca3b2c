/*
 * Response wrapping a single boolean result field.
 */
package com.ch.bubuduo.remote.model;

public class VmResultBoolean {
    public boolean result;
}
