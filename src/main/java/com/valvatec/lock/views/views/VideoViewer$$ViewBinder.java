/*
 * Finds the video view, play button and seek bar by id in the given source and casts them into a
 * VideoViewer's fields, failing if any is missing. unbind sets the three fields back to null.
 */
package com.valvatec.lock.views.views;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class VideoViewer$$ViewBinder implements ButterKnife.ViewBinder<VideoViewer> {
  @Override public void bind(ButterKnife.Finder finder, VideoViewer target, Object source) {
    target.videoView = finder.castView(finder.findRequiredView(source, R.id.video_view, "field 'videoView'"), R.id.video_view, "field 'videoView'");
    target.play = finder.castView(finder.findRequiredView(source, R.id.play, "field 'play'"), R.id.play, "field 'play'");
    target.seekBar = finder.castView(finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'"), R.id.seek_bar, "field 'seekBar'");
  }

  @Override public void unbind(VideoViewer target) {
    target.videoView = null;
    target.play = null;
    target.seekBar = null;
  }
}
