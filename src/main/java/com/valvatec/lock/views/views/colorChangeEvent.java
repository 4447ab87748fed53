/*
 * Declares a public class with no fields or methods.
 */
package com.valvatec.lock.views.views;

public class colorChangeEvent {
}
