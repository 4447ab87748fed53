/*
 * Carries a list of IntruderEntity items in its public intruders field.
 */
package com.valvatec.data.events;

import com.valvatec.data.IntruderEntity;

import java.util.ArrayList;

public class LoadIntruderEvent {
    public ArrayList<IntruderEntity> intruders;
}
