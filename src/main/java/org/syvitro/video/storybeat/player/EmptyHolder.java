/*
 * A package-private class with no declared members.
 */
package org.syvitro.video.storybeat.player;

class EmptyHolder {
}
