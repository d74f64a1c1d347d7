/*
 * Binds LogInfoActivity's progress bar, title, list, empty-state image and record text to their
 * layout ids and routes the back button to back(); unbind nulls the five fields again.
 */
package com.lanronia.PonderApp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.special.RefreshListView;

public class LogInfoActivity$$ViewBinder<T extends LogInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout must contain all of these ids or bind fails with the
    // field description.
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    // list is cast to RefreshListView, so the view under R.id.list must be of that type.
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.recordImg, "field 'recordImg'");
    target.recordImg = finder.castView(view, R.id.recordImg, "field 'recordImg'");
    view = finder.findRequiredView(source, R.id.record, "field 'record'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // This listener stays on the view after unbind; only fields are cleared there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.pb = null;
    target.title = null;
    target.list = null;
    target.recordImg = null;
    target.record = null;
  }
}
