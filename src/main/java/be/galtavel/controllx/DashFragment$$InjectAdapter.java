/*
 * Provides DashFragment to the dependency graph. attach asks the linker for the Tracker binding,
 * and getDependencies reports it as a members dependency. injectMembers copies the resolved
 * Tracker into the fragment's tracker field, and get creates a new DashFragment and runs
 * injectMembers on it. attach has to run first; otherwise tracker is still null when get or
 * injectMembers uses it.
 */
package be.galtavel.controllx;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DashFragment$$InjectAdapter extends Binding<DashFragment> implements Provider<DashFragment>, MembersInjector<DashFragment>
{
  private Binding<Tracker> tracker;

  public DashFragment$$InjectAdapter ()
  {
      super ("be.galtavel.controllx.DashFragment", "members/be.galtavel.controllx.DashFragment", false, DashFragment.class);
  }

  @Override
  public void attach (Linker linker)
  {
      this.tracker = (Binding<Tracker>) linker.requestBinding ("com.google.android.gms.analytics.Tracker", DashFragment.class, getClass ().getClassLoader ());
  }

  @Override
  public void getDependencies (Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
      injectMembersBindings.add (this.tracker);
  }

  @Override
  public DashFragment get ()
  {
      DashFragment result = new DashFragment ();
      injectMembers (result);
      return result;
  }

  @Override
  public void injectMembers (DashFragment object)
  {
      object.tracker = this.tracker.get ();
  }
}
