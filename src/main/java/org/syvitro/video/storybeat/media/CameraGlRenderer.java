/*
 * Draws camera preview frames, or a still bitmap, through a Filter onto a GLSurfaceView. Camera
 * callbacks and setters can run on other threads, so they queue Runnables in pendingTasks, and
 * onDrawFrame drains that queue on the GL thread before it draws. Texture upload
 * (FrameUploadTask), texture deletion (TextureReleaser), drawer swaps and bitmap resizing
 * therefore all run while the GL context is current. updateVertices rebuilds the quad and texture
 * coordinates from the view size, frame size, rotation, flips and scale type, and it runs again
 * whenever any of these change. drawWithoutGl gives a CPU-only path that uses the last bitmap.
 */
package org.syvitro.video.storybeat.media;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.ads.BitmapRenderer;
import org.syvitro.video.storybeat.editor.RenderTarget;
import org.syvitro.video.storybeat.ads.TransitionState;

@TargetApi( 11 )
public class CameraGlRenderer extends UnusedLogger implements GLSurfaceView.Renderer, Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener, RenderTarget.CpuDrawable {

	static float logCounter;
	static {
		UnusedLogger.logFloatPair( 2143F, 1999F );
		UnusedLogger.logStringFloatInt( "m_Hqfxx_execon0", 1417F, 1464 );
		UnusedLogger.logDoubleIntIntFloat( 1196.0, 1200, 1122, 1135f );
		logCounter = 655F;
	}

	/**
	 * Holds the RGBA pixels of one preview frame. It is allocated on the first preview callback
	 * and reused after that, and FrameUploadTask writes the converted pixels into its backing
	 * array.
	 */
	IntBuffer previewBuffer;
	int logCounterI;
	int viewWidth;
	int viewHeight;
	/**
	 * -1 means there is no texture. onDrawFrame draws only when this is set and frameReady is
	 * true, and TextureReleaser puts it back to -1.
	 */
	int textureId = -1;
	/**
	 * Source frame size in pixels, written by FrameUploadTask; updateVertices divides by these
	 * values.
	 */
	int frameWidth;
	int frameHeight;
	int drawMode;
	Filter drawer;

	private boolean flipHorizontal;
	private boolean flipVertical;

	/**
	 * Work waiting for the GL thread, guarded by its own monitor in postTask and onDrawFrame.
	 */
	private final Queue<Runnable> pendingTasks;
	private FrameListener frameListener;
	private boolean stretchToFill = false;
	private BitmapRenderer.ScaleMode scaleType = BitmapRenderer.ScaleMode.CROP_CENTER;
	private boolean clearBeforeDraw = true;
	private SurfaceTexture surfaceTexture = null;

	boolean frameReady = false;
	public final Object frameLock = new Object();
	/**
	 * frameDirty forces FrameUploadTask to refresh the frame size and vertices; while
	 * bitmapPending is true, that task skips uploading preview pixels.
	 */
	boolean frameDirty = false;
	boolean bitmapPending = false;

	private final FloatBuffer vertexBuffer;
	private final FloatBuffer textureBuffer;

