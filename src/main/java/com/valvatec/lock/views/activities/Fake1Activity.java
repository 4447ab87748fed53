package com.valvatec.lock.views.activities;

/**
 * Launcher entry of the lock screen under fake icon 1; FakePresenter enables it.
 */
public class Fake1Activity extends PatternActivity {
}
