/*
 * Exposes one permission name string as a constant for other code.
 */
package com.melveren.fenvilia;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.example.gfp2.permission.C2D_MESSAGE" ;
  }
}
