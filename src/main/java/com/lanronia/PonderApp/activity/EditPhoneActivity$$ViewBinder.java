/*
 * Connects an EditPhoneActivity instance to its inflated layout. bind looks up each required view
 * by id in source, casts it into the matching target field, and attaches click listeners that call
 * the activity's getCaptcha, back, ok and result methods. unbind clears the eight view fields
 * again so the activity stops holding them, but the click listeners stay attached to the views.
 */
package com.lanronia.PonderApp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;

public class EditPhoneActivity$$ViewBinder<T extends com.lanronia.PonderApp.activity.EditPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails binding at once, and the quoted
    // description names the field in the error.
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.old_phone, "field 'oldPhone'");
    target.oldPhone = finder.castView(view, R.id.old_phone, "field 'oldPhone'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    // get_captcha is both stored as a field and wired to a click handler, so its description names
    // both uses.
    view = finder.findRequiredView(source, R.id.get_captcha, "field 'getCaptcha' and method 'getCaptcha'");
    target.getCaptcha = finder.castView(view, R.id.get_captcha, "field 'getCaptcha'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, which limits
    // duplicate captcha requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCaptcha();
      }
    });
    view = finder.findRequiredView(source, R.id.captcha, "field 'captcha'");
    target.captcha = finder.castView(view, R.id.captcha, "field 'captcha'");
    view = finder.findRequiredView(source, R.id.result_title, "field 'resultTitle'");
    target.resultTitle = finder.castView(view, R.id.result_title, "field 'resultTitle'");
    view = finder.findRequiredView(source, R.id.result_img, "field 'resultImg'");
    target.resultImg = finder.castView(view, R.id.result_img, "field 'resultImg'");
    view = finder.findRequiredView(source, R.id.result_text, "field 'resultText'");
    target.resultText = finder.castView(view, R.id.result_text, "field 'resultText'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      // ok receives the clicked view, and the activity uses that view's window token when hiding
      // the keyboard.
      @Override public void doClick(
        View p0
      ) {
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
    target.oldPhone = null;
    target.phone = null;
    target.getCaptcha = null;
    target.captcha = null;
    target.resultTitle = null;
    target.resultImg = null;
    target.resultText = null;
  }
}
