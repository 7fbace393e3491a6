/*
 * A value holder whose fields are all final and public, set once by the constructor in the order
 * email, firstName, lastName, picUrl, pmi.
 */
package us.zoom.sdk;

/**
 * A user the signed-in user may schedule meetings for.
 */
public class Alternativehost {
    public final String email;
    public final String firstName;
    public final String lastName;
    public final String picUrl;
    public final long pmi;

    public Alternativehost(String email, String firstName, String lastName, String picUrl, long pmi) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.picUrl = picUrl;
        this.pmi = pmi;
    }
}
