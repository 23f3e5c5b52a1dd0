/*
 * Declares the JTreeHelper class, which holds no members.
 */
package Com.CW.Helpers;

public class JTreeHelper {
}
