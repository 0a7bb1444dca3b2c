/*
 * Account response; AccessKeyService copies its userId into the current user each time one
 * arrives.
 */
package com.ch.bubuduo.remote.model;

public class VmAccount {
    public String userId;
    public String nickName;
    public String photoUrl;
    public int todayAmount;
    public int goldAmount;
    public int calorie;
    public double distance;
    public int stepTime;
}
