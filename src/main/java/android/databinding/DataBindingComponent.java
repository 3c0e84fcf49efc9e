package android.databinding;

/**
 * Hand-written in place of the interface that the data binding compiler generates. This app has
 * no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
