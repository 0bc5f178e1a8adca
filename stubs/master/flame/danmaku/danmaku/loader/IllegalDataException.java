// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: data that cannot be
// loaded.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
