/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.fendedex.game.wordcrossy;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.fendedex.game.wordcrossy.permission.C2D_MESSAGE";
  }
}
