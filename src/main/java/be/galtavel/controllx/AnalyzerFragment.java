/*
 * Shows the first-run analysis screen. The graph view reports progress steps that advance the
 * progress bar. When the graph completes, the continue button appears and a random intensity is
 * saved to the shared "ControlX" preferences for ProtectorFragment to read. A click on continue
 * logs an event and passes control to the host activity through OnContinueListener, which onAttach
 * requires the activity to implement.
 */
package be.galtavel.controllx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.galtavel.controllx.app.ControllXApplication;
import be.galtavel.controllx.view.RandomGraphView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.Random;

public class AnalyzerFragment extends DashFragment {
    @InjectView(R.id.layoutGraph)
    RandomGraphView layoutGraph;
    @InjectView(R.id.pbProgress)
    ProgressBar pbProgress;
    @InjectView(R.id.btnContinue)
    Button btnContinue;
    @InjectView(R.id.txtAnalyzing)
    TextView txtAnalyzing;


    /**
     * Implemented by the hosting activity; onContinue is called once for each click on the
     * continue button.
     */
    public interface OnContinueListener{
        void onContinue();
    }

    /**
     * Set in onAttach, so it is non-null by the time onCreateView wires the button to it.
     */
    private OnContinueListener mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection fills the inherited tracker field, which track() dereferences, so it has to
        // happen before any click can be tracked.
        super.onCreate(savedInstanceState);
        ((ControllXApplication) getActivity().getApplication()).inject(this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails when the activity lacks the interface, and the failure is rethrown
            // with a message that names the activity.
            mCallback = (OnContinueListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnContinueListener");
        }
    }

    public AnalyzerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_controllx_dashboard, container, false);
        // Must run before the setCallback and listener calls below, since they dereference the
        // injected fields.
        ButterKnife.inject(this, rootView);

        layoutGraph.setCallback(new RandomGraphView.GraphCallback() {
            @Override
            public void addProgress() {
                // Each step advances the bar by one, so the graph's number of steps against the
                // bar's max decides how full the bar gets.
                pbProgress.setProgress(pbProgress.getProgress() + 1);
            }

            @Override
            public void complete() {
                btnContinue.setVisibility(View.VISIBLE);

                AnimationSet a = new AnimationSet(true);
                AlphaAnimation alpha = new AlphaAnimation(0, 1);
                alpha.setDuration(500);
                a.addAnimation(alpha);


                SharedPreferences prefs = getActivity().getSharedPreferences("ControlX", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                // nextInt(50) yields 0 to 49, so the stored intensity is 20 to 69. For example, 45
                // later becomes seek bar position 45 and tone fraction 0.45 in ProtectorFragment.
                int intens = new Random().nextInt(50) + 20;
                edit.putInt("intensity", intens);
                edit.commit();
            }
        });

        AlphaAnimation lights = new AlphaAnimation(0, 1);
        lights.setDuration(1000);
        lights.setRepeatCount(Animation.INFINITE);
        lights.setRepeatMode(Animation.REVERSE);
        // Fades the text in over one second and back out, reversing without end while the screen
        // is shown.
        txtAnalyzing.setAnimation(lights);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("analyzer", "button-clicked", "", 0);
                // Hands off to the activity, which shows an ad or moves on to ProtectorFragment.
                mCallback.onContinue();
            }
        });


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
