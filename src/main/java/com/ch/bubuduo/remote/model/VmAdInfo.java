/*
 * One ad slot: where it is used, its channel and type, and the id passed to the ad SDK.
 */
package com.ch.bubuduo.remote.model;

/**
 * 广告位：pos为使用位置（me、reward、double、splash）
 */
public class VmAdInfo {
    public String pos;
    public int channel;
    public int type;
    public String posId;
}
