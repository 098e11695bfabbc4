/*
 * Declares a single-method callback that receives its result as an untyped Object.
 */
package org.syvitro.video.storybeat;

public interface ResultCallback {
    void onResult(Object result);
}
