/*
 * Fills the two TextView fields of a FlowsAdapter row holder from a row view. bind looks up each
 * required id in the source and casts it to the field's type, and unbind sets both fields back to
 * null.
 */
package com.lanronia.PonderApp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;

public class FlowsAdapter$ListItemView$$ViewBinder<T extends FlowsAdapter.ListItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.summoney, "field 'summoney'");
    target.summoney = finder.castView(view, R.id.summoney, "field 'summoney'");
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.summoney = null;
  }
}
