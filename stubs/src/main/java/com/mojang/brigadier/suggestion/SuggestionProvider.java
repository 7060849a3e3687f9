// Stand-in for Brigadier: com.mojang.brigadier.suggestion.SuggestionProvider, written from the calls of this project; not the real class.
package com.mojang.brigadier.suggestion;

public interface SuggestionProvider<T> {
}
