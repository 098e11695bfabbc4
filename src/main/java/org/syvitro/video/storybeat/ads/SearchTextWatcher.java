/*
 * Each edit restarts loader 0, passing the trimmed text in a Bundle, with this object as its
 * callbacks. onCreateLoader chooses between the owner's two loaders by singleTabSelected, and the
 * finished cursor goes to the owner's musicAdapter.
 */
package org.syvitro.video.storybeat.ads;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * Reloads MusicSelectActivity's song list whenever the search text changes (setSearchText also
 * triggers it when a tab is chosen): the tab picks the loader, the text narrows it by title.
 */
class SearchTextWatcher implements TextWatcher, LoaderManager.LoaderCallbacks<Cursor> {
    final MusicSelectActivity owner;

    SearchTextWatcher(MusicSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Bundle args = new Bundle();
        // Spaces at the ends do not change the query, so "  rock " searches for "rock".
        args.putString("title", s.toString().trim());
        // restartLoader discards the running loader with id 0 and builds a new one through
        // onCreateLoader, so the newest text replaces any earlier query.
        LoaderManager.getInstance(owner).restartLoader(0, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Without arguments the title is null.
        String title = args != null ? args.getString("title") : null;
        if (owner.singleTabSelected) {
            return owner.createSearchLoader(true, "m_search0", title);
        }
        return owner.createMusicLoader(true, title);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        owner.musicAdapter.setCursor(cursor, true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // A null cursor makes the adapter drop the cursor that the loader is about to make
        // unavailable.
        owner.musicAdapter.setCursor(null, false);
    }
}
