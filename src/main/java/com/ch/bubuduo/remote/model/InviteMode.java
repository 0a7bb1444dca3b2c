package com.ch.bubuduo.remote.model;

import java.util.List;

/**
 * Invite info response holding a list of share entries.
 */
public class InviteMode {
    public List<Share> invite;
}
