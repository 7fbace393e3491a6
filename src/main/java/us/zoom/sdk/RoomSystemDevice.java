package us.zoom.sdk;

/**
 * A room system the meeting can call: its name, address (IP or E.164 number), device type and
 * encryption mode.
 */
public class RoomSystemDevice {
    private final String name;
    private final String ip;
    private final String e164num;
    private final int deviceType;
    private final int encrypt;

    public RoomSystemDevice(String name, String ip, String e164num, int deviceType, int encrypt) {
        this.name = name;
        this.ip = ip;
        this.e164num = e164num;
        this.deviceType = deviceType;
        this.encrypt = encrypt;
    }

    public String getName() {
        return name;
    }

    /** The IP address when there is one, else the E.164 number. */
    public String getAddress() {
        return ip != null && ip.length() > 0 ? ip : e164num;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getEncrypt() {
        return encrypt;
    }
}
