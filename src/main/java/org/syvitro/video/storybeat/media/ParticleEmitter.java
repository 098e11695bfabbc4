/*
 * Emits batches of particles into a QuadBatch, randomizing each particle's direction, speed, start
 * point, color and lifetime around stored base values. The constructor and setters only store
 * those values; emit reads them on each call, so changes apply to the next call.
 */
package org.syvitro.video.storybeat.media;

import android.graphics.Color;
import android.opengl.Matrix;

import java.util.Random;

import org.syvitro.video.storybeat.FloatTriple;
import org.syvitro.video.storybeat.OffsetVector;

public class ParticleEmitter extends UnusedLogFive {

    private final Random random;
    private float[] position = new float[4];
    private FloatTriple center;
    private float spread;
    private int color;
    //x, y, z, dummy
    private float[] velocity = new float[4];
    private float speedJitter;
    private float lifetime;
    /**
     * Position jitter defaults to 0, so particles start exactly at the center until setSizeJitter
     * changes it. Color jitter defaults to 255 and lifetime jitter to 20.
     */
    private float jitterX = 0.0f, jitterY = 0.0f, jitterZ = 0.0f, jitterR = 255.0f, jitterG = 255.0f, jitterB = 255.0f, lifeJitter = 20.0f;
    private OffsetVector baseVelocity;
    private int count = 0;
    private float[] matrix = new float[16];

    static {
        UnusedLogFive.logDoubleIntCharDouble(1196,1200,'b',1088);
        UnusedLogFive.logEmptyFive();
        UnusedLogFive.logChar('j');
    }

    public ParticleEmitter(FloatTriple center, OffsetVector velocity, int color, float spread, float speedJitter, float lifetime){
        this.random = new Random();
        this.center = center;
        this.baseVelocity = velocity;
        this.color = color;
        this.spread = spread;
        this.speedJitter = speedJitter;
        this.velocity[0] = velocity.x;
        this.velocity[1] = velocity.y;
        this.velocity[2] = velocity.z;
        this.lifetime = lifetime;
    }

    public void setCenter(final FloatTriple p){
        this.center = p;
    }

    public void setSpread(int p2, char c, float p){
        this.spread = p;
    }

    public void setColorJitter(char p, int p2, float x, float y, float z){
        this.jitterR = x;
        this.jitterG = y;
        this.jitterB = z;
    }

    public void emit(char p2, int color, QuadBatch p, float p3, int count){
        for (int q = 0; q < count; ++q)
        {
            // Each angle is in degrees, within [-spread/2, spread/2); for example, spread 30 tilts
            // the direction up to 15 degrees about each axis. velocity[3] stays 0.
            Matrix.setRotateEulerM(matrix, 0, (random.nextFloat() - 0.5f)*spread, (random.nextFloat() - 0.5f)*spread, (random.nextFloat() - 0.5f)*spread);
            Matrix.multiplyMV(position, 0, matrix, 0, velocity, 0);
            // The speed factor lies in [1, 1+speedJitter), so speed never falls below the base
            // speed.
            final float jitter = 1f+random.nextFloat()*speedJitter;
            final OffsetVector v = new OffsetVector(position[0]*jitter, position[1]*jitter, position[2]*jitter);
            // A null center is replaced by the origin, and the origin is kept for later calls.
            if (center == null) {
                center = new FloatTriple(0,0,0);
            }
            final FloatTriple r = new FloatTriple(center.x + (random.nextFloat() - 0.5f)*jitterX, center.y + (random.nextFloat() - 0.5f)*jitterY, center.z + (random.nextFloat() - 0.5f)*jitterZ);
            // The color is taken from the field, not from the color parameter.
            int red = Color.red(this.color);
            int green = Color.green(this.color);
            int blue = Color.blue(this.color);
            red = red + (int)((random.nextFloat() - 0.5f)*jitterR);
            green = green + (int)((random.nextFloat() - 0.5f)*jitterG);
            blue = blue + (int)((random.nextFloat() - 0.5f)*jitterB);
            // Out-of-range channels wrap by 255: 270 becomes 15 and -20 becomes 235. With the
            // default jitter of 255 the offset stays within ±127, so one wrap lands in 0–255.
            if (red < 0){
                red +=255;
            }
            else if (red>255)
                red-=255;

            if (green < 0){
                green +=255;
            }
            else if (green>255)
                green-=255;

            if (blue < 0){
                blue +=255;
            }
            else if (blue>255)
                blue-=255;

            final int c2 = Color.argb(255, red, green, blue);
            // With the default jitter of 20, the cast keeps the offset within -9..9. The floor
            // keeps the lifetime at least 10: for example, a lifetime of 15 with an offset of -9
            // gives 6, which is raised to 10.
            float l = lifetime + (int)((random.nextFloat() - 0.5f)*lifeJitter);
            l = l<10?10:l;
            p.addQuad(1369, r, c2, v, p3-0.02f, l);
        }
    }

    public void setVelocity(final OffsetVector p){
        this.baseVelocity = p;
        // emit reads the velocity array, not baseVelocity, so the array must be refreshed too.
        this.velocity[0] = baseVelocity.x;
        this.velocity[1] = baseVelocity.y;
        this.velocity[2] = baseVelocity.z;
    }

    public void setSpeedJitter(int p, float p2, float speed){
        this.speedJitter = speed;
    }

    public void setLifetime(final float p, final float o, boolean z, char c, double d, final float p2){
        this.lifetime = p2;
    }

    public void setCount(int p){
        this.count = p;
    }

    public void setColor(float p, int p2, int c){
        this.color = c;
    }

    public void setSizeJitter(double p, float p2, float x, float y, float z){
        this.jitterX = x;this.jitterY=y; this.jitterZ = z;
    }

    public void setRange(char c, double p, float r){
        this.lifeJitter = r;
    }
}
