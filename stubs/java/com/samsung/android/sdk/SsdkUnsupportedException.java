// Stand-in for the vendor SDK's exception (not served): thrown when a device lacks the SDK.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
}
