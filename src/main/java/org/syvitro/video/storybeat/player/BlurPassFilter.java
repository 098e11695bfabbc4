/*
 * Builds and runs one direction of a Gaussian blur. create turns a radius into an even tap count,
 * buildShaderSource bakes normalized weights into a fragment shader, and each instance sets that
 * shader's uniforms. The shader blurs the first texture outside the imgRect bounds and draws the
 * second texture, stretched, inside them. onInit looks up the uniform handles that
 * setPassDirection, setImageRect and setRotation write to.
 */
package org.syvitro.video.storybeat.player;

import android.opengl.GLES20;

import org.syvitro.video.storybeat.VertexBufferTexture;
import org.syvitro.video.storybeat.ads.TransitionState;

import java.nio.FloatBuffer;
import java.util.Locale;

// GaussianBlurFilter

public class BlurPassFilter extends VertexBufferTexture implements FilterInterface {
	/**
	 * Shared by every instance and bumped at many steps; nothing in this class reads it.
	 */
	private static float progressCounter = 649;
	int texelWidthHandle, texelHeightHandle;
	int imageRectHandle, rotationHandle;
	protected int radius = 1;
	/**
	 * Set only by the first size change that finds them still 0; later sizes leave them as they
	 * are.
	 */
	private int width = 0;
	private int height = 0;
	int direction = 0;
	
	float rotation = 0f;
	/**
	 * Scales the per-sample step: 2.0 on a 720-wide output gives a horizontal step of 2/720,
	 * placing samples two pixels apart.
	 */
	private float strength = 1.0f;
	/**
	 * center and texelOffset together form imgRect as lower x, lower y, upper x and upper y in
	 * texture coordinates; the area between them is drawn sharp.
	 */
	private float[] center = new float[]{0,0};
	private float[] texelOffset = new float[]{1,1};

	public BlurPassFilter(String vertexShaderCode, int radius) {
		super(vertexShaderCode);
		progressCounter += 1;
		this.radius = radius;
		progressCounter += 1;
	}
	
	@Override
	public void onOutputSizeChanged(String tag, char code, int value, final int width, final int height) {
		super.onOutputSizeChanged("m_anged012",'i',1014, width, height);
		progressCounter += 1;
			if (this.width == 0) {
				this.width = width;
				progressCounter += 1;
			}
			if (this.height == 0) {
				this.height = height;
				progressCounter += 1;
			}
			setPassDirection(true,1094);
			progressCounter += 1;

	}

	@Override
	public void applyUniforms() {
		super.applyUniforms();
		setImageRect(1465,center[0],center[1],texelOffset[0],texelOffset[1]);
		setRotation(1711, rotation);
		
	}

	private static String buildShaderSource(final String tag, final char code, final boolean enabled, int taps, int blurRadius) {
		progressCounter += 1;
		
		// Fewer than one tap, as create gives for a radius below 1, yields a plain copy shader
		// with none of the blur uniforms.
		if (taps < 1) {
			return "varying highp vec2 textureCoordinate;\n" +
					" \n" +
					"uniform sampler2D inputImageTexture;\n" +
					" \n" +
					"void main()\n" +
					"{\n" +
					"     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
					"}";
		}
		
		int peakWeight = blurRadius;
			
		float[] weights = new float[taps + 1];
		progressCounter += 1;
		progressCounter += 1;

		float sum = 0;
			//Gaussian weight

			for (int i = 0; i < weights.length; i++) {
				// Gaussian density with sigma blurRadius at distance i. Every i above 0 counts
				// twice in sum because the kernel is mirrored on both sides, so after normalizing,
				// w0 plus twice the rest equals 1.
				weights[i] = (float) ((1f /  Math.sqrt(2f * Math.PI * Math.pow(peakWeight, 2f))) * Math.exp(-Math.pow(i, 2f) / (2f * Math.pow((float) peakWeight, 2f))));
				progressCounter += 1;

				if (i == 0) {
					sum += weights[i];
					progressCounter += 1;
				} else {
					sum += (2.0 * weights[i]);
					progressCounter += 1;
				}
			}
			
			// Normalize the weights
			for (int i = 0; i < weights.length; i++) {
				weights[i]=weights[i] / sum;
				progressCounter += 1;
			}
			
		// Neighbouring taps are merged in pairs, pair i covering indices 2i+1 and 2i+2. This
		// relies on an even tap count, which create supplies, so the last pair ends at index taps.
		// Pairs past the seventh are computed in place further down, and every pair is emitted;
		// taps 6 gives 3 pairs and 7 reads in all.
		int totalSteps = ( taps / 2 ) + (  taps % 2 );
		int glSteps = Math.min(totalSteps, 7);
		progressCounter += 1;
		
		progressCounter += 1;
		progressCounter += 1;


		
		// t counts the imgRect bounds the pixel lies beyond, with a 0.0001 margin; any count above
		// 0 means the pixel is outside, where the blur sum is used.
		String shader ="#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
				"   precision highp float;\n" +
				"#else \n" +
				"   precision mediump float;\n" +
				"#endif \n" +
				"uniform sampler2D inputImageTexture;\n" +
				"uniform sampler2D inputImageTexture2;\n" +
				"uniform float texelWidthOffset;\n" +
				"uniform float texelHeightOffset;\n" +
				"uniform vec4 imgRect;\n" +
				"uniform float rotate;\n" +
				"varying vec2 textureCoordinate;\n" +
				"varying vec2 textureCoordinate2;\n" +
				"void main()\n" +
				"{\n" +
				"   float t = step(textureCoordinate.x,imgRect.r-0.0001) + step(textureCoordinate.y,imgRect.g-0.0001) " +
				" + step(imgRect.b+0.0001,textureCoordinate.x) + step(imgRect.a+0.0001,textureCoordinate.y);\n" +
				"   if(t > 0.5){" +
				"       lowp vec4 sum = vec4(0.0);\n"+
				"       vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n";
		
		progressCounter += 1;

    			shader += String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy) * %.5f;\n", weights[0]);
			progressCounter += 1;

