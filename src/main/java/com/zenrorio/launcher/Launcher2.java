/*
 * Activity that closes itself as soon as it is created, showing nothing.
 */
package com.zenrorio.launcher;

import android.app.Activity;
import android.os.Bundle;

public class Launcher2 extends Activity {
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    finish();
  }
}
