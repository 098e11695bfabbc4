/*
 * Loads every music row from the material database, turns each into a MusicBean for the fragment's
 * list, and hands the result to the UI thread through an AdapterUpdateTask. If the query fails,
 * returns no rows, or the fragment has no content view, it calls showEmpty instead. The static
 * tallies on MusicListFragment are bumped along every path, but they play no part in choosing
 * between these outcomes.
 */
package org.syvitro.video.storybeat.editor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.MaterialDatabaseHolder;
import org.syvitro.video.storybeat.music.store.bean.MusicBean;
import org.syvitro.video.storybeat.music.store.bean.MusicEntity;
import org.syvitro.video.storybeat.music.store.bean.MusicMaterial;

/**
 * 
 * Music素材列表数据加载器。
 * 
 *
 */
class MusicListLoader implements Runnable{

	final MusicListFragment fragment;

	MusicListLoader(MusicListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// The counter and tally increments throughout run only update static fields of
		// MusicListFragment; no branch here reads them.
		MusicListFragment.counter++;
		MusicListFragment.tally += 1.0F;
		MusicListFragment.counter++;
		MusicListFragment.extraTally += 1.0F;
		MusicListFragment.counter++;
		MusicListFragment.tally += 1.0F;
		MusicListFragment.counter++;
		// list starts as null so that a failed query falls through to the empty branch below.
		List<MusicEntity>list = null;
		try {
			list = MaterialDatabaseHolder.getInstance(fragment.getContext()).getDatabase(true, 572.0).musicDao().getAll();
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.extraTally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
		}catch (Exception ex){
			ex.printStackTrace();
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.extraTally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
		}
		// 确保数据加载成功，并且有界面存在
		if( list != null && list.size() > 0 && fragment.contentView != null ){
			List<MusicBean>info = new ArrayList<>();
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.extraTally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
			// Each entity becomes one bean, in query order: name and icon go into a new
			// MusicMaterial, and uid becomes the bean's uniqid. For example, three rows give a
			// three-item info list.
			for (MusicEntity one : list) {
				MusicBean bean = new MusicBean();
				MusicMaterial material = new MusicMaterial();
				//设置歌名
				material.setName(one.name);
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.extraTally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
				//设置专辑封面
				material.setAlbum(one.icon);
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.extraTally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;

				bean.setMaterial(material);
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.extraTally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
				//设置UID
				bean.setUniqid(one.uid);
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.extraTally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
				
				info.add(bean);
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.extraTally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
			}
			// info is handed to AdapterUpdateTask together with this loader; the task is then run
			// through the activity or the content view below.
			AdapterUpdateTask task = new AdapterUpdateTask(this, info);
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.extraTally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
			Activity activity = fragment.getActivity();
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.extraTally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
			// getActivity returns null once the fragment is detached; the content view's post is
			// then used, so the task still goes onto the main thread's queue through the view.
			if( activity != null ){
				activity.runOnUiThread(task);
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.extraTally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
			}else{
				fragment.contentView.post(task);
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.extraTally += 1.0F;
				MusicListFragment.counter++;
				MusicListFragment.tally += 1.0F;
				MusicListFragment.counter++;
			}
		}else{
			// Unlike the success path, showEmpty is called directly on whatever thread runs this
			// loader rather than being posted.
			fragment.showEmpty('h', 'j', 582);
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.extraTally += 1.0F;
			MusicListFragment.counter++;
			MusicListFragment.tally += 1.0F;
			MusicListFragment.counter++;
		}
	}
}
