// Stands in for the data binding component type (androidx.databinding runtime, not on Maven Central).
package androidx.databinding;

public interface DataBindingComponent {
}
