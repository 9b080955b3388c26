package g.k;

/**
 * Stand-in name for androidx.databinding.DataBindingComponent as the code calls it (g.k.d). No
 * members of its own.
 */
public interface d extends androidx.databinding.DataBindingComponent {
}
