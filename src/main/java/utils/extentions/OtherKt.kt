/*
 * Wraps functions of zero to four parameters so anything they throw becomes null, and adds helpers
 * that run a block under that wrapping.
 */
package utils.extentions

//region Safe
// The wrappers return the wrapped function's result, or null when it throws
fun <T> (() -> T).safe(): (() -> T?) = {
    try {
        // A null result can mean either a caught throw or a null returned by the function itself.
        this()
    } catch (e: Throwable) {
        null
    }
}

fun <T, P1> ((P1) -> T).safe(): ((P1) -> T?) = { p1: P1 ->
    try {
        this(p1)
    } catch (e: Throwable) {
        null
    }
}

fun <T, P1, P2> ((P1, P2) -> T).safe(): ((P1, P2) -> T?) = { p1: P1, p2: P2 ->
    try {
        this(p1, p2)
    } catch (e: Throwable) {
        null
    }
}

fun <T, P1, P2, P3> ((P1, P2, P3) -> T).safe(): ((P1, P2, P3) -> T?) = { p1: P1, p2: P2, p3: P3 ->
    try {
        this(p1, p2, p3)
    } catch (e: Throwable) {
        null
    }
}

fun <T, P1, P2, P3, P4> ((P1, P2, P3, P4) -> T).safe(): ((P1, P2, P3, P4) -> T?) = { p1: P1, p2: P2, p3: P3, p4: P4 ->
    try {
        this(p1, p2, p3, p4)
    } catch (e: Throwable) {
        null
    }
}

/**
 * Runs the block immediately, dropping both its result and any Throwable.
 */
fun <T> safely(block: () -> T) {
    block.safe()()
}

/**
 * Both safely functions compile to a static method taking one Function0, so this JVM name keeps
 * them apart.
 */
@JvmName("safely_2")
fun <T> (() -> T).safely(): T? = safe()()
//endregion

fun <T> List<T>.take(count: Int): List<T> = if (size > count) subList(0, count) else this
