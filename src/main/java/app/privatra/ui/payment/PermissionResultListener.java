/*
 * Receives the outcome of a permission request, as either granted or notGranted.
 */
package app.privatra.ui.payment;

public interface PermissionResultListener {
    void granted();

    void notGranted();
}
