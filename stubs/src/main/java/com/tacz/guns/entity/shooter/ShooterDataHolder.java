// Stand-in for the com.tacz.guns mod API: com.tacz.guns.entity.shooter.ShooterDataHolder, written from the calls of this project; not the real class.
package com.tacz.guns.entity.shooter;

public class ShooterDataHolder {
}
