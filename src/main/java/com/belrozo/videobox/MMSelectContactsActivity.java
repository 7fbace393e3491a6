package com.belrozo.videobox;

import java.io.Serializable;

/**
 * The picker of the signed-in user's contacts (alternative hosts of a meeting). Sign-in is a
 * stand-in that answers "not signed in", so there are no contacts and nothing opens the picker;
 * only its parameter type, which the schedule screens' hooks name, is written.
 */
public class MMSelectContactsActivity {

    /** What the contacts picker is asked to show. */
    public static class SelectContactsParamter implements Serializable {
    }
}
