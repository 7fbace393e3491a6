/*
 * Holds the dial-in country lists with a hash and a toll-free flag. The fields are final, but the
 * constructor keeps the list objects it is given, so later changes to those lists show through.
 */
package us.zoom.sdk;

import java.util.List;

/**
 * The countries whose numbers the account offers for dialling in.
 */
public class MobileRTCDialinCountry {
    public final String hash;
    public final boolean includedTollfree;
    public final List<String> selectedCountries;
    public final List<String> allCountries;

    public MobileRTCDialinCountry(String hash, boolean includedTollfree, List<String> selectedCountries, List<String> allCountries) {
        this.hash = hash;
        this.includedTollfree = includedTollfree;
        this.selectedCountries = selectedCountries;
        this.allCountries = allCountries;
    }
}
