/*
 * Shows a splash layout for about one second, then opens MainActivity and closes itself. A
 * background thread counts the time, while a screen touch clears a shared flag that ends the wait
 * early.
 */
package ru.rallevel.vincent.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

public class SplashActivity extends Activity {

  /**
   * Volatile because the UI thread writes it in onTouchEvent and the timer thread reads it.
   */
  private volatile boolean active = true;
  private static final int TIME = 1000;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash);

    Thread splashTread = new Thread() {
      @Override
      public void run() {
        try {
          int waited = 0;
          // Ten 100 ms sleeps make up TIME; after a touch the loop ends within one sleep.
          while (active && (waited < TIME)) {
            sleep(100);
            if (active) {
              waited += 100;
            }
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        } finally {
          // Back already closed the splash: the main screen is not opened behind the user's back.
          if (!isFinishing()) {
            SplashActivity.this.finish();
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
          }
        }
      }
    };
    splashTread.start();
  }

  //A touch skips the splash screen
  @Override
  public boolean onTouchEvent(MotionEvent evt) {
    if (evt.getAction() == MotionEvent.ACTION_DOWN) {
      active = false;
    }
    return true;
  }
}
