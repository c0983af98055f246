/*
 * Shared default error code, -110, held in a static field that can be reassigned.
 */
package app.constants;

public class ErrorCodes {
    public static int DEFAULT_ERROR = -110;
}
