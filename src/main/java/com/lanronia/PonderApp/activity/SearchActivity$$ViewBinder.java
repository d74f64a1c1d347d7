/*
 * Binds SearchActivity's four view fields by resource id and attaches a click listener to the
 * clear button that calls clear on the activity. bind fails with a message naming the field if a
 * required view is missing. unbind nulls the four fields.
 */
package com.lanronia.PonderApp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;

public class SearchActivity$$ViewBinder<T extends com.lanronia.PonderApp.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'clearEditText'");
    target.clearEditText = finder.castView(view, R.id.filter_edit, "field 'clearEditText'");
    view = finder.findRequiredView(source, R.id.sort_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.sort_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.search_frame, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.search_frame, "field 'frameLayout'");
    // search_clear is bound only as a click source, with no field, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.search_clear, "method 'clear'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clear();
        }
      });
  }

  @Override public void unbind(T target) {
    target.clearEditText = null;
    target.listView = null;
    target.dialog = null;
    target.frameLayout = null;
  }
}
