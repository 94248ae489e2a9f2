// Stand-in for AndroidAutoSize (me.jessyan.autosize); not the library itself. Only the interface a
// page implements to give its own design size; nothing here reads it.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** true: the design size is a width; false: a height. */
    boolean isBaseOnWidth();

    /** The design size in dp. */
    float getSizeInDp();
}
