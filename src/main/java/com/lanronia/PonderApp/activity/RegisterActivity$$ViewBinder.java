/*
 * Binds RegisterActivity's annotated fields and handlers to the views of its inflated layout. bind
 * looks up each required view in source by resource id, casts it to the field's declared type and
 * stores it on the target. For the user field it attaches a focus listener, and for four buttons
 * it attaches click listeners; each listener forwards to the matching method on the activity.
 * unbind clears the same fourteen view fields again, so it should only be called after bind has
 * run against the same target.
 */
package com.lanronia.PonderApp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;

public class RegisterActivity$$ViewBinder<T extends com.lanronia.PonderApp.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call names the field or method in its description string, so a missing
   * id fails with a message naming what could not be bound. The cast uses that same label when the
   * view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    // user is bound both as a field and as a focus source. Every gain or loss of focus is passed
    // as the view and flag to focusChange, which only acts when the flag is false.
    view = finder.findRequiredView(source, R.id.user, "field 'user' and method 'focusChange'");
    target.user = finder.castView(view, R.id.user, "field 'user'");
    ((View) view).setOnFocusChangeListener(
        new android.view.View.OnFocusChangeListener() {
          public void onFocusChange(
            android.view.View p0,
            boolean p1
          ) {
            target.focusChange(p0, p1);
          }
        });
    view = finder.findRequiredView(source, R.id.check_img, "field 'checkImg'");
    target.checkImg = finder.castView(view, R.id.check_img, "field 'checkImg'");
    view = finder.findRequiredView(source, R.id.check_text, "field 'checkText'");
    target.checkText = finder.castView(view, R.id.check_text, "field 'checkText'");
    view = finder.findRequiredView(source, R.id.nick_name, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nick_name, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.get_captcha, "field 'getCaptcha' and method 'getCaptcha'");
    target.getCaptcha = finder.castView(view, R.id.get_captcha, "field 'getCaptcha'");
    // The debouncing listener wraps the tap so getCaptcha runs through doClick; the field and the
    // click handler share the same view instance.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getCaptcha();
        }
      });
    view = finder.findRequiredView(source, R.id.captcha, "field 'captcha'");
    target.captcha = finder.castView(view, R.id.captcha, "field 'captcha'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.repeat_code, "field 'repeatCode'");
    target.repeatCode = finder.castView(view, R.id.repeat_code, "field 'repeatCode'");
    view = finder.findRequiredView(source, R.id.result_title, "field 'resultTitle'");
    target.resultTitle = finder.castView(view, R.id.result_title, "field 'resultTitle'");
    view = finder.findRequiredView(source, R.id.result_img, "field 'resultImg'");
    target.resultImg = finder.castView(view, R.id.result_img, "field 'resultImg'");
    view = finder.findRequiredView(source, R.id.result_text, "field 'resultText'");
    target.resultText = finder.castView(view, R.id.result_text, "field 'resultText'");
    // resultButton is both stored and wired to result, which decides where to go next by reading
    // this same button's current text.
    view = finder.findRequiredView(source, R.id.result_button, "field 'resultButton' and method 'result'");
    target.resultButton = finder.castView(view, R.id.result_button, "field 'resultButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.result();
        }
      });
    // back and register have no field on the activity; only a click listener is attached, so these
    // two views are not touched by unbind.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.register, "method 'register'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // register receives the tapped view because the activity uses its window token to hide
          // the soft keyboard.
          target.register(
            p0
          );
        }
      });
  }

  /**
   * Only the field references are nulled here; the listeners set during bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.pb = null;
    target.user = null;
    target.checkImg = null;
    target.checkText = null;
    target.nickName = null;
    target.phone = null;
    target.getCaptcha = null;
    target.captcha = null;
    target.code = null;
    target.repeatCode = null;
    target.resultTitle = null;
    target.resultImg = null;
    target.resultText = null;
    target.resultButton = null;
  }
}
