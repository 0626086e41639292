/*
 * Stand-in for the smapps ad SDK (an ad service, not rebuilt here): the callbacks
 * that the SDK makes to the canvas that shows its ads.
 */
package smapps;

public interface AdListener {

    void onAdCallback(int adCode);

    void refresh();
}
