/*
 * Holds a legal notice's text and three links (account owner, terms and privacy policy), fixed at
 * construction and read back through one getter each.
 */
package us.zoom.sdk;

public class WebinarRegistLegalNoticeContent {
    private final String content;
    private final String accountOwnerLink;
    private final String termsLink;
    private final String privacyPolicyLink;

    /**
     * Stores each argument as given, so a null argument comes back as null from its getter.
     */
    public WebinarRegistLegalNoticeContent(String content, String accountOwnerLink, String termsLink, String privacyPolicyLink) {
        this.content = content;
        this.accountOwnerLink = accountOwnerLink;
        this.termsLink = termsLink;
        this.privacyPolicyLink = privacyPolicyLink;
    }

    public String getContent() {
        return content;
    }

    public String getAccountOwnerLink() {
        return accountOwnerLink;
    }

    public String getTermsLink() {
        return termsLink;
    }

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }
}
