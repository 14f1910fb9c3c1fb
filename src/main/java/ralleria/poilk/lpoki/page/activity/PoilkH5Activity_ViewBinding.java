/*
 * Binds the activity's back-button layout and title view to its fields, sends a debounced click on
 * the back layout to onViewClicked, and unbind undoes both. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches any given root. A lookup throws if
 * its required id is missing or the view has the wrong type.
 */
package ralleria.poilk.lpoki.page.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralleria.poilk.lpoki.R;

public class PoilkH5Activity_ViewBinding implements Unbinder {
  private PoilkH5Activity target;

  private View commonBackLayoutView;

  @UiThread
  public PoilkH5Activity_ViewBinding(PoilkH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoilkH5Activity_ViewBinding(final PoilkH5Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_back_layout, "field 'commonBackLayout' and method 'onViewClicked'");
    target.commonBackLayout = Utils.castView(view, R.id.common_back_layout, "field 'commonBackLayout'", RelativeLayout.class);
    // Kept so unbind can still detach the click listener after the activity's field has been
    // cleared.
    commonBackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoilkH5Activity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBackLayout = null;
    target.commonTitle = null;

    commonBackLayoutView.setOnClickListener(null);
    commonBackLayoutView = null;
  }
}
