// Stand-in for the com.tacz.guns mod API: com.tacz.guns.client.gameplay.LocalPlayerDataHolder, written from the calls of this project; not the real class.
package com.tacz.guns.client.gameplay;

/** The local player's aiming state (milliseconds). */
public class LocalPlayerDataHolder {
    public boolean clientIsAiming;
    public long clientAimingTimestamp = -1L;
}