	/**
	 * Corners of the full clip-space quad as (x, y) pairs: bottom-left, bottom-right, top-left,
	 * top-right.
	 */
	public static final float VERTEX_COORDS[] = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };

	private TransitionState rotation;
	private boolean released = false;

	/**
	 * RGBA clear color. When it is null or has fewer than four entries, onDrawFrame uses
	 * transparent black.
	 */
	private float[ ] clearColor;
	/**
	 * Last usable bitmap passed to setBitmap; drawWithoutGl filters it.
	 */
	private Bitmap frameBitmap;

	public CameraGlRenderer(Filter drawer ) {
		this.drawer = drawer;
		pendingTasks = new LinkedList<>( );

		// init vertex buffer
		vertexBuffer = ByteBuffer.allocateDirect( VERTEX_COORDS.length * 4 ).order( ByteOrder.nativeOrder( ) ).asFloatBuffer( );
		// GL reads client arrays outside the Java heap, so the buffers are direct and in native
		// order; position is rewound so reading starts at element 0.
		vertexBuffer.put( VERTEX_COORDS ).position( 0 );

		// init texture buffer
		textureBuffer = ByteBuffer.allocateDirect( UvCoords.uvUnrotated.length * 4 ).order( ByteOrder.nativeOrder( ) ).asFloatBuffer( );
		// Both sizes are still 0 here, so the ratios are NaN and Math.round gives 0. Neither
		// scaling branch fires, both scales stay 1, and the buffers start unscaled.
		setRotationAndFlip( TransitionState.NONE, false, false );
	}

	@Override
	public void onDrawFrame( GL10 gl ) {
		// Queued tasks run before drawing, so uploads, deletions and drawer swaps are in place
		// before this frame uses textureId or drawer.
		synchronized( pendingTasks ) {
			while( !pendingTasks.isEmpty( ) ) {
				pendingTasks.poll( ).run( );
			}
		}

		try {
			if(surfaceTexture != null)
				surfaceTexture.updateTexImage();
		} catch ( Exception e) {
			// a failed texture update is ignored
		}

		// Nothing is drawn, not even a clear, until a texture exists and a frame has been marked
		// ready.
		if( textureId != -1 && frameReady ) {
			if( clearBeforeDraw ) {
				// reset components
				GLES20.glClear( GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT );

				// custom clear screen color
				if( clearColor == null || clearColor.length < 4 ) {
					// Sets transparent black for later clears; the clear just above used whatever
					// color was already current.
					GLES20.glClearColor( 0,0,0,0 );
				} else {
					// A custom color is applied and cleared at once, and the drawer also gets it
					// as its background.
					GLES20.glClearColor( clearColor[0], clearColor[1], clearColor[2], clearColor[3] );
					GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT );

					if(drawer!= null)
						drawer.setBackgroundColor(true, clearColor[0], clearColor[1], clearColor[2], clearColor[3] );
				}
			}

			if(drawer != null) {
				// Rotation and flips are passed to the drawer on every frame so that it matches
				// the buffers built by updateVertices.
				drawer.setRotation( true,rotation, flipHorizontal, flipVertical);
				drawer.drawFrame( textureId , vertexBuffer, textureBuffer );
			}
		}
	}

	@Override
	public void onFrameAvailable( SurfaceTexture surfaceTexture ) {
		// Only notifies the listener; the image is latched by updateTexImage on the next
		// onDrawFrame.
		if( frameListener != null ) {
			frameListener.onNewFrame( );
		}
	}

	@Override
	public void onPreviewFrame( byte[ ] data, Camera camera ) {
		Camera.Size previewSize =  camera.getParameters( ).getPreviewSize( );
		if(previewBuffer == null ) {
			// Sized at width*height ints, so a 1280x720 preview gives 921600.
			previewBuffer = IntBuffer.allocate( previewSize.width * previewSize.height );
		}

		// only one frame upload is queued at a time
		if( pendingTasks.isEmpty( ) ) {
			// A frame that arrives while any task is still queued is dropped, so at most one
			// upload waits behind the GL thread.
			postTask( 'j', 782, new FrameUploadTask( this, previewSize, data, camera ) );
		}
	}

	@Override
	public void onSurfaceChanged( GL10 gl, int width, int height ) {
		logCounter += 1F;
		// The view size must be stored before updateVertices runs, because that method reads it.
		viewWidth = width;
		logCounter += 1F;
		viewHeight = height;
		logCounter += 1F;
		updateVertices( 876, 'o', 'g' );
		GLES20.glViewport( 0, 0, width, height );
		logCounter += 1F;
		// The drawer's program is made current before the drawer is told the new output size.
		GLES20.glUseProgram( drawer.getProgram(787.0F,"m_getPr0") );
		logCounter += 1F;
		drawer.onOutputSizeChanged("m_anged012",'i', 1014 , width, height );
		logCounter += 1F;

		// wake up threads waiting for the surface size
		synchronized( frameLock ) {
			frameLock.notifyAll( );
			logCounter += 1F;
		}
	}

	@Override
	public void onSurfaceCreated( GL10 gl, EGLConfig config ) {
		// transparent background
		logCounter += 1F;
		GLES20.glClearColor( 0,0,0,0 );
		logCounter += 1F;
		GLES20.glDisable( GLES20.GL_DEPTH_TEST );
		logCounter += 1F;
		// Drawer setup needs the GL context, which exists only from this callback onward.
		drawer.init();
		logCounter += 1F;
	}

	public TransitionState getRotation( ) {
		logCounter += 1F;
		return rotation;
	}

	// lets tasks of this package refresh the private vertex data
	static void refreshVertices( CameraGlRenderer renderer, int logCountI, char logChar, char logCharAgain ) {
		renderer.updateVertices( logCountI, logChar, logCharAgain );
	}

	public void setFrameListener( char logTag, double logCountD, final FrameListener frameListener ) {
		logCounter += 1F;
		this.frameListener = frameListener;
		logCounter += 1F;
	}

	public void setDrawer( final Filter drawer ) {
		// Wrapped in a ProgramSwapTask on the queue, so it takes effect only when onDrawFrame next
		// drains the queue.
		postTask('j', 782, new ProgramSwapTask( this,  drawer ) );
	}

	public void setBitmap( final Bitmap bitmap, boolean logBoo ) {
		logCounter += 1F;
		// A usable bitmap marks the frame ready, clears bitmapPending and queues a resize task. A
		// null or recycled bitmap instead queues deletion of the current texture.
		if( bitmap != null && !bitmap.isRecycled( ) ) {
			// setup for complete size render
			frameReady = true;
			frameBitmap = bitmap;
			logCounter += 1F;
			bitmapPending = false;
			logCounter += 1F;
			postTask('j', 782, new BitmapResizeTask( this, bitmap, logBoo ));
			logCounter += 1F;
		} else {
			requestRedraw("m_Image01",'f');
			logCounter += 1F;
		}
	}

	public int getViewHeight(float logFloatOne, double logCountD) {
		logCounter += 1F;
		return viewHeight;
	}

	/**
	 * Takes effect on the next onDrawFrame; the first argument is not read.
	 */
	public void setClearColor(boolean noValue, float r, float g, float b, float a) {
		clearColor = new float[] { r, g, b, a };
	}

	// deletes the current texture on the GL thread
	public void requestRedraw(String logTag, char logChar) {
		postTask('j', 782, new TextureReleaser( this) );
	}

	public void setScaleType(BitmapRenderer.ScaleMode scaleType) { this.scaleType = scaleType; }

	/**
	 * Fits the frame into the view while keeping its aspect ratio. For CROP_CENTER it then crops
	 * the texture coordinates; otherwise it shrinks the quad.
	 */
	private void updateVertices(int logCountI, char logChar, char logCharAgain) {
		logCounter += 1F;
		float frameWidth = viewWidth;
		logCounter += 1F;
		float frameHeight = viewHeight;
		logCounter += 1F;

		// For EXITING and ENTERING, the view's width and height trade places before fitting.
		if( this.rotation == TransitionState.EXITING || this.rotation == TransitionState.ENTERING ) {
			frameWidth = viewHeight;
			logCounter += 1F;
			frameHeight = viewWidth;
			logCounter += 1F;
		}

		// Example: a 1080x1920 view and a 1280x720 frame give ratios 0.84375 and 2.667. The
		// minimum, 0.84375, fits the frame to 1080x608; the width matches, so the height scale
		// becomes 608/1920 ≈ 0.3167.
		final float ratioWidth = frameWidth / this.frameWidth;
		logCounter += 1F;
		final float ratioHeight = frameHeight / this.frameHeight;
		logCounter += 1F;
		final float ratioMax = Math.min( ratioWidth, ratioHeight );
		logCounter += 1F;
		final int viewWidthAfter = Math.round( this.frameWidth * ratioMax );
		logCounter += 1F;
		final int viewHeightAfter = Math.round( this.frameHeight * ratioMax );
		logCounter += 1F;
		logCounter += 1F;
		logCounter += 1F;

		// only one axis is scaled, the width taking precedence
		float logFloatOne;
		float logFloatTwo;
		if( viewWidthAfter != frameWidth ) {
			logFloatOne = ( float ) viewWidthAfter / frameWidth;
			logCounter += 1F;
			logFloatTwo = 1F;
		} else if( viewHeightAfter != frameHeight ) {
			logCounter += 1F;
			logFloatTwo = ( float ) viewHeightAfter / frameHeight;
			logFloatOne = 1F;
		} else {
			logFloatOne = 1F;
			logFloatTwo = 1F;
		}

		// vertex
		float[ ] vertexPointer;
		vertexPointer = VERTEX_COORDS;
		logCounter += 1F;

		// texture
		float textureArray[ ];
		textureArray = UvCoords.getUvCoords( rotation, flipHorizontal, flipVertical );
		logCounter += 1F;

		// Each coordinate moves in from its edge by half the unused fraction, with y applied to
		// even (s) entries and x to odd (t) entries. A height scale of 0.3167 gives y ≈ 0.342, so
		// s runs from 0.342 to 0.658.
		if( scaleType == BitmapRenderer.ScaleMode.CROP_CENTER ) {
			float x = ( 1.0f - logFloatOne ) / 2.0f;
			logCounter += 1F;
			float y = ( 1.0f - logFloatTwo ) / 2.0f;
			logCounter += 1F;
			// crop the texture coordinates
			textureArray = new float[ ] { mirrorCoord(824, 'j', textureArray[ 0], y ), mirrorCoord(824, 'j', textureArray[ 1], x ),
					mirrorCoord(824, 'j', textureArray[ 2], y ), mirrorCoord(824, 'j', textureArray[ 3], x ),
					mirrorCoord(824, 'j', textureArray[ 4], y ), mirrorCoord(824, 'j', textureArray[ 5], x ),
					mirrorCoord(824, 'j', textureArray[ 6], y ), mirrorCoord(824, 'j', textureArray[ 7], x ) };
			logCounter += 1F;
		}else if( !stretchToFill ){
			// scale the vertices, swapping the axes for sideways rotations
			if( rotation == TransitionState.ENTERING || rotation == TransitionState.EXITING ) {
				vertexPointer = new float[ ] { VERTEX_COORDS[ 0 ] * logFloatTwo, VERTEX_COORDS[ 1 ] * logFloatOne, VERTEX_COORDS[ 2 ] * logFloatTwo,
						VERTEX_COORDS[ 3 ] * logFloatOne, VERTEX_COORDS[ 4 ] * logFloatTwo, VERTEX_COORDS[ 5 ] * logFloatOne, VERTEX_COORDS[ 6 ] * logFloatTwo,
						VERTEX_COORDS[ 7 ] * logFloatOne };
				logCounter += 1F;
			}else {
				vertexPointer = new float[ ] { VERTEX_COORDS[ 0 ] * logFloatOne, VERTEX_COORDS[ 1 ] * logFloatTwo, VERTEX_COORDS[ 2 ] * logFloatOne,
						VERTEX_COORDS[ 3 ] * logFloatTwo, VERTEX_COORDS[ 4 ] * logFloatOne, VERTEX_COORDS[ 5 ] * logFloatTwo, VERTEX_COORDS[ 6 ] * logFloatOne,
						VERTEX_COORDS[ 7 ] * logFloatTwo };
				logCounter += 1F;
			}

		} else {
			vertexPointer = new float[ ] { VERTEX_COORDS[ 0 ] * logFloatOne, VERTEX_COORDS[ 1 ] * logFloatTwo, VERTEX_COORDS[ 2 ] * logFloatOne,
					VERTEX_COORDS[ 3 ] * logFloatTwo, VERTEX_COORDS[ 4 ] * logFloatOne, VERTEX_COORDS[ 5 ] * logFloatTwo, VERTEX_COORDS[ 6 ] * logFloatOne,
					VERTEX_COORDS[ 7 ] * logFloatTwo };
			logCounter += 1F;
		}

		// clear resets position and limit before the eight new floats go in, and position(0)
		// rewinds the buffer for GL.
		vertexBuffer.clear( );
		logCounter += 1F;
		vertexBuffer.put( vertexPointer ).position( 0 );
		logCounter += 1F;

		textureBuffer.clear( );
		logCounter += 1F;
		textureBuffer.put( textureArray ).position( 0 );
		logCounter += 1F;
	}

	public void setRotation(TransitionState rotation) {
		logCounter += 1F;
		this.rotation = rotation;
		logCounter += 1F;
		updateVertices( 876, 'o', 'g' );
		logCounter += 1F;
	}

	/**
	 * All three values are set before one rebuild, so the buffers never mix old and new settings.
	 */
	public void setRotationAndFlip(TransitionState rotation, boolean flipHorizontal, boolean flipVertical) {
		this.rotation = rotation;
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
		updateVertices( 876, 'o', 'g' );
	}

	public int getViewWidth(boolean logBoo, double logCountD, int logCountI) {
		return viewWidth;
	}

	/**
	 * Maps a 0-or-1 texture coordinate into the cropped range: any nonzero value becomes 1 -
	 * stretch and zero becomes stretch, so orientation is kept.
	 */
	private float mirrorCoord( double logCounterD, char logChar, float value, float stretch ) {
		logCounter += 1F;
		return ( value != 0 ) ? 1.0f - stretch : stretch;
	}

	/**
	 * Only the task is used. Locking the queue pairs with the drain in onDrawFrame.
	 */
	public void postTask(char logTag, double logCountD, final Runnable task) {
		synchronized( pendingTasks ) {
			pendingTasks.add( task );
		}
	}

	/**
	 * The last bitmap given to setBitmap through the drawer, stretched to the target, for a target
	 * without GL.
	 */
	@Override
	public Bitmap drawWithoutGl( int width, int height ) {
		if( frameBitmap == null || frameBitmap.isRecycled( ) || drawer == null ) {
			return null;
		}
		Bitmap filtered = drawer.filterBitmap( frameBitmap );
		// If the filter returned frameBitmap itself at the right size, a copy is returned, so the
		// result is never the stored bitmap.
		if( filtered.getWidth( ) == width && filtered.getHeight( ) == height ) {
			return filtered == frameBitmap ? filtered.copy( Bitmap.Config.ARGB_8888, false ) : filtered;
		}
		// Otherwise the filtered image is placed into a bitmap of the target size, and the
		// intermediate is recycled unless it is frameBitmap.
		Bitmap placed = RenderTarget.place( filtered, width, height, true, 0 );
		if( filtered != frameBitmap ) {
			filtered.recycle( );
		}
		return placed;
	}

	/**
	 * Called from onFrameAvailable, on the thread that SurfaceTexture delivers it on.
	 */
	public interface FrameListener  {
		void onNewFrame( );
	}
}
