/*
 * Connects a ponder screen fragment to its layout. bind looks up each view by id, stores it in the
 * fragment's package-visible fields and routes clicks and list item taps to the fragment's
 * methods. It also loads two colour state lists from resources. unbind clears the view fields
 * again, so they must not be used between unbind and the next bind.
 */
package com.lanronia.PonderApp.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;

public class PonderFragment$$ViewBinder<T extends com.lanronia.PonderApp.fragment.PonderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call uses ButterKnife's lookup, which fails with the quoted description
   * if the id is absent from the layout. The order of the steps below does not matter, because
   * each step reuses the local view only until the next lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R.id.back is both a stored field and a click target, so a single lookup serves both.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // ButterKnife's DebouncingOnClickListener drops clicks that follow too quickly after one it
    // has just handled, so a double tap triggers back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    // The list view gets an item click listener rather than a click listener.
    view = finder.findRequiredView(source, R.id.list_ponder, "field 'listView' and method 'showDetail'");
    target.listView = finder.castView(view, R.id.list_ponder, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3) {
          // Only the tapped position reaches showDetail. The parent, row view and row id are
          // ignored.
          target.showDetail(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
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
    // back_detail and back_condition are not stored as fields. They only forward to the same
    // back() that R.id.back uses.
    view = finder.findRequiredView(source, R.id.back_detail, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.back_condition, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.global_search, "method 'globalSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.globalSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.filter, "method 'filter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.filter();
      }
    });
    // search gets the clicked view because the fragment uses its window token to hide the soft
    // keyboard.
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.search(p0);
      }
    });
    // The colours are resolved through the source's context. That context must already be
    // available when bind runs.
    Resources res = finder.getContext(source).getResources();
    target.color1 = res.getColorStateList(R.color.color1);
    target.color2 = res.getColorStateList(R.color.color2);
  }

  /**
   * Only the fourteen view fields are nulled here. color1 and color2 keep their values, and the
   * listeners set in bind are not removed by this method.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.listView = null;
    target.pb = null;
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
