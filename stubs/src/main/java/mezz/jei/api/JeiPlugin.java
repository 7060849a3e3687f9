// Stand-in for the mezz.jei.api mod API: mezz.jei.api.JeiPlugin, written from the calls of this project; not the real class.
package mezz.jei.api;

public @interface JeiPlugin {
}
