/*
 * Groups news types; NewsKH is the item type that NewsApi returns.
 */
package com.ch.bubuduo.model;

public class VmNews {
    public static class NewsKH extends BaseNews {
    }
}
