/*
 * Declares one no-argument method, trigerDuration, that implementers provide.
 */
package gamelib.api;

public interface IAntiAddictitionApi {
    void trigerDuration();
}
