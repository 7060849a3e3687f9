package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Nikaidou Hiro anchor marker that the anchor marker overlay draws. The server
 * side of this character and the packet that fills these values are not in this tree, so they keep
 * their starting values: no marker.
 */
public final class ClientNikaidouHiroHudState {
    private static boolean hasAnchorMarker;
    private static String anchorMarkerDimension = "";
    private static double anchorMarkerX;
    private static double anchorMarkerY;
    private static double anchorMarkerZ;

    private ClientNikaidouHiroHudState() {
    }

    public static boolean hasAnchorMarker() {
        return hasAnchorMarker;
    }

    public static String anchorMarkerDimension() {
        return anchorMarkerDimension;
    }

    public static double anchorMarkerX() {
        return anchorMarkerX;
    }

    public static double anchorMarkerY() {
        return anchorMarkerY;
    }

    public static double anchorMarkerZ() {
        return anchorMarkerZ;
    }
}
