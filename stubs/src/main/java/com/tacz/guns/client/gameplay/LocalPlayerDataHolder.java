// Stand-in for the com.tacz.guns mod API: com.tacz.guns.client.gameplay.LocalPlayerDataHolder, written from the calls of this project; not the real class.
package com.tacz.guns.client.gameplay;

public class LocalPlayerDataHolder {
}
