/*
 * Reports where code was called from by walking the current thread's stack trace. It finds the
 * first frame whose class name ends with this object's name and whose next frame passes
 * notFromHere, then skips level more frames.
 */
package com.elbedor.sticker.utils

object ReflectionTools {


    fun getCallLocation(): Location = getCallLocation(1)

    fun getCallLocation(level:Int): Location {
        var isNeed = false
        var level = level
        val stackTrace = currentThread().stackTrace
        val lengh: Int = stackTrace.size - 1
        for (i in 0..lengh) {
            val trace = stackTrace[i]
            if (isNeed) {
                // Level 0 is the next frame; getCallLocation() passes 1 so that its own frame is
                // skipped and its caller is returned.
                if (level-- == 0) {
                    try {
                        val name = getClassName(Class.forName(trace.className))
                        return Location(name, trace.methodName, trace.lineNumber.toString())
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    }
                }
            } else if (trace.className.endsWith(CLASS_NAME)) {
                if (i + 1 < stackTrace.size) {
                    val nextTrace = stackTrace[i + 1]
                    if (notFromHere(nextTrace))
                        isNeed = true
                }
            }

        }
        // Sentinel returned when no frame matches, for example when level exceeds the remaining
        // stack depth.
        return Location("", "", "-1")
    }

    private fun notFromHere(trace: StackTraceElement): Boolean {
        return !(trace.className.startsWith(CLASS_NAME))
    }

    private fun currentThread(): Thread {
        return Thread.currentThread()
    }

    private fun getClassName(cls: Class<*>?): String {
        if (cls == null)
            return ""
        return if (cls.isAnonymousClass) getClassName(cls.enclosingClass) else cls.simpleName
    }

    private val CLASS_NAME: String = ReflectionTools::class.java.simpleName

    data class Location(
        val className:String,
        val methodName:String,
        val lineNumber:String
    ){
        fun format():String = "[$className:$methodName:$lineNumber]"
    }
}
