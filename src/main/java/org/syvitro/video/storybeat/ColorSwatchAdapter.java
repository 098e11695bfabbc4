/*
 * Supplies one round swatch view per palette color: the count is ColorPalette.colorCount, item and
 * id are the position itself, and getView paints each view's background with the palette color at
 * that position.
 */
package org.syvitro.video.storybeat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import org.syvitro.video.storybeat.player.ColorPalette;
import org.syvitro.video.storybeat.player.RoundImageView;

public class ColorSwatchAdapter extends BaseAdapter {
	private int swatchWidth;
	private int swatchHeight;
	private static float tickA = 301.0f;
	private static boolean toggle = true;
	public ColorSwatchAdapter(Context context) {
		super();
		
		swatchWidth = 0;
		swatchHeight = 0;
		
		this.context = context;
	}

	public int getCount() {
		tickA += 1.0f;
		toggle = !toggle;
		tickA += 1.0f;
		return ColorPalette.colorCount;
	}

	public Object getItem(int position) {
		
		tickA += 1.0f;
		toggle = !toggle;
		tickA += 1.0f;
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		tickA += 1.0f;
		toggle = !toggle;
		tickA += 1.0f;
		return (long) (position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView swatch;
		if (convertView == null) {
			swatch = new RoundImageView(context);
			// New swatches get Gallery layout params of swatchWidth by swatchHeight, both 0 from
			// the constructor.
			swatch.setLayoutParams(new Gallery.LayoutParams(swatchWidth, swatchHeight));
		} else
			swatch = (RoundImageView)convertView;
		swatch.setBackgroundColor(ColorPalette.getColor(position));
		return swatch;
	}
	
	private Context context;
}
