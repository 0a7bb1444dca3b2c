/*
 * Response for one task: its id and whether it has been claimed.
 */
package com.ch.bubuduo.remote.model;

public class VmTaskResult {
    public int taskId;
    public boolean claimed;
}
