/*
 * Connects CountryCodePickActivity's three view fields to their views by id and clears them again
 * on unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType throws if a view is missing or has another type, and names the field in
 * its message.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.widget.SideBar;

public class CountryCodePickActivity_ViewBinding implements Unbinder {
  private CountryCodePickActivity target;

  @UiThread
  public CountryCodePickActivity_ViewBinding(CountryCodePickActivity target) {
    // Uses the whole window's view tree as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountryCodePickActivity_ViewBinding(CountryCodePickActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.sbLetter = Utils.findRequiredViewAsType(source, R.id.sb_letter, "field 'sbLetter'", SideBar.class);
    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodePickActivity target = this.target;
    // A second unbind call fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer references the activity, then each bound field is
    // released.
    this.target = null;

    target.recyclerView = null;
    target.sbLetter = null;
    target.tvLetter = null;
  }
}
