/*
 * Runs the protector screen. A background thread plays a continuous sine tone whose pitch follows
 * the seek bar, and a spinning image, a state label and a scrolling graph show the same level. The
 * bar starts at the stored "intensity" and saves it when a drag ends. An optional alternator,
 * posted on a Handler, jumps the bar to random positions while the fragment is resumed. The audio
 * thread reads sliderval and stops when onDestroy clears isRunning and joins it.
 */
package be.galtavel.controllx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import be.galtavel.controllx.app.ControllXApplication;
import be.galtavel.controllx.view.RandomGraphView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.Random;

public class ProtectorFragment extends DashFragment {
    private final int duration = 3;
    /**
     * Sample rate in Hz, used both to size the audio buffer and to set the per-sample phase step.
     */
    int sr = 44100;
    /**
     * Bar position as a fraction from 0 to 1. The main thread writes it, and the audio thread
     * reads it once per buffer.
     */
    double sliderval;
    /**
     * Loop flag for the audio thread; it is volatile so the thread sees the false value onDestroy
     * sets.
     */
    volatile boolean isRunning = true;
    /**
     * The audio thread; null until the first onCreateView, and set back to null after onDestroy
     * joins it.
     */
    Thread t;

    @InjectView(R.id.imgProtecting)
    ImageView imgProtection;
    @InjectView(R.id.seekbarFreq)
    SeekBar seekbarFreq;
    @InjectView(R.id.txtState)
    TextView txtState;
    @InjectView(R.id.chkAlternate)
    CheckBox chkAlternate;
    @InjectView(R.id.randomgraph)
    RandomGraphView randomgraph;
    private RotateAnimation rotateAnimation;
    private SharedPreferences prefs;

    /**
     * Created with the fragment and bound to the thread that constructs it, where the alternator
     * runs.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ControllXApplication) getActivity().getApplication()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protector, container, false);
        ButterKnife.inject(this, view);


        randomgraph.setInfinite(true);

        this.prefs = getActivity().getSharedPreferences("ControlX", Context.MODE_PRIVATE);
        // Falls back to 70 when the analyzer never stored a value.
        int intensity = prefs.getInt("intensity", 70);

        seekbarFreq.setMax(100);
        seekbarFreq.setProgress(intensity);

        // Set directly here. Later, only user drags update it, because setProgress from code
        // reports fromUser as false. For example, a stored 70 gives 0.7.
        sliderval = (double) intensity / seekbarFreq.getMax();

        // Restored before the listener is attached, so this setChecked does not save, track or
        // start the alternator; onResume does the starting.
        chkAlternate.setChecked(prefs.getBoolean("alternate", false));
        chkAlternate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the new state, logs it as "true" or "false", then starts or stops the
                // alternator to match.
                prefs.edit().putBoolean("alternate", chkAlternate.isChecked()).commit();
                track("protector", "alternater", String.valueOf(chkAlternate.isChecked()), 0);
                triggerAlternator();
            }
        });

        seekbarFreq.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public int originalProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags move the tone. The alternator's setProgress still updates the label,
                // rotation and graph speed, but leaves sliderval unchanged.
                if (fromUser) sliderval = ((double) progress) / seekBar.getMax();
                updateUI();
                track("protector", "change-seekbar", "", progress);
                tracker.setScreenName(null);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                originalProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when a drag ends, so alternator jumps are never persisted.
                int progress = seekBar.getProgress();
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("intensity", progress);
                edit.commit();
            }
        });

        imgProtection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("protector", "spinner-clicked", "", 0);
            }
        });


        // The view may be rebuilt, e.g. from the back stack; the fragment keeps its one tone.
        if (t == null) {
            t = new Thread() {
                public void run() {
                    setPriority(Thread.MAX_PRIORITY);
                    int amp = 10000;
                    // atan(1) is pi/4, so this is 2 pi.
                    double twopi = 8. * Math.atan(1.);


                    double ph = 0.0;
                    // The minimum size is in bytes, but the array holds that many 16-bit samples.
                    // Each write therefore sends more than the track's buffer holds, and the
                    // blocking write paces the loop.
                    int minbuffsize = AudioTrack.getMinBufferSize(sr, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sr, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minbuffsize, AudioTrack.MODE_STREAM);
                    short[] buffer = new short[minbuffsize];
                    audioTrack.play();
                    while (isRunning) {
                        // Frequency in Hz, read once per buffer. A fraction of 0 gives 25600, 1
                        // gives 17600 and 0.7 gives 20000, so a higher bar means a lower pitch.
                        double fr = 25600.0 - 8000.0 * sliderval;
                        for (int i = 0; i < minbuffsize; i++) {
                            // Peak amplitude 10000 stays inside the 16-bit range of -32768 to
                            // 32767, so the cast never wraps.
                            double val = amp * Math.sin(ph);
                            buffer[i] = (short) val;
                            // Phase carries over between buffers, so the waveform stays continuous
                            // at buffer edges even when the frequency changes.
                            ph += twopi * fr / sr;
                        }
                        audioTrack.write(buffer, 0, minbuffsize);
                    }
                    // Reached only after onDestroy clears isRunning; the track is stopped and
                    // released on this same thread.
                    audioTrack.stop();
                    audioTrack.release();
                }
            };
            t.start();
        }

        // Create a rotate animation from 0 to 360 degrees with a duration of 2 seconds.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(2000);
        imgProtection.startAnimation(rotateAnimation);

        // Applies the starting bar position to the label, the rotation speed and the graph speed
        // now that the animation exists.
        updateUI();

        pleaseRate();
        return view;
    }

    /**
     * Keeps the alternator in step with the checkbox; both onResume and the checkbox listener call
     * this.
     */
    private void triggerAlternator() {
        if (chkAlternate.isChecked()) {
            startAlternator();
        } else {
            stopAlternator();
        }
    }

