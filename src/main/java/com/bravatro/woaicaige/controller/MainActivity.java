package com.bravatro.woaicaige.controller;

import com.android.base.controller.BaseActivity;

/**
 * The one activity: hosts the page stack and the overlays.
 */
public class MainActivity extends BaseActivity {
}
