/*
 * Resolves a theme attribute to the resource id it points to, returning 0 when the attribute is
 * unset or holds no resource.
 */
package utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AnyRes;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;

public class AttrsUtils {


	@AnyRes
	public static int getResourceId( @NonNull final Context context, @AttrRes final int attr ) {

		final TypedArray ta = context.obtainStyledAttributes( new int[]{ attr } );
		// The finally recycles the TypedArray after the return value has been read, on every path.
		try { return ta.getResourceId( 0, 0 ); }
		finally { ta.recycle(); }

	}


	@AnyRes
	public static int getResourceId( @NonNull final Context context, final int theme, @AttrRes final int attr ) {

		// Reads the attribute from the given style resource instead of the context's current
		// theme.
		final TypedArray ta = context.obtainStyledAttributes( theme, new int[]{ attr } );
		try { return ta.getResourceId( 0, 0 ); }
		finally { ta.recycle(); }

	}
}
