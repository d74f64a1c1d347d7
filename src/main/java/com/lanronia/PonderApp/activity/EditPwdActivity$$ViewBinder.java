/*
 * Connects an EditPwdActivity instance to its layout. bind finds each required view by id in
 * source, casts it into the matching target field, and sets debounced click listeners that call
 * back, ok and result. unbind nulls the seven view fields, while the click listeners remain on the
 * views.
 */
package com.lanronia.PonderApp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;

public class EditPwdActivity$$ViewBinder<T extends com.lanronia.PonderApp.activity.EditPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes binding fail at once, and the quoted description names the field in the
    // error.
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.old_code, "field 'oldCode'");
    target.oldCode = finder.castView(view, R.id.old_code, "field 'oldCode'");
    view = finder.findRequiredView(source, R.id.new_code, "field 'newCode'");
    target.newCode = finder.castView(view, R.id.new_code, "field 'newCode'");
    view = finder.findRequiredView(source, R.id.repeat_code, "field 'repeatCode'");
    target.repeatCode = finder.castView(view, R.id.repeat_code, "field 'repeatCode'");
    view = finder.findRequiredView(source, R.id.result_title, "field 'resultTitle'");
    target.resultTitle = finder.castView(view, R.id.result_title, "field 'resultTitle'");
    view = finder.findRequiredView(source, R.id.result_img, "field 'resultImg'");
    target.resultImg = finder.castView(view, R.id.result_img, "field 'resultImg'");
    view = finder.findRequiredView(source, R.id.result_text, "field 'resultText'");
    target.resultText = finder.castView(view, R.id.result_text, "field 'resultText'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // ok is handed the clicked view so the activity can hide the keyboard using that view's
        // window token.
        target.ok(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.result_button, "method 'result'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.result();
      }
    });
  }

  @Override public void unbind(T target) {
    target.pb = null;
    target.oldCode = null;
    target.newCode = null;
    target.repeatCode = null;
    target.resultTitle = null;
    target.resultImg = null;
    target.resultText = null;
  }
}
