// Stand-in for the mezz.jei.api mod API: mezz.jei.api.constants.RecipeTypes, written from the calls of this project; not the real class.
package mezz.jei.api.constants;

public class RecipeTypes {
}
