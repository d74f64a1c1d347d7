/*
 * Fills the record and recordCount TextView fields of a GlobalSearchAdapter row holder. It looks
 * up each required id in the row view and casts it, and unbind clears both fields to null.
 */
package com.lanronia.PonderApp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;

public class GlobalSearchAdapter$ListItemView$$ViewBinder<T extends GlobalSearchAdapter.ListItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.record, "field 'record'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    view = finder.findRequiredView(source, R.id.record_count, "field 'recordCount'");
    target.recordCount = finder.castView(view, R.id.record_count, "field 'recordCount'");
  }

  @Override public void unbind(T target) {
    target.record = null;
    target.recordCount = null;
  }
}
