/*
 * Wires SummaryActivity's layout views to its fields and listeners. bind looks up each required
 * view by id in source, casts it into the matching target field, and attaches click, text-change
 * or item-click listeners that call back into target's methods. The start date, end date and
 * content fields each get two listeners, so a tap opens a picker or chooser and any edit to their
 * text starts a new search. unbind nulls only the fields that bind set; the listeners stay
 * attached to the views.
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

public class SummaryActivity$$ViewBinder<T extends SummaryActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * The description strings given to findRequiredView and castView are what the finder reports
     * when an id is missing or a view has the wrong type. findRequiredView fails instead of
     * returning null, so each later line can use view directly.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup. Each listener calls target and receives the clicked
        // view as its argument, so reassigning view later does not change listeners that are
        // already attached.
        View view;
        view = finder.findRequiredView(source, R.id.title_summary, "field 'title'");
        target.title = finder.castView(view, R.id.title_summary, "field 'title'");
        view = finder.findRequiredView(source, R.id.startDate, "field 'startDate', method 'chooseDate', and method 'textChanged'");
        target.startDate = finder.castView(view, R.id.startDate, "field 'startDate'");
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap opens only one
        // date picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the tapped field. Both date fields share chooseDate, and this argument is
                // how it tells them apart.
                target.chooseDate(p0);
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.textChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // endDate gets the same pair of listeners as startDate.
        view = finder.findRequiredView(source, R.id.endDate, "field 'endDate', method 'chooseDate', and method 'textChanged'");
        target.endDate = finder.castView(view, R.id.endDate, "field 'endDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseDate(p0);
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.textChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view = finder.findRequiredView(source, R.id.contentImg, "field 'contentImg'");
        target.contentImg = finder.castView(view, R.id.contentImg, "field 'contentImg'");
        // The content field opens the chooser on a tap. Because it also has a text watcher, a
        // value written into it from the chooser starts a new search.
        view = finder.findRequiredView(source, R.id.contentText, "field 'contentText', method 'chooseContent', and method 'textChanged'");
        target.contentText = finder.castView(view, R.id.contentText, "field 'contentText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseContent();
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.textChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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
        view = finder.findRequiredView(source, R.id.search_list, "field 'searchList' and method 'itemClick'");
        target.searchList = finder.castView(view, R.id.search_list, "field 'searchList'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.itemClick(p2);
            }
        });
        view = finder.findRequiredView(source, R.id.pb_summary, "field 'pb'");
        target.pb = finder.castView(view, R.id.pb_summary, "field 'pb'");
        view = finder.findRequiredView(source, R.id.recordImg, "field 'recordImg'");
        target.recordImg = finder.castView(view, R.id.recordImg, "field 'recordImg'");
        view = finder.findRequiredView(source, R.id.record, "field 'record'");
        target.record = finder.castView(view, R.id.record, "field 'record'");
        // back and search have listeners but no fields, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.search, "method 'search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
    }

    /**
     * Nulls the fourteen fields that bind assigned. The listeners installed by bind are not
     * removed.
     */
    @Override
    public void unbind(T target) {
        target.title = null;
        target.startDate = null;
        target.endDate = null;
        target.contentImg = null;
        target.contentText = null;
        target.labelCount = null;
        target.totalWeight = null;
        target.totalYs = null;
        target.totalSs = null;
        target.totalCar = null;
        target.searchList = null;
        target.pb = null;
        target.recordImg = null;
        target.record = null;
    }
}
