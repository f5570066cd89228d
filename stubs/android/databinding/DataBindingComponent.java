/* Small working replacement for the Android data binding runtime's DataBindingComponent (not served):
   the project's binding adapters are all static, so the component carries no adapter instances. */
package android.databinding;

public interface DataBindingComponent {
}
