// Stands in for the obfuscated helper that generated view binding code calls where it throws.
package rx;

public class b {
    public static void a(String message) {
        throw new NullPointerException(message);
    }
}
