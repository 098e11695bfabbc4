/*
 * Declares an empty package-private class with no members.
 */
package org.syvitro.video.storybeat.player;

class UnusedHolderB {
}
