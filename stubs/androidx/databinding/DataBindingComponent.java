package androidx.databinding;

/**
 * Stand-in for androidx.databinding.DataBindingComponent, which the databinding compiler would
 * generate: the app declares no binding adapters on instances, so it has no members.
 */
public interface DataBindingComponent {
}
