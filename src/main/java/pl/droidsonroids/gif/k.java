/*
 * Runnable that passes the stored view and its owner's current b value to a static GifTextureView
 * method.
 */
package pl.droidsonroids.gif;

class k implements Runnable {
    final GifTextureView.b_2 b;

    final GifTextureView a;

    k(GifTextureView.b_2 owner, GifTextureView view) {
        this.b = owner;
        this.a = view;
    }

    @Override
    public void run() {
        GifTextureView.access$14800(this.a, this.b.b);
    }
}
