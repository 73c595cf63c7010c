package com.android.base.controller;

/**
 * What a page stack opens: every BaseFragment.
 */
public interface Navigatable {
}
