/*
 * Abstract class with no fields or methods; it cannot be instantiated.
 */
package com.velsalor.filepickerlibrary.ui.activitys;

public abstract class PickerActivityBase {}
