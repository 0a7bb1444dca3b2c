/*
 * Plain news item with an id and a title; NewsKH extends it.
 */
package com.ch.bubuduo.model;

public class BaseNews {
    public String id;
    public String title;
}
