/*
 * Plain record of five public fields with no behavior of its own.
 */
package com.valvatec.data;

public class IntruderEntity {
    public String location;
    public boolean photoTaken;
    public long timestamp;
    public String imagePath;
    public String name;
}
