package com.valvatec.lock.views.activities;

/**
 * Launcher entry of the lock screen under fake icon 2; FakePresenter enables it.
 */
public class Fake2Activity extends PatternActivity {
}
