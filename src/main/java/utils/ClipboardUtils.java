/*
 * Copies plain text to the system clipboard, either through a static call with an explicit context
 * or through an instance that keeps only a weak reference to the application context.
 */
package utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ClipboardUtils {


	private Reference<Context> contextRef;


	public boolean put( @NonNull String label, @NonNull String text ) {

		final Context c = contextRef.get();
		// Returns false without touching the clipboard once the context has been collected.
		if ( c == null ) return false;

		return put( label, text, c );
	}


	public static boolean put( @NonNull String label, @NonNull String text, @NonNull Context context ) {

		final ClipData clip = ClipData.newPlainText( label, text );
		final ClipboardManager clipboard = (ClipboardManager)context.getSystemService( Context.CLIPBOARD_SERVICE );
		clipboard.setPrimaryClip( clip );
		// Reports whether the clipboard holds any primary clip after the set.
		return clipboard.hasPrimaryClip();
	}


	/**
	 * Taking the application context keeps any activity passed in from being held through this
	 * object.
	 */
	public ClipboardUtils( final Context context ) { contextRef = new WeakReference<Context>( context.getApplicationContext() ); }
}