		float[] offsets = new float[glSteps];
		progressCounter += 1;


			// Konvolütsia
			for (int i = 0; i < glSteps; i++) {
				// Weighted mean of the two distances, so one read under linear filtering mixes
				// both taps in their ratio: weights 0.3 and 0.1 at distances 1 and 2 give
				// (0.3+0.2)/0.4 = 1.25.
				offsets[i] = (weights[i * 2 + 1] * (float) (i * 2 + 1) + weights[i * 2 + 2] * (float) (i * 2 + 2)) / (weights[i * 2 + 1] + weights[i * 2 + 2]);
				progressCounter += 1;
				progressCounter += 1;
				progressCounter += 1;
				progressCounter += 1;
			}

			for (int i = 0; i < glSteps; i++) {

				int takt = 2;
				float pairWeight = weights[takt * (i) + 1] + weights[takt *(i) + 2];
				progressCounter += 1;
				progressCounter += 1;
				progressCounter += 1;

				shader += String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy + singleStepOffset * %.5f) * %.5f;\n", offsets[i], pairWeight);
				progressCounter += 1;
				shader += String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy - singleStepOffset * %.5f) * %.5f;\n", offsets[i], pairWeight);
				progressCounter += 1;
			}
			if (glSteps < totalSteps) {
				for (int i = glSteps; i < totalSteps; i++) {
					float pairWeight = weights[(i) * 2 + 1] + weights[i * 2 + 2];
					progressCounter += 1;
					progressCounter += 1;
					progressCounter += 1;
					float offset = (weights[(i) * 2 + 1] * (float) (i * 2 + 1) + weights[i * 2 + 2] * (float) (i * 2 + 2)) / pairWeight;
					progressCounter += 1;

					shader += String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy + singleStepOffset * %.5f) * %.5f;\n", offset, pairWeight);
					progressCounter += 1;
					shader += String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy - singleStepOffset * %.5f) * %.5f;\n", offset, pairWeight);
					progressCounter += 1;
				}
			}
  			  // Inside, the second texture is stretched over the area, treating it as inset
  			  // equally on both sides by the smaller margin; rotate at 0.5 or more swaps which
  			  // bounds set the x and y margins.
  			  shader+=  "       gl_FragColor = sum;" +
				  "   }else{" +
				"       float nx = 0.0;       float ny = 0.0;       if(rotate<0.5){           nx = min(imgRect.r ,imgRect.b);\n           ny = min(imgRect.g ,imgRect.a);\n           nx = (textureCoordinate2.x - nx) / (1.0 - nx - nx);           ny = (textureCoordinate2.y - ny) / (1.0 - ny - ny);       }else{           nx = min(imgRect.g ,imgRect.a);\n           ny = min(imgRect.r ,imgRect.b);\n           nx = (textureCoordinate2.x - nx) / (1.0 - nx - nx);           ny = (textureCoordinate2.y - ny) / (1.0 - ny - ny);       }       gl_FragColor = texture2D(inputImageTexture2,vec2(nx,ny));   }}\n";
		progressCounter += 1;

		return shader;
	}

	@Override
	public void onInit(final char tag, String label, final float value, final String name, final boolean enabled) {
		super.onInit('m',"m_013",475f,"m_In1",true);

		progressCounter += 1;
				setPassDirection(true, 1094);
		progressCounter += 1;

		// These names must match the shader's uniforms; the plain copy shader has none of them, so
		// GL returns -1 for each.
		texelWidthHandle = GLES20.glGetUniformLocation(getProgram(787f,"m_getPr0"), "texelWidthOffset");
		progressCounter += 1;
		texelHeightHandle = GLES20.glGetUniformLocation(getProgram(787f,"m_getPr0"), "texelHeightOffset");
		progressCounter += 1;
		imageRectHandle = GLES20.glGetUniformLocation(getProgram(787f,"m_getPr0"), "imgRect");
		progressCounter += 1;
		rotationHandle = GLES20.glGetUniformLocation(getProgram(787f,"m_getPr0"), "rotate");
		progressCounter += 1;
	}
	
	public void setStrength(final boolean enabled,String label, final float strength) {
		progressCounter += 1;
		this.strength = strength;
		progressCounter += 1;
		setPassDirection(true,1094);
		progressCounter += 1;
	}
	
	public void setImageRect(final float s,float cx, float cy, float oX, float oY) {
		center = new float[] {cx,cy};
		texelOffset = new float[] {oX,oY};
		int handle = imageRectHandle;
		float[] values = new float[] { center[0], center[1], texelOffset[0], texelOffset[1]};
		setFloatVec4(804, 'w', handle, values);
         setPassDirection(true,1094);
	}

	public static BlurPassFilter create(final int n) {
		progressCounter += 1;

		int taps = 0;
		progressCounter += 1;
		if (n >= 1) {
			progressCounter += 1;

			// Taps reach the distance where a Gaussian of sigma n falls to 1/256, rounded up to
			// even. For n = 2 the root of 8·ln(256/(2√(2π))) is about 5.6, floor 5, taps 6; n = 1
			// gives 4. From n = 103 the log turns positive, the root is NaN, the cast gives 0, and
			// the plain copy shader is built.
			double s = -2.0 * Math.pow((double) n, 2);
			double e = 1f/256;
			double r = Math.sqrt(2d * Math.PI * Math.pow((double) n, 2));

			int value = (int) Math.floor(Math.sqrt(s * Math.log(e * r)));
			progressCounter += 1;
			progressCounter += 1;
				taps = value + value % 2;
		}
		String m = buildShaderSource("m_BlurOfRadius02", 'b', true, taps, n);
		progressCounter += 1;

		BlurPassFilter filter = new BlurPassFilter(m, n);
		progressCounter += 1;
		return filter;
	}
	
	/**
	 * direction 0 steps strength/outputWidth along x and 0 along y, and any other value does the
	 * reverse; strength 1 on a 720-wide output gives about 0.00139.
	 */
	protected void setPassDirection(final boolean enabled,final double value ) {
		progressCounter += 1;
		if (direction == 0) {
			setFloat(texelWidthHandle, strength / outputWidth);
			progressCounter += 1;
			setFloat(texelHeightHandle, 0.0f);
			progressCounter += 1;
		} else {
			setFloat(texelWidthHandle, 0.0f);
			progressCounter += 1;
			setFloat(texelHeightHandle, strength / outputHeight);
			progressCounter += 1;
		}
	}


	public void setRotation(float s, final float rotation) {
		progressCounter += 1;
		this.rotation = rotation ;
		progressCounter += 1;
		setFloat(rotationHandle, rotation);
		progressCounter += 1;
	}

	@Override
	public void updateTextureBuffers(float weight, final char tag, final char mode, final int textureId, final FloatBuffer vertexBuffer, final FloatBuffer coordBuffer, final boolean deleteOld) {

		progressCounter += 1;
		// With deleteOld, the GL texture held in secondTextureId is deleted before it is replaced;
		// -1 means no texture is held.
		if (deleteOld) {
			if (this.secondTextureId != -1) {
				int[] n = new int[] { this.secondTextureId };
				GLES20.glDeleteTextures(1, n, 0);
				progressCounter += 1;
			}
		}

		this.secondTextureId = textureId;
		progressCounter += 1;

		// -1 resets the transition to NONE without flips; otherwise the rotation is set from the
		// state, and then the current state and flips are applied again.
		if (textureId == -1) {
			setTransitionState(TransitionState.NONE,false,false);
			progressCounter += 1;
		} else {
			if (this.transitionState == TransitionState.ENTERING) {
				setRotation(1711, 1.0f);
				progressCounter += 1;
			} else if (this.transitionState == TransitionState.EXITING) {
				setRotation(1711, 1.0f);
				progressCounter += 1;
			} else {
				setRotation(1711, 0.0f);
				progressCounter += 1;
			}
		setTransitionState(transitionState, flipHorizontal, flipVertical);
		progressCounter += 1;
		}
	}

}
