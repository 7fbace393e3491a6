/*
 * How a free meeting's upgrade is handled: BY_GIFTURL or BY_ADMIN.
 */
package us.zoom.sdk;

public enum FreeMeetingNeedUpgradeType {
    BY_GIFTURL,
    BY_ADMIN
}
