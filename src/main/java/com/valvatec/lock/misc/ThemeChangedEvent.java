/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.valvatec.lock.misc;

public class ThemeChangedEvent {
}
