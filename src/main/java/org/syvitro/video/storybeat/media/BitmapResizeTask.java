/*
 * Uploads a bitmap into the owner's texture, first trimming an odd width to even by copying into a
 * bitmap one pixel narrower. It then stores the frame size on the owner and has it rebuild its
 * vertices.
 */
package org.syvitro.video.storybeat.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class BitmapResizeTask implements Runnable {

    final CameraGlRenderer owner;
    final Bitmap source;
    final boolean recycleSource;

    BitmapResizeTask(final CameraGlRenderer this0,final Bitmap bmp, final boolean recycle){
        this.owner = this0;
        this.source = bmp;
        this.recycleSource = recycle;
    }

    @Override
    public void run() {
        CameraGlRenderer.logCounter += 1.0F;
        Bitmap r = null;
        // Example: a source 641 pixels wide is drawn at the origin into a 640-wide bitmap, which
        // drops its rightmost column; the height is kept.
        if (source.getWidth() % 2 ==1){
            r = Bitmap.createBitmap(source.getWidth()-1, source.getHeight(), Bitmap.Config.ARGB_8888);
            CameraGlRenderer.logCounter += 1.0F;
            final Canvas canvas = new Canvas(r);
            CameraGlRenderer.logCounter += 1.0F;
            canvas.drawARGB(0,0,0,0);
            CameraGlRenderer.logCounter += 1.0F;
            if (source!=null && !source.isRecycled()){
                canvas.drawBitmap(source, 0,0,null);
            }
            CameraGlRenderer.logCounter += 1.0F;
            owner.logCounterI =1;
            CameraGlRenderer.logCounter += 1.0F;
        }
        else{
            owner.logCounterI =0;
            CameraGlRenderer.logCounter += 1.0F;
        }
        // The trimmed copy is uploaded when one exists; the returned id replaces the previous id
        // passed in.
        owner.textureId = ShaderCompiler.loadTexture(true,r!=null?r:source, owner.textureId, recycleSource);
        CameraGlRenderer.logCounter += 1.0F;

        if (r!=null){
            r.recycle();
            CameraGlRenderer.logCounter += 1.0F;
        }
        // This is the source's width, not the trimmed width.
        owner.frameWidth = source.getWidth();
        CameraGlRenderer.logCounter += 1.0F;
        owner.frameHeight = source.getHeight();
        CameraGlRenderer.logCounter += 1.0F;
        CameraGlRenderer.refreshVertices(owner, 876, 'o', 'g');
        CameraGlRenderer.logCounter += 1.0F;
    }
}
