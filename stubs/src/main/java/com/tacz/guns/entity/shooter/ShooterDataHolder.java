// Stand-in for the com.tacz.guns mod API: com.tacz.guns.entity.shooter.ShooterDataHolder, written from the calls of this project; not the real class.
package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.entity.ReloadState;

/** A shooter's gun timing state: aiming, reload and shot timestamps (milliseconds). */
public class ShooterDataHolder {
    public boolean isAiming;
    public long aimingTimestamp = -1L;
    public long reloadTimestamp = -1L;
    public ReloadState.StateType reloadStateType;
    public long shootTimestamp = -1L;
}
