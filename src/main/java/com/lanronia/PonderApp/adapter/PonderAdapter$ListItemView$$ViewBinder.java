/*
 * Fills all ten TextView fields of a PonderAdapter row holder: date, type, id, car, net weight,
 * breed, supplier, gross weight, customer and tare weight. For each field, bind finds the required
 * view by id in the source and casts it to the field's type. The string it passes names the field
 * for the library's error message when a view is missing. unbind sets every one of those fields
 * back to null, so the holder no longer refers to the row's views.
 */
package com.lanronia.PonderApp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;

public class PonderAdapter$ListItemView$$ViewBinder<T extends PonderAdapter.ListItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ponder_date, "field 'ponderDate'");
    target.ponderDate = finder.castView(view, R.id.ponder_date, "field 'ponderDate'");
    view = finder.findRequiredView(source, R.id.ponder_type, "field 'ponderType'");
    target.ponderType = finder.castView(view, R.id.ponder_type, "field 'ponderType'");
    view = finder.findRequiredView(source, R.id.ponder_id, "field 'ponderId'");
    target.ponderId = finder.castView(view, R.id.ponder_id, "field 'ponderId'");
    view = finder.findRequiredView(source, R.id.ponder_car, "field 'ponderCar'");
    target.ponderCar = finder.castView(view, R.id.ponder_car, "field 'ponderCar'");
    view = finder.findRequiredView(source, R.id.ponder_nweight, "field 'ponderNweight'");
    target.ponderNweight = finder.castView(view, R.id.ponder_nweight, "field 'ponderNweight'");
    view = finder.findRequiredView(source, R.id.ponder_breed, "field 'ponderBreed'");
    target.ponderBreed = finder.castView(view, R.id.ponder_breed, "field 'ponderBreed'");
    view = finder.findRequiredView(source, R.id.ponder_supplier, "field 'ponderSupplier'");
    target.ponderSupplier = finder.castView(view, R.id.ponder_supplier, "field 'ponderSupplier'");
    view = finder.findRequiredView(source, R.id.ponder_gweight, "field 'ponderGweight'");
    target.ponderGweight = finder.castView(view, R.id.ponder_gweight, "field 'ponderGweight'");
    view = finder.findRequiredView(source, R.id.ponder_customer, "field 'ponderCustomer'");
    target.ponderCustomer = finder.castView(view, R.id.ponder_customer, "field 'ponderCustomer'");
    view = finder.findRequiredView(source, R.id.ponder_tweight, "field 'ponderTweight'");
    target.ponderTweight = finder.castView(view, R.id.ponder_tweight, "field 'ponderTweight'");
  }

  /**
   * Clears exactly the ten fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.ponderDate = null;
    target.ponderType = null;
    target.ponderId = null;
    target.ponderCar = null;
    target.ponderNweight = null;
    target.ponderBreed = null;
    target.ponderSupplier = null;
    target.ponderGweight = null;
    target.ponderCustomer = null;
    target.ponderTweight = null;
  }
}
