/*
 * Connects FlowsActivity to its layout for ButterKnife. bind looks up each required view by
 * resource id in the source and casts it into the matching field of the target activity. It also
 * hangs listeners on some of those views that forward clicks, text edits and list taps to the
 * activity's handler methods. The date and content fields forward both clicks and edits, the two
 * lists forward item positions, and five ids with no field forward only clicks to back or search.
 * unbind sets each bound field back to null, while the listeners stay on their views.
 */
package com.lanronia.PonderApp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;

/**
 * Typed on T extends FlowsActivity so it can write the activity's package-private fields and call
 * its package-private handler methods directly, which needs it to sit in the same package.
 */
public class FlowsActivity$$ViewBinder<T extends FlowsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an exception carrying the quoted description if the id is not
   * in the source, so the layout must contain every id below before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener block attaches to whatever view the
    // lookup just before it found; moving a block away from its lookup would wire the wrong view.
    View view;
    view = finder.findRequiredView(source, R.id.title_main, "field 'titleMain'");
    target.titleMain = finder.castView(view, R.id.title_main, "field 'titleMain'");
    // One lookup gives startDate three bindings: the field, a click that opens chooseDate with the
    // tapped view, and a text watcher that calls textChanged, so a date picked in the dialog also
    // starts a new search.
    view = finder.findRequiredView(source, R.id.startDate, "field 'startDate', method 'chooseDate', and method 'textChanged'");
    target.startDate = finder.castView(view, R.id.startDate, "field 'startDate'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops a click that arrives before the main thread has
        // re-enabled clicks after the previous one, across all such listeners, so a quick double
        // tap reaches chooseDate once.
        @Override public void doClick(
          View clicked
        ) {
          target.chooseDate(clicked);
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        // Only onTextChanged forwards, and it fires for every edit including setText from the
        // activity's own code, so programmatic changes to this field start searches too.
        @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
          target.textChanged();
        }
        // Left empty; TextWatcher requires all three callbacks.
        @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }
        @Override public void afterTextChanged(Editable editable) {
        }
      });
    // endDate is wired exactly like startDate and shares the same chooseDate and textChanged
    // handlers; chooseDate tells them apart only by the view it is given.
    view = finder.findRequiredView(source, R.id.endDate, "field 'endDate', method 'chooseDate', and method 'textChanged'");
    target.endDate = finder.castView(view, R.id.endDate, "field 'endDate'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.chooseDate(clicked);
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
          target.textChanged();
        }
        @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }
        @Override public void afterTextChanged(Editable editable) {
        }
      });
    // contentText's click goes to chooseContent, which takes no view, while its edits go to
    // textChanged like the date fields.
    view = finder.findRequiredView(source, R.id.contentText, "field 'contentText', method 'chooseContent', and method 'textChanged'");
    target.contentText = finder.castView(view, R.id.contentText, "field 'contentText'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.chooseContent();
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
          target.textChanged();
        }
        @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }
        @Override public void afterTextChanged(Editable editable) {
        }
      });
    view = finder.findRequiredView(source, R.id.list_main, "field 'mainList' and method 'showDetail'");
    target.mainList = finder.castView(view, R.id.list_main, "field 'mainList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only position is forwarded; the row view and id are dropped, so showDetail indexes
        // flowsMain by the position the list reports.
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.showDetail(position);
        }
      });
    view = finder.findRequiredView(source, R.id.pb_main, "field 'pbMain'");
    target.pbMain = finder.castView(view, R.id.pb_main, "field 'pbMain'");
    view = finder.findRequiredView(source, R.id.recordImg, "field 'recordImg'");
    target.recordImg = finder.castView(view, R.id.recordImg, "field 'recordImg'");
    view = finder.findRequiredView(source, R.id.record_main, "field 'recordMain'");
    target.recordMain = finder.castView(view, R.id.record_main, "field 'recordMain'");
    view = finder.findRequiredView(source, R.id.title_detail, "field 'titleDetail'");
    target.titleDetail = finder.castView(view, R.id.title_detail, "field 'titleDetail'");
    // detailList's taps go to showDetailInfo by position, which then indexes SearchBiz's detail
    // records.
    view = finder.findRequiredView(source, R.id.list_detail, "field 'detailList' and method 'showDetailInfo'");
    target.detailList = finder.castView(view, R.id.list_detail, "field 'detailList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.showDetailInfo(position);
        }
      });
    view = finder.findRequiredView(source, R.id.pb_detail, "field 'pbDetail'");
    target.pbDetail = finder.castView(view, R.id.pb_detail, "field 'pbDetail'");
    view = finder.findRequiredView(source, R.id.record_detail, "field 'recordDetail'");
    target.recordDetail = finder.castView(view, R.id.record_detail, "field 'recordDetail'");
    // From here the incoming-record fields are bound, then the flows_out_* ones. Both sets are
    // bound whatever flow type the activity shows, so the layout must hold both.
    view = finder.findRequiredView(source, R.id.flows_in_company, "field 'flowsInCompany'");
    target.flowsInCompany = finder.castView(view, R.id.flows_in_company, "field 'flowsInCompany'");
    view = finder.findRequiredView(source, R.id.flows_in_money, "field 'flowsInMoney'");
    target.flowsInMoney = finder.castView(view, R.id.flows_in_money, "field 'flowsInMoney'");
    view = finder.findRequiredView(source, R.id.flows_in_way, "field 'flowsInWay'");
    target.flowsInWay = finder.castView(view, R.id.flows_in_way, "field 'flowsInWay'");
    view = finder.findRequiredView(source, R.id.flows_in_type, "field 'flowsInType'");
    target.flowsInType = finder.castView(view, R.id.flows_in_type, "field 'flowsInType'");
    view = finder.findRequiredView(source, R.id.flows_in_jb, "field 'flowsInJb'");
    target.flowsInJb = finder.castView(view, R.id.flows_in_jb, "field 'flowsInJb'");
    view = finder.findRequiredView(source, R.id.flows_in_dz, "field 'flowsInDz'");
    target.flowsInDz = finder.castView(view, R.id.flows_in_dz, "field 'flowsInDz'");
    view = finder.findRequiredView(source, R.id.flows_in_status, "field 'flowsInStatus'");
    target.flowsInStatus = finder.castView(view, R.id.flows_in_status, "field 'flowsInStatus'");
    view = finder.findRequiredView(source, R.id.flows_in_operator, "field 'flowsInOperator'");
    target.flowsInOperator = finder.castView(view, R.id.flows_in_operator, "field 'flowsInOperator'");
    view = finder.findRequiredView(source, R.id.flows_in_date, "field 'flowsInDate'");
    target.flowsInDate = finder.castView(view, R.id.flows_in_date, "field 'flowsInDate'");
    view = finder.findRequiredView(source, R.id.flows_in_remark, "field 'flowsInRemark'");
    target.flowsInRemark = finder.castView(view, R.id.flows_in_remark, "field 'flowsInRemark'");
    view = finder.findRequiredView(source, R.id.flows_out_company, "field 'flowsOutCompany'");
    target.flowsOutCompany = finder.castView(view, R.id.flows_out_company, "field 'flowsOutCompany'");
    view = finder.findRequiredView(source, R.id.flows_out_money, "field 'flowsOutMoney'");
    target.flowsOutMoney = finder.castView(view, R.id.flows_out_money, "field 'flowsOutMoney'");
    view = finder.findRequiredView(source, R.id.flows_out_way, "field 'flowsOutWay'");
    target.flowsOutWay = finder.castView(view, R.id.flows_out_way, "field 'flowsOutWay'");
    view = finder.findRequiredView(source, R.id.flows_out_reason, "field 'flowsOutReason'");
    target.flowsOutReason = finder.castView(view, R.id.flows_out_reason, "field 'flowsOutReason'");
    view = finder.findRequiredView(source, R.id.flows_out_sk, "field 'flowsOutSk'");
    target.flowsOutSk = finder.castView(view, R.id.flows_out_sk, "field 'flowsOutSk'");
    view = finder.findRequiredView(source, R.id.flows_out_fk, "field 'flowsOutFk'");
    target.flowsOutFk = finder.castView(view, R.id.flows_out_fk, "field 'flowsOutFk'");
    view = finder.findRequiredView(source, R.id.flows_out_status, "field 'flowsOutStatus'");
    target.flowsOutStatus = finder.castView(view, R.id.flows_out_status, "field 'flowsOutStatus'");
    view = finder.findRequiredView(source, R.id.flows_out_operator, "field 'flowsOutOperator'");
    target.flowsOutOperator = finder.castView(view, R.id.flows_out_operator, "field 'flowsOutOperator'");
    view = finder.findRequiredView(source, R.id.flows_out_date, "field 'flowsOutDate'");
    target.flowsOutDate = finder.castView(view, R.id.flows_out_date, "field 'flowsOutDate'");
    // The four back ids are bound for clicks only, with no field, and all call the same back(),
    // which picks its action from the current tab.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.back_detail, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.back_info_out, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.back_info_in, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.back();
        }
      });
    // The search id likewise has no field; its click calls the no-argument search().
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.search();
        }
      });
  }

  /**
   * Nulls each field that bind assigned, in the same order. Listeners set in bind are not removed,
   * and the five click-only views had no field to clear.
   */
  @Override public void unbind(T target) {
    target.titleMain = null;
    target.startDate = null;
    target.endDate = null;
    target.contentText = null;
    target.mainList = null;
    target.pbMain = null;
    target.recordImg = null;
    target.recordMain = null;
    target.titleDetail = null;
    target.detailList = null;
    target.pbDetail = null;
    target.recordDetail = null;
    target.flowsInCompany = null;
    target.flowsInMoney = null;
    target.flowsInWay = null;
    target.flowsInType = null;
    target.flowsInJb = null;
    target.flowsInDz = null;
    target.flowsInStatus = null;
    target.flowsInOperator = null;
    target.flowsInDate = null;
    target.flowsInRemark = null;
    target.flowsOutCompany = null;
    target.flowsOutMoney = null;
    target.flowsOutWay = null;
    target.flowsOutReason = null;
    target.flowsOutSk = null;
    target.flowsOutFk = null;
    target.flowsOutStatus = null;
    target.flowsOutOperator = null;
    target.flowsOutDate = null;
  }
}
