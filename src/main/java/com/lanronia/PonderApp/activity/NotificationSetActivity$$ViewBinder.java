/*
 * Connects NotificationSetActivity's progress bar and three switches to their views and routes
 * clicks on back and save to its methods; `unbind` clears only those four fields.
 */
package com.lanronia.PonderApp.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;

public class NotificationSetActivity$$ViewBinder<T extends com.lanronia.PonderApp.activity.NotificationSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is missing from `source`, and the quoted text names what needed
    // it.
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.switch_no_ponder, "field 'noPonderSwitch'");
    target.noPonderSwitch = finder.castView(view, R.id.switch_no_ponder, "field 'noPonderSwitch'");
    view = finder.findRequiredView(source, R.id.switch_ponder, "field 'ponderSwitch'");
    target.ponderSwitch = finder.castView(view, R.id.switch_ponder, "field 'ponderSwitch'");
    view = finder.findRequiredView(source, R.id.switch_alarm, "field 'alarmSwitch'");
    target.alarmSwitch = finder.castView(view, R.id.switch_alarm, "field 'alarmSwitch'");
    // `back` and `save` are bound to methods only, with no field stored.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    // The debouncing listener keeps a quick double tap from sending the save request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override public void unbind(T target) {
    target.pb = null;
    target.noPonderSwitch = null;
    target.ponderSwitch = null;
    target.alarmSwitch = null;
  }
}
