/*
 * Binds NoPonderActivity's annotated fields and click handlers to the views found in `source`.
 * `bind` looks up each id, casts the view into the matching target field, and attaches listeners
 * that forward to the activity's `chooseDate`, `showDetail`, `back` and `search` methods. `unbind`
 * nulls only the twelve fields. The views keep their listeners, and those listeners still refer to
 * the target.
 */
package com.lanronia.PonderApp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.special.NoScrollGridView;
import com.lanronia.PonderApp.special.RefreshListView;

public class NoPonderActivity$$ViewBinder<T extends com.lanronia.PonderApp.activity.NoPonderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's `findRequiredView` throws when an id is absent from `source`, and the quoted
   * text names the field or method that needed it in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `startDate` and `endDate` share `chooseDate`, so the clicked view is passed on to let the
    // handler know which of the two fields to fill.
    view = finder.findRequiredView(source, R.id.startDate, "field 'startDate' and method 'chooseDate'");
    target.startDate = finder.castView(view, R.id.startDate, "field 'startDate'");
    // `DebouncingOnClickListener` drops repeat clicks that arrive in quick succession, so one tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.endDate, "field 'endDate' and method 'chooseDate'");
    target.endDate = finder.castView(view, R.id.endDate, "field 'endDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'showDetail'");
    // `castView` fails if the view under this id is not of the field's declared type
    // (`RefreshListView` here).
    target.list = finder.castView(view, R.id.list, "field 'list'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; `showDetail` uses it directly as an index into the
          // activity's record list.
          target.showDetail(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.recordImg, "field 'recordImg'");
    target.recordImg = finder.castView(view, R.id.recordImg, "field 'recordImg'");
    view = finder.findRequiredView(source, R.id.record, "field 'record'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    view = finder.findRequiredView(source, R.id.no_ponder_id, "field 'noPonderId'");
    target.noPonderId = finder.castView(view, R.id.no_ponder_id, "field 'noPonderId'");
    view = finder.findRequiredView(source, R.id.no_ponder_date, "field 'noPonderDate'");
    target.noPonderDate = finder.castView(view, R.id.no_ponder_date, "field 'noPonderDate'");
    view = finder.findRequiredView(source, R.id.no_ponder_weight, "field 'noPonderWeight'");
    target.noPonderWeight = finder.castView(view, R.id.no_ponder_weight, "field 'noPonderWeight'");
    view = finder.findRequiredView(source, R.id.no_ponder_memo, "field 'noPonderMemo'");
    target.noPonderMemo = finder.castView(view, R.id.no_ponder_memo, "field 'noPonderMemo'");
    view = finder.findRequiredView(source, R.id.ll_pics, "field 'picsLl'");
    target.picsLl = finder.castView(view, R.id.ll_pics, "field 'picsLl'");
    view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
    target.grid = finder.castView(view, R.id.grid, "field 'grid'");
    // `back` and `back_detail` are method-only bindings with no field, which is why `unbind` has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.back_detail, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
  }

  /**
   * Clearing the fields lets the views be released from the activity after unbinding; listeners
   * set in `bind` are not removed.
   */
  @Override public void unbind(T target) {
    target.startDate = null;
    target.endDate = null;
    target.list = null;
    target.pb = null;
    target.recordImg = null;
    target.record = null;
    target.noPonderId = null;
    target.noPonderDate = null;
    target.noPonderWeight = null;
    target.noPonderMemo = null;
    target.picsLl = null;
    target.grid = null;
  }
}
