// Stand-in for DataFixerUpper: com.mojang.serialization.MapCodec, written from the calls of this project; not the real class.
package com.mojang.serialization;

public class MapCodec<T> {
}
