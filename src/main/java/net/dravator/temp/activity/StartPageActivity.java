package net.dravator.temp.activity;

import android.app.Activity;

/**
 * 起始页
 */
public class StartPageActivity extends Activity {
}
