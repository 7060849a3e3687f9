// Stand-in for DataFixerUpper: com.mojang.serialization.codecs.RecordCodecBuilder, written from the calls of this project; not the real class.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
