// Stand-in for the android.arch.lifecycle library (not served by any reachable registry): only the
// types that support-compat's SupportActivity and support-fragment's FragmentActivity name, so that
// Glide's instanceof FragmentActivity check can load that class. Nothing here is called.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
