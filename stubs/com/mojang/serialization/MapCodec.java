// Stand-in for DataFixerUpper's MapCodec, not the library: blocks only hand it back from codec().
package com.mojang.serialization;

public class MapCodec<A> {
}
