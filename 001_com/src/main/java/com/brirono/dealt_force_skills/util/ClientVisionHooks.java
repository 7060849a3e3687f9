package com.brirono.dealt_force_skills.util;

/**
 * Client vision modes that other client code checks. Thermal vision belongs to the helmet vision
 * client, which this tree does not hold (nothing sets the helmet mode), so it stays off.
 */
public final class ClientVisionHooks {
    private static volatile boolean thermalVisionActive;

    private ClientVisionHooks() {
    }

    public static boolean isThermalVisionActive() {
        return thermalVisionActive;
    }
}
