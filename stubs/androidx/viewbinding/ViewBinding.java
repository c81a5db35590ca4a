// Stands in for androidx.databinding:viewbinding (served only by Google's Maven repository, not Maven Central).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
