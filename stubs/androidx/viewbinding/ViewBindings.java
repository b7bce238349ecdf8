package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small stand-in for AndroidX's view binding runtime (served only from Google's repository, not
 * here): the look-up that generated bindings use.
 */
public final class ViewBindings {

    private ViewBindings() {
    }

    /** The first view with the id among the root's children (not the root itself), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
