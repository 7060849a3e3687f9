// Stand-in for the com.mojang.logging mod API: com.mojang.logging.LogUtils, written from the calls of this project; not the real class.
package com.mojang.logging;

public class LogUtils {
}
