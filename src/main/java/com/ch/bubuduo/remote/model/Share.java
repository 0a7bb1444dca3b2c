package com.ch.bubuduo.remote.model;

/**
 * One share entry: an image URL and the URL being shared.
 */
public class Share {
    public String imgurl;
    public String shareUrl;
}
