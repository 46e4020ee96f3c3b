/*
 * Data binding ID table; _all, value 0, stands for every bindable property.
 */
package com.jacob.baseframeworkapplication;

public class BR {
  public static final int _all = 0;
}
