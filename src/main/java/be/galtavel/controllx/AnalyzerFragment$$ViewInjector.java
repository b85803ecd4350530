/*
 * Binds the four views AnalyzerFragment works with. inject looks up each id in the source through
 * the finder and casts the result into the matching field. reset sets the same fields back to
 * null. inject must run before the fragment touches these fields, and each description string
 * names the field in findRequiredView's error.
 */
package be.galtavel.controllx;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.galtavel.controllx.view.RandomGraphView;

import butterknife.ButterKnife;

public class AnalyzerFragment$$ViewInjector
{
  public static void inject (ButterKnife.Finder finder, AnalyzerFragment target, Object source)
  {
    View view;
    view = finder.findRequiredView (source, R.id.layoutGraph, "field 'layoutGraph'");
    target.layoutGraph = ((RandomGraphView) view);
      view = finder.findRequiredView (source, R.id.pbProgress, "field 'pbProgress'");
      target.pbProgress = ((ProgressBar) view);
      view = finder.findRequiredView (source, R.id.btnContinue, "field 'btnContinue'");
      target.btnContinue = ((Button) view);
      view = finder.findRequiredView (source, R.id.txtAnalyzing, "field 'txtAnalyzing'");
      target.txtAnalyzing = ((TextView) view);
  }

  /**
   * Drops the fragment's view references so that it keeps none once its views are gone.
   */
  public static void reset(AnalyzerFragment target)
  {
      target.layoutGraph = null;
      target.pbProgress = null;
      target.btnContinue = null;
      target.txtAnalyzing = null;
  }
}
