package androidx.viewbinding;

import android.view.View;

/**
 * Small stand-in for AndroidX's view binding runtime (served only from Google's repository, not
 * here): what every generated binding implements.
 */
public interface ViewBinding {

    View getRoot();
}