    private void stopAlternator() {
        // Removing the pending post breaks the self-reposting chain, so no further jumps happen.
        handler.removeCallbacks(alternator);
    }

    private void startAlternator() {
        // The first jump comes after alternator_freq milliseconds; after that the runnable reposts
        // itself.
        handler.postDelayed(alternator, getResources().getInteger(R.integer.alternator_freq));
    }

    private void pleaseRate() {
        AppRate.with(getActivity())
                .setInstallDays(0)
                .setLaunchTimes(5)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        // A positive answer turns off the ads preference, which the activity reads
                        // on its next creation and on Back. Any other button is only logged.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            track("protector", "adquestion", "YES", 0);
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putBoolean("ads", false);
                            edit.commit();
                        } else {
                            track("protector", "adquestion", "NO", 0);
                        }
                    }
                })
                .monitor();


        AppRate.showRateDialogIfMeetsConditions(getActivity());
    }

    private void updateUI() {
        int progress = seekbarFreq.getProgress();
        // Progress below 60 shows LOW, 60 to 70 shows NORMAL and above 70 shows HIGH; for example,
        // 65 shows NORMAL.
        if (progress < 60) {
            txtState.setText("LOW");
            txtState.setTextColor(getResources().getColor(R.color.text_state_low));
        } else if (progress >= 60 && progress <= 70) {
            txtState.setText("NORMAL");
            txtState.setTextColor(getResources().getColor(R.color.text_state_normal));
        } else if (progress > 70) {
            txtState.setText("HIGH");
            txtState.setTextColor(getResources().getColor(R.color.text_state_high));
        }

        // Skipped until onCreateView has created the animation.
        if (rotateAnimation != null) {
            // The period is 2000 + 2500 × (1 − p/100) ms and the graph speed is 150 − p. For
            // example, p = 50 gives 3250 ms and speed 100, p = 0 gives 4500 ms and 150, and p =
            // 100 gives 2000 ms and 50.
            rotateAnimation.setDuration(2000 + (2500 - (long) (2500 * (seekbarFreq.getProgress() / 100f))));
            randomgraph.setSpeed((int) (50 + (100 - ((seekbarFreq.getProgress() / 100f) * 100))));
        }
    }

    private Runnable alternator = new Runnable() {
        @Override
        public void run() {
            // nextInt(70) gives 0 to 69, so the alternator never reaches HIGH. Because this set
            // comes from code, the tone's sliderval is left unchanged.
            seekbarFreq.setProgress(new Random().nextInt(70));
            // Reschedules itself until stopAlternator removes it.
            handler.postDelayed(this, getResources().getInteger(R.integer.alternator_freq));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag and then joining blocks until the audio thread finishes its current
        // write and releases the track.
        isRunning = false;
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        t = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the alternator if it is checked; onPause removes it, so the bar does not jump
        // while the fragment is paused.
        triggerAlternator();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAlternator();
    }
}
