package com.lanronia.PonderApp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;

public class SummaryAdapter$ListItemView$$ViewBinder<T extends SummaryAdapter.ListItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, so every id bound here must exist in
    // item_summary.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The string names the field in the error raised when the view is missing or of the wrong
    // type.
    view = finder.findRequiredView(source, R.id.sweight1, "field 'sweight1'");
    target.sweight1 = finder.castView(view, R.id.sweight1, "field 'sweight1'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.breed, "field 'breed'");
    target.breed = finder.castView(view, R.id.breed, "field 'breed'");
    view = finder.findRequiredView(source, R.id.oweight, "field 'oweight'");
    target.oweight = finder.castView(view, R.id.oweight, "field 'oweight'");
    view = finder.findRequiredView(source, R.id.sweight, "field 'sweight'");
    target.sweight = finder.castView(view, R.id.sweight, "field 'sweight'");
    view = finder.findRequiredView(source, R.id.ysmoney, "field 'ysmoney'");
    target.ysmoney = finder.castView(view, R.id.ysmoney, "field 'ysmoney'");
    view = finder.findRequiredView(source, R.id.omoney, "field 'omoney'");
    target.omoney = finder.castView(view, R.id.omoney, "field 'omoney'");
    view = finder.findRequiredView(source, R.id.ssmoney, "field 'ssmoney'");
    target.ssmoney = finder.castView(view, R.id.ssmoney, "field 'ssmoney'");
  }

  /**
   * Clears every bound reference so the holder no longer points at the row views.
   */
  @Override
  public void unbind(T target) {
    target.content = null;
    target.sweight1 = null;
    target.count = null;
    target.breed = null;
    target.oweight = null;
    target.sweight = null;
    target.ysmoney = null;
    target.omoney = null;
    target.ssmoney = null;
  }
}
