/*
 * Binds PonderActivity's views, click handlers and colors from a layout source into the target's
 * package-private fields, and clears those fields again. bind looks up each id with
 * findRequiredView and casts it to the field's type with castView. For ids tied to a method, it
 * attaches a listener that calls back into the target. The description strings name the field or
 * method each id serves. unbind nulls only the view fields; the listeners and the two color fields
 * are left as they are.
 */
package com.lanronia.PonderApp.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;

/**
 * The type bound T must be PonderActivity or a subclass, because bind writes that class's fields
 * directly and calls its package-private methods.
 */
public class PonderActivity$$ViewBinder<T extends PonderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id makes bind fail instead of leaving
   * a field null. The single local view is reused for each id in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_ponder, "field 'listView' and method 'showDetail'");
    target.listView = finder.castView(view, R.id.list_ponder, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the clicked position p2 is passed on; showDetail uses it as an index into the
        // activity's list of loaded rows.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.showDetail(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.filter, "field 'filterImg' and method 'filter'");
    target.filterImg = finder.castView(view, R.id.filter, "field 'filterImg'");
    // DebouncingOnClickListener routes clicks through doClick, so every handler below is written
    // as doClick instead of onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.filter();
        }
      });
    view = finder.findRequiredView(source, R.id.recordImg, "field 'recordImg'");
    target.recordImg = finder.castView(view, R.id.recordImg, "field 'recordImg'");
    view = finder.findRequiredView(source, R.id.record, "field 'record'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    view = finder.findRequiredView(source, R.id.label_count, "field 'labelCount'");
    target.labelCount = finder.castView(view, R.id.label_count, "field 'labelCount'");
    view = finder.findRequiredView(source, R.id.total_weight, "field 'totalWeight'");
    target.totalWeight = finder.castView(view, R.id.total_weight, "field 'totalWeight'");
    view = finder.findRequiredView(source, R.id.total_ys, "field 'totalYs'");
    target.totalYs = finder.castView(view, R.id.total_ys, "field 'totalYs'");
    view = finder.findRequiredView(source, R.id.total_ss, "field 'totalSs'");
    target.totalSs = finder.castView(view, R.id.total_ss, "field 'totalSs'");
    view = finder.findRequiredView(source, R.id.total_car, "field 'totalCar'");
    target.totalCar = finder.castView(view, R.id.total_car, "field 'totalCar'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'detailLl'");
    target.detailLl = finder.castView(view, R.id.ll_detail, "field 'detailLl'");
    view = finder.findRequiredView(source, R.id.ll_pics, "field 'picsLl'");
    target.picsLl = finder.castView(view, R.id.ll_pics, "field 'picsLl'");
    view = finder.findRequiredView(source, R.id.tl_condition, "field 'conditionTl'");
    target.conditionTl = finder.castView(view, R.id.tl_condition, "field 'conditionTl'");
    view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
    target.grid = finder.castView(view, R.id.grid, "field 'grid'");
    // These three ids are bound to no field; each one only calls back, which picks its action from
    // the tab currently shown.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.back_detail, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.back_condition, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.global_search, "method 'globalSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.globalSearch();
        }
      });
    // search is the one handler that receives the clicked view, because the activity needs its
    // window token to hide the keyboard.
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.search(p0);
        }
      });
    // The colors are read from the resources of the source's context, so bind has to run after the
    // content view is set.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.color1 = res.getColorStateList(R.color.color1);
    target.color2 = res.getColorStateList(R.color.color2);
  }

  /**
   * The listeners set in bind are not removed here, and color1 and color2 keep their values.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.pb = null;
    target.filterImg = null;
    target.recordImg = null;
    target.record = null;
    target.labelCount = null;
    target.totalWeight = null;
    target.totalYs = null;
    target.totalSs = null;
    target.totalCar = null;
    target.detailLl = null;
    target.picsLl = null;
    target.conditionTl = null;
    target.grid = null;
  }
}
