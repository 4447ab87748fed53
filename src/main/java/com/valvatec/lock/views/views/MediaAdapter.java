/*
 * Supplies rows for the fragment's two-column grid. Each row shows a name and a thumbnail, and
 * every value comes from fields on the owning fragment. Binding reads folders or one folder's
 * files depending on the fragment's mode, and the item count comes from the fragment too.
 */
package com.valvatec.lock.views.views;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.security.applock.lite.R;

class MediaAdapter extends RecyclerView.Adapter {

  final MediaFragment fragment;

  MediaAdapter(MediaFragment fragment) {
    this.fragment = fragment;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(fragment.getContext()).inflate(R.layout.applock_list_it, parent, false);
    MediaHolder holder = new MediaHolder(fragment, v);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
      }
    });

    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    MediaHolder holder = (MediaHolder) viewHolder;
    // This branch must match the kind of objects in the list: folder mode casts entries of
    // fragment.items, and file mode indexes into currentFolder instead.
    if (fragment.showingFolders) {
      Folder folder = (Folder) fragment.items.get(position);
      holder.mediaName.setText(folder.name);
      // The last argument is true only while the grid is not scrolling.
      fragment.presenter.loadFolderThumb(folder, holder.thumbnail, !fragment.scroller.isScrolling());
    } else {
      File file = fragment.currentFolder.getFile(position);
      holder.mediaName.setText(file.name);
      fragment.presenter.loadFileThumb(file, holder.thumbnail, !fragment.scroller.isScrolling());
    }
  }

  @Override public int getItemCount() {
    // showFolders sets itemCount to items.size(), so the count stays equal to the list being
    // indexed.
    return fragment.itemCount;
  }
}
