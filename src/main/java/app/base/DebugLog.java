/*
 * Static hooks for logging an error or a message; both bodies are empty, so calls to them do
 * nothing.
 */
package app.base;

public class DebugLog {

	public static void logError(Throwable err) {
	}

	public static void logMessage(String message)
	{
	}
}
