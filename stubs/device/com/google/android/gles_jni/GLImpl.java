package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Device stand-in: the real GL implementation calls native code that Robolectric does not have.
 */
public class GLImpl implements GL {
}
