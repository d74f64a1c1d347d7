/*
 * Fills the date, type and memo TextView fields of a LogInfoAdapter row holder. Each required id
 * is looked up in the row view and cast, and unbind sets all three fields to null again.
 */
package com.lanronia.PonderApp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;

public class LogInfoAdapter$ListItemView$$ViewBinder<T extends LogInfoAdapter.ListItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.log_date, "field 'date'");
    target.date = finder.castView(view, R.id.log_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.log_type, "field 'type'");
    target.type = finder.castView(view, R.id.log_type, "field 'type'");
    view = finder.findRequiredView(source, R.id.log_memo, "field 'memo'");
    target.memo = finder.castView(view, R.id.log_memo, "field 'memo'");
  }

  @Override public void unbind(T target) {
    target.date = null;
    target.type = null;
    target.memo = null;
  }
}
