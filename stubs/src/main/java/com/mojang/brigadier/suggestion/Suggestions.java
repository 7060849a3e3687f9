// Stand-in for Brigadier: com.mojang.brigadier.suggestion.Suggestions, written from the calls of this project; not the real class.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions a provider offered, in order. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = list;
    }
}
