// Stands in for androidx.databinding:databinding-runtime (not on Maven Central): the binding base type.
package androidx.databinding;

public abstract class ViewDataBinding {
}
