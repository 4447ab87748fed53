/*
 * Value kinds in the legacy store, decoded by ordinal, so their order sets the file codes.
 */
package com.valvatec.lock.legacy;

enum DataType {
    INT, LONG, STRING, ARRAY
}
