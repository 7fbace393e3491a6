package us.zoom.sdk;

public enum FreeMeetingNeedUpgradeType {
}
