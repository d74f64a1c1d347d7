/*
 * Binds MainFragment's layout to its fields and handlers. bind looks up each view by resource id
 * in source through the Finder, casts it into the matching field of target, and attaches click or
 * text listeners that call back into the fragment. findRequiredView takes a description naming the
 * field and methods, which ButterKnife uses to report a missing view. unbind clears only the view
 * fields; the listeners stay on the views. bind must run after the layout is inflated and before
 * any bound field is read.
 */
package com.lanronia.PonderApp.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;

/**
 * The type bound lets the binder write package-private fields and call package-private methods of
 * MainFragment, since both sit in the same package.
 */
public class MainFragment$$ViewBinder<T extends com.lanronia.PonderApp.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener closes over target rather than view, so
    // overwriting view for the next lookup does not redirect earlier listeners.
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pb_station, "field 'pb_station'");
    target.pb_station = finder.castView(view, R.id.pb_station, "field 'pb_station'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.dots, "field 'llDots'");
    target.llDots = finder.castView(view, R.id.dots, "field 'llDots'");
    // currentStation carries both a click and a text listener, so setting its text from code also
    // calls stationChanged, which is how picking a station triggers a reload.
    view = finder.findRequiredView(source, R.id.currentStation, "field 'tvStation', method 'showStationList', and method 'stationChanged'");
    target.tvStation = finder.castView(view, R.id.currentStation, "field 'tvStation'");
    // DebouncingOnClickListener ignores further debounced clicks until its posted re-enable runs,
    // so a quick double tap calls showStationList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showStationList();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged forwards to the fragment; the before and after callbacks are left
      // empty.
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.stationChanged();
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.signal, "field 'ivSignal'");
    target.ivSignal = finder.castView(view, R.id.signal, "field 'ivSignal'");
    // Like the station label, tvDate calls dateChanged on every text change, including those made
    // by previousDay, nextDay and the date dialog.
    view = finder.findRequiredView(source, R.id.currentDate, "field 'tvDate', method 'chooseDate', and method 'dateChanged'");
    target.tvDate = finder.castView(view, R.id.currentDate, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseDate();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.dateChanged();
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.label_summary_car, "field 'labelSummaryCar'");
    target.labelSummaryCar = finder.castView(view, R.id.label_summary_car, "field 'labelSummaryCar'");
    view = finder.findRequiredView(source, R.id.log, "field 'logBtn' and method 'log'");
    target.logBtn = finder.castView(view, R.id.log, "field 'logBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.log();
      }
    });
    // These views get only a click handler and no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.main_search, "method 'globalSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.globalSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.main_scan, "method 'scan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.scan();
      }
    });
    // showList and currentStation both route to showStationList.
    view = finder.findRequiredView(source, R.id.showList, "method 'showStationList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showStationList();
      }
    });
    view = finder.findRequiredView(source, R.id.left, "method 'previousDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.previousDay();
      }
    });
    view = finder.findRequiredView(source, R.id.right, "method 'nextDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextDay();
      }
    });
    // The four summary views share one handler and the two flow views another, each passing the
    // clicked view so the fragment can switch on its id.
    view = finder.findRequiredView(source, R.id.summary_car, "method 'summary'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.summary(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.summary_shipment, "method 'summary'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.summary(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.summary_stock, "method 'summary'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.summary(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.summary_breed, "method 'summary'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.summary(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flow_in, "method 'flows'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.flows(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flow_out, "method 'flows'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.flows(p0);
      }
    });
  }

  /**
   * Nulls the nine fields that bind set; listeners remain on the views and can still reach target
   * if those views outlive the unbind.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.pb_station = null;
    target.pb = null;
    target.llDots = null;
    target.tvStation = null;
    target.ivSignal = null;
    target.tvDate = null;
    target.labelSummaryCar = null;
    target.logBtn = null;
  }
}
