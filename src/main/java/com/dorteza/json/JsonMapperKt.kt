/*
 * Runs a caller-supplied block with a new JsonMapper over the given text as receiver.
 */
@file:JvmName("JsonMapperKt")

package com.dorteza.json

fun <T> parseJson(str: String, parser: JsonMapper.() -> T): T {
    return parser(JsonMapper(str))
}
