/*
 * Callback that receives a response delivered as a single String.
 */
package gamelib.api;

public interface INetWorkCallback {
    void onStringResponse(String response);
}
