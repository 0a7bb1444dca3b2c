/*
 * List of ad slots; apply hands their slot ids to AdNetwork in list order.
 */
package com.ch.bubuduo.remote.model;

import java.util.ArrayList;
import java.util.List;

import adnet.AdNetwork;

public class VmAdConfig {
    public List<VmAdInfo> result;

    /**
     * 把广告位交给广告SDK
     */
    public void apply() {
        List<String> posIds = new ArrayList<>();
        // result must be non-null here, whereas UserSession.adInfo checks it for null.
        for (VmAdInfo info : result) {
            posIds.add(info.posId);
        }
        AdNetwork.setPositions(posIds);
    }
}
