/*
 * Turns an int of Intent flag bits into the names of the bits that are set, handing each name to a
 * caller-supplied callback. A static table maps each known flag value to its constant name. It is
 * filled once when the class loads and only read afterwards. printFlags walks that table and tests
 * every entry against the given bits.
 */
package utils;

import android.content.Intent;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class ActivityUtils {


	/**
	 * Keyed by the flag's int value, so two constants with the same value share one entry, and a
	 * later put replaces the earlier name.
	 */
	private static final Map<Integer, String> flagNames;


	static {
		flagNames = new HashMap<>();

		// ======================Intent creation flags============================================
		flagNames.put( Intent.FLAG_GRANT_READ_URI_PERMISSION, "FLAG_GRANT_READ_URI_PERMISSION" );
		flagNames.put( Intent.FLAG_GRANT_WRITE_URI_PERMISSION, "FLAG_GRANT_WRITE_URI_PERMISSION" );
		flagNames.put( Intent.FLAG_FROM_BACKGROUND, "FLAG_FROM_BACKGROUND" );
		flagNames.put( Intent.FLAG_DEBUG_LOG_RESOLUTION, "FLAG_DEBUG_LOG_RESOLUTION" );
		flagNames.put( Intent.FLAG_EXCLUDE_STOPPED_PACKAGES, "FLAG_EXCLUDE_STOPPED_PACKAGES" );
		flagNames.put( Intent.FLAG_INCLUDE_STOPPED_PACKAGES, "FLAG_INCLUDE_STOPPED_PACKAGES" );
		// Flags from newer API levels are added only when the running platform is at least that
		// level, so on older devices those bits get no name and are never reported.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) { flagNames.put( Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION, "FLAG_GRANT_PERSISTABLE_URI_PERMISSION" ); }
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) { flagNames.put( Intent.FLAG_GRANT_PREFIX_URI_PERMISSION, "FLAG_GRANT_PREFIX_URI_PERMISSION" ); }

		// ======================Intent Activity flags============================================
		flagNames.put( Intent.FLAG_ACTIVITY_NO_HISTORY, "FLAG_ACTIVITY_NO_HISTORY" );
		flagNames.put( Intent.FLAG_ACTIVITY_SINGLE_TOP, "FLAG_ACTIVITY_SINGLE_TOP" );
		flagNames.put( Intent.FLAG_ACTIVITY_NEW_TASK, "FLAG_ACTIVITY_NEW_TASK" );
		flagNames.put( Intent.FLAG_ACTIVITY_MULTIPLE_TASK, "FLAG_ACTIVITY_MULTIPLE_TASK" );
		flagNames.put( Intent.FLAG_ACTIVITY_CLEAR_TOP, "FLAG_ACTIVITY_CLEAR_TOP" );
		flagNames.put( Intent.FLAG_ACTIVITY_FORWARD_RESULT, "FLAG_ACTIVITY_FORWARD_RESULT" );
		flagNames.put( Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP, "FLAG_ACTIVITY_PREVIOUS_IS_TOP" );
		flagNames.put( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, "FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS" );
		flagNames.put( Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, "FLAG_ACTIVITY_BROUGHT_TO_FRONT" );
		flagNames.put( Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, "FLAG_ACTIVITY_RESET_TASK_IF_NEEDED" );
		flagNames.put( Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, "FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY" );
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) { flagNames.put( Intent.FLAG_ACTIVITY_NEW_DOCUMENT, "FLAG_ACTIVITY_NEW_DOCUMENT" ); }
		flagNames.put( Intent.FLAG_ACTIVITY_NO_USER_ACTION, "FLAG_ACTIVITY_NO_USER_ACTION" );
		flagNames.put( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, "FLAG_ACTIVITY_REORDER_TO_FRONT" );
		flagNames.put( Intent.FLAG_ACTIVITY_NO_ANIMATION, "FLAG_ACTIVITY_NO_ANIMATION" );
		flagNames.put( Intent.FLAG_ACTIVITY_CLEAR_TASK, "FLAG_ACTIVITY_CLEAR_TASK" );
		flagNames.put( Intent.FLAG_ACTIVITY_TASK_ON_HOME, "FLAG_ACTIVITY_TASK_ON_HOME" );
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) { flagNames.put( Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS, "FLAG_ACTIVITY_RETAIN_IN_RECENTS" ); }

		// ======================Intent broadcast flags=============================================
		if ( !flagNames.containsKey( Intent.FLAG_RECEIVER_REGISTERED_ONLY ) ) { flagNames.put( Intent.FLAG_RECEIVER_REGISTERED_ONLY, "FLAG_RECEIVER_REGISTERED_ONLY" ); }
		if ( !flagNames.containsKey( Intent.FLAG_RECEIVER_REPLACE_PENDING ) ) { flagNames.put( Intent.FLAG_RECEIVER_REPLACE_PENDING, "FLAG_RECEIVER_REPLACE_PENDING" ); }
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !flagNames.containsKey( Intent.FLAG_RECEIVER_FOREGROUND ) ) { flagNames.put( Intent.FLAG_RECEIVER_FOREGROUND, "FLAG_RECEIVER_FOREGROUND" ); }
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !flagNames.containsKey( Intent.FLAG_RECEIVER_NO_ABORT ) ) { flagNames.put( Intent.FLAG_RECEIVER_NO_ABORT, "FLAG_RECEIVER_NO_ABORT" ); }

	}


	public static void printFlags( final int flags, Action<String> action ) {

		// HashMap iteration order is unspecified, so names arrive in no particular order, and bits
		// with no table entry are skipped silently. Example: flags = FLAG_ACTIVITY_NEW_TASK |
		// FLAG_ACTIVITY_CLEAR_TOP invokes action twice, once per name, while flags = 0 never
		// invokes it.
		for ( Map.Entry<Integer, String> e : flagNames.entrySet() ) if ( 0 != ( e.getKey() & flags ) ) action.invoke( e.getValue() );
	}


	/**
	 * Holds only static members, so no instances are made.
	 */
	private ActivityUtils() {}


	/**
	 * Single-method callback that receives each matched flag name.
	 */
	public interface Action<T> {


		void invoke( T value );
	}
}
