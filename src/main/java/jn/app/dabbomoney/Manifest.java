/*
 * Holds the package's custom cloud-to-device messaging permission name.
 */
package jn.app.dabbomoney;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="jn.app.dabbomoney.permission.C2D_MESSAGE";
  }
}
