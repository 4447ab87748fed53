package com.valvatec.lock.views.activities;

/**
 * Launcher entry of the lock screen under fake icon 3; FakePresenter enables it.
 */
public class Fake3Activity extends PatternActivity {
}
