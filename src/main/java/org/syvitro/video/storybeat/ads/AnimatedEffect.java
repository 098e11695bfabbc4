/*
 * Abstract effect base that logs fixed values through BaseEffect when the class loads and leaves
 * applyTransform to subclasses.
 */
package org.syvitro.video.storybeat.ads;

public abstract class AnimatedEffect extends BaseEffect {
  private static float offsetX = 728 - 25 - 20 - 28;
  private static float offsetY = 1032 - 30 - 325 - 142;

  static {
    BaseEffect.logMarker();
    BaseEffect.logDouble(5108.0);
    BaseEffect.logCharFloat('k', 2707.0F);
  }

  public abstract void applyTransform(float theta, double c);
}
