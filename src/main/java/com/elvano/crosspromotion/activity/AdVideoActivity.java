/*
 * Plays a downloaded promotional video full screen, then closes on completion, playback error, the
 * close button or a single tap. onCreate reads the chosen ad from AdTempData static fields: file
 * name, countdown start and visibility, redirect URL and resource id. It then checks that the file
 * exists, sets AdTempData.adLock and wires the player and touch listeners. Once the video is
 * prepared, a Timer thread posts one message per second to a main-thread Handler. That Handler
 * counts down and then reveals the close button. The completion, error, close and tap paths each
 * clear adLock after calling finish.
 */
package com.elvano.crosspromotion.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;

import com.elvano.crosspromotion.callback.HttpCallBack;
import com.elvano.crosspromotion.customview.FullScreenVideoView;
import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.util.HttpUtil;
import com.elvano.crosspromotion.util.OpenBrowserUtil;
import com.elvano.crosspromotion.util.RUtil;
import com.elvano.crosspromotion.util.ToastShowUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AdVideoActivity extends Activity
{
    private Activity advideoActivity;
    private FullScreenVideoView adVideoView;
    private ImageButton closebtn;
    private TextView countdowntextView;
    /**
     * Seconds left before the close button appears; the 10 is replaced in onCreate by
     * AdTempData.ad_Countdown_startvalue, and only the Handler decrements it.
     */
    private int Countdown = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        advideoActivity = this;
        // A window feature must be requested before content is set, so this precedes
        // setContentView; requesting it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up through RUtil by string name.
        setContentView(RUtil.getLayoutRes(advideoActivity, "acitivity_advideo"));

        adVideoView = (FullScreenVideoView) findViewById(RUtil.getIdRes(advideoActivity, "advideoView"));
        closebtn = (ImageButton) findViewById(RUtil.getIdRes(advideoActivity, "advideoclosebtn"));
        // Hidden until the countdown ends; the Handler makes it visible.
        closebtn.setVisibility(View.INVISIBLE);

        countdowntextView = (TextView) findViewById(RUtil.getIdRes(advideoActivity, "advideoCountdowntextview"));
        Countdown = AdTempData.ad_Countdown_startvalue;
        // The switch only controls whether the number is visible; the timer and countdown run
        // either way, so the close button appears at the same time in both cases.
        if(AdTempData.ad_Countdown_switch)
        {
            countdowntextView.setText(String.valueOf(Countdown));
        }
        else
        {
            countdowntextView.setVisibility(View.INVISIBLE);
        }

        final MediaController mediaController = new MediaController(this);
        // The controller is attached but invisible, so the viewer gets no playback controls.
        mediaController.setVisibility(View.INVISIBLE);
        adVideoView.setMediaController(mediaController);
        // Debug toast of the text after the last dot, so "clip.mp4" shows "mp4"; a name with no
        // dot is shown whole.
        ToastShowUtil.show(this, AdTempData.adres_name.split("\\.")[AdTempData.adres_name.split("\\.").length - 1]);
        // The directory from getAdPath is joined to the file name with no separator added.
        final String videopath = AdConstantData.getAdPath(this) + AdTempData.adres_name;

        File advideofile = new File(videopath);
        // A missing file ends the activity before adLock is set, so there is nothing to release.
        if(!advideofile.exists())
        {
            ToastShowUtil.show(this, "视频资源不存在");
            this.finish();
        }
        else
        {
            // While this is true, CrosspromotionSDKAPI refuses new ad requests.
            AdTempData.adLock = true;
            adVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    ToastShowUtil.show(AdVideoActivity.this, "视频播放完毕");

                    OpenBrowserUtil.openurl(AdVideoActivity.this, AdTempData.ad_redirect_url);
                    AdVideoActivity.this.finish();
                    AdTempData.adLock = false;
                }
            });

            adVideoView.setOnTouchListener(onTouchListener);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and the redirect is not opened.
            adVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
                                           {
                                               @Override
                                               public boolean onError(MediaPlayer mp, int what, int extra)
                                               {
                                                   ToastShowUtil.show(AdVideoActivity.this, "视频播放错误");
                                                   AdVideoActivity.this.finish();
                                                   AdTempData.adLock = false;
                                                   return true;
                                               }
                                           }
            );
            File f = new File(videopath);
            if(f.exists())
            {
                adVideoView.setVideoURI(Uri.parse(videopath));
                // Playback starts only in onPrepared, and the countdown starts there too, so no
                // ticks are counted while the file is loading.
                adVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                        ToastShowUtil.show(AdVideoActivity.this, "视频准备完毕");
                        adVideoView.start();
                        // the view prepares again when its surface comes back: the countdown runs once
                        if(!countdownScheduled)
                        {
                            countdownScheduled = true;
                            // The first tick comes one second after preparation, then one per
                            // second. A TimerTask can be scheduled only once and a second schedule
                            // throws IllegalStateException, which the flag prevents.
                            timer.schedule(task, 1000, 1000);
                        }
                    }
                });

                // The button is only visible after the countdown, so closing is possible only
                // then.
                closebtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AdVideoActivity.this.finish();
                        AdTempData.adLock = false;
                    }
                });
            }
            else
            {
                ToastShowUtil.show(this, "视频不存在");
                AdVideoActivity.this.finish();
                AdTempData.adLock = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning false without calling super keeps the base Activity key handling from running
        // for any key press, back included.
        return false;
    }

    @Override
    protected void onDestroy()
    {
        // Stops the timer thread so no tick messages are posted after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so the timer, task
     * and handler already exist when onCreate uses them.
     */
    final Timer timer = new Timer();
    private boolean countdownScheduled = false;
    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread where
     * the views can be changed; the timer thread only sends messages.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Example with a start value of 3: tick one shows 2, tick two shows 1, and tick three
            // finds 1 and shows the close button, about three seconds after preparation. A start
            // of 0 or below shows it on the first tick.
            if(Countdown <= 1)
            {
                // Cancelling the task stops further ticks; the Timer itself lives until onDestroy.
                AdVideoActivity.this.task.cancel();
                countdowntextView.setVisibility(View.INVISIBLE);
                closebtn.setVisibility(View.VISIBLE);
                // Raises the button above the video view.
                closebtn.bringToFront();
            }
            else
            {
                Countdown--;
                countdowntextView.setText(String.valueOf(Countdown));
            }
        }
    };

    TimerTask task = new TimerTask()
    {
        @Override
        public void run()
        {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }

    };

    GestureDetector mGesture;

    View.OnTouchListener onTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // The detector is built on the first touch and reused for every later one.
            if(mGesture == null)
            {
                mGesture = new GestureDetector(AdVideoActivity.this, new GestureDetector.OnGestureListener()
                {

                    @Override
                    public boolean onDown(MotionEvent e)
                    {
                        // Reporting the down event as handled makes onTouch return true, so the
                        // view keeps receiving the rest of the gesture that tap detection needs.
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
                    {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e)
                    {

                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
                    {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e)
                    {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e)
                    {
                        return false;
                    }
                });
            }

            // A new double-tap listener replaces the old one on every touch event; each behaves
            // the same.
            mGesture.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
            {
                @Override
                public boolean onDoubleTap(MotionEvent e)
                {
                    // Consuming a double tap means it does nothing, and the detector does not
                    // report it as a confirmed single tap.
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e)
                {
                    return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e)
                {
                    // A confirmed single tap opens the redirect URL, reports a click for the
                    // current ad_res_id with the response ignored, then closes and unlocks.
                    ToastShowUtil.show(AdVideoActivity.this, "点击视频");

                    OpenBrowserUtil.openurl(AdVideoActivity.this, AdTempData.ad_redirect_url);

                    HttpUtil.httpAsynRequest(
                            HttpUtil.Post,
                            "https://sdk.crosspromo.example/api/click",
                            HttpUtil.handleCLICKADAdHttpPostParm(AdTempData.ad_res_id),
                            10000,
                            new HttpCallBack()
                            {
                                @Override
                                public void httpCallBack(String result)
                                {

                                }
                            }
                    );

                    AdVideoActivity.this.finish();
                    AdTempData.adLock = false;

                    return true;
                }
            });


            // The detector's result becomes the touch result, which is true for a down event
            // because onDown returns true.
            return mGesture.onTouchEvent(event);
        }
    };
}
