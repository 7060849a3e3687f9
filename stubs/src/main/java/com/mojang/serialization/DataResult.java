// Stand-in for DataFixerUpper: com.mojang.serialization.DataResult, written from the calls of this project; not the real class.
package com.mojang.serialization;

public class DataResult {
}
