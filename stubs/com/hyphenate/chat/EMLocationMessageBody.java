// Stand-in for the IM SDK's com.hyphenate.chat.EMLocationMessageBody (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

public class EMLocationMessageBody extends EMMessageBody {
    private final String address;
    private final double latitude;
    private final double longitude;
    private final String buildingName;

    EMLocationMessageBody(String address, double latitude, double longitude, String buildingName) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.buildingName = buildingName;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.LOCATION;
    }

    @Override
    public String toString() {
        return "location:" + address + (buildingName == null ? "" : " " + buildingName) + " (" + latitude + "," + longitude + ")";
    }
}
