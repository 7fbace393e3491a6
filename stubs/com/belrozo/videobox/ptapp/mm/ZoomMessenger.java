package com.belrozo.videobox.ptapp.mm;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the native engine's messenger (its chat engine and the connection to the chat
 * server): the contact requests that other users sent (receiveSubscribeRequest stands for the
 * server's notice), the user's contacts, and whether the connection to the server is good (the
 * server's side, setConnectionGood). The account does not show its presence to external contacts.
 */
public class ZoomMessenger {
    private final Set<String> subscribeRequests = new LinkedHashSet<>();

    private final Set<String> contacts = new LinkedHashSet<>();

    private boolean connectionGood = true;

    public void receiveSubscribeRequest(String jid) {
        subscribeRequests.add(jid);
    }

    public void setConnectionGood(boolean good) {
        connectionGood = good;
    }

    public boolean isConnectionGood() {
        return connectionGood;
    }

    public boolean isShowPresenceToExternalContacts() {
        return false;
    }

    /** Answers the contact request from jid: accepted, jid becomes a contact. False for no request. */
    public boolean ackBuddySubscribe(String jid, boolean accept) {
        if (!connectionGood || !subscribeRequests.remove(jid)) {
            return false;
        }
        if (accept) {
            contacts.add(jid);
        }
        return true;
    }

    public boolean isMyContact(String jid) {
        return contacts.contains(jid);
    }
}
