/*
 * Holds tunable values for the Manba opportunity window, each read through DealtForceConfig.bind
 * with an in-code fallback; the spirit-range fallback is twice RANGE as it stands when its
 * supplier runs, so 45.0 gives 90.0, which relies on RANGE being initialised first.
 */
package com.brirono.dealt_force_skills.character.manba;

import com.brirono.dealt_force_skills.config.DealtForceConfig;

/**
 * 毒蛇机会窗口的可配置参数。
 */
public final class ManbaOpportunityWindow {
    /** 机会窗口的搜索距离。 */
    public static volatile double RANGE = DealtForceConfig.bind("RANGE",
            () -> DealtForceConfig.doubleValue("characters.manba.manba_opportunity_window.range", 45.0));

    /** 不死探索者精神视野可覆盖的最大距离，默认为搜索距离的两倍。 */
    public static volatile double UNDEAD_EXPLORER_SPIRIT_RANGE = DealtForceConfig.bind("UNDEAD_EXPLORER_SPIRIT_RANGE",
            () -> DealtForceConfig.doubleValue("characters.manba.manba_opportunity_window.undead_explorer_spirit_range", RANGE * 2.0));

    /** 同步间隔（Tick）。 */
    public static volatile int SYNC_INTERVAL_TICKS = DealtForceConfig.bind("SYNC_INTERVAL_TICKS",
            () -> DealtForceConfig.intValue("characters.manba.manba_opportunity_window.sync_interval_ticks", 10));

    /**
     * The private constructor keeps the class as a static value holder only.
     */
    private ManbaOpportunityWindow() {
    }
}
