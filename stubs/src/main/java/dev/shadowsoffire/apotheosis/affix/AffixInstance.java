// Stand-in for Apotheosis: the affix-on-an-item value (its type is not named by the calls of this project); not the real class.
package dev.shadowsoffire.apotheosis.affix;

import dev.shadowsoffire.apotheosis.RegistryHolder;

/** One affix on one item, at a level. */
public record AffixInstance(RegistryHolder<Affix> affix, float level) {
}
