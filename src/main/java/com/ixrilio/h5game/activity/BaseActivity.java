package com.ixrilio.h5game.activity;

import android.app.Activity;

/**
 * 游戏界面的基类
 */
public class BaseActivity extends Activity {
}
