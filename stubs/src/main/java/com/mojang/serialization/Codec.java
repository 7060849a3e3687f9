// Stand-in for DataFixerUpper: com.mojang.serialization.Codec, written from the calls of this project; not the real class.
package com.mojang.serialization;

public class Codec {
}
