package com.lanronia.PonderApp.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanronia.PonderApp.R;

/**
 * Binds the row views and routes clicks on pass, refuse and delete to ListItemView.operate.
 */
public class UserManageAdapter$ListItemView$$ViewBinder<T extends UserManageAdapter.ListItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if item_user_manage lacks the id or the view has another type.
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = finder.castView(view, R.id.group, "field 'group'");
    view = finder.findRequiredView(source, R.id.user_frame, "field 'userFrame'");
    target.userFrame = finder.castView(view, R.id.user_frame, "field 'userFrame'");
    view = finder.findRequiredView(source, R.id.user_pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.user_pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_role, "field 'userRole'");
    target.userRole = finder.castView(view, R.id.user_role, "field 'userRole'");
    // The description names both the field and the method because this view carries the click
    // binding too.
    view = finder.findRequiredView(source, R.id.user_pass, "field 'userPass' and method 'operate'");
    target.userPass = finder.castView(view, R.id.user_pass, "field 'userPass'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a double tap fires one operation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.operate(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_refuse, "field 'userRefuse' and method 'operate'");
    target.userRefuse = finder.castView(view, R.id.user_refuse, "field 'userRefuse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.operate(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_del, "field 'userDel' and method 'operate'");
    target.userDel = finder.castView(view, R.id.user_del, "field 'userDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.operate(view);
      }
    });
  }

  /**
   * Clears view references only; the click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.group = null;
    target.userFrame = null;
    target.pb = null;
    target.userName = null;
    target.userPhone = null;
    target.userRole = null;
    target.userPass = null;
    target.userRefuse = null;
    target.userDel = null;
  }
}
