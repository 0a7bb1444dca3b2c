/*
 * Plain fields for a share card: walking stats, the user's id and avatar, a page link and a
 * background image.
 */
package com.ch.bubuduo.remote.model;

/** The data drawn on a share card. */
public class ShareInfo {

    public int calori;
    public double distance;
    public String userHeadImg;
    public int time;
    public String userid;
    public String shareH5;
    public String bgimage;
}
