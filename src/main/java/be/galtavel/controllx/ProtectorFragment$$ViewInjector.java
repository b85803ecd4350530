/*
 * Binds ProtectorFragment's five views. inject looks up each id in the source through the finder
 * and casts the result into its field. reset nulls the same fields. inject must run before the
 * fragment uses any of them.
 */
package be.galtavel.controllx;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import be.galtavel.controllx.view.RandomGraphView;

import butterknife.ButterKnife;

public class ProtectorFragment$$ViewInjector
{
  public static void inject (ButterKnife.Finder finder, ProtectorFragment target, Object source)
  {
    View view;
    // The view id imgProtecting fills the field imgProtection, and the description string names
    // the field rather than the id.
    view = finder.findRequiredView (source, R.id.imgProtecting, "field 'imgProtection'");
    target.imgProtection = ((ImageView) view);
      view = finder.findRequiredView (source, R.id.seekbarFreq, "field 'seekbarFreq'");
      target.seekbarFreq = ((SeekBar) view);
      view = finder.findRequiredView (source, R.id.txtState, "field 'txtState'");
      target.txtState = ((TextView) view);
      view = finder.findRequiredView (source, R.id.chkAlternate, "field 'chkAlternate'");
      target.chkAlternate = ((CheckBox) view);
      view = finder.findRequiredView (source, R.id.randomgraph, "field 'randomgraph'");
      target.randomgraph = ((RandomGraphView) view);
  }

  public static void reset(ProtectorFragment target)
  {
      target.imgProtection = null;
      target.seekbarFreq = null;
      target.txtState = null;
      target.chkAlternate = null;
      target.randomgraph = null;
  }
}
