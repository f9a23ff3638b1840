/*
 * Loads a string resource and fills its format placeholders from optional replacement strings.
 */
package utils.extentions;

import android.content.Context;
import android.support.annotation.StringRes;

import org.jetbrains.annotations.NotNull;

public class ExtentionsJavaUtils {

    public static String getString(@NotNull Context context, @StringRes int stringRes, String... replacements) {

        String result;
        String path = context.getString(stringRes);
        // With no replacements the resource text is returned unformatted, so an escape such as %%
        // stays as written; with them, "Hi %1$s" and "Ann" give "Hi Ann".
        if (replacements.length != 0) {
            String[] array = new String[replacements.length];
            System.arraycopy(replacements, 0, array, 0, replacements.length);
            result = String.format(path, (Object[]) array);
        } else {
            result = path;
        }
        return result;
    }

}
