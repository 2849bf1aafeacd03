/*
 * Receives an operation's outcome: success, or failure with its HTTP code.
 */
package vivo.sdk;

public interface Callback {
    public void  onSuccess();
    public void onFailed(int httpCode);
}
