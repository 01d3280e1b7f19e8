/*
 * Declares an empty public class with no fields or methods.
 */
package baxa.tv;

public class BXTVManage {
}
