/*
 * Fills the img and pb fields of an ImageAdapter row holder from the row view, by required id
 * lookup and cast. unbind sets both fields back to null.
 */
package com.lanronia.PonderApp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;

public class ImageAdapter$ListItemView$$ViewBinder<T extends ImageAdapter.ListItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_image, "field 'img'");
    target.img = finder.castView(view, R.id.album_image, "field 'img'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.pb = null;
  }
}
