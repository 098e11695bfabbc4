/*
 * A RecyclerView adapter that reports zero items, so the list has no positions to create or bind
 * view holders for.
 */
package org.syvitro.video.storybeat.editor;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAdapter extends RecyclerView.Adapter
{
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
	}

	@Override
	public int getItemCount()
	{
		return 0;
	}
}
