/*
 * Fills the date and weight TextView fields of a NoPonderAdapter row holder by required id lookup
 * and cast. unbind clears both fields to null.
 */
package com.lanronia.PonderApp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;

public class NoPonderAdapter$ListItemView$$ViewBinder<T extends NoPonderAdapter.ListItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.weight, "field 'weight'");
    target.weight = finder.castView(view, R.id.weight, "field 'weight'");
  }

  @Override public void unbind(T target) {
    target.date = null;
    target.weight = null;
  }
}
