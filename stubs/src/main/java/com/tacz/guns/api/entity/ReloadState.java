// Stand-in for the com.tacz.guns mod API: com.tacz.guns.api.entity.ReloadState, written from the calls of this project; not the real class.
package com.tacz.guns.api.entity;

public class ReloadState {
    /** The kind of reload in progress; it only tells whether one is. */
    public static class StateType {
        private final boolean reloading;

        public StateType(boolean reloading) {
            this.reloading = reloading;
        }

        public boolean isReloading() { return reloading; }
    }
}
