/*
 * Wires LogActivity to its layout: bind looks up each required view in source, casts it into the
 * matching field, then attaches click listeners that call the activity's handlers, and unbind
 * clears the fields again. Two containers share ponder(view) and three share logInfo(view), so
 * those handlers tell the rows apart by the id of the clicked view passed through to them. bind
 * must run after the layout is set, since every lookup here is required.
 */
package com.lanronia.PonderApp.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.special.TipButton;

/**
 * Typed on T so it also binds subclasses of LogActivity; every field it writes must stay
 * non-private, because the assignments below reach them directly from this class.
 */
public class LogActivity$$ViewBinder<T extends LogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception carrying the description string when the id is
    // absent from source, so a layout missing any of these ids stops the screen at bind time
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.no_ponder, "field 'noPonder'");
    target.noPonder = finder.castView(view, R.id.no_ponder, "field 'noPonder'");
    view = finder.findRequiredView(source, R.id.fill_ponder, "field 'fillPonder'");
    target.fillPonder = finder.castView(view, R.id.fill_ponder, "field 'fillPonder'");
    view = finder.findRequiredView(source, R.id.del_ponder, "field 'delPonder'");
    target.delPonder = finder.castView(view, R.id.del_ponder, "field 'delPonder'");
    view = finder.findRequiredView(source, R.id.system_status, "field 'systemStatus'");
    target.systemStatus = finder.castView(view, R.id.system_status, "field 'systemStatus'");
    view = finder.findRequiredView(source, R.id.camera, "field 'camera'");
    target.camera = finder.castView(view, R.id.camera, "field 'camera'");
    view = finder.findRequiredView(source, R.id.meter, "field 'meter'");
    target.meter = finder.castView(view, R.id.meter, "field 'meter'");
    // The six tip views are cast to TipButton; castView reports a mismatch with the same
    // description if the layout puts another view type under the id.
    view = finder.findRequiredView(source, R.id.tip_no_ponder, "field 'noPonderTip'");
    target.noPonderTip = finder.castView(view, R.id.tip_no_ponder, "field 'noPonderTip'");
    view = finder.findRequiredView(source, R.id.tip_fill_ponder, "field 'fillPonderTip'");
    target.fillPonderTip = finder.castView(view, R.id.tip_fill_ponder, "field 'fillPonderTip'");
    view = finder.findRequiredView(source, R.id.tip_del_ponder, "field 'delPonderTip'");
    target.delPonderTip = finder.castView(view, R.id.tip_del_ponder, "field 'delPonderTip'");
    view = finder.findRequiredView(source, R.id.tip_system, "field 'systemTip'");
    target.systemTip = finder.castView(view, R.id.tip_system, "field 'systemTip'");
    view = finder.findRequiredView(source, R.id.tip_camera, "field 'cameraTip'");
    target.cameraTip = finder.castView(view, R.id.tip_camera, "field 'cameraTip'");
    view = finder.findRequiredView(source, R.id.tip_meter, "field 'meterTip'");
    target.meterTip = finder.castView(view, R.id.tip_meter, "field 'meterTip'");
    // Clicks are attached to container ids (the _ll ones), which are separate from the TextViews
    // bound above.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.no_ponder_ll, "method 'noPonder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.noPonder();
      }
    });
    view = finder.findRequiredView(source, R.id.fill_ponder_ll, "method 'ponder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // The clicked container is forwarded so ponder can pick its status filter from the id;
        // fill_ponder_ll and del_ponder_ll both take this path.
        target.ponder(view);
      }
    });
    view = finder.findRequiredView(source, R.id.del_ponder_ll, "method 'ponder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.ponder(view);
      }
    });
    view = finder.findRequiredView(source, R.id.system_status_ll, "method 'logInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.logInfo(view);
      }
    });
    view = finder.findRequiredView(source, R.id.camera_ll, "method 'logInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.logInfo(view);
      }
    });
    view = finder.findRequiredView(source, R.id.meter_ll, "method 'logInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.logInfo(view);
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.pb = null;
    target.noPonder = null;
    target.fillPonder = null;
    target.delPonder = null;
    target.systemStatus = null;
    target.camera = null;
    target.meter = null;
    target.noPonderTip = null;
    target.fillPonderTip = null;
    target.delPonderTip = null;
    target.systemTip = null;
    target.cameraTip = null;
    target.meterTip = null;
  }
}
